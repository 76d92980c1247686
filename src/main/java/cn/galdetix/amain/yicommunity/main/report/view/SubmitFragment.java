/*
 * Lets the user submit a reason for a report or work-sheet record identified by fid and code, then
 * closes the screen. The code value picks which fields are shown, which checks run on submit and
 * which ReportService endpoint is used. For work sheets, the action value picks the endpoint and
 * whether the image grid is shown. Picked images live in three lists that are kept in step:
 * selectedMedia, files, and the adapter's items, which end with the addMedia placeholder while
 * fewer than three are picked. On success, an EventRecordAdd carrying the endpoint is posted on
 * EventBus and the fragment pops.
 */
package cn.galdetix.amain.yicommunity.main.report.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.utils.SoftKeyBoardUtils;
import cn.galdetix.acommon.view.PreviewActivity;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.TipsDialogManager;
import cn.galdetix.amain.yicommunity.event.EventRecordAdd;
import cn.galdetix.amain.yicommunity.main.propery.view.TrackingRVAdapter;
import cn.galdetix.amain.yicommunity.main.report.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.report.model.ReportService;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.cjt2325.cameralibrary.CameraActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SubmitFragment extends BaseFragment<BasePresenter> implements TextWatcher {
    public static final String TAG = SubmitFragment.class.getSimpleName();
    /**
     * These four values are set by newInstance and read again from the arguments in onCreateView.
     * code drives the layout and the endpoint; action chooses the work-sheet endpoint and whether
     * images are needed.
     */
    public String fid;
    public String code;
    public String title;
    public String action;
    private EditText et_describe;
    private Button bt_submit;
    private SoftKeyBoardUtils softKeyBoardUtils;
    private ScrollView sv;
    private TextView tv_text_num;
    private TextView tv_proposal_num;
    private TextView tv_remarks_num;
    private TextView toolbarTitle;
    private Toolbar toolbar;
    /**
     * Holds Files built from the picked media paths and is uploaded under the "attach" part name.
     * Index i matches selectedMedia and adapter item i.
     */
    private List<File> files;
    private TrackingRVAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Placeholder grid item whose path is set to the add-photo drawable in initData. Tapping it
     * opens the picker, so it must stay the last adapter item whenever fewer than MAX_IMG_COUNT
     * images are picked.
     */
    private BaseMedia addMedia = new BaseMedia() {
        @Override
        public TYPE getType() {
            return TYPE.IMAGE;
        }
    };
    /**
     * Passed to the picker so the current selection comes back preselected; each picker result
     * replaces it whole.
     */
    private ArrayList<BaseMedia> selectedMedia = new ArrayList<>();
    private EditText et_proposal;
    private EditText et_remarks;
    private LinearLayout ll_proposal_remarks;

    /**
     * Fields are set on the instance and kept in the arguments. The code value must be non-null, because switching
     * on a null String throws a NullPointerException in onCreateView and on submit.
     */
    public static SubmitFragment newInstance(String fid, String code, String title, String action) {
        SubmitFragment fragment = new SubmitFragment();
        fragment.fid = fid;
        fragment.code = code;
        fragment.title = title;
        fragment.action = action;
        Bundle args = new Bundle();
        args.putString("fid", fid);
        args.putString("code", code);
        args.putString("title", title);
        args.putString("action", action);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @NonNull
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments are read again because a fragment rebuilt by the framework is created
        // without newInstance, so only the Bundle still holds these values.
        Bundle args = getArguments();
        if (args != null) {
            fid = args.getString("fid");
            code = args.getString("code");
            title = args.getString("title");
            action = args.getString("action");
        }
        View view = inflater.inflate(R.layout.fragment_report_submit, container, false);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        toolbar = view.findViewById(R.id.toolbar);
        et_describe = view.findViewById(R.id.et_describe);
        tv_text_num = view.findViewById(R.id.tv_text_num);
        bt_submit = view.findViewById(R.id.bt_submit);
        sv = view.findViewById(R.id.sv);
        ll_proposal_remarks=view.findViewById(R.id.ll_proposal_remarks);
        RelativeLayout rl_proposal=view.findViewById(R.id.rl_proposal);
        TextView tv_proposal=view.findViewById(R.id.tv_proposal);
        et_proposal=view.findViewById(R.id.et_proposal);
        et_remarks=view.findViewById(R.id.et_remarks);
        tv_proposal_num=view.findViewById(R.id.tv_proposal_num);
        tv_remarks_num=view.findViewById(R.id.tv_remarks_num);
        recyclerView = view.findViewById(R.id.recyclerView);
        // The report-style codes hide the proposal, remarks and image sections. The work-sheet
        // codes show proposal and remarks, and show images unless the action is WorkSheetBack. Any
        // other code keeps the layout's own visibility.
        switch (code) {
            case "report":
            case "Equipment_Msg":
            case "baoxiu":
            case "Check_Apply_Msg":
                ll_proposal_remarks.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                break;
            case "workSheet":
            case "Work_Sheets_Msg":
                ll_proposal_remarks.setVisibility(View.VISIBLE);
                if (TextUtils.equals(action, "WorkSheetBack")){
                    recyclerView.setVisibility(View.GONE);
                }else {
                    recyclerView.setVisibility(View.VISIBLE);
                }
                break;
        }
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        initData();
        initListener();
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "fragment");
        toolbarTitle.setText(title);
    }

    private void initData() {
        files = new ArrayList<>();
        //初始化RecyclerView的布局管理器。
        recyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        List<BaseMedia> datas = new ArrayList<>();
        addMedia.setPath("android.resource://" + _mActivity.getPackageName() + "/" + R.drawable.ic_photo_normal);
        datas.add(addMedia);
        adapter = new TrackingRVAdapter(datas);
        recyclerView.setAdapter(adapter);
    }

    private void initListener() {
        // One watcher serves all three fields, so any edit refreshes every counter in
        // afterTextChanged.
        et_describe.addTextChangedListener(this);
        et_proposal.addTextChangedListener(this);
        et_remarks.addTextChangedListener(this);
        DisplayMetrics dm = new DisplayMetrics();
        _mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The screen height lets the helper measure how much the keyboard covers. After a 100 ms
        // delay the ScrollView moves down by that amount; for example, scrollY 120 with 300 px
        // covered becomes 420.
        softKeyBoardUtils = SoftKeyBoardUtils.setListener(_mActivity.getWindow().getDecorView(), dm.heightPixels, new SoftKeyBoardUtils.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(View coveredView, int coveredHeight) {
                getView().postDelayed(() -> {
                    if (SubmitFragment.this.sv != null) {
                        sv.scrollTo(0, sv.getScrollY() + coveredHeight);
                    }
                }, 100);

            }

            @Override
            public void keyBoardHide() {

            }
        });
        softKeyBoardUtils
                .setScrollVisibilityAndEtScroll(et_describe, et_describe)
                .setScrollVisibilityAndEtScroll(et_proposal, et_proposal)
                .setScrollVisibilityAndEtScroll(et_remarks, et_remarks);
        // The checks run in order and the first failure shows a snackbar and stops. Every code
        // needs a description. Work-sheet codes also need a proposal, remarks and at least one
        // image, except WorkSheetBack, where the image grid is hidden.
        bt_submit.setOnClickListener(v -> {
            String des = et_describe.getText().toString().trim();
            if (TextUtils.isEmpty(des)) {
                DialogHelper.warningSnackbar(getView(), "原因不能为空");
                return;
            }
            String proposal=et_proposal.getText().toString().trim();
            String remarks=et_remarks.getText().toString().trim();
            switch (code) {
                case "workSheet":
                case "Work_Sheets_Msg":
                    if (TextUtils.isEmpty(proposal)){
                        DialogHelper.warningSnackbar(getView(), "建议不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(remarks)){
                        DialogHelper.warningSnackbar(getView(), "备注不能为空");
                        return;
                    }
                    if (!TextUtils.equals(action,"WorkSheetBack")&&files.size()==0){
                        DialogHelper.warningSnackbar(getView(), "图片不能为空");
                        return;
                    }
                    break;
            }
            // The request is built only after the user confirms. Report-style codes send the
            // description as the rejecting reason with state 2 to the update-state endpoint.
            // Work-sheet codes send reason, proposal and remarks, and the action picks cancel,
            // back or, by default, over.
            TipsDialogManager.show(this, "确定要提交吗？", dialog -> {
                if (mPresenter != null) {
                    RequestBean request = new RequestBean(null);
                    request.businessParams.setMenuCode(code);
                    request.businessParams.setFid(fid);
                    showLoading("提交中…");
                    String url = null;
                    switch (code) {
                        case "report":
                        case "Equipment_Msg":
                        case "baoxiu":
                        case "Check_Apply_Msg":
                            url = ReportService.requestReportUpdateState;
                            request.businessParams.setMemberFid(UserHelper.getAccountFid());
                            request.businessParams.setRejectingReason(des);
                            request.businessParams.setState(2);
                            break;
                        case "workSheet":
                        case "Work_Sheets_Msg":
                            request.businessParams.setMemberFid(UserHelper.getAccountFid());
                            request.businessParams.setReason(des);
                            request.businessParams.setProposal(proposal);
                            request.businessParams.setRemarks(remarks);
                            if (TextUtils.equals(action, "WorkSheetCancel")) {
                                url = ReportService.requestWorkSheetCancel;
                            } else if (TextUtils.equals(action, "WorkSheetBack")) {
                                url = ReportService.requestWorkSheetBack;
                            } else {
                                url = ReportService.requestWorkSheetOver;
                            }
                            break;
                    }
                    // url is assigned inside the switch, so it is not effectively final and cannot
                    // be captured by the lambda; this copy can be.
                    String finalUrl = url;
                    // For report-style codes the image grid is hidden, so files is still the empty
                    // list from initData.
                    mPresenter.postRequest(request, url, files, "attach", data -> {
                        dismissLoading();
                        EventBus.getDefault().post(new EventRecordAdd(finalUrl));
                        pop();

                    });
                }
            });

        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_pic) {
                // The last position is the placeholder only while fewer than three are picked.
                // With 2 images and the placeholder, position 2 equals size-1 and 2 is not 3, so
                // the picker opens. With 3 images the last item is a real photo and is previewed.
                if (position == adapter.getData().size() - 1 && selectedMedia.size() != MAX_IMG_COUNT) {
                    selectPhoto();
                } else {
                    Intent intent = new Intent(_mActivity, PreviewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    List<String> list = new ArrayList<>();
                    // The preview gets the file paths, and the tapped position indexes that same
                    // list because the placeholder is always last.
                    for (int i = 0; i < files.size(); i++) {
                        list.add(files.get(i).getAbsolutePath());
                    }
                    bundle.putStringArrayList("picsList", (ArrayList<String>) list);//设置图片的路径
                    intent.putExtra("pics", bundle);
                    intent.putExtra("position", position);//设置点击的索引
                    _mActivity.startActivity(intent);
                }
            } else if (view.getId() == R.id.ib_delete) {
                TipsDialogManager.show(this, "确定删除吗？", dialog -> {
                    // All three lists drop the same index to stay aligned.
                    files.remove(position);
                    selectedMedia.remove(position);
                    adapter.remove(position);
                    //如果原来有3张，上面删除了1个，这个时候应该重新添加一个添加照片的按钮。
                    if (selectedMedia.size() == 2) {
                        adapter.addData(addMedia);
                    }
                });
            }
        });
    }

    private void selectPhoto() {
        // Multi-image mode with a camera tile, GIF support and a cap of three. Request code 100 is
        // matched in onActivityResult.
        BoxingConfig singleImg = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG);
        singleImg.needCamera(R.drawable.ic_boxing_camera_white).needGif().withMaxCount(MAX_IMG_COUNT).withMediaPlaceHolderRes(R.drawable.ic_boxing_default_image);
        Boxing.of(singleImg).withIntent(_mActivity, BoxingActivity.class, selectedMedia).start(this, 100);
    }

    private static final int MAX_IMG_COUNT = 3;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode != 100) {
            return;
        }
        //已达最大值3时不处理选择结果。
        if (selectedMedia.size() == MAX_IMG_COUNT) {
            return;
        }
        // A copy goes to the adapter, so adding the placeholder does not change selectedMedia.
        // files is rebuilt from the full result because the picker returns the whole selection,
        // not just new items.
        ArrayList<BaseMedia> medias = new ArrayList<>(Boxing.getResult(data));
        selectedMedia = Boxing.getResult(data);
        files = new ArrayList<>();
        for (int i = 0; i < medias.size(); i++) {
            files.add(new File(medias.get(i).getPath()));
        }
        // For example, 2 picked gives 3 grid items including the placeholder, while 3 picked gives
        // 3 images and no placeholder.
        if (files.size() < MAX_IMG_COUNT) {
            medias.add(addMedia);
        }

        adapter.setNewData(medias);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 100 is passed to the camera library with a capture-only intent, so it can
        // handle the permission result for the picker's camera tile.
        if (requestCode == 100) {
            CameraActivity.CameraIntent cameraActivity = CameraActivity.CameraIntent.newInstance(_mActivity);
            cameraActivity.onlyCapture();
            CameraActivity.onRequestPermissionsResult(_mActivity, cameraActivity.build(), permissions, grantResults);
        }
    }

    @Override
    public void start(Object response) {
        dismissLoading();
        if (response instanceof String)
            DialogHelper.successSnackbar(getView(), (String) response);
        pop();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // All three counters are updated on every change, whichever field fired it.
        tv_text_num.setText(et_describe.getText().length() + "/150");
        tv_proposal_num.setText(et_proposal.getText().length() + "/150");
        tv_remarks_num.setText(et_remarks.getText().length() + "/150");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is attached to the activity's decor view, which outlives this fragment's
        // view, so it is destroyed here. Nulling it stops a second destroy.
        if (softKeyBoardUtils != null) {
            softKeyBoardUtils.destroy();
            softKeyBoardUtils = null;
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // The screen pops at once only when all three fields are empty and no file is attached;
        // otherwise the user must confirm losing the input. Returning true means this fragment
        // always handles the back press.
        if (TextUtils.isEmpty(et_describe.getText().toString())&&TextUtils.isEmpty(et_proposal.getText().toString())&&TextUtils.isEmpty(et_remarks.getText().toString())&&files.size()<=0) {
            pop();
        } else {
            TipsDialogManager.show(this, "如果退出，当前填写信息将会丢失，是否退出？", dialog -> pop());
        }
        return true;
    }
}
