/*
 * Shows a paged staff list for one menu code, with pull-to-refresh, load-more, a filter side
 * panel, item deletion and links to the staff detail page. Each page request carries the menu
 * code, the current filter values and the page number. Its response both fills the list and resets
 * the five permission flags that gate the add button, the filter menu, row taps and deletion. The
 * filter panel needs position and role options, so a menu tap first loads positions, then roles,
 * and then opens the panel; later taps reuse the cached options. Confirming the panel stores the
 * filter values and reloads the list through the pull-to-refresh layout.
 */
package cn.galdetix.amain.yicommunity.main.staffs.view;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galdetix.abase.common.AttributeBean;
import cn.galdetix.abase.common.AttributeListBean;
import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.utils.DensityUtils;
import cn.galdetix.abase.utils.ScreenUtils;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.amain.yicommunity.common.TipsDialogManager;
import cn.galdetix.amain.yicommunity.main.staffs.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.staffs.bean.StaffListBean;
import cn.galdetix.amain.yicommunity.main.staffs.model.StaffsManageService;
import cn.galdetix.amain.yicommunity.widget.BaseDialogDFragment;
import cn.galdetix.statemanager.StateManager;
import cn.galdetix.view.customlinearlayout.FilterLinearLayout;
import cn.galdetix.view.customlinearlayout.Input;
import cn.galdetix.view.customlinearlayout.Option;

import com.bumptech.glide.Glide;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * description：员工管理页面(列表，下拉刷新，上拉加载，MVP)
 */
public class StaffsManageFragment extends BaseFragment<BasePresenter> {
    private static final String TAG = StaffsManageFragment.class.getSimpleName();
    /**
     * Menu code sent with every staff request and passed on to the detail page. It is kept in
     * the arguments Bundle by newInstance and restored from it in onCreate.
     */
    public String code;//权限编码
    private TextView toolbarTitle;
    private Toolbar toolbar;
    private ImageView toolbar_menu;
    private RecyclerView recyclerView;
    private PtrFrameLayout ptrFrameLayout;
    private Button bt_submit;
    private StateManager mStateManager;
    private StaffsManageRVAdapter adapter;
    private FilterLinearLayout filterLinearLayout;
    private BaseDialogDFragment dialogFragment;
    /**
     * Permission flags come from each list response under the keys check, create, delete, list and
     * read. All start false, so until the first response arrives the filter menu does nothing, row
     * taps do not open details and delete only shows the no-permission toast.
     */
    private boolean check = false;
    private boolean create = false;
    private boolean delete = false;
    private boolean list = false;
    private boolean read = false;

    public StaffsManageFragment() {

    }

    public static StaffsManageFragment newInstance(String code) {
        StaffsManageFragment fragment = new StaffsManageFragment();
        fragment.code = code;
        Bundle args = new Bundle();
        args.putString("code", code);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            code = getArguments().getString("code");
        }
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>(this);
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

        bt_submit = (Button) view.findViewById(R.id.bt_submit);
        bt_submit.setText("添加员工");
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initData must run before initListener, because initListener registers listeners on the
        // adapter that initData creates; initStateManager wraps the recyclerView found in
        // onCreateView.
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        initData();
        initStateManager();
        initListener();
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");
        toolbarTitle.setText("员工管理");
        // Tapping the title jumps the list back to its first row.
        toolbarTitle.setOnClickListener(v -> recyclerView.scrollToPosition(0));

