/*
 * Shows a paged, filterable list of article-release records for one menu code, with delete and
 * open-detail actions on each row. onViewCreated sets up the toolbar, adapter, state manager,
 * listeners and pull-to-refresh in that order. A refresh resets pageNum to 0 and load-more
 * increments it; both call requestArticlesReleaseList, which sends the current filter fields with
 * the page info and, on success, stores the check, read and delete permissions before handing the
 * rows to showList. The slide-in filter panel's confirm button writes those filter fields and then
 * triggers a refresh, so the new filters are sent starting from page 0.
 */
package cn.galdetix.amain.yicommunity.main.propery.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.utils.DensityUtils;
import cn.galdetix.abase.utils.ScreenUtils;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.amain.yicommunity.common.TipsDialogManager;
import cn.galdetix.amain.yicommunity.main.propery.bean.ArticlesReleaseListBean;
import cn.galdetix.amain.yicommunity.main.propery.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.propery.model.PropertyService;
import cn.galdetix.amain.yicommunity.widget.BaseDialogDFragment;
import cn.galdetix.statemanager.StateManager;
import cn.galdetix.view.customlinearlayout.FilterLinearLayout;
import cn.galdetix.view.customlinearlayout.Input;
import cn.galdetix.view.customlinearlayout.Option;
import cn.galdetix.view.customlinearlayout.Period;

import com.bumptech.glide.Glide;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

public class ArticlesReleaseListFragment extends BaseFragment<BasePresenter> {
    private static final String TAG = ArticlesReleaseListFragment.class.getSimpleName();

    private TextView toolbarTitle;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private PtrFrameLayout ptrFrameLayout;
    private ArticlesReleaseListRVAdapter adapter;
    private BaseDialogDFragment dialogFragment;
    private ImageView toolbar_menu;
    private FilterLinearLayout filterLinearLayout;
    private StateManager mStateManager;
    private int selectedPosition;
    /**
     * Menu code sent with every list and delete request; newInstance sets it directly and onCreate
     * restores it from the arguments bundle.
     */
    public String code;
    /**
     * Permission flags stay false until the first list response sets them, so before that a row
     * tap or a delete only shows the no-permission toast.
     */
    private boolean check = false;
    private boolean read = false;
    private boolean delete = false;

