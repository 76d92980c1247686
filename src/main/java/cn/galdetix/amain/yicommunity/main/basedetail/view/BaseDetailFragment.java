package cn.galdetix.amain.yicommunity.main.basedetail.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galdetix.abase.common.AttchmentVoBean;
import cn.galdetix.abase.common.AttributeBean;
import cn.galdetix.abase.common.AttributeListBean;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.utils.DensityUtils;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.acommon.view.PreviewActivity;
import cn.galdetix.adialog.dialogfragment.BaseDialogFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.DialogManager;
import cn.galdetix.amain.yicommunity.common.StringUtils;
import cn.galdetix.amain.yicommunity.common.TipsDialogManager;
import cn.galdetix.amain.yicommunity.event.EventChangeState;
import cn.galdetix.amain.yicommunity.event.EventRecordAdd;
import cn.galdetix.amain.yicommunity.main.basedetail.bean.BaseDetailBean;
import cn.galdetix.amain.yicommunity.main.basedetail.bean.WorkSheetOrderDetailBean;
import cn.galdetix.amain.yicommunity.main.baselist.bean.CollectionRecordBean;
import cn.galdetix.amain.yicommunity.main.check.model.CheckService;
import cn.galdetix.amain.yicommunity.main.devdamage.model.DevDamageService;
import cn.galdetix.amain.yicommunity.main.repair.model.RepairService;
import cn.galdetix.amain.yicommunity.main.report.bean.AccountListBean;
import cn.galdetix.amain.yicommunity.main.report.bean.DetailItemBean;
import cn.galdetix.amain.yicommunity.main.report.bean.ReportDetailBean;
import cn.galdetix.amain.yicommunity.main.report.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.report.bean.WorkSheetDetailBean;
import cn.galdetix.amain.yicommunity.main.report.model.ReportService;
import cn.galdetix.amain.yicommunity.main.report.view.Constant;
import cn.galdetix.amain.yicommunity.main.report.view.MaterialApplyFragment;
import cn.galdetix.amain.yicommunity.main.report.view.SubmitFragment;
import cn.galdetix.amain.yicommunity.main.staffs.model.StaffsManageService;
import cn.galdetix.statemanager.StateManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One fragment serves every detail type; which rows are visible is decided at response time by
 * menuCode or by the report type inside the response. Network callbacks check mPresenter for null
 * before touching views, so a response that arrives after the presenter is gone is dropped.
 */
public class BaseDetailFragment extends BaseFragment<BasePresenter> {

    public static final String TAG = BaseDetailFragment.class.getSimpleName();
    private ImageView iv_status, toolbar_menu;
    private TextView tv_title, tv_contact, tv_phone, tv_repair_type, tv_repair_property, tv_devname, tv_address, tv_des, tv_area, tv_position, tv_time;
    private Button bt_right, bt_left;
    private TextView tv_creator, tv_distributor, tv_notbe_accepted, tv_worker, tv_accept_time, tv_finish_time, tv_cancelState, tv_backState, tv_overState, tv_materielState,tv_community;
    private ScrollView scrollView;
    private LinearLayout ll_bottom, ll_callphone, ll_position, ll_area, ll_devname, ll_repair_type, ll_repair_property, ll_address, ll_creator, ll_distributor, ll_notbe_accepted,ll_community;
    private LinearLayout ll_worker, ll_accept_time, ll_finish_time, ll_cancelState, ll_backState, ll_overState, ll_materielState,ll_ispaid;
    private TextView tv_work_num;
    private LinearLayout ll_work_num;
    private TextView bt_cancelRead, bt_cancelRequest, bt_backRead, bt_backRequest, bt_overRead, bt_materielRead, bt_materielRequest;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private PtrFrameLayout ptrFrameLayout;
    private BaseDetailPicRVAdapter headAdapter;
    private RecyclerView imgRecyclerView;
    private StateManager mStateManager;
    /**
     * One picker helper is reused for the toolbar menu, the department list and the staff list;
     * each call passes its own options and callback.
     */
    private DialogManager dialogManager = new DialogManager();
    /**
     * Rewritten by requestDetail to a canonical code ("report" or "workSheet") and by the report's
     * work-sheet button. The request body and the response switch both read it, so it must hold
     * the canonical code by the time the response is handled.
     */
    public String menuCode;
    /**
     * Starts as the fid passed to newInstance. It is set to null when a report switches to its
     * work sheet, and showWorkSheet then overwrites it with the work sheet's fid. Every later
     * post, submit form and application-detail request uses this current value.
     */
    public String fid;
    /**
     * Last state read from a response. Button listeners created in showWorkSheet read it when they
     * run.
     */
    private int status;
    /**
     * Holds the report's fid after "查看工单" is pressed; requestDetail sends it instead of fid while
     * isReportInto is true.
     */
    public String reportFid;
    /**
     * Work sheet number from the last work sheet response; passed to MaterialApplyFragment so the
     * form knows which sheet it belongs to.
     */
    public String workSheetNum;
    /**
     * Only the value 1 changes routing in requestDetail; any other value goes through the menuCode
     * switch.
     */
    public int msgType = 0;//0代表非消息通知样式的报事，1代表消息通知样式的报事
    /**
     * Set to true by showReport and never reset. Once true, a work sheet is looked up by report
     * fid, the "reassigned" exit in showWorkSheet is skipped, and a creator may dispatch even when
     * they are also the worker.
     */
    private boolean isReportInto = false;
    /**
     * Set to true when a dispatch names the current account as the worker.
     */
    private boolean isSelf = false;
    private TextView tv_ispaid;
    private boolean contactInhabitant = false;
    /**
     * The "create" power flag from the last work sheet response. Dispatching is offered only when
     * it is true.
     */
    private boolean create = false;

