/*
 * Shows one paged, filterable list of records for a menu entry, choosing the endpoint by the
 * menu's code, and lets the user open a detail page or delete rows from it. newInstance keeps the
 * menu both in a field and as JSON arguments, so onCreate can restore it after the system
 * recreates the fragment. onViewCreated wires the toolbar, adapter, empty/error state and
 * pull-to-refresh; refreshes reset the page to 0, load-more increments it, and both go through
 * requestList. Each list response sets the delete and check permissions, which gate row deletion
 * and the side filter dialog; that dialog's confirm copies widget values into the filter fields
 * the next request reads.
 */
package cn.galdetix.amain.yicommunity.main.manage.view;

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
import cn.galdetix.amain.yicommunity.common.TipsDialogManager;
import cn.galdetix.amain.yicommunity.event.EventLogin;
import cn.galdetix.amain.yicommunity.event.EventUnread;
import cn.galdetix.amain.yicommunity.main.manage.bean.ManageIndexBean;
import cn.galdetix.amain.yicommunity.main.manage.bean.ManageListBean;
import cn.galdetix.amain.yicommunity.main.message.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.propery.view.PropertyManageDetailFragment;
import cn.galdetix.amain.yicommunity.widget.BaseDialogDFragment;
import cn.galdetix.statemanager.StateManager;
import cn.galdetix.view.customlinearlayout.FilterLinearLayout;
import cn.galdetix.view.customlinearlayout.Input;
import cn.galdetix.view.customlinearlayout.Option;
import cn.galdetix.view.customlinearlayout.Period;

import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @描述 模块列表
 */
