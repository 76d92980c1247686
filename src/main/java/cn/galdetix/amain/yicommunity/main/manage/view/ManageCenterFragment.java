/*
 * Shows the management center: a server-supplied menu list whose footer holds the account text,
 * the version and a logout button. Tapping an entry opens the screen for its code. onViewCreated
 * registers for EventBus events, builds the toolbar, adapter, state views, click handling and
 * pull-to-refresh in that order, then asks the presenter for the cache size. A refresh, whether
 * from a pull, a login event or a community event, runs requestList. requestList flattens the
 * returned menu groups into the adapter or switches to the empty or error state. Cache text
 * arrives through responseCache or start.
 */
package cn.galdetix.amain.yicommunity.main.manage.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.utils.AppUpdateUtils;
import cn.galdetix.abase.utils.AppUtils;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.event.EventCommunity;
import cn.galdetix.amain.yicommunity.event.EventLogin;
import cn.galdetix.amain.yicommunity.main.about.AboutActivity;
import cn.galdetix.amain.yicommunity.main.about.view.FeedbackFragment;
import cn.galdetix.amain.yicommunity.main.attendance.view.AttendanceFragment;
import cn.galdetix.amain.yicommunity.main.baselist.view.BaseListFragment;
import cn.galdetix.amain.yicommunity.main.bill.view.BillManageFragment;
import cn.galdetix.amain.yicommunity.main.devdamage.view.DevDamageManageFragment;
import cn.galdetix.amain.yicommunity.main.devmaintenance.view.DevMaintenanceManageFragment;
import cn.galdetix.amain.yicommunity.main.household.view.HouseholdManageFragment;
import cn.galdetix.amain.yicommunity.main.inspection.view.UndertakeInspectionFragment;
import cn.galdetix.amain.yicommunity.main.manage.bean.ManageIndexBean;
import cn.galdetix.amain.yicommunity.main.manage.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.manage.contract.ManageCenterContract;
import cn.galdetix.amain.yicommunity.main.manage.model.ManageCenterService;
import cn.galdetix.amain.yicommunity.main.manage.presenter.ManageCenterPresenter;
import cn.galdetix.amain.yicommunity.main.patrol.view.PatrolFragment;
import cn.galdetix.amain.yicommunity.main.propery.view.ArticlesReleaseListFragment;
import cn.galdetix.amain.yicommunity.main.quality.view.QualityInspectionFragment;
import cn.galdetix.amain.yicommunity.main.repair.view.RepairManageFragment;
import cn.galdetix.amain.yicommunity.main.staffs.view.StaffsManageFragment;
import cn.galdetix.amain.yicommunity.main.view.MainFragment;
import cn.galdetix.statemanager.StateManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 管理中心就是设置
 */
public class ManageCenterFragment extends BaseFragment<ManageCenterContract.Presenter> implements ManageCenterContract.View, View.OnClickListener {
    public static final String TAG = ManageCenterFragment.class.getSimpleName();
    private RelativeLayout toolbar;
    private TextView toolbarTitle;
    private RecyclerView recyclerView;
    private PtrFrameLayout ptrFrameLayout;
    private ManageCenterRVAdapter adapter;
    private LinearLayout ll_logout;
    /**
     * Shows the cache-size string delivered by the presenter.
     */
    private TextView tv_cache_sum;
    private TextView tv_account;
    /**
     * This field and tv_account_error stay null until the state manager's convert listener binds
     * them.
     */
    private TextView tv_account_empty;
    private TextView tv_account_error;

