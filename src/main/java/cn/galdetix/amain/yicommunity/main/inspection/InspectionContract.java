/*
 * Declares the contract that ties the inspection screens' view to their presenter, with an empty
 * model part. The presenter works through the view to get an activity, a context and resources, to
 * show or hide loading, and to end a refresh. Request methods hand their outcome to an
 * OnRequestResultListener passed per call, while lookup methods take a TextView and a list of
 * AttributeBean to fill. Picker answers come back through the view's key-tagged callback.
 */
package cn.galdetix.amain.yicommunity.main.inspection;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import cn.galdetix.abase.common.AttributeBean;
import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.amain.yicommunity.main.inspection.bean.GetCheckApplyListReqBean;
import cn.galdetix.amain.yicommunity.main.inspection.bean.TaskAddOrUpdateReqBean;
import cn.galdetix.amain.yicommunity.main.quality.bean.QualityDirectoryBean;
import cn.galdetix.amain.yicommunity.main.quality.bean.QueryInspectionCriteriaReqBean;
import cn.galdetix.amain.yicommunity.main.quality.bean.ScoreReqBean;

import java.io.File;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

public interface InspectionContract {

    /**
     * Adds nothing to the base model, so implementations only have to meet BaseContract.Model.
     */
    interface Model extends BaseContract.Model {

    }

    /**
     * Implemented by the screen; the presenter gets every Android object it needs through these
     * methods.
     */
    interface View extends BaseContract.View {
        SupportActivity getSupportActivity();

        /**
         * Each result carries the key it came with, so one view can run several pickers
         * and tell their answers apart.
         */
        void onCustomOptionsShowResult(int key, String code, String fid);

        /**
         * Carries the request bean, the target URL, title and attributes together with the request
         * code, so the caller can match the answer when the started activity returns.
         */
        void startActivityForResult(final BaseRequestBean baseRequestBean, String url, String title, List<AttributeBean> attributes, int requestCode);

        Context getViewContext();

        Resources getViewResources();

        /**
         * Lets the presenter end a pull-to-refresh once its data has arrived.
         */
        void refreshComplete();

        /**
         * Pairs with dismissViewLoading; each show needs a matching dismiss, or the indicator
         * stays up.
         */
        void showViewLoading();

        void dismissViewLoading();
    }

    /**
     * Requests either report through a listener or fill the given TextView, so the view needs no
     * result handling of its own for lookups.
     */
    interface Presenter extends BaseContract.Presenter {
        void reqEmployee_getEmpListByDeptFid(int key, String communityCode, TextView textView, List<AttributeBean> attributes);

        void reqProperty_building(String menuCode, String communityCode, TextView textView, List<AttributeBean> attributes);

        void reqEmployee_getCommunityByCodes(List<String> codes, TextView textView);

        void reqResponsibility_list(int page, int rows, String searchContent, TextView textView);

        void timePickerViewShow(TextView textView, String title);

        /**
         * The key is the same value the view later gets back in onCustomOptionsShowResult.
         */
        void customOptionsShow(int key, List<AttributeBean> attributes, TextView textView, String title, String errTips);

        /**
         * The listener type is nested in InspectionPresenter, so this contract depends on that
         * concrete class.
         */
        void showCommentDailog(Context context, List<QualityDirectoryBean> list, InspectionPresenter.OnDialogClickListener onDialogClickListener);

        void quality_queryInspectionCriteria(QueryInspectionCriteriaReqBean queryInspectionCriteriaReqBean, OnRequestResultListener listener);

        void quality_score(ScoreReqBean scoreReqBean, File file, OnRequestResultListener listener);

        boolean isEmpty(String str);

        void quality_inspectionCriteria(String inspectFid, String communityCode, String menuCode, OnRequestResultListener listener);

        /**
         * Paging comes from the PageInfoBean rather than separate page and row numbers, unlike
         * reqResponsibility_list.
         */
        void quality_inspectionTasks(String empFid, String state, String menuCode, String communityCode, BaseRequestBean.PageInfoBean pageInfo, OnRequestResultListener listener);

        void qulity_submissionInspect(String inspectFid, String communityCode, String menuCode, String submissionEmpFid, OnRequestResultListener listener);

        void report_getCheckApplyList(GetCheckApplyListReqBean getCheckApplyListReqBean, boolean isManager, OnRequestResultListener listener);

        void reqTask_list(String communityCode, String menuCode, String type, String status, BaseRequestBean.PageInfoBean pageInfo, OnRequestResultListener listener);

        void reqTask_addOrUpdate(TaskAddOrUpdateReqBean taskAddOrUpdateReqBean, OnRequestResultListener listener);

        void reqTask_delete(String fid, String menuCode, OnRequestResultListener listener);

        void reqTask_info(String fid, String menuCode, OnRequestResultListener listener);

        void reqTask_begin(String fid, String menuCode, OnRequestResultListener listener);

        void reqTask_submit(String fid, String menuCode, OnRequestResultListener listener);

        /**
         * Turns a list of codes into the single String that the request methods take.
         */
        String getcodesOrFids(List<String> codes);

    }
}
