/*
 * Builds a side-sliding filter dialog for several list screens and keeps the chosen filter values
 * in package-private fields, both as raw request values and as display text. A string page code,
 * set by init, decides which sections the dialog shows, which default time range applies and which
 * summary text is built. Show lazily creates the dialog; its convert listener sizes the panel,
 * styles the FilterLinearLayout and calls initFilter to add the sections. The confirm listener
 * copies the selections of all field groups into the fields, whatever the code, then refreshes the
 * fragment's list and closes the dialog. getFilterCondition and showFilterCondition turn the
 * stored display strings into a bracketed summary.
 */
package cn.galdetix.amain.yicommunity.main.baselist.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galdetix.abase.common.AttributeBean;
import cn.galdetix.abase.common.AttributeListBean;
import cn.galdetix.abase.common.CompanyBean;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.utils.DateUtils;
import cn.galdetix.abase.utils.DensityUtils;
import cn.galdetix.abase.utils.ScreenUtils;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.report.view.Constant;
import cn.galdetix.amain.yicommunity.main.staffs.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.staffs.model.StaffsManageService;
import cn.galdetix.amain.yicommunity.widget.BaseDialogDFragment;
import cn.galdetix.view.customlinearlayout.FilterLinearLayout;
import cn.galdetix.view.customlinearlayout.Input;
import cn.galdetix.view.customlinearlayout.Option;
import cn.galdetix.view.customlinearlayout.Period;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Holds one dialog and one set of filter state per instance; code is fixed by init and the dialog
 * is created once, so one instance serves one page code.
 */
public class SideslipFilterManager {

    /**
     * 考勤相关参数
     */
    String startTime = null;
    /**
     * With this startTime field, holds epoch milliseconds as decimal strings for the attendance
     * and patrol codes, and "yyyy-MM-dd" strings or null for the other codes.
     */
    String endTime = null;
    /**
     * Stays null until init runs initFilterTime; the confirm listener reads it for every code, so
     * init must come before confirming.
     */
    Period createTimePeriod = null;
    List<String> companyFids = null;
    List<String> departmentFids = null;
    List<String> employeeFids = null;
    /**
     * In manager mode these three options are chained company to department to employee, and
     * confirm reads their fids and names.
     */
    Option companyFidOption = new Option();
    Option departmentFidOption = new Option();
    Option employeeFidOption = new Option();
    /**
     * Selected attendance state ids as integers, taken from the checked entries of
     * attendanceStateList on confirm.
     */
    List<Integer> attendanceState = null;
    List<Integer> attendanceType = null;
    /**
     * Fields ending in N hold the display text that getFilterCondition joins into the summary; an
     * empty or null value is left out.
     */
    String timeN;
    String companyFidsN;
    String departmentFidsN;
    String employeeFidsN;
    /**
     * The fids "1" to "4" are the values sent as attendanceState and matched by
     * getConditionFromIntList.
     */
    List<Option> attendanceStateList = Arrays.asList(new Option[]{new Option("正常", "1"), new Option("迟到", "2"), new Option("严重迟到", "3"), new Option("早退", "4")});
    String attendanceStateN;
    List<Option> attendanceTypeList = Arrays.asList(new Option[]{new Option("上班打卡", "1"), new Option("下班打卡", "2")});
    String attendanceTypeN;      // 打卡类型


    /**
     * 维修相关参数
     */
    String nameDevice = null;
    /**
     * Input text becomes null on confirm when empty, so an empty box sends no device or repairer
     * filter.
     */
    String repairer = null;
    Input nameDeviceInput = new Input();
    Input repairerInput = new Input();
    String communityCode = null;
    Option communityCodeOption = new Option();
    String repairStartTime = null;
    String repairEndTime = null;
    /**
     * Created at once, unlike createTimePeriod, because the confirm listener checks it for every
     * code, including codes that never show it.
     */
    Period repairTimePeriod = new Period();
    String repairTimeN;
    String communityCodeN;
    /**
     * 我的报事相关参数
     */
    String contact = null;
    String phoneNo = null;
    Input contactInput = new Input();
    /**
     * Limits the phone number box to a mobile number of at most 11 characters.
     */
    Input phoneNoInput = new Input(Input.InputType.MOBILE, 11);
    Integer reportType = null;
    /**
     * Built once from Constant when the object is created; confirm reads element 0 of this list,
     * so it must not be empty.
     */
    List<Option> reportTypeList = getOptionList(Constant.reportTypes);
    String reportTypeN;
    Integer reportState = null;
    List<Option> reportStateList = getOptionList(Constant.reportStates);
    String reportStateN;
    Integer reportOrigin = null;
    List<Option> reportOriginList = getOptionList(Constant.reportOrigins);
    String reportOriginN;
    List<String> communityCodes = null;

