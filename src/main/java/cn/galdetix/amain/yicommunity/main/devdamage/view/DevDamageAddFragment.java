/*
 * Collects and submits a new device record in one of two forms, chosen by the menu code:
 * "shebeiweixiu" uses the maintenance layout with repairer name, repair date and a normal/abnormal
 * toggle, while "equipmentApply" uses the damage layout with a required title plus contact and
 * phone. The device is picked through a cascade of community, then device type, then device, and
 * each change clears the choices below it. A scanned QR code arrives as an EventBus event, is
 * resolved to a patrol point, and leads to a device lookup by fid. Up to three photos are kept in
 * step across selectedMedia, files and the grid adapter. Submit validates the fields in order,
 * asks for confirmation, posts a multipart request, then broadcasts EventRecordAdd and pops the
 * fragment.
 */
package cn.galdetix.amain.yicommunity.main.devdamage.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galdetix.abase.common.AttributeListBean;
import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.utils.KeyBoardUtils;
import cn.galdetix.abase.utils.SoftKeyBoardUtils;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.acommon.view.PreviewActivity;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.DialogManager;
import cn.galdetix.amain.yicommunity.common.TipsDialogManager;
import cn.galdetix.amain.yicommunity.common.ViewInfo;
import cn.galdetix.amain.yicommunity.event.EventRecordAdd;
import cn.galdetix.amain.yicommunity.event.EventQRCode;
import cn.galdetix.amain.yicommunity.main.devdamage.bean.DeviceBean;
import cn.galdetix.amain.yicommunity.main.devdamage.bean.DeviceListBean;
import cn.galdetix.amain.yicommunity.main.devdamage.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.devdamage.model.DevDamageService;
import cn.galdetix.amain.yicommunity.main.patrol.bean.PointInfoBean;
import cn.galdetix.amain.yicommunity.main.patrol.model.PatrolService;
import cn.galdetix.amain.yicommunity.qrcode.QRCodeActivity;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.cjt2325.cameralibrary.CameraActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One onClick handles every clickable row and button by view id, and the TextWatcher role only
 * updates the description character counter.
 */
public class DevDamageAddFragment extends BaseFragment<BasePresenter> implements View.OnClickListener, TextWatcher {
    public static final String TAG = DevDamageAddFragment.class.getSimpleName();
    private DevDamageAddRVAdapter adapter;
    /**
     * Caps the photo picker and also decides whether the add tile is shown; with three photos the
     * tile is removed, so the grid never holds more than three cells.
     */
    private static final int MAX_IMG_COUNT = 3;
    private Toolbar toolbar;
    private TextView toolbarTitle, toolbarMenu, tv_text_num;
    private Button bt_submit;
    private ScrollView sv;
    private RecyclerView recyclerView;
    /**
     * Placeholder item that sits as the last grid cell whenever fewer than MAX_IMG_COUNT photos
     * are chosen; initData points its path at the photo icon, and it reports IMAGE so the adapter
     * renders it like a photo.
     */
    private BaseMedia addMedia = new BaseMedia() {
        @Override
        public BaseMedia.TYPE getType() {
            return BaseMedia.TYPE.IMAGE;
        }
    };
    /**
     * Current picker selection, handed back to Boxing so earlier picks stay checked; its indices
     * match files and the adapter items, with the add tile always after them.
     */
    private ArrayList<BaseMedia> selectedMedia = new ArrayList<>();
    private EditText et_describe, et_contact, et_phone, et_name, et_title;
    private LinearLayout ll_community, ll_dev_type, ll_device, ll_time, ll_address, ll_contact, ll_phone, ll_name;
    private TextView tv_community, tv_dev_type, tv_device, tv_address, tv_time, tv_normal, tv_abnormal;
    private SoftKeyBoardUtils softKeyBoardUtils;
    /**
     * Set directly by newInstance and also stored in the arguments, so onCreateView can restore it
     * after the fragment is recreated and this field starts out null.
     */
    public String menuCode;
    private DialogManager dialogManager = new DialogManager();
    /**
     * Upload list rebuilt from the selected media paths; submit refuses to continue while it is
     * empty.
     */
    private List<File> files;
    /**
     * Status sent with a maintenance record: 1 after tv_normal is tapped, 0 after tv_abnormal; the
     * default of 1 matches the normal choice.
     */
    private int equipmentType = 1;