    /**
     * Menu codes compared against each item's getCode() in the click switch. ManageCenterRVAdapter
     * also uses them to pick icons.
     */
    public static final String CODE_HOUSEHOLD = "household";
    public static final String CODE_STAFF = "employee";
    public static final String CODE_BILL = "zhangdan";
    public static final String CODE_REPAIR = "baoxiu";
    public static final String CODE_REPAIR_NEW = "repairApply";
    public static final String CODE_COMPLAIN = "tousu";
    public static final String CODE_RELEASE = "wupin";
    public static final String CODE_ALAEM = "baojin";
    public static final String CODE_PATROL = "xungen";
    public static final String CODE_QUALITY = "quality";
    public static final String CODE_ATTENDANCE = "kaoqing";
    public static final String CODE_DEVICE = "shebeiweixiu";
    public static final String CODE_REPORT = "report";
    public static final String CODE_WORK_SHEET = "workSheet";
    public static final String CODE_CHECK = "check";
    public static final String CODE_CHECK_PROBLEM = "checkByMember";
    public static final String CODE_DEVICE_DAMAGE = "equipmentApply";

    /**
     * Codes for local actions that the same switch handles when an item carries them.
     */
    public static final String CODE_CLEAN_CACHE = "clean_cache";
    public static final String CODE_CHECK_UPDATE = "check_update";
    public static final String CODE_ABOUT_US = "about_us";
    public static final String CODE_FEEDBACK = "feedback";
    public static final String CODE_PASSWORD = "password";

    private StateManager mStateManager;

    public static ManageCenterFragment newInstance() {
        return new ManageCenterFragment();
    }

