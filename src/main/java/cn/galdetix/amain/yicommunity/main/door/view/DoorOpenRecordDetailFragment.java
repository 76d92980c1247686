/*
 * Shows one door-open record. The code and fid given to newInstance are saved as arguments, read
 * back in onCreate, and sent in a single request once the view exists. onCreateView binds the
 * toolbar and seven text views. onViewCreated sets the title and fires the request, and the
 * callback fills the text views from the returned detail. The endpoint depends on the manufacturer
 * value held statically by DeviceManagerFragment, so that field must be set before this screen
 * loads.
 */
package cn.galdetix.amain.yicommunity.main.door.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.door.bean.DoorOpenRecordBean;
import cn.galdetix.amain.yicommunity.main.door.bean.DoorOpenRecordDetailBean;
import cn.galdetix.amain.yicommunity.main.door.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.door.contract.DeviceManagerContract;
import cn.galdetix.amain.yicommunity.main.door.model.DeviceManagerService;
import cn.galdetix.amain.yicommunity.main.door.presenter.DeviceManagerPresenter;

/**
 * 开门记录详情。
 */
public class DoorOpenRecordDetailFragment extends BaseFragment<DeviceManagerContract.Presenter> implements DeviceManagerContract.View {
    public static final String TAG = DoorOpenRecordDetailFragment.class.getSimpleName();

    private TextView toolbarTitle;
    private Toolbar toolbar;
    /**
     * Sent as the request's menu code; it is null if the fragment was built without arguments.
     */
    private String code;
    /**
     * Id of the record to fetch, sent as the fid business parameter.
     */
    private String fid;
    private TextView tv_device_num;
    private TextView tv_device_name;
    private TextView tv_people;
    private TextView tv_certificate;
    private TextView tv_phone;
    private TextView tv_way;
    private TextView tv_time;


    /**
     * The values go through the argument bundle rather than straight into fields so they survive
     * the fragment being recreated; onCreate copies them back.
     */
    public static DoorOpenRecordDetailFragment newInstance(String code, String fid) {
        Bundle args = new Bundle();
        args.putString("code", code);
        args.putString("fid", fid);
        DoorOpenRecordDetailFragment fragment = new DoorOpenRecordDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // With no arguments both fields stay null, and the request is still sent with null
        // parameters.
        if (args != null) {
            this.code = args.getString("code");
            this.fid = args.getString("fid");
        }
    }

    @NonNull
    @Override
    protected DeviceManagerContract.Presenter createPresenter() {
        return new DeviceManagerPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_door_open_record_detail, container, false);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        tv_device_num = (TextView) view.findViewById(R.id.tv_device_num);
        tv_device_name = (TextView) view.findViewById(R.id.tv_device_name);
        tv_people = (TextView) view.findViewById(R.id.tv_people);
        tv_certificate = (TextView) view.findViewById(R.id.tv_certificate);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        tv_way = (TextView) view.findViewById(R.id.tv_way);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        // The inflated layout is returned wrapped by attachToSwipeBack, so onViewCreated receives
        // that wrapper's result rather than the raw layout.
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        // This runs after onCreateView, so the text views that the callback writes to are already
        // bound.
        initData();
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");
        toolbarTitle.setText("详情");
    }

    private void initData() {
        requestOpenRecordDetail();
    }

    /**
     * 请求开门记录详情。
     */
    private void requestOpenRecordDetail() {
        // Nothing in this file hides the loading indicator again.
        showLoading();
        RequestBean request = new RequestBean(null);
        request.businessParams.setMenuCode(code);
        request.businessParams.setFid(fid);
        String url;
        // Only an exact match of the manufacturer string picks the fixed endpoint. Any other
        // value, including null, falls back to the detail URL from DeviceManagerService.
        if (TextUtils.equals(DeviceManagerFragment.doorDeviceManufacturer, "hik_vision")) {
            url = "https://m.doorapi.example/hikacs/api/ygj/v2/hikdoor/record/open/detail";
        } else {
            url = DeviceManagerService.requestOpenRecordDetail;
        }
        // The cast gives the lambda its target type as the success view. When data.getDetail() is
        // present, every text view is filled from it, each getter's text shown as it comes.
        mPresenter.getRequest(request, url, DoorOpenRecordDetailBean.class, (BaseContract.SView<DoorOpenRecordDetailBean>) data -> {
            DoorOpenRecordBean bean = data.getDetail();
            // A response without a detail object leaves every text view showing its layout text.
            if (bean == null) {
                return;
            }
            // The device-number field shows the device's local directory value.
            tv_device_num.setText(bean.getDeviceLocalDirectory());
            tv_device_name.setText(bean.getDeviceName());
            tv_people.setText(bean.getPersonnelName());
            tv_certificate.setText(bean.getCertificateCardNo());
            tv_phone.setText(bean.getMobileNo());
            tv_time.setText(bean.getOpenDoorTime());
            tv_way.setText(bean.getStrAccessWay());
        });
    }
}
