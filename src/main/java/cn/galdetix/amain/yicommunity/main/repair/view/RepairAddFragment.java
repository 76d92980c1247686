/*
 * Builds and submits a new repair record. The form collects a community and an area, then either a
 * building/unit/floor/room chain or a typed address, a multi-level repair category, contact
 * details, a description and up to three photos, and sends them all in one multipart request.
 * onCreateView binds the views, and onViewCreated then runs toolbar setup, defaults and listeners
 * in that order. The category chain lives in familyTypeList (one row per level, shown by
 * typeAdapter) and temporaryLists (the option list fetched for the level at the same index);
 * requestTypeList and showSelectType call each other to extend or trim it. Photos are kept in
 * selectedMedia and files, which are replaced together in onActivityResult; a successful submit
 * posts EventRecordAdd on EventBus and pops the fragment.
 */
package cn.galdetix.amain.yicommunity.main.repair.view;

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
import cn.galdetix.amain.yicommunity.main.household.model.HouseholdService;
import cn.galdetix.amain.yicommunity.main.repair.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.repair.model.RepairService;
import cn.galdetix.amain.yicommunity.main.report.view.Constant;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.cjt2325.cameralibrary.CameraActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 报修新增
 */

public class RepairAddFragment extends BaseFragment<BasePresenter> implements TextWatcher {
    public static final String TAG = RepairAddFragment.class.getSimpleName();
    /**
     * Upper bound passed to the photo picker; it also decides whether the trailing add tile is
     * shown, so with three photos selected the grid has no add tile.
     */
    private static final int MAX_IMG_COUNT = 3;
    private RecyclerView recyclerView;
    /**
     * One File per picked photo, in picker order, uploaded as "attach" parts on submit; submit
     * refuses an empty list. It is replaced wholesale in onActivityResult and shrunk by the delete
     * handler.
     */
    private List<File> files;
    /**
     * Placeholder item kept as the last adapter entry while fewer than MAX_IMG_COUNT photos are
     * chosen; initData gives it a drawable resource path, and tapping it opens the picker.
     */
    private BaseMedia addMedia = new BaseMedia() {
        @Override
        public TYPE getType() {
            return TYPE.IMAGE;
        }
    };
    /**
     * Last picker result, handed back to Boxing so the picker reopens with the current selection;
     * its indexes are kept aligned with files.
     */
    private ArrayList<BaseMedia> selectedMedia = new ArrayList<>();
    private RepairAddRVAdapter adapter;
    private EditText et_describe;
    private TextView tv_text_num;
    private EditText et_title;
    private LinearLayout ll_community;
    private LinearLayout ll_area;
    private TextView tv_community;
    private TextView tv_area;
    private LinearLayout ll_building;
    private TextView tv_building;
    private LinearLayout ll_unit;
    private TextView tv_unit;
    private LinearLayout ll_floor;
    private TextView tv_floor;
    private LinearLayout ll_room;
    private TextView tv_room;
    private RepairAddTypeRVAdapter typeAdapter;
    private LinearLayout ll_address;
    private LinearLayout ll_contact;
    private LinearLayout ll_phone;
    private EditText et_address;
    private EditText et_contact;
    private EditText et_phone;
    private DialogManager dialogManager = new DialogManager();
    private SoftKeyBoardUtils softKeyBoardUtils;
    private ScrollView sv;
    private Button bt_submit;
    private LinearLayout ll_public_address;
    private LinearLayout ll_indoor_address;
    /**
     * Sent with every request; set directly by newInstance and restored from the arguments Bundle
     * in onCreate.
     */
    public String menuCode;
    private RecyclerView rv_type;
    /**
     * Chosen category chain, one AttributeBean per level; index 0 starts as an entry with code
     * "top" and no fid, and the deepest non-empty fid becomes the submitted repair type.
     */
    List<AttributeBean> familyTypeList = new ArrayList<>();
    /**
     * temporaryLists.get(i) is the option list shown for level i of familyTypeList, cached so
     * deeper rows reopen without a new request.
     */
    private List<List<AttributeBean>> temporaryLists = new ArrayList<>();
    private TextView toolbarTitle;
    private Toolbar toolbar;

