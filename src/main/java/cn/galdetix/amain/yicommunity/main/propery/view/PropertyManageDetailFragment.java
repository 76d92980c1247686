/*
 * Shows the detail of one property work order, either a repair ("baoxiu"), a complaint ("tousu")
 * or an alarm ("baojin"), chosen by the type string. onViewCreated restores fid and type, builds a
 * reply list whose header holds the section for that type and whose footer holds a spacer, and
 * then sets up the state views and pull-to-refresh. Each refresh runs requestDetail, which fills
 * the header, the replies, the status icon and the two action buttons from the response and stores
 * the permission flags that the button listeners check when clicked. The deal button posts a
 * status change after a confirmation dialog and then refreshes again, so the screen always
 * reflects what the server returned.
 */
package cn.galdetix.amain.yicommunity.main.propery.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.acommon.view.PreviewActivity;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.StringUtils;
import cn.galdetix.amain.yicommunity.common.TipsDialogManager;
import cn.galdetix.amain.yicommunity.entity.bean.PicsBean;
import cn.galdetix.amain.yicommunity.main.propery.bean.PropertyManageDetailBean;
import cn.galdetix.amain.yicommunity.main.propery.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.propery.model.PropertyService;
import cn.galdetix.statemanager.StateManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportActivity;

public class PropertyManageDetailFragment extends BaseFragment<BasePresenter> {
    public static final String TAG = PropertyManageDetailFragment.class.getSimpleName();

    private PtrFrameLayout ptrFrameLayout;
    private RecyclerView recyclerView;

    private LinearLayout ll_detail_head;

    private ImageView iv_status;

    //是否有回复的权限,默认没有
    private boolean updateReply = false;
    //是否有下开始操作的权限,默认没有
    private boolean updateStart = false;
    //是否有完成处理的权限,默认没有
    private boolean updateComplete = false;
    //是否可以通过模块，获取联系人信息
    private boolean contactInhabitant = false;

    /**
     * Adapter for the outer list: replies are its data, while the detail header and footer are
     * added once in initData and stay across refreshes.
     */
    private PropertyManageDetailReplyRVAdapter mAdapter;
    private StateManager mStateManager;

    private LinearLayout ll_alarm;
    private TextView tv_alarm_addr;
    private TextView tv_alarm_time;
    private TextView tv_alarm_reason;
    private TextView tv_alarm_contact;
    private TextView tv_alarm_phone;
    private ImageView iv_alarm_tips;
    private TextView tv_alarm_tips;
    private LinearLayout ll_alarm_tips_status;
    private TextView tv_alarm_tips_status;

    private LinearLayout ll_repair_addr;
    private LinearLayout ll_repair_time;
    private LinearLayout ll_complain_time;
    private LinearLayout ll_repair_type;
    private LinearLayout ll_repair_property;
    private TextView tv_repair_addr;
    private TextView tv_repair_contact;
    private TextView tv_repair_phone;
    private TextView tv_repair_type;
    private TextView tv_repair_time;
    private TextView tv_complain_time;
    private TextView tv_repair_property;
    private TextView tv_repair_des;

    private LinearLayout ll_repair;
    private RecyclerView repairRecyclerView;
    private View v_bottom;
    /**
     * Picture grid adapter inside the header; created only for "baoxiu" and "tousu", so it stays
     * null for alarms.
     */
    private PropertyManageDetailHeadPicRVAdapter headAdapter;

    private Button bt_track;
    private Button bt_deal;
    /**
     * Status from the last response, kept in a field because the deal button's listener reads it
     * at click time rather than when it is installed.
     */
    private int status;
    private Toolbar toolbar;
    private TextView toolbarTitle;

