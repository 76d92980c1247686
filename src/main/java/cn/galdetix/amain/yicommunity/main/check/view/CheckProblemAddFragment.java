/*
 * Presents a form for recording a new inspection problem against a task, validates it and posts it
 * with photo attachments. newInstance hands in the menu code and task, and the task's buildings,
 * units and community code feed the location pickers and the requests. Choosing an area type
 * switches between a free-text address row and cascading building, unit, floor and room pickers;
 * each pick clears the levels below it, and the picked codes are kept in the text views' tags.
 * Photos come from the Boxing picker into files and selectedMedia, while marks on a house
 * floor-plan image come back from AnnotationFragment into markList and imgUrl. On submit the mark
 * descriptions are merged into the description and the marked image is generated; after a
 * confirmation dialog the form goes out as one request with all images attached.
 */
package cn.galdetix.amain.yicommunity.main.check.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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

import cn.galdetix.abase.BaseApp;
import cn.galdetix.abase.common.AttributeBean;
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
import cn.galdetix.amain.yicommunity.main.check.bean.CheckHouseInfoBean;
import cn.galdetix.amain.yicommunity.main.check.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.check.model.CheckService;
import cn.galdetix.amain.yicommunity.main.household.model.HouseholdService;
import cn.galdetix.amain.yicommunity.main.inspection.bean.TaskInfoRespBean;
import cn.galdetix.amain.yicommunity.main.report.view.Constant;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.cjt2325.cameralibrary.CameraActivity;
import com.google.gson.Gson;
import com.zenmevik.annotation.GraphicAnnotation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements TextWatcher only to refresh the character counter under the description field.
 */
public class CheckProblemAddFragment extends BaseFragment<BasePresenter> implements TextWatcher {
    public static final String TAG = CheckProblemAddFragment.class.getSimpleName();
    private TextView toolbarTitle;
    private Toolbar toolbar;
    private Button bt_submit;
    private EditText et_describe;
    private EditText et_title;
    private LinearLayout ll_public_address;
    private LinearLayout ll_indoor_address;
    private LinearLayout ll_area;
    private LinearLayout ll_address;
    private LinearLayout ll_building;
    private LinearLayout ll_unit;
    private LinearLayout ll_floor;
    private LinearLayout ll_room;
    private LinearLayout ll_mark;
    private LinearLayout ll_area2;
    private LinearLayout ll_position;
    private TextView tv_area;
    private EditText et_address;
    private TextView tv_building;
    private TextView tv_unit;
    private TextView tv_floor;
    private TextView tv_room;
    private TextView tv_mark;
    private TextView tv_text_num;
    private TextView tv_area2;
    private TextView tv_position;
    private EditText et_contact;
    private EditText et_phone;
    private RecyclerView recyclerView;
    private CheckProblemAddRVAdapter adapter;
    /**
     * Files sent as attachments, rebuilt from the picker result each time and kept index-aligned
     * with selectedMedia and the grid, so a delete at one position removes the same photo from all
     * of them.
     */
    private List<File> files;
    private DialogManager dialogManager = new DialogManager();
    /**
     * Set directly by newInstance and, when the fragment is recreated, read back from the
     * arguments in onCreate.
     */
    public String menuCode;
    public TaskInfoRespBean.TaskBean taskBean;
    private ScrollView sv;
    public List<GraphicAnnotation.Mark> markList = new ArrayList<>();//标记列表的数据
    /**
     * Floor-plan image the marks are drawn on; null until one is chosen through the mark row, and
     * reset to null when another room is picked.
     */
    private String imgUrl = null;
    private SoftKeyBoardUtils softKeyBoardUtils;
    private LinearLayout ll_contact;
    private LinearLayout ll_phone;
    /**
     * Placeholder item kept at the end of the image grid while fewer than MAX_IMG_COUNT photos are
     * chosen; it reports IMAGE so it is shown like a photo, with its path set to a drawable in
     * initData.
     */
    private BaseMedia addMedia = new BaseMedia() {
        @Override
        public TYPE getType() {
            return TYPE.IMAGE;
        }
    };//图片列表末尾的"添加图片"占位项

