/*
 * Shows the detail of one paid property bill: newInstance stores a fid and a code in the
 * arguments, onCreate copies them into fields, onCreateView inflates the layout and binds the text
 * views, and onViewCreated sets up the toolbar and then requests the detail. The request sends fid
 * and code in the business params. When the callback's detail is present, it fills the views and
 * colours the status text by its status number. The views must be bound before initData runs,
 * because the callback writes straight into them.
 */
package cn.galdetix.amain.yicommunity.main.bill.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.bill.bean.PropertyPayDetailBean;
import cn.galdetix.amain.yicommunity.main.bill.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.bill.model.PropertyBillService;

public class PropertyPayedDetailFragment extends BaseFragment<BasePresenter> {
    public static final String TAG = PropertyPayedDetailFragment.class.getSimpleName();
    private Toolbar toolbar;
    private TextView toolbarTitle;

    //订单详情
    private TextView tvAddress;
    private TextView tvSum;
    private TextView tv_deal_status;
    private TextView tvPaymentMethod;
    private TextView tvPaymentInstructions;
    private TextView tvPaymentNumber;
    private TextView tvCreatTimeProperty;

    //参数
    private String fid;
    private String code;

    /**
     * Arguments are used so that fid and code survive the fragment being recreated by the system;
     * onCreate reads them back under the same keys.
     */
    public static PropertyPayedDetailFragment newInstance(String fid, String code) {
        Bundle bundle = new Bundle();
        bundle.putString("fid", fid);
        bundle.putString("code", code);
        PropertyPayedDetailFragment propertyPayedDetailFragment = new PropertyPayedDetailFragment();
        propertyPayedDetailFragment.setArguments(bundle);
        return propertyPayedDetailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, fid and code stay null and are sent as null in the request.
        if (bundle != null) {
            fid = bundle.getString("fid");
            code = bundle.getString("code");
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
        View view = inflater.inflate(R.layout.fragment_property_payed_detail, container, false);

        //ToolBar
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        toolbar = view.findViewById(R.id.toolbar);

        //订单详情
        tvAddress = view.findViewById(R.id.tv_address);
        tvSum = view.findViewById(R.id.tv_sum);
        tv_deal_status = view.findViewById(R.id.tv_deal_status);
        tvPaymentMethod = view.findViewById(R.id.tv_payment_method);
        tvPaymentInstructions = view.findViewById(R.id.tv_payment_instructions);
        tvPaymentNumber = view.findViewById(R.id.tv_payment_number);
        tvCreatTimeProperty = view.findViewById(R.id.tv_creat_time);
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Toolbar first, then data; both rely on the views bound in onCreateView.
        initToolbar();
        initData();
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");
        toolbarTitle.setText("详情");
    }

    private void initData() {
        // With no presenter nothing is requested, and the views keep their layout defaults.
        if (mPresenter != null) {
            RequestBean requestBean = new RequestBean(null);
            requestBean.businessParams.setFid(fid);
            requestBean.businessParams.setMenuCode(code);
            showLoading();
            // The class argument and the cast callback both name PropertyPayDetailBean, which is
            // the type the lambda reads its data as.
            mPresenter.getRequest(requestBean, PropertyBillService.requestBillDetail, PropertyPayDetailBean.class, (BaseContract.SView<PropertyPayDetailBean>) data -> {
                // A null detail leaves every view unchanged, so the screen shows no bill fields.
                if (data.getDetail() != null) {
                    tvAddress.setText(data.getDetail().getCommunityName() + " " + data.getDetail().getHouseName());
                    // The amount is shown with the 元 unit appended, so an amount of 120 reads
                    // 120元.
                    tvSum.setText(data.getDetail().getAmount() + "元");
                    tv_deal_status.setText(data.getDetail().getStatusName());
                    tvPaymentInstructions.setText(data.getDetail().getBillName());
                    tvPaymentNumber.setText(data.getDetail().getBillCode());

                    tvCreatTimeProperty.setText(data.getDetail().getCreateTime());
                    // Status 1 gives green text and 4 gives red; any other number, such as 2 or 3,
                    // falls to orange.
                    switch (data.getDetail().getStatus()) {
                        case 1:
                            tv_deal_status.setTextColor(tv_deal_status.getResources().getColor(R.color.status_green));
                            break;
                        case 4:
                            tv_deal_status.setTextColor(tv_deal_status.getResources().getColor(R.color.status_red));
                            break;
                        default:
                            tv_deal_status.setTextColor(tv_deal_status.getResources().getColor(R.color.status_orange));
                            break;
                    }
                }
            });
        }
    }
}
