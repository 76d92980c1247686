/*
 * Runs the patrol checkpoint clock-in screen: it shows the point, the user and a live clock,
 * collects location, and uploads one photo as the clock-in record. newInstance stores the point
 * and request beans and also writes them to the arguments as JSON, and onCreate reads them back
 * when the system rebuilds the fragment. onViewCreated fills the labels, starts a
 * self-rescheduling one-second clock and checks permissions, which starts location updates once
 * location is granted. Tapping clock-in opens a one-image picker, and onActivityResult posts the
 * request with the location fields and the picture. On success it stops location and the clock,
 * posts EventPatrolClockIn and swaps the input area for the returned record.
 */
package cn.galdetix.amain.yicommunity.main.patrol.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.adialog.dialogfragment.BaseDialogFragment;
import cn.galdetix.albs.location.LbsManager;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.StringUtils;
import cn.galdetix.amain.yicommunity.event.EventPatrolClockIn;
import cn.galdetix.amain.yicommunity.main.attendance.bean.ShiftsBean;
import cn.galdetix.amain.yicommunity.main.patrol.bean.ClockInBean;
import cn.galdetix.amain.yicommunity.main.patrol.bean.PointInfoBean;
import cn.galdetix.amain.yicommunity.main.patrol.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.patrol.model.PatrolService;
import cn.galdetix.view.customlinearlayout.ToastUtil;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cjt2325.cameralibrary.CameraActivity;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements TextWatcher only to drive the character counter, and PermissionCallbacks so
 * EasyPermissions can report a denial back here.
 */
public class PatrolClockInFragment extends BaseFragment<BasePresenter> implements TextWatcher, EasyPermissions.PermissionCallbacks {
    public static final String TAG = PatrolClockInFragment.class.getSimpleName();
    private TextView toolbarTitle, tv_point, tv_address, tv_name, tv_time, tv_clock_in_play, tv_clockin_time,
            tv_clockin_name, tv_device_status, tv_describe, tv_normal, tv_abnormal, tv_text_num;
    private EditText et_describe;
    private ImageView iv_picture;
    /**
     * The picker is capped at this count, and onActivityResult uploads only medias.get(0), so
     * raising it would not upload the extra images.
     */
    private static final int MAX_IMG_COUNT = 1;
    private LinearLayout ll_clockin, ll_device_status, ll_device_status_record;
    private Toolbar toolbar;
    private View v_clock_in_play;
    private RelativeLayout rl_clockin_info;
    private static final int CAMERA_LOCATION = 300;
    /**
     * Public fields set directly by newInstance; after the system rebuilds the fragment they are
     * null until onCreate restores them from the arguments.
     */
    public PointInfoBean pointInfo;
    public RequestBean pointRequest;
    private int equipmentType = 0;//设备状态 (0正常 1非正常)
    private List<ShiftsBean> shifts = null;
    /**
     * Names of the missing permissions, built by requiresPermissions and reused later in the
     * denial dialog's rationale.
     */
    String tips = "";
    /**
     * Written by the location callback and read when the clock-in request is built; they stay
     * empty until the first successful fix and are emptied again on a failed one.
     */
    String address = "";
    String longitude = "";
    String latitude = "";
    /**
     * Keeps startLocation from being called again, since requiresPermissions runs on every
     * clock-in tap.
     */
    boolean isLocationRun = false;

    /**
     * 获取该类的实例--工厂方法
     */
    public static PatrolClockInFragment newInstance(PointInfoBean point, RequestBean request) {
        PatrolClockInFragment fragment = new PatrolClockInFragment();
        fragment.pointInfo = point;
        fragment.pointRequest = request;
        Bundle args = new Bundle();
        // The beans go into the arguments as JSON because only the arguments Bundle is kept when
        // the fragment is recreated; the direct field assignments above are lost then.
        args.putString("pointInfo", new Gson().toJson(fragment.pointInfo));
        args.putString("pointRequest", new Gson().toJson(fragment.pointRequest));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rebuilt by the system (no-argument constructor): the values come back from the arguments
        Bundle args = getArguments();
        if (savedInstanceState != null && args != null) {
            pointInfo = new Gson().fromJson(args.getString("pointInfo"), PointInfoBean.class);
            pointRequest = new Gson().fromJson(args.getString("pointRequest"), RequestBean.class);
        }
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_patrol_clockin, container, false);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        tv_point = (TextView) view.findViewById(R.id.tv_point);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        ll_clockin = (LinearLayout) view.findViewById(R.id.ll_clockin);
        tv_clock_in_play = (TextView) view.findViewById(R.id.tv_clock_in_play);
        v_clock_in_play = (View) view.findViewById(R.id.v_clock_in_play);
        rl_clockin_info = (RelativeLayout) view.findViewById(R.id.rl_clockin_info);
        tv_clockin_time = (TextView) view.findViewById(R.id.tv_clockin_time);
        tv_clockin_name = (TextView) view.findViewById(R.id.tv_clockin_name);
        iv_picture = (ImageView) view.findViewById(R.id.iv_picture);

