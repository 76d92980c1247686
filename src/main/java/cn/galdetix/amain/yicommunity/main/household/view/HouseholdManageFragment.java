/*
 * Shows a paged list of households for one management menu and lets the user narrow it by
 * community, building, unit, floor and room. Two filter surfaces feed the same five code fields: a
 * top bar of five pickers, which keep each chosen code in its label's view tag, and a side-slip
 * dialog, which keeps its choices in a chain of Option objects. Either surface copies its codes
 * into the fields and triggers a pull-to-refresh. requestList then sends those codes with the menu
 * code and page number. Each level's options are fetched using the codes of the levels above it,
 * so levels are chosen top down.
 */
package cn.galdetix.amain.yicommunity.main.household.view;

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
import cn.galdetix.amain.yicommunity.common.DialogManager;
import cn.galdetix.amain.yicommunity.main.household.bean.HouseholdsBean;
import cn.galdetix.amain.yicommunity.main.household.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.household.model.HouseholdService;
import cn.galdetix.amain.yicommunity.main.manage.bean.ManageIndexBean;
import cn.galdetix.amain.yicommunity.widget.BaseDialogDFragment;
import cn.galdetix.statemanager.StateManager;
import cn.galdetix.view.customlinearlayout.FilterLinearLayout;
import cn.galdetix.view.customlinearlayout.Option;
import cn.galdetix.view.textview.AdaptionSizeTextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the plain BasePresenter: every request goes through its getRequest with a URL, a response
 * class and a success callback.
 */
public class HouseholdManageFragment extends BaseFragment<BasePresenter> {
    /**
     * One instance serves the community picker and the four pickers opened from requestConditions.
     */
    private DialogManager dialogManager = new DialogManager();
    private StateManager mStateManager;
    /**
     * Menu entry this screen belongs to; its code goes into every request as the menu code, so it
     * must be set before any request is made.
     */
    private ManageIndexBean.DataBean menuIndex;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView toolbar_menu;
    private PtrFrameLayout ptrFrameLayout;
    private RecyclerView recyclerView;
    /**
     * Holds the width in pixels of each of the five top-bar tabs at first, then is reused as the
     * widest text a tab label may take (see initData).
     */
    private int labTextMaxLen;
    private LinearLayout ll_community, ll_building, ll_unit, ll_storey, ll_room;
    private AdaptionSizeTextView tv_community, tv_building, tv_unit, tv_storey, tv_room;

    private HouseholdManageRVAdapter adapter;
    private BaseDialogDFragment dialogFragment;
    private FilterLinearLayout filterLinearLayout;
    /**
     * Last value of the response's "check" power; here it only decides whether the filter icon is
     * shown.
     */
    private boolean check;

