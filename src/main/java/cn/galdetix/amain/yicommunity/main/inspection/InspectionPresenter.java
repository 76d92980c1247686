/*
 * Backs the inspection and quality-check screens. Most methods fill a request bean from their
 * arguments, send it through the base presenter's getRequest, postRequest or putRequest helpers,
 * and pass the reply to a caller-supplied OnRequestResultListener. The picker-style methods
 * instead show a choice on a TextView, write the chosen name as its text and the chosen code as
 * its tag, and report the pick through the view's onCustomOptionsShowResult with one of the KEY_
 * constants. One options picker and one date picker are built on first use and reused by later
 * calls, and each call rebinds its data and callback before showing.
 */
package cn.galdetix.amain.yicommunity.main.inspection;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.galdetix.abase.common.AttributeBean;
import cn.galdetix.abase.common.AttributeListBean;
import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.amain.yicommunity.common.DialogManager;
import cn.galdetix.amain.yicommunity.main.household.model.HouseholdService;
import cn.galdetix.amain.yicommunity.main.inspection.bean.GetCheckApplyListReqBean;
import cn.galdetix.amain.yicommunity.main.inspection.bean.GetCheckApplyListRespBean;
import cn.galdetix.amain.yicommunity.main.inspection.bean.HouseholdReqBean;
import cn.galdetix.amain.yicommunity.main.inspection.bean.ResponsibilityListReqBean;
import cn.galdetix.amain.yicommunity.main.inspection.bean.ResponsibilityListRespBean;
import cn.galdetix.amain.yicommunity.main.inspection.bean.StaffsReqBean;
import cn.galdetix.amain.yicommunity.main.inspection.bean.TaskAddOrUpdateReqBean;
import cn.galdetix.amain.yicommunity.main.inspection.bean.TaskAddOrUpdateRespBean;
import cn.galdetix.amain.yicommunity.main.inspection.bean.TaskBeginReqBean;
import cn.galdetix.amain.yicommunity.main.inspection.bean.TaskBeginRespBean;
import cn.galdetix.amain.yicommunity.main.inspection.bean.TaskDeleteReqBean;
import cn.galdetix.amain.yicommunity.main.inspection.bean.TaskInfoReqBean;
import cn.galdetix.amain.yicommunity.main.inspection.bean.TaskInfoRespBean;
import cn.galdetix.amain.yicommunity.main.inspection.bean.TaskListReqBean;
import cn.galdetix.amain.yicommunity.main.inspection.bean.TaskListRespBean;
import cn.galdetix.amain.yicommunity.main.inspection.bean.TaskSubmitReqBean;
import cn.galdetix.amain.yicommunity.main.inspection.bean.TaskSubmitRespBean;
import cn.galdetix.amain.yicommunity.main.quality.ManagementService;
import cn.galdetix.amain.yicommunity.main.quality.bean.InspectionCriteriaRespBean;
import cn.galdetix.amain.yicommunity.main.quality.bean.InspectionTasksReqBean;
import cn.galdetix.amain.yicommunity.main.quality.bean.InspectionTasksRespBean;
import cn.galdetix.amain.yicommunity.main.quality.bean.QualityDirectoryBean;
import cn.galdetix.amain.yicommunity.main.quality.bean.QueryInspectionCriteriaReqBean;
import cn.galdetix.amain.yicommunity.main.quality.bean.QueryInspectionCriteriaRespBean;
import cn.galdetix.amain.yicommunity.main.quality.bean.ScoreReqBean;
import cn.galdetix.amain.yicommunity.main.quality.bean.ScoreRespBean;
import cn.galdetix.amain.yicommunity.main.quality.bean.SubmissionInspectReqBean;
import cn.galdetix.amain.yicommunity.main.quality.view.QualityDirectoryAdapter;
import cn.galdetix.amain.yicommunity.main.staffs.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.staffs.model.StaffsManageService;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * Binds the inspection contract's view and model types to the shared base presenter, which
 * supplies getView and the request helpers used throughout.
 */