        toolbar_menu.setImageResource(R.drawable.ic_menu_filtrate);
        toolbar_menu.setOnClickListener(v -> {
            if (check) {
                // Options are fetched when either list is missing or empty, so a server reply with
                // no positions makes the next tap fetch again.
                if (positionFidList == null || positionFidList.isEmpty() || roleFidsList == null || roleFidsList.isEmpty()) {
                    requestPositionList();
                } else {
                    sideslipShow();
                }
            }
        });
    }

    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setBackgroundColor(getContext().getResources().getColor(R.color.base_grey));
        adapter = new StaffsManageRVAdapter();
        adapter.setEnableLoadMore(true);
        // pageNum is advanced before the request, so after a refresh (page 0) two load-more calls
        // ask for pages 1 and 2.
        adapter.setOnLoadMoreListener(() -> {
            pageNum++;
            requestList();
        }, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    private void initStateManager() {
        // Tapping either the empty view or the error view reloads the list through the
        // pull-to-refresh layout.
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
        // Passes null where a row tap passes the staff's fid, so the detail page opens with no
        // existing staff, under the same menu code.
        bt_submit.setOnClickListener(v -> ((SupportActivity) _mActivity).start(StaffsDetailFragment.newInstance(null, code)));

        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The bean is looked up by the clicked position in the adapter's current data; the two
            // clickable views are the ones the adapter registers.
            StaffListBean.DataBean bean = ((StaffListBean.DataBean) adapter.getData().get(position));
            int id = view.getId();
            if (id == R.id.rl_click) {
                // Without read permission a row tap is ignored silently, unlike delete, which
                // shows a toast.
                if (this.read) {
                    ((SupportActivity) _mActivity).start(StaffsDetailFragment.newInstance(bean.getFid(), code));
                }
            } else if (id == R.id.tv_delete) {
                deleteItem(bean, position);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide requests are paused while the list is dragged or flinging and resumed once
                // it is idle, so images load only when scrolling stops.
                if (newState == recyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(App.mContext).resumeRequests();
                } else {
                    Glide.with(App.mContext).pauseRequests();
                }
            }
        });
    }

    /**
     * Deletion needs the delete permission and a logged-in session, then a confirmation; on
     * success the row at the tapped position is removed.
     */
    public void deleteItem(StaffListBean.DataBean bean, int position) {
        if (!delete) {
            ToastUtils.showToast(getContext(), "您没有操作权限，请与管理员联系，开通权限！");
        } else if (isLogined()) {
            //是否确认删除？
            TipsDialogManager.show(this, "确定删除吗？", dialog -> {
                if (mPresenter != null) {
                    RequestBean request = new RequestBean(null);
                    request.setFengGong("No");
                    request.businessParams.setMenuCode(code);
                    request.businessParams.setFid(bean.getFid());
                    showLoading("正在删除…");
                    mPresenter.deleteRequest(request, StaffsManageService.requestStaffDelete, data -> {
                        // The position was captured when the row was tapped; if the list has since
                        // shrunk to that size or below, nothing is removed, e.g. position 5 with
                        // only 5 rows left.
                        if (!(adapter.getData().size() > position)) return;
                        adapter.remove(position);
                    });
                }
            });
        }

    }

    @Override
    public void onRefresh() {
        // Refresh restarts paging at page 0, and load-more counts up from there.
        pageNum = 0;
        //查询请求
        requestList();
    }

    private void requestList() {
        if (mPresenter != null) {
            RequestBean request = new RequestBean("list");
            request.businessParams.setMenuCode(code);
            request.setFengGong("No");
            request.businessParams.setName(name);
            request.businessParams.setPhoneNo(phoneNo);
            request.businessParams.setPositionFid(positionFid);
            ((RequestBean.BusinessParamsBean) request.businessParams).setRoleFids(roleFids);
            request.setPageInfo(new BaseRequestBean.PageInfoBean(pageNum, pageSize));
            // The lambda is cast to BaseContract.SView<StaffListBean> so it is typed as the
            // success callback; failures go to showListError.
            mPresenter.getRequest(request, StaffsManageService.requestStaffList, StaffListBean.class, (BaseContract.SView<StaffListBean>) data -> {
                // Permissions are reset on every response, load-more pages included, and they
                // immediately decide whether the add button and the filter menu are shown.
                check = data.getPower("check");
                create = data.getPower("create");
                delete = data.getPower("delete");
                list = data.getPower("list");
                read = data.getPower("read");
                if (this.create) {
                    bt_submit.setVisibility(View.VISIBLE);
                } else {
                    bt_submit.setVisibility(View.GONE);
                }
                if (this.check) {
                    toolbar_menu.setVisibility(View.VISIBLE);
                } else {
                    toolbar_menu.setVisibility(View.GONE);
                }
                showList(data.getList(), mStateManager, recyclerView, adapter);
            }, e -> showListError(mStateManager, adapter, e));
        }
    }

    //职位列表
    List<Option> positionFidList;

    //职位列表
    private void requestPositionList() {
        if (mPresenter != null) {
            RequestBean request = new RequestBean(null);
            request.setFengGong("No");
            showLoading();
            mPresenter.getRequest(request, StaffsManageService.requestConPositionList, AttributeListBean.class, (BaseContract.SView<AttributeListBean>) data -> {
                // The presenter is checked again because the response arrives later; the loading
                // indicator is dismissed before the options are built.
                if (mPresenter != null) {
                    dismissLoading();
                    // Positions are filled only while still empty, so a second response adds no
                    // duplicates; a null server list leaves an empty one. Each Option pairs an
                    // attribute's name with its fid, and roles are requested next in every case.
                    if (positionFidList == null || positionFidList.isEmpty()) {
                        positionFidList = new ArrayList<>();
                        if (data.getList() != null) {
                            for (AttributeBean attributeBean : data.getList()) {
                                positionFidList.add(new Option(attributeBean.getName(), attributeBean.getFid()));
                            }
                        }
                    }
                    requestRoleList();
                }
            });
        }
    }

    //角色列表
    List<Option> roleFidsList;

    private void requestRoleList() {
        if (mPresenter != null) {
            // The role list is requested only while it is empty. When it is already filled, the
            // panel is opened directly.
            if (roleFidsList == null || roleFidsList.isEmpty()) {
                RequestBean request = new RequestBean(null);
                request.setFengGong("No");
                showLoading();
                mPresenter.getRequest(request, StaffsManageService.requestConRoleList, AttributeListBean.class, (BaseContract.SView<AttributeListBean>) data -> {
                    if (mPresenter != null) {
                        dismissLoading();
                        // If the roles are already filled when this response arrives, the panel is
                        // not opened from here.
                        if (roleFidsList == null || roleFidsList.isEmpty()) {
                            roleFidsList = new ArrayList<>();
                            if (data.getList() != null) {
                                for (AttributeBean attributeBean : data.getList()) {
                                    roleFidsList.add(new Option(attributeBean.getName(), attributeBean.getFid()));
                                }
                            }
                            // The panel opens here once the role options have just been
                            // filled.
                            sideslipShow();
                        }
                    }
                });
            } else {
                sideslipShow();
            }
        }
    }

    private void sideslipShow() {
        // The panel dialog is built once and kept in dialogFragment; later calls only show it
        // again.
        if (dialogFragment == null) {
            dialogFragment = (BaseDialogDFragment) new BaseDialogDFragment()
                    .setLayoutId(R.layout.dialog_sideslip)
                    .setConvertListener((holder, dialog) -> {
                        LinearLayout ll_layout = holder.getView(R.id.ll_layout);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                        params.width = DensityUtils.getDisplayWidth(getContext());
                        // Width is the full display; height subtracts 44 dp and the status bar,
                        // e.g. a 1920 px display at density 3.0 (132 px) with a 72 px status bar
                        // gives 1716 px.
                        params.height = DensityUtils.getDisplayHeight(getContext()) - DensityUtils.dp2px(getContext(), 44) - ScreenUtils.getStatusBarHeight(_mActivity);//高度可以直接设置像素，也可以设置成占屏幕的百分比
                        ll_layout.setLayoutParams(params);

                        // Tapping either the root layout or the panel content dismisses the
                        // dialog.
                        holder.setOnClickListener(R.id.root_layout, v -> dialog.dismiss())
                                .setOnClickListener(R.id.ll_layout, v -> dialog.dismiss());
                        // The filter layout is kept in the field and handed to initFilter together
                        // with the root layout.
                        filterLinearLayout = holder.getView(R.id.custom_lly);
                        filterLinearLayout
                                .setBaseColor(getResources().getColor(R.color.base_color))
                                .setBaseBgColor(getResources().getColor(R.color.base_grey))
                                .setBaseBlackColor(getResources().getColor(R.color.base_black))
                                .setBaseDefTxtColor(getResources().getColor(R.color.base_gray_9))
                                .setBaseLineColor(getResources().getColor(R.color.base_line));

                        initFilter(filterLinearLayout, holder.getView(R.id.root_layout));//需先设置对应属性后才initFilter
                    })
                    .setDimAmount(0f)
                    .setMargin(0)
                    .setAnimStyle(R.style.SideslipRightAnimation)
                    .setGravity(Gravity.BOTTOM);
        }
        // The dialog is shown only while isDismiss is set; clearing the flag before show keeps a
        // repeated call from showing the same dialog twice while it is open.
        if (dialogFragment.isDismiss) {
            dialogFragment.isDismiss = false;
            dialogFragment.show(getChildFragmentManager());
        }
    }

    /**
     * Filter values sent by requestList; null is their starting value.
     */
    String name = null;
    String phoneNo = null;
    String positionFid = null;
    List<String> roleFids = null;
    /**
     * Text inputs for name and phone, read when the panel is confirmed.
     */
    Input nameInput = new Input();
    Input phoneNoInput = new Input(Input.InputType.MOBILE, 11);

    private void initFilter(FilterLinearLayout filterLinearLayout, ViewGroup periodViewGroup) {
        // Position uses single selection (the false flag) and roles multi-selection, over the
        // options loaded by requestPositionList and requestRoleList.
        filterLinearLayout
                .addSideslipOptionLayout(getContext(), "职位", positionFidList, false)//单选
                .addSideslipOptionLayout(getContext(), "角色", roleFidsList)//多选
                .addSideslipInputLayout(getContext(), "联系人姓名", nameInput)
                .addSideslipInputLayout(getContext(), "联系人电话", phoneNoInput);

        filterLinearLayout.addConfirmListener(v -> {
            name = nameInput.getText();
            // Empty text is turned back into null, so a cleared field returns to the value the
            // filters start with.
            name = TextUtils.isEmpty(name) ? null : name;
            phoneNo = phoneNoInput.getText();
            phoneNo = TextUtils.isEmpty(phoneNo) ? null : phoneNo;
            if (positionFidList != null && !positionFidList.isEmpty()) {
                // The chosen position is read through the first Option's getSelFid; with no
                // position options the previous positionFid is kept.
                positionFid = positionFidList.get(0).getSelFid();//单选
            }
            // Roles become the list of selected fids across all role options.
            roleFids = Option.getSelFids(roleFidsList);
            // The list is reloaded with the new filters through the pull-to-refresh layout, and
            // the panel is closed.
            ptrFrameLayout.autoRefresh();
            dialogFragment.dismiss();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            // initData builds a new adapter when the view is created again.
            adapter = null;
        }
    }

    boolean isFirst = true;

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Nothing is reloaded here the first time the fragment becomes visible; each later return
        // refreshes from page 0 and scrolls to the top.
        if (!isFirst) {
            //进入Fragment刷新数据
            onRefresh();
            recyclerView.scrollToPosition(0);
        }
        isFirst = false;
    }
}
