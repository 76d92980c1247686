/*
 * A screen for viewing or drafting a material application tied to a work order, chosen by isAdd
 * and allowRequest from the arguments. In detail mode a refresh calls requestList, which loads the
 * saved form and its materials and shows its number, time and status in a list header. In add
 * mode, materials picked in MaterialSelectionFragment come back through onFragmentResult and are
 * merged by fid into mAllDatas. Submitting collects quantities, confirms the contact in a dialog,
 * posts the form, then switches to detail mode and refreshes. mAllDatas holds every material and
 * resultData the search-filtered subset; the adapter shows whichever list was last passed to
 * setNewData, and reHeader recounts from that list.
 */
package cn.galdetix.amain.yicommunity.main.report.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.log.ALog;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.adialog.dialogfragment.BaseDialogFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.TipsDialogManager;
import cn.galdetix.amain.yicommunity.event.EventRecordAdd;
import cn.galdetix.amain.yicommunity.main.report.bean.ApplyDetailListBean;
import cn.galdetix.amain.yicommunity.main.report.bean.MaterialApplyDetailBean;
import cn.galdetix.amain.yicommunity.main.report.bean.MaterialBean;
import cn.galdetix.amain.yicommunity.main.report.bean.RequestBean;
import cn.galdetix.statemanager.StateManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;

public class MaterialApplyFragment extends BaseFragment<BasePresenter> {
    private static final String TAG = MaterialApplyFragment.class.getSimpleName();
    private LinearLayout             ll_bottom;
    private Button                   bt_add;
    private Button                   bt_submit;
    private EditText                 et_search;

    private RecyclerView             recyclerView;
    private PtrFrameLayout           ptrFrameLayout;

    private TextView                 tv_header_title;
    private TextView                 tv_header_time;
    private TextView                 tv_header_status;
    private TextView                 tv_header_description;
    private LinearLayout             ll_header_title;
    private LinearLayout             ll_header_root_layout;