    /**
     * The code goes both on the field and into the arguments bundle, because a fragment the system
     * recreates keeps only its arguments, which onCreate reads back.
     */
    public static ArticlesReleaseListFragment newInstance(String code) {
        ArticlesReleaseListFragment fragment = new ArticlesReleaseListFragment();
        fragment.code = code;
        Bundle args = new Bundle();
        args.putString("code", code);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            code = args.getString("code");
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
        View view = inflater.inflate(R.layout.fragment_recyclerview_iv_menu, container, false);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar_menu = (ImageView) view.findViewById(R.id.toolbar_menu);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ptrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptrFrameLayout);
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        initData();
        initStateManager();
        initListener();
        // Runs last because onRefresh and its response handler use the adapter and state manager
        // created just above.
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");
        toolbarTitle.setText("物品放行");
        // Tapping the title jumps the list back to its first row.
        toolbarTitle.setOnClickListener(v -> recyclerView.scrollToPosition(0));
        toolbar_menu.setImageResource(R.drawable.ic_menu_filtrate);
        toolbar_menu.setOnClickListener(v -> sideslipShow());
    }

    private void initData() {
        // pageNum and pageSize are inherited from the base fragment and go into the PageInfoBean
        // built in requestArticlesReleaseList.
        pageSize = 10;
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setBackgroundColor(getContext().getResources().getColor(R.color.base_grey));
        recyclerView.setPadding(0, DensityUtils.dp2px(getContext(), 6), 0, 0);
        adapter = new ArticlesReleaseListRVAdapter();
        adapter.setEnableLoadMore(true);
        // Load-more advances the page before requesting, so after a refresh at page 0 the first
        // load-more asks for page 1 with the same filters.
        adapter.setOnLoadMoreListener(() -> {
            pageNum++;
            requestArticlesReleaseList();
        }, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    private void initStateManager() {
        // Swaps the RecyclerView for the empty or error layout as needed; tapping either one
        // starts a pull-to-refresh, which reloads from page 0.
        mStateManager = StateManager.builder(_mActivity)
                .setContent(recyclerView)
                .setEmptyView(R.layout.layout_state_empty)
                .setErrorView(R.layout.layout_state_error)
                .setEmptyText("暂无数据！")
                .setErrorOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .setEmptyOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .build();
    }

    private void initListener() {
        // rl_click opens the detail screen only when the read permission is held. tv_delete is
        // passed to deleteItem, which checks the delete permission itself.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            selectedPosition = position;
            ArticlesReleaseListBean.DataBean bean = (ArticlesReleaseListBean.DataBean) adapter.getData().get(position);
            int id = view.getId();
            if (id == R.id.rl_click) {
                if (!read) {
                    ToastUtils.showToast(getContext(), "您没有操作权限，请与管理员联系，开通权限！");
                } else {
                    ((SupportActivity) _mActivity).start(ArticlesReleaseDetailFragment.newInstance(bean.getFid(), code));
                }
            } else if (id == R.id.tv_delete) {
                deleteItem(bean, position);
            }
        });

        // Pause image loading while the list is scrolling
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loading resumes only in the idle state, so both dragging and settling keep
                // requests paused.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(App.mContext).resumeRequests();
                } else {
                    Glide.with(App.mContext).pauseRequests();
                }
            }
        });
    }

    /**
     * Checks the delete permission first, then the login state, then asks for confirmation before
     * sending the record's fid with the menu code to the delete endpoint.
     */
    public void deleteItem(ArticlesReleaseListBean.DataBean bean, final int position) {
        if (!delete) {
            ToastUtils.showToast(getContext(), "您没有操作权限，请与管理员联系，开通权限！");
        } else if (isLogined()) {
            TipsDialogManager.show(this, "确定删除吗？", dialog -> {
                if (mPresenter != null) {
                    RequestBean request = new RequestBean(null);
                    request.businessParams.setMenuCode(code);
                    request.businessParams.setFids(bean.getFid());
                    showLoading("正在删除…");
                    mPresenter.deleteRequest(request, PropertyService.requestReleaseDelete, data -> {
                        // The list may have shrunk between the tap and the response, for example
                        // after a refresh. With 3 rows left and position 5, the removal is skipped
                        // instead of indexing past the end.
                        if (adapter.getData().size() > position) {
                            adapter.remove(position);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // Restarts paging at page 0. The response handler in requestArticlesReleaseList passes the
        // new rows to showList.
        pageNum = 0;
        requestArticlesReleaseList();
    }

    private void requestArticlesReleaseList() {
        if (mPresenter != null) {
            RequestBean request = new RequestBean(null);
            // A filter field stays null until the panel's confirm button sets it.
            request.businessParams.setCommunityCode(UserHelper.getCommunityCode());
            request.businessParams.setMenuCode(this.code);
            request.businessParams.getSearch()
                    .setApproveState(approveState)
                    .setProposer(proposer)
                    .setPhoneNo(phoneNo)
                    .setCreateTimeStart(startTime)
                    .setCreateTimeEnd(endTime);
            request.setPageInfo(new BaseRequestBean.PageInfoBean(pageNum, pageSize));
            mPresenter.getRequest(request, PropertyService.requestReleaseList, ArticlesReleaseListBean.class, (BaseContract.SView<ArticlesReleaseListBean>) data -> {
                // Permissions are read again from every page response. check decides whether the
                // filter icon is shown at all.
                check = data.getPower("check");
                read = data.getPower("read");
                delete = data.getPower("delete");
                if (check) {
                    toolbar_menu.setVisibility(View.VISIBLE);
                } else {
                    toolbar_menu.setVisibility(View.GONE);
                }
                showList(data.getList(), mStateManager, recyclerView, adapter);
            }, e -> showListError(mStateManager, adapter, e));
        }
    }

    private void sideslipShow() {
        // The dialog is built only on the first call and kept afterwards. The Option, Input and
        // Period objects it is bound to are fields, so selections made in the panel persist
        // between openings.
        if (dialogFragment == null) {
            dialogFragment = (BaseDialogDFragment) new BaseDialogDFragment()
                    .setLayoutId(R.layout.dialog_sideslip)
                    .setConvertListener((holder, dialog) -> {
                        LinearLayout ll_layout = holder.getView(R.id.ll_layout);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
                        params.width = DensityUtils.getDisplayWidth(getContext());
                        // The panel fills the display width and the display height less 44dp and
                        // the status bar height.
                        params.height = DensityUtils.getDisplayHeight(getContext()) - DensityUtils.dp2px(getContext(), 44) - ScreenUtils.getStatusBarHeight(_mActivity);
                        ll_layout.setLayoutParams(params);
                        holder.setOnClickListener(R.id.root_layout, v -> dialog.dismiss())
                                .setOnClickListener(R.id.ll_layout, v -> dialog.dismiss());

                        filterLinearLayout = holder.getView(R.id.custom_lly);
                        filterLinearLayout.setBaseColor(getResources().getColor(R.color.base_color))
                                .setBaseBgColor(getResources().getColor(R.color.base_grey))
                                .setBaseBlackColor(getResources().getColor(R.color.base_black))
                                .setBaseDefTxtColor(getResources().getColor(R.color.base_gray_9))
                                .setBaseLineColor(getResources().getColor(R.color.base_line))
                                .addSideslipOptionLayout(getContext(), "审核状态", approveStateList, false)
                                .addSideslipInputLayout(getContext(), "联系人姓名", proposerInput)
                                .addSideslipInputLayout(getContext(), "联系人电话", phoneNoInput)
                                .addSideslipPeriodLayout((ViewGroup) holder.getView(R.id.root_layout), getContext(), "申请时间", createTimePeriod)
                                .addConfirmListener(view2 -> {
                                    // If only a start time is picked, a toast is shown and the
                                    // panel stays open with no filters changed. If neither time is
                                    // picked, the date filter is cleared. Otherwise both times are
                                    // formatted as yyyy-MM-dd strings.
                                    if (createTimePeriod.getEndTime() == 0) {
                                        if (createTimePeriod.getStartTime() != 0) {
                                            ToastUtils.showToast(getContext(), "请选择时间段！");
                                            return;
                                        } else {
                                            startTime = null;
                                            endTime = null;
                                        }
                                    } else {
                                        startTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(createTimePeriod.getStartTime()));
                                        endTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(createTimePeriod.getEndTime()));
                                    }

                                    if (approveStateList != null && !approveStateList.isEmpty()) {
                                        approveState = approveStateList.get(0).getSelFid2Int(null);
                                    }

                                    proposer = proposerInput.getText();
                                    // Empty text becomes null so the field is not used as a
                                    // filter.
                                    proposer = TextUtils.isEmpty(proposer) ? null : proposer;
                                    phoneNo = phoneNoInput.getText();
                                    phoneNo = TextUtils.isEmpty(phoneNo) ? null : phoneNo;
                                    // The refresh goes through onRefresh, so the request with the
                                    // new filters starts again at page 0.
                                    ptrFrameLayout.autoRefresh();
                                    dialog.dismiss();
                                });
                    })
                    .setDimAmount(0.0f)
                    .setMargin(0)
                    .setAnimStyle(R.style.SideslipRightAnimation)
                    .setGravity(Gravity.BOTTOM);
        }
        if (dialogFragment.isDismiss) {
            dialogFragment.isDismiss = false;
            dialogFragment.show(getChildFragmentManager());
        }
    }

    String updateOrderTips = "";

    /**
     * Filter fields that requestArticlesReleaseList reads and the panel's confirm button writes.
     * null means no filter.
     */
    Integer approveState = null;
    String proposer = null;
    String phoneNo = null;
    String startTime = null;
    String endTime = null;

    /**
     * Option values 0 to 2 are the same status codes the adapter turns into colored labels.
     * Arrays.asList gives a fixed-size list.
     */
    List<Option> approveStateList = Arrays.asList(new Option("待处理", "0"),
            new Option("同意放行", "1"),
            new Option("拦截检查", "2")
    );
    Input proposerInput = new Input();
    Input phoneNoInput = new Input(Input.InputType.MOBILE, 11);
    Period createTimePeriod = new Period();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            adapter = null;
        }
    }
}
