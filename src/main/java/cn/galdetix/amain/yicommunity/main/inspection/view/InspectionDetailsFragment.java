/*
 * Shows the details of one inspection task and the actions allowed on it. The fragment is built by
 * newInstance from a task list entry and a menu code. onCreateView binds the views and calls
 * reqTaskInfo, whose success handler fills the fields, sets the status icon and picks the bottom
 * buttons from the task status and the returned permissions. For statuses 1 to 4 it then calls
 * reqCheckApplyList, which shows at most two report entries. taskBean and isManger are written by
 * reqTaskInfo and read by reqCheckApplyList and onClick, so they are meaningful only after the
 * first successful load. Button clicks begin or submit the task and then reload it, or open the
 * edit or problem-report screens.
 */
package cn.galdetix.amain.yicommunity.main.inspection.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galdetix.abase.common.AttributeBean;
import cn.galdetix.abase.common.ErrorInfo;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.TipsDialogManager;
import cn.galdetix.amain.yicommunity.common.ViewInfo;
import cn.galdetix.amain.yicommunity.main.check.view.CheckProblemAddFragment;
import cn.galdetix.amain.yicommunity.main.check.view.CheckProblemListFragment;
import cn.galdetix.amain.yicommunity.main.inspection.InspectionContract;
import cn.galdetix.amain.yicommunity.main.inspection.InspectionPresenter;
import cn.galdetix.amain.yicommunity.main.inspection.OnRequestResultListener;
import cn.galdetix.amain.yicommunity.main.inspection.bean.GetCheckApplyListReqBean;
import cn.galdetix.amain.yicommunity.main.inspection.bean.GetCheckApplyListRespBean;
import cn.galdetix.amain.yicommunity.main.inspection.bean.TaskBeginRespBean;
import cn.galdetix.amain.yicommunity.main.inspection.bean.TaskInfoRespBean;
import cn.galdetix.amain.yicommunity.main.inspection.bean.TaskListRespBean;
import cn.galdetix.amain.yicommunity.main.inspection.bean.TaskSubmitRespBean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

public class InspectionDetailsFragment extends InspectionBaseFragment implements View.OnClickListener {
    private static final String TAG = InspectionDetailsFragment.class.getSimpleName() + "---00";
    private TextView tv_company;
    private TextView tv_community;
    private TextView tv_task_name;
    private TextView tv_task_number;
    private TextView tv_responsibility;
    private TextView tv_check_type;
    private TextView tv_build;
    private TextView tv_unit;
    private TextView tv_main_person;
    private TextView tv_check_persons;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private LinearLayout lly_real_startTime;
    private LinearLayout lly_real_endTime;
    private TextView tv_real_startTime;
    private TextView tv_real_endTime;
    private TextView tv_content;

    CardView cd_two;
    private LinearLayout ll_more;
    private RelativeLayout rly_container_one;
    private TextView tv_title;
    private TextView tv_inspector;
    private TextView tv_time;
    private RelativeLayout rly_container_two;
    private TextView tv_title2;
    private TextView tv_inspector2;
    private TextView tv_time2;
    private LinearLayout lly_bottom;
    private TextView btn_option_left;
    private TextView btn_option_right;
    /**
     * Source of the task fid and community code used by both requests; set by newInstance and
     * restored from the arguments in onCreate.
     */
    private TaskListRespBean.ListBean listBean;
    /**
     * Sent with every presenter request made here.
     */
    private String menuCode;
    /**
     * Filled from the "isManger" power in the task info. It decides whether the report list
     * request carries the current account fid, and it is passed on to the presenter and the
     * problem list screen.
     */
    private boolean isManger;
    private ImageView ivState;
    /**
     * Null until the first task-info request succeeds; both button branches in onClick check it
     * before use.
     */
    private TaskInfoRespBean.TaskBean taskBean;

