/*
 * Lists door records of one kind, chosen by the code argument: open records for "acs_open_record"
 * and call records for anything else. Pull-to-refresh resets pageNum to 0 and load-more increments
 * it. Both go through requestRecordList, which picks an endpoint from the record kind and the
 * static manufacturer value on DeviceManagerFragment. Each response decides from its "read" power
 * whether rows may be tapped, then hands the rows to showList. Tapping a row asks the parent
 * DoorRecordFragment to open the matching detail screen, and a login event triggers a refresh.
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

import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.event.EventLogin;
import cn.galdetix.amain.yicommunity.main.door.bean.DoorRecordListBean;
import cn.galdetix.amain.yicommunity.main.door.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.door.contract.DeviceManagerContract;
import cn.galdetix.amain.yicommunity.main.door.model.DeviceManagerService;
import cn.galdetix.amain.yicommunity.main.door.presenter.DeviceManagerPresenter;
import cn.galdetix.statemanager.StateManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DoorRecordListFragment extends BaseFragment<DeviceManagerContract.Presenter> implements DeviceManagerContract.View {
    public static final String TAG = DoorRecordListFragment.class.getSimpleName();
    private DoorRecordRVAdapter mAdapter;
    /**
     * Record kind. It is also handed to the adapter and to the detail screens, so it decides both
     * the row's date and which detail screen opens.
     */
    private String code;

    private StateManager mStateManager;
    /**
     * Starts false, so taps before the first successful response only show the no-permission
     * toast.
     */
    private boolean listOnClick = false;

    RecyclerView recyclerView;
    PtrFrameLayout ptrFrameLayout;

    public static DoorRecordListFragment newInstance(String code) {
        DoorRecordListFragment fragment = new DoorRecordListFragment();
        Bundle args = new Bundle();
        args.putString("code", code);
        fragment.setArguments(args);
        // Setting the field directly lets code be read before onViewCreated; onViewCreated reloads
        // it from the arguments anyway.
        fragment.code = code;
        return fragment;
    }

    @NonNull
    @Override
    protected DeviceManagerContract.Presenter createPresenter() {
        return new DeviceManagerPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_property_pay_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ptrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptrFrameLayout);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            code = getArguments().getString("code");
        }
        // Registered per view and unregistered in onDestroyView, so the login event is handled
        // only while the views it touches exist.
        EventBus.getDefault().register(this);
        // The adapter and state manager are built before initPtrFrameLayout, so both exist when
        // requestRecordList passes them to showList.
        initData();
        initStateManager();
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        mAdapter = new DoorRecordRVAdapter(code);
        mAdapter.setEnableLoadMore(true);
        // Load more first bumps pageNum, for example from 0 to 1, then requests that page with the
        // same pageSize.
        mAdapter.setOnLoadMoreListener(() -> {
            pageNum++;
            requestRecordList();
        }, recyclerView);
        recyclerView.setAdapter(mAdapter);

        // The open-record detail opens only when the parent is a DoorRecordFragment and the code
        // is the open code. Every other permitted tap opens the call-record detail, passing this
        // list's code and the tapped row's fid.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!listOnClick) {
                // Permission comes from the last list response, not from the row.
                ToastUtils.showToast(getContext(), "对不起，你没有权限操作");
            } else if (getParentFragment() instanceof DoorRecordFragment && TextUtils.equals(code, "acs_open_record")) {
                ((DoorRecordFragment) getParentFragment()).start(DoorOpenRecordDetailFragment.newInstance(DoorRecordListFragment.this.code, mAdapter.getData().get(position).getFid()));
            } else {
                ((DoorRecordFragment) getParentFragment()).start(DoorCallRecordDetailFragment.newInstance(DoorRecordListFragment.this.code, mAdapter.getData().get(position).getFid()));
            }
        });
    }

    private void initStateManager() {
        StateManager.Builder builder = StateManager.builder(_mActivity)
                .setContent(recyclerView)
                .setEmptyView(R.layout.layout_state_empty)
                .setErrorView(R.layout.layout_state_error);
        if (TextUtils.equals(code, "acs_open_record")) {
        }
        // Both the empty view and the error view retry through ptrFrameLayout.autoRefresh, the
        // same widget a user pull drives.
        mStateManager = builder.setEmptyText("暂无数据！")
                .setErrorOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .setEmptyOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .build();

    }

    @Override
    public void onRefresh() {
        // Page numbers start at 0 here, so a refresh always reloads the first page.
        pageNum = 0;
        requestRecordList();
    }

    /**
     * 请求列表。
     */
    private void requestRecordList() {
        // Returns without requesting when no presenter is set.
        if (mPresenter == null) {
            return;
        }
        RequestBean request = new RequestBean(null);
        request.businessParams.setCommunityCode(DeviceManagerFragment.communityCode);
        request.setPageInfo(new BaseRequestBean.PageInfoBean(pageNum, pageSize));
        String url;
        // The code selects both the endpoint and the menu code. Within each kind, the manufacturer
        // value chooses between a fixed URL and the DeviceManagerService one, giving four possible
        // endpoints.
        if (TextUtils.equals(code, "acs_open_record")) {
            if (TextUtils.equals(DeviceManagerFragment.doorDeviceManufacturer, "hik_vision")) {
                url = "https://m.doorapi.example/hikacs/api/ygj/v2/hikdoor/record/open";
            } else {
                url = DeviceManagerService.requestOpenRecordList;
            }
            // The menu code is sent as a literal, so any non-open code is reported as a
            // call-record request.
            request.businessParams.setMenuCode("acs_open_record");
        } else {
            if (TextUtils.equals(DeviceManagerFragment.doorDeviceManufacturer, "hik_vision")) {
                url = "https://m.doorapi.example/hikacs/api/ygj/v2/hikdoor/record/call";
            } else {
                url = DeviceManagerService.requestCallRecordList;
            }
            request.businessParams.setMenuCode("acs_call_record");
        }
        mPresenter.getRequest(request, url, DoorRecordListBean.class, (BaseContract.SView<DoorRecordListBean>) data -> {
            // listOnClick is reset from each response, so a later page can grant or withdraw
            // tapping for every row.
            listOnClick = data.getPower("read");
            listOnClick = data.getPower("read");
            showList(data.getList(), mStateManager, recyclerView, mAdapter);
        }, e -> showListError(mStateManager, mAdapter, e));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventLogin event) {
        // Reloads the list from the top after a login event, through the pull-to-refresh widget.
        ptrFrameLayout.autoRefresh();
    }
}
