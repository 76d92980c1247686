/*
 * Attendance clock-in screen: it loads the user's shifts, shows the opening and closing punch rows
 * for one shift, and lets the user punch with a photo plus the current location. A pull-to-refresh
 * reload (onRefresh → requestShifts) sorts the shifts and hands each one whose isOver() is true to
 * showRecord. showRecord merges the server's punch records with placeholder rows, derives
 * clockInStatus, and then calls showClockInStatus, which sets settingCardType and the button
 * label. A once-per-second tick from runClock re-runs showRecord for the shown shift, so the
 * button changes as the time boundaries pass. Tapping the button runs permission and location
 * checks and opens the camera; the photo from onActivityResult is uploaded with the fields that
 * showRecord, showClockInStatus and the location callback maintain, and closing the result dialog
 * triggers another refresh.
 */
package cn.galdetix.amain.yicommunity.main.attendance.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galdetix.abase.common.AttributeBean;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.utils.DateUtils;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.adialog.dialogfragment.BaseDialogFragment;
import cn.galdetix.albs.location.LbsManager;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.DialogManager;
import cn.galdetix.amain.yicommunity.common.StringUtils;
import cn.galdetix.amain.yicommunity.main.attendance.bean.ClockInBean;
import cn.galdetix.amain.yicommunity.main.attendance.bean.ClockInDetailBean;
import cn.galdetix.amain.yicommunity.main.attendance.bean.ClockInRecordBean;
import cn.galdetix.amain.yicommunity.main.attendance.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.attendance.bean.ShiftsBean;
import cn.galdetix.amain.yicommunity.main.attendance.model.AttendanceService;
import cn.galdetix.amain.yicommunity.main.manage.bean.ManageIndexBean;
import cn.galdetix.statemanager.StateManager;

