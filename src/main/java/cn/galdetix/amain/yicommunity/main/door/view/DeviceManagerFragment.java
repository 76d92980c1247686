/*
 * Shows the door devices of the selected community in a pull-to-refresh list, and lets the user
 * switch community, open a door, open the record screen or log out. onViewCreated registers for
 * EventBus events and wires the toolbar, adapter, StateManager, listeners and refresh layout. A
 * refresh or load-more reaches requestDoors, which checks the request gate, visibility, community
 * and login before sending a paged request. The response sets the record-menu flags, the openDoor
 * permission and the list. The static doorDeviceManufacturer, communityName and communityCode are
 * refreshed from UserHelper by reCommunity. doorDeviceManufacturer picks between a fixed endpoint
 * and the DeviceManagerService URLs, and is also read by DoorCallRecordDetailFragment. Login and
 * community events reload the community and refresh the list.
 */
package cn.galdetix.amain.yicommunity.main.door.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galdetix.abase.common.AttributeBean;
import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.common.DialogManager;
import cn.galdetix.amain.yicommunity.event.EventCommunity;
import cn.galdetix.amain.yicommunity.event.EventLogin;
import cn.galdetix.amain.yicommunity.main.door.bean.DoorBean;
import cn.galdetix.amain.yicommunity.main.door.bean.DoorsBean;
import cn.galdetix.amain.yicommunity.main.door.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.door.contract.DeviceManagerContract;
import cn.galdetix.amain.yicommunity.main.door.model.DeviceManagerService;
import cn.galdetix.amain.yicommunity.main.door.presenter.DeviceManagerPresenter;
import cn.galdetix.amain.yicommunity.main.view.MainFragment;
import cn.galdetix.amain.yicommunity.widget.OpenDoorDialog;
import cn.galdetix.statemanager.StateManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备管理，支持下拉刷新。
 */
public class DeviceManagerFragment extends BaseFragment<DeviceManagerContract.Presenter> implements DeviceManagerContract.View {
    public static final String TAG = DeviceManagerFragment.class.getSimpleName();

    private TextView toolbarTitle;
    private RelativeLayout toolbar;
    private ImageView iv_home_logout;
    private LinearLayout ll_community;
    private TextView tv_community;
    private TextView toolbar_menu;
    private DialogManager dialogManager = new DialogManager();
    private RecyclerView recyclerView;
    private DeviceManagerRVAdapter adapter;
    private PtrFrameLayout ptrFrameLayout;
    private StateManager mStateManager;

    /**
     * Static so other screens, such as DoorCallRecordDetailFragment, can read it to pick their
     * endpoint. It stays empty until reCommunity copies it from UserHelper.
     */
    public static String doorDeviceManufacturer = "";
    /**
     * Passed to DoorRecordFragment.newInstance when the toolbar menu is tapped. A successful list
     * load sets it and visibleCallRecord to true.
     */
    private boolean visibleOpenRecord = false;
    private boolean visibleCallRecord = false;
    /**
     * Door-opening permission taken from the last successful list response. It stays false until a
     * load succeeds, so taps before that only show the no-permission toast.
     */
    private boolean openDoor = false;
    /**
     * Turns true the first time onHiddenChanged reports the fragment as shown. Until then,
     * requestDoors only sets a placeholder state and sends nothing.
     */
    boolean displayed = false;

    public static DeviceManagerFragment newInstance() {
        return new DeviceManagerFragment();
    }

    @NonNull
    @Override
    protected DeviceManagerContract.Presenter createPresenter() {
        return new DeviceManagerPresenter(this);
    }