        ll_device_status_record = (LinearLayout) view.findViewById(R.id.ll_device_status_record);
        tv_device_status = (TextView) view.findViewById(R.id.tv_device_status);
        tv_describe = (TextView) view.findViewById(R.id.tv_describe);
        ll_device_status = (LinearLayout) view.findViewById(R.id.ll_device_status);
        tv_normal = (TextView) view.findViewById(R.id.tv_normal);
        tv_abnormal = (TextView) view.findViewById(R.id.tv_abnormal);
        et_describe = (EditText) view.findViewById(R.id.et_describe);
        tv_text_num = (TextView) view.findViewById(R.id.tv_text_num);
        // pointRequest must already be set here. A patrol point type of 1 shows the device-status
        // block and prefills the description, so the required-description check on tap passes by
        // default.
        if (pointRequest.businessParams.getPatrolPonintType() == 1) {
            ll_device_status.setVisibility(View.VISIBLE);
            et_describe.setText("正常。");
        } else
            ll_device_status.setVisibility(View.GONE);
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        initData();
        initListener();
        // Called here only for its side effects: it starts location if granted or requests the
        // missing permissions; the boolean result is ignored.
        requiresPermissions();
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");
        toolbarTitle.setText("巡更打卡");
    }

    private void initData() {
        tv_point.setText(pointInfo.getName());
        tv_address.setText(pointInfo.getAddress());
        tv_name.setText(UserHelper.getUserInfo().getEmployee().getName());
        // A delay of 0 shows the time right away instead of waiting for the first second boundary.
        runClock(0);
    }

    private void initListener() {
        v_clock_in_play.setOnClickListener(v -> {
            // Proceeds only when all four permissions are held; otherwise requiresPermissions has
            // already issued a request and the tap does nothing more.
            if (requiresPermissions()) {
                if (pointRequest.businessParams.getPatrolPonintType() == 1 &&
                        TextUtils.isEmpty(et_describe.getText().toString())) {
                    ToastUtil.showToast(getContext(), "请输入问题描述！");
                } else
                    selectPhoto();
            }
        });
        et_describe.addTextChangedListener(this);
        tv_normal.setOnClickListener(v -> {
            equipmentType = 0;
            tv_normal.setBackground(getContext().getResources().getDrawable(R.drawable.shape_bg_frame_radius_base_base20));
            tv_abnormal.setBackground(getContext().getResources().getDrawable(R.drawable.shape_bg_frame_radius_base));
            // Choosing normal restores the default text only when the field is empty; choosing
            // abnormal below leaves whatever text is there.
            if (TextUtils.isEmpty(et_describe.getText().toString()))
                et_describe.setText("正常。");
        });
        tv_abnormal.setOnClickListener(v -> {
            equipmentType = 1;
            tv_normal.setBackground(getContext().getResources().getDrawable(R.drawable.shape_bg_frame_radius_base));
            tv_abnormal.setBackground(getContext().getResources().getDrawable(R.drawable.shape_bg_frame_radius_base_base20));
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows the current length against 150, for example "12/150"; this method itself does not
        // enforce the limit.
        tv_text_num.setText(s.length() + "/" + 150);
    }

    private void selectPhoto() {// 使用默认参数跳转到照片选择界面
        BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG);
        config.needCamera(R.drawable.ic_boxing_camera_white)
                .needGif()
                .withMaxCount(MAX_IMG_COUNT)
                .withMediaPlaceHolderRes(R.drawable.ic_boxing_default_image);
        // Request code 100 is the value matched in onActivityResult; results with any other code
        // are ignored there.
        Boxing.of(config).withIntent(_mActivity, BoxingActivity.class).start(this, 100);// For fragment,
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns without a message or any request.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 100:
                if (mPresenter == null) {
                    return;
                }
                ArrayList<BaseMedia> medias = new ArrayList<>(Boxing.getResult(data));
                // An OK result with no selected media shows a prompt and sends nothing.
                if (medias.size() == 0) {
                    ToastUtils.showToast(getContext(), "请提交图片");
                    return;
                }

                // Builds a new request instead of reusing pointRequest; the patrol type is copied
                // from the point's type, and the equipment fields are added only for type 1
                // points.
                RequestBean request = new RequestBean("list");
                request.setFengGong("No");
                request.businessParams.setMenuCode(pointRequest.businessParams.getMenuCode());
                request.businessParams.setPatrolPonintFid(pointRequest.businessParams.getPatrolPonintFid());
                // These are whatever the last location callback left, so a clock-in before the
                // first fix sends empty strings.
                request.businessParams.setAddress(address);
                request.businessParams.setLongitude(longitude);
                request.businessParams.setLatitude(latitude);
                request.businessParams.setPatrolType(pointRequest.businessParams.getPatrolPonintType());
                if (pointRequest.businessParams.getPatrolPonintType() == 1) {
                    request.businessParams.setEquipmentType(equipmentType);
                    request.businessParams.setEquipmentDescribe(et_describe.getText().toString());
                }
                showLoading();
                // Uploads the first picked file under the part name "attach" and parses the reply
                // as ClockInBean; the lambda runs only on a successful response.
                mPresenter.postRequest(request, PatrolService.requestClockIn, new File(medias.get(0).getPath()), "attach", ClockInBean.class,
                        (BaseContract.SView<ClockInBean>) data1 -> {
                            // After success the screen turns into a read-only record, so location
                            // updates and the clock tick are stopped.
                            LbsManager.getInstance(getContext()).stopLocation();
                            if (runnable != null) {
                                handler.removeCallbacks(runnable);
                                runnable = null;
                            }
                            // Lets other subscribers refresh after a clock-in.
                            EventBus.getDefault().post(new EventPatrolClockIn());
                            showClockInResult(data1.getCardTime());
                            ll_clockin.setVisibility(View.GONE);
                            rl_clockin_info.setVisibility(View.VISIBLE);
                            tv_clockin_time.setText(data1.getCardTime());
                            tv_clockin_name.setText(data1.getCardEmployeeName());
                            Glide.with(this)
                                    .asBitmap()
                                    .load(data1.getCardImgsrc())
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                            int imageWidth = resource.getWidth();
                                            int imageHeight = resource.getHeight();
                                            // Scales the height to the view's current width and
                                            // keeps the bitmap's aspect ratio: a view 600 wide
                                            // with an 800x600 bitmap gives 600*600/800 = 450.
                                            // Multiplying before dividing keeps the integer result
                                            // precise; a view not yet laid out has width 0 and
                                            // gets height 0.
                                            int height = iv_picture.getWidth() * imageHeight / imageWidth;
                                            ViewGroup.LayoutParams params = iv_picture.getLayoutParams();
                                            if (params != null) {
                                                params.height = height;
                                                iv_picture.setLayoutParams(params);
                                            }
                                            iv_picture.setImageBitmap(resource);
                                        }
                                    });
                            // For device points the editable status buttons are replaced by the
                            // submitted status and description.
                            if (pointRequest.businessParams.getPatrolPonintType() == 1) {
                                ll_device_status.setVisibility(View.GONE);
                                ll_device_status_record.setVisibility(View.VISIBLE);
                                tv_device_status.setText((equipmentType == 0) ? "正常" : "异常");
                                tv_describe.setText(et_describe.getText().toString());
                            }
                        });

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 is handed to the camera library's permission helper. CAMERA_LOCATION goes to
        // EasyPermissions, which then calls the annotated method or the denial callback.
        switch (requestCode) {
            case 100:
                CameraActivity.CameraIntent intent = CameraActivity.CameraIntent.newInstance(_mActivity);
                intent.onlyCapture();
                CameraActivity.onRequestPermissionsResult(_mActivity, intent.build(), permissions, grantResults);
                break;
            case CAMERA_LOCATION:
                EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
                break;
        }
    }

    /**
     * When a CAMERA_LOCATION request ends with everything granted, EasyPermissions calls this
     * method again, which is what starts location after the user grants it.
     */
    @AfterPermissionGranted(CAMERA_LOCATION)
    private boolean requiresPermissions() {
        // Reset on each call so names from an earlier check do not pile up.
        tips = "";
        if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            initLocation();
        } else {
            tips = "定位";
        }
        if (!EasyPermissions.hasPermissions(getContext(), Manifest.permission.CAMERA)) {
            // Adds the separator only when something is already listed; with location and storage
            // missing, tips becomes "定位、存储" and the request text "需要定位、存储权限".
            tips = TextUtils.isEmpty(tips) ? "" : tips + "、";
            tips += "拍照";
        }
        if (!EasyPermissions.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            tips = TextUtils.isEmpty(tips) ? "" : tips + "、";
            tips += "存储";
        }
        boolean have = false;
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Coarse and fine location, camera and storage must all be granted together; if any one is
        // missing, all four are requested again.
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            // Already have permission, do the thing
            have = true;
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "需要" + tips + "权限", CAMERA_LOCATION, perms);
        }
        return have;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The rationale uses the tips built by the most recent requiresPermissions call.
        new AppSettingsDialog.Builder(this)
                .setRationale("缺少" + tips + "权限，打开应用设置屏幕以修改应用权限")
                .setTitle("必需权限")
                .build()
                .show();
    }

    public void showClockInResult(String createTime) {
        // A null time becomes empty. Splitting "" still yields one element, so the index below
        // stays valid.
        createTime = (createTime == null) ? "" : createTime;
        String[] newTimes = createTime.split(" ");
        // Takes the last space-separated token, or the whole string when there is no space, and
        // passes it to StringUtils.substring with 5.
        final String newTime = StringUtils.substring(newTimes[newTimes.length - 1], 5);
        new BaseDialogFragment()
                .setLayoutId(R.layout.dialog_clock_in_result)
                .setConvertListener((holder, dialog) -> {
                    holder.setText(R.id.tv_clockin_time, newTime)
                            .setOnClickListener(R.id.ll_root_layout, v -> {
                                dialog.dismiss();
                            });
                })
                .setDimAmount(0.3f)
                .setMargin(40)
                .setGravity(Gravity.CENTER)
                .show(getChildFragmentManager());
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        if (!isLocationRun) {
            isLocationRun = true;
            LbsManager.getInstance(getContext()).startLocation(location -> {
                // Only error code 0 counts as a fix. Any other result clears the fields, so a
                // later clock-in sends empty location rather than an older position.
                if (location != null && location.getErrorCode() == 0) {
                    address = location.getAddress();
                    longitude = String.valueOf(location.getLongitude());
                    latitude = String.valueOf(location.getLatitude());
                    // The coordinates are turned into strings first and then passed through
                    // StringUtils.substring with 7 before being stored.
                    longitude = StringUtils.substring(longitude, 7);
                    latitude = StringUtils.substring(latitude, 7);
                } else {
                    //定位失败
                    ToastUtils.showToast(getContext(), "定位失败！");
                    address = "";
                    longitude = "";
                    latitude = "";
                }
            });
        }
    }


    /**
     * Created when the fragment is constructed and bound to that thread's looper; the clock
     * runnables run there and update tv_time.
     */
    Handler handler = new Handler();

    /**
     * Holds the one pending clock tick so it can be cancelled; null means no tick is scheduled.
     */
    Runnable runnable;

    private void runClock(int delay) {
        // Cancels any pending tick first so that only one tick chain runs at a time.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            runnable = null;
        }
        handler.postDelayed(runnable = () -> {
            // Skips the update and stops the chain if a tick arrives after the view has been
            // destroyed.
            if (!isDestroyView) {
                long now = System.currentTimeMillis();
                // Delay to just past the next whole second: at now % 1000 = 730 it is 1000 - 730 +
                // 10 = 280 ms, so the tick lands about 10 ms into the new second and the displayed
                // second has already changed; the delay ranges from 11 to 1010 ms.
                int diff = 1000 - (int) (now % 1000) + 10;
                // The next tick is scheduled before the text is set, so the chain keeps running
                // from each tick.
                runClock(diff);
                tv_time.setText(new SimpleDateFormat("HH:mm:ss").format(new Date(now)));
            }
        }, delay);
    }

    private boolean isDestroyView = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops location along with the clock so neither outlives the views they update.
        LbsManager.getInstance(getContext()).stopLocation();
        isDestroyView = true;
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            runnable = null;
        }
    }
}
