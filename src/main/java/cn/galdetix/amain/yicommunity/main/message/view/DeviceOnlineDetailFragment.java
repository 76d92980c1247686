/*
 * Shows the online or offline state of one device for a message. It takes an id, menu code and
 * subtype, requests the detail endpoint through the base presenter, and shows a coloured icon with
 * the returned description. onCreateView binds the views, then onViewCreated sets up the toolbar
 * and makes the request, so the views exist before the success callback writes to them. The three
 * identifiers live both in public fields and in the arguments Bundle, and initData prefers the
 * Bundle values.
 */
package cn.galdetix.amain.yicommunity.main.message.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.message.bean.DeviceOnlineDetailBean;
import cn.galdetix.amain.yicommunity.main.message.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.message.model.MessageService;
import cn.galdetix.view.textview.CenterTextView;

public class DeviceOnlineDetailFragment extends BaseFragment<BasePresenter> {
    public static final String TAG = DeviceOnlineDetailFragment.class.getSimpleName();
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView iv_device_status;
    private CenterTextView tv_device_status;
    public String fid;
    public String menuCode;
    public String subMsgType;

    /**
     * Arguments are kept in plain fields on this instance and also in the arguments Bundle.
     */
    public static DeviceOnlineDetailFragment newInstance(String fid, String menuCode, String subMsgType) {
        DeviceOnlineDetailFragment deviceOnlineDetailFragment = new DeviceOnlineDetailFragment();
        deviceOnlineDetailFragment.fid = fid;
        deviceOnlineDetailFragment.menuCode = menuCode;
        deviceOnlineDetailFragment.subMsgType = subMsgType;
        // The Bundle copy survives the system recreating the fragment, when the plain fields set
        // above would be lost.
        Bundle args = new Bundle();
        args.putString("fid", fid);
        args.putString("menuCode", menuCode);
        args.putString("subMsgType", subMsgType);
        deviceOnlineDetailFragment.setArguments(args);
        return deviceOnlineDetailFragment;
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the method returns whatever attachToSwipeBack builds
        // around this view, not the raw layout.
        View view = inflater.inflate(R.layout.fragment_device_online_detail, container, false);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        iv_device_status = (ImageView) view.findViewById(R.id.iv_device_status);
        tv_device_status = (CenterTextView) view.findViewById(R.id.tv_device_status);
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

    private void initData() {
        Bundle args = getArguments();
        if (args != null) {
            // Each lookup falls back to the current field value when the key is missing or maps to
            // null, so a fragment without arguments keeps whatever its fields already hold.
            fid = args.getString("fid", fid);
            menuCode = args.getString("menuCode", menuCode);
            subMsgType = args.getString("subMsgType", subMsgType);
        }
        // When no presenter exists, nothing is requested and the loading indicator is not shown.
        if (mPresenter != null) {
            // Built with a null action; only menu code, subtype and id are filled, and every other
            // parameter stays null.
            RequestBean request = new RequestBean(null);
            request.businessParams.setMenuCode(menuCode);
            request.businessParams.setSubMsgType(subMsgType);
            request.businessParams.setFid(fid);
            showLoading();
            mPresenter.getRequest(request, MessageService.requestDeviceOnlineDetail, DeviceOnlineDetailBean.class, new BaseContract.SView<DeviceOnlineDetailBean>() {
                @Override
                public void success(DeviceOnlineDetailBean data) {
                    dismissLoading();
                    // Made visible here, once the response arrives.
                    iv_device_status.setVisibility(View.VISIBLE);
                    tv_device_status.setVisibility(View.VISIBLE);
                    // A status of exactly 1 gets the green icon; 0, 2 or any other value gets the
                    // red one.
                    if (data.getDetail().getStatus() == 1) {
                        iv_device_status.setImageResource(R.drawable.ic_alert_green);
                    } else {
                        iv_device_status.setImageResource(R.drawable.ic_alert_red);
                    }
                    tv_device_status.setText(data.getDetail().getDes());

                }
            });
        }
    }

    private void initListener() {

    }

}
