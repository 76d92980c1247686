/*
 * Detail screen for one door call record. newInstance stores a code and fid in the arguments, and
 * onCreate reads them back. After the views are bound, onViewCreated sets a back-arrow toolbar and
 * sends one request, using code as the menu code and fid as the record id. The endpoint depends on
 * the static DeviceManagerFragment.doorDeviceManufacturer, so it reflects whatever community that
 * screen last loaded. The response's detail fills five text fields, and its first picture is
 * loaded with Glide and sized to the view's width.
 */
package cn.galdetix.amain.yicommunity.main.door.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.door.bean.DoorCallRecordBean;
import cn.galdetix.amain.yicommunity.main.door.bean.DoorCallRecordDetailBean;
import cn.galdetix.amain.yicommunity.main.door.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.door.contract.DeviceManagerContract;
import cn.galdetix.amain.yicommunity.main.door.model.DeviceManagerService;
import cn.galdetix.amain.yicommunity.main.door.presenter.DeviceManagerPresenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

//呼叫记录详情
public class DoorCallRecordDetailFragment extends BaseFragment<DeviceManagerContract.Presenter> implements DeviceManagerContract.View {
    public static final String TAG = DoorCallRecordDetailFragment.class.getSimpleName();

    /**
     * Sent as the request's menu code rather than as a record id.
     */
    private String code;
    private String fid;

    /**
     * Values go into the arguments Bundle, which Android restores when the fragment is recreated,
     * so onCreate can read them back.
     */
    public static DoorCallRecordDetailFragment newInstance(String code, String fid) {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("fid", fid);
        DoorCallRecordDetailFragment fragment = new DoorCallRecordDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, both fields stay null and are sent as null in the request.
        if (bundle != null) {
            code = bundle.getString("code");
            fid = bundle.getString("fid");
        }
    }

    @NonNull
    @Override
    protected DeviceManagerContract.Presenter createPresenter() {
        return new DeviceManagerPresenter(this);
    }

    private TextView toolbarTitle;
    private Toolbar toolbar;
    private ImageView iv_picture;
    //设备编号
    private TextView tv_device_num;
    //设备名称
    private TextView tv_device_name;
    //住户编号
    private TextView tv_room_num;
    //住户名称
    private TextView tv_room_name;
    //日期时间
    private TextView tv_time;

    //重写这个方法提供自定义的布局
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_door_call_record_detail, container, false);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        iv_picture = (ImageView) view.findViewById(R.id.iv_picture);
        tv_device_num = (TextView) view.findViewById(R.id.tv_device_num);
        tv_device_name = (TextView) view.findViewById(R.id.tv_device_name);
        tv_room_num = (TextView) view.findViewById(R.id.tv_room_num);
        tv_room_name = (TextView) view.findViewById(R.id.tv_room_name);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        return attachToSwipeBack(view);
    }

    //建议在onViewCreated中进行数据初始化，而不是onCreate。
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        initData();
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");
        toolbarTitle.setText("详情");
    }

    private void initData() {
        requestCallRecordDetail();
    }

    private void requestCallRecordDetail() {
        // showLoading is called before the request is built and sent.
        showLoading();
        RequestBean request = new RequestBean(null);
        request.businessParams.setMenuCode(code);
        request.businessParams.setFid(fid);
        String url;
        // Reads the static field set by DeviceManagerFragment. Its empty default selects
        // DeviceManagerService.requestCallRecordDetail.
        if (TextUtils.equals(DeviceManagerFragment.doorDeviceManufacturer, "hik_vision")) {
            //海康接口
            url = "https://m.door-service.example/hikacs/api/ygj/v2/hikdoor/record/call/detail";
        } else {
            url = DeviceManagerService.requestCallRecordDetail;
        }
        // Only a success callback is given in this call.
        mPresenter.getRequest(request, url, DoorCallRecordDetailBean.class, (BaseContract.SView<DoorCallRecordDetailBean>) (data) -> {
            DoorCallRecordBean bean = data.getDetail();
            // Only the first picture is shown. A missing detail, or a null or empty picture list,
            // skips image loading.
            if (bean != null && bean.getPics() != null && !bean.getPics().isEmpty()) {
                // Glide.with(this) ties the image load to this fragment's lifecycle.
                Glide.with(this).asBitmap().load(bean.getPics().get(0).getUrl()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        //按控件宽度等比计算图片高度
                        int imageWidth = resource.getWidth();
                        int imageHeight = resource.getHeight();
                        // Keeps the picture's aspect ratio at the view's current width. For
                        // example, a 1080-wide view and a 640x480 bitmap give 1080*480/640 = 810.
                        // A view not yet laid out has width 0 and gets height 0.
                        int height = iv_picture.getWidth() * imageHeight / imageWidth;
                        ViewGroup.LayoutParams para = iv_picture.getLayoutParams();
                        // The new height is applied only when the view already has layout params.
                        if (para != null) {
                            para.height = height;
                            iv_picture.setLayoutParams(para);
                        }
                        //获得Bitmap资源后的处理
                        iv_picture.setImageBitmap(resource);
                    }
                });
            }
            // The text fields are filled whether or not a picture exists. A null detail leaves
            // them unchanged.
            if (bean != null) {
                tv_device_num.setText(bean.getDeviceLocalDirectory());
                tv_device_name.setText(bean.getDeviceName());
                tv_room_num.setText(bean.getCalledRoomDirectory());
                tv_room_name.setText(bean.getCalledRoom());
                tv_time.setText(bean.getCallTime());
            }
        });
    }
}