    /**
     * Media chosen in the picker, passed back to Boxing as the preselection so reopening it keeps
     * earlier picks; its size decides whether the last grid cell is the placeholder.
     */
    private ArrayList<BaseMedia> selectedMedia = new ArrayList<>();
    /**
     * The picker is also given a literal 3 in selectPhoto, so the two values must change together.
     */
    private final static int MAX_IMG_COUNT = 3;//最大的图片上传数量

    /**
     * The fields are set for immediate use and also copied into the arguments, the task as a Gson
     * JSON string, because only the arguments survive when the system recreates the fragment.
     */
    public static CheckProblemAddFragment newInstance(String menuCode, TaskInfoRespBean.TaskBean taskBean) {
        CheckProblemAddFragment fragment = new CheckProblemAddFragment();
        fragment.menuCode = menuCode;
        fragment.taskBean = taskBean;
        Bundle args = new Bundle();
        args.putString("menuCode", fragment.menuCode);
        args.putString("taskBean", new Gson().toJson(taskBean));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rebuilt by the system (no-argument constructor): the values come back from the arguments
        Bundle args = getArguments();
        // savedInstanceState is null on a first creation, when newInstance has already set the
        // fields, so restoring is skipped then.
        if (savedInstanceState != null && args != null) {
            menuCode = args.getString("menuCode");
            taskBean = new Gson().fromJson(args.getString("taskBean"), TaskInfoRespBean.TaskBean.class);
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
        View view = inflater.inflate(R.layout.fragment_check_problem_add, container, false);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        sv = (ScrollView) view.findViewById(R.id.sv);
        bt_submit = (Button) view.findViewById(R.id.bt_submit);
        et_describe = (EditText) view.findViewById(R.id.et_describe);
        tv_text_num = (TextView) view.findViewById(R.id.tv_text_num);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        et_title = (EditText) view.findViewById(R.id.et_title);
        ll_public_address = (LinearLayout) view.findViewById(R.id.ll_public_address);
        ll_indoor_address = (LinearLayout) view.findViewById(R.id.ll_indoor_address);
        ll_area = (LinearLayout) view.findViewById(R.id.ll_area);
        ll_address = (LinearLayout) view.findViewById(R.id.ll_address);
        ll_building = (LinearLayout) view.findViewById(R.id.ll_building);
        ll_unit = (LinearLayout) view.findViewById(R.id.ll_unit);
        ll_floor = (LinearLayout) view.findViewById(R.id.ll_floor);
        ll_room = (LinearLayout) view.findViewById(R.id.ll_room);
        ll_mark = (LinearLayout) view.findViewById(R.id.ll_mark);
        ll_area2 = (LinearLayout) view.findViewById(R.id.ll_area2);
        ll_position = (LinearLayout) view.findViewById(R.id.ll_position);
        tv_area = (TextView) view.findViewById(R.id.tv_area);
        et_address = (EditText) view.findViewById(R.id.et_address);
        tv_building = (TextView) view.findViewById(R.id.tv_building);
        tv_unit = (TextView) view.findViewById(R.id.tv_unit);
        tv_floor = (TextView) view.findViewById(R.id.tv_floor);
        tv_room = (TextView) view.findViewById(R.id.tv_room);
        tv_mark = (TextView) view.findViewById(R.id.tv_mark);
        tv_area2 = (TextView) view.findViewById(R.id.tv_area2);
        tv_position = (TextView) view.findViewById(R.id.tv_position);
        ll_contact = (LinearLayout) view.findViewById(R.id.ll_contact);
        ll_phone = (LinearLayout) view.findViewById(R.id.ll_phone);
        et_contact = (EditText) view.findViewById(R.id.et_contact);
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        // The swipe-back wrapper returned by attachToSwipeBack, not the inflated layout itself,
        // becomes the fragment's view.
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Toolbar, then data, then listeners: initListener attaches a click listener to the
        // adapter that initData creates, so reversing the last two would reach a null adapter.
        initToolbar();
        initData();
        initListener();
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "fragment");
        toolbarTitle.setText("新增查验问题");
    }

