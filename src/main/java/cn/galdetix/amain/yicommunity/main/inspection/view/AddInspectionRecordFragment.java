/*
 * Shows a form that either creates an inspection task or edits an existing one, depending on
 * whether the action string passed to newInstance is "add" or "update". Each selector TextView
 * shows the chosen text, and the submit branch of onClick reads its code or fid back from the
 * view's tag: a String for single choices and a List<String> for buildings, units and check
 * persons. Pickers open either through the presenter or as a MultipleSelectionFragment whose
 * result comes back in onFragmentResult. Changing the company or community runs
 * onCustomOptionsShowResult, which clears the choices that depend on it. After a confirmation
 * dialog the form goes out as one add-or-update request, and success opens
 * UndertakeInspectionFragment.
 */
package cn.galdetix.amain.yicommunity.main.inspection.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galdetix.abase.common.AttributeBean;
import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.common.ErrorInfo;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.utils.KeyBoardUtils;
import cn.galdetix.abase.utils.SoftKeyBoardUtils;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.amain.yicommunity.common.DialogManager;
import cn.galdetix.amain.yicommunity.common.TipsDialogManager;
import cn.galdetix.amain.yicommunity.common.ViewInfo;
import cn.galdetix.amain.yicommunity.main.household.model.HouseholdService;
import cn.galdetix.amain.yicommunity.main.inspection.InspectionContract;
import cn.galdetix.amain.yicommunity.main.inspection.InspectionPresenter;
import cn.galdetix.amain.yicommunity.main.inspection.OnRequestResultListener;
import cn.galdetix.amain.yicommunity.main.inspection.bean.HouseholdReqBean;
import cn.galdetix.amain.yicommunity.main.inspection.bean.TaskAddOrUpdateReqBean;
import cn.galdetix.amain.yicommunity.main.inspection.bean.TaskAddOrUpdateRespBean;
import cn.galdetix.amain.yicommunity.main.inspection.bean.TaskInfoRespBean;
import cn.galdetix.amain.yicommunity.main.staffs.view.MultipleSelectionFragment;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * <pre>
 *     desc  : 添加任务详情页
 * </pre>
 */
public class AddInspectionRecordFragment extends InspectionBaseFragment implements View.OnClickListener {
    /**
     * Used as the log tag when the save request reports an error.
     */
    public static final String TAG = AddInspectionRecordFragment.class.getSimpleName();
    private ScrollView sv;
    private View v_space_bottom;
    private TextView tv_company, tvCommunity;//公司,小区.
    private EditText etTask_name, etTask_number, etContent;//任务名称,任务编号,介绍内容.
    private TextView tvResponsibility, tvType, tvBuild, tvUnit, tvMain_person, tvCheck_persons, tvStart_time, tvEnd_time;//分管机构,检查类型,楼栋,单元,负责人,查验人员,开始时间,结束时间.
    private SoftKeyBoardUtils softKeyBoardUtils;
    /**
     * Passed on to the building and unit pickers, the save request and the list screen opened
     * after saving.
     */
    private String menuCode;
    /**
     * Either "update" or "add". "update" fills the form from taskBean and locks company, community
     * and people. "add" starts with a blank bean and a null fid. The value is also sent as the
     * request's action.
     */
    private String action;
    /**
     * The task being edited. In add mode initData replaces it with an empty bean, so later reads
     * never see null.
     */
    private TaskInfoRespBean.TaskBean taskBean;

    private String fid;//修改任务使用的fid.
    private String taskName;//任务名称
    private String taskNumber;//任务编号
    private String startTime;//开始时间
    private String endTime;//结束时间
    private String content;//内容
    private List<AttributeBean> buildList;//选中的楼栋集合
    private List<AttributeBean> unitList;//选中的单元集合
    private List<AttributeBean> personList;//选中的查验人集合