import com.cjt2325.cameralibrary.CameraActivity;
import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ClockInFragment extends BaseFragment<BasePresenter> implements EasyPermissions.PermissionCallbacks {
    public static final String TAG = ClockInFragment.class.getSimpleName();
    private static final int CAMERA_LOCATION = 300;
    /**
     * Supplies the option picker that opens from the shift row in the header.
     */
    private DialogManager dialogManager = new DialogManager();
    private TextView toolbarTitle;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private PtrFrameLayout ptrFrameLayout;
    private StateManager mStateManager;
    private ClockInRVAdapter mAdapter;
    private LinearLayout ll_user;
    private TextView tv_user_name;
    private TextView tv_today;
    private RelativeLayout rl_more_shifts;
    private TextView tv_shifts;
    private LinearLayout root_clock_in;
    private TextView tv_time;
    private TextView tv_clock_in_play;
    private View v_clock_in_play;
    /**
     * Index into shifts of the shift currently shown; the clock tick re-renders this index every
     * second.
     */
    private int mSelectItem;
    /**
     * Stays null until the first successful shifts response; after requestShifts it is sorted by
     * work time, and picker indexes are positions in this list.
     */
    private List<ShiftsBean.DataBean> shifts = null;
    /**
     * Written only by showClockInStatus and reset to 0 by requestShifts; 0 blocks the punch
     * button, and the current value is sent as the punch type in the upload.
     */
    int settingCardType = 0;// 1上班、2下班
    /**
     * Fid of the shift last passed to showRecord, sent with the punch upload.
     */
    String settingShiftsFid;// 班次主键
    /**
     * Index of the last sorted shift whose isOver() is true; showRecord treats lower indexes as
     * past shifts and higher ones as future shifts.
     */
    private int overItem = 0;// 当前时间配置的班次的角标
    private ManageIndexBean.DataBean menuIndex;
    /**
     * Not reset at the start of showRecord, so a call in which no branch assigns it keeps the
     * earlier value.
     */
    private int clockInStatus = 0; //0:时间未到，1：无需打卡，11：上班打卡，12：下班打卡，13：迟到打卡，14：早退打卡
    /**
     * Lists the missing permissions, built by requiresPermissions and shown in the request and
     * settings dialogs.
     */
    String tips = "";
    /**
     * Holds either a real address or one of the two marker texts ("定位中..." until the first fix,
     * "定位失败！" after a failed fix); the click listener compares against these exact strings.
     */
    String address = "定位中...";
    String longitude = "";
    String latitude = "";
    /**
     * Makes initLocation start location updates only on its first call.
     */
    boolean isLocationRun = false;
    /**
     * Created with the fragment on the main thread, so the clock ticks and their view updates run
     * there.
     */
    Handler handler = new Handler();

    public static ClockInFragment newInstance(ManageIndexBean.DataBean menuIndex) {
        ClockInFragment clockInFragment = new ClockInFragment();
        // Its code is sent as the menu code in the clock-in requests. The arguments keep it for a
        // screen the system rebuilds.
        clockInFragment.menuIndex = menuIndex;
        Bundle args = new Bundle();
        args.putString("menuIndex", new Gson().toJson(menuIndex));
        clockInFragment.setArguments(args);
        return clockInFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rebuilt by the system (no-argument constructor): the values come back from the arguments
        Bundle args = getArguments();
        // On a first creation the field set in newInstance is used as is; the JSON in the
        // arguments is parsed only when state is being restored.
        if (savedInstanceState != null && args != null) {
            menuIndex = new Gson().fromJson(args.getString("menuIndex"), ManageIndexBean.DataBean.class);
        }
    }

    @Override
    @NonNull
    protected BasePresenter createPresenter() {
        return new BasePresenter<>(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clock_in, container, false);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        toolbar = view.findViewById(R.id.toolbar);
        recyclerView = view.findViewById(R.id.recyclerView);
        ptrFrameLayout = view.findViewById(R.id.ptrFrameLayout);
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        // initData must run before initStateManager and initListener, because it creates the
        // adapter and the header and footer views that they wire up.
        initData();
        initStateManager();
        initListener();
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
        // The result is ignored here; the call either starts location, when location is already
        // granted, or asks for the missing permissions.
        requiresPermissions();
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");
        toolbarTitle.setText("考勤打卡");
    }

    private void initData() {
        mAdapter = new ClockInRVAdapter();

        // The header carries the user name, the date and the shift picker; the footer below
        // carries the live clock and the punch button.
        View viewHeader = LayoutInflater.from(_mActivity).inflate(R.layout.item_clock_in_header, null);
        ll_user = viewHeader.findViewById(R.id.ll_user);
        tv_user_name = viewHeader.findViewById(R.id.tv_user_name);
        tv_today = viewHeader.findViewById(R.id.tv_today);
        rl_more_shifts = viewHeader.findViewById(R.id.rl_more_shifts);
        tv_shifts = viewHeader.findViewById(R.id.tv_shifts);
        mAdapter.addHeaderView(viewHeader);

        View viewFooter = LayoutInflater.from(_mActivity).inflate(R.layout.item_clock_in_foot, null);
        root_clock_in = viewFooter.findViewById(R.id.root_clock_in);
        v_clock_in_play = viewFooter.findViewById(R.id.v_clock_in_play);

        tv_time = viewFooter.findViewById(R.id.tv_time);
        tv_clock_in_play = viewFooter.findViewById(R.id.tv_clock_in_play);

        mAdapter.addFooterView(viewFooter);

        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setBackgroundColor(getContext().getResources().getColor(R.color.base_grey));
        recyclerView.setAdapter(mAdapter);
        tv_user_name.setText(UserHelper.getName());
        // Today's date is set once, when the view is created.
        tv_today.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(new Date().getTime())));

        // Starts the self-rescheduling clock right away; tv_time and the footer views are already
        // bound at this point.
        runClock(0);
    }

    private void initStateManager() {
        // Swaps the recyclerView for empty or error layouts; tapping either one re-runs the
        // pull-to-refresh.
        mStateManager = StateManager.builder(_mActivity)
                .setContent(recyclerView)
                .setEmptyView(R.layout.layout_state_empty)
                .setErrorView(R.layout.layout_state_error)
                .setErrorOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .setEmptyOnClickListener(v -> ptrFrameLayout.autoRefresh()).build();
    }

    @Override
    public void onRefresh() {
        requestShifts();
    }

    private void requestShifts() {
        if (mPresenter == null) {
            return;
        }

        String FClass = "Shifts";
        RequestBean request = new RequestBean(FClass);
        request.setFengGong("No");
        // Until showClockInStatus sets a type again, a tap shows "请稍后！"; the clock tick can
        // restore it within a second from the previous shifts list.
        settingCardType = 0;

        tv_clock_in_play.setText("刷新中");
        tv_clock_in_play.setTextColor(getResources().getColor(R.color.red));

        mPresenter.getRequest(request, AttendanceService.requestShifts, ShiftsBean.class, (BaseContract.SView<ShiftsBean>) data -> {
            // Skips the update when mPresenter has become null by the time the response arrives.
            if (mPresenter == null) {
                return;
            }
            ptrFrameLayout.refreshComplete();

            shifts = data.getList();
            // On an empty list the field stays an empty list, so the clock tick's bounds check
            // stops re-rendering.
            if (shifts == null || shifts.isEmpty()) {
                ToastUtils.showToast(getContext(), "暂没发现班次，请联系管理员！");
                mStateManager.showEmpty();
                return;
            }
            // 根据上班时间，对所有班次进行排序
            Collections.sort(shifts, (o1, o2) -> (o1.getWorkTime().compareTo(o2.getWorkTime())));

            // Each over shift is rendered in turn, so the last one wins. With three shifts where
            // only 0 and 1 are over, showRecord(0) runs and then showRecord(1), leaving overItem =
            // 1 and mSelectItem = 1. If none is over, nothing is rendered and overItem keeps its
            // earlier value.
            for (int i = 0; i < shifts.size(); i++) {
                ShiftsBean.DataBean shift = shifts.get(i);
                if (shift.isOver()) {
                    overItem = i;
                    showRecord(shift, i);
                }
            }
        }, e -> showStateError(mStateManager, e));
    }

    /**
     * Rebuilds the rows for one shift: it tags the server's punches as normal (21), late (22) or
     * early (23), adds placeholder rows for the missing opening or closing punch based on the
     * current time and whether the shift is the current (overItem), an earlier or a later one, and
     * sets clockInStatus for the button.
     */
    private void showRecord(ShiftsBean.DataBean shift, int selectItem) {
        ll_user.setVisibility(View.VISIBLE);
        mSelectItem = selectItem;
        String shiftsName = shift.getName();
        tv_shifts.setText(shift.getName());
        settingShiftsFid = shift.getFid();

        // All four values are epoch milliseconds; the shift times have minute resolution.
        long nowTime = System.currentTimeMillis();
        long workTime = DateUtils.formatTime2Long("yyyy-MM-dd HH:mm", shift.getWorkTime());
        long closingTime = DateUtils.formatTime2Long("yyyy-MM-dd HH:mm", shift.getClosingTime());
        long closingEndTime = DateUtils.formatTime2Long("yyyy-MM-dd HH:mm", shift.getClosingEndTime());

        List<ClockInRecordBean> records = shift.getSettingCardEmployeeVos();
        List<ClockInRecordBean> showRecords = new ArrayList<>();

        boolean isWorkClockIn = false;
        boolean isClosingClockIn = false;
        if (records != null) {
            for (int i = 0; i < records.size(); i++) {
                // Works on clones so that the status and labels set below go on the copies rather
                // than on the objects in shifts.
                ClockInRecordBean record = records.get(i).clone();
                long cardTime = DateUtils.formatTime2Long("yyyy-MM-dd HH:mm", record.getCreateTime());

                // This local shadows the field of the same name; the field is not changed in this
                // method.
                int settingCardType = record.getSettingCardType();
                // Any type other than 1 is treated as a closing punch.
                if (settingCardType == 1) {//上班
                    isWorkClockIn = true;
                    record.setSettingCardTypeName("上");
                    // 标准时间
                    record.setStandardTime(shift.getWorkTime());

                    // With a work time of 09:00, a punch at 09:00 is normal (21) and one at 09:01
                    // is late (22).
                    if (cardTime <= workTime) {
                        record.setStatus(21);//正常
                    } else {
                        record.setStatus(22);//迟到
                    }
                } else {//下班
                    isClosingClockIn = true;
                    // Hides the button once a closing punch exists; the opening placeholder below
                    // can still overwrite this when there is no opening punch.
                    clockInStatus = 1;
                    record.setSettingCardTypeName("下");
                    // 标准时间
                    record.setStandardTime(shift.getClosingTime());

                    if (cardTime >= closingTime) {
                        record.setStatus(21);
                    } else {
                        record.setStatus(23);//早退
                    }
                }
                showRecords.add(record);
            }
        }

        ClockInRecordBean record;
        if (!isWorkClockIn) {
            record = new ClockInRecordBean();
            record.setSettingCardType(1);
            record.setSettingCardTypeName("上");
            // 标准时间
            record.setStandardTime(shift.getWorkTime());
            record.setSettingShiftsName(shiftsName);

            // Only the current shift can be punched. With work 09:00 and closing 18:00, now 08:50
            // gives 11, now 10:30 gives 13, and now 18:30 marks the opening punch as missed (2)
            // and leaves the button to the closing block.
            if (selectItem == overItem) {
                // 当前打卡时间：在这里只用于判断
                if (nowTime <= workTime) {//等于也正常，显示正常打卡按钮
                    clockInStatus = 11;//上班打卡
                    record.setStatus(11);//上班的未打卡
                    record.setAddress(address);
                } else if (nowTime < closingTime) {//异常打卡
                    clockInStatus = 13;//迟到打卡
                    record.setStatus(13);//上班的迟到的
                    record.setAddress(address);
                } else {
                    record.setStatus(2);//未打卡
                }
            } else if (selectItem < overItem) {
                clockInStatus = 1;
                record.setStatus(2);//未打卡
            } else {
                clockInStatus = 0;//时间未到
                record.setStatus(0);//未到打卡时间
                record.setAddress(address);
            }
            // Inserted at the front so the opening row comes before any closing record.
            showRecords.add(0, record);
        }
        if (!isClosingClockIn) {
            record = new ClockInRecordBean();
            record.setSettingCardType(2);
            record.setSettingCardTypeName("下");
            // 标准时间
            record.setStandardTime(shift.getClosingTime());
            record.setSettingShiftsName(shiftsName);
            if (selectItem == overItem) {

                // 当前打卡时间：在这里只用于判断
                if (nowTime < workTime) {//未到班点打卡时间
                    if (isWorkClockIn) {
                        clockInStatus = 0;
                        record.setStatus(0);//未到打卡时间

                        record.setAddress(address);
                        showRecords.add(record);
                    }
                } else if (nowTime < closingTime) {//异常打卡
                    if (isWorkClockIn) {
                        clockInStatus = 14;
                        record.setStatus(14);//下班早退的
                        record.setAddress(address);
                        showRecords.add(record);
                    }
                } else if (nowTime < closingEndTime) {
                    clockInStatus = 12;
                    record.setStatus(12);//正常下班
                    record.setAddress(address);
                    showRecords.add(record);
                } else {
                    clockInStatus = 1;//已过打卡结束时间
                    record.setStatus(2);//未打卡
                    showRecords.add(record);
                }
            } else if (selectItem < overItem) {
                clockInStatus = 1;
                record.setStatus(2);//未打卡
                showRecords.add(record);
            }
        }
        mStateManager.showContent();
        // Runs on every clock tick too, so the list is replaced once per second.
        mAdapter.setNewData(showRecords);

        // 显示打卡按钮及状态
        showClockInStatus(clockInStatus);
    }

    // 设置打卡的状态
    private void showClockInStatus(int clockInStatus) {
        // Shown first so that case 1 can hide it again; other values leave the previous label in
        // place.
        root_clock_in.setVisibility(View.VISIBLE);
        switch (clockInStatus) {
            case 0://未到打卡时间
                settingCardType = 0;
                tv_clock_in_play.setText("时间未到");//当天有时间配置但没到打卡时间
                tv_clock_in_play.setTextColor(getResources().getColor(R.color.red));
                break;
            case 1://无需打卡，隐藏打卡按钮
                // settingCardType keeps its earlier value, but the button is gone, so it cannot be
                // tapped.
                root_clock_in.setVisibility(View.GONE);
                break;
            case 11://上班正常未打打卡
                settingCardType = 1;
                tv_clock_in_play.setText("上班打卡");
                tv_clock_in_play.setTextColor(getResources().getColor(R.color.white));
                break;
            case 12://下班正常未打打卡
                settingCardType = 2;
                tv_clock_in_play.setText("下班打卡");
                tv_clock_in_play.setTextColor(getResources().getColor(R.color.white));
                break;
            case 13://上班异常打卡
                settingCardType = 1;
                tv_clock_in_play.setText("迟到打卡");
                tv_clock_in_play.setTextColor(getResources().getColor(R.color.red));
                break;
            case 14://下班异常打卡
                settingCardType = 2;
                tv_clock_in_play.setText("早退打卡");
                tv_clock_in_play.setTextColor(getResources().getColor(R.color.red));
                break;
            default:
                break;
        }
    }

    private void requestClockInDetail() {
        if (mPresenter == null) {
            return;
        }

        String FClass = "ClockInDetail";
        RequestBean request = new RequestBean(FClass);
        request.setFengGong("No");

        request.businessParams.setMenuCode(menuIndex.getCode());

        showLoading();
        mPresenter.getRequest(request, AttendanceService.requestClockInDetail, ClockInDetailBean.class, (BaseContract.SView<ClockInDetailBean>) data -> {
        }, e -> {
        });
    }

    private void initListener() {
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
        });

        // The picker list is built in the order of shifts, so the chosen index is also the index
        // in shifts.
        rl_more_shifts.setOnClickListener(v -> {
            if (shifts != null) {
                List<AttributeBean> list = new ArrayList<>();
                for (ShiftsBean.DataBean s : shifts) {
                    list.add(new AttributeBean(s.getName()));
                }
                dialogManager.showOption(list, tv_shifts, "", "暂没发现班次，请联系管理员！", false, (options1, option2, options3, v1) -> {
                            // Guards against a list that changed or emptied between opening the
                            // picker and choosing from it.
                            if (shifts == null || shifts.size() <= options1) {
                                return;
                            }
                            ShiftsBean.DataBean shift = shifts.get(options1);
                            // Sets mSelectItem, so the clock tick keeps showing the chosen shift;
                            // comparing its index with overItem decides whether it can be punched.
                            showRecord(shift, options1);
                        }
                );
            } else {//联系管理员
                // With no shift data loaded yet, the screen is closed.
                ToastUtils.showToast(getContext(), "暂没发现班次，请联系管理员！");
                pop();
            }
        });

        // The checks run in order: permissions (missing ones are requested), location still
        // pending, location failed, no punch type yet, then a confirmation for early leave before
        // the camera opens.
        v_clock_in_play.setOnClickListener(v -> {
            if (!requiresPermissions()) {
                return;
            }
            if (TextUtils.equals(address, "定位中...")) {
                ToastUtils.showToast(getContext(), "定位中...");
                return;
            }
            if (TextUtils.equals(address, "定位失败！")) {
                ToastUtils.showToast(getContext(), "定位失败！");
                return;
            }
            if (settingCardType == 0) {
                ToastUtils.showToast(getContext(), "请稍后！");
                return;
            }
            // Status 14 means early leave, so the user has to confirm before the camera opens.
            if (clockInStatus == 14) {
                new BaseDialogFragment().setLayoutId(R.layout.dialog_tow_bottom).setConvertListener((holder, dialog) -> {
                    holder.setText(R.id.tv_content, "确定要早退吗？")
                            .setOnClickListener(R.id.ll_root_layout, v1 -> dialog.dismiss())
                            .setOnClickListener(R.id.btn_cancel, v1 -> dialog.dismiss())
                            .setOnClickListener(R.id.btn_comfirm, v1 -> {
                                startCamera();
                                dialog.dismiss();
                            });
                }).setDimAmount(0.3f).setMargin(40).setGravity(Gravity.CENTER).show(getChildFragmentManager());
            } else {
                startCamera();
            }
        });

    }

    /**
     * Opens a capture-only camera with request code 100; onActivityResult looks only at the result
     * code 101 that carries the photo path.
     */
    private void startCamera() {
        CameraActivity.CameraIntent cameraIntent = CameraActivity.CameraIntent.newInstance(_mActivity);
        cameraIntent.onlyCapture();
        CameraActivity.startCameraActivityForResult(this, cameraIntent.build(), 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The request code is not checked, so any result with code 101 starts an upload.
        if (resultCode == 101) {
            // 拍照返回的图片路径
            String path = intent.getStringExtra("path");

            if (mPresenter == null) {
                return;
            }

            String FClass = "list";
            RequestBean request = new RequestBean(FClass);
            request.setFengGong("No");

            request.businessParams.setMenuCode(menuIndex.getCode());
            // The shift, punch type and location are read when the photo returns, so a tick or a
            // location update after the tap changes what is sent.
            request.businessParams
                    .getSettingCardEmployeeBo()
                    .setSettingShiftsFid(settingShiftsFid)
                    .setSettingCardType(settingCardType)
                    .setLng(longitude)
                    .setLat(latitude)
                    .setAddress(address)
                    .setDeviceName(Build.MANUFACTURER);

            showLoading();
            // The photo goes up as the "attach" part. On success, createTime is read as epoch
            // milliseconds and shown as HH:mm in the result dialog; no error callback is passed.
            mPresenter.postRequest(request, AttendanceService.requestClockIn, new File(path), "attach", ClockInBean.class,
                    (BaseContract.SView<ClockInBean>) data -> showClockInResult(new SimpleDateFormat("HH:mm").format(new Date(data.getCreateTime()))));
        }
    }

    //重写这个方法，具体操作让EasyPermissions.onRequestPermissionsResult帮我们做了
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                CameraActivity.CameraIntent cameraIntent = CameraActivity.CameraIntent.newInstance(_mActivity);
                cameraIntent.onlyCapture();
                CameraActivity.onRequestPermissionsResult(_mActivity, cameraIntent.build(), permissions, grantResults);
                break;
            case CAMERA_LOCATION:
                EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
                break;

            default:
                break;
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // tips comes from the latest requiresPermissions call, so the dialog names the permissions
        // that were missing then.
        new AppSettingsDialog.Builder(this)
                .setRationale("缺少" + tips + "权限，打开应用设置屏幕以修改应用权限")
                .setTitle("必需权限")
                .build()
                .show();
    }

    /**
     * Checks location, camera and storage, and builds tips in that order; with location granted
     * but camera and storage missing, tips becomes "拍照" and then "拍照、存储". Location starts as soon
     * as the location permissions are held, even if the others are missing. Returns true only when
     * all four are granted; otherwise it requests them and returns false, and the annotation makes
     * EasyPermissions call it again after a full grant.
     */
    @AfterPermissionGranted(CAMERA_LOCATION)
    private boolean requiresPermissions() {
        tips = "";
        if (!EasyPermissions.hasPermissions(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            tips = "定位";
        } else {
            initLocation();
        }
        if (!EasyPermissions.hasPermissions(getContext(), Manifest.permission.CAMERA)) {
            tips = (TextUtils.isEmpty(tips) ? "" : (tips + "、")) + "拍照";
        }

        if (!EasyPermissions.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            tips = (TextUtils.isEmpty(tips) ? "" : (tips + "、")) + "存储";
        }

        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            return true;
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "需要" + tips + "权限", CAMERA_LOCATION, perms);
            return false;
        }
    }

    public void showClockInResult(String time) {
        if (time == null) {
            time = "";
        }
        // Splits on spaces and keeps the last piece, so a full date-time is reduced to its time
        // part; a plain "HH:mm" passes through whole.
        String[] date = time.split(" ");

        String finalTime = StringUtils.substring(date[date.length - 1], 5);
        // CustomFragment refreshes the list when this dialog is dismissed, so the new punch
        // appears.
        new CustomFragment(ptrFrameLayout).setLayoutId(R.layout.dialog_clock_in_result).setConvertListener((holder, dialog) -> {
            holder.setText(R.id.tv_clockin_time, finalTime)
                    .setOnClickListener(R.id.ll_root_layout, v -> dialog.dismiss());
        }).setDimAmount(0.3f).setMargin(40).setGravity(Gravity.CENTER).show(getChildFragmentManager());

    }

    /**
     * Stops location updates and drops the pending clock tick, so no callback touches views that
     * are gone.
     */
    private void cancelLocationAndClock() {
        LbsManager.getInstance(getContext()).stopLocation();
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            runnable = null;
        }
    }

    private void initLocation() {
        if (!isLocationRun) {
            isLocationRun = true;
            // Each callback replaces the address and coordinates; an error code of 0 marks a
            // usable fix, and any other result sets the failure marker that blocks punching.
            LbsManager.getInstance(getContext()).startLocation(location -> {
                if (location != null && location.getErrorCode() == 0) {
                    address = location.getAddress();//地址
                    longitude = String.valueOf(location.getLongitude());//获取经度
                    latitude = String.valueOf(location.getLatitude());//获取纬度

                    longitude = StringUtils.substring(longitude, 7);
                    latitude = StringUtils.substring(latitude, 7);
                } else {
                    //定位失败
                    address = "定位失败！";
                    longitude = "";
                    latitude = "";
                }
            });
        }
    }

    /**
     * The single pending clock tick, kept so it can be removed before a new one is posted or when
     * the view is destroyed.
     */
    Runnable runnable;

    /**
     * Cancels any pending tick and posts a new one; each tick schedules the next, shows the time,
     * and re-renders the selected shift so the status changes when a time boundary is crossed.
     */
    private void runClock(final int delayMillis) {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            runnable = null;
        }

        handler.postDelayed(runnable = () -> {
            // Ends the chain once the view is destroyed, in case a tick runs after its removal.
            if (!isDestroyView) {
                long now = System.currentTimeMillis();
                // With now % 1000 = 730, the delay is 1000 − 730 + 10 = 280 ms, so the next tick
                // runs 10 ms after the next whole second.
                int millis = 1000 - (int) (now % 1000) + 10;// 对齐到下一整秒，多留10毫秒余量
                runClock(millis);

                tv_time.setText(new SimpleDateFormat("HH:mm:ss").format(new Date(now)));

                // Guards against an index from an earlier, longer shift list.
                if (shifts != null && shifts.size() > mSelectItem) {
                    showRecord(shifts.get(mSelectItem), mSelectItem);
                }
            }
        }, delayMillis);
    }

    private boolean isDestroyView = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set before cancelling, so a tick already in progress does not schedule another.
        isDestroyView = true;
        cancelLocationAndClock();
    }

    /**
     * The first onSupportVisible is skipped; every later one, such as on returning to this screen,
     * triggers a refresh.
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

    /**
     * Result dialog that refreshes the given layout when it is dismissed; its constructor takes an
     * argument, which the ValidFragment lint check flags, and the annotation turns that check off.
     */
    @SuppressLint("ValidFragment")
    public static class CustomFragment extends BaseDialogFragment {
        public PtrFrameLayout ptrFrameLayout;

        public CustomFragment(PtrFrameLayout ptrFrameLayout) {
            this.ptrFrameLayout = ptrFrameLayout;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            ptrFrameLayout.autoRefresh();
        }
    }
}