    //重写这个方法提供自定义的布局
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_manage, container, false);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbar = (RelativeLayout) view.findViewById(R.id.toolbar);
        iv_home_logout = (ImageView) view.findViewById(R.id.iv_home_logout);
        ll_community = (LinearLayout) view.findViewById(R.id.ll_community);
        tv_community = (TextView) view.findViewById(R.id.tv_community);
        toolbar_menu = (TextView) view.findViewById(R.id.toolbar_menu);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ptrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptrFrameLayout);
        return view;
    }

    //建议在onViewCreated中进行数据初始化，而不是onCreate。
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so events are received only while the
        // view exists.
        EventBus.getDefault().register(this);
        initToolbar();
        // initData must run before initListener, because it creates the adapter that initListener
        // attaches the item click handler to.
        initData();
        initStateManager();
        initListener();
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    private void initToolbar() {
        initStateBar(toolbar);
        toolbarTitle.setText("设备管理");
        //点击标题快速置顶。
        toolbarTitle.setOnClickListener((v) -> {
            recyclerView.scrollToPosition(0);
        });
        //记录菜单默认隐藏
        toolbar_menu.setVisibility(View.GONE);
        // The menu stays hidden until a list load succeeds. A tap opens the record screen with the
        // current flag values.
        toolbar_menu.setOnClickListener((v) -> {
            ((SupportActivity) _mActivity).start(DoorRecordFragment.newInstance(visibleOpenRecord, visibleCallRecord));
        });
        // Logout is delegated to the parent fragment, which is cast to MainFragment.
        iv_home_logout.setOnClickListener((v) -> {
            ((MainFragment) getParentFragment()).onLogout();
        });
    }

    private void initData() {
        // reCommunity fills the static community fields from UserHelper before the label shows
        // communityName. With no community code, the label reads the "请选择社区" prompt.
        reCommunity();
        tv_community.setText(communityName);
        recyclerView.setBackgroundColor(getContext().getResources().getColor(R.color.base_grey));
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        adapter = new DeviceManagerRVAdapter();
        // reAdapter sets load-more for the current manufacturer before the adapter is attached.
        reAdapter();
        recyclerView.setAdapter(adapter);
        // In BaseQuickAdapter, isFirstOnly(true) plays the item animation only the first time each
        // item is shown.
        adapter.isFirstOnly(true);
    }

    private void initStateManager() {
        // Wraps recyclerView with empty and error layouts. Tapping either layout starts
        // ptrFrameLayout.autoRefresh, the same path as pulling down.
        mStateManager = StateManager.builder(_mActivity)
                .setContent(recyclerView)
                .setEmptyView(R.layout.layout_state_empty)
                .setErrorView(R.layout.layout_state_error)
                .setEmptyText("暂无数据！")
                .setErrorOnClickListener((v) -> {
                    ptrFrameLayout.autoRefresh();
                })
                .setEmptyOnClickListener((v) -> {
                    ptrFrameLayout.autoRefresh();
                })
                .build();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //只在首次显示时自动刷新
        if (displayed == false) {
            displayed = !hidden;
            if (displayed) {
                ptrFrameLayout.autoRefresh();
            }
        }
    }

    private void initListener() {
        ll_community.setOnClickListener((v) -> {
            // The chooser lists UserHelper's community attributes. The callback reads the chosen
            // name and code from tv_community's text and tag.
            List<AttributeBean> communityCodes = UserHelper.getCommunityCodesToAttributes();
            dialogManager.showOption(communityCodes, tv_community, "管辖社区", "暂没发现列表！", true, (options1, option2, options3, v1) -> {
                String name = (String) tv_community.getText();
                String code = (String) tv_community.getTag();
                // The manufacturer is taken from getCommunityCodes() at index options1, so that
                // list must be in the same order as the attribute list. The EventCommunity posted
                // next is received by this fragment's own onEvent, which reloads the list.
                UserHelper.setCommunity(name, code, UserHelper.getCommunityCodes().get(options1).getDoorDeviceManufacturer());
                //发送选择的社区
                EventBus.getDefault().post(new EventCommunity());
            });
        });
        adapter.setOnItemClickListener((BaseQuickAdapter quickAdapter, View view, int position) -> {
            // openDoor comes from the last list response. Without it, a tap only shows a toast and
            // sends no request.
            if (!openDoor) {
                ToastUtils.showToast(getContext(), "对不起，你没有权限操作");
            } else {
                // The dialog is shown before the request, and the callbacks then switch it to
                // success or error.
                showQuickOpenDoorDialog();
                RequestBean request = new RequestBean(null);
                request.businessParams.setMenuCode("acs_device");
                // The tapped row's DoorBean fid identifies the device to open. menuCode
                // "acs_device" matches the list request.
                request.businessParams.setFid(((DoorBean) quickAdapter.getData().get(position)).getFid());
                String url;
                // The special-cased manufacturer uses a fixed endpoint. Every other value,
                // including the empty default, uses DeviceManagerService.requestAppointOpenDoor.
                if (TextUtils.equals(doorDeviceManufacturer, "hik_vision")) {
                    //海康接口
                    url = "https://m.door-service.example/hikacs/api/ygj/v2/hikdoor/device/open";
                } else {
                    url = DeviceManagerService.requestAppointOpenDoor;
                }
                mPresenter.postRequest(request, url, DoorsBean.class, (data) -> {
                    openDoorDialog.setSuccess();
                    DialogHelper.successSnackbar(getView(), "开门成功！");
                }, (e) -> {
                    // The error callback checks the dialog for null before using it, whereas the
                    // success callback above uses it directly.
                    if (openDoorDialog != null) {
                        openDoorDialog.setError();
                    }
                });
            }
        });
    }

    /**
     * Created on first use and reused afterwards. showQuickOpenDoorDialog calls setOpenDoor on
     * every show to reset its state before displaying it.
     */
    private OpenDoorDialog openDoorDialog;

    public void showQuickOpenDoorDialog() {
        if (openDoorDialog == null) {
            openDoorDialog = new OpenDoorDialog(_mActivity);
        }
        openDoorDialog.setOpenDoor();
        openDoorDialog.show();
    }

    //自动刷新和加载更多的实现
    @Override
    public void onRefresh() {
        // A pull or auto refresh always restarts from page 0. Load-more then moves it to 1, 2 and
        // so on.
        pageNum = 0;
        requestDoors();
    }

    /**
     * Set while a list request is in flight and cleared in both callbacks. While it is set,
     * further requestDoors calls and load-more triggers do nothing, and are dropped rather than
     * queued.
     */
    private boolean isRequest = false;

    private void requestDoors() {
        // Constants.isAllowRequestYsq() acts as a global gate: while it returns false, no list
        // request is sent at all.
        if (!Constants.isAllowRequestYsq()) {
            return;
        }
        if (mPresenter != null) {
            // Before the fragment has been shown once, only the default error state is set, and no
            // network call is made.
            if (displayed == false) {
                //设置缺省页
                setStateError(mStateManager);
            } else if (TextUtils.isEmpty(communityCode)) {
                // With no community chosen, this shows a retry message and opens the community
                // chooser by simulating a click on ll_community.
                setStateError(mStateManager, "请选择社区，点击重试...");
                mStateManager.showError();
                ll_community.performClick();
            } else if (!isLogined()) {
                // When not logged in, only the default error state is shown.
                setStateError(mStateManager);
            } else {
                // Sends the acs_device menu code, the community code and paging. For example,
                // pageNum 0 with pageSize asks for the first page, and a load-more call then asks
                // for page 1.
                RequestBean request = new RequestBean(null);
                request.businessParams.setMenuCode("acs_device");
                request.businessParams.setCommunityCode(communityCode);
                request.setPageInfo(new BaseRequestBean.PageInfoBean(pageNum, pageSize));
                String url;
                if (TextUtils.equals(doorDeviceManufacturer, "hik_vision")) {
                    //海康接口
                    url = "https://m.door-service.example/hikacs/api/ygj/v2/hikdoor/device";
                } else {
                    url = DeviceManagerService.requestDoors;
                }
                // If a request is already running, this call is ignored, including the page it
                // asked for.
                if (!isRequest) {
                    isRequest = true;
                    mPresenter.getRequest(request, url, DoorsBean.class, (BaseContract.SView<DoorsBean>) (data) -> {
                        isRequest = false;
                        // isRequest is cleared before this presenter check, so a later load is not
                        // blocked even if this callback returns early.
                        if (mPresenter == null) return;
                        //显示记录菜单
                        visibleOpenRecord = true;
                        // Because both flags are set true just above, the check below makes the
                        // record menu visible.
                        visibleCallRecord = true;
                        if (visibleOpenRecord || visibleCallRecord) {
                            toolbar_menu.setVisibility(View.VISIBLE);
                        } else {
                            toolbar_menu.setVisibility(View.GONE);
                        }
                        //设置开门权限
                        openDoor = data.getPower("openDoor");
                        // openDoor has just been updated from the response's openDoor power, so
                        // later item taps follow the latest permission. showList then shows the
                        // device list through the shared StateManager and adapter.
                        showList(data.getList(), mStateManager, recyclerView, adapter);
                    }, (e) -> {
                        // Clearing the flag on failure lets the error-view retry start a new
                        // request.
                        isRequest = false;
                        showListError(mStateManager, adapter, e);
                    });
                }
            }
        }
    }

    //接收EventLogin事件，刷新社区信息和界面。
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventLogin event) {
        // After a login, the community and manufacturer are reloaded from UserHelper, and the
        // screen is reset and refreshed.
        reCommunity();
        reUI();
    }

    //接收选择的社区中的EventCommunity事件，显示当前选择的社区条目信息。
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventCommunity event) {
        // This event is ignored while UserHelper has no community code, so the current screen is
        // kept.
        if (!TextUtils.isEmpty(UserHelper.getCommunityCode())) {
            reCommunity();
            reUI();
        }
    }

    /**
     * Static and shared. requestDoors checks communityCode before sending anything, and initData
     * shows communityName.
     */
    public static String communityName = "";
    public static String communityCode = "";

    private void reCommunity() {
        doorDeviceManufacturer = UserHelper.doorDeviceManufacturer;
        // The name shown depends on whether a community code exists, and falls back to the "请选择社区"
        // prompt when it is empty.
        communityName = TextUtils.isEmpty(UserHelper.getCommunityCode()) ? "请选择社区" : UserHelper.getCommunityName();
        communityCode = UserHelper.getCommunityCode();
    }

    private void reUI() {
        // Shows a loading text in the error state, updates the label, and rebuilds load-more for
        // the new manufacturer. It then starts both autoRefresh and a direct onRefresh. If one of
        // them has already started a request, isRequest makes the other a no-op.
        setStateErrorOnly(mStateManager, "正在加载...");
        tv_community.setText(communityName);
        reAdapter();
        ptrFrameLayout.autoRefresh();
        onRefresh();
    }

    private void reAdapter() {
        // This manufacturer's list is loaded without paging, so load-more is switched off and its
        // listener removed.
        if (TextUtils.equals(doorDeviceManufacturer, "hik_vision")) {
            //海康接口不支持加载更多
            adapter.setOnLoadMoreListener(null);
            adapter.setEnableLoadMore(false);
        } else {
            adapter.setOnLoadMoreListener(() -> {
                //在这里请求加载更多的数据。
                if (isRequest) return;
                pageNum = pageNum + 1;
                requestDoors();
            }, recyclerView);
        }
    }

    //供外部调用，未在刷新时自动刷新。
    public void go2TopAndRefresh() {
        // Starts an automatic refresh only when one is not already in progress.
        if (!ptrFrameLayout.isAutoRefresh()) {
            ptrFrameLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onViewCreated, so a recreated view registers exactly once
        // again.
        EventBus.getDefault().unregister(this);
    }
}