    /**
     * Sets the fields directly for immediate use and also copies them into the arguments, with
     * taskBean as Gson JSON. This lets onCreate rebuild them after the system recreates the
     * fragment with the no-argument constructor.
     */
    public static AddInspectionRecordFragment newInstance(String action, String menuCode, TaskInfoRespBean.TaskBean taskBean) {
        AddInspectionRecordFragment addWorkOrderInfoFragment = new AddInspectionRecordFragment();
        addWorkOrderInfoFragment.menuCode = menuCode;
        addWorkOrderInfoFragment.action = action;
        addWorkOrderInfoFragment.taskBean = taskBean;
        Bundle args = new Bundle();
        args.putString("action", addWorkOrderInfoFragment.action);
        args.putString("menuCode", addWorkOrderInfoFragment.menuCode);
        args.putString("taskBean", new Gson().toJson(taskBean));
        addWorkOrderInfoFragment.setArguments(args);
        return addWorkOrderInfoFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rebuilt by the system (no-argument constructor): the values come back from the arguments
        Bundle args = getArguments();
        // A fresh instance from newInstance already has its fields set, so the arguments are
        // parsed only when state is being restored.
        if (savedInstanceState != null && args != null) {
            action = args.getString("action");
            menuCode = args.getString("menuCode");
            taskBean = new Gson().fromJson(args.getString("taskBean"), TaskInfoRespBean.TaskBean.class);
        }
    }

    @NonNull
    @Override
    protected InspectionContract.Presenter createPresenter() {
        return new InspectionPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must bind the views before initData writes task values into them. Otherwise the
        // text and tag calls would hit null fields.
        View view = inflater.inflate(R.layout.fragment_add_inspection_record, container, false);
        initToolbar(view);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The keyboard listener hangs on the activity's decor view, which outlives this fragment's
        // view. Destroying it here stops keyboard callbacks from reaching a view that is gone.
        softKeyBoardUtils.destroy();
        softKeyBoardUtils = null;
    }

