/*
 * Shows the patrol points of one route as a pull-to-refresh list, in one of two modes chosen by
 * the code argument. newInstance stores the route values in the arguments, onCreateView copies
 * them into fields, and onViewCreated then sets up the toolbar, adapter, state views, click
 * listener and pull-to-refresh layout in that order. Every reload goes through requestList, which
 * picks the URL and the response list by code and hands the server timestamp to the adapter before
 * the rows. Reloads come from load-more, the retry clicks on the state views, an
 * EventPatrolClockIn event, and each return to visibility after the first.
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

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.utils.DensityUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.event.EventPatrolClockIn;
import cn.galdetix.amain.yicommunity.main.patrol.bean.PatrolPointListBean;
import cn.galdetix.amain.yicommunity.main.patrol.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.patrol.model.PatrolService;
import cn.galdetix.amain.yicommunity.qrcode.QRCodeActivity;
import cn.galdetix.statemanager.StateManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PatrolPointFragment extends BaseFragment<BasePresenter> {
    /**
     * Only "jinrixungengdian" and "xungengjilu" are handled; the code picks the URL, the response
     * list, the adapter's status logic and whether rows can be clicked.
     */
    private String code;
    private String routeName;
    private String routeFid;
    private String employeeFid;
    private String time;

    private TextView toolbarTitle;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private PtrFrameLayout ptrFrameLayout;
    private PatrolPointRVAdapter adapter;
    private StateManager mStateManager;

    /**
     * The values are stored in the arguments and copied into fields when the view is created. They
     * are read later by the toolbar, the adapter and every request.
     */
    public static PatrolPointFragment newInstance(String code, String routeName, String routeFid, String employeeFid, String time) {
        PatrolPointFragment fragment = new PatrolPointFragment();
        Bundle args = new Bundle();
        args.putString("code", code);
        args.putString("routeName", routeName);
        args.putString("routeFid", routeFid);
        args.putString("employeeFid", employeeFid);
        args.putString("time", time);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @NonNull
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without arguments every field stays null and the title and request values are null.
        if (args != null) {
            code = args.getString("code");
            routeName = args.getString("routeName");
            routeFid = args.getString("routeFid");
            employeeFid = args.getString("employeeFid");
            time = args.getString("time");
        }
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ptrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptrFrameLayout);
        // Paired with the unregister in onDestroyView, so clock-in events reach this fragment only
        // while its view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        initData();
        initStateManager();
        initListener();
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");
        toolbarTitle.setText(routeName);
    }

    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setBackgroundColor(getContext().getResources().getColor(R.color.base_grey));
        // 23dp converted to pixels for the current screen density, used as top padding only.
        int padding = DensityUtils.dp2px(getContext(), 23f);
        recyclerView.setPadding(0, padding, 0, 0);
        // The adapter receives the same code so its status rules match the list being requested.
        adapter = new PatrolPointRVAdapter(code);
        adapter.setEnableLoadMore(true);
        // Load-more bumps pageNum before requesting; the callback reads pageNum so the empty view
        // appears only while it is 0.
        adapter.setOnLoadMoreListener(() -> {
            pageNum++;
            requestList();
        }, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    private void initStateManager() {
        // The state manager swaps the recycler view for the empty or error layout; both click
        // listeners retry through autoRefresh.
        mStateManager = StateManager.builder(_mActivity)
                .setContent(recyclerView)
                .setEmptyView(R.layout.layout_state_empty)
                .setErrorView(R.layout.layout_state_error)
                .setEmptyText("暂无数据！")
                .setErrorOnClickListener(v -> {
                    ptrFrameLayout.autoRefresh();
                })
                .setEmptyOnClickListener(v -> {
                    ptrFrameLayout.autoRefresh();
                }).build();
    }

    private void initListener() {
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            // The adapter writes its computed status back into each item and registers the
            // ll_click child only for status 2 rows, so here the scanner opens just for a point
            // whose time window is open now.
            if (TextUtils.equals(code, "jinrixungengdian")) {
                PatrolPointListBean.DataBean item = (PatrolPointListBean.DataBean) adapter1.getItem(position);
                if (item.getStatus() == 2) {
                    Intent intent = new Intent(_mActivity, QRCodeActivity.class);
                    intent.putExtra("tips", "请扫描巡更点二维码！");
                    _mActivity.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Also called directly by the clock-in event handler.
        requestList();
    }

    private void requestList() {
        if (mPresenter != null) {
            // Each request is built fresh from the fields, with the community code read from
            // UserHelper at request time.
            RequestBean request = new RequestBean(null);
            request.setFengGong("No");
            request.setCommunityCode(UserHelper.getCommunityCode());
            request.businessParams.setMenuCode(code);
            request.businessParams.setPatrolRouteFid(routeFid);
            request.businessParams.setEmployeeFid(employeeFid);
            request.businessParams.setTime(time);
            // For any other code the URL stays empty.
            String url = "";
            switch (code) {
                case "jinrixungengdian":
                    url = PatrolService.requestPointList;
                    break;
                case "xungengjilu":
                    url = PatrolService.requestPointRecord;
                    break;
                default:
                    break;
            }
            mPresenter.getRequest(request, url, PatrolPointListBean.class, (BaseContract.SView<PatrolPointListBean>) data -> {
                //这个是传过来的list，是原始数据
                List<PatrolPointListBean.DataBean> list = null;
                switch (code) {
                    case "jinrixungengdian":
                        list = data.getToDayPointList();
                        break;
                    case "xungengjilu":
                        list = data.getToDayRouteVoList();
                        break;
                    default:
                        break;
                }
                // The presenter is checked again in the callback; when it is null, the response
                // changes nothing on screen.
                if (mPresenter != null) {
                    // A null or empty list still ends the refresh and load-more, but shows the
                    // empty view only on the first page.
                    if (list == null || list.isEmpty()) {
                        ptrFrameLayout.refreshComplete();
                        if (pageNum == 0) {
                            mStateManager.showEmpty();
                        }
                        adapter.loadMoreEnd();
                    } else {
                        ptrFrameLayout.refreshComplete();
                        // Must run before setNewData, because convert compares each point's time
                        // window with this time.
                        adapter.setNowTime(data.getTimestamp());
                        mStateManager.showContent();
                        adapter.setNewData(list);
                        // Called in both branches, so after any successful response the adapter
                        // reports no further pages.
                        adapter.loadMoreEnd();
                    }
                }
            }, e -> {
                // Failures go to the shared error handler along with the state manager and
                // adapter.
                showListError(mStateManager, adapter, e);
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Skips autoRefresh on the first onSupportVisible; every later return to visibility reloads
     * the list.
     */
    boolean isFirst = true;

    /**
     * Delivered on the main thread because the reload updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(EventPatrolClockIn event) {
        onRefresh();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (!isFirst) {
            ptrFrameLayout.autoRefresh();
        }
        isFirst = false;
    }
}