    /**
     * Stores menuCode in both the field and the arguments Bundle, so a fragment recreated by the
     * system still gets it back in onCreate.
     */
    public static RepairAddFragment newInstance(String menuCode) {
        RepairAddFragment fragment = new RepairAddFragment();
        fragment.menuCode = menuCode;
        Bundle args = new Bundle();
        args.putString("menuCode", menuCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, for example when built without newInstance, menuCode keeps whatever
        // the field already holds.
        if (args != null) {
            menuCode = args.getString("menuCode");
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
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_repair_add, container, false);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        toolbar = view.findViewById(R.id.toolbar);

        bt_submit = view.findViewById(R.id.bt_submit);
        sv = view.findViewById(R.id.sv);
        et_describe = view.findViewById(R.id.et_describe);
        tv_text_num = view.findViewById(R.id.tv_text_num);
        recyclerView = view.findViewById(R.id.recyclerView);
        et_title = view.findViewById(R.id.et_title);
        ll_public_address = view.findViewById(R.id.ll_public_address);
        ll_indoor_address = view.findViewById(R.id.ll_indoor_address);
        ll_community = view.findViewById(R.id.ll_community);
        ll_area = view.findViewById(R.id.ll_area);
        ll_building = view.findViewById(R.id.ll_building);
        ll_unit = view.findViewById(R.id.ll_unit);
        ll_floor = view.findViewById(R.id.ll_floor);
        ll_room = view.findViewById(R.id.ll_room);
        tv_community = view.findViewById(R.id.tv_community);
        tv_area = view.findViewById(R.id.tv_area);
        tv_building = view.findViewById(R.id.tv_building);
        tv_unit = view.findViewById(R.id.tv_unit);
        tv_floor = view.findViewById(R.id.tv_floor);
        tv_room = view.findViewById(R.id.tv_room);
        rv_type = view.findViewById(R.id.rv_type);
        ll_address = view.findViewById(R.id.ll_address);
        ll_contact = view.findViewById(R.id.ll_contact);
        ll_phone = view.findViewById(R.id.ll_phone);
        et_address = view.findViewById(R.id.et_address);
        et_contact = view.findViewById(R.id.et_contact);
        et_phone = view.findViewById(R.id.et_phone);
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initListener attaches listeners to adapter and typeAdapter, which
        // initData creates.
        initToolbar();
        initData();
        initListener();
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "fragment");
        toolbarTitle.setText("新增报修记录");
    }

