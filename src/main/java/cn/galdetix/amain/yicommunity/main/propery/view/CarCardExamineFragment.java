/*
 * Screen for approving or rejecting a car card request with a written description. newInstance
 * puts the record id and menu code both into fields and into the arguments Bundle. onViewCreated
 * then sets up the toolbar, refills any field left null from the arguments, and attaches
 * listeners, in that order. Submitting needs a non-blank description and a confirmation. It then
 * posts the id, code, chosen state and text through the presenter and closes the screen when the
 * request succeeds. Back press asks for confirmation whenever text has been typed.
 */
package cn.galdetix.amain.yicommunity.main.propery.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.TipsDialogManager;
import cn.galdetix.amain.yicommunity.main.propery.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.propery.model.PropertyService;

/**
 * <pre>
 * 描述：车卡审核
 * </pre>
 */
public class CarCardExamineFragment extends BaseFragment<BasePresenter> implements TextWatcher {
    public static final String TAG = CarCardExamineFragment.class.getSimpleName();
    private TextView toolbarTitle;
    private Toolbar toolbar;

    public String fid;
    public String code;

    private EditText et_describe;
    private TextView tv_text_num;
    private TextView tv_agree;
    private TextView tv_disagree;
    private Button bt_submit;

    /**
     * Set to 1 by the agree button and 2 by the disagree button, so an untouched screen submits 1.
     */
    private int approveState = 1;//审核结果
    /**
     * Values go into the arguments as well as the fields because a recreated fragment gets its
     * arguments back but not its fields, and initData reads them back from there.
     */
    public static CarCardExamineFragment newInstance(String fid, String code) {
        CarCardExamineFragment fragment = new CarCardExamineFragment();
        fragment.fid = fid;
        fragment.code = code;
        Bundle args = new Bundle();
        args.putString("fid", fid);
        args.putString("code", code);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_car_card_examine, container, false);
        toolbarTitle = rootView.findViewById(R.id.toolbar_title);
        toolbar = rootView.findViewById(R.id.toolbar);
        bt_submit = rootView.findViewById(R.id.bt_submit);
        et_describe = rootView.findViewById(R.id.et_describe);
        tv_text_num = rootView.findViewById(R.id.tv_text_num);
        tv_agree = rootView.findViewById(R.id.tv_agree);
        tv_disagree = rootView.findViewById(R.id.tv_disagree);
        return attachToSwipeBack(rootView);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        initData();
        // initListener relies on the views bound in onCreateView, and the submit handler reads fid
        // and code, which initData has just filled.
        initListener();
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "fragment");
        toolbarTitle.setText("车卡审核");
    }

    private void initData() {
        Bundle args = getArguments();
        if (args != null) {
            // Fills a field only while it is null, so a value set directly by newInstance is kept.
            if (fid == null) fid = args.getString("fid");
            if (code == null) code = args.getString("code");
        }
    }

    private void initListener() {
        et_describe.addTextChangedListener(this);
        // Each button sets the state and swaps both backgrounds, so only the chosen option carries
        // the highlighted drawable.
        tv_agree.setOnClickListener(v -> {
            approveState = 1;
            tv_agree.setBackground(getContext().getResources().getDrawable(R.drawable.shape_bg_frame_radius_base_base20));
            tv_disagree.setBackground(getContext().getResources().getDrawable(R.drawable.shape_bg_frame_radius_base));
        });
        tv_disagree.setOnClickListener(v -> {
            approveState = 2;
            tv_agree.setBackground(getContext().getResources().getDrawable(R.drawable.shape_bg_frame_radius_base));
            tv_disagree.setBackground(getContext().getResources().getDrawable(R.drawable.shape_bg_frame_radius_base_base20));
        });

        bt_submit.setOnClickListener(v -> {
            // The text is trimmed first, so a description of only spaces is rejected with a
            // snackbar.
            if (TextUtils.isEmpty(et_describe.getText().toString().trim())) {
                DialogHelper.warningSnackbar(getView(), "描述不能为空");
            } else {
                TipsDialogManager.show(this, "确定要提交吗？", dialog -> {
                    // The text is read again when the dialog is confirmed, so edits made while the
                    // dialog was open are the ones sent.
                    String des = et_describe.getText().toString().trim();
                    showLoading("提交中…");
                    // Only businessParams is filled here; the presenter posts the bean to the
                    // park-card approve endpoint, and pop runs in the success callback.
                    RequestBean requestBean = new RequestBean(null);
                    requestBean.businessParams.setFid(fid);
                    requestBean.businessParams.setMenuCode(code);
                    requestBean.businessParams.setApproveState(approveState);
                    requestBean.businessParams.setApproveDes(des);
                    mPresenter.postRequest(requestBean, PropertyService.requestParkCardApprove, data -> pop());

                });
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows the current length over 150, e.g. 12 typed characters give "12/150"; the count is
        // only displayed here and not enforced.
        tv_text_num.setText(s.length() + "/150");
    }

    @Override
    public boolean onBackPressedSupport() {
        // Unlike submit, this check does not trim, so text of only spaces still triggers the
        // confirmation.
        if (!TextUtils.isEmpty(et_describe.getText().toString())) {
            TipsDialogManager.show(this, "如果退出，当前填写信息将会丢失，是否退出？", dialog -> pop());
        } else {
            pop();
        }
        // Returns true in both branches, so the default back handling never runs and this method
        // always decides when to pop.
        return true;
    }
}
