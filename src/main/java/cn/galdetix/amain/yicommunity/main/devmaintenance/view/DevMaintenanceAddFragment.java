/*
 * Form for adding a repair record for one device. It shows the device named in pointInfo and
 * prefills the repairer with the current user's name and the time with today's date. The user
 * marks the device normal or abnormal, writes a description and attaches up to three photos, then
 * the form posts a multipart request to the repair create endpoint. Photos come back from the
 * Boxing picker in onActivityResult, which rebuilds files and the grid. Because deletion removes
 * by index, files, selectedMedia and the adapter list must stay aligned. On success the form posts
 * EventRecordAdd on EventBus and pops itself.
 */
package cn.galdetix.amain.yicommunity.main.devmaintenance.view;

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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.utils.ScrollUtils;
import cn.galdetix.acommon.view.PreviewActivity;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.DialogManager;
import cn.galdetix.amain.yicommunity.common.TipsDialogManager;
import cn.galdetix.amain.yicommunity.event.EventRecordAdd;
import cn.galdetix.amain.yicommunity.main.devmaintenance.model.DevMaintenanceService;
import cn.galdetix.amain.yicommunity.main.patrol.bean.PointInfoBean;
import cn.galdetix.amain.yicommunity.main.patrol.bean.RequestBean;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.cjt2325.cameralibrary.CameraActivity;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements TextWatcher only to keep the description character counter current.
 * Nothing starts this screen: a maintenance record is added through DevDamageAddFragment in
 * "shebeiweixiu" mode, whose device QR scan picks the device in that form.
 */
public class DevMaintenanceAddFragment extends BaseFragment<BasePresenter> implements TextWatcher {
    public static final String TAG = DevMaintenanceAddFragment.class.getSimpleName();
    /**
     * Passed to the picker as its maximum count, and used to decide when the add placeholder cell
     * appears.
     */
    private static final int MAX_IMG_COUNT = 3;

    /**
     * Both fields are assigned by newInstance (and, for a fragment the system rebuilds, from the
     * arguments), and initData reads pointInfo directly, so the fragment must be created through newInstance.
     */
    public PointInfoBean pointInfo;
    /**
     * Only its menu code is read, when the repair request is built.
     */
    public RequestBean pointRequest;
    private TextView toolbarTitle;
    private Toolbar toolbar;
    private Button bt_submit;
    private RecyclerView recyclerView;

    private TextView tv_normal;
    private TextView tv_abnormal;
    private EditText et_describe;
    private TextView tv_text_num;
    private LinearLayout ll_device;
    private LinearLayout ll_time;
    private LinearLayout ll_name;
    private TextView tv_device;
    private TextView tv_time;
    private EditText et_name;

    /**
     * 设备状态 1正常 0异常
     */
    private int equipmentType = 1;

    /**
     * Its list mirrors selectedMedia, plus the trailing addMedia placeholder while fewer than
     * three photos are picked.
     */
    private DevMaintenanceAddRVAdapter adapter;
    //用于页面展示用。
    private BaseMedia addMedia = new BaseMedia() {
        @Override
        public TYPE getType() {
            return TYPE.IMAGE;
        }
    };
    //选择的图片集合。
    private ArrayList<BaseMedia> selectedMedia = new ArrayList<>();
    //提交需要用到的集合，集合中只有文件对象。
    private List<File> files;

    /**
     * Shows the repair-time picker for tv_time.
     */
    private DialogManager dialogManager = new DialogManager();

    /**
     * Becomes true once a photo pick returns, after which onBackPressedSupport always asks before
     * leaving.
     */
    private boolean isEdited = false;

