/*
 * Shows the paged list of inspection tasks with community, type and status filters, using the
 * presenter from createPresenter. Filter choices live as tags on the three filter labels;
 * reqTaskList reads them with pageNum and pageSize and hands the response to showList or
 * showListError from the base class. onRefresh runs when the fragment is shown again and resets to
 * the first page, while load-more steps pageNum forward. Filter results, taps on the empty or
 * error view and a successful delete all call ptrFrameLayout.autoRefresh. Rows open a detail
 * screen or, after confirmation, delete the task; the bottom bar is shown only when the response
 * grants the check permission.
 */
package cn.galdetix.amain.yicommunity.main.inspection.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galdetix.abase.common.AttributeBean;
import cn.galdetix.abase.common.BaseDataBean;
import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.common.ErrorInfo;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.amain.yicommunity.common.TipsDialogManager;
import cn.galdetix.amain.yicommunity.main.inspection.InspectionContract;
import cn.galdetix.amain.yicommunity.main.inspection.InspectionPresenter;
import cn.galdetix.amain.yicommunity.main.inspection.OnRequestResultListener;
import cn.galdetix.amain.yicommunity.main.inspection.bean.TaskDeleteReqBean;
import cn.galdetix.amain.yicommunity.main.inspection.bean.TaskListRespBean;
import cn.galdetix.statemanager.StateManager;
import cn.galdetix.view.customlinearlayout.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UndertakeInspectionFragment extends InspectionBaseFragment implements View.OnClickListener {

    private static final String TAG = UndertakeInspectionFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private UndertakeInspectionAdapter adapter;
    private StateManager mStateManager;
    private TextView tvCommunity;
    private TextView tvType;
    private TextView tvState;
    private LinearLayout lly_bottom;
    private Button btn_add_record;
    private String menuCode;
    private PtrFrameLayout ptrFrameLayout;

    /**
     * menuCode is written both to the field and to the arguments, so the new instance has it at
     * once and onCreate can reload it later.
     */
    public static UndertakeInspectionFragment newInstance(String menuCode) {
        UndertakeInspectionFragment fragment = new UndertakeInspectionFragment();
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
        // Arguments survive re-creation of the fragment while the field set in newInstance does
        // not, so menuCode is read back from them; with no arguments the field keeps its value.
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
        View view = inflater.inflate(R.layout.fragment_undertake_inspection, container, false);
        // Order matters: initStateManager wraps recyclerView as its content and passes it to
        // initPtrFrameLayout, so initRecyclerView must run before it.
        initOtherViews(view);
        initToolbar(view);
        initRecyclerView(view);
        initStateManager(view);
        return view;
    }

    private void initOtherViews(View view) {
        // The three filter rows and the add button all route to onClick; reqTaskList later reads
        // the labels' tags as the chosen filter codes.
        view.findViewById(R.id.ll_community).setOnClickListener(this);
        view.findViewById(R.id.ll_type).setOnClickListener(this);
        view.findViewById(R.id.ll_state).setOnClickListener(this);

        tvCommunity = (TextView) view.findViewById(R.id.tv_community);
        tvType = (TextView) view.findViewById(R.id.tv_type);
        tvState = (TextView) view.findViewById(R.id.tv_state);
        // lly_bottom's visibility is set from the check permission on each successful list
        // response.
        lly_bottom = (LinearLayout) view.findViewById(R.id.lly_bottom);
        btn_add_record = (Button) view.findViewById(R.id.btn_add_record);
        btn_add_record.setOnClickListener(this);

    }

    private void initStateManager(View view) {
        ptrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptrFrameLayout);

        // The empty and error views both retry through autoRefresh, the same path a filter change
        // takes.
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

    private void initRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new UndertakeInspectionAdapter();
        // Load-more adds one to pageNum before requesting, so with pageNum 0 after a refresh, the
        // first load-more asks for page 1 with the current filters.
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(() -> {
            pageNum++;
            reqTaskList();
        }, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Both child views carry the row's bean as a tag (set in the adapter's convert),
                // so the bean is read from the clicked view rather than looked up by position.
                if (view.getId() == R.id.cl_container) {
                    TaskListRespBean.ListBean bean = (TaskListRespBean.ListBean) view.getTag();
                    start(InspectionDetailsFragment.newInstance(bean, menuCode));
                } else if (view.getId() == R.id.tv_delete) {
                    // Deletion runs only inside the dialog's confirm callback, which reads the
                    // bean from the tag again.
                    TipsDialogManager.show(UndertakeInspectionFragment.this, "确定删除吗？",
                            dialog -> {
                                TaskListRespBean.ListBean bean1 = (TaskListRespBean.ListBean) view.getTag();
                                TaskDeleteReqBean request = new TaskDeleteReqBean();
                                request.businessParams.setFid(bean1.getFid());
                                request.businessParams.setMenuCode(menuCode);
                                // showLoading runs before the request. On success the server's
                                // message is toasted and the list reloads via autoRefresh; on
                                // error the adapter is only redrawn with its current data.
                                showLoading();
                                mPresenter.reqTask_delete(bean1.getFid(), menuCode, new OnRequestResultListener<BaseDataBean>() {
                                    @Override
                                    public void onSuccess(BaseDataBean baseDataBean) {
                                        String msg = baseDataBean.getMsg();
                                        ToastUtil.showToast(App.mApp, msg);
                                        Log.i(TAG, "onSuccess: tv_delete");
                                        ptrFrameLayout.autoRefresh();
                                    }

                                    @Override
                                    public void onError(ErrorInfo e) {
                                        Log.i(TAG, "onError: " + e.getMessage());
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                    );

                }
            }
        });
    }

    /**
     * Builds one page request: page info from pageNum and pageSize, type and status codes from the
     * label tags (null when not chosen), the community code from tvCommunity's tag, and menuCode.
     */
    private void reqTaskList() {
        Log.i(TAG, "reqTaskList: ---00 ");

        BaseRequestBean.PageInfoBean pageInfoBean = new BaseRequestBean.PageInfoBean(pageNum, pageSize);

        String typeStr = null, statusStr = null;

        if (tvType.getTag() != null) {
            typeStr = (String) tvType.getTag();
        }

        if (tvState.getTag() != null) {
            statusStr = (String) tvState.getTag();
        }

        mPresenter.reqTask_list((String) tvCommunity.getTag(), menuCode, typeStr, statusStr, pageInfoBean, new OnRequestResultListener<TaskListRespBean>() {
            @Override
            public void onSuccess(TaskListRespBean taskListRespBean) {
                //有查验权限时才显示底部按钮，在请求成功后判断
                if (taskListRespBean.getPower("check")) {
                    lly_bottom.setVisibility(View.VISIBLE);
                } else {
                    lly_bottom.setVisibility(View.GONE);
                }
                showList(taskListRespBean.getList(), mStateManager, recyclerView, adapter);
            }

            @Override
            public void onError(ErrorInfo e) {
                Log.i(TAG, "onError: " + e.toString());
                showListError(mStateManager, adapter, e);
            }
        });
    }

    private void initToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);

        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");

        toolbarTitle.setText("承接查验管理");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //每次可见时刷新一次
        if (!hidden) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        Log.i(TAG, "onRefresh: ");
        // Page numbering starts at 0. After two load-mores pageNum is 2, and a refresh drops it
        // back to 0 while keeping the chosen filters.
        pageNum = 0;
        reqTaskList();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A new community invalidates the type and status choices: their labels return to
        // placeholders and their tags to null, so reqTaskList sends null for both.
        if (id == R.id.ll_community) {//管辖社区
            mPresenter.customOptionsShow(InspectionPresenter.KEY_COMMUNITY, UserHelper.getCommunityCodesToAttributes(), tvCommunity, "管辖社区", "暂没发现管辖社区列表，请在后台配置！");
            tvType.setText("类型");
            tvType.setTag(null);
            tvState.setText("状态");
            tvState.setTag(null);
        } else if (id == R.id.ll_type) {//类型
            // Changing the type clears the status, so a status choice always follows a type
            // choice.
            tvState.setText("状态");
            tvState.setTag(null);
            // The two type options use 0 and 1 as both value and code.
            List<AttributeBean> list = new ArrayList<>();
            list.add(new AttributeBean("户内", "0").setCode("0"));
            list.add(new AttributeBean("公区", "1").setCode("1"));
            mPresenter.customOptionsShow(InspectionPresenter.KEY_TYPE, list, tvType, "类型", "暂没发现类型列表，请在后台配置！");
        } else if (id == R.id.ll_state) {//状态
            // Status picking is blocked until a type tag exists; the community branch clears that
            // tag, and the type branch sets a new one through the picker.
            if (tvType.getTag() == null) {
                ToastUtils.showToast(getContext(), "请先选择类型");
            } else {

                //任务状态（0：待查验；1：查验中；2：待整改；3：待审核；4：验收通过）
                List<AttributeBean> list1 = new ArrayList<>();
                // Codes 0 to 4 match the status values the adapter maps to labels and colours.
                list1.add(new AttributeBean("待查验", "0").setCode("0"));
                list1.add(new AttributeBean("查验中", "1").setCode("1"));
                list1.add(new AttributeBean("待整改", "2").setCode("2"));
                list1.add(new AttributeBean("待审核", "3").setCode("3"));
                list1.add(new AttributeBean("验收通过", "4").setCode("4"));
                mPresenter.customOptionsShow(InspectionPresenter.KEY_STATE, list1, tvState, "状态", "暂没发现状态列表，请在后台配置！");
            }
        } else if (id == R.id.btn_add_record) {
            // Opens the add-record screen in "add" mode with the current menuCode and no existing
            // record.
            start(AddInspectionRecordFragment.newInstance("add", menuCode, null));
        }
    }

    @Override
    public void onCustomOptionsShowResult(int key, String code, String fid) {
        // Every picker result, whatever its key, code or fid, scrolls to the top and calls
        // autoRefresh, so the list reloads with the new filters.
        recyclerView.scrollToPosition(0);
        ptrFrameLayout.autoRefresh();
    }

}