    public static DevDamageAddFragment newInstance(String menuCode) {
        DevDamageAddFragment fragment = new DevDamageAddFragment();
        fragment.menuCode = menuCode;
        Bundle args = new Bundle();
        args.putString("menuCode", menuCode);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only falls back to the arguments when the field was not already set, which is the case
        // after a system-driven recreation.
        if (menuCode == null && getArguments() != null) {
            menuCode = getArguments().getString("menuCode");
        }
        // Only the exact code "shebeiweixiu" selects the maintenance layout; every other code,
        // including null, inflates the damage layout.
        View view = inflater.inflate(TextUtils.equals(menuCode, "shebeiweixiu") ? R.layout.fragment_devmaintenance_add : R.layout.fragment_devdamage_add, container, false);
        // Paired with the unregister in onDestroyView, so registration follows the view's
        // lifecycle; EventBus throws if the same subscriber is registered twice without
        // unregistering.
        EventBus.getDefault().register(this);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbarMenu = (TextView) view.findViewById(R.id.toolbar_menu);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        bt_submit = (Button) view.findViewById(R.id.bt_submit);
        sv = (ScrollView) view.findViewById(R.id.sv);
        et_describe = (EditText) view.findViewById(R.id.et_describe);
        tv_text_num = (TextView) view.findViewById(R.id.tv_text_num);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        et_title = (EditText) view.findViewById(R.id.et_title);
        ll_community = (LinearLayout) view.findViewById(R.id.ll_community);
        ll_dev_type = (LinearLayout) view.findViewById(R.id.ll_dev_type);
        ll_device = (LinearLayout) view.findViewById(R.id.ll_device);
        ll_address = (LinearLayout) view.findViewById(R.id.ll_address);
        ll_contact = (LinearLayout) view.findViewById(R.id.ll_contact);
        ll_phone = (LinearLayout) view.findViewById(R.id.ll_phone);
        tv_community = (TextView) view.findViewById(R.id.tv_community);
        tv_dev_type = (TextView) view.findViewById(R.id.tv_dev_type);
        tv_device = (TextView) view.findViewById(R.id.tv_device);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        et_contact = (EditText) view.findViewById(R.id.et_contact);
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        ll_time = (LinearLayout) view.findViewById(R.id.ll_time);
        ll_name = (LinearLayout) view.findViewById(R.id.ll_name);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        et_name = (EditText) view.findViewById(R.id.et_name);
        tv_normal = (TextView) view.findViewById(R.id.tv_normal);
        tv_abnormal = (TextView) view.findViewById(R.id.tv_abnormal);
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initData creates the adapter that initListener attaches its child-click
        // listener to.
        initToolbar();
        initData();
        initListener();
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "fragment");
        toolbarTitle.setText("新增记录");
        toolbarMenu.setText("设备扫码");
        // The scanner's result comes back as an EventQRCode event handled in onQRCodeEvent, not
        // through onActivityResult.
        toolbarMenu.setOnClickListener(v -> {
            Intent intent = new Intent(_mActivity, QRCodeActivity.class);
            intent.putExtra("tips", "请扫描设备二维码！");
            _mActivity.startActivity(intent);
        });
    }

    private void initData() {
        // Prefills the user's own community; the code stored with it is what later reads of
        // tv_community's tag return as the community code.
        ViewInfo.setFid(tv_community, UserHelper.getCommunityName(), UserHelper.getCommunityCode());
        switch (menuCode) {
            case "shebeiweixiu":
                et_name.setText(UserHelper.getName());
                // Today's date in year-month-day form; the same text is sent unchanged as the
                // repair time unless the time picker replaces it.
                tv_time.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));

                break;
            case "equipmentApply":
                //初始化后台传值
                et_contact.setText(UserHelper.getName());
                et_phone.setText(UserHelper.getMobileNo());
                break;
            default:
                break;
        }

        // Starts empty, so an untouched form fails the photo check on submit.
        files = new ArrayList<>();
        // Four columns with vertical scrolling off keeps the grid from competing with the outer
        // ScrollView; since at most three cells exist, everything fits in one row.
        recyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        List<BaseMedia> datas = new ArrayList<>();
        // An android.resource URI to the photo icon, letting the add tile load through the same
        // path-based image loading as real photos.
        addMedia.setPath("android.resource://" + _mActivity.getPackageName() + "/" + R.drawable.ic_photo_normal);
        datas.add(addMedia);
        adapter = new DevDamageAddRVAdapter(datas);
        recyclerView.setAdapter(adapter);

    }

    private void initListener() {
        et_describe.addTextChangedListener(this);
        // Full screen height is handed to the keyboard helper as its reference for working out how
        // much of the screen the keyboard covers.
        DisplayMetrics dm = new DisplayMetrics();
        _mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        //初始化软键盘工具，用于监听键盘的弹出和隐藏。
        softKeyBoardUtils = SoftKeyBoardUtils.setListener(_mActivity.getWindow().getDecorView(), dm.heightPixels, new SoftKeyBoardUtils.OnSoftKeyBoardChangeListener() {

            //键盘显示的时候，把被遮挡的高度加到ScrollView，使ScrollView的下面有一个偏移量。
            @Override
            public void keyBoardShow(View coveredView, int coveredHeight) {
                // Waits 100 ms before scrolling, then adds the covered height to the current
                // offset so the focused field moves above the keyboard; the null check covers the
                // ScrollView being gone by then.
                getView().postDelayed(() -> {
                    if (sv != null) {
                        sv.scrollTo(0, sv.getScrollY() + coveredHeight);
                    }
                }, 100);
            }

            @Override
            public void keyBoardHide() {

            }
        }).setScrollVisibilityAndEtScroll(et_describe, et_describe)
                .setScrollVisibility(et_name, ll_name)
                .setScrollVisibility(et_contact, ll_contact)
                .setScrollVisibility(et_phone, ll_phone);

        ll_community.setOnClickListener(this);
        ll_dev_type.setOnClickListener(this);
        ll_device.setOnClickListener(this);
        // Status toggles and the time row exist only in the maintenance form, so their listeners
        // are attached only in that mode.
        if (TextUtils.equals(menuCode, "shebeiweixiu")) {
            tv_normal.setOnClickListener(this);
            tv_abnormal.setOnClickListener(this);
            ll_time.setOnClickListener(this);
        }
        bt_submit.setOnClickListener(this);

        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            if (view.getId() == R.id.iv_pic) {
                // The last cell is the add tile only while the selection is not full. Example: two
                // photos give three cells, so position 2 opens the picker; with three photos there
                // is no tile and position 2 previews the third photo.
                if (position == (adapter1.getData().size() - 1) && selectedMedia.size() != MAX_IMG_COUNT) {
                    selectPhoto();
                } else {
                    Intent intent = new Intent(_mActivity, PreviewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    // Preview paths come from files, whose order matches the grid, so the clicked
                    // position is also the index of the photo to show first.
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < files.size(); i++) {
                        list.add(files.get(i).getAbsolutePath());
                    }
                    bundle.putStringArrayList("picsList", (ArrayList<String>) list);
                    intent.putExtra("pics", bundle);
                    intent.putExtra("position", position);
                    _mActivity.startActivity(intent);
                }
            } else if (view.getId() == R.id.ib_delete) {
                // The same index is removed from files, selectedMedia and the adapter to keep all
                // three aligned. Example: deleting one of three photos leaves two, which equals
                // MAX_IMG_COUNT - 1, so the add tile is appended again; with fewer photos the tile
                // is already present.
                TipsDialogManager.show(this, "确定删除吗？", v -> {
                    files.remove(position);
                    selectedMedia.remove(position);
                    adapter.remove(position);
                    if (selectedMedia.size() == MAX_IMG_COUNT - 1) {
                        adapter.addData(addMedia);
                    }
                });
            }
        });
    }

    /**
     * Written by the submit validation in onClick and read afterwards by requestDevDamageAdd and
     * requestDevMaintenanceAdd, so those requests depend on the validation having run first.
     */
    String community = null;
    String title = null;
    String device = null;
    String contact = null;
    String phone = null;
    String describe = null;

    @Override
    public void onClick(View v) {
        // Every click first hides the soft keyboard so pickers and dialogs are not covered by it.
        KeyBoardUtils.hideKeybord(getView(), _mActivity);
        int id = v.getId();
        if (id == R.id.ll_community) {
            // Captures the community code at the moment the picker opens; a one-element array lets
            // the callback both compare it and update it. When a different community is chosen,
            // device type, device and address are cleared because they belonged to the old
            // community.
            String[] communityCode = new String[]{(String) tv_community.getTag()};
            dialogManager.showOption(UserHelper.getCommunityCodesToAttributes(), tv_community, "管辖社区", "暂没发现管辖社区列表，请在后台配置！", true, (options1, options2, options3, v1) -> {
                if (!TextUtils.equals(communityCode[0], (String) tv_community.getTag())) {
                    ViewInfo.setFid(tv_dev_type, "", null);
                    ViewInfo.setFid(tv_device, "", null);
                    tv_address.setText("");
                    communityCode[0] = (String) tv_community.getTag();
                }
            });
        } else if (id == R.id.ll_dev_type) {
            // This local shadows the field of the same name, so choosing a device type never
            // changes the submitted community.
            String community = (String) tv_community.getTag();
            if (TextUtils.isEmpty(community)) {
                DialogHelper.warningSnackbar(getView(), "请选择社区");
            } else {
                // Device types are only loaded once a community code is present, since the type
                // request is filtered by it.
                requestDeviceTypeList();
            }
        } else if (id == R.id.ll_device) {
            String dev_type = (String) tv_dev_type.getTag();
            if (TextUtils.isEmpty(dev_type)) {
                DialogHelper.warningSnackbar(getView(), "请选择设备类型");
            } else {
                // A null fid makes requestDeviceList filter by the chosen community and type
                // instead of looking up a single device.
                requestDeviceList(null);
            }
        } else if (id == R.id.tv_normal) {
            equipmentType = 1;
            tv_normal.setBackground(getContext().getResources().getDrawable(R.drawable.shape_bg_frame_radius_base_base20));
            tv_abnormal.setBackground(getContext().getResources().getDrawable(R.drawable.shape_bg_frame_radius_base));
            // The description is replaced only when it is empty or still holds the automatic
            // abnormal text, with or without punctuation, so anything the user typed is kept.
            if (TextUtils.isEmpty(et_describe.getText().toString()) ||
                    TextUtils.equals(et_describe.getText().toString(), "异常！") ||
                    TextUtils.equals(et_describe.getText().toString(), "异常")) {
                et_describe.setText("正常。");
            }
        } else if (id == R.id.tv_abnormal) {
            // Mirror of the normal case: status 0, highlight swapped, and the description replaced
            // only if it is empty or still the automatic normal text.
            equipmentType = 0;
            tv_normal.setBackground(getContext().getResources().getDrawable(R.drawable.shape_bg_frame_radius_base));
            tv_abnormal.setBackground(getContext().getResources().getDrawable(R.drawable.shape_bg_frame_radius_base_base20));
            if (TextUtils.isEmpty(et_describe.getText().toString()) ||
                    TextUtils.equals(et_describe.getText().toString(), "正常。") ||
                    TextUtils.equals(et_describe.getText().toString(), "正常")) {
                et_describe.setText("异常！");
            }
        } else if (id == R.id.ll_time) {
            // The chosen time is written into tv_time, which requestDevMaintenanceAdd sends as the
            // repair time.
            dialogManager.showTime(tv_time, "维修时间");
        } else if (id == R.id.bt_submit) {
            // A title is required only for "equipmentApply"; in the maintenance form the field is
            // never read.
            if (TextUtils.equals(menuCode, "equipmentApply")) {
                title = et_title.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    DialogHelper.warningSnackbar(getView(), "请输入标题");
                    return;
                }
            }
            // Checks run in a fixed order: title, community, device, contact and phone,
            // description, then at least one photo; the first failure shows a snackbar and stops.
            community = (String) tv_community.getTag();
            if (TextUtils.isEmpty(community)) {
                DialogHelper.warningSnackbar(getView(), "请选择社区");
            } else {
                device = (String) tv_device.getTag();
                if (TextUtils.isEmpty(device)) {
                    DialogHelper.warningSnackbar(getView(), "请选择设备");
                } else {
                    switch (menuCode) {
                        case "shebeiweixiu":
                            // The maintenance form has no extra required fields here; the repairer
                            // name is read directly when the request is built.
                            break;
                        case "equipmentApply":
                            contact = et_contact.getText().toString().trim();
                            if (TextUtils.isEmpty(contact)) {
                                DialogHelper.warningSnackbar(getView(), "请输入联系人");
                                return;
                            }
                            phone = et_phone.getText().toString().trim();
                            if (TextUtils.isEmpty(phone)) {
                                DialogHelper.warningSnackbar(getView(), "请输入11位手机号");
                                return;
                            }
                            break;
                    }
                    describe = et_describe.getText().toString().trim();
                    if (TextUtils.isEmpty(describe)) {
                        DialogHelper.warningSnackbar(getView(), "描述不能为空");
                    } else if (files.size() == 0) {
                        DialogHelper.warningSnackbar(getView(), "图片不能为空");
                    } else {
                        // Nothing is sent until the user confirms; the confirmed action then picks
                        // the request by menu code, so a code matching neither case sends nothing.
                        TipsDialogManager.show(this, "确定要提交吗！", v1 -> {
                            showLoading("提交中…");
                            if (mPresenter != null) {
                                switch (menuCode) {
                                    case "shebeiweixiu":
                                        requestDevMaintenanceAdd();
                                        break;
                                    case "equipmentApply":
                                        requestDevDamageAdd();
                                        break;
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Combines the values captured during validation with the device name and address as currently
     * displayed.
     */
    private void requestDevDamageAdd() {
        RequestBean bean = new RequestBean(null);
        bean.businessParams.setMenuCode(menuCode);
        bean.businessParams.setMemberFid(UserHelper.getAccountFid());
        bean.businessParams.setTitle(title);
        //管辖社区编码
        bean.businessParams.setCommunityCode(community);
        //设备Fid
        bean.businessParams.setEquipmentFid(device);
        //设备名称
        bean.businessParams.setEquipmentName(tv_device.getText().toString());
        //设备位置
        bean.businessParams.setEquipmentAddress(tv_address.getText().toString());
        //申请人
        bean.businessParams.setContact(contact);
        //申请人电话
        bean.businessParams.setContactTelephone(phone);
        //描述
        bean.businessParams.setDes(describe);
        showLoading();
        // Photos are uploaded under the part name "attach"; on success EventRecordAdd is posted so
        // other screens can refresh, and the form is closed.
        mPresenter.postRequest(bean, DevDamageService.requestDevDamageAdd, files, "attach", data -> {
            EventBus.getDefault().post(new EventRecordAdd());
            pop();
        });
    }

    private void requestDevMaintenanceAdd() {
        // The maintenance request uses its own RequestBean type, whose fields differ from the
        // damage request.
        cn.galdetix.amain.yicommunity.main.devmaintenance.bean.RequestBean bean = new cn.galdetix.amain.yicommunity.main.devmaintenance.bean.RequestBean(null);
        bean.businessParams.setMenuCode(menuCode);
        // The selected device's fid is what identifies the record the repair is created for.
        bean.businessParams.setFid(device);
        bean.businessParams.setRepairer(et_name.getText().toString().trim());
        bean.businessParams.setRepairTime(tv_time.getText().toString());
        // Sends 1 or 0 depending on which status toggle was last tapped.
        bean.businessParams.setEquipmentStatus(equipmentType);
        bean.businessParams.setRepairDescribe(describe);
        // Validation already requires at least one photo, so on this path the file type is set
        // whenever the request is built.
        if (files != null && !files.isEmpty()) {
            bean.businessParams.setFileType(1);
        }
        showLoading();
        // Photos go under the part name "files" here, unlike the damage request, and success is
        // handled in the same way.
        mPresenter.postRequest(bean, "https://api.example/equipment/api/ygj/v2/equipment/repair/create", files, "files", data -> {
            EventBus.getDefault().post(new EventRecordAdd());
            pop();
        });
    }

    //请求设备类型接口
    private void requestDeviceTypeList() {
        // Loads the device types of the current community and shows them in a single-level picker;
        // picking a different type clears the device and address, which depended on the old type.
        if (mPresenter != null) {
            RequestBean bean = new RequestBean(null);
            bean.businessParams.setMenuCode(menuCode);
            bean.businessParams.setCommunityCode((String) tv_community.getTag());
            showLoading();
            mPresenter.getRequest(bean, "https://api.example/equipment/api/ygj/v2/equipment/type/list", AttributeListBean.class, (BaseContract.SView<AttributeListBean>) data -> {
                // Type code captured when the list arrives, used to spot a real change inside the
                // picker callback.
                String[] dev_type = new String[]{(String) tv_dev_type.getTag()};
                dialogManager.showOption(data.getList(), tv_dev_type, "设备类型选择", "暂没发现类型！", false, (options1, options2, options3, v) -> {
                    if (!TextUtils.equals(dev_type[0], (String) tv_dev_type.getTag())) {
                        ViewInfo.setFid(tv_device, "", null);
                        tv_address.setText("");
                        dev_type[0] = (String) tv_dev_type.getTag();
                    }
                });
            });
        }
    }

    //请求设备列表接口
    private void requestDeviceList(String devFid) {
        // Two modes: with an empty devFid the list is filtered by the chosen community and type;
        // with a devFid from a scanned code only that device is requested.
        if (mPresenter != null) {
            RequestBean bean = new RequestBean(null);
            bean.businessParams.setMenuCode(menuCode);
            if (TextUtils.isEmpty(devFid)) {
                bean.businessParams.setCommunityCode((String) tv_community.getTag());
                bean.businessParams.setTypeFid((String) tv_dev_type.getTag());
            } else {
                bean.businessParams.setFid(devFid);
            }
            showLoading();
            mPresenter.getRequest(bean, "https://api.example/equipment/api/ygj/v2/equipment/register/list", DeviceListBean.class, (BaseContract.SView<DeviceListBean>) data -> {
                dialogManager.showOption2(this, data.getList(), "设备选择", "暂没发现设备！"
                        , (holder, position, dialog) -> {
                            // Each row shows the device name with its position as the secondary
                            // line.
                            holder.setText(R.id.tv_name, data.getList().get(position).getName());
                            holder.setText(R.id.tv_des, data.getList().get(position).getPosition());
                        }, (view, baseViewHolder, position, dialog) -> {
                            DeviceBean bean1 = data.getList().get(position);
                            // Choosing a device also resets the community to the device's own, so
                            // a scanned device from another managed community is submitted under
                            // the right code.
                            ViewInfo.setFid(tv_community, bean1.getCommunityName(), bean1.getCommunityCode());
                            // In scan mode the type was never chosen through its picker, so it is
                            // cleared rather than left pointing at an earlier, unrelated type.
                            if (!TextUtils.isEmpty(devFid)) {
                                ViewInfo.setFid(tv_dev_type, "", null);
                            }
                            ViewInfo.setFid(tv_device, bean1.getName(), bean1.getFid());
                            // The device position doubles as the address that is sent with the
                            // damage record.
                            tv_address.setText(bean1.getPosition());
                            dialog.dismiss();
                        });
            });
        }
    }

    /**
     * Delivered on the main thread, so the view updates and requests below can touch the UI
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQRCodeEvent(EventQRCode event) {
        // Only a code carrying a non-empty id and type 1 counts as a device code; everything else,
        // including a missing payload, gets the same toast.
        if (event.result.getQrmsg() != null && !TextUtils.isEmpty(event.result.getQrmsg().getId())) {
            if (event.result.getQrmsg().getType() == 1) {
                //说明是设备二维码,请求巡检点接口，然后根据返回的设备Fid去查询详情。
                if (mPresenter != null) {
                    cn.galdetix.amain.yicommunity.main.patrol.bean.RequestBean bean = new cn.galdetix.amain.yicommunity.main.patrol.bean.RequestBean(null);
                    bean.setFengGong("No");
                    bean.businessParams.setMenuCode(menuCode);
                    // The scanned id and type are sent as the patrol point to look up; the point's
                    // response carries the equipment fid.
                    bean.businessParams.setPatrolPonintFid(event.result.getQrmsg().getId());
                    bean.businessParams.setPatrolPonintType(event.result.getQrmsg().getType());
                    showLoading();
                    mPresenter.getRequest(bean, PatrolService.requestPoint, PointInfoBean.class, (BaseContract.SView<PointInfoBean>) data -> {
                        // Chains into the device lookup by fid, which still shows the picker, so
                        // the user confirms the scanned device.
                        requestDeviceList(data.getEquipmentFid());
                    });
                }
            } else {
                ToastUtils.showToast(getContext(), "不是设备二维码！");
            }
        } else {
            ToastUtils.showToast(getContext(), "不是设备二维码！");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the register in onCreateView, so events stop reaching a
        // fragment whose views are gone.
        EventBus.getDefault().unregister(this);
        if (softKeyBoardUtils != null) {
            // The keyboard listener is attached to the activity's decor view, which outlives this
            // fragment's view, so it has to be torn down explicitly.
            softKeyBoardUtils.destroy();
            softKeyBoardUtils = null;
        }
    }

    private void selectPhoto() {
        // Multi-image mode with a camera entry and GIFs allowed, capped at MAX_IMG_COUNT; passing
        // selectedMedia starts the picker with the current photos already checked.
        BoxingConfig picBoxingConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG);
        picBoxingConfig.needCamera(R.drawable.ic_boxing_camera_white)
                .needGif()
                .withMaxCount(MAX_IMG_COUNT)
                .withMediaPlaceHolderRes(R.drawable.ic_boxing_default_image);
        // Request code 100 is what onActivityResult checks before reading the picker result.
        Boxing.of(picBoxingConfig).withIntent(_mActivity, BoxingActivity.class, selectedMedia).start(this, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful picker result for request 100; because the add tile is hidden
        // once three photos are chosen, the picker is only opened when the selection is not full.
        if (resultCode == Activity.RESULT_OK && 100 == requestCode && selectedMedia.size() != MAX_IMG_COUNT) {
            // A separate copy for the grid, so appending the add tile never alters selectedMedia.
            ArrayList<BaseMedia> medias = new ArrayList<>(Boxing.getResult(data));
            selectedMedia = Boxing.getResult(data);
            // The picker returns the whole selection, so files is rebuilt from scratch rather than
            // appended. Example: picking two photos gives two files and three grid cells; picking
            // three gives three files and no tile.
            files = new ArrayList<>();
            for (int i = 0; i < medias.size(); i++) {
                files.add(new File(medias.get(i).getPath()));
            }
            if (files.size() < MAX_IMG_COUNT) {
                medias.add(addMedia);
            }
            adapter.setNewData(medias);
        }
    }

    /**
     * 添加权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Uses the same code, 100, as the picker request and forwards the permission result to the
        // camera library with a capture-only intent.
        if (requestCode == 100) {
            CameraActivity.CameraIntent intent = CameraActivity.CameraIntent.newInstance(_mActivity);
            intent.onlyCapture();
            CameraActivity.onRequestPermissionsResult(_mActivity, intent.build(), permissions, grantResults);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows the current length over 150, e.g. 42 characters gives "42/150"; it only displays
        // the count and does not limit input.
        tv_text_num.setText(s.length() + "/150");
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back is always consumed by returning true; the form closes only when the user confirms
        // the discard dialog.
        TipsDialogManager.show(this, "如果退出，当前填写信息将会丢失，是否退出？", v -> pop());
        return true;
    }
}