    /**
     * Keeps the values both in fields and in the arguments Bundle. The fields serve this instance,
     * and the Bundle lets onCreate restore them when the system recreates the fragment without
     * calling this factory.
     */
    public static BaseDetailFragment newInstance(String fid, String menuCode) {
        BaseDetailFragment fragment = new BaseDetailFragment();
        fragment.fid = fid;
        fragment.menuCode = menuCode;
        Bundle args = new Bundle();
        args.putString("fid", fid);
        args.putString("menuCode", menuCode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the two-argument factory, but it also records msgType so message-style notifications
     * can be routed to the report endpoint.
     */
    public static BaseDetailFragment newInstance(String fid, String menuCode, int msgType) {
        BaseDetailFragment fragment = new BaseDetailFragment();
        fragment.fid = fid;
        fragment.menuCode = menuCode;
        fragment.msgType = msgType;
        Bundle args = new Bundle();
        args.putString("fid", fid);
        args.putString("menuCode", menuCode);
        args.putInt("msgType", msgType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments win over the fields set by the factory. After a recreation the fields start at
        // their defaults and only the Bundle survives.
        Bundle args = getArguments();
        if (args != null) {
            fid = args.getString("fid");
            menuCode = args.getString("menuCode");
            // Bundle.getInt returns 0 for a missing key, so the two-argument factory yields
            // msgType 0, the non-message style.
            msgType = args.getInt("msgType");
        }
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        // The single presenter serves every GET and POST on this screen; which endpoint is called
        // is decided per request by URL.
        return new BasePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds every row, label and button once. All show methods later only toggle visibility
        // and text on these same views, so rows revealed by one load stay revealed on the next.
        View view = inflater.inflate(R.layout.fragment_base_detail, container, false);
        toolbar_menu = (ImageView) view.findViewById(R.id.toolbar_menu);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        bt_left = (Button) view.findViewById(R.id.bt_left);
        bt_right = (Button) view.findViewById(R.id.bt_right);

        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        ll_work_num = (LinearLayout) view.findViewById(R.id.ll_work_num);
        tv_work_num = (TextView) view.findViewById(R.id.tv_work_num);
        tv_contact = (TextView) view.findViewById(R.id.tv_contact);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        ll_callphone = (LinearLayout) view.findViewById(R.id.ll_callphone);
        ll_address = (LinearLayout) view.findViewById(R.id.ll_address);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        ll_community = (LinearLayout) view.findViewById(R.id.ll_community);
        tv_community = (TextView) view.findViewById(R.id.tv_community);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_des = (TextView) view.findViewById(R.id.tv_des);
        ll_area = (LinearLayout) view.findViewById(R.id.ll_area);
        tv_area = (TextView) view.findViewById(R.id.tv_area);
        ll_position = (LinearLayout) view.findViewById(R.id.ll_position);
        tv_position = (TextView) view.findViewById(R.id.tv_position);
        iv_status = (ImageView) view.findViewById(R.id.iv_status);

        ll_devname = (LinearLayout) view.findViewById(R.id.ll_devname);
        tv_devname = (TextView) view.findViewById(R.id.tv_devname);
        ll_repair_type = (LinearLayout) view.findViewById(R.id.ll_repair_type);
        ll_repair_property = (LinearLayout) view.findViewById(R.id.ll_repair_property);
        tv_repair_type = (TextView) view.findViewById(R.id.tv_repair_type);
        tv_repair_property = (TextView) view.findViewById(R.id.tv_repair_property);

        ll_cancelState = (LinearLayout) view.findViewById(R.id.ll_cancelState);
        ll_backState = (LinearLayout) view.findViewById(R.id.ll_backState);
        ll_materielState = (LinearLayout) view.findViewById(R.id.ll_materielState);
        tv_cancelState = (TextView) view.findViewById(R.id.tv_cancelState);
        bt_cancelRead = (TextView) view.findViewById(R.id.bt_cancelRead);
        bt_cancelRequest = (TextView) view.findViewById(R.id.bt_cancelRequest);
        tv_backState = (TextView) view.findViewById(R.id.tv_backState);
        bt_backRead = (TextView) view.findViewById(R.id.bt_backRead);
        bt_backRequest = (TextView) view.findViewById(R.id.bt_backRequest);

        tv_materielState = (TextView) view.findViewById(R.id.tv_materielState);
        bt_materielRead = (TextView) view.findViewById(R.id.bt_materielRead);
        bt_materielRequest = (TextView) view.findViewById(R.id.bt_materielRequest);

        ll_overState = (LinearLayout) view.findViewById(R.id.ll_overState);
        bt_overRead = (TextView) view.findViewById(R.id.bt_overRead);
        tv_overState = (TextView) view.findViewById(R.id.tv_overState);

        ll_creator = (LinearLayout) view.findViewById(R.id.ll_creator);
        ll_notbe_accepted = (LinearLayout) view.findViewById(R.id.ll_notbe_accepted);
        ll_distributor = (LinearLayout) view.findViewById(R.id.ll_distributor);
        ll_worker = (LinearLayout) view.findViewById(R.id.ll_worker);
        ll_ispaid = (LinearLayout) view.findViewById(R.id.ll_ispaid);

        tv_creator = (TextView) view.findViewById(R.id.tv_creator);
        tv_notbe_accepted = (TextView) view.findViewById(R.id.tv_notbe_accepted);
        tv_distributor = (TextView) view.findViewById(R.id.tv_distributor);
        tv_worker = (TextView) view.findViewById(R.id.tv_worker);
        ll_accept_time = (LinearLayout) view.findViewById(R.id.ll_accept_time);
        ll_finish_time = (LinearLayout) view.findViewById(R.id.ll_finish_time);
        tv_accept_time = (TextView) view.findViewById(R.id.tv_accept_time);
        tv_finish_time = (TextView) view.findViewById(R.id.tv_finish_time);
        tv_ispaid = (TextView) view.findViewById(R.id.tv_ispaid);

        ptrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptrFrameLayout);
        imgRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Registered here and unregistered in onDestroyView so each created view registers exactly
        // once; EventBus refuses a second registration of the same subscriber.
        EventBus.getDefault().register(this);
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The toolbar, image adapter and state manager are built before the refresh layout is set
        // up, because the refresh response writes through the adapter and the state manager.
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        initData();
        initStateManager();
        initPtrFrameLayout(ptrFrameLayout, scrollView);
    }

    /**
     * The overflow menu starts hidden and is shown only when a work sheet yields at least one
     * application entry.
     */
    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");
        toolbarTitle.setText("详情");
        toolbar_menu.setVisibility(View.GONE);
    }

    /**
     * Builds the menu in the fixed order cancel, back, material, and in the same pass shows or
     * hides the matching inline request buttons with the same actions. The menu and the inline
     * buttons therefore always agree. Example: (true, true, false) gives two entries and hides
     * bt_materielRequest. The fid given to each AttributeBean is the application type code sent to
     * SubmitFragment.
     */
    private List<AttributeBean> getMenus(boolean one, boolean two, boolean three) {
        List<AttributeBean> menus = new ArrayList<>();
        if (one) {
            AttributeBean a = new AttributeBean("销单申请", "WorkSheetCancel");
            menus.add(a);
            bt_cancelRequest.setVisibility(View.VISIBLE);
            bt_cancelRequest.setOnClickListener(v -> goSubmit(a.getName(), a.getFid()));
        } else {
            bt_cancelRequest.setVisibility(View.GONE);
        }
        if (two) {
            AttributeBean a = new AttributeBean("重派申请", "WorkSheetBack");
            menus.add(a);
            bt_backRequest.setVisibility(View.VISIBLE);
            bt_backRequest.setOnClickListener(v -> goSubmit(a.getName(), a.getFid()));
        } else {
            bt_backRequest.setVisibility(View.GONE);
        }
        if (three) {
            // The material entry has no type code, because go2MaterialApply needs only the name.
            AttributeBean a = new AttributeBean("物料申请");
            menus.add(a);
            bt_materielRequest.setVisibility(View.VISIBLE);
            bt_materielRequest.setOnClickListener(v -> go2MaterialApply(a.getName()));
        } else {
            bt_materielRequest.setVisibility(View.GONE);
        }
        return menus;
    }

    /**
     * A null or empty list hides the menu icon. Otherwise each tap opens the picker over the same
     * list captured when the listener was set, so the listener must be rebuilt whenever the
     * allowed entries change.
     */
    private void initToolbarMenuListener(List<AttributeBean> menus) {
        if (menus != null && menus.size() != 0) {
            toolbar_menu.setVisibility(View.VISIBLE);
            toolbar_menu.setImageResource(R.drawable.ic_menu_more);
            toolbar_menu.setOnClickListener(v ->
                    dialogManager.showOption(menus, new TextView(getContext()), "", "暂没发现列表！", false, (options1, options2, options3, v1) -> {
                        // Position 2 is the material entry when all three entries are present;
                        // every other position opens the submit form with that entry's type code.
                        if (options1 == 2) {
                            go2MaterialApply(menus.get(options1).getName());
                        } else {
                            goSubmit(menus.get(options1).getName(), menus.get(options1).getFid());
                        }
                    }));
        } else {
            toolbar_menu.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the material form for the current work sheet with both trailing flags true; the read
     * button in showWorkSheet opens the same fragment with false and a worker/state check instead.
     */
    private void go2MaterialApply(String name) {
        ((SupportActivity) _mActivity).start(MaterialApplyFragment.newInstance(fid, workSheetNum, menuCode, name, true, true));
    }

    /**
     * The parameter fid shadows the field. this.fid is the record being handled and the parameter
     * is the application type code, such as "WorkSheetCancel" or "WorkSheetBack".
     */
    private void goSubmit(String name, String fid) {
        ((SupportActivity) _mActivity).start(SubmitFragment.newInstance(this.fid, menuCode, name, fid));
    }

    /**
     * Wraps only the scroll view, so the toolbar and bottom bar stay outside the empty/error swap.
     * Tapping either placeholder retries through autoRefresh.
     */
    private void initStateManager() {
        mStateManager = StateManager.builder(_mActivity)
                .setContent(scrollView)
                .setEmptyView(R.layout.layout_state_empty)
                .setErrorView(R.layout.layout_state_error)
                .setErrorOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .setEmptyOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .build();
    }

    private void initData() {
        // Four-column picture grid with vertical scrolling turned off, so all rows are laid out at
        // full height inside the outer ScrollView instead of scrolling on their own.
        imgRecyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        headAdapter = new BaseDetailPicRVAdapter(imgRecyclerView);
        imgRecyclerView.setAdapter(headAdapter);
    }

    @Override
    public void onRefresh() {
        // Every reload, whether pull, autoRefresh, a retry from an empty or error view, or a
        // return to this fragment, goes through requestDetail.
        requestDetail();
    }

    /**
     * Builds one request with fid and the normalised menuCode, picks the endpoint, and routes the
     * response to the matching show method. Nothing is sent when mPresenter is null.
     */
    private void requestDetail() {
        if (mPresenter != null) {
            RequestBean request = new RequestBean(null);
            request.businessParams.setFid(fid);
            String url;
            // Message-style notifications with these five codes are loaded as reports, and
            // menuCode is rewritten to "report" so later reloads take the plain switch path.
            // Example: msgType 1 with "tousu" requests the report detail and leaves menuCode as
            // "report".
            if (msgType == 1 && (TextUtils.equals(menuCode, "Equipment_Msg")
                    || TextUtils.equals(menuCode, "baoxiu")
                    || TextUtils.equals(menuCode, "Check_Apply_Msg")
                    || TextUtils.equals(menuCode, "tousu")
                    || TextUtils.equals(menuCode, "baojin")
            )) {
                menuCode = "report";
                url = ReportService.requestReportDetail;
            } else {
                // A Java switch on a null String throws NullPointerException, so menuCode must be
                // non-null whenever this branch is reached.
                switch (menuCode) {
                    case "report":
                        url = ReportService.requestReportDetail;
                        break;
                    case "workSheet":
                    case "Work_Sheets_Msg":
                        // The message code is collapsed to "workSheet", so the response switch,
                        // onEvent's check and later posts all see the same code.
                        menuCode = "workSheet";
                        // Reached after the report's work-sheet button set fid to null. The work
                        // sheet is looked up by the owning report's fid, and fid is cleared in the
                        // body so only reportFid is sent.
                        if (isReportInto) {
                            url = ReportService.requestWorkSheetDetailByReportFid;
                            request.businessParams.setFid(null);
                            request.businessParams.setReportFid(reportFid);
                        } else {
                            url = ReportService.requestWorkSheetDetail;
                        }
                        break;
                    case "equipmentApply":
                    case "Equipment_Msg":
                        url = DevDamageService.requestDevDamageDetail;
                        break;
                    case "repairApply":
                    case "baoxiu":
                        url = RepairService.requestRepairDetail;
                        request.businessParams.setMemberType(2);
                        break;
                    case "checkByMember":
                    case "Check_Apply_Msg":
                        url = CheckService.requestCheckProblemDetail;
                        break;
                    // An unknown code never reaches the network: it shows a toast, switches to the
                    // error view and stops the loading indicator.
                    default:
                        ToastUtils.showToast(getContext(), "没有对应的 menuCode");
                        setStateError(mStateManager);
                        dismissLoading();
                        return;
                }
            }
            // Set after the switch so the server receives the canonical code, not the notification
            // alias.
            request.businessParams.setMenuCode(menuCode);
            mPresenter.getRequest(request, url, BaseDetailBean.class, (BaseContract.SView<BaseDetailBean>) data -> {
                if (mPresenter != null) {
                    // Refreshing stops on every successful response, including an empty one, so
                    // the pull indicator cannot stay stuck.
                    ptrFrameLayout.refreshComplete();
                    if (data == null) {
                        mStateManager.showEmpty();
                    } else {
                        mStateManager.showContent();
                        // The worker row is hidden at the start of every load, and showReport or
                        // showWorkSheet shows it again only when their rules allow.
                        ll_worker.setVisibility(View.GONE);

                        if (msgType == 1 && (TextUtils.equals(menuCode, "Equipment_Msg")
                                || TextUtils.equals(menuCode, "baoxiu")
                                || TextUtils.equals(menuCode, "Check_Apply_Msg"))) {
                            showReport(data.getReportVo());
                        } else {
                            switch (menuCode) {
                                case "report":
                                    showReport(data.getReportVo());
                                    break;
                                case "workSheet":
                                case "Work_Sheets_Msg":
                                    // Read before showWorkSheet runs, because showWorkSheet uses
                                    // it to decide whether to offer dispatch.
                                    create = data.getPower("create");
                                    showWorkSheet(data.getWorkSheetVo());
                                    break;
                                case "equipmentApply":
                                case "Equipment_Msg":
                                    ll_devname.setVisibility(View.VISIBLE);
                                    if (data.getEquipmentApplyVo() != null) {
                                        // An equipment application keeps its location in the
                                        // equipment address, so that value is copied into the
                                        // address field that showOther writes to tv_address.
                                        data.getEquipmentApplyVo().setAddressName(data.getEquipmentApplyVo().getEquipmentAddress());
                                    }
                                    showOther(data.getEquipmentApplyVo());
                                    break;
                                case "repairApply":
                                case "baoxiu":
                                    ll_repair_type.setVisibility(View.VISIBLE);
                                    ll_repair_property.setVisibility(View.VISIBLE);
                                    showOther(data.getRepairApplyVo());
                                    break;
                                case "checkByMember":
                                case "Check_Apply_Msg":
                                    ll_position.setVisibility(View.VISIBLE);
                                    ll_area.setVisibility(View.VISIBLE);
                                    showOther(data.getCheckApplyVo());
                                    break;
                            }
                        }
                    }
                }
            }, e -> {
                // Only the error view is shown here; ptrFrameLayout.refreshComplete() is called on
                // the success path alone.
                showStateError(mStateManager, e);
            });
        }
    }

    //报事
    private void showReport(ReportDetailBean reportDetailBean) {
        // DetailItemBean.getItem reshapes the report by its type into one item with common
        // getters. The type branches below then reveal only the rows that type fills. A null item
        // is treated like a missing report.
        DetailItemBean bean = null;
        if (reportDetailBean != null) {
            bean = DetailItemBean.getItem(reportDetailBean, reportDetailBean.getType());
            if (bean != null) {
                if (reportDetailBean.getType() == 1) {//保修申请
                    ll_repair_type.setVisibility(View.VISIBLE);
                    ll_repair_property.setVisibility(View.VISIBLE);
                    tv_repair_type.setText(bean.getRepairTypeName());
                    tv_repair_property.setText(Constant.getNameByFid(Constant.areaType, bean.getAreaType() + ""));
                }
                // Shows the equipment name and uses the equipment address as the displayed
                // address, the same way the equipment branch of requestDetail does.
                if (reportDetailBean.getType() == 4) {
                    ll_devname.setVisibility(View.VISIBLE);
                    tv_devname.setText(bean.getEquipmentName());
                    bean.setAddressName(bean.getEquipmentAddress());
                }
                if (reportDetailBean.getType() == 3) {//巡检
                    ll_area.setVisibility(View.VISIBLE);
                    ll_position.setVisibility(View.VISIBLE);
                    tv_area.setText(bean.getAreaName());
                    tv_position.setText(bean.getPositionName());
                }
                if (reportDetailBean.getType() == 2) {//投诉
                    // Hides the address row and removes the community row's padding to close the
                    // gap the hidden row leaves.
                    ll_address.setVisibility(View.GONE);
                    ll_community.setPadding(0, 0, 0, 0);
                }
                tv_title.setText(bean.getTitle());
                tv_contact.setText(bean.getContact());
                tv_phone.setText(bean.getContactTelephone());
                // Makes the call row visible and binds it to this contact number, even when the
                // number is empty.
                callPhone(bean.getContactTelephone());
                tv_address.setText(bean.getAddressName());
                tv_community.setText(bean.getCommunityName());
                tv_des.setText(bean.getDes());
            }
        }

        // A missing report or item shows the empty view and returns early, leaving status, buttons
        // and the bottom bar as the previous load left them.
        if (reportDetailBean == null || bean == null) {
            mStateManager.showEmpty();
            return;
        }
        tv_time.setText(reportDetailBean.getCreateTime());
        showImg(bean.getAttachments());
        scrollView.setVisibility(View.VISIBLE);
        // State 1 hides the creator row, state 2 shows the rejection reason, and the worker row
        // needs a state other than 1 and 2 plus a worker name. Example: state 4 with department
        // "D" and worker "W" gives "D    W"; an empty department gives just "W".
        status = reportDetailBean.getState();
        if (status != 1) {
            ll_creator.setVisibility(View.VISIBLE);
            tv_creator.setText(reportDetailBean.getCreator());
        }
        if (status == 2) {
            ll_notbe_accepted.setVisibility(View.VISIBLE);
            tv_notbe_accepted.setText(reportDetailBean.getRejectingReason());
        }
        if (status != 1 && status != 2) {
            if (!TextUtils.isEmpty(reportDetailBean.getWorkAccountName())) {
                ll_worker.setVisibility(View.VISIBLE);
                tv_worker.setText((TextUtils.isEmpty(reportDetailBean.getWorkDepartmentName()) ? "" : (reportDetailBean.getWorkDepartmentName() + "    ")) + reportDetailBean.getWorkAccountName());
            }
        }
        Constant.setReportImageViewState(iv_status, status);
        // Set before any button is wired, so the work sheet request triggered below already looks
        // the sheet up by report fid.
        isReportInto = true;
        // States 1 and 2 hit their own cases; the default case covers every other state with a
        // single "查看工单" button.
        switch (status) {
            default:
                bt_right.setText("查看工单");
                bt_left.setVisibility(View.GONE);
                bt_right.setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.VISIBLE);
                // Switches this screen in place from the report to its work sheet: it keeps the
                // report fid, clears fid, hides the old content, sets menuCode to workSheet and
                // reloads. The loading indicator covers the gap until showWorkSheet fills the
                // views.
                bt_right.setOnClickListener(v -> {
                    reportFid = fid;
                    fid = null;
                    scrollView.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.GONE);
                    menuCode = "workSheet";
                    onRefresh();
                    showLoading();
                });
                // State 3, the state requestAccept posts, jumps straight to the work sheet by
                // clicking the button the code just wired.
                if (status == 3) {
                    bt_right.performClick();
                }
                break;
            case 1://待受理
                if (TextUtils.equals(menuCode, "baojin")) {
                }
                // Pending acceptance: the left button opens the rejection form with type
                // "Dismissal", and the right one asks whether acceptance is paid before posting
                // state 3.
                bt_left.setText("拒绝受理");
                bt_right.setText("受理");
                bt_left.setVisibility(View.VISIBLE);
                bt_right.setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.VISIBLE);
                bt_left.setOnClickListener(v -> ((SupportActivity) _mActivity).start(SubmitFragment.newInstance(fid, menuCode, "拒绝受理", "Dismissal")));
                bt_right.setOnClickListener(v -> requestAccept(3, "确定受理吗？"));
                break;
            case 2://退单
                // A rejected report gets no action buttons; the bottom bar keeps whatever
                // visibility it had.
                bt_left.setVisibility(View.GONE);
                bt_right.setVisibility(View.GONE);
                break;
        }
    }