public class ManageListFragment extends BaseFragment<BasePresenter> {
    public static final String TAG = ManageListFragment.class.getSimpleName();
    private TextView toolbarTitle;
    private Toolbar toolbar;
    private ImageView toolbar_menu;
    private RecyclerView recyclerView;
    private ManageListRVAdapter adapter;
    private StateManager mStateManager;
    private PtrFrameLayout ptrFrameLayout;
    private int removePosition = -1;
    private int clickPosition;
    private BaseDialogDFragment dialogFragment;
    public ManageIndexBean.DataBean menuBean;
    /**
     * The field serves the normal path; the JSON copy in the arguments is what survives when the
     * system rebuilds the fragment with the no-argument constructor and this factory is never
     * called.
     */
    public static ManageListFragment newInstance(ManageIndexBean.DataBean menuBean) {
        ManageListFragment fragment = new ManageListFragment();
        fragment.menuBean = menuBean;
        Bundle args = new Bundle();
        args.putString("menuBean", new Gson().toJson(menuBean));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rebuilt by the system (no-argument constructor): the values come back from the arguments
        Bundle args = getArguments();
        // Restoring only when there is saved state works because a fresh instance already got
        // menuBean from newInstance, so parsing the arguments again would only make a second copy.
        if (savedInstanceState != null && args != null) {
            menuBean = new Gson().fromJson(args.getString("menuBean"), ManageIndexBean.DataBean.class);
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
        View view = inflater.inflate(R.layout.fragment_recyclerview_iv_menu, container, false);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        toolbar = view.findViewById(R.id.toolbar);
        toolbar_menu = view.findViewById(R.id.toolbar_menu);
        recyclerView = view.findViewById(R.id.recyclerView);
        ptrFrameLayout = view.findViewById(R.id.ptrFrameLayout);
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration here is paired with the unregister in onDestroyView, so events only arrive
        // while this view exists.
        EventBus.getDefault().register(this);
        // The order matters: initToolbar and initData read menuBean, initData creates the adapter
        // that initListener attaches to, and the state manager exists before the pull-to-refresh
        // is set up.
        initToolbar();
        initData();
        initStateManager();
        initListener();
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }


    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");
        toolbarTitle.setText(menuBean.getName());
        // Tapping the title jumps the list back to its first row.
        toolbarTitle.setOnClickListener(v -> recyclerView.scrollToPosition(0));
        toolbar_menu.setImageResource(R.drawable.ic_menu_filtrate);
        // The listener is set now, but sideslipShow is only reached once a list response has
        // granted the check permission; until then the icon does nothing.
        toolbar_menu.setOnClickListener(v -> {
            if (check) {
                sideslipShow();
            }
        });
    }

    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setBackgroundColor(getContext().getResources().getColor(R.color.base_grey));
        int padding = DensityUtils.dp2px(getContext(), 6);
        recyclerView.setPadding(0, padding, 0, 0);
        adapter = new ManageListRVAdapter(menuBean.getCode());
        adapter.setEnableLoadMore(true);
        // Load-more advances the page before requesting, so after a refresh sets pageNum to 0 the
        // first load-more asks for page 1.
        adapter.setOnLoadMoreListener(() -> {
            pageNum++;
            requestList();
        }, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    private void initStateManager() {
        // Both the empty and the error view retry by triggering the pull-to-refresh, the same path
        // as a manual pull.
        mStateManager = StateManager.builder(_mActivity).setContent(recyclerView)
                .setEmptyView(R.layout.layout_state_empty)
                .setErrorView(R.layout.layout_state_error)
                .setEmptyText("暂无数据！")
                .setErrorOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .setEmptyOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .build();
    }

    private void initListener() {
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Position indexes the adapter's current data, so the bean is the row whose child view
            // was tapped.
            ManageListBean.DataBean bean = (ManageListBean.DataBean) adapter.getData().get(position);
            if (view.getId() == R.id.ll_click) {
                // Only the three known codes open the detail page, passing the record's fid and
                // the menu code; any other code ignores the tap.
                switch (menuBean.getCode()) {
                    case "baoxiu":
                    case "tousu":
                    case "baojin":
                        ((SupportActivity) _mActivity).start(PropertyManageDetailFragment.newInstance(bean.getFid(), menuBean.getCode()));
                        break;
                    default:
                        break;
                }
            } else if (view.getId() == R.id.tv_delete) {
                deleteItem(bean, position);
            }
        });
    }

    /**
     * Stays false until a list response grants the delete permission, so a delete tap before the
     * first successful load only shows the no-permission toast.
     */
    private boolean delete = false;

    public void deleteItem(ManageListBean.DataBean bean, int position) {
        if (!delete) {
            ToastUtils.showToast(getContext(), "您没有操作权限，请与管理员联系，开通权限！");
            return;
        }

        // When isLogined returns false the tap does nothing further and no confirmation is shown.
        if (isLogined()) {
            TipsDialogManager.show(ManageListFragment.this, "确定删除吗？", dialog -> {
                if (mPresenter != null) {
                    String url = null;
                    // Same code-to-endpoint mapping as requestList; the record to delete is
                    // identified by its fid in the request body.
                    switch (menuBean.getCode()) {
                        case "baoxiu":
                            url = "https://m.property.example/ysq/api/ygj/v2/property/repair";
                            break;
                        case "tousu":
                            url = "https://m.property.example/ysq/api/ygj/v2/property/complaint";
                            break;
                        case "baojin":
                            url = "https://m.property.example/ysq/api/ygj/v2/smarthome/alarm";
                            break;
                        default:
                            break;
                    }
                    RequestBean request = new RequestBean(null);
                    request.businessParams.setMenuCode(menuBean.getCode());
                    request.businessParams.setFids(bean.getFid());
                    showLoading("正在删除…");
                    mPresenter.deleteRequest(request, url, data -> {
                        // The callback runs after the network round trip, and a refresh in between
                        // can shrink the list, so removal is skipped when position is out of
                        // range, e.g. position 5 with only 3 rows left.
                        if (adapter.getData().size() > position) {
                            adapter.remove(position);
                        }
                    });
                }
            });
        }
    }

    /**
     * Granted by each list response; it decides whether the filter icon is shown and whether
     * tapping it opens the dialog.
     */
    private boolean check = false;

    @Override
    public void onRefresh() {
        // A refresh restarts paging at 0, and because requestList reads the current filter fields,
        // it also applies whatever the filter dialog last confirmed.
        pageNum = 0;
        requestList();
    }

    private void requestList() {
        if (mPresenter != null) {
            String url;
            switch (menuBean.getCode()) {
                case "baoxiu":
                    url = "https://m.property.example/ysq/api/ygj/v2/property/repair";
                    break;
                case "tousu":
                    url = "https://m.property.example/ysq/api/ygj/v2/property/complaint";
                    break;
                case "baojin":
                    url = "https://m.property.example/ysq/api/ygj/v2/smarthome/alarm";
                    break;
                // An unknown code has no endpoint, so the list goes straight to the error state
                // and no request is sent.
                default:
                    ToastUtils.showToast(getContext(), "没有对应的 menuCode");
                    setStateError(mStateManager);
                    return;
            }

            RequestBean request = new RequestBean(null);
            request.businessParams.setMenuCode(menuBean.getCode());
            request.businessParams.setCommunityCode(UserHelper.getCommunityCode());
            // The filter values stay in fields between pages, so load-more keeps sending the same
            // criteria as the refresh that started the list.
            request.businessParams.getSearch().setStatus(status).setContactMan(contact).setContactPhoneNo(phoneNo)
                    .setCreateTimeStart(startTime).setCreateTimeEnd(endTime).setType(repairProperty).setMsgType(msgType);
            request.setPageInfo(new BaseRequestBean.PageInfoBean(pageNum, pageSize));

            mPresenter.getRequest(request, url, ManageListBean.class, (BaseContract.SView<ManageListBean>) data -> {
                // Permissions are re-read on every page response; the icon is only ever made
                // visible here and is not hidden again within this view.
                delete = data.getPower("delete");
                check = data.getPower("check");
                if (check) {
                    toolbar_menu.setVisibility(View.VISIBLE);
                }
                showList(data.getList(), mStateManager, recyclerView, adapter);
            }, e -> showListError(mStateManager, adapter, e));
        }
    }

    private void sideslipShow() {
        // The dialog is built once and reused, so the filter widgets and the values chosen in them
        // survive between openings; the convert listener builds the filter rows.
        if (dialogFragment == null) {
            dialogFragment = (BaseDialogDFragment) new BaseDialogDFragment()
                    .setLayoutId(R.layout.dialog_sideslip)
                    .setConvertListener((holder, dialog) -> {
                        LinearLayout ll_layout = holder.getView(R.id.ll_layout);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        params.width = DensityUtils.getDisplayWidth(getContext());
                        // The panel is as tall as the display minus a 44dp bar and the status bar;
                        // e.g. if dp2px gives 132 px for 44 dp and the status bar is 72 px, a 1920
                        // px display leaves 1716 px.
                        params.height = DensityUtils.getDisplayHeight(getContext()) - DensityUtils.dp2px(getContext(), 44) - ScreenUtils.getStatusBarHeight(_mActivity);
                        ll_layout.setLayoutParams(params);

                        // Tapping either the root or the panel layout closes the dialog.
                        holder.setOnClickListener(R.id.root_layout, v1 -> dialog.dismiss())
                                .setOnClickListener(R.id.ll_layout, v1 -> dialog.dismiss());

                        filterLinearLayout = holder.getView(R.id.custom_lly);
                        filterLinearLayout.setBaseColor(getResources().getColor(R.color.base_color))
                                .setBaseBgColor(getResources().getColor(R.color.base_grey))
                                .setBaseBlackColor(getResources().getColor(R.color.base_black))
                                .setBaseDefTxtColor(getResources().getColor(R.color.base_gray_9))
                                .setBaseLineColor(getResources().getColor(R.color.base_line));
                        //初始化过滤器
                        initFilter(filterLinearLayout, holder.getView(R.id.root_layout));

                    })
                    .setDimAmount(0f)
                    .setMargin(0)
                    .setAnimStyle(R.style.SideslipRightAnimation)
                    .setGravity(Gravity.BOTTOM);
        }

        // isDismiss keeps a second tap on the menu icon from showing the dialog again while it is
        // already up; it is cleared here just before showing.
        if (dialogFragment.isDismiss) {
            dialogFragment.isDismiss = false;
            dialogFragment.show(getChildFragmentManager());
        }
    }

    private FilterLinearLayout filterLinearLayout;

    /**
     * Shared filter state: the confirm handler in initFilter writes it and requestList reads it
     * for every page.
     */
    Integer status = null;
    String contact = null;
    String phoneNo = null;
    String startTime = null;
    String endTime = null;
    /**
     * The option fids are the status numbers, matching the 0, 1 and 2 that the adapter colors red,
     * green and orange.
     */
    List<Option> statusList = Arrays.asList(
            new Option("待处理", "0"),
            new Option("处理完成", "1"),
            new Option("正在处理", "2"));
    Input contactInput = new Input();
    Input phoneNoInput = new Input(Input.InputType.MOBILE, 11);
    Period createTimePeriod = new Period();

    Integer repairProperty = null;
    List<Option> repairPropertyList = Arrays.asList(
            new Option("私人报修", "1"),
            new Option("公共报修", "2"));

    String msgType = null;
    Input msgTypeInput = new Input();

    /**
     * Each known code gets status, contact name and phone rows plus a time period with its own
     * label; baoxiu adds a repair-property option, baojin adds a type input, and an unknown code
     * adds no rows.
     */
    private void initFilter(FilterLinearLayout filterLinearLayout, ViewGroup periodViewGroup) {
        switch (menuBean.getCode()) {
            case "baoxiu":
                filterLinearLayout.addSideslipOptionLayout(getContext(), "状态", statusList, false)
                        .addSideslipInputLayout(getContext(), "联系人姓名", contactInput)
                        .addSideslipInputLayout(getContext(), "联系人电话", phoneNoInput);
                filterLinearLayout.addSideslipPeriodLayout(periodViewGroup, getContext(), "报修时间", createTimePeriod);
                filterLinearLayout.addSideslipOptionLayout(getContext(), "报修属性", repairPropertyList, false);
                break;
            case "tousu":
                filterLinearLayout.addSideslipOptionLayout(getContext(), "状态", statusList, false)
                        .addSideslipInputLayout(getContext(), "联系人姓名", contactInput)
                        .addSideslipInputLayout(getContext(), "联系人电话", phoneNoInput);
                filterLinearLayout.addSideslipPeriodLayout(periodViewGroup, getContext(), "投诉时间", createTimePeriod);
                break;
            case "baojin":
                filterLinearLayout.addSideslipOptionLayout(getContext(), "状态", statusList, false)
                        .addSideslipInputLayout(getContext(), "联系人姓名", contactInput)
                        .addSideslipInputLayout(getContext(), "联系人电话", phoneNoInput);
                filterLinearLayout.addSideslipPeriodLayout(periodViewGroup, getContext(), "报警时间", createTimePeriod);
                filterLinearLayout.addSideslipInputLayout(getContext(), "报警类型", msgTypeInput);
                break;
            default:
                break;
        }

        filterLinearLayout.addConfirmListener(v2 -> {
            //0未处理，1已处理，2正在处理,无限制时为null
            if (createTimePeriod.getEndTime() == 0) {
                if (createTimePeriod.getStartTime() != 0) {
                    ToastUtils.showToast(getContext(), "请选择时间段！");
                    return;
                }
                startTime = null;
                endTime = null;
            } else {
                // Dates are sent day-only, as yyyy-MM-dd in the device's time zone.
                startTime = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date(createTimePeriod.getStartTime()));
                endTime = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date(createTimePeriod.getEndTime()));
            }
            if (statusList != null && !statusList.isEmpty()) {
                // Status comes from the first Option in the list; repairProperty is updated in the
                // same way even for codes whose dialog has no repair-property row.
                status = statusList.get(0).getSelFid2Int(null);
            }
            if (repairPropertyList != null && !repairPropertyList.isEmpty()) {
                repairProperty = repairPropertyList.get(0).getSelFid2Int(null);
            }

            // Empty text becomes null, so a cleared input drops that criterion instead of sending
            // an empty string.
            contact = contactInput.getText();
            contact = TextUtils.isEmpty(contact) ? null : contact;
            phoneNo = phoneNoInput.getText();
            phoneNo = TextUtils.isEmpty(phoneNo) ? null : phoneNo;
            msgType = msgTypeInput.getText();
            msgType = TextUtils.isEmpty(msgType) ? null : msgType;
            // Confirming reloads the list through the pull-to-refresh and then closes the dialog;
            // the dialog object is kept for the next opening.
            ptrFrameLayout.autoRefresh();
            dialogFragment.dismiss();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Dropping the adapter lets the old list data go with the destroyed view; a recreated view
        // builds a new one in initData.
        if (adapter != null) adapter = null;
    }

    /**
     * Unread-message and login events both reload the list from page 0 on the main thread, but
     * only while the view is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMessageListEvent(EventUnread event) {
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(EventLogin event) {
        onRefresh();
    }
    /**
     * The first visibility, right after creation, is skipped; each later return to this screen
     * refreshes so the list reflects changes made while another screen was on top.
     */
    boolean isFirst = true;
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (!isFirst) {
            onRefresh();
        }
        isFirst = false;

    }
}
