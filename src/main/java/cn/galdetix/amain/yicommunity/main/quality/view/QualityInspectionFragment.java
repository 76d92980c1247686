/*
 * Shows a paged, pull-to-refresh list of quality inspection tasks that can be filtered by
 * community and status. Both a refresh (which resets pageNum to 0) and load-more (which increments
 * it) go through requestList. requestList reads the filter codes from the tags of the two filter
 * TextViews and asks the presenter for one page. The result is passed to the base class's
 * showList, or to showListError on failure. Choosing a filter option ends in
 * onCustomOptionsShowResult, which restarts the list from the top. Tapping a row opens the task
 * through IntoQuality.
 */
package cn.galdetix.amain.yicommunity.main.quality.view;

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

import cn.galdetix.abase.common.AttributeBean;
import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.common.ErrorInfo;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.inspection.InspectionContract;
import cn.galdetix.amain.yicommunity.main.inspection.InspectionPresenter;
import cn.galdetix.amain.yicommunity.main.inspection.OnRequestResultListener;
import cn.galdetix.amain.yicommunity.main.inspection.view.InspectionBaseFragment;
import cn.galdetix.amain.yicommunity.main.quality.bean.InspectionTasksRespBean;
import cn.galdetix.statemanager.StateManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class QualityInspectionFragment extends InspectionBaseFragment {
    private static final String TAG = QualityInspectionFragment.class.getSimpleName();
    private QualityInspectionAdapter adapter;
    private RecyclerView recyclerView;
    private StateManager mStateManager;
    private PtrFrameLayout ptrFrameLayout;
    private TextView tvCommunity;
    private TextView tvState;
    /**
     * Stays null when no community is chosen. It is recomputed on every request and also passed
     * along when a row is opened.
     */
    private String communityCode = null;//选择的管理处主键
    private String stateCode = null;//选择的状态主键

    /**
     * Set directly in newInstance and also saved in the arguments, because onCreate restores it
     * from the Bundle when the fragment is recreated.
     */
    private String menuCode;

    public static QualityInspectionFragment newInstance(String menuCode) {
        QualityInspectionFragment fragment = new QualityInspectionFragment();
        fragment.menuCode = menuCode;
        Bundle args = new Bundle();
        args.putString("menuCode", menuCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            menuCode = args.getString("menuCode");
        }
    }

    @NonNull
    @Override
    protected InspectionContract.Presenter createPresenter() {
        return new InspectionPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quality_inspction, container, false);
        initToolbar(view);
        // Must run before initStateManager, which uses recyclerView as the content view it swaps
        // with the empty and error views.
        initRecyclerView(view);
        initStateManager(view);
        // Assigns tvCommunity and tvState. They are used only in click handlers and requestList,
        // both of which run after the view exists.
        initView(view);
        return view;
    }

    private void initToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");
        toolbarTitle.setText("品质检验管理");
    }

    private void initRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new QualityInspectionAdapter();
        adapter.setEnableLoadMore(true);
        // Advances the page before requesting, so the next page is appended after the current one.
        adapter.setOnLoadMoreListener(() -> {
            pageNum++;
            requestList();
        }, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the task from the tag the adapter set on the container, not from position.
                final InspectionTasksRespBean.InspectionTasksResponesBeansBean item = (InspectionTasksRespBean.InspectionTasksResponesBeansBean) view.getTag();
                showViewLoading();
                IntoQuality.click(getActivity(), (BasePresenter) mPresenter, menuCode, item.getInspectFid(), communityCode);
            }
        });
    }


    private void initStateManager(View view) {
        ptrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptrFrameLayout);
        mStateManager = StateManager.builder(_mActivity)
                .setContent(recyclerView)
                .setEmptyView(R.layout.layout_state_empty)
                .setErrorView(R.layout.layout_state_error)
                .setEmptyText("暂无数据！")
                .setErrorOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .setEmptyOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .build();
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    private void initView(View view) {

        view.findViewById(R.id.lly_community).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Key 0 marks the community picker. Opening it clears the status filter's text and
                // tag, so the status filter is removed whenever the community selection is
                // reopened.
                mPresenter.customOptionsShow(0, UserHelper.getCommunityCodesToAttributes(), tvCommunity, "管辖社区", "暂没发现管辖社区列表，请在后台配置！");
                tvState.setText("状态");
                tvState.setTag(null);
            }
        });
        view.findViewById(R.id.lly_state).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<AttributeBean> list = new ArrayList<>();
                list.add(new AttributeBean("未开始", "0").setCode("0"));
                list.add(new AttributeBean("进行中", "1").setCode("1"));
                list.add(new AttributeBean("已提交", "2").setCode("2"));
                list.add(new AttributeBean("已结束", "3").setCode("3"));
                // Key 2 marks the status picker. Its codes "0" to "3" match the states the adapter
                // switches on.
                mPresenter.customOptionsShow(2, list, tvState, "状态", "暂没发现状态列表，请在后台配置！");
            }
        });

        tvCommunity = (TextView) view.findViewById(R.id.tv_community);
        tvState = (TextView) view.findViewById(R.id.tv_state);


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reloads the list every time the fragment becomes visible again.
            ptrFrameLayout.autoRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Paging starts at 0, so a refresh always fetches the first page again.
        pageNum = 0;
        requestList();
    }

    private void requestList() {
        BaseRequestBean.PageInfoBean pageInfoBean = new BaseRequestBean.PageInfoBean(pageNum, pageSize);

        // Cleared first so that a filter whose tag was removed stops being sent on later requests.
        communityCode = null;
        stateCode = null;
        if (tvCommunity.getTag() != null) {
            communityCode = (String) tvCommunity.getTag();
        }
        if (tvState.getTag() != null) {
            stateCode = (String) tvState.getTag();
        }

        mPresenter.quality_inspectionTasks(UserHelper.getAccountFid(), stateCode, menuCode, communityCode, pageInfoBean, new OnRequestResultListener<InspectionTasksRespBean>() {
            @Override
            public void onSuccess(InspectionTasksRespBean inspectionTasksRespBean) {
                final List<InspectionTasksRespBean.InspectionTasksResponesBeansBean> list = inspectionTasksRespBean.getInspectionTasksResponesBeans();
                // Stops the pull-to-refresh indicator before the rows are handed to showList.
                ptrFrameLayout.refreshComplete();
                showList(list, mStateManager, recyclerView, adapter);
            }

            @Override
            public void onError(ErrorInfo e) {
                showListError(mStateManager, adapter, e);
            }
        });
    }


    @Override
    public void onCustomOptionsShowResult(int key, String code, String fid) {
        // The key, code and fid arguments are not used here. requestList reads the new filters
        // from the view tags, and scrolling to the top makes the reloaded first page visible.
        recyclerView.scrollToPosition(0);
        ptrFrameLayout.autoRefresh();
    }
}