    private void initData() {
        // Presets the area row to entry 1 of Constant.areaType; the row visibility below is set
        // directly rather than derived from that entry's value.
        ViewInfo.setFid(tv_area, Constant.areaType.get(1).getName(), Constant.areaType.get(1).getFid());
        ll_public_address.setVisibility(View.VISIBLE);
        ll_indoor_address.setVisibility(View.GONE);

        // Contact and phone default to the logged-in user's name and mobile number and stay
        // editable.
        et_contact.setText(UserHelper.getName());
        et_phone.setText(UserHelper.getMobileNo());

        files = new ArrayList<>();

        // Four columns with vertical scrolling turned off, so the grid lays out all its rows
        // inside the outer ScrollView instead of scrolling on its own.
        recyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        List<BaseMedia> datas = new ArrayList<>();
        // The placeholder's path is an android.resource URI for the add-photo drawable, so it
        // loads like any other image path.
        addMedia.setPath("android.resource://" + _mActivity.getPackageName() + "/" + R.drawable.ic_photo_normal);
        datas.add(addMedia);
        adapter = new CheckProblemAddRVAdapter(datas);
        recyclerView.setAdapter(adapter);

    }

    private void initListener() {
        // Only the description field is watched, so afterTextChanged counts its text alone.
        et_describe.addTextChangedListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        _mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The screen height is passed in together with the decor view; keyBoardShow then receives
        // how much of the view the keyboard covers.
        softKeyBoardUtils = SoftKeyBoardUtils.setListener(_mActivity.getWindow().getDecorView(), dm.heightPixels, new SoftKeyBoardUtils.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(View coveredView, int coveredHeight) {
                // The scroll is posted 100 ms later and adds the covered height to the current
                // offset, e.g. scrollY 200 with 300 px covered ends at 500; sv is checked before
                // use.
                getView().postDelayed(() -> {
                    if (sv != null)
                        sv.scrollTo(0, sv.getScrollY() + coveredHeight);
                }, 100);
            }

            @Override
            public void keyBoardHide() {

            }
        }).setScrollVisibilityAndEtScroll(et_describe, et_describe)
                .setScrollVisibility(et_address, ll_address)
                .setScrollVisibility(et_contact, ll_contact)
                .setScrollVisibility(et_phone, ll_phone);

