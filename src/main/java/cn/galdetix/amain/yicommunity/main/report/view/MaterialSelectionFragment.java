/*
 * Shows a paged, multi-select list of materials, filtered by a single material-type tab, and hands
 * the ticked items back to the fragment that opened it. onViewCreated sets up the toolbar,
 * adapter, state views, listeners and pull-to-refresh. onRefresh and the load-more callback both
 * go through requestList, which reads the shared pageNum and the type held in tv_tab1's tag.
 * Tapping the tab fetches type options, and a refresh follows only when the pick differs from the
 * current filter. Submit collects the selected beans from the adapter, sets them as the fragment
 * result under "list" and pops.
 */
package cn.galdetix.amain.yicommunity.main.report.view;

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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galdetix.abase.common.AttributeBean;
import cn.galdetix.abase.common.AttributeListBean;
import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.utils.DensityUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.DialogManager;
import cn.galdetix.amain.yicommunity.main.report.bean.MaterialBean;
import cn.galdetix.amain.yicommunity.main.report.bean.MaterialListBean;
import cn.galdetix.amain.yicommunity.main.report.bean.RequestBean;
import cn.galdetix.statemanager.StateManager;
import cn.galdetix.view.textview.AdaptionSizeTextView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MaterialSelectionFragment extends BaseFragment<BasePresenter> {
    private Toolbar toolbar;
    private TextView toolbarTitle;

    private LinearLayout ll_tab_condition;
    private LinearLayout ll_tab1;
    private LinearLayout ll_tab2;
    private AdaptionSizeTextView tv_tab1;
    private AdaptionSizeTextView tv_tab2;
    private RecyclerView recyclerView;
    private PtrFrameLayout ptrFrameLayout;
    private Button bt_submit;

    private StateManager mStateManager;


    /**
     * Also read back from the arguments in onCreateView, so an instance rebuilt by the system
     * without newInstance still has both values.
     */
    private String title;
    private String menuCode;

    /**
     * menuCode is sent with every request and title fills the toolbar. Both are kept in fields
     * and in the arguments.
     */
    public static MaterialSelectionFragment newInstance(String menuCode, String title) {
        MaterialSelectionFragment fragment = new MaterialSelectionFragment();
        fragment.menuCode = menuCode;
        fragment.title = title;
        Bundle args = new Bundle();
        args.putString("menuCode", menuCode);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    //创建存放Fragment的View
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read before inflating so that a recreated instance, whose fields start out
        // null, gets menuCode and title back from the bundle written by newInstance.
        Bundle args = getArguments();
        if (args != null) {
            menuCode = args.getString("menuCode");
            title = args.getString("title");
        }
        View view = inflater.inflate(R.layout.fragment_material_selection, container, false);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        ll_tab_condition = (LinearLayout) view.findViewById(R.id.ll_tab_condition);
        ll_tab1 = (LinearLayout) view.findViewById(R.id.ll_tab1);
        ll_tab2 = (LinearLayout) view.findViewById(R.id.ll_tab2);

        tv_tab1 = (AdaptionSizeTextView) view.findViewById(R.id.tv_tab1);
        tv_tab2 = (AdaptionSizeTextView) view.findViewById(R.id.tv_tab2);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        ptrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptrFrameLayout);

        bt_submit = (Button) view.findViewById(R.id.bt_submit);
        // The layout is shared with other screens; here the submit button and filter bar are
        // shown, but only the first tab is kept, and its tag later carries the chosen type.
        bt_submit.setVisibility(View.VISIBLE);
        ll_tab_condition.setVisibility(View.VISIBLE);

        tv_tab1.setText("类型");
        ll_tab2.setVisibility(View.GONE);

        //动态计算Tab的宽度,单个tab占满全屏
        int labTextMaxLen = DensityUtils.getDisplayWidth(getContext()) / 1;
        {
            // The single tab spans the whole display width: on a 1080px-wide screen, ll_tab1 gets
            // 1080px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(labTextMaxLen, LinearLayout.LayoutParams.MATCH_PARENT);
            ll_tab1.setLayoutParams(params);
        }

        // The text limit is the tab width minus 28dp; at density 3 that is 84px, so a 1080px tab
        // allows 996px of text.
        labTextMaxLen -= DensityUtils.dp2px(getContext(), 28);
        {
            tv_tab1.setTextMaxLen(labTextMaxLen);
        }

        return view;
    }

    //初始化完成，开始绑定操作
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initData must create the adapter before initListener attaches its
        // child-click handler, and the state manager must exist before any request callback passes
        // it to showList or showListError.
        initToolbar();
        initData();
        initStateManager();
        initListener();
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }


    private void initToolbar() {
        //Toolbar
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");
        toolbarTitle.setText(title);
    }


    private MaterialSelectionRVAdapter adapter;

    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setBackgroundColor(getContext().getResources().getColor(R.color.base_grey));
        adapter = new MaterialSelectionRVAdapter();
        adapter.setEnableLoadMore(true);
        // Each load-more advances the shared pageNum and requests the next page with the same type
        // filter; onRefresh sets it back to 0.
        adapter.setOnLoadMoreListener(() -> {
            pageNum++;
            requestList();
        }, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    //加载图为空，加载内容为recyclerView，错误默认，空数据默认，错误点击事件，空数据点击事件
    private void initStateManager() {
        // The empty and error views both retry through ptrFrameLayout.autoRefresh rather than
        // calling requestList directly.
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
        // Type options are fetched again on every tap; nothing is cached between taps.
        ll_tab1.setOnClickListener(v -> {
            requestTypeList();
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Selection lives on the MaterialBean itself, so it survives scrolling and rebinds,
            // and notifyItemChanged redraws only that row's icon.
            if (view.getId() == R.id.ll_click) {
                MaterialBean material = (MaterialBean) adapter.getData().get(position);
                material.setSelection(!material.isSelection());
                adapter.notifyItemChanged(position);
            }
        });
        bt_submit.setOnClickListener(v -> {
            // Only items already loaded into the adapter are scanned, in list order; with none
            // ticked the result is an empty list, not null.
            List<MaterialBean> list = new ArrayList<>();
            for (MaterialBean material : adapter.getData()) {
                if (material.isSelection()) {
                    list.add(material);
                }
            }

            Bundle bundle = new Bundle();
            // The cast is needed because List is not declared Serializable, while ArrayList is;
            // each MaterialBean is written along with the list, so the bean type must be
            // serializable too when the bundle is parcelled.
            bundle.putSerializable("list", (Serializable) list);
            // The result is set before pop() so it is already in place when this fragment leaves
            // the stack.
            setFragmentResult(RESULT_OK, bundle);
            pop();
        });
    }

    /**
     * 开始刷新
     */
    @Override
    public void onRefresh() {
        // Paging is zero-based: a refresh requests page 0, and each load-more adds one.
        pageNum = 0;
        requestList();
    }

    private void requestList() {
        if (mPresenter != null) {
            RequestBean request = new RequestBean(null);
            request.businessParams.setMenuCode(menuCode);
            request.businessParams.setCompanyCode(UserHelper.getCompanyCode());
            // The type filter is the raw tag of tv_tab1 cast to String; it is null until a type is
            // picked, and a tag of any other type would throw ClassCastException here.
            request.businessParams.setSearchInfo(new RequestBean.SearchInfo().setTypeFid((String) tv_tab1.getTag()));
            request.setPageInfo(new BaseRequestBean.PageInfoBean(pageNum, pageSize));
            // The response is parsed as MaterialListBean; on success its list goes to the
            // inherited showList with this screen's state manager and adapter, and failures go to
            // showListError.
            mPresenter.getRequest(request, "https://m.vendor.example/material/api/ygj/v2/material/material/list", MaterialListBean.class
                    , (BaseContract.SView<MaterialListBean>) data -> showList(data.getList(), mStateManager, recyclerView, adapter)
                    , e -> showListError(mStateManager, adapter, e)
            );
        }
    }


    private void requestTypeList() {
        if (mPresenter != null) {
            RequestBean request = new RequestBean(null);
            request.businessParams.setMenuCode(menuCode);
            request.businessParams.setCompanyCode(UserHelper.getCompanyCode());
            request.setPageInfo(new BaseRequestBean.PageInfoBean(pageNum, pageSize));
            // A loading indicator is shown before the request; the success path then opens the
            // picker dialog.
            showLoading();
            mPresenter.getRequest(request, "https://m.vendor.example/material/api/ygj/v2/material/type/list", AttributeListBean.class
                    , (BaseContract.SView<AttributeListBean>) data -> {
                        // A null list is replaced so the first entry can still be inserted, which
                        // guarantees the picker at least one option.
                        if (data.getList() == null) {
                            data.setList(new ArrayList<>());
                        }
                        // The first entry is always "所有" (all), put before the server's types.
                        data.getList().add(0, new AttributeBean("所有"));
                        // The current tag is captured before the dialog opens, so the callback
                        // compares the pick against the filter that was in effect when the picker
                        // appeared.
                        String typeFid = (String) tv_tab1.getTag();
                        dialogManager.showOption(data.getList(), tv_tab1, "物料类型", "暂没发现列表！", false, (options1, options2, options3, v) -> {
                            // Reloads only on a change: with the tag "A", picking an entry whose
                            // fid is "A" does nothing, while picking "B" triggers autoRefresh.
                            // TextUtils.equals also treats two nulls as equal.
                            if (!TextUtils.equals(data.getList().get(options1).getFid(), typeFid)) {
                                ptrFrameLayout.autoRefresh();
                            }
                        });
                    }
            );
        }
    }

    /**
     * One dialog manager per fragment, used by the type picker.
     */
    private DialogManager dialogManager = new DialogManager();
}