    /**
     * 工单参数
     */
    String workSheetNumber = null;
    Input workSheetNumberInput = new Input();
    /**
     * Three states: null when nothing is chosen, true when the chosen fid is "1", false for any
     * other chosen fid.
     */
    Boolean workSheetIsPaid = null;
    List<Option> workSheetIsPaidList = Arrays.asList(new Option[]{new Option("有偿", "1"), new Option("无偿", "2")});
    String workSheetIsPaidN;
    Integer workSheetState = null;
    List<Option> workSheetStateList = getOptionList(Constant.workSheetStates);
    String workSheetStateN;

    /**
     * 设备报修
     */
    String devdamageDevName = null;
    Input devdamageDevNameInput = new Input();
    /**
     * Area type id read from areaTypeList on confirm; null when nothing is selected.
     */
    Integer areaType = null;
    List<Option> areaTypeList = getOptionList(Constant.areaType);
    String areaTypeN;


    /**
     * Presenter, fragment and context are replaced on each Show call, so the dialog's callbacks
     * use the fragment that opened it most recently.
     */
    private BasePresenter mPresenter;
    private BaseListFragment mFragment;
    private Context mContext;

    /**
     * Created on the first Show and reused afterwards, so later Show calls keep the earlier
     * selections.
     */
    private BaseDialogDFragment dialogFragment;
    private FilterLinearLayout filterLinearLayout;
    /**
     * Page code from init; the switch statements below switch on it, and a null code would throw
     * there.
     */
    private String code;

    /**
     * Must be called before Show or getFilterCondition, because both depend on code and the
     * default time period.
     */
    public void init(String code) {
        this.code = code;
        //初始化帅选列表默认时间参数
        this.initFilterTime(code);
    }

