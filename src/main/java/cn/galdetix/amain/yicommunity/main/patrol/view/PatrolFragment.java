/*
 * Patrol management screen: pages through the entries under one management-menu item, flattening
 * the server's grouped list, and opens the route, scanner, record or statistics screen according
 * to each entry's code. A scan result arrives later as an EventQRCode. The fragment then requests
 * that point's details under scanCode, the code of the last route or clock-in tap, and opens the
 * clock-in screen with them. The menu item is kept both in a field and as JSON in the arguments so
 * it survives the fragment being rebuilt.
 */
package cn.galdetix.amain.yicommunity.main.patrol.view;

import android.content.Intent;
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
import android.widget.TextView;

import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.event.EventQRCode;
import cn.galdetix.amain.yicommunity.main.manage.bean.ManageIndexBean;
import cn.galdetix.amain.yicommunity.main.manage.model.ManageCenterService;
import cn.galdetix.amain.yicommunity.main.patrol.bean.PointInfoBean;
import cn.galdetix.amain.yicommunity.main.patrol.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.patrol.model.PatrolService;
import cn.galdetix.amain.yicommunity.qrcode.QRCodeActivity;
import cn.galdetix.statemanager.StateManager;

import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 巡更管理: lists the patrol entries under one management menu item and opens the screen of each
 * entry's code. It also takes the scanned patrol point codes (EventQRCode) and opens the clock-in.
 */
public class PatrolFragment extends BaseFragment<BasePresenter> {
    //今日巡更点
    public static final String CODE_ROUTE = "jinrixungengdian";
    //巡更打卡
    public static final String CODE_CLOCKIN = "xungengdaka";
    //巡更记录
    public static final String CODE_RECORD = "xungengjilu";
    //巡更统计
    public static final String CODE_STATISTIC = "xungengtongji";
    private TextView toolbarTitle;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private PatrolRVAdapter adapter;
    private PtrFrameLayout ptrFrameLayout;
    private StateManager mStateManager;
    /**
     * This is the parent menu item whose fid selects which entries are listed; newInstance sets
     * it, or onCreate restores it.
     */
    private ManageIndexBean.DataBean menuIndex;
    // code of the entry the scan was started from, sent as menuCode with the point request
    private String scanCode = CODE_CLOCKIN;