        ll_area.setOnClickListener(v -> {
            KeyBoardUtils.hideKeybord(getView(), BaseApp.mContext);
            // A one-element array, because the lambda below cannot reassign a captured local; it
            // starts with the area type shown before the dialog opens.
            Integer[] area = {ViewInfo.getString2Integer(tv_area)};
            dialogManager.showOption(Constant.areaType, tv_area, "查验分区", "暂没发现列表！", false, (options1, options2, options3, v1) -> {
                // After the pick, area[0] ends up holding the newly shown area type, whatever it
                // held before.
                if (!area[0].equals(ViewInfo.getString2Integer(tv_area))) {
                    area[0] = ViewInfo.getString2Integer(tv_area);
                }
                // Area type 2 shows the address field. Any other value shows the indoor building,
                // unit, floor and room pickers.
                if (area[0] != 2) {
                    ll_public_address.setVisibility(View.GONE);
                    ll_indoor_address.setVisibility(View.VISIBLE);
                } else {
                    ll_public_address.setVisibility(View.VISIBLE);
                    ll_indoor_address.setVisibility(View.GONE);
                }
                // Area and position lists are requested per area type, so earlier picks are
                // cleared whenever the type may have changed.
                tv_area2.setText("");
                tv_area2.setTag(null);
                tv_position.setText("");
                tv_position.setTag(null);
            });
        });
        // Building choices come from the task itself, with no request; unit, floor and room depend
        // on the building, so their text and tags are cleared before the picker opens.
        ll_building.setOnClickListener(v -> {
            KeyBoardUtils.hideKeybord(getView(), BaseApp.mContext);
            tv_unit.setText("");
            tv_floor.setText("");
            tv_room.setText("");
            tv_unit.setTag(null);
            tv_floor.setTag(null);
            tv_room.setTag(null);
            dialogManager.showOptionByCode(taskBean.getBuildings(), tv_building, "", "暂没发现列表！");
        });
        ll_unit.setOnClickListener(v -> {
            KeyBoardUtils.hideKeybord(getView(), BaseApp.mContext);
            // A null tag means nothing was chosen at that level; the tag is read as the building
            // code below.
            if (tv_building.getTag() == null) {
                ToastUtils.showToast(getContext(), "请先选择楼栋");
            } else {
                tv_floor.setText("");
                tv_room.setText("");
                tv_floor.setTag(null);
                tv_room.setTag(null);
                List<AttributeBean> list = new ArrayList<>();
                // Units are filtered locally: only those whose build code equals the building tag
                // are offered, each built from the unit's name and fid with its code set.
                for (TaskInfoRespBean.TaskBean.UnitBean bean : taskBean.getUnits()) {
                    if (TextUtils.equals(bean.getBuildCode(), (String) tv_building.getTag())) {
                        AttributeBean add = new AttributeBean(bean.getName(), bean.getFid());
                        add.setCode(bean.getCode());
                        list.add(add);
                    }
                }
                dialogManager.showOptionByCode(list, tv_unit, "", "暂没发现列表！");
            }
        });
        ll_floor.setOnClickListener(v -> {
            KeyBoardUtils.hideKeybord(getView(), BaseApp.mContext);
            if (tv_unit.getTag() == null) {
                ToastUtils.showToast(getContext(), "请先选择单元");
            } else {
                // Floors come from the server through requestConditions, which sends the building
                // and unit tags; the room depends on the floor, so it is cleared first.
                tv_room.setText("");
                tv_room.setTag(null);
                requestConditions("floorList");
            }
        });
        ll_room.setOnClickListener(v -> {
            KeyBoardUtils.hideKeybord(getView(), BaseApp.mContext);
            if (tv_floor.getTag() == null) {
                ToastUtils.showToast(getContext(), "请先选择楼层");
            } else {
                // Marks and the floor-plan belong to one room, so choosing another room drops them
                // and shows the unmarked state.
                markList = new ArrayList<>();
                imgUrl = null;
                setMarkStatus(false);
                requestConditions("roomList");
            }
        });

        ll_mark.setOnClickListener(v -> {
            KeyBoardUtils.hideKeybord(getView(), BaseApp.mContext);
            if (tv_room.getTag() == null) {
                ToastUtils.showToast(getContext(), "请先选择房号");
            } else {
                // A floor-plan with at least one mark reopens the editor with those marks;
                // otherwise the room's floor-plan photos are fetched, the room tag being sent as
                // the house code.
                if (markList.isEmpty() || TextUtils.isEmpty(imgUrl)) {
                    if (mPresenter != null) {
                        RequestBean request = new RequestBean(null);
                        request.businessParams.setHouseCode((String) tv_room.getTag());
                        showLoading();
                        mPresenter.getRequest(request, "https://api.example/check/api/v1/house/info", CheckHouseInfoBean.class, new BaseContract.SView<CheckHouseInfoBean>() {
                            @Override
                            public void success(CheckHouseInfoBean data) {
                                // Null data, a null photo list or an empty one end in a toast and
                                // leave imgUrl unchanged.
                                if (data != null && data.getPhotos() != null && data.getPhotos().size() != 0) {
                                    List<AttributeBean> list = new ArrayList<>();
                                    for (int i = 0; i < data.getPhotos().size(); i++) {
                                        list.add(new AttributeBean("户型图" + (i + 1), data.getPhotos().get(i)));
                                    }
                                    // One photo is used straight away; with several the user picks
                                    // from a list labelled by index, e.g. three photos give
                                    // entries 1 to 3, and the chosen entry's fid holds the photo
                                    // address that becomes imgUrl.
                                    if (data.getPhotos().size() == 1) {
                                        imgUrl = data.getPhotos().get(0);
                                        startMark();
                                    } else {
                                        // The new TextView is not kept anywhere; the choice is
                                        // read from options1 instead.
                                        dialogManager.showOption(list, new TextView(getContext()), "请选择需要标记的户型图", "未找到此房屋户型图信息！", false, (options1, options2, options3, v1) -> {
                                            imgUrl = list.get(options1).getFid();
                                            startMark();
                                        });
                                    }
                                } else {
                                    ToastUtils.showToast(getContext(), "未找到此房屋户型图信息！");
                                }
                            }
                        });
                    }
                } else {
                    startMark();
                }
            }
        });