    /**
     * The beans are stored in the arguments as Gson JSON, so only what Gson serializes survives a
     * rebuild. The direct field assignment covers the first creation, when onCreate skips the
     * arguments.
     */
    public static DevMaintenanceAddFragment newInstance(PointInfoBean pointInfo, RequestBean pointRequest) {
        DevMaintenanceAddFragment fragment = new DevMaintenanceAddFragment();
        fragment.pointInfo = pointInfo;
        fragment.pointRequest = pointRequest;
        Bundle args = new Bundle();
        args.putString("pointInfo", new Gson().toJson(pointInfo));
        args.putString("pointRequest", new Gson().toJson(pointRequest));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rebuilt by the system (no-argument constructor): the values come back from the arguments
        Bundle args = getArguments();
        // On first creation savedInstanceState is null, so the fields set by newInstance are kept
        // rather than replaced by deserialized copies.
        if (savedInstanceState != null && args != null) {
            pointInfo = new Gson().fromJson(args.getString("pointInfo"), PointInfoBean.class);
            pointRequest = new Gson().fromJson(args.getString("pointRequest"), RequestBean.class);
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
        View view = inflater.inflate(R.layout.fragment_devmaintenance_add, container, false);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        toolbar = view.findViewById(R.id.toolbar);
        bt_submit = view.findViewById(R.id.bt_submit);
        tv_normal = view.findViewById(R.id.tv_normal);
        tv_abnormal = view.findViewById(R.id.tv_abnormal);
        et_describe = view.findViewById(R.id.et_describe);
        tv_text_num = view.findViewById(R.id.tv_text_num);
        recyclerView = view.findViewById(R.id.recyclerView);
        ll_device = view.findViewById(R.id.ll_device);
        ll_time = view.findViewById(R.id.ll_time);
        ll_name = view.findViewById(R.id.ll_name);
        tv_device = view.findViewById(R.id.tv_device);
        tv_time = view.findViewById(R.id.tv_time);
        et_name = view.findViewById(R.id.et_name);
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
        toolbarTitle.setText("添加维修记录");
    }

    private void initData() {
        // pointInfo must be non-null here, set either by newInstance or from the restored
        // arguments.
        tv_device.setText(pointInfo.getEquipmentName());
        et_name.setText(UserHelper.getName());

        // Whatever tv_time shows is sent as repairTime, unless the time dialog changes it.
        tv_time.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));

        // Starts empty, so preview and submit can read it before any photo is picked.
        files = new ArrayList<>();

