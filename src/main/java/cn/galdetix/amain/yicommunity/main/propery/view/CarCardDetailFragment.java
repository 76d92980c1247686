/*
 * Shows one parking-card record, identified by fid, and reloads it every time the fragment becomes
 * visible. requestDetail chooses the endpoint from subMsgType and stores three permissions from
 * the response. It hides the phone number unless contactInhabitant is granted, and shows the
 * submit button only when an approve or reject permission is present. For the card-application
 * endpoint it shows a colored status row and a background chosen by card type; for the other
 * endpoint it shows the validity period and fee rows. The content stays hidden until the first
 * response arrives.
 */
package cn.galdetix.amain.yicommunity.main.propery.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.StringUtils;
import cn.galdetix.amain.yicommunity.main.message.model.MessageService;
import cn.galdetix.amain.yicommunity.main.propery.bean.CarCardDetailBean;
import cn.galdetix.amain.yicommunity.main.propery.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.propery.model.PropertyService;

import me.yokeyword.fragmentation.SupportActivity;

public class CarCardDetailFragment extends BaseFragment<BasePresenter> {
    public static final String TAG = CarCardDetailFragment.class.getSimpleName();

    private TextView toolbarTitle;
    private Toolbar toolbar;
    private RelativeLayout rl_content;
    private ConstraintLayout cl_car_card;
    private TextView tv_park, tv_plate, tv_card_type, tv_name, tv_phone, tv_status, tv_term_of_validity, tv_premium_received;
    private LinearLayout ll_status, ll_card_type, ll_term_of_validity, ll_premium_received;
    /**
     * fid, code and subMsgType are set in newInstance and restored from the arguments bundle in
     * onCreate, so they survive recreation of the fragment.
     */
    public String fid;
    public String code;
    public String subMsgType;
    /**
     * All three permissions start false and are replaced on every detail response. Until the first
     * response, tapping submit only shows a toast.
     */
    private boolean contactInhabitant = false;
    private boolean updateAgree = false;
    private boolean updateDisagree = false;
    private Button bt_submit;

    public static CarCardDetailFragment newInstance(String fid, String code, String subMsgType) {
        CarCardDetailFragment fragment = new CarCardDetailFragment();
        fragment.fid = fid;
        fragment.code = code;
        fragment.subMsgType = subMsgType;
        Bundle args = new Bundle();
        args.putString("fid", fid);
        args.putString("code", code);
        args.putString("subMsgType", subMsgType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            fid = args.getString("fid");
            code = args.getString("code");
            subMsgType = args.getString("subMsgType");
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
        View view = inflater.inflate(R.layout.fragment_car_card_detail, container, false);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);
        cl_car_card = (ConstraintLayout) view.findViewById(R.id.cl_car_card);
        ll_status = (LinearLayout) view.findViewById(R.id.ll_status);
        ll_card_type = (LinearLayout) view.findViewById(R.id.ll_card_type);
        ll_term_of_validity = (LinearLayout) view.findViewById(R.id.ll_term_of_validity);
        ll_premium_received = (LinearLayout) view.findViewById(R.id.ll_premium_received);
        tv_park = (TextView) view.findViewById(R.id.tv_park);
        tv_plate = (TextView) view.findViewById(R.id.tv_plate);
        tv_card_type = (TextView) view.findViewById(R.id.tv_card_type);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        tv_status = (TextView) view.findViewById(R.id.tv_status);
        tv_term_of_validity = (TextView) view.findViewById(R.id.tv_term_of_validity);
        tv_premium_received = (TextView) view.findViewById(R.id.tv_premium_received);
        bt_submit = (Button) view.findViewById(R.id.bt_submit);
        // Hidden until requestDetail has filled every field, so empty placeholders never appear.
        rl_content.setVisibility(View.GONE);
        return attachToSwipeBack(view);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        initData();
        initListener();
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");
        toolbarTitle.setText("详情");
    }

    private void initListener() {
        // Repeats the permission check even though the button is hidden when neither permission is
        // held. It then opens the examine screen with the same fid and code.
        bt_submit.setOnClickListener(v -> {
            if (!updateAgree && !updateDisagree) {
                ToastUtils.showToast(getContext(), "对不起，你没有权限操作");
            } else {
                ((SupportActivity) _mActivity).start(CarCardExamineFragment.newInstance(fid, code));
            }
        });
    }

