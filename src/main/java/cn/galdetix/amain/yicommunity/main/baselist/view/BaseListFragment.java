/*
 * Shows one paged, filterable record list whose request address, filter fields, item tap targets
 * and add button all depend on the menu code given at creation. Setup runs in two steps:
 * onCreateView binds views, hands the code to the tab and side-slip filter managers and registers
 * for bus events, then onViewCreated builds the toolbar, adapter, state views, listeners and
 * pull-to-refresh. Every refresh or load-more goes through requestList, which copies the side-slip
 * filter manager's current fields into a RequestBean, sends it through the presenter and, on
 * success, stores the permission flags returned with the data. Those flags decide whether the
 * filter menu, add button, opening items and deleting are allowed, and bus events for added
 * records or changed state trigger a reload from the first page.
 */
package cn.galdetix.amain.yicommunity.main.baselist.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.DialogManager;
import cn.galdetix.amain.yicommunity.common.TipsDialogManager;
import cn.galdetix.amain.yicommunity.event.EventChangeState;
import cn.galdetix.amain.yicommunity.event.EventRecordAdd;
import cn.galdetix.amain.yicommunity.main.attendance.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.attendance.model.AttendanceService;
import cn.galdetix.amain.yicommunity.main.basedetail.view.BaseDetailFragment;
import cn.galdetix.amain.yicommunity.main.baselist.bean.BaseListBean;
import cn.galdetix.amain.yicommunity.main.baselist.bean.CollectionRecordBean;
import cn.galdetix.amain.yicommunity.main.check.model.CheckService;
import cn.galdetix.amain.yicommunity.main.check.view.CheckProblemAddFragment;
import cn.galdetix.amain.yicommunity.main.devdamage.model.DevDamageService;
import cn.galdetix.amain.yicommunity.main.devdamage.view.DevDamageAddFragment;
import cn.galdetix.amain.yicommunity.main.devmaintenance.view.DevMaintenanceDetailFragment;
import cn.galdetix.amain.yicommunity.main.inspection.bean.TaskInfoRespBean;
import cn.galdetix.amain.yicommunity.main.patrol.model.PatrolService;
import cn.galdetix.amain.yicommunity.main.patrol.view.PatrolPointFragment;
import cn.galdetix.amain.yicommunity.main.repair.model.RepairService;
import cn.galdetix.amain.yicommunity.main.repair.view.RepairAddFragment;
import cn.galdetix.amain.yicommunity.main.report.model.ReportService;
import cn.galdetix.statemanager.StateManager;

import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrFrameLayout;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通用列表，按 code 区分功能
 */
public class BaseListFragment extends BaseFragment<BasePresenter> {

    private TextView toolbarTitle;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private StateManager mStateManager;
    private BaseListRVAdapter adapter;

    public PtrFrameLayout ptrFrameLayout;

    private ImageView toolbar_menu;
    private TextView tv_filter_condition;
    private Button bt_add;

    /**
     * code，区分功能。
     * title：界面标题。
     */
    private String code;
    private String title;
    private TaskInfoRespBean.TaskBean taskBean;

    /**
     * Handed to the tab filter manager in onCreateView together with the code.
     */
    private DialogManager dialogManager = new DialogManager();
    /**
     * Holds the filter values that requestList copies into each request; it is set up with the
     * code in onCreateView and opened from the toolbar menu.
     */
    private SideslipFilterManager sideslipFilterManager = new SideslipFilterManager();
    private TabFilterManager tabFilterManager = new TabFilterManager();

    /**
     * Read only for the checkByMember list, where it picks between a null member fid and the
     * current account's fid; it is also kept in the arguments so it survives re-creation.
     */
    private boolean isCheckManger = false;

    /**
     * These permission flags all start false and are overwritten on every successful list
     * response, so until the first response arrives an item tap shows the no-permission toast and
     * delete is refused.
     */
    private boolean check = false;   //显示筛选
    private boolean create = false;  //显示添加按钮
    private boolean read = false;    //可以操作点击条目
    private boolean readImg = false; //读取图片权限

    private boolean delete = false;  //删除权限

