/*
 * Shows one category of messages as a paged, pull-to-refresh list and opens the matching detail
 * screen when a row is tapped. The category bean passed to newInstance supplies the title and the
 * menu code sent with each request, and its msgType picks the list and delete endpoints. Each list
 * response also sets the read and delete permission flags that gate row taps and deletion. Reading
 * a row updates it in place through the adapter, while deleting one also reloads the list and
 * posts EventUnread. EventLogin events are received between onViewCreated and onDestroyView.
 */
package cn.galdetix.amain.yicommunity.main.message.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.utils.AESUtils2;
import cn.galdetix.abase.utils.DensityUtils;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.TipsDialogManager;
import cn.galdetix.amain.yicommunity.event.EventLogin;
import cn.galdetix.amain.yicommunity.event.EventUnread;
import cn.galdetix.amain.yicommunity.main.basedetail.view.BaseDetailFragment;
import cn.galdetix.amain.yicommunity.main.bill.view.PropertyPayedDetailFragment;
import cn.galdetix.amain.yicommunity.main.household.view.HouseholdExamineFragment;
import cn.galdetix.amain.yicommunity.main.inspection.bean.TaskListRespBean;
import cn.galdetix.amain.yicommunity.main.inspection.view.InspectionDetailsFragment;
import cn.galdetix.amain.yicommunity.main.message.bean.MessageIndexBean;
import cn.galdetix.amain.yicommunity.main.message.bean.MessageListBean;
import cn.galdetix.amain.yicommunity.main.message.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.message.model.MessageService;
import cn.galdetix.amain.yicommunity.main.propery.view.ArticlesReleaseDetailFragment;
import cn.galdetix.amain.yicommunity.main.propery.view.CarCardDetailFragment;
import cn.galdetix.amain.yicommunity.main.quality.view.IntoQuality;
import cn.galdetix.amain.yicommunity.main.report.model.ReportService;
import cn.galdetix.statemanager.StateManager;

