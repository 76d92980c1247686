/*
 * Shows a paged list of reports or work sheets, chosen by the code of the menu entry given to
 * newInstance, with four filter tabs; tapping a row opens a detail screen. The menu entry travels
 * as JSON in the arguments and is parsed back in onCreate when the system rebuilds the fragment.
 * onRefresh and load-more share requestList, which reads the menu code, the paging counters and
 * the tabs' current values, then picks the endpoint. Each response also decides, from its "check"
 * power, whether the filter bar is visible. Glide image loading is paused while the list scrolls.
 */
package cn.galdetix.amain.yicommunity.main.report.view;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.utils.DensityUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.amain.yicommunity.common.DialogManager;
import cn.galdetix.amain.yicommunity.common.ViewInfo;
import cn.galdetix.amain.yicommunity.main.basedetail.view.BaseDetailFragment;
import cn.galdetix.amain.yicommunity.main.manage.bean.ManageIndexBean;
import cn.galdetix.amain.yicommunity.main.report.bean.ReportBean;
import cn.galdetix.amain.yicommunity.main.report.bean.ReportListBean;
import cn.galdetix.amain.yicommunity.main.report.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.report.model.ReportService;
import cn.galdetix.statemanager.StateManager;
import cn.galdetix.view.textview.AdaptionSizeTextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrFrameLayout;

import me.yokeyword.fragmentation.SupportActivity;

public class ReportListFragment extends BaseFragment<BasePresenter> {
    private Toolbar toolbar;
    private TextView toolbarTitle;

    private ImageView toolbar_menu;

    private LinearLayout ll_tab_condition;
    private LinearLayout ll_tab1;
    private LinearLayout ll_tab2;
    private LinearLayout ll_tab3;
    private LinearLayout ll_tab4;
    private LinearLayout ll_tab5;
    private AdaptionSizeTextView tv_tab1;
    private AdaptionSizeTextView tv_tab2;
    private AdaptionSizeTextView tv_tab3;
    private AdaptionSizeTextView tv_tab4;
    private AdaptionSizeTextView tv_tab5;
    private RecyclerView recyclerView;
    private PtrFrameLayout ptrFrameLayout;

    private StateManager mStateManager;
    private ReportListRVAdapter adapter;


    /**
     * Needed by initToolbar, requestList and the row click handler; it is set by newInstance or,
     * after system recreation, by onCreate.
     */
    private ManageIndexBean.DataBean menuIndex;
    /**
     * Holds the last response's "check" power, which also sets the filter bar's visibility.
     */
    private boolean check;

    public static ReportListFragment newInstance(ManageIndexBean.DataBean menuIndex) {
        ReportListFragment fragment = new ReportListFragment();
        fragment.menuIndex = menuIndex;
        Bundle args = new Bundle();
        // Gson turns the bean into a string so it fits in the arguments bundle; onCreate reverses
        // this.
        args.putString("menuIndex", new Gson().toJson(menuIndex));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rebuilt by the system (no-argument constructor): the values come back from the arguments
        Bundle args = getArguments();
        // The field is treated as lost only when a saved state exists; on a first creation,
        // newInstance has already set it.
        if (savedInstanceState != null && args != null) {
            menuIndex = new Gson().fromJson(args.getString("menuIndex"), ManageIndexBean.DataBean.class);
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
        View view = inflater.inflate(R.layout.fragment_report_manage, container, false);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar_menu = (ImageView) view.findViewById(R.id.toolbar_menu);

        ll_tab_condition = (LinearLayout) view.findViewById(R.id.ll_tab_condition);
        ll_tab1 = (LinearLayout) view.findViewById(R.id.ll_tab1);
        ll_tab2 = (LinearLayout) view.findViewById(R.id.ll_tab2);
        ll_tab3 = (LinearLayout) view.findViewById(R.id.ll_tab3);
        ll_tab4 = (LinearLayout) view.findViewById(R.id.ll_tab4);
        ll_tab5 = (LinearLayout) view.findViewById(R.id.ll_tab5);

        tv_tab1 = (AdaptionSizeTextView) view.findViewById(R.id.tv_tab1);
        tv_tab2 = (AdaptionSizeTextView) view.findViewById(R.id.tv_tab2);
        tv_tab3 = (AdaptionSizeTextView) view.findViewById(R.id.tv_tab3);
        tv_tab4 = (AdaptionSizeTextView) view.findViewById(R.id.tv_tab4);
        tv_tab5 = (AdaptionSizeTextView) view.findViewById(R.id.tv_tab5);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ptrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptrFrameLayout);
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
        //Toolbar
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");
        toolbarTitle.setText(menuIndex.getName());
        // The filter menu icon gets an image and a click handler, but it stays hidden and the
        // click does nothing.
        toolbar_menu.setVisibility(View.GONE);
        toolbar_menu.setImageResource(R.drawable.ic_menu_filtrate);
        toolbar_menu.setOnClickListener(v -> {
        });
    }

    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setBackgroundColor(getContext().getResources().getColor(R.color.base_grey));
        adapter = new ReportListRVAdapter();
        adapter.setEnableLoadMore(true);
        // Each load-more bumps the shared pageNum and requests the next page with the current tab
        // filters.
        adapter.setOnLoadMoreListener(() -> {
            pageNum++;
            requestList();
        }, recyclerView);
        recyclerView.setAdapter(adapter);

