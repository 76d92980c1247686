/*
 * Shows a pull-to-refresh list of the user's patrol routes for the current community, and opens a
 * route's patrol points when a row is tapped. newInstance stores the menu code and title both in
 * fields and in the arguments Bundle, and onCreate reads them back from the Bundle. onCreateView
 * only finds the views. onViewCreated then wires the toolbar, adapter, empty and error views and
 * the row click, and hands the pull layout to initPtrFrameLayout. onRefresh sends the route-list
 * request through the presenter and passes the result to showList or showListError, sharing
 * mStateManager, recyclerView and adapter with the setup code.
 */
package cn.galdetix.amain.yicommunity.main.patrol.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.patrol.bean.PatrolRouteListBean;
import cn.galdetix.amain.yicommunity.main.patrol.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.patrol.model.PatrolService;
import cn.galdetix.statemanager.StateManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * 今日巡更点: the user's patrol routes of the current community; a tap lists the route's points.
 */
public class PatrolRouteFragment extends BaseFragment<BasePresenter> {
    /**
     * Menu code sent as menuCode in the route-list request and passed on to PatrolPointFragment.
     * title fills the toolbar text.
     */
    private String code;
    private String title;
    private TextView toolbarTitle;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private PtrFrameLayout ptrFrameLayout;
    private PatrolRouteRVAdapter adapter;
    private StateManager mStateManager;

    public static PatrolRouteFragment newInstance(String code, String title) {
        PatrolRouteFragment fragment = new PatrolRouteFragment();
        // The fields are set directly so the instance works right away. The same values also go
        // into the arguments so onCreate can restore them when the fragment is re-created from its
        // Bundle.
        fragment.code = code;
        fragment.title = title;
        Bundle args = new Bundle();
        args.putString("code", code);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Arguments are null only for an instance not built through newInstance. Code and title
        // then keep their field values, which are null for a bare constructor.
        if (args != null) {
            code = args.getString("code");
            title = args.getString("title");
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
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");
        toolbarTitle.setText(title);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setBackgroundColor(getContext().getResources().getColor(R.color.base_grey));
        adapter = new PatrolRouteRVAdapter();
        recyclerView.setAdapter(adapter);
        // Tapping either the empty view or the error view calls autoRefresh on the pull layout. A
        // retry therefore takes the same path as a manual pull.
        mStateManager = StateManager.builder(_mActivity)
                .setContent(recyclerView)
                .setEmptyView(R.layout.layout_state_empty)
                .setErrorView(R.layout.layout_state_error)
                .setEmptyText("暂无数据！")
                .setErrorOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .setEmptyOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .build();
        // Only taps on the child view ll_click react. The row's DataBean supplies the route name,
        // route fid and employee for the points screen, and this fragment's menu code is passed
        // along with a null last argument.
        adapter.setOnItemChildClickListener((adapter1, v, position) -> {
            if (v.getId() == R.id.ll_click) {
                PatrolRouteListBean.DataBean item = (PatrolRouteListBean.DataBean) adapter1.getItem(position);
                ((SupportActivity) _mActivity).start(PatrolPointFragment.newInstance(code, item.getPatrolRouteName(),
                        item.getPatrolRouteFid(), item.getEmployee(), null));
            }
        });
        // Runs last, after the adapter and state manager exist, because the refresh callbacks use
        // both.
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    @Override
    public void onRefresh() {
        // Resets the inherited page counter to 0, so every refresh starts from the first page.
        pageNum = 0;
        // With no presenter the refresh does nothing, and the list keeps its current content.
        if (mPresenter != null) {
            // The request gets a null action. FengGong is set to "No", the community code comes
            // from UserHelper, and menuCode comes from this fragment's code.
            RequestBean request = new RequestBean(null);
            request.setFengGong("No");
            request.setCommunityCode(UserHelper.getCommunityCode());
            request.businessParams.setMenuCode(code);
            // On success, data.getList() goes to showList together with the state manager, list
            // and adapter. On failure, the error goes to showListError.
            mPresenter.getRequest(request, PatrolService.requestRouteList, PatrolRouteListBean.class,
                    (BaseContract.SView<PatrolRouteListBean>) data -> showList(data.getList(), mStateManager, recyclerView, adapter),
                    e -> showListError(mStateManager, adapter, e));
        }
    }
}