        // Four columns, matching the adapter's quarter-width cells. Vertical scrolling is disabled
        // for the grid itself.
        recyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        List<BaseMedia> datas = new ArrayList<>();
        // Using an android.resource URI lets Glide show the add icon through the same load(path)
        // call used for real photos.
        addMedia.setPath("android.resource://" + _mActivity.getPackageName() + "/" + R.drawable.ic_photo_normal);
        datas.add(addMedia);
        adapter = new DevMaintenanceAddRVAdapter(datas);
        recyclerView.setAdapter(adapter);
    }

    private void initListener() {
        // Each edit refreshes the character counter through afterTextChanged.
        et_describe.addTextChangedListener(this);
        // While the description can still scroll, the parent is asked not to intercept, so the
        // text scrolls instead of the page. On ACTION_UP, touches are handed back to the parent.
        // Returning false keeps the EditText's own handling.
        et_describe.setOnTouchListener((view, event) -> {
            if (ScrollUtils.canVerticalScroll((EditText) view)) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP)
                    view.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        });

        // Choosing normal fills in a default description only when the box is empty, so typed text
        // is never overwritten. The highlight drawable moves to the chosen option.
        tv_normal.setOnClickListener(v -> {
            equipmentType = 1;
            tv_normal.setBackground(getContext().getResources().getDrawable(R.drawable.shape_bg_frame_radius_base_base20));
            tv_abnormal.setBackground(getContext().getResources().getDrawable(R.drawable.shape_bg_frame_radius_base));
            if (TextUtils.isEmpty(et_describe.getText().toString())) {
                et_describe.setText("正常。");
            }
        });
        // Choosing abnormal only moves the highlight; the description is left as it is.
        tv_abnormal.setOnClickListener(v -> {
            equipmentType = 0;
            tv_normal.setBackground(getContext().getResources().getDrawable(R.drawable.shape_bg_frame_radius_base));
            tv_abnormal.setBackground(getContext().getResources().getDrawable(R.drawable.shape_bg_frame_radius_base_base20));
        });
        ll_time.setOnClickListener(v -> {
            // At submit, the chosen time is read back from tv_time's text.
            dialogManager.showTime(tv_time, "维修时间");
        });

        // The repairer name is checked first, then the description. Each failure shows a snackbar
        // and sends nothing. Both values are trimmed, so whitespace-only input counts as empty.
        bt_submit.setOnClickListener(v -> {
            String name = et_name.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                DialogHelper.warningSnackbar(getView(), "维修人不能为空");
            } else {
                String describe = et_describe.getText().toString().trim();
                if (TextUtils.isEmpty(describe)) {
                    DialogHelper.warningSnackbar(getView(), "描述不能为空");
                } else {
                    // Nothing is posted until the user confirms the dialog.
                    TipsDialogManager.show(this, "确定要提交吗？", dialog -> {
                        showLoading("提交中…");
                        if (mPresenter != null) {
                            // Fully qualified because the imported patrol RequestBean shares the
                            // simple name. A null action leaves that field null.
                            cn.galdetix.amain.yicommunity.main.devmaintenance.bean.RequestBean request = new cn.galdetix.amain.yicommunity.main.devmaintenance.bean.RequestBean(null);
                            request.businessParams.setMenuCode(pointRequest.businessParams.getMenuCode());
                            request.businessParams.setFid(pointInfo.getEquipmentFid());
                            request.businessParams.setRepairer(name);
                            request.businessParams.setRepairTime(tv_time.getText().toString());
                            request.businessParams.setEquipmentStatus(equipmentType);
                            request.businessParams.setRepairDescribe(describe);
                            if (files != null && !files.isEmpty()) {
                                //有附件时标记文件类型。
                                request.businessParams.setFileType(1);
                            }
                            showLoading();
                            ((BasePresenter) mPresenter).postRequest(request, DevMaintenanceService.requestRecordAdd, files, "files", data -> {
                                //添加成功后刷新列表。
                                EventBus.getDefault().post(new EventRecordAdd());
                                // Runs after the event is posted, closing this form.
                                pop();
                            });
                        }
                    });
                }
            }
        });

        // Taps arrive here from the two child views registered in the adapter's convert.
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> {
            if (view.getId() == R.id.iv_pic) {
                // The last cell is the placeholder only while fewer than three photos are held.
                // For example, with two photos the list size is 3, and tapping position 2 opens
                // the picker. With three photos, position 2 is a real photo and opens the preview.
                if (position == quickAdapter.getData().size() - 1 && selectedMedia.size() != MAX_IMG_COUNT) {
                    selectPhoto();
                } else {
                    // The preview receives every picked file path and the tapped position, so it
                    // opens at that photo.
                    Intent intent = new Intent(_mActivity, PreviewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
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
                // Removes the same index from files, selectedMedia and the grid. The placeholder
                // is re-added only when the count drops from three to two, because below that it
                // is already present.
                TipsDialogManager.show(this, "确定删除吗？", dialog -> {
                    files.remove(position);
                    selectedMedia.remove(position);
                    adapter.remove(position);
                    //不足上限时恢复添加按钮。
                    if (selectedMedia.size() == MAX_IMG_COUNT - 1) adapter.addData(addMedia);
                });
            }
        });
    }

    /**
     * 选择图片。
     */
    private void selectPhoto() {
        // Multi-image picker with a camera button, GIF support and a cap of MAX_IMG_COUNT. Passing
        // selectedMedia preselects the current photos, and request code 100 routes the result to
        // onActivityResult.
        BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG);//可选模式：MULTI_IMG和SINGLE_IMG
        //设置最多选择图片的数量
        //是否需要拍照按钮
        //支持gif
        config.needCamera(R.drawable.ic_boxing_camera_white).needGif().withMaxCount(MAX_IMG_COUNT).withMediaPlaceHolderRes(R.drawable.ic_boxing_default_image);
        Boxing.of(config)
                .withIntent(_mActivity, BoxingActivity.class, selectedMedia)
                .start(this, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves all lists unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // Results apply only while fewer than three photos are held; at three, the add cell
            // that opens the picker is not in the grid.
            if (requestCode == 100 && selectedMedia.size() != MAX_IMG_COUNT) {
                isEdited = true;
                //复制一份用于展示，末尾可能追加添加按钮。
                ArrayList<BaseMedia> medias = new ArrayList<>(Boxing.getResult(data));
                // The result is treated as the whole selection: selectedMedia and files are
                // replaced, not appended to.
                selectedMedia = Boxing.getResult(data);
                files = new ArrayList<>();
                for (int i = 0; i < medias.size(); i++) {
                    files.add(new File(medias.get(i).getPath()));
                }
                //如果实际选择的照片仍然少于3张，那么应该保留个添加按钮。
                if (files.size() < MAX_IMG_COUNT) medias.add(addMedia);
                // For example, picking two photos gives two photos plus the placeholder, while
                // picking three gives just the three photos.
                adapter.setNewData(medias);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 100, the permission result goes to CameraActivity together with a
        // capture-only camera intent.
        if (requestCode == 100) {
            CameraActivity.CameraIntent cameraIntent = CameraActivity.CameraIntent.newInstance(_mActivity);
            cameraIntent.onlyCapture();
            CameraActivity.onRequestPermissionsResult(_mActivity, cameraIntent.build(), permissions, grantResults);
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
        // Shows the current length over 150; for example, 42 characters reads 42/150.
        tv_text_num.setText(s.length() + "/150");
    }

    @Override
    public boolean onBackPressedSupport() {
        // Leaves without asking only when no photo was picked and both the description and the
        // name are empty. Since initData prefills the name, a non-empty user name makes it ask.
        // Both branches return true to consume the back press.
        if (!isEdited && TextUtils.isEmpty(et_describe.getText().toString()) && TextUtils.isEmpty(et_name.getText().toString())) {
            pop();
        } else {
            TipsDialogManager.show(this, "如果退出，当前填写信息将会丢失，是否退出？", dialog -> pop());
        }
        return true;
    }
}