    /**
     * fid and type are kept in public fields and also in the arguments Bundle, so a re-created
     * instance can read them back. type must not be null, because several methods switch on it
     * and a switch on a null String throws NullPointerException.
     */
    public static PropertyManageDetailFragment newInstance(String fid, String type) {
        PropertyManageDetailFragment fragment = new PropertyManageDetailFragment();
        fragment.fid = fid;
        fragment.type = type;
        Bundle args = new Bundle();
        args.putString("fid", fid);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * requestDetail uses this presenter's getRequest and postRequest for every network call on
     * this screen.
     */
    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only views used outside the reply list are bound here; the views inside the header and
        // footer are bound in initData.
        View view = inflater.inflate(R.layout.fragment_property_manage_detail, container, false);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        bt_track = (Button) view.findViewById(R.id.bt_track);
        bt_deal = (Button) view.findViewById(R.id.bt_deal);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ptrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptrFrameLayout);
        return attachToSwipeBack(view);
    }

    /**
     * Set directly by newInstance; they are null on an instance the system re-creates, which
     * onViewCreated handles.
     */
    public String fid;
    public String type;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // A type still held in the field means newInstance set it on this same instance; otherwise
        // both values are read back from the arguments.
        if (type == null && args != null) {
            fid = args.getString("fid");
            type = args.getString("type");
        }

        // initData has to run before initListener, which dereferences the mAdapter created there,
        // and every init step assumes type is already restored.
        initToolbar();
        initData();
        initListener();
        initStateManager();
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");
        // Each known type gets the same title; any other type leaves the title as it is in the
        // layout.
        switch (type) {
            case "baoxiu":
                toolbarTitle.setText("详情");
                break;
            case "tousu":
                toolbarTitle.setText("详情");
                break;
            case "baojin":
                toolbarTitle.setText("详情");
                break;
        }
    }

    private void initListener() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.root_view) {
                }
            }
        });
    }

    /**
     * The error and empty views both retry through the pull-to-refresh layout's autoRefresh, the
     * same path the deal action uses after posting.
     */
    private void initStateManager() {
        mStateManager = StateManager.builder(_mActivity)
                .setContent(recyclerView)
                .setEmptyView(R.layout.layout_state_empty)
                .setErrorView(R.layout.layout_state_error)
                .setErrorOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ptrFrameLayout.autoRefresh();
                    }
                })
                .setEmptyOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ptrFrameLayout.autoRefresh();
                    }
                })
                .build();
    }

    private void initData() {
        mAdapter = new PropertyManageDetailReplyRVAdapter(recyclerView);

        // The header is inflated with no parent and then handed to mAdapter; the switch below
        // binds only the views for the current type, so the other type's fields remain null and
        // later code switches on type again before touching them.
        View viewHeader = LayoutInflater.from(_mActivity).inflate(R.layout.item_property_manage_detail_head, null);

        ll_detail_head = (LinearLayout) viewHeader.findViewById(R.id.ll_detail_head);
        ll_alarm = (LinearLayout) viewHeader.findViewById(R.id.ll_alarm);
        ll_repair = (LinearLayout) viewHeader.findViewById(R.id.ll_repair);
        switch (type) {
            case "baoxiu":
            case "tousu":
                ll_repair.setVisibility(View.VISIBLE);
                ll_alarm.setVisibility(View.GONE);
                ll_repair_addr = (LinearLayout) viewHeader.findViewById(R.id.ll_repair_addr);
                ll_repair_time = (LinearLayout) viewHeader.findViewById(R.id.ll_repair_time);
                ll_complain_time = (LinearLayout) viewHeader.findViewById(R.id.ll_complain_time);
                ll_repair_type = (LinearLayout) viewHeader.findViewById(R.id.ll_repair_type);
                ll_repair_property = (LinearLayout) viewHeader.findViewById(R.id.ll_repair_property);
                tv_repair_addr = (TextView) viewHeader.findViewById(R.id.tv_repair_addr);
                tv_repair_contact = (TextView) viewHeader.findViewById(R.id.tv_repair_contact);
                tv_repair_phone = (TextView) viewHeader.findViewById(R.id.tv_repair_phone);
                tv_repair_type = (TextView) viewHeader.findViewById(R.id.tv_repair_type);
                tv_repair_time = (TextView) viewHeader.findViewById(R.id.tv_repair_time);
                tv_complain_time = (TextView) viewHeader.findViewById(R.id.tv_complain_time);
                tv_repair_property = (TextView) viewHeader.findViewById(R.id.tv_repair_property);
                tv_repair_des = (TextView) viewHeader.findViewById(R.id.tv_repair_des);
                repairRecyclerView = (RecyclerView) viewHeader.findViewById(R.id.recyclerView);
                // Four fixed columns with vertical scrolling turned off, so the picture grid does
                // not scroll inside the outer reply list.
                repairRecyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 4) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                headAdapter = new PropertyManageDetailHeadPicRVAdapter(repairRecyclerView);
                repairRecyclerView.setAdapter(headAdapter);
                break;
            case "baojin":
                ll_repair.setVisibility(View.GONE);
                ll_alarm.setVisibility(View.VISIBLE);
                tv_alarm_addr = (TextView) viewHeader.findViewById(R.id.tv_alarm_addr);
                tv_alarm_time = (TextView) viewHeader.findViewById(R.id.tv_alarm_time);
                tv_alarm_reason = (TextView) viewHeader.findViewById(R.id.tv_alarm_reason);
                tv_alarm_contact = (TextView) viewHeader.findViewById(R.id.tv_alarm_contact);
                tv_alarm_phone = (TextView) viewHeader.findViewById(R.id.tv_alarm_phone);
                iv_alarm_tips = (ImageView) viewHeader.findViewById(R.id.iv_alarm_tips);
                tv_alarm_tips = (TextView) viewHeader.findViewById(R.id.tv_alarm_tips);
                ll_alarm_tips_status = (LinearLayout) viewHeader.findViewById(R.id.ll_alarm_tips_status);
                tv_alarm_tips_status = (TextView) viewHeader.findViewById(R.id.tv_alarm_tips_status);
                break;
        }
        // The status icon belongs to both layouts, so it is bound after the switch for every type.
        iv_status = (ImageView) viewHeader.findViewById(R.id.iv_status);
        mAdapter.addHeaderView(viewHeader);

        View viewFooter = LayoutInflater.from(_mActivity).inflate(R.layout.item_property_manage_detail_foot, null);
        v_bottom = viewFooter.findViewById(R.id.v_bottom);
        // v_bottom stays hidden until a detail loads successfully.
        mAdapter.addFooterView(viewFooter);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setBackgroundColor(getContext().getResources().getColor(R.color.base_grey));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onRefresh() {
        requestDetail();
    }

    /**
     * 按类型请求详情并填充头部、回复列表和操作按钮
     */
    private void requestDetail() {
        // Without a presenter nothing is requested, and the refresh indicator is not completed
        // here.
        if (mPresenter != null) {
            String url;
            switch (type) {
                case "baoxiu":
                    url = PropertyService.requestRepairDetail;
                    break;
                case "tousu":
                    url = PropertyService.requestComplainDetail;
                    break;
                case "baojin":
                    url = PropertyService.requestAlarmDetail;
                    break;
                // An unknown type shows a toast and the error state without sending any request.
                default:
                    ToastUtils.showToast(getContext(), "没有对应的 menuCode");
                    setStateError(mStateManager);
                    return;
            }
            // The detail request sends fid and the type as menu code; the deal action below sends
            // the same pair plus a description and a target status.
            RequestBean request = new RequestBean(null);
            request.businessParams.setFid(fid);
            request.businessParams.setMenuCode(type);
            mPresenter.getRequest(request, url, PropertyManageDetailBean.class,
                    (BaseContract.SView<PropertyManageDetailBean>) data -> {
                            // mPresenter is checked again because it may be null by the time the
                            // response arrives; in that case nothing on screen changes, not even
                            // the refresh indicator.
                            if (mPresenter == null) {
                                return;
                            }
                            ptrFrameLayout.refreshComplete();
                            PropertyManageDetailBean.DataBean bean = data.getDetail();
                            // A response with no detail shows the empty view and hides both
                            // actions, and tapping the empty view retries.
                            if (bean == null) {
                                mStateManager.showEmpty();
                                bt_track.setVisibility(View.GONE);
                                bt_deal.setVisibility(View.GONE);
                            } else {
                                mStateManager.showContent();
                                ll_detail_head.setVisibility(View.VISIBLE);
                                v_bottom.setVisibility(View.VISIBLE);
                                // The permission flags come from the response on every refresh.
                                // "tracking" gates both the track button and starting work, and
                                // "updateComplete" gates finishing it.
                                updateReply = data.getPower("tracking");
                                contactInhabitant = data.getPower("contactInhabitant");
                                updateComplete = data.getPower("updateComplete");

                                // Without contactInhabitant the phone number is masked in the bean
                                // itself before it is shown, so every branch that shows it
                                // shows the masked value.
                                if (!contactInhabitant) {
                                    bean.setContactPhoneNo(StringUtils.getMobileSecrecy(bean.getContactPhoneNo()));
                                }

                                // Replaces only the reply rows; the header and footer added in
                                // initData are kept.
                                mAdapter.setNewData(bean.getReplies());
                                //主界面
                                switch (type) {
                                    case "baoxiu":
                                        ll_repair_type.setVisibility(View.VISIBLE);
                                        ll_repair_time.setVisibility(View.VISIBLE);
                                        ll_repair_property.setVisibility(View.VISIBLE);
                                        tv_repair_type.setText(bean.getRepairTypeName());
                                        tv_repair_time.setText(bean.getCreateTime());
                                        tv_repair_property.setText(bean.getTypeName());
                                        // A bean type of 1 shows the address row with the house
                                        // name; any other value hides that row.
                                        if (bean.getType() == 1) {
                                            ll_repair_addr.setVisibility(View.VISIBLE);
                                            tv_repair_addr.setText(bean.getHouseName());
                                        } else {
                                            ll_repair_addr.setVisibility(View.GONE);
                                        }
                                        break;
                                    case "tousu":
                                        ll_complain_time.setVisibility(View.VISIBLE);
                                        tv_complain_time.setText(bean.getCreateTime());
                                        break;
                                }
                                //主界面
                                switch (type) {
                                    case "baoxiu":
                                    case "tousu":
                                        tv_repair_contact.setText(bean.getContactMan());
                                        tv_repair_phone.setText(bean.getContactPhoneNo());
                                        tv_repair_des.setText(bean.getDes());
                                        headAdapter.setNewData(bean.getPics());
                                        // The listener is installed again on every refresh and
                                        // captures that response's bean. The preview gets all
                                        // picture URLs under "picsList" inside the "pics" bundle,
                                        // plus the tapped index as "position", which opens it at
                                        // the tapped picture.
                                        headAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                Intent intent = new Intent(_mActivity, PreviewActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                Bundle bundle = new Bundle();
                                                ArrayList<String> picsUrls = new ArrayList<>();
                                                for (int i = 0; i < bean.getPics().size(); i++) {
                                                    picsUrls.add(((PicsBean) bean.getPics().get(i)).getUrl());
                                                }
                                                bundle.putStringArrayList("picsList", picsUrls);
                                                intent.putExtra("pics", bundle);
                                                intent.putExtra("position", position);
                                                _mActivity.startActivity(intent);
                                            }
                                        });
                                        break;
                                    case "baojin":
                                        // The address is the community name and house name joined
                                        // by a space; the tip line adds the title and a warning
                                        // suffix to the same text.
                                        tv_alarm_addr.setText(bean.getCommunityName() + " " + bean.getHouseName());
                                        tv_alarm_time.setText(bean.getCreateTime());
                                        tv_alarm_reason.setText(bean.getTitle());
                                        tv_alarm_contact.setText(bean.getContactMan());
                                        tv_alarm_phone.setText(bean.getContactPhoneNo());
                                        tv_alarm_tips.setText(bean.getCommunityName() + " " + bean.getHouseName() + " " + bean.getTitle() + "，请注意！");
                                        break;
                                }

                                // Status 0 shows the pending icon and a start button, 2 shows
                                // processing with a finish button, and 1 shows finished with the
                                // deal button hidden. Any other value leaves the icon and buttons
                                // as the previous refresh set them.
                                status = bean.getStatus();
                                switch (status) {
                                    case 0:
                                        iv_status.setImageResource(R.drawable.ic_apply_pending);
                                        bt_track.setVisibility(View.VISIBLE);
                                        bt_deal.setVisibility(View.VISIBLE);
                                        bt_deal.setText("开始处理");
                                        // iv_alarm_tips is bound only for alarms, hence the type
                                        // check before it is used in every status branch.
                                        if (TextUtils.equals(type, "baojin")) {
                                            iv_alarm_tips.setImageResource(R.drawable.ic_alert_red);
                                        }
                                        break;
                                    case 1:
                                        iv_status.setImageResource(R.drawable.ic_apply_finish);
                                        bt_track.setVisibility(View.VISIBLE);
                                        bt_deal.setVisibility(View.GONE);
                                        if (TextUtils.equals(type, "baojin")) {
                                            iv_alarm_tips.setImageResource(R.drawable.ic_alert_green);
                                        }
                                        break;
                                    case 2:
                                        iv_status.setImageResource(R.drawable.ic_apply_processing);
                                        bt_track.setVisibility(View.VISIBLE);
                                        bt_deal.setVisibility(View.VISIBLE);
                                        bt_deal.setText("处理完成");
                                        if (TextUtils.equals(type, "baojin")) {
                                            iv_alarm_tips.setImageResource(R.drawable.ic_alert_orange);
                                        }
                                        break;
                                }

                                // Permission is checked at click time against the flag from the
                                // latest response; with permission it opens TrackingFragment for
                                // the same fid and type on top of this fragment.
                                bt_track.setOnClickListener(v -> {
                                    if (!updateReply) {
                                        ToastUtils.showToast(getContext(), "您没有操作权限，请与管理员联系，开通权限！");
                                        return;
                                    }
                                    ((SupportActivity) _mActivity).start(TrackingFragment.newInstance(fid, type));
                                });

                                // The target status follows from the stored status. From 0 the
                                // start action needs updateReply and posts status 2; from any
                                // other status the finish action needs updateComplete and posts
                                // status 1. Traced through: pending 0 is posted as 2, the refresh
                                // then shows the finish button, that posts 1, and the next refresh
                                // hides the deal button.
                                bt_deal.setOnClickListener(v -> {
                                    int dealStatus;
                                    // Initialised so the variable is definitely assigned, since
                                    // the type switch below has no default branch.
                                    String dealTips = "";
                                    String dealDec;
                                    if (status == 0) {//开始处理
                                        if (!updateReply) {
                                            ToastUtils.showToast(getContext(), "您没有操作权限，请与管理员联系，开通权限！");
                                            return;
                                        }
                                        dealDec = "我们已经安排人员前往处理，到时会有工作人员与您联系！";
                                        dealStatus = 2;
                                        switch (type) {
                                            case "baoxiu":
                                                dealTips = "确定开始处理该报修吗？";
                                                break;
                                            case "tousu":
                                                dealTips = "确定开始处理该投诉吗？";
                                                break;
                                            case "baojin":
                                                dealTips = "确定开始处理该报警吗？";
                                                break;
                                        }
                                    } else {
                                        if (!updateComplete) {
                                            ToastUtils.showToast(getContext(), "您没有操作权限，请与管理员联系，开通权限！");
                                            return;
                                        }
                                        dealDec = "已经处理完成！";
                                        dealStatus = 1;
                                        dealTips = "确定处理完成吗？";
                                    }

                                    // Copies into locals that are never reassigned, because the
                                    // dialog and request lambdas may only capture effectively
                                    // final locals and dealTips is reassigned above.
                                    String finalDealTips = dealTips;
                                    String finalDealDec = dealDec;
                                    int finalDealStatus = dealStatus;
                                    // The request is built only after the user confirms in the
                                    // dialog; the presenter is checked again inside because the
                                    // dialog can outlive it.
                                    TipsDialogManager.show(PropertyManageDetailFragment.this, finalDealTips, dialog -> {
                                        if (mPresenter == null) {
                                            return;
                                        }
                                        RequestBean request1 = new RequestBean(null);
                                        request1.businessParams.setMenuCode(type);
                                        request1.businessParams.setFid(fid);
                                        request1.businessParams.setDescription(finalDealDec);
                                        request1.businessParams.setStatus(finalDealStatus);
                                        // The loading indicator is shown before the reply URL is
                                        // chosen and is dismissed in the success callback below.
                                        showLoading("处理中…");
                                        String url1 = null;
                                        switch (type) {
                                            case "baoxiu":
                                                url1 = PropertyService.requestRepairReply;
                                                break;
                                            case "tousu":
                                                url1 = PropertyService.requestComplainReply;
                                                break;
                                            case "baojin":
                                                url1 = PropertyService.requestAlarmReply;
                                                break;
                                        }
                                        // On success the detail is fetched again through
                                        // autoRefresh, so the new status, buttons and replies come
                                        // from the server rather than being set locally.
                                        mPresenter.postRequest(request1, url1, data1 -> {
                                            ptrFrameLayout.autoRefresh();
                                            dismissLoading();
                                        });
                                    });
                                });

                            }
                    }, e -> {
                        // A failed detail request shows the error view, whose click retries
                        // through autoRefresh.
                        showStateError(mStateManager, e);
                    });
        }
    }

    /**
     * The first onSupportVisible call does not refresh. Every later one, such as returning after
     * TrackingFragment was started on top, reloads the detail so changes made elsewhere appear.
     */
    boolean isFirst = true;

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (!isFirst) {
            ptrFrameLayout.autoRefresh();
        }
        isFirst = false;
    }
}