    private void initToolbar(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        TextView toolbarTitle = view.findViewById(R.id.toolbar_title);
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "fragment");
        toolbarTitle.setText("详情");
    }

    private void initView(View view) {
        sv = view.findViewById(R.id.sv);
        v_space_bottom = view.findViewById(R.id.v_space_bottom);
        View llCompany = view.findViewById(R.id.ll_company);
        tv_company = view.findViewById(R.id.tv_company);
        View llCommunity = view.findViewById(R.id.ll_community);
        tvCommunity = view.findViewById(R.id.tv_community);

        View llTask_name = view.findViewById(R.id.ll_task_name);
        etTask_name = view.findViewById(R.id.et_task_name);
        View llTask_number = view.findViewById(R.id.ll_task_number);
        etTask_number = view.findViewById(R.id.et_task_number);
        View llResponsibility = view.findViewById(R.id.ll_responsibility);
        tvResponsibility = view.findViewById(R.id.tv_responsibility);
        View llType = view.findViewById(R.id.ll_type);
        tvType = view.findViewById(R.id.tv_type);
        View llBuild = view.findViewById(R.id.ll_build);
        tvBuild = view.findViewById(R.id.tv_build);
        View llUnit = view.findViewById(R.id.ll_unit);
        tvUnit = view.findViewById(R.id.tv_unit);
        View llMain_person = view.findViewById(R.id.ll_main_person);
        tvMain_person = view.findViewById(R.id.tv_main_person);
        View llCheck_persons = view.findViewById(R.id.ll_check_persons);
        tvCheck_persons = view.findViewById(R.id.tv_check_persons);
        View llStart_time = view.findViewById(R.id.ll_start_time);
        tvStart_time = view.findViewById(R.id.tv_start_time);
        View llEnd_time = view.findViewById(R.id.ll_end_time);
        tvEnd_time = view.findViewById(R.id.tv_end_time);
        View llContent = view.findViewById(R.id.ll_content);
        etContent = view.findViewById(R.id.et_content);
        View btSubmit = view.findViewById(R.id.bt_submit);

        llCompany.setOnClickListener(this);
        llCommunity.setOnClickListener(this);
        llTask_name.setOnClickListener(this);
        llTask_number.setOnClickListener(this);
        llResponsibility.setOnClickListener(this);
        llType.setOnClickListener(this);
        llBuild.setOnClickListener(this);
        llUnit.setOnClickListener(this);
        llStart_time.setOnClickListener(this);
        llEnd_time.setOnClickListener(this);
        llContent.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
        llCheck_persons.setOnClickListener(this);
        llMain_person.setOnClickListener(this);

        // The screen height in pixels is handed to SoftKeyBoardUtils together with the decor view
        // it watches.
        DisplayMetrics dm = new DisplayMetrics();
        _mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The three setScrollVisibility calls register the editable fields (task name, number,
        // content), each with its enclosing row, with the keyboard helper.
        softKeyBoardUtils = SoftKeyBoardUtils.setListener(_mActivity.getWindow().getDecorView(), dm.heightPixels, new SoftKeyBoardUtils.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(View coveredView, int coveredHeight) {
                // The null checks guard against callbacks arriving after the views are gone.
                if (v_space_bottom != null) {
                    v_space_bottom.setVisibility(View.VISIBLE);
                }
                // The spacer is shown first, and the scroll waits 100 ms so the new layout exists
                // before moving. Example: with scrollY 200 and a covered height of 300, the view
                // scrolls to 500.
                getView().postDelayed(() -> {
                    if (sv != null) {
                        sv.scrollTo(0, sv.getScrollY() + coveredHeight);
                    }
                }, 100);
            }

            @Override
            public void keyBoardHide() {
                if (v_space_bottom != null) {
                    v_space_bottom.setVisibility(View.GONE);
                }
            }
        }).setScrollVisibility(etTask_name, llTask_name).setScrollVisibility(etTask_number, llTask_number).setScrollVisibility(etContent, llContent);
    }

    private void initData() {
        // Update mode copies every task value into the form. Add mode only resets fid and
        // taskBean.
        if (TextUtils.equals(action, "update")) {
            ViewInfo.setFid(tv_company, taskBean.getCompanyName(), taskBean.getCompanyCode());
            ViewInfo.setFid(tvCommunity, taskBean.getCommunityName(), taskBean.getCommunityCode());
            // A null check type gives empty text and an empty code. 0 shows "户内" with code "0",
            // and any other value shows "公区" with that number as the code. Example: 1 gives "公区"
            // with code "1".
            ViewInfo.setFid(tvType, taskBean.getCheckType() == null ? "" : (taskBean.getCheckType() == 0 ? "户内" : "公区"),
                    taskBean.getCheckType() == null ? "" : taskBean.getCheckType() + "");
            ViewInfo.setFid(tvResponsibility, taskBean.getResponsibilityName(), taskBean.getResponsibilityFid());
            ViewInfo.setFid(tvMain_person, taskBean.getMainPerson(), taskBean.getMainPersonFid());

            // buildList takes the task's own building list, so later building picks and the unit
            // pruning in onFragmentResult start from it.
            ViewInfo.setCodes(tvBuild, buildList = taskBean.getBuildings());

            // Each unit is labelled with its building's name when the unit code contains the
            // building code followed by "-". The first building that matches wins.
            unitList = new ArrayList<>();
            if (taskBean.getUnits() != null) {
                for (TaskInfoRespBean.TaskBean.UnitBean unit : taskBean.getUnits()) {
                    AttributeBean attributeBean = new AttributeBean(unit.getName(), unit.getFid());
                    attributeBean.setCode(unit.getCode());
                    if (buildList != null) {
                        for (AttributeBean building : buildList) {
                            // Example: building code "B1" named "1栋" and unit code "B1-U2" named
                            // "2单元" give the label "1栋-2单元". A unit matching no building keeps its
                            // plain name.
                            if (unit.getCode().contains(building.getCode() + "-")) {
                                attributeBean.setName(building.getName() + "-" + attributeBean.getName());
                                break;
                            }
                        }
                    }
                    unitList.add(attributeBean);
                }
            }

            ViewInfo.setCodes(tvUnit, unitList);

            // Names and fids are two comma-separated strings matched by position.
            String[] checkPersonsFid = null;
            if (!TextUtils.isEmpty(taskBean.getCheckPersonsFid())) {
                checkPersonsFid = taskBean.getCheckPersonsFid().split(",");
            }
            if (!TextUtils.isEmpty(taskBean.getCheckPersons())) {
                String[] checkPersons = taskBean.getCheckPersons().split(",");
                personList = new ArrayList<>();
                for (int i = 0; i < checkPersons.length; i++) {
                    // Example: names "A,B" with fids "f1" give A/f1 and B with an empty fid. When
                    // there are no fids at all, every fid is empty.
                    AttributeBean attributeBean = new AttributeBean(checkPersons[i], checkPersonsFid == null || i >= checkPersonsFid.length ? "" : checkPersonsFid[i]);
                    personList.add(attributeBean);
                }
            }
            // personList stays null when the task has no check persons. That leaves the view
            // empty, and submit then stops on the check-person check.
            ViewInfo.setFids(tvCheck_persons, personList);

            etTask_name.setText(taskBean.getTaskName());
            etTask_number.setText(taskBean.getTaskNumber());
            tvStart_time.setText(taskBean.getStartTime());
            tvEnd_time.setText(taskBean.getEndTime());
            etContent.setText(taskBean.getContent());

            // The stored values become the fallbacks that submit uses, above all startTime and
            // endTime when no new time is picked.
            setRequestData();
        } else if (TextUtils.equals(action, "add")) {
            fid = null;
            taskBean = new TaskInfoRespBean.TaskBean();
        }

        // Cleared tags tell submit that no new time was picked, so it keeps the startTime and
        // endTime fields.
        tvStart_time.setTag(null);
        tvEnd_time.setTag(null);
    }

    private void setRequestData() {
        // fid is sent with the request and names the task being changed. In add mode it stays
        // null.
        fid = taskBean.getFid();
        taskName = taskBean.getTaskName();
        startTime = taskBean.getStartTime();
        endTime = taskBean.getEndTime();
        content = taskBean.getContent();
    }

    @Override
    public void onClick(View v) {
        // Any click on the form first hides the soft keyboard, so a picker dialog never opens
        // under it.
        KeyBoardUtils.hideKeybord(getView(), _mActivity);
        int id = v.getId();
        if (id == R.id.ll_community) {//小区
            // In update mode the community is locked. Otherwise its list is requested for the
            // company code held on tv_company's tag.
            if (TextUtils.equals(action, "update")) {
                ToastUtils.showToast(App.mApp, "不可修改小区");
            } else {
                List<String> codes = new ArrayList<>();
                codes.add((String) tv_company.getTag());
                mPresenter.reqEmployee_getCommunityByCodes(codes, tvCommunity);
            }
        } else if (id == R.id.ll_company) {//所属公司
            if (TextUtils.equals(action, "update")) {
                ToastUtils.showToast(App.mApp, "不可修改所属公司");
            } else {
                // The one-element array holds the company code from before the dialog, so the
                // lambda can compare and update it. Dependent fields are cleared only when the tag
                // really changes. Re-picking the same company keeps everything.
                final String[] code = {(String) tv_company.getTag()};
                new DialogManager().showOption(UserHelper.getCompanycodesToAttributes(), tv_company, "所属公司", "暂没发现列表！", true, (options1, option2, options3, v1) -> {
                    if (!TextUtils.equals(code[0], (String) tv_company.getTag())) {
                        code[0] = (String) tv_company.getTag();
                        onCustomOptionsShowResult(InspectionPresenter.KEY_COMPANY, code[0], fid);
                    }
                });
            }
        } else if (id == R.id.ll_responsibility) {//分管机构.
            // Requests the first page of 10 responsibility entries, limited to the selected
            // company.
            mPresenter.reqResponsibility_list(0, 10, (String) tv_company.getTag(), tvResponsibility);
        } else if (id == R.id.ll_type) {//检查类型
            List<AttributeBean> checkTypes = new ArrayList<>();
            // The fixed options carry the codes "0" and "1". Submit turns the chosen tag into the
            // request's check type with Integer.parseInt.
            checkTypes.add(new AttributeBean("户内","0").setCode("0"));
            checkTypes.add(new AttributeBean("公区","1").setCode("1"));
            new DialogManager().showOption(checkTypes, tvType, "检查类型", "暂没发现列表！");
        } else if (id == R.id.ll_build) {//楼栋
            // The building picker gets the current buildList. Building results come back in
            // onFragmentResult as KEY_BUILD.
            mPresenter.reqProperty_building(menuCode, (String) tvCommunity.getTag(), tvBuild, buildList);
        } else if (id == R.id.ll_unit) {//单元
            // Units are chosen within buildings, so they cannot be picked until at least one
            // building is.
            if (buildList == null || buildList.size() == 0) {
                ToastUtils.showToast(App.mApp, "请先选择楼栋");
                return;
            }
            // The unit list request is limited to this menu code and the selected community. The
            // current units and buildings go to the selector, and the result comes back as
            // KEY_UNIT.
            HouseholdReqBean householdReqBean = new HouseholdReqBean(null);
            householdReqBean.businessParams.setMenuCode(menuCode);
            householdReqBean.businessParams.setCommunityCode((String) tvCommunity.getTag());
            ((SupportActivity) _mActivity).startForResult(MultipleSelectionFragment.newInstance(householdReqBean, HouseholdService.requestUnitList, "单元", unitList, buildList), InspectionPresenter.KEY_UNIT);
        } else if (id == R.id.ll_main_person) {
            if (TextUtils.equals(action, "update")) {
                ToastUtils.showToast(App.mApp, "不可修改人员");
            } else {
                // The main person is a single choice, so no earlier selection list is passed,
                // unlike check persons below.
                mPresenter.reqEmployee_getEmpListByDeptFid(InspectionPresenter.KEY_MAIN_PERSON, (String) tvCommunity.getTag(), tvMain_person, null);
            }
        } else if (id == R.id.ll_check_persons) {
            if (TextUtils.equals(action, "update")) {
                ToastUtils.showToast(App.mApp, "不可修改人员");
            } else {
                mPresenter.reqEmployee_getEmpListByDeptFid(InspectionPresenter.KEY_CHECK_PERSONS, (String) tvCommunity.getTag(), tvCheck_persons, personList);
            }
        } else if (id == R.id.ll_start_time) {
            // Both time rows use the presenter's picker. At submit, a tag set on tvStart_time or
            // tvEnd_time takes precedence over the stored time.
            mPresenter.timePickerViewShow(tvStart_time, "计划开始时间");
        } else if (id == R.id.ll_end_time) {
            mPresenter.timePickerViewShow(tvEnd_time, "计划结束时间");
        } else if (id == R.id.bt_submit) {
            // Checks run in a fixed order, and the first missing field shows its toast and stops
            // the rest. Example: with no company chosen, only "所属公司不能为空！" appears.
            if (TextUtils.isEmpty((String) tv_company.getTag())) {
                ToastUtils.showToast(App.mApp, "所属公司不能为空！");
            } else if (TextUtils.isEmpty((String) tvCommunity.getTag())) {
                ToastUtils.showToast(App.mApp, "小区名称不能为空！");
            } else if (TextUtils.isEmpty(taskName = etTask_name.getText().toString().trim())) {
                ToastUtils.showToast(App.mApp, "任务名称不能为空！");
            } else if (TextUtils.isEmpty(taskNumber = etTask_number.getText().toString().trim())) {
                ToastUtils.showToast(App.mApp, "任务编号不能为空！");
            } else if (TextUtils.isEmpty((String) tvResponsibility.getTag())) {
                ToastUtils.showToast(App.mApp, "责任方不能为空！");
            } else if (TextUtils.isEmpty((String) tvType.getTag())) {
                ToastUtils.showToast(App.mApp, "查验类型不能为空！");
            } else {
                // The list tags are joined by the presenter's getcodesOrFids. An empty result
                // blocks submission just like a missing single choice.
                String buildingCodes = mPresenter.getcodesOrFids((List<String>) tvBuild.getTag());
                if (TextUtils.isEmpty(buildingCodes)) {
                    ToastUtils.showToast(App.mApp, "楼栋不能为空！");
                    return;
                }
                String unitCodes = mPresenter.getcodesOrFids((List<String>) tvUnit.getTag());
                if (TextUtils.isEmpty(unitCodes)) {
                    ToastUtils.showToast(App.mApp, "单元不能为空！");
                    return;
                }
                if (TextUtils.isEmpty((String) tvMain_person.getTag())) {
                    ToastUtils.showToast(App.mApp, "负责人不能为空！");
                    return;
                }
                String checkPersons = mPresenter.getcodesOrFids((List<String>) tvCheck_persons.getTag());
                if (TextUtils.isEmpty(checkPersons)) {
                    ToastUtils.showToast(App.mApp, "查验人不能为空！");
                    return;
                }
                // A newly picked time on the tag wins. Otherwise the value loaded from the task is
                // kept, and add mode without a pick stops at the check below.
                if (tvStart_time.getTag() != null) {
                    startTime = (String) tvStart_time.getTag();
                }
                if (TextUtils.isEmpty(startTime)) {
                    ToastUtils.showToast(App.mApp, "开始时间不能为空！");
                    return;
                }
                if (tvEnd_time.getTag() != null) {
                    endTime = (String) tvEnd_time.getTag();
                }
                if (TextUtils.isEmpty(endTime)) {
                    ToastUtils.showToast(App.mApp, "结束时间不能为空！");
                    return;
                }
                content = etContent.getText().toString();
                // The request is built only after the user confirms. The lambda captures the
                // joined building, unit and person strings computed during validation.
                TipsDialogManager.show(this, "确定要保存吗！", dialog -> {
                    TaskAddOrUpdateReqBean requestBean = new TaskAddOrUpdateReqBean();
                    requestBean.businessParams.setAction(action);
                    requestBean.businessParams.setFid(fid);
                    requestBean.businessParams.setCompanyCode((String) tv_company.getTag());
                    requestBean.businessParams.setCommunityCode((String) tvCommunity.getTag());
                    requestBean.businessParams.setTaskName(taskName);
                    requestBean.businessParams.setTaskNumber(taskNumber);
                    requestBean.businessParams.setStartTime(startTime);
                    requestBean.businessParams.setEndTime(endTime);
                    requestBean.businessParams.setResponsibilityFid((String) tvResponsibility.getTag());
                    requestBean.businessParams.setMainPerson((String) tvMain_person.getTag());
                    requestBean.businessParams.setCheckPersons(checkPersons);
                    // The tag is "0" or "1" from the type options, or the task's stored check type
                    // in update mode.
                    requestBean.businessParams.setCheckType(Integer.parseInt((String) tvType.getTag()));
                    requestBean.businessParams.setBuildingCodes(buildingCodes);
                    requestBean.businessParams.setUnitCodes(unitCodes);
                    requestBean.businessParams.setContent(etContent.getText().toString());
                    requestBean.businessParams.setMenuCode(menuCode);
                    // The loading indicator is shown before the request starts. This method does
                    // not hide it in either callback.
                    showViewLoading();
                    mPresenter.reqTask_addOrUpdate(requestBean, new OnRequestResultListener<TaskAddOrUpdateRespBean>() {
                        @Override
                        public void onSuccess(TaskAddOrUpdateRespBean respBean) {
                            // On success the server's message is shown and the task list screen
                            // opens for the same menu code.
                            ToastUtils.showToast(App.mApp, respBean.getMsg());
                            start(UndertakeInspectionFragment.newInstance(menuCode));
                        }

                        @Override
                        public void onError(ErrorInfo error) {
                            // Errors are only logged here; this listener gives the user no
                            // message.
                            Log.i(TAG, "onError: " + error.toString());
                        }
                    });
                });
            }
        }

    }

    /**
     * Opens a MultipleSelectionFragment for the given request, url, title and current selections.
     * The chosen list comes back to onFragmentResult under the same requestCode.
     */
    @Override
    public void startActivityForResult(BaseRequestBean requestBean, String url, String title, List<AttributeBean> attributes, int requestCode) {
        ((SupportActivity) _mActivity).startForResult(MultipleSelectionFragment.newInstance(requestBean, url, title, attributes), requestCode);
    }

    /**
     * 接收选择的多个数据
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled picker leaves the current selections
        // as they were.
        if (resultCode == RESULT_OK) {
            List<AttributeBean> selected = (List<AttributeBean>) data.getSerializable("list");
            switch (requestCode) {
                case InspectionPresenter.KEY_CHECK_PERSONS://查验人
                    // Both the field and the view are updated, so the next picker opens with this
                    // selection and submit reads the new fids.
                    ViewInfo.setFids(tvCheck_persons, personList = selected);
                    break;
                case InspectionPresenter.KEY_UNIT://单元
                    ViewInfo.setCodes(tvUnit, unitList = selected);
                    break;
                case InspectionPresenter.KEY_BUILD://楼栋
                    ViewInfo.setCodes(tvBuild, buildList = selected);
                    // Units that belong to no selected building are removed. The loop walks
                    // backwards so removing one does not shift entries it has not yet checked.
                    // Example: with buildings "B1" and units "B1-U1" and "B2-U1", only "B1-U1"
                    // remains.
                    if (unitList != null) {
                        // 移除不属于所选楼栋的单元
                        for (int i = unitList.size() - 1; i >= 0; i--) {
                            int j;
                            for (j = 0; buildList != null && j < buildList.size(); j++) {
                                if (unitList.get(i).getCode().contains(buildList.get(j).getCode() + "-")) {
                                    break;
                                }
                            }
                            // j reaches buildList.size() only when the inner loop found no
                            // matching building for this unit.
                            if (j == buildList.size()) {
                                unitList.remove(i);
                            }
                        }
                        // The unit view is refreshed so its text and tag match the pruned list.
                        ViewInfo.setCodes(tvUnit, unitList);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCustomOptionsShowResult(int type, String code, String fid) {
        // Clears the selections that depend on the company or community just changed. The cleared
        // tags make submit ask for them again.
        switch (type) {
            case InspectionPresenter.KEY_COMMUNITY:
                // The chained assignment sets all three selection lists to null at once, so later
                // pickers start empty.
                buildList = unitList = personList = null;
                tvBuild.setText("");
                tvBuild.setTag(null);
                tvUnit.setText("");
                tvUnit.setTag(null);
                tvMain_person.setText("");
                tvMain_person.setTag(null);
                tvCheck_persons.setText("");
                tvCheck_persons.setTag(null);
                break;
            // A company change also resets the community and responsibility, since both were
            // chosen within the old company.
            case InspectionPresenter.KEY_COMPANY:
                buildList = unitList = personList = null;
                tvCommunity.setText("");
                tvCommunity.setTag(null);
                tvResponsibility.setText("");
                tvResponsibility.setTag(null);
                tvBuild.setText("");
                tvBuild.setTag(null);
                tvUnit.setText("");
                tvUnit.setTag(null);
                tvMain_person.setText("");
                tvMain_person.setTag(null);
                tvCheck_persons.setText("");
                tvCheck_persons.setTag(null);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true consumes the back press. The fragment pops only if the user confirms
        // losing the entered data.
        TipsDialogManager.show(this, "如果退出，当前填写信息将会丢失，是否退出？", dialog -> pop());
        return true;
    }
}
