/*
 * Shows the attendance menu as a paged list, and each tapped entry opens the clock-in, record or
 * statistics screen chosen by its code. newInstance keeps the parent menu entry both in a field
 * and as JSON in the arguments, and onCreate restores it from that JSON when the system rebuilds
 * the fragment. onViewCreated wires the toolbar, adapter, state manager and pull-to-refresh
 * layout. Refresh and load-more both go through requestList, which asks for the current page
 * scoped by the entry's fid, flattens the grouped response and hands it to the inherited showList.
 */
package cn.galdetix.amain.yicommunity.main.attendance.view;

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

import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.attendance.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.manage.bean.ManageIndexBean;
import cn.galdetix.amain.yicommunity.main.manage.model.ManageCenterService;
import cn.galdetix.statemanager.StateManager;

import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

public class AttendanceFragment extends BaseFragment<BasePresenter> {
    //打卡
    public static final String CODE_CLOCKIN = "kaoqingdaka";
    //记录
    public static final String CODE_RECORD = "kaoqindakajilu";
    //统计
    public static final String CODE_STATISTIC = "kaoqingtongji";
    private TextView toolbarTitle;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private AttendanceRVAdapter adapter;
    private PtrFrameLayout ptrFrameLayout;
    private StateManager mStateManager;
    /**
     * Sent with pageNum as the page info of every request, so each page asks for 10 items.
     */
    private int pageSize = 10;
    /**
     * Parent menu entry whose fid scopes the list request; requestList dereferences it, so it must
     * be set before any request runs.
     */
    private ManageIndexBean.DataBean menuIndex;

    /**
     * The field serves the first creation; the JSON copy in the arguments survives recreation,
     * where only the no-argument constructor runs and the field is lost.
     */
    public static AttendanceFragment newInstance(ManageIndexBean.DataBean menuIndex) {
        AttendanceFragment fragment = new AttendanceFragment();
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
        // On first creation savedInstanceState is null, so the field set by newInstance is kept
        // and the JSON is not parsed.
        if (savedInstanceState != null && args != null) {
            menuIndex = new Gson().fromJson(args.getString("menuIndex"), ManageIndexBean.DataBean.class);
        }
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        // requestList checks mPresenter for null before using it.
        return new BasePresenter(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The four views found here are used by the init methods that onViewCreated calls.
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        toolbar = view.findViewById(R.id.toolbar);
        recyclerView = view.findViewById(R.id.recyclerView);
        ptrFrameLayout = view.findViewById(R.id.ptrFrameLayout);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initData creates the adapter that initListener attaches to, so swapping
        // them would dereference a null adapter.
        initToolbar();
        initData();
        initStateManager();
        initListener();
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");
        toolbarTitle.setText("考勤管理");
    }

    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setBackgroundColor(getContext().getResources().getColor(R.color.base_grey));
        adapter = new AttendanceRVAdapter();
        // Load-more bumps pageNum before requesting; for example, if pageNum is 1 the next request
        // asks for page 2 of 10 items.
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(() -> {
            pageNum++;
            requestList();
        }, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    private void initStateManager() {
        // Both the empty and the error view retry by triggering the pull-to-refresh layout's
        // automatic refresh.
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
        // Only clicks on the ll_click child, registered per row by the adapter, act here; codes
        // other than the three constants match no case and do nothing.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            ManageIndexBean.DataBean menuIndex = (ManageIndexBean.DataBean) adapter.getData().get(position);
            String code = menuIndex.getCode();
            if (view.getId() == R.id.ll_click) {
                switch (code) {
                    case CODE_CLOCKIN://考勤打卡
                        ((SupportActivity) _mActivity).start(ClockInFragment.newInstance(menuIndex));
                        break;
                    case CODE_RECORD://打卡记录
                        ((SupportActivity) _mActivity).start(AttendanceRecordFragment.newInstance(code, menuIndex.getName()));
                        break;
                    case CODE_STATISTIC: //考勤统计
                        ((SupportActivity) _mActivity).start(AttendanceStatisticFragment.newInstance(code, menuIndex.getName()));
                        break;
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        requestList();
    }

    private void requestList() {
        if (mPresenter != null) {
            // setFid returns the request object itself, so the chain yields the RequestBean; the
            // response is parsed as ManageIndexBean from the manage-center index URL.
            RequestBean request = new RequestBean("AttendanceList").businessParams.setFid(menuIndex.getFid());
            request.setFengGong("No");
            request.setPageInfo(new BaseRequestBean.PageInfoBean(pageNum, pageSize));
            mPresenter.getRequest(request, ManageCenterService.requestManageIndex, ManageIndexBean.class, (BaseContract.SView<ManageIndexBean>) data -> {
                // If data.getList() is null, the list stays empty and is still passed to showList.
                List<ManageIndexBean.DataBean> list = new ArrayList<>();
                if (data.getList() != null) {
                    // flatten the groups, marking the first item of each group
                    for (int i = 0; i < data.getList().size(); i++) {
                        // For example, groups [[A,B],[],[C]] flatten to [A,B,C] with A and C
                        // marked; an empty group marks nothing and adds nothing.
                        if (data.getList().get(i) != null && !data.getList().get(i).isEmpty()) {
                            data.getList().get(i).get(0).setLast(true);
                        }
                        list.addAll(data.getList().get(i));
                    }
                }
                showList(list, mStateManager, recyclerView, adapter);
            }, e -> {
                // Failures go to the inherited showListError along with the state manager and
                // adapter.
                showListError(mStateManager, adapter, e);
            });
        }
    }
}