    private void initData() {
        // Initial background. The response handler replaces it for the other endpoint, and for
        // card types 1 to 3 on the application endpoint.
        cl_car_card.setBackgroundResource(R.drawable.ic_car_card_bg2);
    }

    private void requestDetail() {
        RequestBean request = new RequestBean(null);
        request.businessParams.setFid(fid);
        request.businessParams.setMenuCode(code);
        request.businessParams.setSubMsgType(subMsgType);
        // Any subMsgType other than the two cases below keeps the card-application detail
        // endpoint.
        String url = PropertyService.requestParkCardDetail;
        switch (subMsgType) {
            case "park_card_apply":
                url = PropertyService.requestParkCardDetail;
                break;
            case "park_card_recharge_notice":
                url = MessageService.requestParkCardBillDetail;
                break;
            default:
                break;
        }
        // url is reassigned above, so the lambda cannot capture it; this effectively final copy
        // lets the handler know which endpoint answered.
        final String finalUrl = url;
        showLoading();
        mPresenter.getRequest(request, url, CarCardDetailBean.class, (BaseContract.SView<CarCardDetailBean>) data -> {
            contactInhabitant = data.getPower("contactInhabitant");
            updateAgree = data.getPower("updateAgree");
            updateDisagree = data.getPower("updateDisagree");

            CarCardDetailBean.DataBean bean = data.getDetail();

            // Without contactInhabitant, the number is replaced with
            // StringUtils.getMobileSecrecy's result before it is displayed.
            if (!contactInhabitant) {
                bean.setMobileNo(StringUtils.getMobileSecrecy(bean.getMobileNo()));
            }

            if (!updateAgree && !updateDisagree) {
                bt_submit.setVisibility(View.GONE);
            } else {
                bt_submit.setVisibility(View.VISIBLE);
            }

            tv_park.setText(bean.getParkPlaceName());
            tv_plate.setText(bean.getCardNo());
            tv_card_type.setText(bean.getCardType());
            tv_name.setText(bean.getName());
            tv_phone.setText(bean.getMobileNo());
            tv_status.setText(bean.getApproveStateName());
            // Shown as start date, the character 至, then end date. It is visible only in the
            // non-application branch below.
            tv_term_of_validity.setText(bean.getStartDate() + "至" + bean.getEndDate());
            tv_premium_received.setText(bean.getCostMoney());

            // TextUtils.equals also accepts null, so comparing the endpoint strings cannot throw
            // here.
            if (TextUtils.equals(finalUrl, PropertyService.requestParkCardDetail)) {
                ll_status.setVisibility(View.VISIBLE);
                ll_term_of_validity.setVisibility(View.GONE);
                ll_premium_received.setVisibility(View.GONE);
                // Type 1 uses bg3, type 2 uses bg2 and type 3 uses bg1. Any other type keeps the
                // background that is already set.
                switch (bean.getType()) {
                    case 1:
                        cl_car_card.setBackgroundResource(R.drawable.ic_car_card_bg3);
                        break;
                    case 2:
                        cl_car_card.setBackgroundResource(R.drawable.ic_car_card_bg2);
                        break;
                    case 3:
                        cl_car_card.setBackgroundResource(R.drawable.ic_car_card_bg1);
                        break;
                }
                // Codes 0, 1 and 2 get orange, green and red. Other codes leave the text color
                // unchanged.
                switch (bean.getApproveState()) {
                    case 0:
                        tv_status.setTextColor(getResources().getColor(R.color.status_orange));
                        break;
                    case 1:
                        tv_status.setTextColor(getResources().getColor(R.color.status_green));
                        break;
                    case 2:
                        tv_status.setTextColor(getResources().getColor(R.color.status_red));
                        break;
                }
            } else {
                // The bill-notice endpoint always uses bg1 and swaps the status row for the
                // validity and fee rows.
                cl_car_card.setBackgroundResource(R.drawable.ic_car_card_bg1);
                ll_status.setVisibility(View.GONE);
                ll_term_of_validity.setVisibility(View.VISIBLE);
                ll_premium_received.setVisibility(View.VISIBLE);
            }
            rl_content.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        requestDetail();
    }
}