public class InspectionPresenter extends BasePresenter<InspectionContract.View, InspectionContract.Model>
        implements InspectionContract.Presenter {

    public static final String TAG = InspectionPresenter.class.getSimpleName();
    /**
     * Each KEY_ value names the field a picker result belongs to. It is passed back to
     * onCustomOptionsShowResult and used as the request code when a selection screen is opened, so
     * every value must stay distinct.
     */
    public static final int KEY_COMMUNITY = 0;  //所属社区
    public static final int KEY_TYPE = 1;  //检查类型
    public static final int KEY_STATE = 2;  //状态
    public static final int KEY_COMPANY = 3;  //公司


    public static final int KEY_BUILD = 4;           //楼栋

    public static final int KEY_MAIN_PERSON = 6;       //负责人
    public static final int KEY_CHECK_PERSONS = 7;       //查验人

    public static final int KEY_UNIT = 9;       //单元
    /**
     * Created on the first customOptionsShow call and reused afterwards. The confirm and cancel
     * handlers in initCustomOptionPicker read this field rather than a local.
     */
    private OptionsPickerView pvCustomOptions;
    /**
     * Assigned inside initCustomTimePicker on the first timePickerViewShow call; later calls only
     * swap its select listener.
     */
    private TimePickerView pvCustomTime;
    /**
     * Set to true whenever a date is chosen in the time picker; nothing here sets it back to
     * false.
     */
    private boolean isEdited = false;

    public InspectionPresenter(InspectionContract.View mView) {
        super(mView);
    }

    @Override
    public void reqTask_addOrUpdate(TaskAddOrUpdateReqBean request, final OnRequestResultListener listener) {
        // Sends the task bean as a POST and relays the typed reply or the error unchanged to the
        // listener. The cast tells the overloaded helper which success-callback type the lambda
        // implements.
        postRequest(request, "https://m.community.example/check/api/v1/task/addOrUpdate", TaskAddOrUpdateRespBean.class,
                (BaseContract.SView<TaskAddOrUpdateRespBean>) data -> {
                    listener.onSuccess(data);
                }, e -> {
                    listener.onError(e);
                }
        );
    }


    @Override
    public void reqResponsibility_list(int pageNum, int pageSize, String companyCode, final TextView tv) {
        // isEmpty also rejects blank text and the literal string "null", so a code of "null" or
        // only spaces also stops here with a toast and no request.
        if (isEmpty(companyCode)) {
            ToastUtils.showToast(App.mApp, "请先选择所属公司");
        } else {
            // Loading is shown before the request. The success path goes straight to the option
            // dialog, and the error path only logs.
            getView().showViewLoading();
            ResponsibilityListReqBean request = new ResponsibilityListReqBean();
            // Page number and size go into a nested page-info bean under businessParams, next to
            // the company code filter.
            ResponsibilityListReqBean.BusinessParamsBean.PageInfoBean pageInfoBean = new ResponsibilityListReqBean.BusinessParamsBean.PageInfoBean();
            pageInfoBean.setPageNum(pageNum);
            pageInfoBean.setPageSize(pageSize);
            request.businessParams.setPageInfo(pageInfoBean);
            request.businessParams.setCompanyCode(companyCode);

            getRequest(request, "https://m.community.example/check/api/v1/responsibility/list", ResponsibilityListRespBean.class,
                    (BaseContract.SView<ResponsibilityListRespBean>) data -> {
                        // The returned list fills a DialogManager choice dialog bound to tv,
                        // titled for the responsible party, with a message passed for an empty
                        // list.
                        new DialogManager().showOption(data.getList(), tv, "责任方", "暂没发现列表！");
                    },
                    e ->
                            Log.i(TAG, "reqResponsibility_list: " + e.toString())
            );
        }

    }

    @Override
    public void reqTask_begin(String fid, String menuCode, final OnRequestResultListener listener) {
        // Starts the task identified by fid within the given menu code; the reply is relayed to
        // the listener as is.
        TaskBeginReqBean request = new TaskBeginReqBean();
        request.businessParams.setFid(fid);
        request.businessParams.setMenuCode(menuCode);

        postRequest(request, "https://m.community.example/check/api/v1/task/begin", TaskBeginRespBean.class,
                (BaseContract.SView<TaskBeginRespBean>) data -> {
                    listener.onSuccess(data);
                }, e -> {
                    listener.onError(e);
                });
    }

    @Override
    public void reqTask_delete(String fid, String menuCode, final OnRequestResultListener listener) {
        TaskDeleteReqBean request = new TaskDeleteReqBean();
        request.businessParams.setFid(fid);
        request.businessParams.setMenuCode(menuCode);

        // This postRequest overload takes no response class, so the success data reaches the
        // listener untyped. The EView cast selects the matching error callback.
        postRequest(request, "https://m.community.example/check/api/v1/task/delete",
                data -> {
                    listener.onSuccess(data);
                }, (BaseContract.EView) e -> {
                    listener.onError(e);
                }
        );
    }

    @Override
    public void reqTask_info(String fid, String menuCode, final OnRequestResultListener listener) {
        Log.i(TAG, "reqTask_info: ---0011");
        TaskInfoReqBean request = new TaskInfoReqBean();
        request.businessParams.setFid(fid);
        request.businessParams.setMenuCode(menuCode);

        // Task details are fetched with GET rather than POST. Success and error are each logged
        // with the same marker before being forwarded.
        getRequest(request, "https://m.community.example/check/api/v1/task/info", TaskInfoRespBean.class,
                (BaseContract.SView<TaskInfoRespBean>) data -> {
                    Log.i(TAG, "onSuccess: ---0011");
                    listener.onSuccess(data);
                }, e -> {
                    Log.i(TAG, "onError: ---0011");
                    listener.onError(e);
                }
        );
    }

    @Override
    public void reqTask_list(String communityCode, String menuCode, String typeStr, String statusStr, BaseRequestBean.PageInfoBean pageInfo, final OnRequestResultListener listener) {
        // Filters by community, menu, type and status strings, with paging set on the bean itself
        // rather than inside businessParams.
        TaskListReqBean reqBean = new TaskListReqBean();
        reqBean.businessParams.setCommunityCode(communityCode);
        reqBean.businessParams.setMenuCode(menuCode);
        reqBean.businessParams.setType(typeStr);
        reqBean.businessParams.setStatus(statusStr);
        reqBean.setPageInfo(pageInfo);

        getRequest(reqBean, "https://m.community.example/check/api/v1/task/list", TaskListRespBean.class,
                (BaseContract.SView<TaskListRespBean>) data -> {
                    listener.onSuccess(data);
                }, e -> {
                    listener.onError(e);
                });
    }

    @Override
    public void reqTask_submit(String fid, String menuCode, final OnRequestResultListener listener) {
        TaskSubmitReqBean request = new TaskSubmitReqBean();
        request.businessParams.setFid(fid);
        request.businessParams.setMenuCode(menuCode);

        // Submitting is a POST keyed by fid and menuCode, like begin and delete; only the endpoint
        // and reply type differ.
        postRequest(request, "https://m.community.example/check/api/v1/task/submit", TaskSubmitRespBean.class,
                (BaseContract.SView<TaskSubmitRespBean>) data -> {
                    listener.onSuccess(data);
                }, e -> {
                    listener.onError(e);
                });

    }

    @Override
    public void reqEmployee_getCommunityByCodes(List<String> codes, final TextView tv) {
        // A null or empty list, or one whose first code is null, counts as no company chosen;
        // later null entries are not checked.
        if (codes == null || codes.size() == 0 || codes.get(0) == null) {
            ToastUtils.showToast(App.mApp, "请先选择所属公司");
        } else {
            getView().showViewLoading();
            // Built in one chain: the setter on businessParams returns the object assigned to
            // request, which then gets FengGong set to "No".
            RequestBean request = new RequestBean("positions").businessParams.setCompanycodes(codes);
            request.setFengGong("No");
            getRequest(request, StaffsManageService.requestCommunityByCodes, AttributeListBean.class
                    , (BaseContract.SView<AttributeListBean>) data -> {
                        // The tag present when the list arrives is held in a one-element array so
                        // the selection lambda can both read and replace it. The view is told
                        // about KEY_COMMUNITY only when the tag after a pick differs from it, so
                        // picking the same community again sends no callback.
                        final String[] code = {(String) tv.getTag()};
                        new DialogManager().showOption(data.getList(), tv, "小区名称", "暂没发现列表！", true,
                                (options1, option2, options3, v1) -> {

                                    if (!TextUtils.equals(code[0], (String)tv.getTag())) {
                                        code[0] = (String)tv.getTag();
                                        getView().onCustomOptionsShowResult(KEY_COMMUNITY,code[0],null);
                                    }

                                });
                    }
            );
        }
    }

    @Override
    public void customOptionsShow(int key, List<AttributeBean> list, TextView tv, String title, String errTips) {
        // A null or empty list shows errTips as a toast, and no picker opens.
        if (list == null || list.isEmpty()) {
            ToastUtils.showToast(App.mApp, errTips);
        } else {
            // The picker is created once. Later calls reuse it and only replace the title, items
            // and select callback below.
            if (pvCustomOptions == null) {
                pvCustomOptions = initCustomOptionPicker();
            }
            pvCustomOptions.setTitleText(title);
            pvCustomOptions.setPicker(list, null, null, item ->
                    {
                        String name = ((AttributeBean) item).getName();
                        // 设置默认值，防止数据节点为空时不显示
                        if (name == null) name = "--";
                        return name;
                    }, (options1, option2, options3, v1) -> {
                        // On confirm, the chosen item's name becomes tv's text and its code
                        // becomes tv's tag. The view then receives the key with both code and fid,
                        // so callers can read the code back from tv.getTag() later.
                        if (list != null && list.size() >= options1) {
                            String tx = list.get(options1).getName();
                            String code = list.get(options1).getCode();
                            String fid = list.get(options1).getFid();

                            tv.setText(tx);
                            tv.setTag(code);

                            getView().onCustomOptionsShowResult(key,code, fid);
                        }
                    }
            );
            pvCustomOptions.show();
        }
    }

    @Override
    public void reqProperty_building(String menuCode, String communityCode, TextView tv, List<AttributeBean> selected) {
        // Requires a community first; isEmpty treats blank and "null" codes as missing.
        if (isEmpty(communityCode)) {
            ToastUtils.showToast(App.mApp, "请先选择小区");
        } else {
            HouseholdReqBean request = new HouseholdReqBean(null);
            request.businessParams.setMenuCode(menuCode);
            request.businessParams.setCommunityCode(communityCode);

            // No request is sent here. The bean, the building-list endpoint and the
            // already-selected items go to the view, which opens a selection screen whose result
            // comes back under KEY_BUILD.
            getView().startActivityForResult(request, HouseholdService.requestBuildingList, "楼栋", selected, KEY_BUILD);
        }
    }

    @Override
    public void reqEmployee_getEmpListByDeptFid(int key, String communityCode, TextView tv, List<AttributeBean> selected) {
        if (TextUtils.isEmpty(communityCode)) {
            ToastUtils.showToast(App.mApp, "请先选择社区");
        } else {

            // The same staff request serves both keys. The menu code and operate value are fixed,
            // and only the community comes from the caller.
            StaffsReqBean request = new StaffsReqBean(null);
            request.setFengGong("No");
            request.businessParams.setMenuCode("Check_Task_Msg");
            request.businessParams.setOperate("pushMsg");
            request.businessParams.setCommunityCode(communityCode);

            switch (key) {
                // The main person is picked inline from a dialog once the staff list loads, and
                // the loading indicator is dismissed on success.
                case KEY_MAIN_PERSON:
                    getView().showViewLoading();
                    getRequest(request, StaffsManageService.requestStaffListByPower, AttributeListBean.class,
                            (BaseContract.SView<AttributeListBean>) data -> {
                                getView().dismissViewLoading();
                                new DialogManager().showOption(data.getList(), tv, "负责人", "暂没发现列表！");
                            }
                    );
                    break;
                // Check persons are chosen on a separate screen seeded with the current selection,
                // and the result comes back under KEY_CHECK_PERSONS. Any other key does nothing.
                case KEY_CHECK_PERSONS:
                    getView().startActivityForResult(request, StaffsManageService.requestStaffListByPower, "查验人", selected, KEY_CHECK_PERSONS);
                    break;
            }
        }
    }

    @Override
    public void timePickerViewShow(TextView tv_time, String title) {
        // The chosen date is written as yyyy-MM-dd both as the visible text and as the tag, so
        // readers of the tag get the same string, with month and day zero-padded to two digits.
        final OnTimeSelectListener onTimeSelectListener = (date, v) -> {
            isEdited = true;
            tv_time.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
            String format = new SimpleDateFormat("yyyy-MM-dd").format(date);
            tv_time.setTag(format);
        };
        // Only one date picker exists, so each call installs a listener bound to its own tv_time,
        // and the latest call decides which TextView receives the date.
        if (pvCustomTime == null) {
            initCustomTimePicker(onTimeSelectListener);
        } else {
            pvCustomTime.setTimeSelectListener(onTimeSelectListener);
        }
        pvCustomTime.setTitleText(title);

        // The dismiss listener is empty; show() opens the picker with the title just set.
        pvCustomTime.setOnDismissListener(o -> {
        }).show();
    }

    /**
     * 初始化自定义选项选择器
     */
    private OptionsPickerView initCustomOptionPicker() {

        // The custom layout's confirm button calls returnData, which delivers the current wheel
        // positions to the select callback given in setPicker, and then dismisses. These handlers
        // read the pvCustomOptions field at click time, after it has been assigned.
        return new OptionsPickerBuilder(getView().getViewContext())
                .setLayoutRes(R.layout.dialog_three_wheel, v -> {
                    final TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
                    tvTitle.setVisibility(View.VISIBLE);
                    v.findViewById(R.id.btn_cancel).setOnClickListener(v12 -> pvCustomOptions.dismiss());

                    v.findViewById(R.id.btn_comfirm).setOnClickListener(v1 -> {
                        pvCustomOptions.returnData();
                        pvCustomOptions.dismiss();
                    });

                })
                .isDialog(false)
                .setOutSideCancelable(true)
                .setDividerColor(getView().getViewResources().getColor(R.color.base_line))
                .setTextColorOut(getView().getViewResources().getColor(R.color.base_gray_9))
                .setTextColorCenter(getView().getViewResources().getColor(R.color.base_black))
                .setContentTextSize(22)
                .setItemsVisible(7)
                .setLineSpacingMultiplier(2f)
                .build();
    }


    private void initCustomTimePicker(OnTimeSelectListener onTimeSelectListener) {

        // The wheels open at the current time. The bounds use Calendar.set, whose month argument
        // is zero-based, so 1 means the second month. The type flags below enable only the year,
        // month and day wheels, so no time of day is chosen.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(1920, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2080, 1, 1);
        //时间选择器 ，自定义布局
        pvCustomTime = new TimePickerBuilder(getView().getViewContext(), onTimeSelectListener)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                    // Cancel closes without a result. Confirm closes and then calls returnData,
                    // which passes the selected date to the OnTimeSelectListener given to the
                    // builder.
                    v.findViewById(R.id.btn_cancel).setOnClickListener(v1 -> pvCustomTime.dismiss());
                    v.findViewById(R.id.btn_comfirm).setOnClickListener(v12 -> {
                        pvCustomTime.dismiss();
                        pvCustomTime.returnData();
                    });
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(getView().getViewResources().getColor(R.color.base_line))
                .setTextColorOut(getView().getViewResources().getColor(R.color.base_gray_9))
                .setTextColorCenter(getView().getViewResources().getColor(R.color.base_black))
                .setContentTextSize(22)
                .setItemsVisible(9)
                .setLineSpacingMultiplier(1.8f)
                .build();
    }


    @Override
    public boolean isEmpty(String str) {
        // Counts null, whitespace-only text and the exact string "null" as empty: "  " and "null"
        // give true, while "NULL" gives false because that comparison is case-sensitive and
        // untrimmed.
        return str == null || "".equals(str.trim()) || "null".equals(str);
    }

    @Override
    public String getcodesOrFids(List<String> list) {
        // Joins the entries with commas and no spaces: ["a","b","c"] gives "a,b,c" and ["a"] gives
        // "a". A null or empty list returns null, not an empty string, and a null entry appears as
        // the text "null".
        String ids = null;
        if (list != null && list.size() > 0) {
            ids = list.get(0);
            for (int i = 1; i < list.size(); i++) {
                ids += "," + list.get(i);
            }
        }
        return ids;
    }

    @Override
    public void report_getCheckApplyList(GetCheckApplyListReqBean request, boolean isManager, final OnRequestResultListener listener) {
        // The endpoint is a constant from ManagementService rather than a literal like the other
        // calls.
        String url = ManagementService.getCheckApplyListByAccountId_url;

        getRequest(request, url, GetCheckApplyListRespBean.class, (BaseContract.SView<GetCheckApplyListRespBean>) data -> {
            listener.onSuccess(data);
        }, (BaseContract.ENoTipsView) e -> {
            ToastUtils.showToast(App.mApp, "获取查验问题失败，" + e.getMessage());
            listener.onError(e);
        });
    }

    @Override
    public void quality_inspectionCriteria(String inspectFid, String communityCode, String menuCode, OnRequestResultListener listener) {
        Log.i(TAG, "quality_inspectionCriteria: ");
        // Criteria are looked up by inspection fid, community and menu code; success and failure
        // are logged and then relayed.
        QueryInspectionCriteriaReqBean request = new QueryInspectionCriteriaReqBean();
        request.businessParams.setMenuCode(menuCode);
        request.businessParams.setInspectFid(inspectFid);
        request.businessParams.setCommunityCode(communityCode);

        getRequest(request, "https://m.community.example/quality/inspectionCriteria", InspectionCriteriaRespBean.class, (BaseContract.SView<InspectionCriteriaRespBean>) (data) -> {
            Log.i(TAG, "quality_inspectionCriteria: success");
            listener.onSuccess(data);
        }, (e) -> {
            Log.i(TAG, "quality_inspectionCriteria: error");
            listener.onError(e);
        });
    }

    @Override
    public void quality_inspectionTasks(String empFid, String state, String menuCode, String communityCode, BaseRequestBean.PageInfoBean pageInfoBean, OnRequestResultListener listener) {
        InspectionTasksReqBean request = new InspectionTasksReqBean();
        request.businessParams.setEmpFid(empFid);
        request.businessParams.setState(state);
        request.businessParams.setMenuCode(menuCode);
        request.businessParams.setCommunityCode(communityCode);
        // Start and end time are set to null explicitly, so no time bounds are put on the bean for
        // this query.
        request.businessParams.setStartTime(null);
        request.businessParams.setEndTime(null);
        request.setPageInfo(pageInfoBean);
        Log.i(TAG, "quality_inspectionTasks: ");
        getRequest(request, "https://m.community.example/quality/inspectionTasks", InspectionTasksRespBean.class, (BaseContract.SView<InspectionTasksRespBean>) (data) -> {
            Log.i(TAG, "quality_inspectionTasks: success");
            listener.onSuccess(data);
        }, (e) -> {
            Log.i(TAG, "quality_inspectionTasks: error");
            listener.onError(e);
        });
    }

    @Override
    public void quality_queryInspectionCriteria(QueryInspectionCriteriaReqBean request, OnRequestResultListener listener) {
        // The caller builds the whole criteria request; this method only picks the endpoint and
        // the reply type.
        getRequest(request, "https://m.community.example/quality/queryInspectionCriteria", QueryInspectionCriteriaRespBean.class, (BaseContract.SView<QueryInspectionCriteriaRespBean>) (data) -> {
            listener.onSuccess(data);
        }, (e) -> {
            listener.onError(e);
        });
    }

    @Override
    public void quality_score(ScoreReqBean request, File file, OnRequestResultListener listener) {
        Log.i(TAG, "quality_score: ");

        // Sends the score with PUT, passing file together with the name "attach". The error is
        // logged with its text before being forwarded.
        putRequest(request, "https://m.community.example/quality/score", file, "attach", ScoreRespBean.class,
                (BaseContract.SView<ScoreRespBean>) (data) -> {
                    Log.i(TAG, "quality_score: success");
                    listener.onSuccess(data);
                }, (e) -> {
                    Log.i(TAG, "quality_score: error "+e.toString());
                    listener.onError(e);
                });
    }

    @Override
    public void qulity_submissionInspect(String inspectFid, String communityCode, String menuCode, String submissionEmpFid, OnRequestResultListener listener) {
        SubmissionInspectReqBean request = new SubmissionInspectReqBean();
        request.businessParams.setInspectFid(inspectFid);
        request.businessParams.setCommunityCode(communityCode);
        request.businessParams.setMenuCode(menuCode);
        request.businessParams.setSubmissionEmpFid(submissionEmpFid);
        Log.i(TAG, "submissionInspect: ");

        // Uses the getRequest overload without a reply class, so success data reaches the listener
        // untyped; the EView cast selects the error callback.
        getRequest(request, "https://m.community.example/quality/submissionInspect", (data) -> {
            Log.i(TAG, "qulity_submissionInspect: success");
            listener.onSuccess(data);
        }, (BaseContract.EView) (e) -> {
            Log.i(TAG, "qulity_submissionInspect: error");
            listener.onError(e);
        });
    }

    /**
     * 点评弹窗
     * @param context
     * @param list
     */
    @Override
    public void showCommentDailog(Context context, List<QualityDirectoryBean> list, OnDialogClickListener listener){
        //1. 创建dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.item_selection_dialog);
        // Every call builds a new dialog and a new inflated layout.
        AlertDialog dialog = builder.create();
        //2. 引入布局
        View view = View.inflate(context, R.layout.item_selection_layout,null);

        //3. 获取dialog对应的window对象,并且设置属性
        Window window = dialog.getWindow();
        //设置弹窗的位置，在底部
        window.setGravity(Gravity.BOTTOM);
        //点击外部可取消
        dialog.setCanceledOnTouchOutside(true);

        //4. dialog显示出来，且与window绑定
        dialog.show();
        //5. window 和 view 绑定显示出来
        window.setContentView(view);
        // 6. 设置窗体大小
        WindowManager.LayoutParams attributes = window.getAttributes();
        //6.1设置宽
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        //6.2设置高 手动设置
        attributes.height = UIUtil.dip2px(App.mApp,300);
        //6.3解决变暗问题 flag必须先调用
        attributes.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        //6.4 0-1 设置变暗程序 1背景是黑色
        attributes.dimAmount = 0.5f;
        //7 应用属性到window对象上
        window.setAttributes(attributes);

        //8.找到取消按钮
        TextView tv_cancel = (TextView)view.findViewById(R.id.tv_cancel);
        //9.设置取消监听
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        //10.找到recyclerviw
        RecyclerView rvItemselectionView = (RecyclerView) view.findViewById(R.id.rv_item_selection);
        //11.设置布局
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 8);
        // The grid has 8 columns, and the dialog height is fixed at 300 dp converted to pixels, so
        // the list area is bounded to that height.
        rvItemselectionView.setLayoutManager(gridLayoutManager);

        //12.设置数据和适配器
        QualityDirectoryAdapter adapter = new QualityDirectoryAdapter(context, list);
        rvItemselectionView.setAdapter(adapter);
        // A tap forwards the view, position and bean to the caller's listener and then closes the
        // dialog, so one item is picked per showing.
        adapter.setOnQDItemClickListener(new QualityDirectoryAdapter.OnQDItemClickListener() {
            @Override
            public void onItemClick(View view, int position, QualityDirectoryBean bean) {
                listener.onDialogClick(view,position,bean);
                dialog.dismiss();
            }
        });
    }


    /**
     * Receives the directory item tapped in the dialog built by showCommentDailog.
     */
    public interface OnDialogClickListener{
        void onDialogClick(View view, int position, QualityDirectoryBean bean);
    }


}