    /**
     * 该Fragment打开筛选框
     *
     * @param fragment
     */
    public void Show(BaseListFragment fragment) {
        // Captures the fragment and its presenter before the dialog is built, since the convert
        // and confirm listeners read these fields.
        mFragment = fragment;
        this.mContext = mFragment.getContext();
        this.mPresenter = fragment.mPresenter;
        //筛选列表
        if (dialogFragment == null) {
            // The convert listener runs when the dialog's view is built, so sizing and section
            // setup happen there and not here.
            dialogFragment = new BaseDialogDFragment()
                    .setLayoutId(R.layout.dialog_sideslip)
                    .setConvertListener((holder, dialog) -> {
                        LinearLayout ll_layout = holder.getView(R.id.ll_layout);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT);
                        // Panel height is the display height minus a 44dp bar and the status bar;
                        // for example 1920 px at density 3 with a 72 px status bar gives 1920 -
                        // 132 - 72 = 1716 px.
                        int width = DensityUtils.getDisplayWidth(mContext);
                        params.width = width;
                        params.height = DensityUtils.getDisplayHeight(mContext)
                                - DensityUtils.dp2px(mContext, 44)
                                - ScreenUtils.getStatusBarHeight(mContext);
                        ll_layout.setLayoutParams(params);

                        // A tap on the outer root or on the panel itself closes the dialog.
                        holder.setOnClickListener(R.id.root_layout, v1 -> {
                            dialog.dismiss();
                        }).setOnClickListener(R.id.ll_layout, v -> {
                            dialog.dismiss();
                        });

                        filterLinearLayout = holder.getView(R.id.custom_lly);
                        filterLinearLayout.setBaseColor(mContext.getResources().getColor(R.color.base_color))//深色
                                .setBaseBgColor(mContext.getResources().getColor(R.color.base_grey))//背景
                                .setBaseBlackColor(mContext.getResources().getColor(R.color.base_black))     // 黑色文字
                                .setBaseDefTxtColor(mContext.getResources().getColor(R.color.base_gray_9))     // 默认灰色文字
                                .setBaseLineColor(mContext.getResources().getColor(R.color.base_line));
                        // root_layout is passed on as the parent in which period and linkage
                        // pickers are placed.
                        initFilter(filterLinearLayout, holder.getView(R.id.root_layout));
                    })
                    .setDimAmount(0.0f)
                    .setMargin(0)
                    .setAnimStyle(R.style.SideslipRightAnimation)
                    .setGravity(Gravity.BOTTOM);
        }
        // The isDismiss flag stops a second show while the dialog is already open; it is cleared
        // before show so repeated calls in a row do nothing.
        if (dialogFragment.isDismiss) {
            dialogFragment.isDismiss = false;
            dialogFragment.show(mFragment.getChildFragmentManager());
        }
    }

    /**
     * 根据List<对象>获取List<Option选项>
     *
     * @param aList
     * @return
     */
    private static List<Option> getOptionList(List<AttributeBean> aList) {
        // Keys each option by the bean's fid; a null input list gives an empty list, not null.
        List<Option> list = new ArrayList<>();
        if (aList != null) {
            for (AttributeBean a : aList) {
                list.add(new Option(a.getName(), a.getFid()));
            }
        }
        return list;
    }

    /**
     * 根据List<对象>获取List<Option选项-Code>
     *
     * @param aList
     * @return
     */
    private static List<Option> getOptionListByCode(List<AttributeBean> aList) {
        // Same as getOptionList but keys options by the bean's code, which the community pickers
        // use.
        List<Option> list = new ArrayList<>();
        if (aList != null) {
            for (AttributeBean a : aList) {
                list.add(new Option(a.getName(), a.getCode()));
            }
        }
        return list;
    }

    /**
     * Runs only while createTimePeriod is null, so a second init keeps the existing period and its
     * selection.
     */
    private void initFilterTime(String code) {
        if (createTimePeriod == null) {
            switch (code) {
                case "shebeiweixiu":    //设备维修
                case "report":          //我的报事
                case "equipmentApply":  //设备报修
                case "workSheet":
                case "repairApply":
                case "checkByMember":
                    // These codes start with an empty period, meaning no time filter until the
                    // user picks one.
                    createTimePeriod = new Period();
                    break;
                default:
                    long start;
                    long end;
                    end = DateUtils.getDayEnd();
                    // The default range ends at DateUtils.getDayEnd() and starts 1 ms after the
                    // value DateUtils.getPreviousYear returns for that end, which is one year
                    // back.
                    start = DateUtils.getPreviousYear(end) + 1;

                    // Stored as millisecond strings, the same form the confirm listener writes for
                    // these codes.
                    startTime = start + "";
                    endTime = end + "";
                    //默认起始时间为一年前
                    createTimePeriod = new Period(start, end);

                    // Formats both ends as dates for the summary, e.g. "2020-01-02到2021-01-01"; if
                    // formatting fails, timeN stays unset and the summary leaves out the time.
                    try {
                        String format = "yyyy-MM-dd";
                        String startTimeN = new SimpleDateFormat(format).format(Long.valueOf(Long.parseLong(startTime)));
                        String endTimeN = new SimpleDateFormat(format).format(Long.valueOf(Long.parseLong(endTime)));
                        timeN = startTimeN + "到" + endTimeN;
                    } catch (Exception e) {

                    }
                    break;
            }
        }
    }

    /**
     * Turns integer ids into names joined by "-" in the order of iList; null ids and ids with no
     * matching option are skipped, e.g. [2, 4] against attendanceStateList gives "迟到-早退".
     */
    private String getConditionFromIntList(List<Option> oList, List<Integer> iList) {
        String condition = "";
        if (oList == null) {
            return condition;
        }
        if (iList == null) {
            return condition;
        }

        for (Integer i : iList) {
            if (i != null) {
                for (Option o : oList) {
                    if (TextUtils.equals(i.toString(), o.getFid())) {
                        condition += (TextUtils.isEmpty(condition) ? "" : "-") + o.getName();
                    }
                }
            }
        }
        return condition;
    }

    /**
     * Hides the view when no condition is set, so an empty summary leaves no blank line.
     */
    public void showFilterCondition(TextView tv) {
        if (tv != null) {
            String conditions = getFilterCondition();
            if (TextUtils.isEmpty(conditions)) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
                tv.setText(conditions);
            }
        }
    }

    /**
     * Wraps each non-empty value in brackets and joins them with " - ", e.g. ("A", null, "B")
     * gives "[A] - [B]".
     */
    private String getFilterCondition(String... conditions) {
        String condition = "";
        if (conditions != null) {
            for (String c : conditions) {
                if (!TextUtils.isEmpty(c)) {
                    condition += (TextUtils.isEmpty(condition) ? "[" : " - [") + c + "]";
                }
            }
        }

        return condition;
    }


    /**
     * 根据不同的页面，显示已选择的条件。
     *
     * @return
     */
    public String getFilterCondition() {
        // Codes not listed here give an empty summary; each case lists only the display fields
        // that matter for that page.
        String conditions = "";
        switch (code) {
            case "shebeiweixiu":
                conditions = getFilterCondition(
                        nameDevice,
                        repairer,
                        communityCodeN,
                        departmentFidsN,
                        repairTimeN,
                        timeN
                );
                break;
            case "report":
                conditions = getFilterCondition(
                        reportTypeN,
                        reportStateN,
                        reportOriginN,
                        communityCodeN,
                        timeN
                );
                break;

            case "equipmentApply":
                conditions = getFilterCondition(
                        devdamageDevName,
                        reportStateN,
                        communityCodeN,
                        timeN
                );
                break;
            case "repairApply":
                conditions = getFilterCondition(
                        areaTypeN,
                        reportStateN,
                        communityCodeN,
                        timeN
                );
                break;
            case "workSheet":
                conditions = getFilterCondition(
                        workSheetNumber,
                        workSheetIsPaidN,
                        workSheetStateN
                );
                break;
            case "checkByMember":
                conditions = getFilterCondition(
                        areaTypeN,
                        reportStateN,
                        timeN
                );
                break;

            case "kaoqindakajilu":
            case "kaoqingtongji":
            case "xungengjilu":
            case "xungengtongji":
                conditions = getFilterCondition(
                        attendanceStateN,
                        attendanceTypeN,
                        companyFidsN,
                        departmentFidsN,
                        employeeFidsN,
                        timeN
                );
                break;
        }
        return conditions;
    }

    /**
     * Adds the sections for the current code to the layout, then the common time section and the
     * confirm listener.
     */
    private void initFilter(FilterLinearLayout filterLinearLayout, ViewGroup periodViewGroup) {
        // Default label kept by the attendance and patrol codes; other cases replace it before the
        // time section is added below.
        String timeTips = "打卡时间";
        switch (code) {
            case "kaoqindakajilu":
            case "kaoqingtongji":
            case "xungengjilu":
            case "xungengtongji":
                // Only the attendance record page gets the state and type choices; the other three
                // codes share the rest of this case.
                if (TextUtils.equals(code, "kaoqindakajilu")) {
                    filterLinearLayout
                            .addSideslipOptionLayout(mContext, "考勤状态", attendanceStateList)
                            .addSideslipOptionLayout(mContext, "打卡类型", attendanceTypeList);
                }
                // Non-managers get no company, department or employee pickers, so those selections
                // stay empty on confirm.
                if (mFragment.isManger) {
                    // The chain lets a choice in a parent option affect the child pickers, which
                    // load their lists from the parent's fid.
                    companyFidOption.setChild(departmentFidOption);
                    departmentFidOption.setChild(employeeFidOption);

                    filterLinearLayout
                            .addSideslipLinkageLayout(periodViewGroup, mContext, "隶属公司", companyFidOption, receiver -> {
                                List<Option> list = new ArrayList<>();
                                if (UserHelper.userInfo != null) {
                                    if (UserHelper.userInfo.getAccount() != null) {
                                        List<CompanyBean> companycodes = UserHelper.userInfo.getAccount().getCompanycodes();
                                        if (companycodes != null) {
                                            for (CompanyBean c : companycodes) {
                                                list.add(new Option(c.getName(), c.getCode()));
                                            }
                                        }
                                    }
                                }
                                receiver.send(list);
                            })
                            .addSideslipLinkageLayout(periodViewGroup, mContext, "隶属部门", departmentFidOption, receiver -> {
                                // Without a presenter the receiver is never called; without a
                                // chosen company the user is told to pick one first.
                                if (mPresenter != null) {
                                    if (companyFidOption == null || TextUtils.isEmpty(companyFidOption.getFid())) {
                                        ToastUtils.showToast(mContext, "请先选择隶属公司");
                                        return;
                                    }
                                    RequestBean request = new RequestBean(null);
                                    request.setFengGong("No");
                                    request.businessParams.setCompanycode(companyFidOption.getFid());
                                    mFragment.showLoading();
                                    // Loads departments of the chosen company asynchronously; the
                                    // callback checks the presenter again and hides the loading
                                    // view before sending the list.
                                    mPresenter.getRequest(request, StaffsManageService.requestDepartmentList, AttributeListBean.class, (BaseContract.SView<AttributeListBean>) data -> {
                                        if (mPresenter != null) {
                                            mFragment.dismissLoading();
                                            List<Option> list = new ArrayList<>();
                                            if (data.getList() != null) {
                                                for (AttributeBean a : data.getList()) {
                                                    list.add(new Option(a.getName(), a.getFid()));
                                                }
                                            }
                                            receiver.send(list);
                                        }
                                    });
                                }
                            })
                            .addSideslipLinkageLayout(periodViewGroup, mContext, "员工", employeeFidOption, receiver -> {
                                        // Loads employees of the chosen departments, passing the
                                        // department fids as a list; with no department chosen it
                                        // only shows a hint.
                                        if (mPresenter != null) {
                                            if (departmentFidOption != null && !TextUtils.isEmpty(departmentFidOption.getFid())) {
                                                RequestBean request = new RequestBean(null);
                                                request.setFengGong("No");
                                                request.businessParams.setDepartmentFids(departmentFidOption.getFid2List());
                                                mFragment.showLoading();
                                                mPresenter.getRequest(request, StaffsManageService.requestEmpListByDept, AttributeListBean.class, (BaseContract.SView<AttributeListBean>) data -> {
                                                    if (mPresenter != null) {
                                                        mFragment.dismissLoading();
                                                        List<Option> list = new ArrayList<>();
                                                        if (data.getList() != null) {
                                                            for (AttributeBean a : data.getList()) {
                                                                list.add(new Option(a.getName(), a.getFid()));
                                                            }
                                                        }
                                                        receiver.send(list);
                                                    }
                                                });
                                            } else {
                                                ToastUtils.showToast(mContext, "请先选择隶属部门");
                                            }
                                        }
                                    }
                            );
                }
                break;
            case "shebeiweixiu":    //设备维修
                timeTips = "添加时间";

                // Device repair page: name and repairer boxes, community picker and a separate
                // repair period besides the common time section.
                filterLinearLayout
                        .addSideslipInputLayout(mContext, "设备名称", nameDeviceInput)
                        .addSideslipInputLayout(mContext, "维修人", repairerInput)
                        .addSideslipLinkageLayout(periodViewGroup, mContext, "所属社区", communityCodeOption, receiver -> {
                            // Community choices come from the user's community codes, keyed by
                            // code so communityCode holds codes, not fids.
                            receiver.send(getOptionListByCode(UserHelper.getCommunityCodesToAttributes()));
                        })
                        .addSideslipPeriodLayout(periodViewGroup, mContext, "维修时间", repairTimePeriod);

                break;
            case "report":
                timeTips = "上报时间";
                // Report page: type, state and origin choices plus the community picker; the label
                // of the common time section becomes report time.
                filterLinearLayout.addSideslipOptionLayout(mContext, "报事类型", reportTypeList, false);
                filterLinearLayout.addSideslipOptionLayout(mContext, "报事状态", reportStateList, false);
                filterLinearLayout.addSideslipOptionLayout(mContext, "报事来源", reportOriginList, false);
                filterLinearLayout.addSideslipLinkageLayout(periodViewGroup, mContext, "所属社区", communityCodeOption, receiver -> receiver.send(getOptionListByCode(UserHelper.getCommunityCodesToAttributes())));
                break;
            case "workSheet":
                // Work sheet page: number box, paid choice and state choice, with no time section.
                filterLinearLayout.addSideslipInputLayout(mContext, "工单编号", workSheetNumberInput);
                filterLinearLayout.addSideslipOptionLayout(mContext, "是否有偿", workSheetIsPaidList, false);
                filterLinearLayout.addSideslipOptionLayout(mContext, "工单状态", workSheetStateList, false);
                break;

            case "equipmentApply":
                timeTips = "上报时间";
                // Device damage report page reuses reportStateList for the handling state.
                filterLinearLayout.addSideslipInputLayout(mContext, "设备名称", devdamageDevNameInput);
                filterLinearLayout.addSideslipOptionLayout(mContext, "处理状态", reportStateList, false);
                filterLinearLayout.addSideslipLinkageLayout(periodViewGroup, mContext, "所属社区", communityCodeOption, receiver -> receiver.send(getOptionListByCode(UserHelper.getCommunityCodesToAttributes())));
                break;
            case "repairApply":
                timeTips = "上报时间";
                filterLinearLayout.addSideslipOptionLayout(mContext, "分区", areaTypeList, false);
                filterLinearLayout.addSideslipOptionLayout(mContext, "处理状态", reportStateList, false);
                filterLinearLayout.addSideslipLinkageLayout(periodViewGroup, mContext, "所属社区", communityCodeOption, receiver -> receiver.send(getOptionListByCode(UserHelper.getCommunityCodesToAttributes())));
                break;
            case "checkByMember":
                timeTips = "上报时间";
                filterLinearLayout.addSideslipOptionLayout(mContext, "分区", areaTypeList, false);
                filterLinearLayout.addSideslipOptionLayout(mContext, "处理状态", reportStateList, false);
                break;

        }


        // Every code except workSheet gets the time section bound to createTimePeriod; workSheet
        // keeps its empty period from init.
        if (!TextUtils.equals(code, "workSheet")) {
            filterLinearLayout.addSideslipPeriodLayout(periodViewGroup, mContext, timeTips, createTimePeriod);
        }

        // Confirm validates the time range first; returning early keeps every field as it was and
        // leaves the dialog open.
        filterLinearLayout.addConfirmListener(v2 -> {
            switch (code) {
                case "shebeiweixiu":
                case "report":
                case "equipmentApply":
                case "workSheet":
                case "repairApply":
                case "checkByMember":
                    // An end with no start is read as no filter and clears the times; a start with
                    // no end is refused.
                    if (createTimePeriod.getEndTime() == 0) {
                        if (createTimePeriod.getStartTime() != 0) {
                            ToastUtils.showToast(mContext, "请选择时间段！");
                            return;
                        } else {
                            startTime = null;
                            endTime = null;
                            timeN = "";
                        }
                    } else {
                        // These codes store plain date strings, e.g. "2021-03-01", and the same
                        // strings build timeN.
                        String format = "yyyy-MM-dd";
                        startTime = new SimpleDateFormat(format).format(new Date(createTimePeriod.getStartTime()));
                        endTime = new SimpleDateFormat(format).format(new Date(createTimePeriod.getEndTime()));
                        timeN = startTime + "到" + endTime;
                    }
                    break;
                default:

                    // The remaining codes require both ends, so their time filter can't be
                    // cleared.
                    if (createTimePeriod.getEndTime() == 0 || createTimePeriod.getStartTime() == 0) {
                        ToastUtils.showToast(mContext, "请选择时间段！");
                        return;
                    }
                    // Widens the range to whole days, from the start day's beginning to the end
                    // day's end, stored as millisecond strings.
                    startTime = DateUtils.getDayStart(createTimePeriod.getStartTime()) + "";
                    endTime = DateUtils.getDayEnd(createTimePeriod.getEndTime()) + "";
                    String format = "yyyy-MM-dd";
                    String startTimeN = new SimpleDateFormat(format).format(new Date(createTimePeriod.getStartTime()));
                    String endTimeN = new SimpleDateFormat(format).format(new Date(createTimePeriod.getEndTime()));
                    timeN = startTimeN + "到" + endTimeN;
                    break;
            }

            // From here all field groups are copied whatever the code, so fields of sections that
            // were never shown get their empty values.
            attendanceState = Option.getSelFids2Int(attendanceStateList);
            attendanceType = Option.getSelFids2Int(attendanceTypeList);
            attendanceStateN = Option.getSelNames(attendanceStateList);
            attendanceTypeN = Option.getSelNames(attendanceTypeList);
            companyFids = companyFidOption.getFid2List();
            departmentFids = departmentFidOption.getFid2List();
            employeeFids = employeeFidOption.getFid2List();
            companyFidsN = companyFidOption.getName();
            departmentFidsN = departmentFidOption.getName();
            employeeFidsN = employeeFidOption.getName();
            // The repair period is checked for every code; since only shebeiweixiu shows it, other
            // codes always pass with null repair times.
            if (repairTimePeriod.getEndTime() == 0) {
                if (repairTimePeriod.getStartTime() != 0) {
                    ToastUtils.showToast(mContext, "请选择时间段！");
                    return;
                } else {
                    repairStartTime = null;
                    repairEndTime = null;
                    repairTimeN = "";
                }
            } else {
                repairStartTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(repairTimePeriod.getStartTime()));
                repairEndTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(repairTimePeriod.getEndTime()));
                repairTimeN = "维修时间" + repairStartTime + "到" + repairEndTime;
            }
            nameDevice = nameDeviceInput.getText();
            nameDevice = TextUtils.isEmpty(nameDevice) ? null : nameDevice;
            repairer = repairerInput.getText();
            repairer = TextUtils.isEmpty(repairer) ? null : repairer;
            communityCode = communityCodeOption.getFid();
            communityCodeN = communityCodeOption.getName();
            // Reads the selection through element 0 of each list, with null as the value when
            // nothing is selected.
            reportType = reportTypeList.get(0).getSelFid2Int(null);
            reportState = reportStateList.get(0).getSelFid2Int(null);
            reportOrigin = reportOriginList.get(0).getSelFid2Int(null);
            communityCodes = communityCodeOption.getFid2List();

            reportTypeN = reportTypeList.get(0).getSelFidName();
            reportStateN = reportStateList.get(0).getSelFidName();
            reportOriginN = reportOriginList.get(0).getSelFidName();

            workSheetNumber = workSheetNumberInput.getText();
            workSheetNumber = TextUtils.isEmpty(workSheetNumber) ? null : workSheetNumber;
            // Empty selection gives null, so the request leaves the paid filter out.
            workSheetIsPaid = TextUtils.isEmpty(workSheetIsPaidList.get(0).getSelFid()) ? null : TextUtils.equals(workSheetIsPaidList.get(0).getSelFid(), "1");
            workSheetState = workSheetStateList.get(0).getSelFid2Int(null);

            // The display text is derived from the Boolean rather than the option name, so it
            // matches workSheetIsPaidList's labels.
            workSheetIsPaidN = workSheetIsPaid == null ? "" : (workSheetIsPaid ? "有偿" : "无偿");
            workSheetStateN = workSheetStateList.get(0).getSelFidName();

            devdamageDevName = devdamageDevNameInput.getText();
            devdamageDevName = TextUtils.isEmpty(devdamageDevName) ? null : devdamageDevName;
            areaType = areaTypeList.get(0).getSelFid2Int(null);
            areaTypeN = areaTypeList.get(0).getSelFidName();
            contact = contactInput.getText();
            contact = TextUtils.isEmpty(contact) ? null : contact;
            phoneNo = phoneNoInput.getText();
            phoneNo = TextUtils.isEmpty(phoneNo) ? null : phoneNo;

            // Runs after every field is updated, so the refresh that autoRefresh starts reads the
            // new filter values.
            mFragment.ptrFrameLayout.autoRefresh();
            // Closes the dialog only after a valid confirm.
            dialogFragment.dismiss();
        });
    }

}