    private void initData() {
        //设置社区默认值。
        ViewInfo.setFid(tv_community, UserHelper.getCommunityName(), UserHelper.getCommunityCode());
        //设置社区分区默认值。
        ViewInfo.setFid(tv_area, Constant.areaType.get(1).getName(), Constant.areaType.get(1).getFid());
        // The public-address block is shown at start; the area picker switches between it and the
        // indoor block later.
        ll_public_address.setVisibility(View.VISIBLE);
        ll_indoor_address.setVisibility(View.GONE);
        //设置联系人和联系电话默认值。
        et_contact.setText(UserHelper.getName());
        et_phone.setText(UserHelper.getMobileNo());

        files = new ArrayList<>();
        //图片添加的Rv
        recyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        List<BaseMedia> datas = new ArrayList<>();
        // An android.resource URI lets the adapter load the add icon through the same path field
        // as any real photo.
        addMedia.setPath("android.resource://" + _mActivity.getPackageName() + "/" + R.drawable.ic_photo_normal);
        datas.add(addMedia);
        adapter = new RepairAddRVAdapter(datas);
        recyclerView.setAdapter(adapter);

        //Type分类的Rv
        rv_type.setLayoutManager(new GridLayoutManager(_mActivity, 1) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        typeAdapter = new RepairAddTypeRVAdapter(familyTypeList);
        rv_type.setAdapter(typeAdapter);
        // Must run after typeAdapter exists, because it pushes the reset list into it.
        initFamilyTypeList();
    }

    /**
     * Resets the category chain to one unset "top" row. It runs at startup and whenever the
     * community or area changes, because category options depend on both; temporaryLists is not
     * cleared, since requestTypeList overwrites entries by index.
     */
    private void initFamilyTypeList() {
        familyTypeList.clear();
        AttributeBean e = new AttributeBean();
        e.setCode("top");
        familyTypeList.add(e);
        typeAdapter.setNewData(familyTypeList);
    }

    private void initListener() {

        // The fragment is its own watcher; only afterTextChanged does work, updating the character
        // counter.
        et_describe.addTextChangedListener(this);

        //获取获取屏幕分辩率,以便于判断软件盘是否弹出
        DisplayMetrics dm = new DisplayMetrics();
        _mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        //注册软键盘工具类
        softKeyBoardUtils = SoftKeyBoardUtils.setListener(_mActivity.getWindow().getDecorView(), dm.heightPixels, new SoftKeyBoardUtils.OnSoftKeyBoardChangeListener() {

            @Override
            public void keyBoardShow(View coveredView, final int coveredHeight) {
                // The 100 ms delay lets the keyboard layout settle before sv scrolls down by the
                // covered height, for example from scrollY 200 by 300 to 500.
                getView().postDelayed(() -> {
                    if (sv != null) {
                        sv.scrollTo(0, sv.getScrollY() + coveredHeight);
                    }
                }, 100);
            }

            @Override
            public void keyBoardHide() {

            }
        }).setScrollVisibilityAndEtScroll(et_describe, et_describe).setScrollVisibility(et_address, ll_address).setScrollVisibility(et_contact, ll_contact).setScrollVisibility(et_phone, ll_phone);

        //获取社区参数
        ll_community.setOnClickListener(v -> {//管辖社区
            KeyBoardUtils.hideKeybord(getView(), BaseApp.mContext);
            // A one-element array lets the lambda both read and update the community code captured
            // before the dialog opened.
            final String[] communityCode = {(String) tv_community.getTag()};
            dialogManager.showOption(UserHelper.getCommunityCodesToAttributes(), tv_community, "管辖社区", "暂没发现管辖社区列表，请在后台配置！", true, (options1, options2, options3, v1) -> {
                //社区变化时清空已选的房屋信息
                if (!TextUtils.equals(communityCode[0], (String) tv_community.getTag())) {
                    // Runs only when the community really changed: it clears the address, the
                    // building/unit/floor/room text and tags, and resets the category chain, since
                    // all of them belong to the old community.
                    et_address.setText("");
                    tv_building.setText("");
                    tv_building.setTag(null);
                    tv_unit.setText("");
                    tv_unit.setTag(null);
                    tv_floor.setText("");
                    tv_floor.setTag(null);
                    tv_room.setText("");
                    tv_room.setTag(null);
                    initFamilyTypeList();
                    communityCode[0] = (String) tv_community.getTag();
                }
            });
        });

        ll_area.setOnClickListener(v -> {//社区分区
            KeyBoardUtils.hideKeybord(getView(), BaseApp.mContext);
            // Holds the area before the dialog opens; a real change resets the category chain, and
            // re-picking the same area keeps it.
            final Integer[] area = {ViewInfo.getString2Integer(tv_area)};
            dialogManager.showOption(Constant.areaType, tv_area, "报修分区", "暂没发现列表！", false, (options1, options2, options3, v1) -> {
                if (!area[0].equals(ViewInfo.getString2Integer(tv_area))) {
                    area[0] = ViewInfo.getString2Integer(tv_area);
                    initFamilyTypeList();
                }
                // Area value 1 shows the indoor building/room block; any other value shows the
                // public block.
                if (area[0] == 1) {
                    ll_public_address.setVisibility(View.GONE);
                    ll_indoor_address.setVisibility(View.VISIBLE);
                } else {
                    ll_public_address.setVisibility(View.VISIBLE);
                    ll_indoor_address.setVisibility(View.GONE);
                }
            });
        });

        ll_building.setOnClickListener(v -> {//楼栋
            // A building list needs a community code. Picking a new building clears unit, floor
            // and room text and tags, because those codes belong to the previous building.
            if (tv_community.getTag() == null) {
                ToastUtils.showToast(getContext(), "请先选择社区");
            } else {
                tv_unit.setText("");
                tv_floor.setText("");
                tv_room.setText("");

                tv_unit.setTag(null);
                tv_floor.setTag(null);
                tv_room.setTag(null);

                requestConditions("buildingList");
            }
        });


        ll_unit.setOnClickListener(v -> {//单元
            // Units need a building; floor and room are cleared because they depend on the unit.
            if (tv_building.getTag() == null) {
                ToastUtils.showToast(getContext(), "请先选择楼栋");
            } else {
                tv_floor.setText("");
                tv_room.setText("");

                tv_floor.setTag(null);
                tv_room.setTag(null);

                requestConditions("unitList");
            }
        });
        ll_floor.setOnClickListener(v -> {//楼层
            // Floors need both building and unit; only the room is cleared.
            if (tv_building.getTag() == null) {
                ToastUtils.showToast(getContext(), "请先选择楼栋");
            } else if (tv_unit.getTag() == null) {
                ToastUtils.showToast(getContext(), "请先选择单元");
            } else {
                tv_room.setText("");
                tv_room.setTag(null);

                requestConditions("floorList");
            }
        });
        ll_room.setOnClickListener(v -> {//房间
            // Rooms need the full building, unit and floor chain.
            if (tv_building.getTag() == null) {
                ToastUtils.showToast(getContext(), "请先选择楼栋");
            } else if (tv_unit.getTag() == null) {
                ToastUtils.showToast(getContext(), "请先选择单元");
            } else if (tv_floor.getTag() == null) {
                ToastUtils.showToast(getContext(), "请先选择楼层");
            } else {
                requestConditions("roomList");
            }
        });

        bt_submit.setOnClickListener(v -> {
            // Checks run in form order, and the first failure shows one warning snackbar and
            // returns, so the user sees one message at a time.
            String title = et_title.getText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                DialogHelper.warningSnackbar(getView(), "请输入标题");
                return;
            }

            String community = (String) tv_community.getTag();
            if (TextUtils.isEmpty(community)) {
                DialogHelper.warningSnackbar(getView(), "请选择社区");
                return;
            }

            Integer areaType = ViewInfo.getString2Integer(tv_area);
            if (areaType == null) {
                DialogHelper.warningSnackbar(getView(), "请选择报修分区");
                return;
            }

            // Any area other than 2 requires a chosen room; area 2 requires a typed address
            // instead. For example, area 1 with an empty room text stops here.
            if (areaType != 2) {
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

            // Walks the chain from the last row back and stops at the first non-empty fid. For
            // example, rows with fids "a1", "b7" and "" yield "b7", so a trailing blank level does
            // not block submit.
            String type = "";
            for (int i = familyTypeList.size() - 1; i >= 0; i--) {
                type = familyTypeList.get(i).getFid();
                if (!TextUtils.isEmpty(type)) {
                    break;
                }
            }
            if (TextUtils.isEmpty(type)) {
                DialogHelper.warningSnackbar(getView(), "请选择报修分类");
                return;
            }

            String contact = et_contact.getText().toString().trim();
            if (TextUtils.isEmpty(contact)) {
                DialogHelper.warningSnackbar(getView(), "请输入联系人");
                return;
            }

            String phone = et_phone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                // Only emptiness is tested here.
                DialogHelper.warningSnackbar(getView(), "请输入11位手机号");
                return;
            }

            String describe = et_describe.getText().toString().trim();
            if (TextUtils.isEmpty(describe)) {
                DialogHelper.warningSnackbar(getView(), "描述不能为空");
                return;
            }

            if (files.size() == 0) {
                DialogHelper.warningSnackbar(getView(), "图片不能为空");
                return;
            }

            // type is reassigned in the loop, so an effectively final copy is needed for the
            // lambda.
            String finalType = type;
            // The request is built only after the user confirms in the dialog.
            TipsDialogManager.show(this, "确定要提交吗？", dialog -> {
                showLoading("提交中…");
                if (mPresenter != null) {
                    RequestBean request = new RequestBean(null);
                    request.businessParams.setMenuCode(menuCode);
                    request.businessParams.setMemberType(2);
                    request.businessParams.setMemberFid(UserHelper.getAccountFid());
                    request.businessParams.setTitle(title);
                    request.businessParams.setCommunityCode(community);
                    request.businessParams.setAreaType(areaType);
                    // Sends either the building/unit/floor/room tags or the typed address, never
                    // both, matching the area rule used in validation.
                    if (areaType != 2) {
                        request.businessParams.setBuildingFid((String) tv_building.getTag());
                        request.businessParams.setBuildingUnitFid((String) tv_unit.getTag());
                        request.businessParams.setFloorFid((String) tv_floor.getTag());
                        request.businessParams.setRoomFid((String) tv_room.getTag());
                    } else {
                        request.businessParams.setAddressDetail(et_address.getText().toString());
                    }
                    request.businessParams.setRepairTypeFid(finalType);
                    request.businessParams.setContact(contact);
                    request.businessParams.setContactTelephone(phone);
                    request.businessParams.setDes(describe);

                    showLoading();
                    // Photos go up under the part name "attach"; on success other screens are told
                    // through EventRecordAdd to refresh their record list, and this fragment
                    // closes.
                    mPresenter.postRequest(request, RepairService.requestRepairAdd, files, "attach", data -> {
                        //通知记录页面刷新记录列表
                        EventBus.getDefault().post(new EventRecordAdd());
                        pop();
                    });
                }
            });

        });

        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_pic) {
                // The last item opens the picker only while it is the add tile, that is, while
                // fewer than MAX_IMG_COUNT photos are chosen; with three photos the last item is a
                // real photo and opens the preview.
                if (position == adapter.getData().size() - 1 && selectedMedia.size() != MAX_IMG_COUNT) {
                    selectPhoto();
                } else {
                    // The preview gets absolute paths of all chosen files plus the tapped
                    // position.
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
                // Removes the same index from files, selectedMedia and the adapter so all three
                // stay aligned. A count of 2 afterwards means it was 3 with no add tile, so one is
                // appended again: three photos, delete one, giving two photos plus the add tile.
                TipsDialogManager.show(this, "确定删除吗？", dialog -> {
                    files.remove(position);
                    selectedMedia.remove(position);
                    adapter.remove(position);
                    if (selectedMedia.size() == 2) {
                        adapter.addData(addMedia);
                    }
                });


            }
        });

        typeAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            AttributeBean bean = (AttributeBean) adapter.getData().get(position);
            // Row 0 fetches top-level options (null parent fid) on every tap; deeper rows reuse
            // the list cached at their index in temporaryLists.
            if (position == 0) {
                requestTypeList(position, null, bean);
            } else {
                showSelectType(temporaryLists.get(position), position, bean);
            }
        });
    }

    /**
     * Fetches the child categories of fid for level position. Level 0 shows the picker straight
     * from the response. For deeper levels, reached from showSelectType after a pick, a non-empty
     * result is cached and a blank row is appended for the new level; an empty result adds no row,
     * so the picked category is the deepest one.
     */
    private void requestTypeList(int position, String fid, AttributeBean parentType) {
        String community = (String) tv_community.getTag();
        if (TextUtils.isEmpty(community)) {
            DialogHelper.warningSnackbar(getView(), "请选择社区");
            return;
        }
        // Community and area must be set first, because the category tree is requested for that
        // pair.
        Integer areaType = ViewInfo.getString2Integer(tv_area);
        if (areaType == null) {
            DialogHelper.warningSnackbar(getView(), "请选择报修分区");
            return;
        }

        if (mPresenter != null) {
            RequestBean request = new RequestBean(null);
            request.businessParams.setMenuCode(menuCode);
            request.businessParams.setMemberType(2);
            request.businessParams.setCommunityCode((String) tv_community.getTag());
            request.businessParams.setAreaType(ViewInfo.getString2Integer(tv_area));
            request.businessParams.setParentFid(fid);

            showLoading();
            mPresenter.getRequest(request, RepairService.requestRepairTypeList, AttributeListBean.class, (BaseContract.SView<AttributeListBean>) data -> {
                List<AttributeBean> temporaryList;
                // A null response is treated as an empty list, so no row or cache entry is added.
                if (data == null) {
                    temporaryList = new ArrayList<>();
                } else {
                    temporaryList = data.getList();
                }

                if (position == 0) {
                    showSelectType(temporaryList, position, parentType);
                }

                if (temporaryList.size() > 0) {
                    // Replaces the cached list at this level, or appends it when the level is new.
                    // With two cached lists, position 2 appends and position 1 replaces.
                    if (temporaryLists.size() > position) {
                        temporaryLists.remove(position);
                        temporaryLists.add(position, temporaryList);
                    } else {
                        temporaryLists.add(temporaryList);
                    }

                    if (position > 0) {
                        // Drops every row at index position or above, then adds one blank row. For
                        // example, four rows at position 2 keep rows 0 and 1 and become three.
                        for (int i = familyTypeList.size() - 1; i >= position; i--) {
                            familyTypeList.remove(i);
                        }
                        familyTypeList.add(new AttributeBean("", ""));
                    }
                    typeAdapter.setNewData(familyTypeList);
                }
            });
        }
    }

    /**
     * The option dialog writes into a throwaway TextView, because the choice is stored in
     * parentType rather than in a visible field.
     */
    private void showSelectType(List<AttributeBean> list, int position, AttributeBean parentType) {
        dialogManager.showOption(list, new TextView(getContext()), "报修分类", "没有该分类！", false, (options1, options2, options3, v) -> {

            String oldFid = parentType.getFid();
            String newFid = list.get(options1).getFid();
            // Re-picking the same fid does nothing. A new fid starts the fetch for the next level,
            // trims rows after this one, and renames parentType in place; the fetch finishes later
            // and adjusts the rows again in its callback.
            if (!TextUtils.equals(oldFid, newFid)) {
                requestTypeList(position + 1, list.get(options1).getFid(), null);

                for (int i = familyTypeList.size() - 1; i > position; i--) {
                    familyTypeList.remove(i);
                }

                parentType.setName(list.get(options1).getName());
                parentType.setFid(list.get(options1).getFid());

                typeAdapter.setNewData(familyTypeList);
            }
        });
    }


    /**
     * Maps action to an endpoint and target TextView, adds the parent codes each level needs (none
     * for buildings; building, unit and floor for rooms), and shows the response as a picker bound
     * by code to that TextView. An action not listed leaves url and tv null.
     */
    private void requestConditions(String action) {
        if (mPresenter != null) {
            KeyBoardUtils.hideKeybord(getView(), BaseApp.mContext);
            // This is the household module's RequestBean, distinct from the repair RequestBean
            // used elsewhere in this class.
            cn.galdetix.amain.yicommunity.main.household.bean.RequestBean request = new cn.galdetix.amain.yicommunity.main.household.bean.RequestBean(null);
            request.businessParams.setMenuCode(menuCode);
            request.businessParams.setCommunityCode((String) tv_community.getTag());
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
            final TextView finalTv = tv;
            showLoading();
            mPresenter.getRequest(request, url, AttributeListBean.class, (BaseContract.SView<AttributeListBean>) data -> {
                List<AttributeBean> list = data.getList();
                dialogManager.showOptionByCode(list, finalTv, "", "暂没发现列表！");
            });
        }
    }

    private void selectPhoto() {
        // Multi-image picker with a camera entry and GIF support, capped at MAX_IMG_COUNT; passing
        // selectedMedia preselects earlier picks, and request code 100 is matched in
        // onActivityResult.
        BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG);
        config.needCamera(R.drawable.ic_boxing_camera_white)
                .needGif()
                .withMaxCount(MAX_IMG_COUNT)
                .withMediaPlaceHolderRes(R.drawable.ic_boxing_default_image);
        Boxing.of(config).withIntent(_mActivity, BoxingActivity.class, selectedMedia).start(this, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Accepts only an OK result for request 100 while the selection is not already full. The
        // new result replaces both lists, and the add tile is appended while under the cap: two
        // picks give three grid items.
        if (resultCode == Activity.RESULT_OK && requestCode == 100 && selectedMedia.size() != MAX_IMG_COUNT) {
            // A separate copy, so appending addMedia to the adapter data does not also add it to
            // selectedMedia.
            ArrayList<BaseMedia> medias = new ArrayList<>(Boxing.getResult(data));
            selectedMedia = Boxing.getResult(data);
            files = new ArrayList<>();
            for (int i = 0; i < medias.size(); i++) {
                files.add(new File(medias.get(i).getPath()));
            }
            if (files.size() < MAX_IMG_COUNT) medias.add(addMedia);
            adapter.setNewData(medias);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Permission results for request 100 go to the camera library's handler with a
        // capture-only intent.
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
        // Shows the current length against 150; 12 characters display "12/150".
        tv_text_num.setText(s.length() + "/150");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the keyboard listener registered in initListener so it does not outlive the
        // view; nulling it makes a repeat call do nothing.
        if (softKeyBoardUtils != null) {
            softKeyBoardUtils.destroy();
            softKeyBoardUtils = null;
        }
    }


    @Override
    public boolean onBackPressedSupport() {
        // Back is always consumed by returning true, and the fragment pops only after the user
        // confirms losing the entered data.
        TipsDialogManager.show(this, "如果退出，当前填写信息将会丢失，是否退出？", dialog -> {
            pop();
        });
        return true;
    }
}