    @Nullable
    private String                   workSheetFid;
    @Nullable
    private String                   workSheetNum;
    private String                   menuCode;
    /**
     * Every material of the form or draft; null until a load succeeds or a selection result
     * arrives, which is why the search and result code check it.
     */
    private List<MaterialBean>       mAllDatas;
    /**
     * Subset of mAllDatas matching the search text; the adapter is built on this list and switches
     * back to it whenever the search text changes.
     */
    private List<MaterialBean>       resultData;
    private MaterialApplyRVAdapter   adapter;
    /**
     * isAdd means a new application is being composed; isReAdd is set by requestList when the
     * loaded form's status is anything but 1 and offers the re-apply button.
     */
    private boolean                  isAdd, isReAdd = false;
    private String                   title;
    /**
     * Request code passed to startForResult when opening the material selection screen.
     */
    public static final int                    REQUEST_CODE_CITY = 100;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView toolbarMenu;
    private StateManager             mStateManager;
    private boolean             allowRequest = false;//是否能出现btn，或者是否可以调用报修接口
    @NonNull
    public static MaterialApplyFragment newInstance(@Nullable String workSheetFid, @Nullable String workSheetNum, @Nullable String menuCode, String title, boolean isAdd, boolean allowRequest) {
        MaterialApplyFragment fragment = new MaterialApplyFragment();
        fragment.workSheetFid = workSheetFid;
        fragment.workSheetNum = workSheetNum;
        fragment.menuCode = menuCode;
        fragment.title = title;
        fragment.isAdd = isAdd;
        fragment.allowRequest = allowRequest;
        Bundle args = new Bundle();
        args.putString("workSheetFid", workSheetFid);
        args.putString("workSheetNum", workSheetNum);
        args.putString("menuCode", menuCode);
        args.putString("title", title);
        args.putBoolean("isAdd", isAdd);
        args.putBoolean("allowRequest", allowRequest);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            workSheetFid = args.getString("workSheetFid");
            workSheetNum = args.getString("workSheetNum");
            menuCode = args.getString("menuCode");
            title = args.getString("title");
            isAdd = args.getBoolean("isAdd");
            allowRequest = args.getBoolean("allowRequest");
        }

    }

    @Override
    @NonNull
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_material_apply, container, false);
        ll_bottom = view.findViewById(R.id.ll_bottom);
        bt_add = view.findViewById(R.id.bt_add);
        bt_submit = view.findViewById(R.id.bt_submit);

        recyclerView = view.findViewById(R.id.recyclerView);
        ptrFrameLayout = view.findViewById(R.id.ptrFrameLayout);

        et_search = view.findViewById(R.id.et_search);

        toolbar = view.findViewById(R.id.toolbar);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        toolbarMenu = view.findViewById(R.id.toolbar_menu);
        // The bottom bar and toolbar menu start hidden; showBtn decides later whether the bottom
        // bar appears.
        ll_bottom.setVisibility(View.GONE);
        toolbarMenu.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initData must run first because it creates the adapter and header views that
        // initListener, the state manager and the refresh logic all use.
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        initData();
        initStateManager();
        initListener();
        //下拉刷新、上拉加载
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "fragment");
        toolbarTitle.setText(title);
        toolbarMenu.setText("添加物料");
        toolbarMenu.setOnClickListener(v -> toAddMaterial());
    }

    /**
     * The header is inflated without a parent and stays hidden until setHeader makes it visible.
     */
    private void initData() {
        et_search.setHint("请输入关键字进行搜索");
        resultData = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        adapter = new MaterialApplyRVAdapter(resultData);

        View viewHeader = LayoutInflater.from(_mActivity).inflate(R.layout.item_material_apply_header, null);
        ll_header_root_layout = viewHeader.findViewById(R.id.ll_root_layout);
        ll_header_title = viewHeader.findViewById(R.id.ll_title);
        ll_header_root_layout.setVisibility(View.GONE);
        tv_header_title = viewHeader.findViewById(R.id.tv_title);
        tv_header_time = viewHeader.findViewById(R.id.tv_time);
        tv_header_status = viewHeader.findViewById(R.id.tv_status);
        tv_header_description = viewHeader.findViewById(R.id.tv_description);

        adapter.addHeaderView(viewHeader);
        recyclerView.setAdapter(adapter);
    }

    private void initStateManager() {
        // Empty image and text depend on isAdd at build time; reStateManager updates them when the
        // screen later enters add mode. Tapping the empty or error view triggers a refresh, which
        // runs onRefresh.
        mStateManager = StateManager.builder(_mActivity)
                .setContent(recyclerView)
                .setEmptyView(R.layout.layout_state_empty)
                .setErrorView(R.layout.layout_state_error)
                .setEmptyImage(isAdd ? R.drawable.ic_tips_material_cart : R.drawable.ic_state_empty)
                .setEmptyText(isAdd ? "物料车空空的！" : "暂无数据！")
                .setErrorOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .setEmptyOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .build();
    }

    private void reStateManager() {
        mStateManager.getStateLayout()
                .setEmptyImage(isAdd ? R.drawable.ic_tips_material_cart : R.drawable.ic_state_empty)
                .setEmptyText(isAdd ? "物料车空空的！" : "暂无数据！");
    }

    private void initListener() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                ALog.e(TAG, "beforeTextChanged:" + s + " start:" + start + " count:" + count + " after:" + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change rebuilds resultData by substring match on "name(code)" or the model;
                // for name "Pipe" and code "P01" the text "Pipe(P01)" matches a key of "P01". An
                // empty key matches every item, so clearing the field restores the full list.
                ALog.e(TAG, "onTextChanged:" + s + " start:" + start + " count:" + count);
                resultData.clear();
                if (mAllDatas != null) {
                    for (MaterialBean bean : mAllDatas) {
                        String name = bean.getMaterialName() + (TextUtils.isEmpty(bean.getMaterialCode()) ? "" : "(" + bean.getMaterialCode() + ")");
                        if (name.contains(s) || bean.getModel().contains(s)) {
                            resultData.add(bean);
                        }
                    }
                }
                // The adapter needs the key to highlight matches and gets resultData as its data,
                // so later deletes and submits act on the filtered view until the search is
                // cleared.
                adapter.setSearchKey(s.toString());
                adapter.setNewData(resultData);
                reHeader();
            }

            @Override
            public void afterTextChanged(Editable s) {
                ALog.e(TAG, "afterTextChanged:" + s);
            }
        });

        // The position comes from the adapter's current data, which may be the filtered list
        // rather than mAllDatas.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            MaterialBean bean = (MaterialBean) adapter.getData().get(position);
            if (view.getId() == R.id.tv_delete) {
                TipsDialogManager.show(this, "确定删除吗？", dialog -> {
                    // The item is removed by fid from both the full list and the filtered list so
                    // that clearing the search does not bring it back.
                    for (int i = 0; i < mAllDatas.size(); i++) {
                        if (TextUtils.equals(mAllDatas.get(i).getFid(), bean.getFid())) {
                            mAllDatas.remove(i);
                        }
                    }
                    for (int i = 0; i < resultData.size(); i++) {
                        if (TextUtils.equals(resultData.get(i).getFid(), bean.getFid())) {
                            resultData.remove(i);
                        }
                    }

                    adapter.notifyDataSetChanged();
                    reHeader();
                });
            } else if (view.getId() == R.id.et_number) {

            }
        });

        bt_submit.setOnClickListener(v -> {
            // Clearing the search first puts every material back in the adapter, so the submission
            // covers the whole draft rather than only the visible matches.
            reSearch();
            if (!isShowDialogTipsToAddMaterial()) {
                List<ApplyDetailListBean> addList = new ArrayList<>();
                List<MaterialBean> adapterList = adapter.getData();
                // Each material needs a quantity; the first one without a quantity shows a warning
                // and ends the submit before any dialog opens.
                for (MaterialBean m : adapterList) {
                    ApplyDetailListBean a = new ApplyDetailListBean();
                    a.setMaterialFid(m.getFid());
                    if (TextUtils.isEmpty(m.getQuantity())) {
                        DialogHelper.warningSnackbar(getView(), "请为物料【" + m.getMaterialName() + "】输入数量！");
                        return;
                    }
                    a.setQuantity(m.getQuantity());
                    addList.add(a);
                }
                new BaseDialogFragment()
                        .setLayoutId(R.layout.dialog_material_apply)
                        //设置dialog的布局，并在监听里面实现布局控件的监听。
                        .setConvertListener((holder, dialog) -> {
                            EditText et_contact   = holder.getView(R.id.et_contact);
                            EditText et_phone   = holder.getView(R.id.et_phone);
                            // The contact and phone fields start with the logged-in user's name
                            // and mobile number and can be edited before confirming.
                            et_contact.setText(UserHelper.getName());
                            et_phone.setText(UserHelper.getMobileNo());
                            holder.setText(R.id.tv_content, "请确认联系人和联系方式")
                                    .setOnClickListener(R.id.ll_root_layout, v1 -> dialog.dismiss())
                                    .setOnClickListener(R.id.btn_cancel, v1 -> dialog.dismiss())
                                    .setOnClickListener(R.id.btn_comfirm, v1 -> {
                                        String contact = et_contact.getText().toString().trim();
                                        if (TextUtils.isEmpty(contact)) {
                                            DialogHelper.warningSnackbar(getView(), "请输入联系人");
                                            return;
                                        }
                                        String phone = et_phone.getText().toString().trim();
                                        if (TextUtils.isEmpty(phone)) {
                                            DialogHelper.warningSnackbar(getView(), "请输入11位手机号");
                                            return;
                                        }
                                        showLoading("提交中…");
                                        RequestBean request = new RequestBean(null);
                                        request.businessParams.setMenuCode(menuCode);
                                        request.businessParams.setCompanyCode(UserHelper.getCompanyCode());
                                        request.businessParams.setWorkOrder(workSheetNum);
                                        request.businessParams.setApplyRemarks(null);
                                        ((RequestBean.BusinessParamsBean) request.businessParams).setDetailBo(addList);
                                        request.businessParams.setApplicant(contact);
                                        request.businessParams.setTelephone(phone);
                                        // On success the screen leaves add mode and refreshes, so
                                        // onRefresh goes to requestList and shows the newly
                                        // created form; the event lets other screens learn a
                                        // record was added.
                                        mPresenter.postRequest(request, "https://m.service.example/material/api/ygj/v2/equipment/applyForm/create", data -> {
                                            showLoading();
                                            toolbarMenu.setVisibility(View.GONE);
                                            ll_bottom.setVisibility(View.GONE);
                                            isAdd = false;
                                            ptrFrameLayout.autoRefresh();
                                            EventBus.getDefault().post(new EventRecordAdd("https://m.service.example/material/api/ygj/v2/equipment/applyForm/create"));
                                        });
                                        // The dialog closes right after the request is sent,
                                        // without waiting for the result.
                                        dialog.dismiss();
                                    });
                        })
                        //设置dim的值
                        .setDimAmount(0.3f)
                        //设置dialog的边距(单位：dp)
                        .setMargin(40)
                        //设置dialog的位置
                        .setGravity(Gravity.CENTER)
                        .show(getChildFragmentManager());
            }
        });
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            List<MaterialBean> list = (List<MaterialBean>) data.getSerializable("list");
            if (list == null || list.isEmpty()) {
                return;
            }
            if (mAllDatas == null) {
                mAllDatas = new ArrayList<>();
            }
            //物料可能的加池状态是空状态，所以要重置状态为内容状态。
            mStateManager.showContent();
            for (MaterialBean m : list) {
                int i;
                for (i = 0; i < mAllDatas.size(); i++) {
                    if (TextUtils.equals(m.getFid(), mAllDatas.get(i).getFid())) {
                        break;
                    }
                }
                if (i == mAllDatas.size()) {
                    m.setQuantity("");
                    mAllDatas.add(m);
                }
            }
            // reSearch runs before setNewData so that the adapter ends up on mAllDatas rather than
            // on the filtered list the search watcher may install.
            reSearch();
            adapter.setNewData(mAllDatas);
            reHeader();
        }
    }

    private void reSearch() {
        et_search.setText("");
        adapter.setSearchKey("");
    }

    @Override
    public void onRefresh() {
        reSearch();
        if (isAdd) {
            ptrFrameLayout.refreshComplete();
            //提示是否添加物料
            isShowDialogTipsToAddMaterial();
            showBtn();
        } else {
            pageNum = 0;
            requestList();
        }
    }


    private void requestList() {
        if (mPresenter != null) {
            RequestBean request = new RequestBean(null);
            request.businessParams.setMenuCode(menuCode);
            request.businessParams.setCompanyCode(UserHelper.getCompanyCode());
            request.businessParams.setWorkOrder(workSheetNum);
            request.businessParams.setApplyRemarks(null);
            // Requests page pageNum with a page size of 100.
            request.setPageInfo(new BaseRequestBean.PageInfoBean(pageNum, 100));
            mPresenter.getRequest(request, "https://m.service.example/material/api/ygj/v2/equipment/applyForm/detail", MaterialApplyDetailBean.class, (BaseContract.SView<MaterialApplyDetailBean>) data -> {
                // This first call uses the previous isReAdd; the call after the status check shows
                // the buttons for the new status.
                showBtn();
                // With no form returned, an empty form object is substituted, the header stays
                // hidden and mAllDatas keeps its previous contents.
                if (data.getFormInfo() == null) {
                    data.setFormInfo(new MaterialApplyDetailBean.FormInfoBean());
                    ll_header_root_layout.setVisibility(View.GONE);
                } else {
                    mAllDatas = data.getFormInfo().getDetailVo();
                    int status = data.getFormInfo().getApplyStatus();
                    // Status 1 hides the re-apply button; any other status offers it when
                    // allowRequest is set.
                    if (status == 1) {
                        isReAdd = false;
                    } else {
                        isReAdd = true;
                    }
                    showBtn();
                    setHeader(data.getFormInfo().getApplyNo(), data.getFormInfo().getCreateTime(), status);
                }
                //重新获取数据.清除上一回的搜索条件
                et_search.setText("");
                adapter.setSearchKey("");
                showList(mAllDatas, mStateManager, recyclerView, adapter);
                reHeader();
            }, e -> {
                showBtn();
                showListError(mStateManager, adapter, e);
            });
        }
    }

    /**
     * 设置列表头部的申请单信息
     *
     * @param applyNo
     * @param createTime
     * @param status
     */
    private void setHeader(String applyNo, String createTime, int status) {

        // In add mode the number row is hidden and the status cleared, because a draft has no
        // number yet; otherwise the number, time and status are filled and the status text is set
        // by Constant.
        ll_header_root_layout.setVisibility(View.VISIBLE);
        if (isAdd) {
            ll_header_title.setVisibility(View.GONE);
            tv_header_status.setText("");
        } else {
            ll_header_title.setVisibility(View.VISIBLE);
            tv_header_title.setText("申 请 单: " + applyNo);
            tv_header_time.setText(createTime);
            Constant.setMaterialExamineState(tv_header_status, status);
        }
        reHeader();
    }

    private void reHeader() {
        // Counts the adapter's current list, so during a search the count and total cover only the
        // matching materials.
        List<MaterialBean> datas = adapter.getData();
        // Shows how many materials are displayed. The total uses the unit price times the
        // quantity: a unit price of 12.5 with quantity "3" gives 12.5 * 3 = 37.5. A total of
        // 0 is not shown.
        tv_header_description.setText("物料种类: " + (datas == null ? 0 : datas.size()));
        BigDecimal totalPrice = BigDecimal.ZERO;
        if (datas != null) {
            for (MaterialBean m : datas) {
                // Quantities are parsed as whole numbers and an empty quantity counts as 0; a
                // missing unit price also counts as 0.
                totalPrice = totalPrice.add(BigDecimal.valueOf(m.getUnitPrice() == null ? 0 : m.getUnitPrice().doubleValue()).multiply(BigDecimal.valueOf(TextUtils.isEmpty(m.getQuantity()) ? 0 : Integer.parseInt(m.getQuantity()))));
            }
        }
        // stripTrailingZeros then toPlainString keeps the text plain: 10.0 times 2 gives 20.0,
        // which strips to 2E+1 and prints as "20".
        if (totalPrice.signum() != 0)
            tv_header_description.setText(tv_header_description.getText() + "        总价: " + totalPrice.stripTrailingZeros().toPlainString() + "¥");
    }

    /**
     * 根据是新增申请单页面还是申请单详情页面来判断多选提交的按钮
     */
    private void showBtn() {
        // isAdd is checked first, so add mode wins over re-apply; without allowRequest the bottom
        // bar is always hidden. The adapter learns the mode so it shows the quantity editor only
        // while adding.
        if (isAdd && allowRequest) {
            ll_bottom.setVisibility(View.VISIBLE);
            bt_add.setVisibility(View.VISIBLE);
            bt_submit.setVisibility(View.VISIBLE);
            toolbarMenu.setVisibility(View.GONE);
            bt_add.setText("添加物料");
            bt_add.setOnClickListener(v -> toAddMaterial());
        } else if (isReAdd && allowRequest) {
            ll_bottom.setVisibility(View.VISIBLE);
            bt_add.setVisibility(View.VISIBLE);
            bt_submit.setVisibility(View.GONE);
            toolbarMenu.setVisibility(View.GONE);
            bt_add.setText("重新申请");
            bt_add.setOnClickListener(v -> reAddMaterial(1));
        } else {
            ll_bottom.setVisibility(View.GONE);
            toolbarMenu.setVisibility(View.GONE);
        }
        adapter.setIsAdd(isAdd);
    }

    private void reAddMaterialFromDialog(DialogFragment dialog, int position) {
        reAddMaterial(position);
    }

    /**
     * 切换为新增申请状态，position不为0时清空物料并前往物料库
     */
    private void reAddMaterial(int position) {
        // The re-apply button passes 1, which discards the loaded materials and opens the
        // selection screen; 0 keeps mAllDatas as the draft. setHeader runs with isAdd already
        // true, so its null number and time are never shown.
        isAdd = true;
        reStateManager();
        if (position != 0) {
            mAllDatas = new ArrayList<>();
            toAddMaterial();
        }
        adapter.setNewData(mAllDatas);
        setHeader(null, null, 0);
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            mStateManager.showEmpty();
        }
        showBtn();
    }

    /**
     * Returns true and asks whether to open the material library when the adapter has no items,
     * showing the empty state; otherwise it switches to the content view and returns false.
     */
    private boolean isShowDialogTipsToAddMaterial() {
        if ((adapter.getData() == null || adapter.getData().size() == 0)) {
            mStateManager.showEmpty();
            TipsDialogManager.show(this, "还没有添加物料，前往物料库添加？", dialog -> toAddMaterial());
            return true;
        }
        mStateManager.showContent();
        return false;
    }

    private void toAddMaterial() {
        ((SupportActivity) _mActivity).startForResult(MaterialSelectionFragment.newInstance(menuCode, "物料库"), REQUEST_CODE_CITY);
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back is always consumed; in add mode the user must confirm first, because leaving drops
        // the unsubmitted draft.
        if (!isAdd) {
            pop();
        } else {
            TipsDialogManager.show(this, "如果退出，当前申请将会取消，是否退出？", dialog -> pop());
        }
        return true;
    }
}