    @Override
    @NonNull
    protected ManageCenterContract.Presenter createPresenter() {
        return new ManageCenterPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only binds view references here; all setup waits for onViewCreated.
        View view = inflater.inflate(R.layout.fragment_manage_center, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        recyclerView = view.findViewById(R.id.recyclerView);
        ptrFrameLayout = view.findViewById(R.id.ptrFrameLayout);
        tv_cache_sum = view.findViewById(R.id.tv_cache_sum);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with unregister in onDestroyView, so each created view registers exactly once.
        EventBus.getDefault().register(this);
        initToolbar();
        // initData must run before initStateManager and initListener, because both use the adapter
        // and recyclerView it sets up.
        initData();
        initStateManager();
        initListener();
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
        // 显示缓存大小
        mPresenter.requestCache();
    }

    private void initToolbar() {
        initStateBar(toolbar);
        toolbarTitle.setText("管理中心");
    }

    private void initData() {
        // _mActivity comes from the base fragment and is used as the Context for the list and
        // footer.
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setBackgroundColor(getContext().getResources().getColor(R.color.base_grey));
        adapter = new ManageCenterRVAdapter();

        // The footer is inflated without a parent because the adapter attaches it itself.
        View viewFooter = LayoutInflater.from(_mActivity).inflate(R.layout.item_manage_center_foot, null);
        tv_account = viewFooter.findViewById(R.id.tv_account);
        tv_account.setText(getAccountTips());
        ll_logout = viewFooter.findViewById(R.id.ll_logout);
        // Logout is delegated to the parent fragment, which must be a MainFragment or the cast
        // throws.
        ll_logout.setOnClickListener(v -> ((MainFragment) getParentFragment()).onLogout());
        TextView tv_version = viewFooter.findViewById(R.id.tv_version);
        tv_version.setText("当前版本：" + AppUtils.getVersionName(getContext()));
        tv_version.setOnClickListener(v -> {
            // Tapping the version line runs the same update check as the check_update menu entry.
            AppUpdateUtils.updateApp(ManageCenterFragment.this, true, R.color.base_color);
        });
        // The footer is added before the adapter is attached to the list.
        adapter.addFooterView(viewFooter);
        recyclerView.setAdapter(adapter);
    }

    private void initStateManager() {
        // Wraps recyclerView so it can be swapped for empty or error layouts. Each of those
        // layouts carries its own logout button and account text, and a tap on either one restarts
        // pull-to-refresh.
        mStateManager = StateManager.builder(_mActivity)
                .setContent(recyclerView)
                .setEmptyView(R.layout.layout_state_empty_logout)
                .setErrorView(R.layout.layout_state_error_logout)
                .setConvertListener((baseViewHolder, stateLayout) -> {
                    baseViewHolder.setOnClickListener(R.id.ll_logout_empty, v -> ((MainFragment) getParentFragment()).onLogout());
                    baseViewHolder.setOnClickListener(R.id.ll_logout_error, v -> ((MainFragment) getParentFragment()).onLogout());
                    // These are the only assignments of the two state-view text fields. The
                    // EventLogin handler relies on them being set.
                    tv_account_empty = baseViewHolder.getView(R.id.tv_account_empty);
                    tv_account_error = baseViewHolder.getView(R.id.tv_account_error);
                    tv_account_empty.setText(getAccountTips());
                    tv_account_error.setText(getAccountTips());
                })
                .setErrorOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .setEmptyOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .build();
    }


    private void initListener() {
        // Reacts only to the ll_click child, which the adapter registers for every row. The
        // lambda's adapter parameter shadows the field.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.ll_click) {
                ManageIndexBean.DataBean menuIndex = (ManageIndexBean.DataBean) adapter.getData().get(position);
                String code = menuIndex.getCode();
                String name = menuIndex.getName();
                // The string switch throws NullPointerException if an item's code is null.
                switch (code) {
                    case CODE_HOUSEHOLD:
                        ((SupportActivity) _mActivity).start(HouseholdManageFragment.newInstance(menuIndex));
                        break;
                    case CODE_STAFF:
                        ((SupportActivity) _mActivity).start(StaffsManageFragment.newInstance(code));
                        break;
                    case CODE_BILL:
                        ((SupportActivity) _mActivity).start(BillManageFragment.newInstance(menuIndex));
                        break;
                    // Repair, complaint and alarm entries share one list screen, which receives
                    // the whole menu item.
                    case CODE_REPAIR:
                    case CODE_COMPLAIN:
                    case CODE_ALAEM:
                        ((SupportActivity) _mActivity).start(ManageListFragment.newInstance(menuIndex));
                        break;
                    case CODE_RELEASE:
                        ((SupportActivity) _mActivity).start(ArticlesReleaseListFragment.newInstance(CODE_RELEASE));
                        break;
                    case CODE_ATTENDANCE:
                        ((SupportActivity) _mActivity).start(AttendanceFragment.newInstance(menuIndex));
                        break;
                    case CODE_PATROL:
                        ((SupportActivity) _mActivity).start(PatrolFragment.newInstance(menuIndex));
                        break;
                    case CODE_QUALITY:
                        ((SupportActivity) _mActivity).start(QualityInspectionFragment.newInstance(menuIndex.getCode()));
                        break;
                    case CODE_FEEDBACK:
                        //意见反馈
                        ((SupportActivity) _mActivity).start(FeedbackFragment.newInstance());
                        break;
                    case CODE_CLEAN_CACHE:
                        //清空缓存
                        ((ManageCenterContract.Presenter) mPresenter).requestClearCache();
                        break;
                    case CODE_CHECK_UPDATE:
                        //检查更新
                        AppUpdateUtils.updateApp(this, true, R.color.base_color);
                        break;
                    case CODE_ABOUT_US:
                        //关于我们
                        startActivity(new Intent(_mActivity, AboutActivity.class));
                        break;
                    case CODE_PASSWORD:
                        //修改密码
                        ((SupportActivity) _mActivity).start(PasswordChangeFragment.newInstance());
                        break;
                    case CODE_CHECK:
                        //检查项目
                        ((SupportActivity) _mActivity).start(UndertakeInspectionFragment.newInstance(menuIndex.getCode()));
                        break;
                    case CODE_REPORT:
                        //上报事件
                        ((SupportActivity) _mActivity).start(BaseListFragment.newInstance(code,name));
                        break;
                    case CODE_WORK_SHEET:
                        //工作单管理
                        ((SupportActivity) _mActivity).start(BaseListFragment.newInstance(code,name));
                        break;
                    case CODE_DEVICE_DAMAGE:
                        //设备损坏申报
                        ((SupportActivity) _mActivity).start(DevDamageManageFragment.newInstance(code,name));
                        break;
                    case CODE_DEVICE:
                        //设备维修计划表
                        ((SupportActivity) _mActivity).start(DevMaintenanceManageFragment.newInstance(code,name));
                        break;
                    case CODE_REPAIR_NEW:
                         //维修申请表
                        ((SupportActivity) _mActivity).start(RepairManageFragment.newInstance(code,name));
                        break;
                    // Any code without a case shows a "not available" toast instead of navigating.
                    default:
                        ToastUtils.showToast(getContext(), "功能未开放！");
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 管理中心列表。
     */
    private void requestList() {
        // Guards against being called after the presenter has been released.
        if (mPresenter == null) {
            return;
        }
        // A logged-out user sees the error layout, which still offers logout and the account text.
        if (!isLogined()) {
            setStateError(mStateManager);
        } else {
            RequestBean request = new RequestBean("list");
            request.setFengGong("No");

            mPresenter.getRequest(request, ManageCenterService.requestManageIndex,
                    ManageIndexBean.class, (BaseContract.SView<ManageIndexBean>) data -> {
                        // Flattens the server's list of groups into one list and flags the first
                        // item of each non-empty group. For example, groups [[A,B],[C]] become
                        // [A,B,C] with A and C flagged by setLast(true), and the adapter draws the
                        // dividers differently for flagged items.
                        List<ManageIndexBean.DataBean> list = new ArrayList<>();
                        if (data.getList() != null) {
                            for (int i = 0; i < data.getList().size(); i++) {
                                if (data.getList().get(i) != null && !data.getList().get(i).isEmpty()) {
                                    data.getList().get(i).get(0).setLast(true);
                                }
                                list.addAll(data.getList().get(i));
                            }
                        }

                        // Checked again because the response can arrive after the fragment has
                        // released its presenter.
                        if (mPresenter == null) {
                            return;
                        }
                        // The refresh indicator is stopped before the content or empty state is
                        // chosen.
                        ptrFrameLayout.refreshComplete();
                        if (list == null || list.isEmpty()) {
                            // An empty result shows the empty layout only on the first page;
                            // otherwise the current list stays as it is.
                            if (pageNum == 0) {
                                mStateManager.showEmpty();
                            }
                        } else {
                            mStateManager.showContent();
                            // setNewData replaces the whole list, so a refresh never duplicates
                            // entries.
                            adapter.setNewData(list);
                        }
                    }, e -> showListError(mStateManager, adapter, e));
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The page is reset to 0 first so that an empty reply can still show the empty state.
        pageNum = 0;
        requestList();
    }

    public void go2TopAndRefresh() {
        // Skips a second auto-refresh while one is already running.
        if (!ptrFrameLayout.isAutoRefresh()) {
            ptrFrameLayout.autoRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventLogin event) {
        // After a login change, all three account labels are rewritten and the menu is reloaded
        // for the new user.
        tv_account.setText(getAccountTips());
        tv_account_empty.setText(getAccountTips());
        tv_account_error.setText(getAccountTips());
        ptrFrameLayout.autoRefresh();
    }

    private String getAccountTips() {
        // Builds the account label from UserHelper values; account "u1" with company "C" gives
        // "当前账号：u1(C)".
        return "当前账号：" + UserHelper.getAccount() + "(" + UserHelper.getCompanyName() + ")";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventCommunity event) {
        // A community change reloads the menu from page 0 through onRefresh.
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void start(Object response) {
        if (response instanceof String) {
            tv_cache_sum.setText((String) response);
        }
    }

    @Override
    public void responseCache(String cache) {
        tv_cache_sum.setText(cache);
    }
}