    public static HouseholdManageFragment newInstance(ManageIndexBean.DataBean menuIndex) {
        final HouseholdManageFragment fragment = new HouseholdManageFragment();
        fragment.menuIndex = menuIndex;
        Bundle args = new Bundle();
        // Gson turns the bean into a string so it fits in the Bundle; onCreate parses it back with
        // the same class.
        args.putString("menuIndex", new Gson().toJson(menuIndex));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rebuilt by the system (no-argument constructor): the values come back from the arguments
        Bundle args = getArguments();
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
        // Only looks up views here; sizing and listeners wait for onViewCreated.
        final View view = inflater.inflate(R.layout.fragment_household_manage, container, false);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar_menu = (ImageView) view.findViewById(R.id.toolbar_menu);

        ll_community = (LinearLayout) view.findViewById(R.id.ll_community);
        ll_building = (LinearLayout) view.findViewById(R.id.ll_building);
        ll_unit = (LinearLayout) view.findViewById(R.id.ll_unit);
        ll_storey = (LinearLayout) view.findViewById(R.id.ll_storey);
        ll_room = (LinearLayout) view.findViewById(R.id.ll_room);

        tv_community = (AdaptionSizeTextView) view.findViewById(R.id.tv_community);
        tv_building = (AdaptionSizeTextView) view.findViewById(R.id.tv_building);
        tv_unit = (AdaptionSizeTextView) view.findViewById(R.id.tv_unit);
        tv_storey = (AdaptionSizeTextView) view.findViewById(R.id.tv_storey);
        tv_room = (AdaptionSizeTextView) view.findViewById(R.id.tv_room);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ptrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptrFrameLayout);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initData creates the adapter that initListener attaches a child-click
        // listener to, and requestList hands mStateManager to showList, so the state manager is
        // built before the pull-to-refresh is set up last.
        initToolbar();
        initData();
        initStateManager();
        initListener();
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");
        toolbarTitle.setText("住户管理");
        toolbar_menu.setImageResource(R.drawable.ic_menu_filtrate);
        // The filter icon opens the side-slip dialog; requestList hides it again whenever
        // getPower("check") is false.
        toolbar_menu.setOnClickListener(v -> sideslipShow());
    }


    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setBackgroundColor(getContext().getResources().getColor(R.color.base_grey));
        adapter = new HouseholdManageRVAdapter();
        adapter.setEnableLoadMore(true);
        // Load-more asks for the next page with the current filter codes; onRefresh resets pageNum
        // to 0, so after a refresh two load-mores request pages 1 and 2.
        adapter.setOnLoadMoreListener(() -> {
            pageNum++;
            requestList();
        }, recyclerView);
        recyclerView.setAdapter(adapter);

        // Splits the display width among the five tabs, 2 px less each: on a 1080 px wide screen
        // each tab is 1080 / 5 - 2 = 214 px.
        labTextMaxLen = DensityUtils.getDisplayWidth(getContext()) / 5 - 2;

        // One LayoutParams object is shared by all five tabs, so they all get the same width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(labTextMaxLen, ViewGroup.LayoutParams.MATCH_PARENT);
        ll_community.setLayoutParams(params);
        ll_building.setLayoutParams(params);
        ll_unit.setLayoutParams(params);
        ll_storey.setLayoutParams(params);
        ll_room.setLayoutParams(params);

        // The label text may use the tab width less 28 dp; at density 3 that is 214 - 84 = 130 px.
        labTextMaxLen = labTextMaxLen - DensityUtils.dp2px(getContext(), 28);

        tv_community.setTextMaxLen(labTextMaxLen);
        tv_building.setTextMaxLen(labTextMaxLen);
        tv_unit.setTextMaxLen(labTextMaxLen);
        tv_storey.setTextMaxLen(labTextMaxLen);
        tv_room.setTextMaxLen(labTextMaxLen);
    }

    private void initStateManager() {
        // Switches between the list, an empty view and an error view; tapping the empty or error
        // view triggers a pull-to-refresh, the same reload path the filters use.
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
        // Community picker: options come from UserHelper's community list, and the chosen code
        // ends up in tv_community's tag, which the building picker requires before it opens.
        ll_community.setOnClickListener(v -> dialogManager.showOption(UserHelper.getCommunityCodesToAttributes(), tv_community, "管辖社区", "暂没发现管辖社区列表，请在后台配置！", true, (o1, o2, o3, v1) -> {
            // A new community clears building, unit, floor and room, text and tag.
            tv_building.setText("楼栋");
            tv_unit.setText("单元");
            tv_storey.setText("楼层");
            tv_room.setText("房间");
            tv_building.setTag(null);
            tv_unit.setTag(null);
            tv_storey.setTag(null);
            tv_room.setTag(null);
            // onPick reads all five tags, so the list request carries the new community and null
            // for the four cleared levels.
            onPick();
        }));

        ll_building.setOnClickListener(v -> {
            // Building options are requested with a community code, so without tv_community's tag
            // the picker is not opened.
            if (tv_community.getTag() == null) {
                ToastUtils.showToast(getContext(), "请先选择社区");
                return;
            }
            // Lower levels are cleared before their options load, so a unit, floor or room of
            // another building is never sent. The labels stay cleared even if the picker is then
            // closed without a choice; the list fields keep their old codes until onPick runs.
            tv_unit.setText("单元");
            tv_storey.setText("楼层");
            tv_room.setText("房间");
            tv_unit.setTag(null);
            tv_storey.setTag(null);
            tv_room.setTag(null);
            requestConditions("buildingList");
        });

        ll_unit.setOnClickListener(v -> {
            // Checks only the building tag; the building picker itself refuses to open without a
            // community.
            if (tv_building.getTag() == null) {
                ToastUtils.showToast(getContext(), "请先选择楼栋");
                return;
            }
            tv_storey.setText("楼层");
            tv_room.setText("房间");
            tv_storey.setTag(null);
            tv_room.setTag(null);
            requestConditions("unitList");
        });

        ll_storey.setOnClickListener(v -> {
            // Floors need both building and unit; each missing level gets its own message, checked
            // top down.
            if (tv_building.getTag() == null) {
                ToastUtils.showToast(getContext(), "请先选择楼栋");
                return;
            }
            if (tv_unit.getTag() == null) {
                ToastUtils.showToast(getContext(), "请先选择单元");
                return;
            }
            tv_room.setText("房间");
            tv_room.setTag(null);
            requestConditions("floorList");
        });


        ll_room.setOnClickListener(v -> {
            if (tv_building.getTag() == null) {
                ToastUtils.showToast(getContext(), "请先选择楼栋");
                return;
            }
            if (tv_unit.getTag() == null) {
                ToastUtils.showToast(getContext(), "请先选择单元");
                return;
            }
            if (tv_storey.getTag() == null) {
                ToastUtils.showToast(getContext(), "请先选择楼层");
                return;
            }
            // Nothing lies below the room, so no labels are cleared here.
            requestConditions("roomList");
        });


        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.rl_click:
                    break;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pause image loading while scrolling, resume when idle
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(App.mContext).resumeRequests();
                } else {
                    Glide.with(App.mContext).pauseRequests();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Restarts at page 0 with whatever codes the last filter stored.
        pageNum = 0;
        requestList();
    }

    /**
     * These codes are what requestList sends. They change when the side-slip filter is confirmed
     * or a top-bar picker is chosen (onPick). Null codes are sent as they are. The community starts
     * as the user's current community.
     */
    String communityCode = UserHelper.getCommunityCode();
    String buildingCode = null;
    String unitCode = null;
    String floorCode = null;
    String houseCode = null;

    /**
     * Builds the list request from menuIndex, the five code fields and the inherited pageNum and
     * pageSize; nothing is sent while there is no presenter.
     */
    private void requestList() {
        if (mPresenter != null) {
            final RequestBean request = new RequestBean(null);
            request.businessParams.setCommunityCode(communityCode);
            request.businessParams.setMenuCode(menuIndex.getCode());
            // The community code sits on the business params themselves, the four lower codes on
            // its search part.
            request.businessParams.getSearch().setBuildingCode(buildingCode).setUnitCode(unitCode).setFloorCode(floorCode).setHouseCode(houseCode);
            request.setPageInfo(new BaseRequestBean.PageInfoBean(pageNum, pageSize));
            mPresenter.getRequest(request, HouseholdService.requestHouseholdList, HouseholdsBean.class, (BaseContract.SView<HouseholdsBean>) data -> {
                // Every successful page re-reads the power, so the filter icon can appear or
                // disappear between refreshes; GONE also frees its space in the toolbar.
                check = data.getPower("check");
                if (check)
                    toolbar_menu.setVisibility(View.VISIBLE);
                else
                    toolbar_menu.setVisibility(View.GONE);

                // The state manager and adapter are handed to the base fragment's helpers both for
                // data and for errors.
                showList(data.getList(), mStateManager, recyclerView, adapter);
            }, e -> showListError(mStateManager, adapter, e));
        }
    }

    /**
     * The dialog is built once and kept in the field; later calls only show it again.
     */
    private void sideslipShow() {
        if (dialogFragment == null) {
            dialogFragment = (BaseDialogDFragment) new BaseDialogDFragment()
                    .setLayoutId(R.layout.dialog_sideslip)
                    .setConvertListener((holder, dialog) -> {
                        // filterLinearLayout is taken from the dialog's view in this listener, so
                        // it stays null until the listener has run.
                        LinearLayout ll_layout = holder.getView(R.id.ll_layout);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        params.width = DensityUtils.getDisplayWidth(getContext());
                        // The panel fills the display less a 44 dp bar and the status bar; for
                        // example a 1920 px display at density 3 with a 63 px status bar gives
                        // 1920 - 132 - 63 = 1725 px.
                        params.height = DensityUtils.getDisplayHeight(getContext()) - (int) DensityUtils.dp2px(getContext(), 44) - ScreenUtils.getStatusBarHeight(_mActivity);
                        ll_layout.setLayoutParams(params);
                        // Taps on root_layout or ll_layout dismiss the dialog.
                        holder.setOnClickListener(R.id.root_layout, v -> dialog.dismiss())
                                .setOnClickListener(R.id.ll_layout, v -> dialog.dismiss());

                        filterLinearLayout = holder.getView(R.id.custom_lly);
                        filterLinearLayout.setBaseColor(getResources().getColor(R.color.base_color))
                                .setBaseBgColor(getResources().getColor(R.color.base_grey))
                                .setBaseBlackColor(getResources().getColor(R.color.base_black))
                                .setBaseDefTxtColor(getResources().getColor(R.color.base_gray_9))
                                .setBaseLineColor(getResources().getColor(R.color.base_line));

                        initFilter(filterLinearLayout, (ViewGroup) holder.getView(R.id.root_layout));
                    })
                    .setDimAmount(0)
                    .setMargin(0)
                    .setAnimStyle(R.style.SideslipRightAnimation)
                    .setGravity(Gravity.BOTTOM);
        }
        // isDismiss is cleared before show, so a second tap while the dialog is open does not show
        // it twice.
        if (dialogFragment.isDismiss) {
            dialogFragment.isDismiss = false;
            dialogFragment.show(getChildFragmentManager());
        }
    }

    /**
     * Side-slip selections, starting with the user's current community and four empty levels; they
     * are fragment fields, so choices survive closing and reopening the dialog.
     */
    Option communityCodeOption = new Option(UserHelper.getCommunityName(), UserHelper.getCommunityCode());
    Option buildingCodeOption = new Option();
    Option unitCodeOption = new Option();
    Option floorCodeOption = new Option();
    Option houseCodeOption = new Option();

    private void initFilter(FilterLinearLayout filterLinearLayout, ViewGroup periodViewGroup) {
        // Chains the options community to building to unit to floor to house; each one is then
        // handed to its own linkage layout below.
        communityCodeOption.setChild(buildingCodeOption);
        buildingCodeOption.setChild(unitCodeOption);
        unitCodeOption.setChild(floorCodeOption);
        floorCodeOption.setChild(houseCodeOption);

        // Community options come from the logged-in account's community list with no request; a
        // missing user, account or list sends an empty list instead of failing.
        filterLinearLayout.addSideslipLinkageLayout(periodViewGroup, getContext(), "社区", communityCodeOption, receiver -> {
            List<Option> list = new ArrayList<>();
            if (UserHelper.userInfo != null && UserHelper.userInfo.getAccount() != null) {
                List<CommunityBean> communityCodes = UserHelper.userInfo.getAccount().getCommunityCodes();
                if (communityCodes != null) {
                    for (CommunityBean c : communityCodes) {
                        list.add(new Option(c.getName(), c.getCode()));
                    }
                }
            }
            receiver.send(list);
        });

        filterLinearLayout.addSideslipLinkageLayout(periodViewGroup, getContext(), "楼栋", buildingCodeOption, receiver -> {
            if (mPresenter != null) {
                // Each loader requires the option just above it to hold a code (getFid); otherwise
                // it shows a toast and returns without calling receiver.send.
                if (communityCodeOption == null || TextUtils.isEmpty(communityCodeOption.getFid())) {
                    ToastUtils.showToast(getContext(), "请先选择社区");
                    return;
                }

                // The request carries the menu code and every code above the level being loaded,
                // here only the community.
                final RequestBean request = new RequestBean(null);
                request.businessParams.setMenuCode(menuIndex.getCode());
                request.businessParams.setCommunityCode(communityCodeOption.getFid());

                showLoading();
                mPresenter.getRequest(request, HouseholdService.requestBuildingList, AttributeListBean.class, (BaseContract.SView<AttributeListBean>) data -> {
                    // The presenter is checked again because the response arrives later; the
                    // options then go to the linkage layout through receiver.
                    if (mPresenter != null) {
                        dismissLoading();
                        List<Option> list = new ArrayList<>();
                        // A null list from the server sends an empty option list.
                        if (data.getList() != null)
                            for (AttributeBean a : data.getList()) {
                                list.add(new Option(a.getName(), a.getCode()));
                            }
                        receiver.send(list);
                    }
                });
            }
        });

        filterLinearLayout.addSideslipLinkageLayout(periodViewGroup, getContext(), "单元", unitCodeOption, receiver -> {
            if (mPresenter != null) {
                if (buildingCodeOption == null || TextUtils.isEmpty(buildingCodeOption.getFid())) {
                    ToastUtils.showToast(getContext(), "请先选择楼栋");
                    return;
                }

                final RequestBean request = new RequestBean(null);
                request.businessParams.setMenuCode(menuIndex.getCode());
                // Unit options need the community and building codes, both read from the side-slip
                // options, not from the top-bar tags.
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
            }
        });

        filterLinearLayout.addSideslipLinkageLayout(periodViewGroup, getContext(), "楼层", floorCodeOption, receiver -> {
            if (mPresenter != null) {
                if (unitCodeOption == null || TextUtils.isEmpty(unitCodeOption.getFid())) {
                    ToastUtils.showToast(getContext(), "请先选择单元");
                    return;
                }

                final RequestBean request = new RequestBean(null);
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
            }
        });

        filterLinearLayout.addSideslipLinkageLayout(periodViewGroup, getContext(), "房间", houseCodeOption, receiver -> {
            if (mPresenter != null) {
                if (floorCodeOption == null || TextUtils.isEmpty(floorCodeOption.getFid())) {
                    ToastUtils.showToast(getContext(), "请先选择楼层");
                    return;
                }

                // Rooms send all four codes above them, floor included.
                final RequestBean request = new RequestBean(null);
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
            }
        });


        // Confirm copies all five side-slip codes into the list fields, replacing any top-bar
        // choice, then reloads the list and closes the dialog.
        filterLinearLayout.addConfirmListener(v -> {
            communityCode = communityCodeOption.getFid();
            buildingCode = buildingCodeOption.getFid();
            unitCode = unitCodeOption.getFid();
            floorCode = floorCodeOption.getFid();
            houseCode = houseCodeOption.getFid();
            ptrFrameLayout.autoRefresh();
            dialogFragment.dismiss();
        });

    }


    /**
     * Loads one level's options for the top bar: action selects the URL, the label that receives
     * the choice and which parent codes from the labels' tags go into the request.
     */
    private void requestConditions(String action) {
        if (mPresenter != null) {
            final RequestBean request = new RequestBean(null);
            request.businessParams.setMenuCode(menuIndex.getCode());
            // The community tag is sent for every level.
            request.businessParams.setCommunityCode((String) tv_community.getTag());

            String url = null;
            TextView tv = null;
            switch (action) {
                case "buildingList": {
                    url = HouseholdService.requestBuildingList;
                    tv = tv_building;
                    break;
                }
                case "unitList": {
                    url = HouseholdService.requestUnitList;
                    tv = tv_unit;
                    request.businessParams.setBuildingCode((String) tv_building.getTag());
                    break;
                }
                // For example "floorList" sends the building and unit tags and puts the chosen
                // floor into tv_storey.
                case "floorList": {
                    url = HouseholdService.requestFloorList;
                    tv = tv_storey;
                    request.businessParams.setBuildingCode((String) tv_building.getTag());
                    request.businessParams.setUnitCode((String) tv_unit.getTag());
                    break;
                }

                case "roomList": {
                    url = HouseholdService.requestRoomList;
                    tv = tv_room;
                    request.businessParams.setBuildingCode((String) tv_building.getTag());
                    request.businessParams.setUnitCode((String) tv_unit.getTag());
                    request.businessParams.setFloorCode((String) tv_storey.getTag());
                    break;
                }
            }
            // Copied to a local because the lambda below can only capture effectively final
            // variables.
            TextView finalTv = tv;
            showLoading();
            mPresenter.getRequest(request, url, AttributeListBean.class, (BaseContract.SView<AttributeListBean>) data -> {
                List<AttributeBean> list = data.getList();
                // Picking an option refreshes the list through onPick; this picker gets an empty
                // title, unlike the community one.
                dialogManager.showOption(list, finalTv, "", "暂没发现列表！", true, (o1, o2, o3, v) -> onPick());
            });
        }
    }

    // 顶部选择：列表按选中的社区、楼栋、单元、楼层、房间刷新
    private void onPick() {
        // Tags, not label texts, are read: a cleared level has a null tag and is sent as null,
        // while its label shows the placeholder text.
        communityCode = (String) tv_community.getTag();
        buildingCode = (String) tv_building.getTag();
        unitCode = (String) tv_unit.getTag();
        floorCode = (String) tv_storey.getTag();
        houseCode = (String) tv_room.getTag();
        ptrFrameLayout.autoRefresh();
    }
}