    private void showWorkSheet(WorkSheetDetailBean workSheetDetailBean) {
        // The four application status rows are revealed before any null check, so they appear even
        // when the response has no work sheet.
        ll_cancelState.setVisibility(View.VISIBLE);
        ll_backState.setVisibility(View.VISIBLE);
        ll_overState.setVisibility(View.VISIBLE);
        ll_materielState.setVisibility(View.VISIBLE);
        if (workSheetDetailBean != null) {
            // Moves fid from the report, or from the notification's record, to the work sheet's
            // own fid. Every later post, submit form and application-detail request targets the
            // sheet from here on.
            fid = workSheetDetailBean.getFid();
            workSheetNum = workSheetDetailBean.getNumber();
            ll_work_num.setVisibility(View.VISIBLE);
            tv_work_num.setText(workSheetNum);
        }

        DetailItemBean bean = null;
        if (workSheetDetailBean != null) {
            // The item is built by the report type carried by the work sheet, so the row choices
            // below mirror showReport.
            bean = DetailItemBean.getItem(workSheetDetailBean, workSheetDetailBean.getReportType());
            if (bean != null) {
                if (workSheetDetailBean.getReportType() == 1) {//保修申请
                    ll_repair_type.setVisibility(View.VISIBLE);
                    ll_repair_property.setVisibility(View.VISIBLE);
                    tv_repair_type.setText(bean.getRepairTypeName());
                    tv_repair_property.setText(Constant.getNameByFid(Constant.areaType, bean.getAreaType() + ""));
                }
                if (workSheetDetailBean.getReportType() == 4) {
                    ll_devname.setVisibility(View.VISIBLE);
                    tv_devname.setText(bean.getEquipmentName());
                    bean.setAddressName(bean.getEquipmentAddress());
                }
                if (workSheetDetailBean.getReportType() == 3) {//巡检
                    ll_area.setVisibility(View.VISIBLE);
                    ll_position.setVisibility(View.VISIBLE);
                    tv_area.setText(bean.getAreaName());
                    tv_position.setText(bean.getPositionName());
                }
                if (workSheetDetailBean.getReportType() == 2) {//投诉
                    ll_address.setVisibility(View.GONE);
                    ll_community.setPadding(0, 0, 0, 0);
                }
                tv_title.setText(bean.getTitle());
                tv_contact.setText(bean.getContact());
                tv_phone.setText(bean.getContactTelephone());
                callPhone(bean.getContactTelephone());
                tv_address.setText(bean.getAddressName());
                tv_community.setText(bean.getCommunityName());
                ll_ispaid.setVisibility(View.VISIBLE);
                // Only work sheets show the paid flag, as "是" (yes) or "否" (no).
                tv_ispaid.setText(workSheetDetailBean.isIsPaid() ? "是" : "否");
                tv_des.setText(bean.getDes());
                // Each application kind gets its state label and read button from Constant
                // helpers; material applications use their own helper.
                Constant.setExamineState1(bt_cancelRead, tv_cancelState, workSheetDetailBean.getCancelState());
                Constant.setExamineState1(bt_backRead, tv_backState, workSheetDetailBean.getBackState());
                Constant.setExamineState1(bt_overRead, tv_overState, workSheetDetailBean.getOverState());
                Constant.setMaterialExamineState(bt_materielRead, tv_materielState, workSheetDetailBean.getMaterielState());
            }
        }

        // Same early exit as showReport. The application rows and work number revealed above stay
        // visible over the empty view.
        if (workSheetDetailBean == null || bean == null) {
            mStateManager.showEmpty();
            return;
        }
        tv_time.setText(workSheetDetailBean.getCreateTime());
        showImg(bean.getAttachments());
        scrollView.setVisibility(View.VISIBLE);
        status = workSheetDetailBean.getState();
        int cancelState = workSheetDetailBean.getCancelState();
        int backState = workSheetDetailBean.getBackState();
        int overState = workSheetDetailBean.getOverState();
        int materielState = workSheetDetailBean.getMaterielState();

        ll_creator.setVisibility(View.VISIBLE);
        // Creator and creation time share one line separated by four spaces; the dispatcher line
        // below uses the same format.
        tv_creator.setText(workSheetDetailBean.getCreator() + "    " + workSheetDetailBean.getCreateTime());
        // Any state except 1 has been dispatched, so the dispatcher and worker rows are shown.
        if (status != 1) {
            ll_distributor.setVisibility(View.VISIBLE);
            tv_distributor.setText(workSheetDetailBean.getDistributor() + "    " + workSheetDetailBean.getDistributeTime());
            ll_worker.setVisibility(View.VISIBLE);
            tv_worker.setText((TextUtils.isEmpty(workSheetDetailBean.getWorkDepartmentName()) ? "" : (workSheetDetailBean.getWorkDepartmentName() + "    ")) + workSheetDetailBean.getWorkAccountName());
        } else {
            ll_distributor.setVisibility(View.GONE);
            ll_worker.setVisibility(View.GONE);
        }
        // The accept time is shown for every state above 2, and the finish time only for state 5.
        if (status > 2) {
            ll_accept_time.setVisibility(View.VISIBLE);
            tv_accept_time.setText(workSheetDetailBean.getAcceptTime());
        }
        if (status == 5) {
            ll_finish_time.setVisibility(View.VISIBLE);
            tv_finish_time.setText(workSheetDetailBean.getFinishTime());
        }

        // A sheet opened directly, not through its report, whose back application state is 2 and
        // whose worker is another account has been reassigned away from this user. The screen
        // tells them, broadcasts EventChangeState so other listeners can react, closes, and skips
        // the rest of the rendering.
        if (!isReportInto && backState == 2 && !TextUtils.equals(workSheetDetailBean.getWorkAccountFid(), UserHelper.getAccountFid())) {
            ToastUtils.showToast(getContext(), "工单已重派");
            EventBus.getDefault().post(new EventChangeState());
            pop();
            return;
        }

        // Badge images are indexed by state minus one. Example: state 3 uses index 2. State 0 and
        // any state past the array's length hide the badge.
        if (status > 0 && status <= Constant.workSheetStatesImg.length) {
            iv_status.setImageResource(Constant.workSheetStatesImg[status - 1]);
            iv_status.setVisibility(View.VISIBLE);
        } else {
            iv_status.setVisibility(View.GONE);
        }
        // Everything is hidden first, then the role branches below turn on only what applies. A
        // state with no matching case therefore shows no buttons.
        bt_left.setVisibility(View.GONE);
        bt_right.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.GONE);