        ll_area2.setOnClickListener(v -> {
            KeyBoardUtils.hideKeybord(getView(), BaseApp.mContext);
            // Area and position lists both need an area type; without one the user gets a warning
            // and no request is made.
            Integer areaType = ViewInfo.getString2Integer(tv_area);
            if (areaType == null) {
                DialogHelper.warningSnackbar(getView(), "请选择查验分区");
            } else {
                requestAreaList(areaType);
            }
        });
        ll_position.setOnClickListener(v -> {
            KeyBoardUtils.hideKeybord(getView(), BaseApp.mContext);
            Integer areaType = ViewInfo.getString2Integer(tv_area);
            if (areaType == null) {
                DialogHelper.warningSnackbar(getView(), "请选择查验分区");
            } else {
                requestPositionList(areaType);
            }
        });
        // Checks run in screen order and stop at the first missing field with a warning: title,
        // area type, room or address depending on type, area, position, contact, phone, then
        // description.
        bt_submit.setOnClickListener(v -> {
            String title = et_title.getText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                DialogHelper.warningSnackbar(getView(), "请输入标题");
                return;
            }
            Integer areaType = ViewInfo.getString2Integer(tv_area);
            if (areaType == null) {
                DialogHelper.warningSnackbar(getView(), "请选择查验分区");
                return;
            }
            // Any type other than 2 is treated as indoor and needs a room; type 2 needs the typed
            // address instead.
            if (areaType == null || areaType != 2) {//室内，覆盖了不属于室内外的
                String room = tv_room.getText().toString().trim();
                if (TextUtils.isEmpty(room)) {
                    DialogHelper.warningSnackbar(getView(), "请选择房屋信息");
                    return;
                }
            } else {
                String address = et_address.getText().toString().trim();
                if (TextUtils.isEmpty(address)) {
                    DialogHelper.warningSnackbar(getView(), "请输入位置");
                    return;
                }
            }
            // Area and position are checked by their tags, the codes set by the pickers, not by
            // the displayed text.
            String area2 = (String) tv_area2.getTag();
            if (TextUtils.isEmpty(area2)) {
                DialogHelper.warningSnackbar(getView(), "请选择查验区域");
                return;
            }
            String position = (String) tv_position.getTag();
            if (TextUtils.isEmpty(position)) {
                DialogHelper.warningSnackbar(getView(), "请选择查验部位");
                return;
            }
            String contact = et_contact.getText().toString().trim();
            if (TextUtils.isEmpty(contact)) {
                DialogHelper.warningSnackbar(getView(), "请输入联系人");
                return;
            }
            String phone = et_phone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                DialogHelper.warningSnackbar(getView(), "请输入11位手机号");
                return;
            }

            //是否加上标记描述
            String markDescribe = "";
            int countDescribe = 0;
            // Only marks with a description are counted and listed, each tagged with its type name
            // and number; e.g. two marks where only the second, number 2, has text give
            // countDescribe 1 and one line.
            if (markList.size() > 0) {
                for (GraphicAnnotation.Mark mark : markList) {
                    if (!TextUtils.isEmpty(mark.describe)) {
                        countDescribe++;
                        markDescribe += "\n[" + GraphicAnnotation.Mark.typeNames[mark.type.ordinal()] + mark.num + "] " + mark.describe;
                    }
                }
            }
            String describe = et_describe.getText().toString().trim();

