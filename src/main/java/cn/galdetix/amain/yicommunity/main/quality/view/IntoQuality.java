/*
 * Opens the quality detail screen for one inspection after first asking the server for its
 * criteria. click builds a query request from the menu code, fid, community code and optional read
 * flag, and hands it to the presenter's getRequest along with a URL and the response class. On
 * success a non-empty criteria list is wrapped with the menu and community codes in a QualityBean,
 * and a QualityDetailFragment is started on the activity. An empty or null list only shows a
 * warning tip, and the error callback does nothing.
 */
package cn.galdetix.amain.yicommunity.main.quality.view;

import android.app.Activity;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.amain.yicommunity.main.quality.bean.InspectionCriteriaBean;
import cn.galdetix.amain.yicommunity.main.quality.bean.InspectionCriteriaRespBean;
import cn.galdetix.amain.yicommunity.main.quality.bean.QualityBean;
import cn.galdetix.amain.yicommunity.main.quality.bean.QueryInspectionCriteriaReqBean;

import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

public class IntoQuality {

    /**
     * Same as the six-argument form with is_read left null.
     */
    public static void click(Activity activity, BasePresenter mPresenter, final String menuCode, final String fid, final String communityCode) {
        click(activity, mPresenter, menuCode, fid, communityCode, null);
    }

    //查询督导标准，有题目时进入质量详情界面
    public static void click(Activity activity, BasePresenter mPresenter, final String menuCode, final String fid, final String communityCode, Boolean is_read) {
        QueryInspectionCriteriaReqBean request = new QueryInspectionCriteriaReqBean();
        request.businessParams.setMenuCode(menuCode);
        request.businessParams.setInspectFid(fid);
        request.businessParams.setCommunityCode(communityCode);
        request.businessParams.setIs_read(is_read);
        // The lambda is cast to BaseContract.SView so the presenter knows which callback receives
        // the parsed InspectionCriteriaRespBean.
        mPresenter.getRequest(
                request,
                "https://m.service.example/quality/inspectionCriteria",
                InspectionCriteriaRespBean.class,
                (BaseContract.SView<InspectionCriteriaRespBean>) data -> {
                    List<InspectionCriteriaBean> list = data.getInspectionCriteriaBeans();
                    if (list != null && list.size() > 0) {
                        QualityBean qualityBean = new QualityBean();
                        qualityBean.menuCode = menuCode;
                        qualityBean.communityCode = communityCode;
                        qualityBean.ICRespBean = data;
                        qualityBean.setList(list);

                        QueryInspectionCriteriaReqBean request1 = new QueryInspectionCriteriaReqBean();
                        request1.businessParams.setCommunityCode(communityCode);
                        request1.businessParams.setMenuCode(menuCode);
                        request1.businessParams.setInspectFid(data.getInspectFid());
                        request1.businessParams.setInspectionCritriaFid(qualityBean.list.get(0).bean.getInspectionCrteriaFid());
                        request1.businessParams.setIsStartInspect(0);

                        // Position 0 makes the first criterion current; the activity must be a
                        // SupportActivity or the cast below throws ClassCastException.
                        qualityBean.position = 0;
                        ((SupportActivity) activity).start(QualityDetailFragment.newInstance(qualityBean), SupportFragment.SINGLETASK);
                    } else {
                        mPresenter.showWarningTips("暂无题目");
                    }
                }, error -> {

        });
    }

}