        initToolbarMenuListener(getMenus(false, false, false));
        // The worker check compares the current account fid with the sheet's worker fid; both
        // branches below can run for the same user.
        boolean isWorker = TextUtils.equals(UserHelper.getAccountFid(), workSheetDetailBean.getWorkAccountFid());
        // The dispatch offer needs the create power and either arrival through the report or not
        // being the worker. At state 1 it shows "派单" and also opens the department picker right
        // away; the button reopens it.
        if ((isReportInto || !isWorker) && create) {
            switch (status) {
                case 1://待派单
                    bt_right.setText("派单");
                    bt_right.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.VISIBLE);
                    bt_right.setOnClickListener(v -> getDepartments());
                    getDepartments();
                    break;
                default:
                    ll_bottom.setVisibility(View.GONE);
                    break;
            }
        }
        // Runs after the dispatch branch and can override its bottom bar. Example: a creator who
        // is also the worker, at state 1 through a report, gets the dispatch button and then has
        // the bar hidden by the default case.
        if (isWorker) {
            switch (status) {
                case 2://待处理
                    // Cancel and back applications are offered only when no application is open:
                    // cancel and over in state 0 or 3, and back in 0, 2 or 3. Example: cancelState
                    // 1 makes both false, so the menu and the inline buttons are hidden.
                    initToolbarMenuListener(getMenus(
                            (cancelState == 0 || cancelState == 3) && (backState == 0 || backState == 2 || backState == 3) && (overState == 0 || overState == 3),
                            (cancelState == 0 || cancelState == 3) && (backState == 0 || backState == 2 || backState == 3) && (overState == 0 || overState == 3),
                            false
                    ));
                    if ((cancelState == 0 || cancelState == 3) && (backState == 0 || backState == 2 || backState == 3) && (overState == 0 || overState == 3)) {
                        ll_bottom.setVisibility(View.VISIBLE);
                        bt_right.setText("接单");
                        bt_right.setVisibility(View.VISIBLE);
                        // Accepting posts state 3, which moves the sheet to the "已接单" case after
                        // the reload.
                        bt_right.setOnClickListener(v -> requestChangeState(3, "确定接单吗？"));
                    } else {
                        ll_bottom.setVisibility(View.GONE);
                    }
                    break;
                case 3://已接单
                    // The material entry also needs materielState 0, 2 or 3. Example: state 3 with
                    // materielState 1 offers cancel and back only.
                    initToolbarMenuListener(getMenus(
                            (cancelState == 0 || cancelState == 3) && (backState == 0 || backState == 2 || backState == 3) && (overState == 0 || overState == 3),
                            (cancelState == 0 || cancelState == 3) && (backState == 0 || backState == 2 || backState == 3) && (overState == 0 || overState == 3),
                            (cancelState == 0 || cancelState == 3) && (backState == 0 || backState == 2 || backState == 3) && (overState == 0 || overState == 3) && (materielState == 0 || materielState == 2 || materielState == 3)
                    ));
                    if ((cancelState == 0 || cancelState == 3) && (backState == 0 || backState == 2 || backState == 3) && (overState == 0 || overState == 3)) {
                        ll_bottom.setVisibility(View.VISIBLE);
                        bt_right.setText("处理");
                        bt_right.setVisibility(View.VISIBLE);
                        // Processing posts state 4, the state whose case below offers finishing.
                        bt_right.setOnClickListener(v -> requestChangeState(4, "确定处理吗？"));
                    } else {
                        ll_bottom.setVisibility(View.GONE);
                    }
                    break;
                case 4://处理中
                    initToolbarMenuListener(getMenus(
                            (cancelState == 0 || cancelState == 3) && (backState == 0 || backState == 2 || backState == 3) && (overState == 0 || overState == 3),
                            (cancelState == 0 || cancelState == 3) && (backState == 0 || backState == 2 || backState == 3) && (overState == 0 || overState == 3),
                            (cancelState == 0 || cancelState == 3) && (backState == 0 || backState == 2 || backState == 3) && (overState == 0 || overState == 3) && (materielState == 0 || materielState == 2 || materielState == 3)
                    ));
                    if ((cancelState == 0 || cancelState == 3) && (backState == 0 || backState == 2 || backState == 3) && (overState == 0 || overState == 3)) {
                        ll_bottom.setVisibility(View.VISIBLE);
                        bt_right.setText("结单");
                        bt_right.setVisibility(View.VISIBLE);
                        // Finishing goes through a submit form with type "WorkSheetOver" instead
                        // of a direct state post.
                        bt_right.setOnClickListener(v -> ((SupportActivity) _mActivity).start(SubmitFragment.newInstance(fid, menuCode, "结单", "WorkSheetOver")));
                    } else {
                        ll_bottom.setVisibility(View.GONE);
                    }
                    break;
                case 5://已结单
                    initToolbarMenuListener(getMenus(false, false, false));
                    ll_bottom.setVisibility(View.GONE);
                    break;
                case 0://报事
                case 1://待派单
                case 6://已回访
                default:
                    initToolbarMenuListener(getMenus(false, false, false));
                    ll_bottom.setVisibility(View.GONE);
                    break;
            }
        }
        // The read buttons are rebound on each load so they open the application details for the
        // current fid.
        bt_cancelRead.setOnClickListener(v -> workSheetCancelRequestDetail());
        bt_backRead.setOnClickListener(v -> workSheetBackRequestDetail());
        bt_overRead.setOnClickListener(v -> workSheetOverRequestDetail());
        // Opens the material form with false where go2MaterialApply passes true; the last flag is
        // true only for the worker while the sheet is in state 4.
        bt_materielRead.setOnClickListener(v -> ((SupportActivity) _mActivity).start(MaterialApplyFragment.newInstance(fid, workSheetNum, menuCode, "物料申请", false,
                isWorker && status == 4
        )));
    }

    //设备、巡检、报修详情
    private void showOther(CollectionRecordBean detailBean) {
        // Writes every field whether or not its row is visible; only the rows revealed by
        // requestDetail's switch appear. A null detail changes nothing, and the content view that
        // requestDetail already showed keeps its old or blank text.
        if (detailBean != null) {
            tv_repair_type.setText(detailBean.getRepairTypeName());
            tv_repair_property.setText(Constant.getNameByFid(Constant.areaType, detailBean.getAreaType() + ""));
            tv_title.setText(detailBean.getTitle());
            tv_contact.setText(detailBean.getContact());
            tv_phone.setText(detailBean.getContactTelephone());
            tv_devname.setText(detailBean.getEquipmentName());
            tv_address.setText(detailBean.getAddressName());
            tv_area.setText(detailBean.getAreaName());
            tv_position.setText(detailBean.getPositionName());
            tv_community.setText(detailBean.getCommunityName());
            tv_des.setText(detailBean.getDes());
            tv_time.setText(detailBean.getCreateTime());
            status = detailBean.getState();
            Constant.setReportImageViewState(iv_status, status);
            showImg(detailBean.getAttachments());
        }
    }

    private void callPhone(String phone_num) {
        // The row becomes visible even without a number; the emptiness check is deferred to the
        // tap.
        ll_callphone.setVisibility(View.VISIBLE);
        ll_callphone.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(phone_num)) {
                TipsDialogManager.show(this, phone_num, dialog -> {
                    // ACTION_DIAL only opens the dialer with the number filled in and places no
                    // call, and it is sent only after the user confirms in the tips dialog.
                    startActivity(new Intent(
                            "android.intent.action.DIAL",
                            Uri.parse("tel:" + phone_num)
                    ));
                });
            } else {
                ToastUtils.showToast(getContext(), "暂无联系电话");
            }
        });
    }

    /**
     * After confirmation, posts the new state for the current fid as the current account. On
     * success it broadcasts EventChangeState and reloads so the buttons follow the new state.
     */
    private void requestChangeState(int state, String dealTips) {
        TipsDialogManager.show(this, dealTips, dialog -> {
            if (mPresenter != null) {
                RequestBean request = new RequestBean(null);
                request.businessParams.setMenuCode(menuCode);
                request.businessParams.setMemberFid(UserHelper.getAccountFid());
                request.businessParams.setFid(fid);
                request.businessParams.setState(state);
                showLoading("处理中…");
                mPresenter.postRequest(request, ReportService.requestWorkSheetsUpdateState, data -> {
                    EventBus.getDefault().post(new EventChangeState());
                    ptrFrameLayout.autoRefresh();
                    dismissLoading();
                });
            }
        });
    }

    private void requestAccept(int state, String dealTips) {
        // The second option maps to paid: position 0 ("无偿") sends paid false and position 1 ("有偿")
        // sends paid true, both with the given state.
        TipsDialogManager.showTowSelected(this, dealTips, "无偿", "有偿", (dialog, position) -> {
            if (mPresenter != null) {
                RequestBean request = new RequestBean(null);
                request.businessParams.setMenuCode(menuCode);
                request.businessParams.setMemberFid(UserHelper.getAccountFid());
                request.businessParams.setFid(fid);
                request.businessParams.setState(state);
                request.businessParams.setPaid(position == 1);
                showLoading("处理中…");
                // Uses the report endpoint, not the work sheet one, because acceptance changes the
                // report's state.
                mPresenter.postRequest(request, ReportService.requestReportUpdateState, data -> {
                    EventBus.getDefault().post(new EventChangeState());
                    ptrFrameLayout.autoRefresh();
                    dismissLoading();
                });
            }
        });
    }

    private void showImg(List<AttchmentVoBean> imgs) {
        // A null or empty list leaves the adapter and click listener unchanged, so pictures from
        // an earlier load can remain.
        if (imgs != null && imgs.size() != 0) {
            headAdapter.setNewData(imgs);
            // Each tap rebuilds the full URL list in adapter order and passes the tapped position,
            // so the previewer opens on the tapped picture and can page through the rest.
            headAdapter.setOnItemClickListener((adapter, view, position) -> {
                Intent intent = new Intent(_mActivity, PreviewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                final Bundle bundle = new Bundle();
                ArrayList<String> picsUrls = new ArrayList<>();
                for (int i = 0; i < imgs.size(); i++) {
                    picsUrls.add(imgs.get(i).getUrl());
                }
                bundle.putStringArrayList("picsList", picsUrls);
                intent.putExtra("pics", bundle);
                intent.putExtra("position", position);
                _mActivity.startActivity(intent);
            });
        }
    }

    private void getDepartments() {
        // Uses the staff module's request type, scoped to the current account's company code, to
        // fetch the department list.
        cn.galdetix.amain.yicommunity.main.staffs.bean.RequestBean request = new cn.galdetix.amain.yicommunity.main.staffs.bean.RequestBean("positions");
        request.businessParams.setCompanycode(UserHelper.getCompanyCode());
        request.setFengGong("No");
        showLoading();
        mPresenter.getRequest(request, StaffsManageService.requestDepartmentList, AttributeListBean.class, (BaseContract.SView<AttributeListBean>) data -> {
            if (mPresenter != null) {
                TextView textView = new TextView(getContext());
                // The picker reports its choice through the tag of the throwaway TextView it is
                // given; that tag is read as the department fid and used to load that department's
                // staff.
                dialogManager.showOption(data.getList(), textView, "部门列表", "暂没发现部门列表，请在后台配置！", false, (options1, options2, options3, v) -> {
                    String departmentFid = (String) textView.getTag();
                    getStaffs(departmentFid);
                });
            }
        });
    }

    /**
     * Second step of dispatching: loads the chosen department's staff and converts them to picker
     * options.
     */
    private void getStaffs(String departmentFid) {
        RequestBean request = new RequestBean(null);
        request.businessParams.setDepartmentFid(departmentFid);
        showLoading();
        mPresenter.getRequest(request, ReportService.requestEmpListByDeptForReport, AccountListBean.class, (BaseContract.SView<AccountListBean>) data -> {
            if (mPresenter != null) {
                TextView textView = new TextView(getContext());
                dialogManager.showOption(AccountListBean.listToAttributeList(data.getList()), textView, "部门列表", "暂没发现部门列表，请在后台配置！", false, (options1, options2, options3, v) -> {
                    // The chosen worker's fid comes back through the TextView tag, as in the
                    // department step.
                    String workerFid = (String) textView.getTag();
                    //派单
                    workSheetDistribute(departmentFid, workerFid);
                });
            }
        });
    }

    /**
     * Posts state 2 with the chosen department and worker for the current work sheet fid, then
     * reloads so the sheet shows its dispatched state.
     */
    private void workSheetDistribute(String departmentFid, String workerFid) {
        RequestBean request = new RequestBean(null);
        request.businessParams.setMenuCode(menuCode);
        request.businessParams.setMemberFid(UserHelper.getAccountFid());
        request.businessParams.setFid(fid);
        request.businessParams.setState(2);
        request.businessParams.setDepartmentFid(departmentFid);
        request.businessParams.setWorkerFid(workerFid);
        showLoading("处理中…");
        mPresenter.postRequest(request, ReportService.requestWorkSheetDistribute, data -> {
            if (TextUtils.equals(workerFid, UserHelper.getAccountFid())) {
                isSelf = true;
            }
            ptrFrameLayout.autoRefresh();
            dismissLoading();
        });
    }

    /**
     * The three read buttons differ only in endpoint. The URL is also the key that later picks
     * which application list to show.
     */
    private void workSheetBackRequestDetail() {
        workSheetOrderStateDetail(ReportService.requestWorkSheetBackDetail);
    }

    private void workSheetCancelRequestDetail() {
        workSheetOrderStateDetail(ReportService.requestWorkSheetCancelDetail);
    }

    private void workSheetOverRequestDetail() {
        workSheetOrderStateDetail(ReportService.requestWorkSheetOverDetail);
    }

    /**
     * Loads every application of one kind for the current work sheet and lists them in a dialog. A
     * response code of 204 shows the server's message instead of opening the dialog.
     */
    private void workSheetOrderStateDetail(String url) {
        RequestBean request = new RequestBean(null);
        request.businessParams.setMenuCode(menuCode);
        request.businessParams.setCommunityCode("KBSJ-agl-00005");
        request.businessParams.setWorkSheetFid(fid);
        showLoading();
        mPresenter.getRequest(request, url, WorkSheetOrderDetailBean.class, (BaseContract.SView<WorkSheetOrderDetailBean>) data -> {
            if (data.getCode() == 204) {
                ToastUtils.showToast(getContext(), data.getMsg());
            } else {
                new BaseDialogFragment()
                        .setLayoutId(R.layout.dialog_worksheet_order_list)
                        .setConvertListener((holder, dialog) -> {
                            List<WorkSheetOrderDetailBean.ApplicationBean> list = null;
                            // Chooses the list by comparing the URL with the same endpoint
                            // constants the wrappers passed. Any other URL leaves the list null.
                            if (TextUtils.equals(url, ReportService.requestWorkSheetBackDetail)) {
                                list = data.getApplicationBack();
                            } else if (TextUtils.equals(url, ReportService.requestWorkSheetCancelDetail)) {
                                list = data.getApplicationCancel();
                            } else if (TextUtils.equals(url, ReportService.requestWorkSheetOverDetail)) {
                                list = data.getApplicationOver();
                            }

                            holder.setOnClickListener(R.id.btn_cancel, v1 -> dialog.dismiss());
                            ListView mListView = holder.getView(R.id.listview);

                            View line_head = holder.getView(R.id.line_head);
                            LinearLayout ll_top_head = holder.getView(R.id.ll_top_head);
                            LinearLayout ll_bottom_head = holder.getView(R.id.ll_bottom_head);
                            TextView tv_applicant = holder.getView(R.id.tv_applicant);
                            TextView tv_applicant_bottom = holder.getView(R.id.tv_applicant_bottom);
                            TextView tv_status = holder.getView(R.id.tv_status);
                            TextView tv_status_bottom = holder.getView(R.id.tv_status_bottom);
                            WorkSheetOrderListAdapter wsolAdapter = new WorkSheetOrderListAdapter(getContext(), list, url);
                            mListView.setAdapter(wsolAdapter);

                            int floatTitleHeight = DensityUtils.dp2px(getContext(), 60);
                            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                                @Override
                                public void onScrollStateChanged(AbsListView view, int scrollState) {
                                }

                                @Override
                                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                    // Any scroll event, including the first layout pass, hides
                                    // both floating headers.
                                    ll_top_head.setVisibility(View.GONE);
                                    ll_bottom_head.setVisibility(View.GONE);
                                }
                            });

                            // Tapping a floating header selects the adapter position stored in the
                            // tag of that header's applicant text.
                            ll_top_head.setOnClickListener(v -> {
                                wsolAdapter.setSelectedPosition((Integer) tv_applicant.getTag());
                            });

                            ll_bottom_head.setOnClickListener(v -> {
                                wsolAdapter.setSelectedPosition((Integer) tv_applicant_bottom.getTag());
                            });

                            // When a row is selected, the adapter redraws and the list jumps so
                            // that row is at the top.
                            wsolAdapter.setOnClickListener(position -> {
                                wsolAdapter.notifyDataSetChanged();
                                mListView.setSelection(position);
                            });
                        })
                        .setDimAmount(0.3f)
                        .setMargin(20)
                        .setGravity(Gravity.CENTER)
                        .show(getChildFragmentManager());
            }
        });
    }
    /**
     * Single-application variant: it shows only the first application of the requested kind in a
     * head-style dialog, with the same 204 handling as workSheetOrderStateDetail.
     */
    private void workSheetOrderStateDetail2(String url) {
        RequestBean request = new RequestBean(null);
        request.businessParams.setMenuCode(menuCode);
        request.businessParams.setCommunityCode("KBSJ-agl-00005");
        request.businessParams.setWorkSheetFid(fid);
        showLoading();
        mPresenter.getRequest(request, url, WorkSheetOrderDetailBean.class, (BaseContract.SView<WorkSheetOrderDetailBean>) data -> {
            if (data.getCode() == 204) {
                ToastUtils.showToast(getContext(), data.getMsg());
            } else {
                new BaseDialogFragment()
                        .setLayoutId(R.layout.item_dialog_worksheet_order_head)
                        .setConvertListener((holder, dialog) -> {
                            // Defaults keep the dialog fillable when no application exists: state
                            // 0 and empty texts.
                            int state = 0;
                            String applicant = "";
                            String time = "";
                            String reason = "";
                            String proposal = "";
                            String remarks = "";
                            String auditor = "";
                            String auditTime = "";
                            String auditReason = "";
                            WorkSheetOrderDetailBean.ApplicationBean applicationBean = null;
                            List<String> imgs = new ArrayList<>();
                            // Back applications carry no pictures, so imgs stays an empty list for
                            // them; cancel and over applications supply their own picture URLs.
                            if (TextUtils.equals(url, ReportService.requestWorkSheetBackDetail)) {
                                if (data == null || data.getApplicationBack() == null || data.getApplicationBack().size() == 0) {
                                    applicationBean = null;
                                } else {
                                    applicationBean = data.getApplicationBack().get(0);
                                }
                            } else if (TextUtils.equals(url, ReportService.requestWorkSheetCancelDetail)) {
                                if (data == null || data.getApplicationCancel() == null || data.getApplicationCancel().size() == 0) {
                                    applicationBean = null;
                                } else {
                                    applicationBean = data.getApplicationCancel().get(0);
                                }
                                if (applicationBean != null) {
                                    imgs = applicationBean.getCancelImgStrs();
                                }
                            } else if (TextUtils.equals(url, ReportService.requestWorkSheetOverDetail)) {
                                if (data == null || data.getApplicationOver() == null || data.getApplicationOver().size() == 0) {
                                    applicationBean = null;
                                } else {
                                    applicationBean = data.getApplicationOver().get(0);
                                }
                                if (applicationBean != null) {
                                    imgs = applicationBean.getOverImgStrs();
                                }
                            }

                            if (applicationBean != null) {
                                state = applicationBean.getState();//2审核未通过，3审核通过
                                applicant = applicationBean.getApplicantName();
                                // Creation and audit times are trimmed to year through minute
                                // before display.
                                time = StringUtils.substringYMDHM(applicationBean.getCreateTime());
                                reason = applicationBean.getReason();//申请原因
                                proposal = applicationBean.getProposal();//处理意见
                                remarks = applicationBean.getRemarks();//备注
                                auditor = applicationBean.getAuditor();//审核人
                                auditTime = StringUtils.substringYMDHM(applicationBean.getAuditTime());//审核时间
                                auditReason = applicationBean.getAuditReason();//审核意见
                            }

                            TextView tv_status = holder.getView(R.id.tv_status);
                            Constant.setExamineState(tv_status, tv_status, state);
                            holder.setText(R.id.tv_applicant, applicant + "    " + time)
                                    .setText(R.id.tv_describe, reason)
                                    .setText(R.id.tv_proposal, proposal)
                                    .setText(R.id.tv_remarks, remarks)
                                    .setOnClickListener(R.id.btn_cancel, v1 -> dialog.dismiss())
                            ;

                            // Audit rows appear only for state 2 or 3, and the audit reason row
                            // also needs a non-empty reason.
                            if (state == 2 || state == 3) {
                                holder.setText(R.id.tv_auditor, auditor + "    " + auditTime)
                                        .setText(R.id.tv_audit_reason, auditReason)
                                        .setVisible(R.id.ll_auditor, true)
                                        .setVisible(R.id.ll_audit_reason, !TextUtils.isEmpty(auditReason))
                                ;
                            } else {
                                holder.setVisible(R.id.ll_auditor, false)
                                        .setVisible(R.id.ll_audit_reason, false)
                                ;
                            }

                            LinearLayout ll_proposal = holder.getView(R.id.ll_proposal);
                            // The handling-opinion row is hidden when it has no text.
                            if (TextUtils.isEmpty(proposal)) {
                                ll_proposal.setVisibility(View.GONE);
                            } else {
                                ll_proposal.setVisibility(View.VISIBLE);
                            }

                            RecyclerView recyclerview = holder.getView(R.id.recyclerview);
                            // Back applications hide the picture grid; the other kinds show it in
                            // three non-scrolling columns.
                            if (TextUtils.equals(url, ReportService.requestWorkSheetBackDetail)) {
                                recyclerview.setVisibility(View.GONE);
                            } else {
                                recyclerview.setVisibility(View.VISIBLE);
                                recyclerview.setLayoutManager(new GridLayoutManager(_mActivity, 3) {
                                    @Override
                                    public boolean canScrollVertically() {
                                        return false;
                                    }
                                });
                                WorkSheetOrderPicRVAdapter adapter = new WorkSheetOrderPicRVAdapter(imgs);
                                recyclerview.setAdapter(adapter);
                                adapter.setOnItemClickListener((adapter1, view, position) -> {
                                    Intent intent = new Intent(_mActivity, PreviewActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    final Bundle bundle = new Bundle();
                                    // The previewer receives the adapter's own data list as the
                                    // picture URLs, opened at the tapped position.
                                    bundle.putStringArrayList("picsList", (ArrayList<String>) adapter1.getData());
                                    intent.putExtra("pics", bundle);
                                    intent.putExtra("position", position);
                                    _mActivity.startActivity(intent);
                                });
                            }

                        })
                        .setDimAmount(0.3f)
                        .setMargin(25)
                        .setGravity(Gravity.CENTER)
                        .show(getChildFragmentManager());
            }
        });
    }

    /**
     * Rebuilds the toolbar menu right after an application is submitted, without waiting for a
     * reload. All four states start at 0 and only the submitted kind becomes 1. A material
     * application hides just the material entry, any of the other three kinds hides all entries,
     * and an event of another type shows all three. Only a work sheet's detail has these entries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRecordAdd event) {
        if (!TextUtils.equals(menuCode, "workSheet")) {
            return;
        }
        // These are local values, not the states from the last response, so the rebuilt menu
        // reflects only the submitted application until the next reload replaces it.
        int cancelState = 0;
        int backState = 0;
        int overState = 0;
        int materielState = 0;

        if (TextUtils.equals(event.type, ReportService.requestWorkSheetOver)
                || TextUtils.equals(event.type, ReportService.requestWorkSheetCancel)
                || TextUtils.equals(event.type, ReportService.requestWorkSheetBack)
                || TextUtils.equals(event.type, "https://m.service.example/material/api/ygj/v2/equipment/applyForm/create")
        ) {
            if (TextUtils.equals(event.type, ReportService.requestWorkSheetOver)) {
                // Finishing also hides the bottom bar, so "结单" cannot be tapped again before the
                // reload.
                ll_bottom.setVisibility(View.GONE);
                overState = 1;
            } else if (TextUtils.equals(event.type, ReportService.requestWorkSheetCancel)) {
                cancelState = 1;
            } else if (TextUtils.equals(event.type, ReportService.requestWorkSheetBack)) {
                backState = 1;
            } else if (TextUtils.equals(event.type, "https://m.service.example/material/api/ygj/v2/equipment/applyForm/create")) {
                materielState = 1;
            }
        }

        // The locals are only 0 or 1 here. Example: a material event sets materielState to 1,
        // giving (true, true, false), which keeps the cancel and back entries and hides
        // bt_materielRequest.
        initToolbarMenuListener(getMenus(
                (cancelState == 0 || cancelState == 3) && (backState == 0 || backState == 3) && (overState == 0 || overState == 3),
                (cancelState == 0 || cancelState == 3) && (backState == 0 || backState == 3) && (overState == 0 || overState == 3),
                (cancelState == 0 || cancelState == 3) && (backState == 0 || backState == 3) && (overState == 0 || overState == 3) && (materielState == 0 || materielState == 3)
        ));
    }

    /**
     * Lets the first visibility pass without a reload; every later return, such as coming back
     * from SubmitFragment or MaterialApplyFragment, reloads the detail.
     */
    boolean isFirst = true;

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (!isFirst) {
            ptrFrameLayout.autoRefresh();
        }
        isFirst = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so no events reach this fragment after its
        // view is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