    /**
     * The field covers the normal path, and the Gson JSON in the arguments is what survives
     * recreation; the transient last flag is left out of it.
     */
    public static PatrolFragment newInstance(ManageIndexBean.DataBean menuIndex) {
        PatrolFragment fragment = new PatrolFragment();
        fragment.menuIndex = menuIndex;
        Bundle args = new Bundle();
        args.putString("menuIndex", new Gson().toJson(menuIndex));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rebuilt by the system (no-argument constructor): the values come back from the arguments
        Bundle args = getArguments();
        // On a first creation the field from newInstance is already set, so parsing happens only
        // when savedInstanceState shows a rebuild.
        if (savedInstanceState != null && args != null) {
            menuIndex = new Gson().fromJson(args.getString("menuIndex"), ManageIndexBean.DataBean.class);
        }
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        toolbar = view.findViewById(R.id.toolbar);
        recyclerView = view.findViewById(R.id.recyclerView);
        ptrFrameLayout = view.findViewById(R.id.ptrFrameLayout);
        // Registration here is paired with unregistration in onDestroyView, so a scan event posted
        // while no view exists is not received.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run before initListener, because the listener is set on the adapter that
        // initData creates.
        initToolbar();
        initData();
        initStateManager();
        initListener();
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");
        toolbarTitle.setText("巡更管理");
    }

    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setBackgroundColor(getContext().getResources().getColor(R.color.base_grey));
        adapter = new PatrolRVAdapter();
        // Load more bumps pageNum before requesting, so reaching the end asks for page 1, then 2,
        // and so on; onRefresh puts it back to 0.
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(() -> {
            pageNum++;
            requestList();
        }, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    private void initStateManager() {
        mStateManager = StateManager.builder(_mActivity)
                .setContent(recyclerView)
                .setEmptyView(R.layout.state_empty)
                .setEmptyImage(R.drawable.ic_message_empty_state_gray_200px)
                .setEmptyText("暂无数据！")
                .setErrorOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .setEmptyOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .build();
    }

    private void initListener() {
        // The lambda's local menuIndex is the tapped entry and hides the field of the same name;
        // only ll_click taps act on it.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            ManageIndexBean.DataBean menuIndex = (ManageIndexBean.DataBean) adapter.getData().get(position);
            String code = menuIndex.getCode();
            if (view.getId() == R.id.ll_click) {
                // Codes other than the four constants do nothing. Route and clock-in store their
                // code in scanCode so a later scan is sent under that entry; record and statistics
                // leave it unchanged.
                switch (code) {
                    case CODE_ROUTE://今日巡更点
                        scanCode = code;
                        ((SupportActivity) _mActivity).start(PatrolRouteFragment.newInstance(code, menuIndex.getName()));
                        break;
                    case CODE_CLOCKIN://巡更打卡
                        scanCode = code;
                        // The scan result is not awaited here; onQRCodeEvent handles scanned
                        // points.
                        Intent intent = new Intent(_mActivity, QRCodeActivity.class);
                        intent.putExtra("tips", "请扫描巡更点二维码！");
                        _mActivity.startActivity(intent);
                        break;
                    case CODE_RECORD://巡更记录
                        ((SupportActivity) _mActivity).start(PatrolRecordFragment.newInstance(code, menuIndex.getName()));
                        break;
                    case CODE_STATISTIC://巡更统计
                        ((SupportActivity) _mActivity).start(PatrolStatisticFragment.newInstance(code, menuIndex.getName()));
                        break;
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        pageNum = 0;
        requestList();
    }

    private void requestList() {
        if (mPresenter != null) {
            // Each page asks for the children of the parent entry's fid, with the current pageNum
            // and pageSize.
            RequestBean request = new RequestBean(null).businessParams.setFid(menuIndex.getFid());
            request.setFengGong("No");
            request.setPageInfo(new BaseRequestBean.PageInfoBean(pageNum, pageSize));
            mPresenter.getRequest(request, ManageCenterService.requestManageIndex, ManageIndexBean.class, (BaseContract.SView<ManageIndexBean>) data -> {
                List<ManageIndexBean.DataBean> list = new ArrayList<>();
                if (data.getList() != null) {
                    // flatten the groups, marking the first item of each group
                    for (List<ManageIndexBean.DataBean> group : data.getList()) {
                        // For example, groups [[A, B], [], [C]] become [A, B, C] with A and C
                        // flagged. Null or empty groups add nothing, and a null list yields an
                        // empty page, so showList still runs.
                        if (group != null && !group.isEmpty()) {
                            // The flag is set on the parsed objects themselves before they are
                            // added.
                            group.get(0).setLast(true);
                            list.addAll(group);
                        }
                    }
                }
                showList(list, mStateManager, recyclerView, adapter);
            }, e -> showListError(mStateManager, adapter, e));
        }
    }

    /**
     * A scanned patrol point (from 巡更打卡 or a row of 今日巡更点): ask for the point, then clock in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQRCodeEvent(EventQRCode event) {
        // The scan must carry a qrmsg with a non-empty id; anything else only shows a toast and
        // sends nothing.
        if (event.result.getQrmsg() == null || TextUtils.isEmpty(event.result.getQrmsg().getId())) {
            ToastUtils.showToast(getContext(), "不是巡更点二维码！");
            return;
        }
        if (mPresenter != null) {
            RequestBean request = new RequestBean(null);
            request.setFengGong("No");
            // scanCode defaults to CODE_CLOCKIN, so a scan made before any route or clock-in tap
            // is sent as a clock-in.
            request.businessParams.setMenuCode(scanCode);
            request.businessParams.setPatrolPonintFid(event.result.getQrmsg().getId());
            request.businessParams.setPatrolPonintType(event.result.getQrmsg().getType());
            // Loading is shown before the point request. On success, PatrolClockInFragment opens
            // with the point details and this same request, carrying its menuCode and point fields
            // along.
            showLoading();
            mPresenter.getRequest(request, PatrolService.requestPoint, PointInfoBean.class, (BaseContract.SView<PointInfoBean>) data -> {
                ((SupportActivity) _mActivity).start(PatrolClockInFragment.newInstance(data, request));
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