    /**
     * Set from the response's isManger power on every successful request.
     */
    public boolean isManger = false;


    /**
     * Sets the fields directly and also copies code and title into the arguments, because onCreate
     * reads them back from there, which keeps them when the system rebuilds the fragment through
     * its no-argument constructor.
     */
    public static BaseListFragment newInstance(String code, String title) {
        BaseListFragment fragment = new BaseListFragment();
        fragment.code = code;
        fragment.title = title;
        Bundle args = new Bundle();
        args.putString("code", code);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The checkByMember code calls methods on taskBean in requestList and when showing the add
     * button, so that list must be created through this overload; the task travels in the
     * arguments as Gson JSON and isCheckManger as a boolean.
     */
    public static BaseListFragment newInstance(String code, String title, TaskInfoRespBean.TaskBean taskBean, boolean isCheckManger) {
        BaseListFragment fragment = new BaseListFragment();
        fragment.code = code;
        fragment.title = title;
        fragment.taskBean = taskBean;
        fragment.isCheckManger = isCheckManger;
        Bundle args = new Bundle();
        args.putString("code", code);
        args.putString("title", title);
        args.putBoolean("isCheckManger", isCheckManger);
        args.putString("taskBean", new Gson().toJson(taskBean));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Argument values replace the fields; with the first overload the isCheckManger key is
        // absent, so getBoolean yields false.
        Bundle args = getArguments();
        if (args != null) {
            code = args.getString("code");
            title = args.getString("title");
            isCheckManger = args.getBoolean("isCheckManger");
            // rebuilt by the system (no-argument constructor): the task comes back from the arguments
            if (savedInstanceState != null) {
                // On a first creation the task set by newInstance is left in place instead of
                // being replaced by a parsed copy.
                taskBean = new Gson().fromJson(args.getString("taskBean"), TaskInfoRespBean.TaskBean.class);
            }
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
        // Only binds views here; the adapter and listeners are attached in onViewCreated once
        // these references exist.
        View view = inflater.inflate(R.layout.fragment_base_list, container, false);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar_menu = (ImageView) view.findViewById(R.id.toolbar_menu);
        tv_filter_condition = (TextView) view.findViewById(R.id.tv_filter_condition);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ptrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptrFrameLayout);
        bt_add = (Button) view.findViewById(R.id.bt_add);
        // The tab filter manager receives the layout, the code and this fragment's dialogManager.
        tabFilterManager.initView(view, code, dialogManager);

        // Prepares the side-slip filter for this code before any request reads its fields.
        sideslipFilterManager.init(code);

        // Registered here and unregistered in onDestroyView, so the onEvent handlers, which touch
        // views, run only while the view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initData creates the adapter that initListener attaches listeners to, and
        // mStateManager must exist before any request result is reported into it.
        initToolbar();
        initData();
        initStateManager();
        initListener();
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");
        toolbarTitle.setText(title);
        // The menu icon opens the side-slip filter; whether it is visible is decided later by the
        // check power in requestList.
        toolbar_menu.setImageResource(R.drawable.ic_menu_filtrate);

        toolbar_menu.setOnClickListener(v -> {
            sideslipFilterManager.Show(this);
        });
    }

    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setBackgroundColor(this.getContext().getResources().getColor(R.color.base_grey));
        // The adapter is built with the same code as this list.
        adapter = new BaseListRVAdapter(code);
        adapter.setEnableLoadMore(true);
        // Load-more advances the page counter before requesting; onRefresh resets it to 0, so a
        // refresh followed by two load-mores requests pages 0, 1 and 2.
        adapter.setOnLoadMoreListener(() -> {
            pageNum++;
            requestList();
        }, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    private void initStateManager() {
        // Both the error view and the empty view retry by starting the pull-to-refresh.
        mStateManager = StateManager.builder(_mActivity)
                .setContent(recyclerView)
                .setEmptyView(R.layout.layout_state_empty)
                .setErrorView(R.layout.layout_state_error)
                .setErrorOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .setEmptyOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .build();
    }

    private void initListener() {
        // A long press on the item row acts only for the workSheet list: the sheet number is
        // copied to the clipboard and shown in a one-button dialog; returning false leaves the
        // event unconsumed.
        adapter.setOnItemChildLongClickListener((baseAdapter, view, position) -> {
            if (view.getId() == R.id.ll_click) {
                switch (code) {
                    case "workSheet":
                        // Items are cast to CollectionRecordBean here and in the click handler
                        // below, so this adapter's data must hold that type.
                        String num = ((CollectionRecordBean) baseAdapter.getData().get(position)).getNumber();
                        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("Label", num);
                        cm.setPrimaryClip(mClipData);
                        TipsDialogManager.showOneBtn(this, "已复制工单号：" + num, null);
                        break;
                    default:

                        break;
                }
            }

            return false;
        });
        adapter.setOnItemChildClickListener((baseAdapter, view, position) -> {
            CollectionRecordBean collection = (CollectionRecordBean) baseAdapter.getData().get(position);

            if (view.getId() == R.id.ll_click) {
                // Each case opens a screen only when the read power from the latest response is
                // true and otherwise shows the same no-permission toast; codes with no case, such
                // as the attendance and statistics lists, ignore the tap.
                switch (code) {
                    case "xungengjilu"://巡更记录
                        // The patrol point screen is given the route name, route fid, employee fid
                        // and time of the record rather than a single fid.
                        if (read) {
                            ((SupportActivity) _mActivity).start(PatrolPointFragment.newInstance(code, collection.getPatrolRouteName()
                                    , collection.getPatrolRouteFid(), collection.getEmployeeFid(), collection.getTime()));
                        } else {
                            ToastUtils.showToast(getContext(), "您没有操作权限，请与管理员联系，开通权限！");
                        }
                        break;
                    case "shebeiweixiu":    //设备维修
                        if (read) {
                            ((SupportActivity) _mActivity).start(DevMaintenanceDetailFragment.newInstance(code, collection.getFid()));
                        } else {
                            ToastUtils.showToast(getContext(), "您没有操作权限，请与管理员联系，开通权限！");
                        }
                        break;
                    case "equipmentApply":  //设备上报 点击item
                        // Five codes open the same BaseDetailFragment, each passing the record fid
                        // together with its own code.
                        if (read) {
                            ((SupportActivity) _mActivity).start(BaseDetailFragment.newInstance(collection.getFid(), code));
                        } else {
                            ToastUtils.showToast(getContext(), "您没有操作权限，请与管理员联系，开通权限！");
                        }
                        break;
                    case "repairApply": //一网报修 点击item
                        if (read) {
                            ((SupportActivity) _mActivity).start(BaseDetailFragment.newInstance(collection.getFid(), code));
                        } else {
                            ToastUtils.showToast(getContext(), "您没有操作权限，请与管理员联系，开通权限！");
                        }
                        break;
                    case "checkByMember":
                        if (read) {
                            ((SupportActivity) _mActivity).start(BaseDetailFragment.newInstance(collection.getFid(), code));
                        } else {
                            ToastUtils.showToast(getContext(), "您没有操作权限，请与管理员联系，开通权限！");
                        }
                        break;
                    case "report": //一网通报 点击item
                        if (read) {
                            ((SupportActivity) _mActivity).start(BaseDetailFragment.newInstance(collection.getFid(), code));
                        } else {
                            ToastUtils.showToast(getContext(), "您没有操作权限，请与管理员联系，开通权限！");
                        }
                        break;
                    case "workSheet":
                        if (read) {
                            ((SupportActivity) _mActivity).start(BaseDetailFragment.newInstance(collection.getFid(), code));
                        } else {
                            ToastUtils.showToast(getContext(), "您没有操作权限，请与管理员联系，开通权限！");
                        }
                        break;
                }
            } else if (view.getId() == R.id.tv_delete) {
                //只有设备维修列表可以删除
                if (TextUtils.equals(code, "shebeiweixiu")) {
                    // deleteItem checks the delete power and the login state itself before
                    // anything is sent.
                    deleteItem(collection, position);
                }
            }
        });
        // Hidden until a successful response shows it, so the add action cannot be reached before
        // the create power is known.
        bt_add.setVisibility(View.GONE);
        bt_add.setOnClickListener(v -> {
            // Both equipment codes open the same add screen with their own code; checkByMember
            // also passes the task bean.
            switch (code) {
                case "shebeiweixiu":    //添加维修记录
                    ((SupportActivity) _mActivity).start(DevDamageAddFragment.newInstance(code));
                    break;
                case "equipmentApply":  //新增设备损坏
                    ((SupportActivity) _mActivity).start(DevDamageAddFragment.newInstance(code));
                    break;
                case "repairApply": //新增报修记录
                    ((SupportActivity) _mActivity).start(RepairAddFragment.newInstance(code));
                    break;
                case "checkByMember": //新增查验问题
                    ((SupportActivity) _mActivity).start(CheckProblemAddFragment.newInstance(code, taskBean));
                    break;
            }
        });
    }

    public void deleteItem(CollectionRecordBean bean, int position) {
        // A user without the delete power gets the toast before the login check, and nothing
        // happens when isLogined is false.
        if (!delete) {
            ToastUtils.showToast(getContext(), "您没有操作权限，请与管理员联系，开通权限！");
            return;
        }
        if (isLogined()) {
            // The request is built only after the user confirms in the dialog.
            TipsDialogManager.show(this, "确定删除吗？", dialog -> {
                if (mPresenter != null) {
                    RequestBean request = new RequestBean(null);
                    request.businessParams.setMenuCode(code);
                    // Only this record's fid is sent, with the menu code as in the list request.
                    request.businessParams.setFids(bean.getFid());
                    showLoading("正在删除…");
                    // On success the row is removed locally rather than reloading; the size check
                    // skips removal when the list has shrunk since the tap, e.g. 2 items left and
                    // a tapped position of 2.
                    mPresenter.deleteRequest(request, "https://m.service.example/equipment/api/ygj/v2/equipment/repair/delete", data -> {
                        if (adapter.getData().size() > position){
                            adapter.remove(position);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // Back to the first page, numbered 0; load-more counts up from here.
        pageNum = 0;
        requestList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRecordAdd event) {
        // Delivered on the main thread because it shows loading and then reloads from page 0.
        showLoading();
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventChangeState event) {
        // Same full reload as for a new record, used when a record's state changes.
        showLoading();
        onRefresh();
    }

    private void requestList() {
        if (mPresenter != null) {
            // The filter-condition text is refreshed first so it matches the values this request
            // sends.
            sideslipFilterManager.showFilterCondition(tv_filter_condition);
            RequestBean request = new RequestBean(null);
            request.businessParams.setMenuCode(code);
            //通用筛选参数
            request.businessParams.setStartTime(sideslipFilterManager.startTime);
            request.businessParams.setEndTime(sideslipFilterManager.endTime);
            // These common fields are set for every code; some cases below overwrite them, e.g.
            // workSheet clears both times to null.
            request.businessParams.setSettingCardStateCodes(sideslipFilterManager.attendanceState);
            request.businessParams.setSettingCardTypeCodes(sideslipFilterManager.attendanceType);

            String url;
            // Each case picks the URL and adds its own filter fields; the four attendance and
            // patrol cases also send FengGong "No".
            switch (code) {
                case "kaoqindakajilu":
                    request.setFengGong("No");
                    url = AttendanceService.requestClockInRecord;
                    request.businessParams.setCompanyFids(sideslipFilterManager.companyFids);
                    request.businessParams.setDepartmentFids(sideslipFilterManager.departmentFids);
                    request.businessParams.setEmployeeFids(sideslipFilterManager.employeeFids);
                    break;
                case "kaoqingtongji":
                    request.setFengGong("No");
                    url = AttendanceService.requestClockInStatistics;
                    request.businessParams.setCompanyFids(sideslipFilterManager.companyFids);
                    request.businessParams.setDepartmentFids(sideslipFilterManager.departmentFids);
                    request.businessParams.setEmployeeFids(sideslipFilterManager.employeeFids);
                    break;
                case "xungengjilu":
                    request.setFengGong("No");
                    url = PatrolService.requestClockInRecord;
                    // The patrol record list sends the same filter ids under list-named fields
                    // instead of the fid fields the attendance cases use.
                    request.businessParams.setCompanyCodeList(sideslipFilterManager.companyFids);
                    request.businessParams.setDepartmentFidList(sideslipFilterManager.departmentFids);
                    request.businessParams.setEmployeeFidList(sideslipFilterManager.employeeFids);
                    break;
                case "xungengtongji":
                    request.setFengGong("No");
                    url = PatrolService.requestClockInStatistics;
                    request.businessParams.setCompanyFids(sideslipFilterManager.companyFids);
                    request.businessParams.setDepartmentFids(sideslipFilterManager.departmentFids);
                    // Patrol statistics sends the employee filter through setEmpFids.
                    request.businessParams.setEmpFids(sideslipFilterManager.employeeFids);
                    break;
                case "shebeiweixiu": //设备维修记录
                    url = "https://m.service.example/equipment/api/ygj/v2/equipment/repair/list";
                    request.businessParams.setCommunityCode(sideslipFilterManager.communityCode);
                    request.businessParams.setRepairTimeStart(sideslipFilterManager.repairStartTime);
                    request.businessParams.setRepairTimeEnd(sideslipFilterManager.repairEndTime);
                    // The repair list also sends the common start and end time as create-time
                    // bounds, next to its own repair-time bounds.
                    request.businessParams.setCreateTimeStart(sideslipFilterManager.startTime);
                    request.businessParams.setCreateTimeEnd(sideslipFilterManager.endTime);
                    request.businessParams.setName(sideslipFilterManager.nameDevice);
                    request.businessParams.setRepairer(sideslipFilterManager.repairer);
                    break;
                case "equipmentApply": //设备上报
                    url = DevDamageService.requestDevDamageList;
                    request.businessParams.setCommunityCode(sideslipFilterManager.communityCode);
                    request.businessParams.setMemberFid(UserHelper.getAccountFid());
                    request.businessParams.setStartTime(sideslipFilterManager.startTime);
                    request.businessParams.setEndTime(sideslipFilterManager.endTime);
                    request.businessParams.setEquipmentName(sideslipFilterManager.devdamageDevName);
                    request.businessParams.setState(sideslipFilterManager.reportState);
                    break;
                case "repairApply":
                    url = RepairService.requestRepairList;
                    request.businessParams.setCommunityCode(sideslipFilterManager.communityCode);
                    // Member type is fixed at 2 for the repair list.
                    request.businessParams.setMemberType(2);
                    request.businessParams.setMemberFid(UserHelper.getAccountFid());
                    request.businessParams.setStartTime(sideslipFilterManager.startTime);
                    request.businessParams.setEndTime(sideslipFilterManager.endTime);
                    request.businessParams.setState(sideslipFilterManager.reportState);
                    request.businessParams.setAreaType(sideslipFilterManager.areaType);
                    break;
                case "checkByMember":
                    url = CheckService.requestCheckProblemListByAccountId;
                    // Managers send a null member fid and everyone else the current account fid;
                    // both are limited to this task's fid.
                    if (isCheckManger) {
                        request.businessParams.setMemberFid(null);
                    } else {
                        request.businessParams.setMemberFid(UserHelper.getAccountFid());
                    }
                    request.businessParams.setCheckTaskFid(taskBean.getFid());
                    request.businessParams.setStartTime(sideslipFilterManager.startTime);
                    request.businessParams.setEndTime(sideslipFilterManager.endTime);
                    request.businessParams.setState(sideslipFilterManager.reportState);
                    request.businessParams.setAreaType(sideslipFilterManager.areaType);
                    break;
                case "report":
                    url = ReportService.requestReportList;
                    // When no community filter was chosen, the user's own community list is sent
                    // instead.
                    request.businessParams.setCommunityList(sideslipFilterManager.communityCodes == null ? UserHelper.getCommunityCodeList() : sideslipFilterManager.communityCodes);
                    request.businessParams.setMemberFid(UserHelper.getAccountFid());
                    request.businessParams.setStartTime(sideslipFilterManager.startTime);
                    request.businessParams.setEndTime(sideslipFilterManager.endTime);
                    request.businessParams.setState(sideslipFilterManager.reportState);
                    request.businessParams.setType(sideslipFilterManager.reportType);
                    request.businessParams.setOrigin(sideslipFilterManager.reportOrigin);
                    break;
                case "workSheet":
                    url = ReportService.requestWorkSheetList;
                    request.businessParams.setWorkAccountFid(UserHelper.getAccountFid());
                    // Work sheets ignore the common time filter: both bounds are cleared to null.
                    request.businessParams.setStartTime(null);
                    request.businessParams.setEndTime(null);
                    request.businessParams.setNumber(sideslipFilterManager.workSheetNumber);
                    request.businessParams.setPaid(sideslipFilterManager.workSheetIsPaid);
                    request.businessParams.setState(sideslipFilterManager.workSheetState);
                    break;
                default:
                    // An unknown code shows a toast, switches to the error state and returns
                    // before any request is sent.
                    ToastUtils.showToast(getContext(), "没有对应的 menuCode");
                    setStateError(mStateManager);
                    return;
            }
            // Page info uses the counter as left by onRefresh (0) or by load-more.
            request.setPageInfo(new BaseRequestBean.PageInfoBean(pageNum, pageSize));

            //通用数据返回参数
            mPresenter.getRequest(request, url, BaseListBean.class, new BaseContract.SView<BaseListBean>() {
                @Override
                public void success(@NonNull BaseListBean data) {
                    // Each power is cast straight to boolean, so every response for these lists
                    // must carry all six keys.
                    check = (boolean) data.getPower("check");//显示筛选
                    create = (boolean) data.getPower("create");//显示添加按钮
                    read = (boolean) data.getPower("read");//可以操作点击条目
                    readImg = (boolean) data.getPower("readImg");

                    isManger = (boolean) data.getPower("isManger");
                    delete = (boolean) data.getPower("delete");


                    if (check) {
                        toolbar_menu.setVisibility(View.VISIBLE);
                    } else {
                        toolbar_menu.setVisibility(View.GONE);
                    }

                    // The button shows only when create is true and the code is one of the four
                    // that have an add screen; for example, report with create true still hides
                    // it.
                    if (!create || !(TextUtils.equals(code, "shebeiweixiu") || TextUtils.equals(code, "equipmentApply") || TextUtils.equals(code, "repairApply") || TextUtils.equals(code, "checkByMember"))) {
                        bt_add.setVisibility(View.GONE);
                    } else {

                        bt_add.setVisibility(View.VISIBLE);
                        switch (code) {
                            case "shebeiweixiu": //添加维修记录
                                bt_add.setText("添加维修记录");
                                break;
                            case "equipmentApply": //新增设备损坏
                                bt_add.setText("新增设备损坏记录");
                                break;
                            case "repairApply": //新增报修记录
                                bt_add.setText("新增报修记录");
                                break;
                            case "checkByMember": //新增查验问题
                                bt_add.setText("新增查验问题");
                                // A check task with status 2, 3 or 4 gets no add button even with
                                // the create power.
                                if (taskBean.getTaskStatus() == 2 || taskBean.getTaskStatus() == 3 || taskBean.getTaskStatus() == 4) {
                                    bt_add.setVisibility(View.GONE);
                                }
                                break;
                        }
                    }
                    // Patrol statistics and work sheets take their rows from their own fields of
                    // the response; every other code uses getList.
                    if (TextUtils.equals(code, "xungengtongji")) {
                        showList(data.getAllPatrolRecordVo(), mStateManager, recyclerView, adapter);
                    } else if (TextUtils.equals(code, "workSheet")) {
                        showList(data.getWorkSheets(), mStateManager, recyclerView, adapter);
                    } else {
                        showList(data.getList(), mStateManager, recyclerView, adapter);
                    }
                }
            }, throwable -> showListError(mStateManager, adapter, throwable));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
