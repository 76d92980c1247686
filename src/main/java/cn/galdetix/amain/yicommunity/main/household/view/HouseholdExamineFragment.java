/*
 * Screen for reviewing one household application. It loads the detail by fid and menu code and
 * shows a status sentence coloured by state. The agree/disagree panel appears only while the
 * application is pending. Each button stores approveState (1 or 2) and then follows a shared path:
 * it requires a non-blank description, asks for confirmation, posts the decision and closes the
 * screen. fid and code come from newInstance and are read back from the arguments in onCreate.
 */
package cn.galdetix.amain.yicommunity.main.household.view;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.TipsDialogManager;
import cn.galdetix.amain.yicommunity.main.household.bean.HouseholdDetailBean;
import cn.galdetix.amain.yicommunity.main.household.model.HouseholdService;
import cn.galdetix.amain.yicommunity.main.propery.bean.RequestBean;

/**
 * 审核业主
 */
public class HouseholdExamineFragment extends BaseFragment<BasePresenter> implements TextWatcher {
    public static final String TAG = HouseholdExamineFragment.class.getSimpleName();
    private Toolbar toolbar;
    private TextView toolbarTitle;

    private TextView tv_message_des;
    private LinearLayout ll_examine;
    private EditText et_describe;
    private TextView tv_text_num;
    private TextView tv_agree;
    private TextView tv_disagree;

    public String fid;
    public String code;
    /**
     * Starts at 1, and each button overwrites it before examine runs, so the value posted is the
     * one set by the last button pressed: 1 passes and 2 rejects, matching the detail states.
     */
    private int approveState = 1;//审核状态

    /**
     * Sets the fields directly so they work at once, and also stores them in the arguments so
     * onCreate can restore them when the fragment is rebuilt without this factory.
     */
    public static HouseholdExamineFragment newInstance(String fid, String code) {
        HouseholdExamineFragment fragment = new HouseholdExamineFragment();
        fragment.fid = fid;
        fragment.code = code;
        Bundle args = new Bundle();
        args.putString("fid", fid);
        args.putString("code", code);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The arguments are null only when the fragment was created some other way, and in that
        // case whatever is already in the fields is kept.
        if (args != null) {
            fid = args.getString("fid");
            code = args.getString("code");
        }
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_household_examine, container, false);

        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        tv_message_des = (TextView) view.findViewById(R.id.tv_message_des);
        ll_examine = (LinearLayout) view.findViewById(R.id.ll_examine);
        et_describe = (EditText) view.findViewById(R.id.et_describe);
        tv_text_num = (TextView) view.findViewById(R.id.tv_text_num);
        tv_agree = (TextView) view.findViewById(R.id.tv_agree);
        tv_disagree = (TextView) view.findViewById(R.id.tv_disagree);
        // The view returned is whatever attachToSwipeBack gives back, not the inflated layout
        // itself.
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initData hides the review panel before the detail request starts, so the panel can
        // appear only when the response reports the pending state.
        initToolbar();
        initData();
        initListener();
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "fragment");
        toolbarTitle.setText("详情");
    }

    private void initData() {
        ll_examine.setVisibility(View.GONE);
        requestDetail();
    }

    private void initListener() {
        et_describe.addTextChangedListener(this);

        tv_agree.setOnClickListener(v -> {
            approveState = 1;
            examine("确定要通过吗？");
        });

        tv_disagree.setOnClickListener(v -> {
            approveState = 2;
            examine("确定要不通过吗？");
        });
    }

    /**
     * 从后台请求业主详情
     */
    public void requestDetail() {
        // No action is given; only the menu code and fid identify the household to load.
        RequestBean request = new RequestBean(null);
        request.businessParams.setMenuCode(code);
        request.businessParams.setFid(fid);

        showLoading();
        mPresenter.getRequest(request, HouseholdService.requestHouseholdDetail, HouseholdDetailBean.class, (BaseContract.SView<HouseholdDetailBean>) data -> {
            // State 0 (pending) shows orange text and the panel, state 1 shows green text, and
            // state 2 shows red text. Any other value matches no case, so the text is unchanged
            // and the panel stays hidden from initData.
            switch (data.getDetail().getApproveState()) {
                case 0: {//审核中
                    tv_message_des.setText(data.getDetail().getInhabitantName() + "正在申请成为" + data.getDetail().getCommunityName() + data.getDetail().getHouseName() + "的" + data.getDetail().getIdentityName());
                    tv_message_des.setTextColor(getResources().getColor(R.color.status_orange));
                    ll_examine.setVisibility(View.VISIBLE);
                }
                break;

                case 1: {//已通过
                    tv_message_des.setText(data.getDetail().getInhabitantName() + "已经成为" + data.getDetail().getCommunityName() + data.getDetail().getHouseName() + "的" + data.getDetail().getIdentityName());
                    tv_message_des.setTextColor(getResources().getColor(R.color.status_green));
                    ll_examine.setVisibility(View.GONE);
                }
                break;

                case 2: {//已失败
                    tv_message_des.setText(data.getDetail().getInhabitantName() + "申请成为" + data.getDetail().getCommunityName() + data.getDetail().getHouseName() + "的" + data.getDetail().getIdentityName() + "不通过！");
                    tv_message_des.setTextColor(getResources().getColor(R.color.status_red));
                    ll_examine.setVisibility(View.GONE);
                }
                break;
            }
        }, e -> {
            // When loading fails the screen closes itself instead of staying open without a
            // detail.
            pop();
        });
    }

    /**
     * The description is checked before the dialog opens and read again on confirm, so "  ok  " is
     * sent as "ok", while "   " fails the check and nothing is posted.
     */
    private void examine(String tips) {
        // This check uses the trimmed text, the same as the value that is sent.
        if (TextUtils.isEmpty(et_describe.getText().toString().trim())) {
            DialogHelper.warningSnackbar(getView(), "描述不能为空");
            return;
        }

        // The request is built and sent only from the confirm callback; if the user does not
        // confirm, no request is made.
        TipsDialogManager.show(this, tips, dialog -> {
            String des = et_describe.getText().toString().trim();
            showLoading("提交中…");
            RequestBean request = new RequestBean(null);
            request.businessParams.setFid(fid);
            request.businessParams.setMenuCode(code);
            // Sends the state stored by whichever button opened this dialog.
            request.businessParams.setApproveState(approveState);
            request.businessParams.setApproveDes(des);
            // Only a success callback is passed, and it closes the screen; this code does not
            // handle a failed post.
            mPresenter.postRequest(request, HouseholdService.requestHouseholdExamine, data -> {
                pop();
            });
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
        // Shows the current length against 150, so 12 characters reads "12/150"; this method only
        // displays the count and does not shorten the input.
        tv_text_num.setText(s.length() + "/150");
    }

    @Override
    public boolean onBackPressedSupport() {
        // This check is not trimmed, unlike the one in examine, so a description of only spaces
        // still brings up the confirmation before leaving.
        if (!TextUtils.isEmpty(et_describe.getText().toString())) {
            TipsDialogManager.show(this, "如果退出，当前填写信息将会丢失，是否退出？", dialog -> {
                pop();
            });
        } else {
            pop();
        }
        // Always returns true, so the back press counts as handled here and the screen closes only
        // through pop.
        return true;
    }
}
