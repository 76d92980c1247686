/*
 * Shows a pageable list of property bills and a right-side filter drawer that narrows the list by
 * bill status and by a community, building, unit, floor and room chain. Pull-to-refresh and
 * load-more both go through requestList, which sends the current filter fields with the page
 * number and passes the reply to the shared list helpers. The drawer's chained options each fetch
 * their choices only after the option above them has a code. Its confirm button copies the chosen
 * codes into the filter fields, then triggers a refresh.
 */
package cn.galdetix.amain.yicommunity.main.bill.view;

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
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galdetix.abase.common.AttributeBean;
import cn.galdetix.abase.common.AttributeListBean;
import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.common.CommunityBean;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.utils.DensityUtils;
import cn.galdetix.abase.utils.ScreenUtils;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.amain.yicommunity.main.bill.bean.PropertyPayListBean;
import cn.galdetix.amain.yicommunity.main.bill.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.bill.model.PropertyBillService;
import cn.galdetix.amain.yicommunity.main.household.model.HouseholdService;
import cn.galdetix.amain.yicommunity.main.manage.bean.ManageIndexBean;
import cn.galdetix.amain.yicommunity.widget.BaseDialogDFragment;
import cn.galdetix.statemanager.StateManager;
import cn.galdetix.view.customlinearlayout.FilterLinearLayout;
import cn.galdetix.view.customlinearlayout.Option;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * The menu entry this screen was opened from supplies the menu code used in every request and
 * passed to the detail page.
 */
public class BillManageFragment extends BaseFragment<BasePresenter> {
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView toolbar_menu;
    private RecyclerView recyclerView;
    private PtrFrameLayout ptrFrameLayout;
    private StateManager mStateManager;
    private PropertyPayRVAdapter adapter;
    private ManageIndexBean.DataBean menuIndex;
    private BaseDialogDFragment dialogFragment;
    private FilterLinearLayout filterLinearLayout;
    /**
     * Set from the "check" power in each list reply; it decides whether the filter menu icon is
     * visible.
     */
    private boolean check;
    /**
     * Bill status filter; it stays null until the drawer is confirmed, and then it takes whatever
     * the status option returns.
     */
    Integer status = null;

    /**
     * Starts as the signed-in user's community; it is replaced by the drawer's community choice on
     * confirm.
     */
    String communityCode = UserHelper.getCommunityCode();
    String buildingCode = null;
    String unitCode = null;
    String floorCode = null;
    String houseCode = null;

    /**
     * Sets menuIndex directly for the normal path and also stores it as JSON in the arguments, so
     * a fragment rebuilt without this factory can read it back in onCreate.
     */
    public static BillManageFragment newInstance(ManageIndexBean.DataBean menuIndex) {
        BillManageFragment fragment = new BillManageFragment();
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
        // On a first creation savedInstanceState is null and the field set by newInstance is kept;
        // only a restored fragment parses the JSON again.
        if (savedInstanceState != null && args != null) {
            menuIndex = new Gson().fromJson(args.getString("menuIndex"), ManageIndexBean.DataBean.class);
        }
    }