        // Tabs one to four hold community, type, state and origin; the fifth is hidden.
        tv_tab1.setText("社区");
        tv_tab2.setText("类型");
        tv_tab3.setText("状态");
        tv_tab4.setText("来源");
        ll_tab5.setVisibility(View.GONE);

        //动态计算Tab的宽度,分四个tab平分全屏
        labTextMaxLen = DensityUtils.getDisplayWidth(getContext()) / 4;
        {
            // The four tabs split the display width: on a 1080px-wide screen each gets 270px. One
            // params object is shared by all five tabs.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(labTextMaxLen, LinearLayout.LayoutParams.MATCH_PARENT);
            ll_tab1.setLayoutParams(params);
            ll_tab2.setLayoutParams(params);
            ll_tab3.setLayoutParams(params);
            ll_tab4.setLayoutParams(params);
            ll_tab5.setLayoutParams(params);
        }

        // The text limit is the tab width minus 28dp; at density 3 that is 270 − 84 = 186px per
        // tab.
        labTextMaxLen -= DensityUtils.dp2px(getContext(), 28);
        {
            tv_tab1.setTextMaxLen(labTextMaxLen);
            tv_tab2.setTextMaxLen(labTextMaxLen);
            tv_tab3.setTextMaxLen(labTextMaxLen);
            tv_tab4.setTextMaxLen(labTextMaxLen);
            tv_tab5.setTextMaxLen(labTextMaxLen);
        }
    }

    private int labTextMaxLen;

    //加载图为空，加载内容为recyclerView，错误默认，空数据默认，错误点击事件，空数据点击事件
    private void initStateManager() {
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
                })
                .build();
    }

    private void initListener() {
        ll_tab1.setOnClickListener(v -> {
            // Community options are built from the user's community codes; requestList later sends
            // tv_tab1's tag as the community code.
            dialogManager.showOptionByCode(UserHelper.getCommunityCodesToAttributes(), tv_tab1, "管辖社区", "暂没发现管辖社区列表，请在后台配置！");
        });

        ll_tab2.setOnClickListener(v -> {
            // Type, state and origin options come from fixed lists in Constant; requestList
            // converts these tabs to integers through ViewInfo.getString2Integer.
            dialogManager.showOption(Constant.reportTypes, tv_tab2, "报事类型", "暂没发现列表！");
        });
        ll_tab3.setOnClickListener(v -> {
            dialogManager.showOption(Constant.reportStates, tv_tab3, "报事状态", "暂没发现列表！");
        });
        ll_tab4.setOnClickListener(v -> {
            dialogManager.showOption(Constant.reportOrigins, tv_tab4, "报事来源", "暂没发现列表！");
        });
        ll_tab5.setOnClickListener(v -> {
        });

        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Opens BaseDetailFragment with the tapped report's fid and the menu code.
            if (view.getId() == R.id.ll_click) {
                ((SupportActivity) _mActivity).start(BaseDetailFragment.newInstance(((ReportBean) adapter.getData().get(position)).getFid(), menuIndex.getCode()));
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide requests are paused while the list is dragged or flung and resumed once
                // scrolling stops, so images load for rows that come to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(App.mContext).resumeRequests();
                } else {
                    Glide.with(App.mContext).pauseRequests();
                }
            }
        });
    }

    /**
     * 开始刷新
     */
    @Override
    public void onRefresh() {
        // A refresh restarts from page 0, and load-more counts up from there.
        pageNum = 0;
        requestList();
    }

    private void requestList() {
        if (mPresenter != null) {
            RequestBean request = new RequestBean(null);
            request.businessParams.setMenuCode(menuIndex.getCode());//menuCode
            // The community filter is tv_tab1's raw tag cast to String, which is null until a
            // community is picked.
            request.businessParams.setCommunityCode((String) tv_tab1.getTag());
            request.setPageInfo(new BaseRequestBean.PageInfoBean(pageNum, pageSize));
            String url = null;
            // The menu code picks the endpoint and the filters: "report" also sends type, origin
            // and state from tabs 2, 4 and 3, while "workSheet" sends only community and paging. A
            // null code throws NullPointerException at the switch.
            switch (menuIndex.getCode()) {
                case "report":
                    url = ReportService.requestReportList;
                    request.businessParams.setType(ViewInfo.getString2Integer(tv_tab2));//分类
                    request.businessParams.setOrigin(ViewInfo.getString2Integer(tv_tab4));//来源
                    request.businessParams.setState(ViewInfo.getString2Integer(tv_tab3));//状态
                    break;
                case "workSheet":
                    url = ReportService.requestWorkSheetList;
                    break;
            }
            mPresenter.getRequest(request, url, ReportListBean.class
                    , (BaseContract.SView<ReportListBean>) data -> {
                        // The filter bar is shown only when the response grants the "check" power,
                        // and this is re-checked on every page, including load-more pages.
                        check = data.getPower("check");
                        if (check) {
                            ll_tab_condition.setVisibility(View.VISIBLE);
                        } else {
                            ll_tab_condition.setVisibility(View.GONE);
                        }
                        // Rows go to the inherited showList together with the state manager and
                        // adapter.
                        showList(data.getList(), mStateManager, recyclerView, adapter);
                    }
                    , e -> showListError(mStateManager, adapter, e));
        }
    }

    /**
     * One dialog manager shared by all four tab pickers.
     */
    private DialogManager dialogManager = new DialogManager();
}
