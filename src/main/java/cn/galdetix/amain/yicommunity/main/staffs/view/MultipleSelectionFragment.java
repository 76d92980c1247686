/*
 * A pick-many list screen that loads AttributeBean rows from a given URL with a caller-built
 * request, shows them with checkbox icons, and returns the checked rows to the fragment that
 * opened it. Each newInstance stores the request, URL, title and the optional preselected and
 * building lists both in fields and in the arguments Bundle, and onCreate reads them back when the
 * fragment is recreated. A refresh runs either one list request or, when the title is the unit
 * label, a chain of requests, one per building, whose results are merged. Rows are checked by
 * flipping a flag on the bean itself, and submit collects the flagged rows.
 */
package cn.galdetix.amain.yicommunity.main.staffs.view;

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
import android.widget.TextView;

import cn.galdetix.abase.common.AttributeBean;
import cn.galdetix.abase.common.AttributeListBean;
import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.inspection.bean.HouseholdReqBean;
import cn.galdetix.statemanager.StateManager;

import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MultipleSelectionFragment extends BaseFragment<BasePresenter> {
    private TextView toolbarTitle;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private PtrFrameLayout ptrFrameLayout;
    private MultipleSelectionRVAdapter adapter;
    private StateManager mStateManager;
    private String url;
    /**
     * Shared request object; each refresh changes it in place (page info, building code and the
     * flag set in requestList) before sending it.
     */
    private BaseRequestBean request;
    private Button bt_submit;
    private String title;
    /**
     * Entries to show as already checked; a loaded row is checked when both its code and its fid
     * equal those of an entry here.
     */
    private List<AttributeBean> selected;
    /**
     * Buildings whose units are loaded one after another when the title is the unit label; read
     * only in that mode, where it must hold at least one entry.
     */
    private List<AttributeBean> multiple;
    private boolean isloadMore = false;
    /**
     * Index into multiple of the building whose units are being requested; it advances only in the
     * success callback, so these requests never overlap.
     */
    private int multipleIndex;
    List<AttributeBean> list;

    /**
     * request must be non-null because its class name is read here; it is also written as JSON so
     * onCreate can rebuild it after the fragment is recreated.
     */
    public static MultipleSelectionFragment newInstance(BaseRequestBean request, String url, String title) {
        MultipleSelectionFragment multipleSelectionFragment = new MultipleSelectionFragment();
        multipleSelectionFragment.request = request;
        multipleSelectionFragment.url = url;
        multipleSelectionFragment.title = title;
        Bundle args = new Bundle();
        args.putString("requestClass", request.getClass().getName());
        args.putString("request", new Gson().toJson(request));
        args.putString("url", url);
        args.putString("title", title);
        multipleSelectionFragment.setArguments(args);
        return multipleSelectionFragment;
    }

    public static MultipleSelectionFragment newInstance(BaseRequestBean request, String url, String title, List<AttributeBean> selected) {
        MultipleSelectionFragment multipleSelectionFragment = new MultipleSelectionFragment();
        multipleSelectionFragment.request = request;
        multipleSelectionFragment.url = url;
        multipleSelectionFragment.title = title;
        multipleSelectionFragment.selected = selected;
        Bundle args = new Bundle();
        args.putString("requestClass", request.getClass().getName());
        args.putString("request", new Gson().toJson(request));
        args.putString("url", url);
        args.putString("title", title);
        args.putSerializable("selected", selected == null ? null : new ArrayList<>(selected));
        multipleSelectionFragment.setArguments(args);
        return multipleSelectionFragment;
    }


    public static MultipleSelectionFragment newInstance(BaseRequestBean request, String url, String title, List<AttributeBean> selected, List<AttributeBean> multiple) {
        MultipleSelectionFragment multipleSelectionFragment = new MultipleSelectionFragment();
        multipleSelectionFragment.request = request;
        multipleSelectionFragment.url = url;
        multipleSelectionFragment.title = title;
        multipleSelectionFragment.selected = selected;
        multipleSelectionFragment.multiple = multiple;
        Bundle args = new Bundle();
        args.putString("requestClass", request.getClass().getName());
        args.putString("request", new Gson().toJson(request));
        args.putString("url", url);
        args.putString("title", title);
        args.putSerializable("selected", selected == null ? null : new ArrayList<>(selected));
        args.putSerializable("multiple", multiple == null ? null : new ArrayList<>(multiple));
        multipleSelectionFragment.setArguments(args);
        return multipleSelectionFragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rebuilt by the system (no-argument constructor): the values come back from the arguments
        Bundle args = getArguments();
        // Runs only on recreation; on first creation newInstance has already set the fields.
        // Class.forName uses the stored class name so Gson rebuilds the exact request subclass,
        // which requestUnitList later casts.
        if (savedInstanceState != null && args != null) {
            try {
                request = (BaseRequestBean) new Gson().fromJson(args.getString("request"), Class.forName(args.getString("requestClass")));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            url = args.getString("url");
            title = args.getString("title");
            selected = (List<AttributeBean>) args.getSerializable("selected");
            multiple = (List<AttributeBean>) args.getSerializable("multiple");
        }
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(MultipleSelectionFragment.this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview_iv_menu, container, false);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        toolbar = view.findViewById(R.id.toolbar);
        recyclerView = view.findViewById(R.id.recyclerView);
        ptrFrameLayout = view.findViewById(R.id.ptrFrameLayout);
        bt_submit = view.findViewById(R.id.bt_submit);
        bt_submit.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initData creates the adapter that initListener attaches to, and the state
        // manager exists before pull-to-refresh is set up, since its views start refreshes.
        initToolbar();
        initData();
        initStateManager();

        initListener();

        initPtrFrameLayout(ptrFrameLayout, recyclerView);

    }
    private void initToolbar() {
        initStateBar(toolbar,R.drawable.ic_arrow_left_white_24dp,"pop");
        toolbarTitle.setText(title);

    }

    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setBackgroundColor(getContext().getResources().getColor(R.color.base_grey));
        adapter = new MultipleSelectionRVAdapter();
        // Paging is set up only when isloadMore is true; each scroll to the end raises pageNum and
        // requests the next page through requestList.
        if (isloadMore) {
            adapter.setEnableLoadMore(true);
            adapter.setOnLoadMoreListener(() -> {
                pageNum++;
                requestList();
            }, recyclerView);
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * The state manager swaps recyclerView for an empty or error view; tapping either view starts
     * a pull-to-refresh as the retry.
     */
    private void initStateManager() {
        //初始化状态管理器
        mStateManager = StateManager.builder(_mActivity)
                //app视图内容
                .setContent(recyclerView)
                .setEmptyView(R.layout.layout_state_empty)
                .setErrorView(R.layout.layout_state_error)
                .setEmptyText("暂无数据！")
                .setErrorOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .setEmptyOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .build();
    }

    private void initListener() {
        // Selection lives on the AttributeBean row itself, so toggling the flag and redrawing that
        // one row is enough; the adapter picks the icon from that flag.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.ll_click) {
                AttributeBean a = (AttributeBean) adapter.getData().get(position);
                a.setSelection(!a.isSelection());
                adapter.notifyItemChanged(position);
            }
        });
        bt_submit.setOnClickListener(v -> {
            // Collects the checked rows in list order under the key "list"; an entry of selected
            // that matched no loaded row is not returned, and an empty list is returned if nothing
            // is checked.
            List<AttributeBean> list = new ArrayList<>();
            for (AttributeBean bean : ((List<AttributeBean>) adapter.getData())) {
                if (bean.isSelection()) {
                    list.add(bean);
                }
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", (Serializable) list);
            setFragmentResult(RESULT_OK, bundle);
            pop();
        });
    }

    @Override
    public void onRefresh() {
        // Restarts paging at the first page; the unit label ("单元") selects the per-building chain,
        // which also starts a new index and a new result list so a repeated refresh does not add
        // to the old rows.
        pageNum = 0;
        if ("单元".equals(title)) {
            multipleIndex = 0;
            list = new ArrayList<>();
            requestUnitList();
        } else {
            requestList();
        }
    }

    private void requestList() {
        if (mPresenter != null) {
            request.refresh();
            if (!("楼栋".equals(title) || "单元".equals(title))) {
                request.setFengGong("No");
            }
            if (isloadMore) {
                request.setPageInfo(new BaseRequestBean.PageInfoBean(pageNum, pageSize));
            }
            mPresenter.getRequest(request, url, AttributeListBean.class, (BaseContract.SView<AttributeListBean>) data -> {
                // Example: if selected holds an entry with code "A" and fid "f1", a loaded row
                // with code "A" and fid "f1" is checked, but one with code "A" and fid "f2" is
                // not; TextUtils.equals also treats two nulls as equal.
                if (data != null && data.getList() != null) {
                    for (AttributeBean a : data.getList()) {
                        if (selected != null) {
                            for (AttributeBean s : selected) {
                                if (TextUtils.equals(a.getCode(), s.getCode()) && TextUtils.equals(a.getFid(), s.getFid())) {
                                    a.setSelection(true);
                                    break;
                                }
                            }
                        }
                    }
                }
                List<AttributeBean> rows = data != null ? data.getList() : new ArrayList<>();
                if (isloadMore) {
                    showList(rows, mStateManager, recyclerView, adapter);
                } else {
                    // Checked again inside the callback; if the presenter is gone, the response is
                    // dropped without touching the views.
                    if (mPresenter != null) {
                        ptrFrameLayout.refreshComplete();
                        mStateManager.showContent();
                        adapter.setNewData(rows);
                    }
                }
            }, e -> {
                showListError(mStateManager, adapter, e);
            });
        }
    }

    // Requests the units of each building in turn, naming each unit "building-unit"
    private void requestUnitList() {
        // Requires request to be a HouseholdReqBean and multiple to be non-empty, or the cast or
        // multiple.get throws; each call targets the building at multipleIndex.
        if (mPresenter != null) {
            request.refresh();
            ((HouseholdReqBean) request).businessParams.setBuildingCode(multiple.get(multipleIndex).getCode());
            mPresenter.getRequest(request, url, AttributeListBean.class, (BaseContract.SView<AttributeListBean>) data -> {
                if (mPresenter != null) {
                    if (data != null && data.getList() != null) {
                        for (AttributeBean a : data.getList()) {
                            // Example: for buildings B1 and B2 with units U1 and U2 each, the
                            // first response adds "B1-U1" and "B1-U2" and the second adds "B2-U1"
                            // and "B2-U2"; the list of four is shown once multipleIndex reaches 2.
                            // The new bean is built from the unit's fid and given the unit's code,
                            // so the match against selected works as in requestList.
                            AttributeBean add = new AttributeBean(multiple.get(multipleIndex).getName() + "-" + a.getName(), a.getFid());
                            add.setCode(a.getCode());
                            if (selected != null) {
                                for (AttributeBean s : selected) {
                                    if (TextUtils.equals(add.getCode(), s.getCode()) && TextUtils.equals(add.getFid(), s.getFid())) {
                                        add.setSelection(true);
                                        break;
                                    }
                                }
                            }
                            list.add(add);
                        }
                    }
                    multipleIndex++;
                    // The next building's request is sent only from this success callback, so one
                    // failure stops the chain and shows the error, and the rows gathered so far
                    // are not displayed.
                    if (multipleIndex >= multiple.size()) {
                        ptrFrameLayout.refreshComplete();
                        mStateManager.showContent();
                        adapter.setNewData(list);
                    } else {
                        requestUnitList();
                    }
                }
            }, e -> {
                showListError(mStateManager, adapter, e);
            });
        }
    }
}