    @Override
    @NonNull
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the household-manage layout, which has the toolbar, menu icon, pull-to-refresh
        // frame and list ids this screen looks up.
        View view = inflater.inflate(R.layout.fragment_household_manage, container, false);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar_menu = (ImageView) view.findViewById(R.id.toolbar_menu);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ptrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptrFrameLayout);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initData creates the adapter that initListener attaches the
        // item-click listener to, and the state manager wraps the recyclerView before the refresh
        // frame is set up.
        initToolbar();
        initData();
        initStateManager();
        initListener();
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");
        toolbarTitle.setText("账单管理");
        toolbar_menu.setImageResource(R.drawable.ic_menu_filtrate);
        // Tapping the menu icon opens the filter drawer; the icon is shown or hidden later,
        // depending on the check power.
        toolbar_menu.setOnClickListener(v -> sideslipShow());
    }

    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setBackgroundColor(getContext().getResources().getColor(R.color.base_grey));
        adapter = new PropertyPayRVAdapter();
        adapter.setEnableLoadMore(true);
        // Load-more moves to the next page and asks for it with the same filters; onRefresh is
        // what sets the page back to 0.
        adapter.setOnLoadMoreListener(() -> {
            pageNum++;
            requestList();
        }, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    private void initStateManager() {
        // Tapping the empty view or the error view starts a pull-to-refresh again, which reloads
        // from the first page.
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
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only the rl_click child is registered by PropertyPayRVAdapter, so this fires for
            // taps on that row area. It opens the bill detail with the bill's fid and this menu's
            // code.
            if (view.getId() == R.id.rl_click) {
                ((SupportActivity) _mActivity).start(PropertyPayedDetailFragment.newInstance(((PropertyPayListBean.DataBean) adapter.getData().get(position)).getFid(), menuIndex.getCode()));
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide image loads are paused while the list is moving and resumed once it
                // settles, so scrolling is not slowed by decoding.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    Glide.with(App.mContext).resumeRequests();
                } else {
                    Glide.with(App.mContext).pauseRequests();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 0, so the next showList call starts from the first
        // page.
        pageNum = 0;
        requestList();
    }

    private void requestList() {
        // With no presenter nothing is sent, and the list keeps its current state.
        if (mPresenter != null) {
            RequestBean request = new RequestBean(null);
            request.businessParams.setCommunityCode(communityCode);
            request.businessParams.setMenuCode(menuIndex.getCode());
            // The null fields stay null until the drawer is confirmed.
            request.businessParams.getSearch().setStatus(status).setBuildingCode(buildingCode).setUnitCode(unitCode).setFloorCode(floorCode).setHouseCode(houseCode);
            request.setPageInfo(new BaseRequestBean.PageInfoBean(pageNum, pageSize));
            mPresenter.getRequest(request, PropertyBillService.requestBillList, PropertyPayListBean.class,
                    (BaseContract.SView<PropertyPayListBean>) data -> {
                        // The check power is re-read on every successful page. A reply without it
                        // hides the filter menu again.
                        check = data.getPower("check");
                        if (check) {
                            toolbar_menu.setVisibility(View.VISIBLE);
                        } else {
                            toolbar_menu.setVisibility(View.GONE);
                        }
                        showList(data.getList(), mStateManager, recyclerView, adapter);
                    }, e -> showListError(mStateManager, adapter, e));
        }
    }

    /**
     * Fixed status choices for the single-select group; their fids are "0" and "1".
     */
    List<Option> statusList = Arrays.asList(new Option("待缴费", "0"), new Option("已缴费", "1"));
    /**
     * The community option starts on the user's own community, so its fid is set before the drawer
     * is ever opened and the building step can load straight away.
     */
    Option communityCodeOption = new Option(UserHelper.getCommunityName(), UserHelper.getCommunityCode());
    Option buildingCodeOption = new Option();
    Option unitCodeOption = new Option();
    Option floorCodeOption = new Option();
    Option houseCodeOption = new Option();

    private void sideslipShow() {
        // The drawer is built once and reused, so choices made in the option objects stay in place
        // between openings.
        if (dialogFragment == null) {
            dialogFragment = (BaseDialogDFragment) new BaseDialogDFragment()
                    .setLayoutId(R.layout.dialog_sideslip)
                    .setConvertListener((holder, dialog) -> {
                        LinearLayout ll_layout = holder.getView(R.id.ll_layout);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        params.width = DensityUtils.getDisplayWidth(getContext());
                        // The panel fills the display width. Its height is the display height
                        // minus 44dp and the status bar; for example, a 1920px-tall display at
                        // density 3 with a 72px status bar gives 1920 − 132 − 72 = 1716px.
                        params.height = DensityUtils.getDisplayHeight(getContext()) - DensityUtils.dp2px(getContext(), 44) - ScreenUtils.getStatusBarHeight(_mActivity);
                        ll_layout.setLayoutParams(params);

                        // A tap on the outer area or on the panel container closes the drawer
                        // without applying anything.
                        holder.setOnClickListener(R.id.root_layout, v -> dialog.dismiss())
                                .setOnClickListener(R.id.ll_layout, v -> dialog.dismiss());

                        filterLinearLayout = holder.getView(R.id.custom_lly);
                        filterLinearLayout
                                .setBaseColor(getResources().getColor(R.color.base_color))
                                .setBaseBgColor(getResources().getColor(R.color.base_grey))
                                .setBaseBlackColor(getResources().getColor(R.color.base_black))
                                .setBaseDefTxtColor(getResources().getColor(R.color.base_gray_9))
                                .setBaseLineColor(getResources().getColor(R.color.base_line));

                        initFilter(filterLinearLayout, holder.getView(R.id.root_layout));
                    })
                    .setDimAmount(0f)
                    .setMargin(0)
                    .setAnimStyle(R.style.SideslipRightAnimation)
                    .setGravity(Gravity.BOTTOM);
        }
        // isDismiss blocks a second show while the drawer is already open; it is cleared here and
        // presumably set again by the dialog when it closes.
        if (dialogFragment.isDismiss) {
            dialogFragment.isDismiss = false;
            dialogFragment.show(getChildFragmentManager());
        }
    }

    private void initFilter(FilterLinearLayout filterLinearLayout, ViewGroup periodViewGroup) {
        //单选
        filterLinearLayout.addSideslipOptionLayout(getContext(), "账单状态", statusList, false);

        // Linking each option to the next forms the chain community → building → unit → floor →
        // room, which the filter layout uses for its linked levels.
        communityCodeOption.setChild(buildingCodeOption);
        buildingCodeOption.setChild(unitCodeOption);
        unitCodeOption.setChild(floorCodeOption);
        floorCodeOption.setChild(houseCodeOption);

        //社区
        //联动条件需要上级条件选中后才能请求
        filterLinearLayout.addSideslipLinkageLayout(periodViewGroup, getContext(), "社区", communityCodeOption, receiver -> {
            // Community choices come from the signed-in account's list, with no network call. A
            // missing user, account or list sends an empty list.
            List<Option> list = new ArrayList<>();
            if (UserHelper.userInfo != null && UserHelper.userInfo.getAccount() != null) {
                List<CommunityBean> communityCodes = UserHelper.userInfo.getAccount().getCommunityCodes();
                if (communityCodes != null)
                    for (CommunityBean c : communityCodes) {
                        list.add(new Option(c.getName(), c.getCode()));
                    }
            }
            receiver.send(list);
        });

        filterLinearLayout.addSideslipLinkageLayout(periodViewGroup, getContext(), "楼栋", buildingCodeOption, receiver -> {
            if (mPresenter != null) {
                // Buildings can only be fetched once a community code is chosen; otherwise the
                // user gets a toast and the receiver is never called.
                if (communityCodeOption != null && !TextUtils.isEmpty(communityCodeOption.getFid())) {
                    cn.galdetix.amain.yicommunity.main.household.bean.RequestBean request = new cn.galdetix.amain.yicommunity.main.household.bean.RequestBean(null);
                    request.businessParams.setMenuCode(menuIndex.getCode());
                    request.businessParams.setCommunityCode(communityCodeOption.getFid());
                    showLoading();
                    // Only a success handler is passed here. The presenter is checked again inside
                    // it because the reply comes later, and then the building name and code pairs
                    // go to the receiver.
                    mPresenter.getRequest(request, HouseholdService.requestBuildingList, AttributeListBean.class, (BaseContract.SView<AttributeListBean>) data -> {
                        if (mPresenter != null) {
                            dismissLoading();
                            List<Option> list = new ArrayList<>();
                            if (data.getList() != null)
                                for (AttributeBean a : data.getList()) {
                                    list.add(new Option(a.getName(), a.getCode()));
                                }
                            receiver.send(list);
                        }
                    });
                } else {
                    ToastUtils.showToast(getContext(), "请先选择社区");
                }
            }
        });

        filterLinearLayout.addSideslipLinkageLayout(periodViewGroup, getContext(), "单元", unitCodeOption, receiver -> {
            if (mPresenter != null) {
                // Units need a building code. The request also carries the community code so the
                // server can place the building.
                if (buildingCodeOption != null && !TextUtils.isEmpty(buildingCodeOption.getFid())) {
                    cn.galdetix.amain.yicommunity.main.household.bean.RequestBean request = new cn.galdetix.amain.yicommunity.main.household.bean.RequestBean(null);
                    request.businessParams.setMenuCode(menuIndex.getCode());
                    request.businessParams.setCommunityCode(communityCodeOption.getFid());
                    request.businessParams.setBuildingCode(buildingCodeOption.getFid());
                    showLoading();
                    mPresenter.getRequest(request, HouseholdService.requestUnitList, AttributeListBean.class, (BaseContract.SView<AttributeListBean>) data -> {
                        if (mPresenter != null) {
                            dismissLoading();
                            List<Option> list = new ArrayList<>();
                            if (data.getList() != null)
                                for (AttributeBean a : data.getList()) {
                                    list.add(new Option(a.getName(), a.getCode()));
                                }
                            receiver.send(list);
                        }
                    });
                } else {
                    ToastUtils.showToast(getContext(), "请先选择楼栋");
                }
            }
        });
        filterLinearLayout.addSideslipLinkageLayout(periodViewGroup, getContext(), "楼层", floorCodeOption, receiver -> {
            if (mPresenter != null) {
                // Floors need a unit code, and the request carries every code above it in the
                // chain.
                if (unitCodeOption != null && !TextUtils.isEmpty(unitCodeOption.getFid())) {
                    cn.galdetix.amain.yicommunity.main.household.bean.RequestBean request = new cn.galdetix.amain.yicommunity.main.household.bean.RequestBean(null);
                    request.businessParams.setMenuCode(menuIndex.getCode());
                    request.businessParams.setCommunityCode(communityCodeOption.getFid());
                    request.businessParams.setBuildingCode(buildingCodeOption.getFid());
                    request.businessParams.setUnitCode(unitCodeOption.getFid());
                    showLoading();
                    mPresenter.getRequest(request, HouseholdService.requestFloorList, AttributeListBean.class, (BaseContract.SView<AttributeListBean>) data -> {
                        if (mPresenter != null) {
                            dismissLoading();
                            List<Option> list = new ArrayList<>();
                            if (data.getList() != null)
                                for (AttributeBean a : data.getList()) {
                                    list.add(new Option(a.getName(), a.getCode()));
                                }
                            receiver.send(list);
                        }
                    });
                } else {
                    ToastUtils.showToast(getContext(), "请先选择单元");
                }
            }
        });
        filterLinearLayout.addSideslipLinkageLayout(periodViewGroup, getContext(), "房间", houseCodeOption, receiver -> {
            if (mPresenter != null) {
                // Rooms need a floor code, and the request sends all four higher codes. Each reply
                // is mapped to name and code options the same way as the other levels.
                if (floorCodeOption != null && !TextUtils.isEmpty(floorCodeOption.getFid())) {
                    cn.galdetix.amain.yicommunity.main.household.bean.RequestBean request = new cn.galdetix.amain.yicommunity.main.household.bean.RequestBean(null);
                    request.businessParams.setMenuCode(menuIndex.getCode());
                    request.businessParams.setCommunityCode(communityCodeOption.getFid());
                    request.businessParams.setBuildingCode(buildingCodeOption.getFid());
                    request.businessParams.setUnitCode(unitCodeOption.getFid());
                    request.businessParams.setFloorCode(floorCodeOption.getFid());
                    showLoading();
                    mPresenter.getRequest(request, HouseholdService.requestRoomList, AttributeListBean.class, (BaseContract.SView<AttributeListBean>) data -> {
                        if (mPresenter != null) {
                            dismissLoading();
                            List<Option> list = new ArrayList<>();
                            if (data.getList() != null)
                                for (AttributeBean a : data.getList()) {
                                    list.add(new Option(a.getName(), a.getCode()));
                                }
                            receiver.send(list);
                        }
                    });
                } else {
                    ToastUtils.showToast(getContext(), "请先选择楼层");
                }
            }
        });


        filterLinearLayout.addConfirmListener(v -> {
            if (statusList != null && !statusList.isEmpty()) {
                // The status is read through the first entry of statusList, with null as the
                // fallback argument, so status can end up null.
                status = statusList.get(0).getSelFid2Int(null);
            }
            // All five codes are copied together, so a cleared level replaces the old value of
            // that field.
            communityCode = communityCodeOption.getFid();
            buildingCode = buildingCodeOption.getFid();
            unitCode = unitCodeOption.getFid();
            floorCode = floorCodeOption.getFid();
            houseCode = houseCodeOption.getFid();
            // autoRefresh goes through the pull-to-refresh frame and starts a first-page reload
            // with the new filters, and then the drawer is closed.
            ptrFrameLayout.autoRefresh();
            dialogFragment.dismiss();
        });
    }

}
