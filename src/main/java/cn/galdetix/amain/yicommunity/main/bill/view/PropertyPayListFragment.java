/*
 * Shows a paged, pull-to-refresh list of one house's bills, filtered to paid or unpaid by the type
 * argument. newInstance stores the arguments, and onCreate reads them back. onViewCreated builds
 * the adapter, the load-more hook, the empty and error views and the refresh layout. onRefresh
 * resets the inherited pageNum to 0 and load-more increments it; both then call requestList, whose
 * results and errors go to the inherited showList and showListError. Tapping a row's rl_click
 * child opens that bill's detail page.
 */
package cn.galdetix.amain.yicommunity.main.bill.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.bill.bean.PropertyPayListBean;
import cn.galdetix.amain.yicommunity.main.bill.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.bill.model.PropertyBillService;
import cn.galdetix.amain.yicommunity.main.manage.view.ManageCenterFragment;
import cn.galdetix.statemanager.StateManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * One page of PropertyPayVPAdapter: the bills of one house, "notPay" (待缴费, status 0) or "payed"
 * (已缴费, status 1).
 */
public class PropertyPayListFragment extends BaseFragment<BasePresenter> {
    /**
     * "payed" selects paid bills; any other value, including null, requests status 0.
     */
    private String type;
    /**
     * A house code, sent as the search's houseCode rather than as a bill id.
     */
    private String fid;
    private RecyclerView recyclerView;
    private PtrFrameLayout ptrFrameLayout;
    private StateManager mStateManager;
    private PropertyPayRVAdapter adapter;

    /**
     * Both values go into the arguments bundle so that onCreate can read them back when the
     * fragment is recreated.
     */
    public static Fragment newInstance(String type, String fid) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("fid", fid);
        PropertyPayListFragment fragment = new PropertyPayListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, so the list asks for status 0 with a null house
        // code.
        if (getArguments() != null) {
            type = getArguments().getString("type");
            fid = getArguments().getString("fid");
        }
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_property_pay_list, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        ptrFrameLayout = view.findViewById(R.id.ptrFrameLayout);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setBackgroundColor(getContext().getResources().getColor(R.color.base_grey));
        adapter = new PropertyPayRVAdapter();
        adapter.setEnableLoadMore(true);
        // Advances the page before requesting, so each load-more fetches the next page; onRefresh
        // sets it back to 0.
        adapter.setOnLoadMoreListener(() -> {
            pageNum++;
            requestList();
        }, recyclerView);
        recyclerView.setAdapter(adapter);
        // Both the error view and the empty view retry through the refresh layout's autoRefresh,
        // not by calling requestList directly.
        mStateManager = StateManager.builder(_mActivity)
                .setContent(recyclerView)
                .setEmptyView(R.layout.layout_state_empty)
                .setErrorView(R.layout.layout_state_error)
                .setEmptyText("暂无数据！")
                .setErrorOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .setEmptyOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .build();
        // Only a tap on the rl_click child opens the detail page. The row's fid and CODE_BILL are
        // passed to the new page, which is started on the hosting SupportActivity.
        adapter.setOnItemChildClickListener((adapter1, v, position) -> {
            if (v.getId() == R.id.rl_click) {
                ((SupportActivity) _mActivity).start(PropertyPayedDetailFragment.newInstance(
                        ((PropertyPayListBean.DataBean) adapter1.getData().get(position)).getFid(), ManageCenterFragment.CODE_BILL));
            }
        });
        // Called after the adapter and state manager exist, because requestList's callbacks read
        // both.
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    @Override
    public void onRefresh() {
        // Pages count from 0 here, so a refresh always asks for the first page, page 0.
        pageNum = 0;
        requestList();
    }

    private void requestList() {
        // With no presenter the request is skipped and the list keeps what it shows.
        if (mPresenter != null) {
            // The action is null; only the community, menu code, search filter and page info are
            // set.
            RequestBean request = new RequestBean(null);
            request.businessParams.setCommunityCode(UserHelper.getCommunityCode());
            request.businessParams.setMenuCode(ManageCenterFragment.CODE_BILL);
            // Maps type to the status filter. For example, type "notPay" with fid "H1" searches
            // status 0 for house H1, and type "payed" searches status 1.
            request.businessParams.getSearch().setStatus("payed".equals(type) ? 1 : 0).setHouseCode(fid);
            request.setPageInfo(new BaseRequestBean.PageInfoBean(pageNum, pageSize));
            // The success lambda is cast to SView<PropertyPayListBean> to fix the generic response
            // type. showList receives the row list together with this page's state manager, view
            // and adapter.
            mPresenter.getRequest(request, PropertyBillService.requestBillList, PropertyPayListBean.class,
                    (BaseContract.SView<PropertyPayListBean>) data -> showList(data.getList(), mStateManager, recyclerView, adapter),
                    e -> showListError(mStateManager, adapter, e));
        }
    }
}