            // Example: typed text "A" and one described mark give "A", a newline, the heading with
            // (1), then the mark line; with no typed text the leading newline is left out, so mark
            // text alone passes the check below.
            if (!TextUtils.isEmpty(markDescribe)) {
                describe =
                        describe +
                                (TextUtils.isEmpty(describe) ? "" : "\n") +
                                "标记图片描述(" + countDescribe + ")：" +
                                markDescribe;
            }

            if (TextUtils.isEmpty(describe)) {
                DialogHelper.warningSnackbar(getView(), "描述不能为空");
                return;
            }
            final String finalDescribe = describe;
            //生成完成回调
            PictureSaveUtil.getMarkResultPicture(getContext(), imgUrl, markList, new PictureSaveUtil.ImgCallback() {
                @Override
                public void createSuccessWithPath(String path) {
                    //显示提示"提交"dialog
                    String tips = "确定要提交吗！";
                    List<File> allFiles = new ArrayList<>();
                    if (TextUtils.equals(path, "-1")) {//生成失败
                        DialogHelper.warningSnackbar(getView(), "标记图片生成失败！");
                        return;
                    } else if (TextUtils.equals(path, "1")) {//不需要标记图生成
                    } else {
                        try {
                            allFiles.add(new File(path));
                        } catch (Exception e) {
                            DialogHelper.warningSnackbar(getView(), "标记图片生成失败！");
                            return;
                        }
                    }
                    // The marked image, when present, goes before the picked photos; at least one
                    // file is required, e.g. a "1" result with no picked photos leaves the list
                    // empty and shows a warning.
                    allFiles.addAll(files);
                    if (allFiles.size() == 0) {
                        DialogHelper.warningSnackbar(getView(), "图片不能为空");
                        return;
                    }

                    // Nothing is sent until the user confirms; title, area type, area, position,
                    // contact, phone and description were read before the dialog, while the
                    // location tags and address are read when it is confirmed.
                    TipsDialogManager.show(CheckProblemAddFragment.this, tips, dialog -> {
                        showLoading("提交中…");
                        et_describe.getText().toString().trim();
                        if (mPresenter != null) {
                            RequestBean request = new RequestBean(null);
                            request.businessParams.setMenuCode(menuCode);
                            request.businessParams.setMemberFid(UserHelper.getAccountFid());
                            request.businessParams.setCheckTaskFid(taskBean.getFid());
                            request.businessParams.setTitle(title);
                            request.businessParams.setCommunityCode(taskBean.getCommunityCode());
                            request.businessParams.setAreaType(areaType);
                            // Indoor problems send the four picked fids from the tags; type 2
                            // sends the address text untrimmed.
                            if (areaType == null || areaType != 2) {
                                request.businessParams.setBuildingFid((String) tv_building.getTag());
                                request.businessParams.setBuildingUnitFid((String) tv_unit.getTag());
                                request.businessParams.setFloorFid((String) tv_floor.getTag());
                                request.businessParams.setRoomFid((String) tv_room.getTag());
                            } else {
                                request.businessParams.setAddressDetail(et_address.getText().toString());
                            }
                            request.businessParams.setAreaFid(area2);
                            request.businessParams.setPositionFid(position);
                            request.businessParams.setContact(contact);
                            request.businessParams.setContactTelephone(phone);
                            request.businessParams.setDes(finalDescribe);
                            showLoading();
                            // All images are attached under the name "attach"; on success an
                            // EventRecordAdd is posted on the default EventBus and then the
                            // fragment pops.
                            mPresenter.postRequest(request, CheckService.requestCheckProblemAdd, allFiles, "attach", data -> {
                                EventBus.getDefault().post(new EventRecordAdd());
                                pop();
                            });
                        }
                    });
                }
            });
        });

        // Grid positions match the indices of files and selectedMedia; the placeholder, when
        // shown, is the last item.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            if (view.getId() == R.id.iv_pic) {
                // The last cell opens the picker only while it is the placeholder: with 2 photos
                // the data size is 3 and position 2 is the placeholder, but with 3 photos there is
                // none and position 2 previews the third photo.
                if (position == adapter1.getData().size() - 1 && selectedMedia.size() != MAX_IMG_COUNT) {
                    selectPhoto();
                } else {
                    Intent intent = new Intent(_mActivity, PreviewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    List<String> list = new ArrayList<>();
                    // The preview gets the picked files' absolute paths and the tapped position as
                    // its starting index.
                    for (int i = 0; i < files.size(); i++) {
                        list.add(files.get(i).getAbsolutePath());
                    }
                    bundle.putStringArrayList("picsList", (ArrayList<String>) list);
                    intent.putExtra("pics", bundle);
                    intent.putExtra("position", position);
                    _mActivity.startActivity(intent);
                }
            } else if (view.getId() == R.id.ib_delete) {
                TipsDialogManager.show(CheckProblemAddFragment.this, "确定删除吗？", dialog -> {
                    // The same index is removed from all three lists so they stay aligned.
                    files.remove(position);
                    selectedMedia.remove(position);
                    adapter.remove(position);
                    // Only a drop from 3 to 2 re-adds the placeholder, because below the cap it is
                    // already at the end.
                    if (selectedMedia.size() == MAX_IMG_COUNT - 1)
                        adapter.addData(addMedia);
                });
            }
        });
    }

    //分区--查验区域
    private void requestAreaList(Integer areaType) {
        // Fetches the area list for the menu, community and area type and shows it in a picker
        // bound to tv_area2, whose tag submit reads as the area fid.
        if (mPresenter != null) {
            RequestBean request = new RequestBean(null);
            request.businessParams.setMenuCode(menuCode);
            request.businessParams.setCommunityCode(taskBean.getCommunityCode());
            request.businessParams.setAreaType(areaType);
            showLoading();
            mPresenter.getRequest(request, CheckService.requestCheckProblemAreaTypeList, AttributeListBean.class, new BaseContract.SView<AttributeListBean>() {
                @Override
                public void success(AttributeListBean data) {
                    dialogManager.showOption(data.getList(), tv_area2, "查验区域", "暂没发现列表！");
                }
            });
        }
    }

    //分区--查验部位
    private void requestPositionList(Integer areaType) {
        // Same flow as requestAreaList, but the position list fills tv_position, whose tag submit
        // reads as the position fid.
        if (mPresenter != null) {
            RequestBean request = new RequestBean(null);
            request.businessParams.setMenuCode(menuCode);
            request.businessParams.setCommunityCode(taskBean.getCommunityCode());
            request.businessParams.setAreaType(areaType);
            showLoading();
            mPresenter.getRequest(request, CheckService.requestCheckProblemPositionList, AttributeListBean.class, new BaseContract.SView<AttributeListBean>() {
                @Override
                public void success(AttributeListBean data) {
                    dialogManager.showOption(data.getList(), tv_position, "查验部位", "暂没发现列表！");
                }
            });
        }
    }

    /**
     * Builds the household-service request for one level of the house cascade, sending the codes
     * of every level above it from the tags; in this file it is called with floorList and
     * roomList, and the result fills the matching text view.
     */
    private void requestConditions(String action) {
        if (mPresenter != null) {
            // Fully qualified because the check package's RequestBean is imported under the same
            // simple name.
            cn.galdetix.amain.yicommunity.main.household.bean.RequestBean request = new cn.galdetix.amain.yicommunity.main.household.bean.RequestBean(null);
            request.businessParams.setMenuCode(menuCode);
            request.businessParams.setCommunityCode(taskBean.getCommunityCode());
            String url = null;
            TextView tv = null;
            switch (action) {
                case "buildingList":
                    url = HouseholdService.requestBuildingList;
                    tv = tv_building;
                    break;
                case "unitList":
                    url = HouseholdService.requestUnitList;
                    tv = tv_unit;
                    request.businessParams.setBuildingCode((String) tv_building.getTag());
                    break;
                case "floorList":
                    url = HouseholdService.requestFloorList;
                    tv = tv_floor;
                    request.businessParams.setBuildingCode((String) tv_building.getTag());
                    request.businessParams.setUnitCode((String) tv_unit.getTag());
                    break;
                case "roomList":
                    url = HouseholdService.requestRoomList;
                    tv = tv_room;
                    request.businessParams.setBuildingCode((String) tv_building.getTag());
                    request.businessParams.setUnitCode((String) tv_unit.getTag());
                    request.businessParams.setFloorCode((String) tv_floor.getTag());
                    break;
            }
            // Copied to a final local so the anonymous callback can use it.
            final TextView finalTv = tv;
            showLoading();
            mPresenter.getRequest(request, url, AttributeListBean.class, new BaseContract.SView<AttributeListBean>() {
                @Override
                public void success(AttributeListBean data) {
                    List<AttributeBean> list = data.getList();
                    dialogManager.showOptionByCode(list, finalTv, "", "暂没发现列表！");
                }
            });
        }
    }

    private void selectPhoto() {
        // Multi-image mode with a camera entry and GIFs allowed, capped at three picks.
        BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG);
        config.needCamera(R.drawable.ic_boxing_camera_white).needGif().withMaxCount(3).withMediaPlaceHolderRes(R.drawable.ic_boxing_default_image);
        // Request code 100 is the one onActivityResult checks for.
        Boxing.of(config).withIntent(_mActivity, BoxingActivity.class, selectedMedia).start(this, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker's result replaces the whole selection, since it was opened with the previous
        // picks preselected.
        if (resultCode == Activity.RESULT_OK && requestCode == 100 && selectedMedia.size() != MAX_IMG_COUNT) {
            // medias is a copy, so the placeholder can be appended for display without entering
            // selectedMedia.
            ArrayList<BaseMedia> medias = new ArrayList<>(Boxing.getResult(data));
            selectedMedia = Boxing.getResult(data);
            files = new ArrayList<>();
            for (int i = 0; i < medias.size(); i++) {
                files.add(new File(medias.get(i).getPath()));
            }
            // e.g. two picks give three grid items, the last being the placeholder; three picks
            // give three items and no placeholder.
            if (files.size() < MAX_IMG_COUNT) medias.add(addMedia);
            adapter.setNewData(medias);
        }
    }

    /**
     * Requires imgUrl; the current marks are passed so the editor starts from them, and its answer
     * returns through onFragmentResult under FRAGMENT_REQUEST_MARKLIST.
     */
    private void startMark() {
        if (TextUtils.isEmpty(imgUrl)) {
            ToastUtils.showToast(getContext(), "未找到此房屋户型图信息！");
        } else {
            ((SupportActivity) _mActivity).startForResult(AnnotationFragment.newInstance(imgUrl, markList), FRAGMENT_REQUEST_MARKLIST);
        }
    }

    private final static int FRAGMENT_REQUEST_MARKLIST = 300;

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Results with another code, a cancel or no data leave the marks unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == FRAGMENT_REQUEST_MARKLIST && data != null) {
            markList = data.getParcelableArrayList("markList");
            // The mark row shows the count in green when marks came back, otherwise the unmarked
            // text in red.
            setMarkStatus(markList != null && markList.size() > 0);
        }
    }

    private void setMarkStatus(boolean status) {
        if (status) {
            tv_mark.setText("已标记(" + markList.size() + ")");
            tv_mark.setTextColor(ContextCompat.getColor(getContext(), R.color.status_8dd73b));
        } else {
            tv_mark.setText("未标记");
            tv_mark.setTextColor(ContextCompat.getColor(getContext(), R.color.status_red));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 100 is handed to the camera library's permission handling together with a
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
        // Shows the current character count of the description against 150.
        tv_text_num.setText(s.length() + "/150");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The keyboard listener is attached to the activity's decor view, which outlives this
        // fragment's view, so it is destroyed and released here.
        if (softKeyBoardUtils != null) {
            softKeyBoardUtils.destroy();
            softKeyBoardUtils = null;
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true consumes the back press; the fragment pops only after the user confirms
        // that the entered data will be lost.
        TipsDialogManager.show(CheckProblemAddFragment.this, "如果退出，当前填写信息将会丢失，是否退出？", dialog -> {
            pop();
        });
        return true;
    }
}