import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrFrameLayout;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageListFragment extends BaseFragment<BasePresenter> {

    public static final String TAG = MessageListFragment.class.getSimpleName();

    /**
     * 业主认证申请
     */
    public static final String CHECK_IN_APPLY_OWNER = "check_in_apply_owner";

    /**
     * 家庭成员认证申请
     */
    public static final String CHECK_IN_APPLY_MEMBER = "check_in_apply_member";

    /**
     * 租户认证申请
     */
    public static final String CHECK_IN_APPLY_RENTER = "check_in_apply_renter";

    /**
     * 物业账单支付成功通知
     */
    public static final String PROPERTY_BILL_PAID_NOTICE = "property_bill_paid_notice";

    /**
     * 物业报修申请
     */
    public static final String PROPERTY_REPAIR_APPLY = "property_repair_apply";

    /**
     * 物业投诉通知
     */
    public static final String PROPERTY_COMPLAINT_NOTICE = "property_complaint_notice";

    /**
     * 设备报警通知
     */
    public static final String DEVICE_SH_ALARM_NOTICE = "device_sh_alarm_notice";

    /**
     * 门禁报警通知
     */
    public static final String DEVICE_ACS_ALARM_NOTICE = "device_acs_alarm_notice";

    /**
     * 物品发布申请
     */
    public static final String PROPERTY_RELEASE_APPLY = "property_release_apply";

    /**
     * 门禁离线通知
     */
    public static final String DEVICE_ACS_OFFLINE_NOTICE = "device_acs_offline_notice";

    /**
     * 停车场离线通知
     */
    public static final String DEVICE_PARK_OFFLINE_NOTICE = "device_park_offline_notice";

    /**
     * 车卡申请
     */
    public static final String PARK_CARD_APPLY = "park_card_apply";

    /**
     * 车卡缴费通知
     */
    public static final String PARK_CARD_RECHARGE_NOTICE = "park_card_recharge_notice";

    /**
     * 巡查任务新增通知
     */
    public static final String CHECK_NOTICE = "u_check_task_new";

    /**
     * 巡查申请状态更新通知
     */
    public static final String CHECK_UPDATE_STATE = "u_status_update_check";

    /**
     * Further subMsgType values. The first three open BaseDetailFragment with report-style
     * reading, and QUALITY_NOTICE starts the quality flow. The adapter has no case for any of
     * these four, so they get its default icon and default colouring.
     */
    public static final String APPLICATION_UPDATE_WORK_SHEET = "u_apply_new_worksheet";
    public static final String EQUIPMENT_UPDATE_STATE = "u_status_update_device_damage";
    public static final String WORK_SHEETS_UPDATE_STATE = "u_status_update_worksheet";
    public static final String QUALITY_NOTICE = "u_quality_inspection_task_new";

    public static final String CODE_CHECK_PROBLEM = "Check_Apply_Msg";
    public static final String CODE_COMPLAINT = "tousu";
    public static final String CODE_DEVICE_DAMAGE = "Equipment_Msg";
    public static final String CODE_DEVICE_SH_ALARM = "baojin";
    public static final String CODE_REPAIR_NEW = "baoxiu";
    public static final String CODE_WORK_SHEET = "Work_Sheets_Msg";

    public static final String MSG_DETAIL_MENU_CODE_DEVICE_ACS_ALARM = "Device_Alarm_Msg";
    public static final String MSG_DETAIL_MENU_CODE_DEVICE_OFFLINE = "Device_Offline_Msg";
    public static final String MSG_DETAIL_MENU_CODE_INHABITANT_CHECK_IN = "household";
    public static final String MSG_DETAIL_MENU_CODE_PARK_CARD_APPLY = "carcardmanage";
    public static final String MSG_DETAIL_MENU_CODE_PARK_CARD_RECHARGE = "Park_Card_Recharge_Msg";
    public static final String MSG_DETAIL_MENU_CODE_PROPERTY_BILL = "zhangdan";
    public static final String MSG_DETAIL_MENU_CODE_PROPERTY_RELEASE = "wupin";

    private RecyclerView recyclerView;
    private PtrFrameLayout ptrFrameLayout;
    private MessageListRVAdapter adapter;

    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView toolbar_menu;

    private int removePosition = -1;

    /**
     * Swaps the recycler view for the empty or error layout. It is built in initStateManager and
     * handed to showList and showListError.
     */
    private StateManager mStateManager;
    /**
     * The category being listed. newInstance sets it directly, and after the system recreates the
     * fragment it is parsed back from the JSON argument in onCreate. Every request reads its menu
     * code and msgType.
     */
    public MessageIndexBean.DataBean msgTypeBean;

    /**
     * Stores the bean twice: in the field, for immediate use, and as JSON in the arguments. Only
     * the arguments survive when the system recreates the fragment.
     */
    public static MessageListFragment newInstance(MessageIndexBean.DataBean msgTypeBean) {
        AESUtils2.test();
        MessageListFragment fragment = new MessageListFragment();
        fragment.msgTypeBean = msgTypeBean;
        Bundle args = new Bundle();
        args.putString("msgTypeBean", new Gson().toJson(msgTypeBean));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rebuilt by the system (no-argument constructor): the values come back from the arguments
        Bundle args = getArguments();
        // A fresh instance already has the field from newInstance, so parsing runs only when there
        // is saved state to restore from.
        if (savedInstanceState != null && args != null) {
            msgTypeBean = new Gson().fromJson(args.getString("msgTypeBean"), MessageIndexBean.DataBean.class);
        }
    }

    /**
     * A plain BasePresenter is enough because every request here goes through its generic get,
     * put, post or delete calls with an explicit URL.
     */
    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout supplies the toolbar with its title and menu icon, plus the pull-to-refresh
        // frame around the recycler view. The view is returned through attachToSwipeBack.
        View view = inflater.inflate(R.layout.fragment_recyclerview_iv_menu, container, false);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar_menu = (ImageView) view.findViewById(R.id.toolbar_menu);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ptrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptrFrameLayout);
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with unregister in onDestroyView, so each new view registers once and login
        // events arrive only while a view exists.
        EventBus.getDefault().register(this);
        initToolbar();
        // initData creates the adapter, so it has to run before initListener, which attaches the
        // child click listener to that adapter.
        initData();
        initStateManager();
        initListener();
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    /**
     * Lets onSupportVisible skip the very first visibility callback and refresh on every later
     * one.
     */
    boolean isFirst = true;

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");
        toolbarTitle.setText(msgTypeBean.getName());
        // Tapping the title jumps back to the first row.
        toolbarTitle.setOnClickListener(v -> recyclerView.scrollToPosition(0));
        toolbar_menu.setImageResource(R.drawable.ic_menu_filtrate);
        toolbar_menu.setOnClickListener(v -> {
        });
    }

    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setBackgroundColor(getContext().getResources().getColor(R.color.base_grey));
        int padding = DensityUtils.dp2px(getContext(), 6);
        recyclerView.setPadding(0, padding, 0, 0);

        //设置数据适配器
        adapter = new MessageListRVAdapter();
        // Load-more advances pageNum before requesting, while onRefresh resets it to 0. Pages
        // therefore count from zero, and the first scroll to the bottom asks for page 1.
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(() -> {
            pageNum++;
            requestList();
        }, recyclerView);

        recyclerView.setAdapter(adapter);
    }

    private void initStateManager() {
        // Tapping the empty or error view retries through ptrFrameLayout.autoRefresh, the same
        // path a pull-down takes.
        mStateManager = StateManager
                .builder(_mActivity).setContent(recyclerView)
                .setEmptyView(R.layout.layout_state_empty)
                .setErrorView(R.layout.layout_state_error)
                .setEmptyText("暂无数据！")
                .setErrorOnClickListener((View.OnClickListener) v -> ptrFrameLayout.autoRefresh())
                .setEmptyOnClickListener((View.OnClickListener) v -> ptrFrameLayout.autoRefresh())
                .build();
    }

    private void initListener() {
        // The adapter registers ll_click and tv_delete as child click targets in convert. Any
        // other child id falls through both branches and does nothing.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            MessageListBean.DataBean bean = ((MessageListBean.DataBean) adapter.getData().get(position));
            if (view.getId() == R.id.ll_click) {
                // read comes from the last list response and stays false until one arrives, so a
                // tap before then only shows the no-permission toast.
                if (read) {
                    // The String switch needs a non-null subMsgType, since switching on null
                    // throws NullPointerException. The adapter instead maps null to an empty
                    // string.
                    switch (bean.getSubMsgType()) {
                        case CHECK_IN_APPLY_OWNER:
                        case CHECK_IN_APPLY_MEMBER:
                        case CHECK_IN_APPLY_RENTER:
                            // The read request is asynchronous, so the detail screen opens at once
                            // and the row's unread dot is cleared later, when the response
                            // arrives.
                            readMsg(bean, position);
                            ((SupportActivity) _mActivity).start(HouseholdExamineFragment.newInstance(bean.getInfoFid(),bean.getMenuCode()));
                            break;
                        case PROPERTY_BILL_PAID_NOTICE:
                            readMsg(bean, position);
                            ((SupportActivity) _mActivity).start(PropertyPayedDetailFragment.newInstance(bean.getInfoFid(), bean.getMenuCode()));
                            break;
                        case PROPERTY_REPAIR_APPLY:
                        case PROPERTY_COMPLAINT_NOTICE:
                        case DEVICE_SH_ALARM_NOTICE:
                        case EQUIPMENT_UPDATE_STATE:
                        case CHECK_UPDATE_STATE:
                        case WORK_SHEETS_UPDATE_STATE:
                        case APPLICATION_UPDATE_WORK_SHEET:
                            // These types mark the row read through the report service, which
                            // sends the row's own menu code rather than the category's. The detail
                            // screen also receives bean.getType().
                            readMsgForReport(bean, position);
                            ((SupportActivity) _mActivity).start(BaseDetailFragment.newInstance(bean.getInfoFid(),bean.getMenuCode(),bean.getType()));
                            break;
                        case PROPERTY_RELEASE_APPLY:
                            readMsg(bean, position);
                            ((SupportActivity) _mActivity).start(ArticlesReleaseDetailFragment.newInstance(bean.getInfoFid(),bean.getMenuCode()));
                            break;
                        case DEVICE_ACS_OFFLINE_NOTICE:
                        case DEVICE_PARK_OFFLINE_NOTICE:
                            //这里处理门禁和停车场的点击逻辑
                            readMsg(bean, position);
                            ((SupportActivity) _mActivity).start(DeviceOnlineDetailFragment.newInstance(bean.getInfoFid(),bean.getMenuCode(), bean.getSubMsgType()));
                            break;
                        case PARK_CARD_APPLY:
                        case PARK_CARD_RECHARGE_NOTICE:
                            readMsg(bean, position);
                            ((SupportActivity) _mActivity).start(CarCardDetailFragment.newInstance(bean.getInfoFid(),bean.getMenuCode(), bean.getSubMsgType()));
                            break;
                        case QUALITY_NOTICE:
                            // Quality tasks are not marked read here. showLoading is called, then
                            // IntoQuality.click takes over with the presenter.
                            showLoading();
                            IntoQuality.click(getActivity(), mPresenter, "quality", bean.getInfoFid(), bean.getCommunityCode(), true);
                            break;
                        case CHECK_NOTICE:
                            // Inspection details receive a task bean carrying only the fid and
                            // community code from the message. This case sends no read request
                            // either.
                            TaskListRespBean.ListBean qualityBean = new TaskListRespBean.ListBean();
                            qualityBean.setFid(bean.getInfoFid());
                            qualityBean.setCommunityCode(bean.getCommunityCode());
                            ((SupportActivity) _mActivity).start(InspectionDetailsFragment.newInstance(qualityBean, "check"));
                            break;
                        default:
                            // Any other subtype is only marked read and opens no screen. This
                            // includes DEVICE_ACS_ALARM_NOTICE, which has no case of its own.
                            readMsg(bean, position);
                            break;
                    }
                } else {
                    ToastUtils.showToast(getContext(), "对不起，你没有权限操作");
                }
            } else if (view.getId() == R.id.tv_delete) {
                // Deletion has its own permission check inside deleteMsg, so it is not gated by
                // read.
                deleteMsg(bean, position);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Zero is the first page; load-more counts up from here.
        pageNum = 0;
        requestList();
    }

    /**
     * Builds one page request for the current category and routes it by msgType. Each response
     * overwrites both permission flags and hands the rows to showList, and a failure goes to
     * showListError. Nothing is sent while the presenter is null.
     */
    private void requestList() {
        if (mPresenter != null) {
            RequestBean request = new RequestBean(null);
            request.businessParams.setMenuCode(msgTypeBean.getMenuCode());
            request.businessParams.setCommunityCode(UserHelper.getCommunityCode());
            request.setPageInfo(new BaseRequestBean.PageInfoBean(pageNum, pageSize));
            String url;
            switch (msgTypeBean.getMsgType()) {
                // Report categories use the report list endpoint and also send the base message
                // type and the account fid; for example, msgType 31 sends baseMsgType 31. Types 40
                // and 50 send only the menu code, community code and paging.
                case 3:
                case 5:
                case 7:
                case 31:
                case 32:
                case 33:
                    url = ReportService.requestReportMessageList;
                    request.businessParams.setBaseMsgType(msgTypeBean.getMsgType());
                    request.businessParams.setAccountFid(UserHelper.getAccountFid());
                    break;
                case 40:
                    url = "https://m.app.example/quality/list";
                    break;
                case 50:
                    url = "https://m.app.example/check/api/v1/task/msgList";
                    break;
                default:
                    // Every other msgType uses the general message list, which identifies the
                    // category by its fid.
                    url = MessageService.requestMessageList;
                    request.businessParams.setMsgTypeFid(msgTypeBean.getFid());
                    break;
            }
            mPresenter.getRequest(request, url,
                    MessageListBean.class, (BaseContract.SView<MessageListBean>) data -> {
                        // Permissions are read again on every page, so the latest response decides
                        // whether taps and deletes are allowed.
                        read = data.getPower("read");
                        delete = data.getPower("delete");
                        showList(
                                data.getList(),
                                mStateManager,
                                recyclerView,
                                adapter
                        );
                    }, e -> {
                        showListError(mStateManager, adapter, e);
                    });
        }
    }

    private boolean read = false;//是否有读取权限
    private boolean delete = false;//是否有删除权限

    //阅读某条消息
    public void readMsg(MessageListBean.DataBean bean, int position) {
        // Rows already read send nothing, so tapping the same row twice issues one request. On
        // success the bean is flipped locally and only that row is rebound, which hides its unread
        // dot.
        if (!bean.isIsRead() && mPresenter != null) {
            RequestBean request = new RequestBean(null);
            request.businessParams.setMenuCode(msgTypeBean.getMenuCode());
            request.businessParams.setFid(bean.getFid());
            showLoading();
            mPresenter.putRequest(request, MessageService.requestMessageRead
                    , data -> {
                        dismissLoading();
                        bean.setIsRead(true);
                        adapter.notifyItemChanged(position);
                    });
        }
    }

    //阅读某条报事类消息
    public void readMsgForReport(MessageListBean.DataBean bean, int position) {
        if (!bean.isIsRead() && mPresenter != null) {
            RequestBean request = new RequestBean(null);
            // Unlike readMsg, the menu code comes from the message itself rather than from
            // msgTypeBean.
            request.businessParams.setMenuCode(bean.getMenuCode());
            request.businessParams.setFid(bean.getFid());
            showLoading();
            mPresenter.putRequest(request, ReportService.requestReportMessageRead
                    , data -> {
                        dismissLoading();
                        bean.setIsRead(true);
                        adapter.notifyItemChanged(position);
                    });
        }
    }


    //删除某条消息
    public void deleteMsg(MessageListBean.DataBean bean, int position) {
        // The permission check runs before the login check and the dialog, so a user without
        // delete rights never sees the confirmation.
        if (!delete) {
            ToastUtils.showToast(getContext(), "您没有操作权限，请与管理员联系，开通权限！");
            return;
        }
        if (isLogined()) {
            // The confirm callback does the work. The dialog is dismissed only when the presenter
            // is still present.
            TipsDialogManager.show(MessageListFragment.this, "确定删除吗？", dialog -> {
                if (mPresenter != null) {
                    dialog.dismiss();
                    RequestBean request = new RequestBean(null);
                    request.businessParams.setMenuCode(msgTypeBean.getMenuCode());
                    String url;
                    // Uses the same msgType groups as requestList. Report categories and type 40
                    // only show a not-available toast and send no request.
                    switch (msgTypeBean.getMsgType()) {
                        case 3:
                        case 5:
                        case 7:
                        case 31:
                        case 32:
                        case 33:
                            url = ReportService.requestReportMessageList;
                            ToastUtils.showToast(getContext(), "功能未开放！");
                            break;
                        case 40:
                            ToastUtils.showToast(getContext(), "功能未开放！");
                            break;
                        case 50:
                            // Check task messages are removed with a POST that carries the message
                            // fid in fids.
                            url = "https://m.app.example/check/api/v1/task/deleteMsg";
                            request.businessParams.setFids(bean.getFid());
                            showLoading("正在删除…");
                            mPresenter.postRequest(request, url,
                                    data -> {
                                        // The index was captured at tap time, and the size check
                                        // skips removal if the list has since shrunk, e.g.
                                        // position 4 with only 3 rows left. The full refresh that
                                        // follows reloads the list either way.
                                        if (adapter.getData().size() > position) {
                                            adapter.remove(position);
                                        }
                                        responseDeleteMessageAll();//刷新列表并通知未读数变化
                                    }
                            );
                            break;
                        default:
                            // All other categories use an HTTP DELETE on the general message
                            // service.
                            url = MessageService.requestMessageDelete;
                            request.businessParams.setFids(bean.getFid());
                            showLoading("正在删除…");
                            mPresenter.deleteRequest(request, url,
                                    data -> {
                                        if (adapter.getData().size() > position) {
                                            adapter.remove(position);
                                        }
                                        responseDeleteMessageAll();//刷新列表并通知未读数变化
                                    }
                            );
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in onViewCreated. The adapter is dropped here and rebuilt by
        // initData when a new view is created.
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter = null;
        }
    }

    /**
     * Reloads from the first page and posts EventUnread so other subscribers can update their
     * unread counts.
     */
    public void responseDeleteMessageAll() {
        ptrFrameLayout.autoRefresh();
        EventBus.getDefault().post(new EventUnread());
    }

    /**
     * Delivered on the main thread; a login reloads the list from page 0 for the new account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(EventLogin event) {
        onRefresh();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Later returns to this screen, such as popping back from a detail fragment, reload page 0
        // so read and delete changes show up.
        if (!isFirst) {
            onRefresh();
        }
        isFirst = false;
    }
}