    /**
     * Sets the fields directly for immediate use and also stores them in the arguments, the list
     * entry as Gson JSON, so onCreate can rebuild them if the system recreates the fragment.
     */
    public static InspectionDetailsFragment newInstance(TaskListRespBean.ListBean listBean, String menuCode) {
        InspectionDetailsFragment fragment = new InspectionDetailsFragment();
        fragment.listBean = listBean;
        fragment.menuCode = menuCode;
        Bundle args = new Bundle();
        args.putString("listBean", new Gson().toJson(listBean));
        args.putString("menuCode", fragment.menuCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rebuilt by the system (no-argument constructor): the values come back from the arguments
        Bundle args = getArguments();
        // Only a restore from saved state reads the arguments; on first creation the fields set by
        // newInstance are kept. If the arguments are missing, the fields stay unset.
        if (savedInstanceState != null && args != null) {
            listBean = new Gson().fromJson(args.getString("listBean"), TaskListRespBean.ListBean.class);
            menuCode = args.getString("menuCode");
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
        Log.i(TAG, "onCreateView: ");
        View view = inflater.inflate(R.layout.fragment_inspection_detail, container, false);

        // initView must run before initData, because the request callback writes straight into the
        // view fields bound here.
        initView(view);
        initToolbar(view);
        initData();

        return view;
    }

    private void initToolbar(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        TextView toolbarTitle = view.findViewById(R.id.toolbar_title);
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");
        toolbarTitle.setText("承接查验管理");
    }

    private void initView(View view) {
        tv_company = view.findViewById(R.id.tv_company);
        tv_community = view.findViewById(R.id.tv_community);
        tv_task_name = view.findViewById(R.id.tv_task_name);
        tv_task_number = view.findViewById(R.id.tv_task_number);
        tv_responsibility = view.findViewById(R.id.tv_responsibility);
        tv_check_type = view.findViewById(R.id.tv_check_type);
        tv_build = view.findViewById(R.id.tv_build);
        tv_unit = view.findViewById(R.id.tv_unit);
        tv_main_person = view.findViewById(R.id.tv_main_person);
        tv_check_persons = view.findViewById(R.id.tv_check_persons);
        tv_start_time = view.findViewById(R.id.tv_start_time);
        tv_end_time = view.findViewById(R.id.tv_end_time);
        lly_real_startTime = view.findViewById(R.id.lly_real_startTime);
        lly_real_endTime = view.findViewById(R.id.lly_real_endTime);
        tv_real_startTime = view.findViewById(R.id.tv_real_startTime);
        tv_real_endTime = view.findViewById(R.id.tv_real_endTime);
        tv_content = view.findViewById(R.id.tv_content);

        cd_two = view.findViewById(R.id.cd_two);
        ll_more = view.findViewById(R.id.ll_more);
        rly_container_one = view.findViewById(R.id.rly_container_one);
        tv_title = view.findViewById(R.id.tv_title);
        tv_inspector = view.findViewById(R.id.tv_inspector);
        tv_time = view.findViewById(R.id.tv_time);
        rly_container_two = view.findViewById(R.id.rly_container_two);
        tv_title2 = view.findViewById(R.id.tv_title2);
        tv_inspector2 = view.findViewById(R.id.tv_inspector2);
        tv_time2 = view.findViewById(R.id.tv_time2);


        lly_bottom = view.findViewById(R.id.lly_bottom);
        btn_option_left = view.findViewById(R.id.btn_option_left);
        btn_option_right = view.findViewById(R.id.btn_option_right);
        ivState = view.findViewById(R.id.iv_state);

        ll_more.setOnClickListener(this);
        btn_option_left.setOnClickListener(this);
        btn_option_right.setOnClickListener(this);
    }

    /**
     * Runs on view creation and again in onHiddenChanged whenever the fragment is shown, so the
     * details are reloaded after returning to it. In the task-info callback, the loading indicator
     * is dismissed on error, on an unrecognised status and on status 0.
     */
    private void initData() {
        showLoading(false);
        reqTaskInfo(true);
    }

    /**
     * Requests the task by the list entry's fid and the menu code; all display and button state is
     * derived from the response in the callback below.
     */
    private void reqTaskInfo(boolean isReqCheckApplyList) {
        mPresenter.reqTask_info(listBean.getFid(), menuCode, new OnRequestResultListener<TaskInfoRespBean>() {
            @Override
            public void onSuccess(TaskInfoRespBean taskInfoRespBean) {
                // Set before reqCheckApplyList is called further down, because that method reads
                // it to build its request.
                isManger = taskInfoRespBean.getPower("isManger");
                taskBean = taskInfoRespBean.getTask();
                tv_company.setText(taskBean.getCompanyName());
                tv_community.setText(taskBean.getCommunityName());
                tv_task_name.setText(taskBean.getTaskName());
                tv_task_number.setText(taskBean.getTaskNumber());
                tv_responsibility.setText(taskBean.getResponsibilityName());
                Integer checkType = taskBean.getCheckType();
                if (checkType != null) {
                    // The code is switched on as a string. Code 0 and code 1 each set a fixed
                    // label; null or any other value leaves the previous text in place.
                    switch (checkType + "") {
                        case "0":
                            tv_check_type.setText("户内");
                            break;
                        case "1":
                            tv_check_type.setText("公区");
                            break;
                    }
                }

                ViewInfo.setCodes(tv_build, taskBean.getBuildings());

                // Each unit becomes an AttributeBean carrying its name, fid and code. Its name is
                // prefixed with the name of the first building, in list order, whose code followed
                // by "-" occurs anywhere in the unit code. For example, building code "B1" named
                // "Tower A" and unit code "B1-03" named "Unit 3" give "Tower A-Unit 3".
                List<AttributeBean> unitList = new ArrayList<>();
                if (taskBean.getUnits() != null) {
                    for (TaskInfoRespBean.TaskBean.UnitBean bean1 : taskBean.getUnits()) {
                        AttributeBean add = new AttributeBean(bean1.getName(), bean1.getFid());
                        add.setCode(bean1.getCode());
                        // Prefix the unit name with the name of the building it belongs to
                        if (taskBean.getBuildings() != null) {
                            for (AttributeBean b : taskBean.getBuildings()) {
                                if (bean1.getCode().contains(b.getCode() + "-")) {
                                    add.setName(b.getName() + "-" + add.getName());
                                    break;
                                }
                            }
                        }

                        unitList.add(add);
                    }
                }
                ViewInfo.setCodes(tv_unit, unitList);

                tv_main_person.setText(taskBean.getMainPerson());
                tv_check_persons.setText(taskBean.getCheckPersons());
                tv_start_time.setText(taskBean.getStartTime());
                tv_end_time.setText(taskBean.getEndTime());
                // The actual start and end rows are hidden whenever the presenter reports the
                // value empty, so an unstarted task shows only planned times.
                if (mPresenter.isEmpty(taskBean.getActualStartTime())) {
                    lly_real_startTime.setVisibility(View.GONE);
                } else {
                    lly_real_startTime.setVisibility(View.VISIBLE);
                    tv_real_startTime.setText(taskBean.getActualStartTime());
                }
                if (mPresenter.isEmpty(taskBean.getActualEndTime())) {
                    lly_real_endTime.setVisibility(View.GONE);
                } else {
                    lly_real_endTime.setVisibility(View.VISIBLE);
                    tv_real_endTime.setText(taskBean.getActualEndTime());
                }
                tv_content.setText(taskBean.getContent());
                // Default label for the right button; status 0 may replace it below.
                btn_option_right.setText("上报问题");

                // Statuses 0 to 4 each map to one icon. Null or any other value leaves attr at 0,
                // which is handled just below.
                Integer taskStatus = taskBean.getTaskStatus();
                int attr = 0;
                if (taskStatus != null) {
                    switch (taskStatus + "") {
                        case "0":
                            attr = R.drawable.ic_examine;
                            break;
                        case "1":
                            attr = R.drawable.ic_intheinspection;
                            break;
                        case "2":
                            attr = R.drawable.ic_abarbeitung;
                            break;
                        case "3":
                            attr = R.drawable.ic_audit;
                            break;
                        case "4":
                            attr = R.drawable.ic_finish0;
                            break;
                    }
                }
                // With no icon, the method stops before any button or report handling, so the
                // bottom bar and report card keep whatever visibility they had before.
                if (attr == 0) {
                    ivState.setImageDrawable(null);
                    dismissViewLoading();
                    return;
                }
                ivState.setImageDrawable(getResources().getDrawable(attr));

                // Unboxing is safe here, because attr is non-zero only when taskStatus was
                // non-null.
                if (taskStatus == 0) {
                    dismissViewLoading();
                    lly_bottom.setVisibility(View.VISIBLE);
                    // For status 0, each button is shown with its label only if the matching power
                    // is true. For example, with "update" true and "begin" false, only the right
                    // button shows, reading the edit label.
                    checkPower("update", taskInfoRespBean, "修改信息", btn_option_right);
                    checkPower("begin", taskInfoRespBean, "开始查验", btn_option_left);
                } else if (taskStatus == 1) {
                    lly_bottom.setVisibility(View.VISIBLE);
                    btn_option_right.setVisibility(View.VISIBLE);
                    btn_option_right.setText("上报问题");
                    checkPower("submit", taskInfoRespBean, "完成查验", btn_option_left);

                    reqCheckApplyList();
                } else if (taskStatus == 2 || taskStatus == 3 || taskStatus == 4) {
                    lly_bottom.setVisibility(View.GONE);
                    reqCheckApplyList();
                }
            }


            @Override
            public void onError(ErrorInfo e) {
                Log.i(TAG, "onError: " + e);
                dismissViewLoading();
            }
        });
    }

    /**
     * Builds the report-list request for this task and community. The member fid is left null for
     * managers and set to the current account fid otherwise; area type, time range and state are
     * all sent as null.
     */
    private void reqCheckApplyList() {
        GetCheckApplyListReqBean request = new GetCheckApplyListReqBean();
        request.businessParams.setMenuCode(menuCode);
        request.businessParams.setCommunityCode(listBean.getCommunityCode());
        if (isManger) {
            request.businessParams.setMemberFid(null);
        } else {
            request.businessParams.setMemberFid(UserHelper.getAccountFid());
        }
        request.businessParams.setCheckTaskFid(listBean.getFid());
        request.businessParams.setAreaType(null);
        request.businessParams.setStartTime(null);
        request.businessParams.setEndTime(null);
        request.businessParams.setState(null);
        mPresenter.report_getCheckApplyList(request, isManger, new OnRequestResultListener<GetCheckApplyListRespBean>() {
            @Override
            public void onSuccess(GetCheckApplyListRespBean getCheckApplyListRespBean) {
                // A null or empty list hides the report card and stops; otherwise the card is
                // shown.
                if (getCheckApplyListRespBean.getList() != null && getCheckApplyListRespBean.getList().size() > 0) {
                    cd_two.setVisibility(View.VISIBLE);
                } else {
                    cd_two.setVisibility(View.GONE);
                    return;
                }

                // The first entry fills row one. A null entry leaves row one's previous text,
                // while the card stays visible.
                GetCheckApplyListRespBean.ListBean listBean0 = getCheckApplyListRespBean.getList().get(0);
                if (listBean0 != null) {
                    tv_title.setText(listBean0.getTitle());
                    tv_inspector.setText("查验人：" + listBean0.getContact());
                    tv_time.setText(listBean0.getCreateTime());
                }

                // With exactly one entry, the second row is hidden and this returns, so index 1 is
                // never read.
                if (getCheckApplyListRespBean.getList().size() == 1) {
                    rly_container_two.setVisibility(View.GONE);
                    return;
                }
                // Only the first two entries are shown here; a null second entry hides row two.
                GetCheckApplyListRespBean.ListBean listBean1 = getCheckApplyListRespBean.getList().get(1);
                if (listBean1 != null) {
                    rly_container_two.setVisibility(View.VISIBLE);
                    tv_title2.setText(listBean1.getTitle());
                    tv_inspector2.setText("查验人：" + listBean1.getContact());
                    tv_time2.setText(listBean1.getCreateTime());
                } else {
                    rly_container_two.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(ErrorInfo e) {
                // A failed request hides the card, so reports from an earlier load do not stay on
                // screen.
                cd_two.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i(TAG, "onHiddenChanged: " + hidden);
        // Only the transition to visible triggers a reload; hiding the fragment does nothing.
        if (!hidden) {
            initData();
        }
    }

    /**
     * Shows the button with the given label when the task info grants the named power, and hides
     * it otherwise. For example, checkPower("submit", bean, label, btn_option_left) hides the left
     * button when "submit" is false.
     */
    private void checkPower(String attribution, TaskInfoRespBean bean, String buttonText, TextView buttonView) {
        if (bean.getPower(attribution)) {
            buttonView.setVisibility(View.VISIBLE);
            buttonView.setText(buttonText);
        } else {
            buttonView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Opens the full problem list with the current taskBean and isManger; taskBean is passed
        // as it stands at click time.
        if (i == R.id.ll_more) {
            ((SupportActivity) _mActivity).start(CheckProblemListFragment.newInstance("checkByMember", "查验问题", taskBean, isManger));
        } else if (i == R.id.btn_option_left) {
            if (taskBean != null) {
                // The confirmation text is built from the left button's current label. The action
                // is chosen from taskBean's status only after the user confirms.
                TipsDialogManager.show(this, "确定要" + btn_option_left.getText() + "吗！", dialog -> {
                    Integer taskStatus = taskBean.getTaskStatus();
                    // Status 0 begins the task; statuses 1 to 4 submit it. Either success reloads
                    // the task info, which re-runs the status dispatch above with the new status.
                    // Errors are only logged.
                    if (taskStatus == 0) {
                        showLoading(false);
                        mPresenter.reqTask_begin(taskBean.getFid(), menuCode, new OnRequestResultListener<TaskBeginRespBean>() {
                            @Override
                            public void onSuccess(TaskBeginRespBean taskBeginRespBean) {
                                Log.i(TAG, "onSuccess: ");
                                reqTaskInfo(false);
                            }

                            @Override
                            public void onError(ErrorInfo e) {
                                Log.i(TAG, "onError: " + e.toString());
                            }
                        });
                    } else if (taskStatus == 1 || taskStatus == 2 || taskStatus == 3 || taskStatus == 4) {
                        showLoading(false);
                        mPresenter.reqTask_submit(taskBean.getFid(), menuCode, new OnRequestResultListener<TaskSubmitRespBean>() {
                            @Override
                            public void onSuccess(TaskSubmitRespBean taskSubmitRespBean) {
                                reqTaskInfo(false);
                            }

                            @Override
                            public void onError(ErrorInfo e) {
                                Log.i(TAG, "onError: " + e.toString());
                            }
                        });
                    }
                });
            }
        } else if (i == R.id.btn_option_right) {
            if (taskBean != null) {
                Integer taskStatus = taskBean.getTaskStatus();
                // Status 0 opens the record form in "update" mode for this task; statuses 1 to 4
                // open the problem-report form instead.
                if (taskStatus == 0) {
                    start(AddInspectionRecordFragment.newInstance("update", menuCode, taskBean));
                } else if (taskStatus == 1 || taskStatus == 2 || taskStatus == 3 || taskStatus == 4) {
                    ((SupportActivity) _mActivity).start(CheckProblemAddFragment.newInstance("checkByMember", taskBean));
                }
            }
        }
    }
}
