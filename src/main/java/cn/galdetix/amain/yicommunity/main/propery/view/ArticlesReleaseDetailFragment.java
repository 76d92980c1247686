/*
 * Shows one goods-release request and lets staff approve it or stop it for inspection.
 * onViewCreated sets up the toolbar, then initData restores fid and code and fetches the detail,
 * then initListener wires the buttons. The detail response fills the text fields and the picture
 * grid, sets the permission flags and the phone number that the listeners read, and passes the
 * record to setStatus. Approving or stopping posts to the server. On success the status is redrawn
 * locally through the same setStatus, without fetching the detail again.
 */
package cn.galdetix.amain.yicommunity.main.propery.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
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

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.acommon.view.PreviewActivity;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.StringUtils;
import cn.galdetix.amain.yicommunity.common.TipsDialogManager;
import cn.galdetix.amain.yicommunity.entity.bean.PicsBean;
import cn.galdetix.amain.yicommunity.main.propery.bean.ArticlesReleaseDetailBean;
import cn.galdetix.amain.yicommunity.main.propery.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.propery.model.PropertyService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 物品放行详情
 */
public class ArticlesReleaseDetailFragment extends BaseFragment<BasePresenter> {
    public static final String TAG = ArticlesReleaseDetailFragment.class.getSimpleName();
    /**
     * Both values are sent in every detail and approve request, as fid and menuCode.
     */
    public String fid;
    public String code;
    private boolean readImg = false;
    /**
     * Permission flags that stay false until the detail response sets them. The response handler
     * reads contactInhabitant, and setStatus reads the two update flags to decide which buttons to
     * show.
     */
    private boolean contactInhabitant = false;
    private boolean updateAgree = false;
    private boolean updateDisagree = false;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private LinearLayout ll_bottom;
    private Button bt_disagree;
    private Button bt_agree;
    private TextView tv_request_time;
    private TextView tv_request_member;
    private TextView tv_request_phone;
    private TextView tv_approve_status;
    private LinearLayout ll_approver;
    private TextView tv_approver;
    private LinearLayout ll_approve_time;
    private TextView tv_approve_time;
    private ImageView iv_approve_status;
    private LinearLayout ll_phone;
    private TextView tv_proprietor_info;
    private TextView tv_home_addr;
    private TextView tv_explain;
    private RecyclerView recyclerView;
    /**
     * Created in initData and refilled with the picture list each time a detail response arrives.
     */
    private ArticlesReleaseDetailRVAdapter adapter;
    /**
     * fid and code are stored in plain fields and in the arguments Bundle, from which initData
     * restores them after a recreation. initData sends them straight away in the detail request.
     */
    public static ArticlesReleaseDetailFragment newInstance(String fid, String code) {
        ArticlesReleaseDetailFragment fragmentArticlesDetailFragment = new ArticlesReleaseDetailFragment();
        fragmentArticlesDetailFragment.fid = fid;
        fragmentArticlesDetailFragment.code = code;
        Bundle args = new Bundle();
        args.putString("fid", fid);
        args.putString("code", code);
        fragmentArticlesDetailFragment.setArguments(args);
        return fragmentArticlesDetailFragment;
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    /**
     * Only inflates the layout and looks up views. Loading starts in onViewCreated, after every
     * view field here is bound, because the request callbacks write to these views.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_articles_release_detail, container, false);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        toolbar = view.findViewById(R.id.toolbar);
        ll_bottom = view.findViewById(R.id.ll_bottom);
        bt_disagree = view.findViewById(R.id.bt_disagree);
        bt_agree = view.findViewById(R.id.bt_agree);
        tv_request_time = view.findViewById(R.id.tv_request_time);
        tv_request_member = view.findViewById(R.id.tv_request_member);
        tv_request_phone = view.findViewById(R.id.tv_request_phone);
        tv_approve_status = view.findViewById(R.id.tv_approve_status);
        ll_approver = view.findViewById(R.id.ll_approver);
        tv_approver = view.findViewById(R.id.tv_approver);
        ll_approve_time = view.findViewById(R.id.ll_approve_time);
        tv_approve_time = view.findViewById(R.id.tv_approve_time);
        iv_approve_status = view.findViewById(R.id.iv_approve_status);
        ll_phone = view.findViewById(R.id.ll_phone);
        tv_proprietor_info = view.findViewById(R.id.tv_proprietor_info);
        tv_home_addr = view.findViewById(R.id.tv_home_addr);
        tv_explain = view.findViewById(R.id.tv_explain);
        recyclerView = view.findViewById(R.id.recyclerView);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(toolbar);
        initData();
        initListener();
    }

    protected void initToolbar(Toolbar toolbar) {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");
        toolbarTitle.setText("详情");
    }


    private void initData() {
        // Four columns match the adapter, which sizes each cell from a quarter of the list width.
        // Vertical scrolling is turned off so the grid does not scroll on its own.
        recyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new ArticlesReleaseDetailRVAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        // The fields are null after the fragment is recreated, because only the arguments Bundle
        // is kept. Values already set by newInstance are left as they are.
        Bundle args = getArguments();
        if (args != null) {
            if (fid == null) {
                fid = args.getString("fid");
            }
            if (code == null) {
                code = args.getString("code");
            }
        }
        requestReleaseDetail();
    }


    private void initListener() {
        // phone_num is filled by the detail response, so tapping before it arrives, or when the
        // record has no number, shows a toast instead of the dial dialog. ACTION_DIAL opens the
        // dialer with the number and does not place the call.
        ll_phone.setOnClickListener((View v) -> {
            if (!TextUtils.isEmpty(phone_num)) {
                TipsDialogManager.show(this, phone_num, dialog -> {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone_num));
                    startActivity(intent);
                });
            } else {
                ToastUtils.showToast(getContext(), "暂无联系电话");
            }
        });

        // Stopping sends approve state 2 and agreeing sends 1, the same values that setStatus
        // draws.
        bt_disagree.setOnClickListener((View v) -> {
            TipsDialogManager.show(this, "确定要拦截检查吗？", dialog -> {
                    showLoading("拦截中…");
                requestReleaseApprove(2);
            });

        });

        bt_agree.setOnClickListener((View v) -> {
            TipsDialogManager.show(this, "确定同意放行吗？", dialog -> {
                showLoading("同意中…");
                requestReleaseApprove(1);
            });

        });
    }


    /**
     * Sends a null action and the given status as approveState, with a fixed description chosen
     * from it: 1 gives the agree text and any other value the stop text. On success it builds a
     * local record with the new status, the current user's name from UserHelper and the current
     * time formatted as yyyy-MM-dd HH:mm:ss. setStatus then keeps the buttons hidden and shows the
     * approver and the time.
     */
    public void requestReleaseApprove(int status) {
        RequestBean request = new RequestBean(null);
        request.businessParams.setFid(fid);
        request.businessParams.setMenuCode(code);
        request.businessParams.setApproveState(status);
        request.businessParams.setApproveDes(status == 1 ? "同意" : "拦截");
        mPresenter.postRequest(request, PropertyService.requestReleaseApprove, ArticlesReleaseDetailBean.class, (BaseContract.SView<ArticlesReleaseDetailBean>) data -> {
            ArticlesReleaseDetailBean.DataBean bean = new ArticlesReleaseDetailBean.DataBean();
            bean.setStatus(status);
            bean.setApprover(UserHelper.getName());
            bean.setApproveTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            setStatus(bean);
        });
    }

    /**
     * The number the call row dials. It is set only from the detail response and may hold the
     * masked number.
     */
    private String phone_num;

    public void requestReleaseDetail() {
        showLoading();
        RequestBean request = new RequestBean(null);
        request.businessParams.setFid(fid);
        request.businessParams.setMenuCode(code);
        // A missing detail object and a failed request both close the screen with pop, so the view
        // is not shown empty.
        mPresenter.getRequest(request, PropertyService.requestReleaseDetail, ArticlesReleaseDetailBean.class, (BaseContract.SView<ArticlesReleaseDetailBean>) data -> {
            ArticlesReleaseDetailBean.DataBean bean = data.getDetail();
            if (bean == null) {
                pop();
            } else {
                readImg = data.getPower("readImg");
                contactInhabitant = data.getPower("contactInhabitant");
                updateAgree = data.getPower("updateAgree");
                updateDisagree = data.getPower("updateDisagree");
                // Without contactInhabitant, the resident's number is masked through
                // StringUtils.getMobileSecrecy before it is shown and the call row is hidden.
                // phone_num below then receives the masked value, but it cannot be dialed from
                // this screen.
                if (!contactInhabitant) {
                    bean.setInhabitantPhoneNo(StringUtils.getMobileSecrecy(bean.getInhabitantPhoneNo()));
                    ll_phone.setVisibility(View.GONE);
                } else {
                    ll_phone.setVisibility(View.VISIBLE);
                }
                tv_request_time.setText(bean.getCreateTime());
                tv_request_member.setText(bean.getName());
                tv_request_phone.setText(bean.getPhoneNo());
                phone_num = bean.getInhabitantPhoneNo();
                tv_proprietor_info.setText(bean.getInhabitantName() + "  " + bean.getInhabitantPhoneNo());

                tv_home_addr.setText(bean.getHouseInfo());
                tv_explain.setText(bean.getDes());

                adapter.setNewData(bean.getPics());
                // On each tap the listener rebuilds the URL list from bean.getPics() and passes it
                // with the tapped position, so the preview opens on that picture. The cast treats
                // every element as a PicsBean.
                adapter.setOnItemClickListener((adapter1, view, position) -> {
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
                });
                setStatus(bean);
            }
        }, e -> {
            pop();
        });
    }


    /**
     * The bottom bar is hidden first, so only a pending record (status 0) with at least one update
     * permission shows it. For example, status 0 with updateAgree true and updateDisagree false
     * shows the bar with only the agree button. States 1 and 2 show the approver and the approval
     * time; any other value leaves the labels as they were.
     */
    private void setStatus(ArticlesReleaseDetailBean.DataBean bean) {
        //处理状态。0=待处理，1=同意放行，2=拦截检查。
        ll_bottom.setVisibility(View.GONE);
        switch (bean.getStatus()) {
            case 0:
                tv_approve_status.setText("待处理");
                ll_approver.setVisibility(View.GONE);
                ll_approve_time.setVisibility(View.GONE);
                iv_approve_status.setImageResource(R.drawable.ic_articles_release_wait);


                if (updateAgree || updateDisagree) {
                    ll_bottom.setVisibility(View.VISIBLE);
                } else {
                    ll_bottom.setVisibility(View.GONE);
                }

                if (updateAgree) {
                    bt_agree.setVisibility(View.VISIBLE);
                } else {
                    bt_agree.setVisibility(View.GONE);
                }
                if (updateDisagree) {
                    bt_disagree.setVisibility(View.VISIBLE);
                } else {
                    bt_disagree.setVisibility(View.GONE);
                }
                break;
            case 1:
                tv_approve_status.setText("同意放行");
                tv_approver.setText(bean.getApprover());
                ll_approver.setVisibility(View.VISIBLE);
                tv_approve_time.setText(bean.getApproveTime());
                ll_approve_time.setVisibility(View.VISIBLE);
                iv_approve_status.setImageResource(R.drawable.ic_articles_release_agree);
                break;
            case 2:
                tv_approve_status.setText("拦截检查");
                tv_approver.setText(bean.getApprover());
                ll_approver.setVisibility(View.VISIBLE);
                tv_approve_time.setText(bean.getApproveTime());
                ll_approve_time.setVisibility(View.VISIBLE);
                iv_approve_status.setImageResource(R.drawable.ic_articles_release_disagree);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
