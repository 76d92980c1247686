/*
 * Adapts the fragment base class to the inspection view contract, so presenters get context,
 * resources and the loading indicator from the fragment's own methods. Three callbacks have empty
 * bodies here and do nothing unless a subclass overrides them.
 */
package cn.galdetix.amain.yicommunity.main.inspection.view;

import android.content.Context;
import android.content.res.Resources;

import cn.galdetix.abase.common.AttributeBean;
import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.amain.yicommunity.main.inspection.InspectionContract;

import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

public class InspectionBaseFragment extends BaseFragment<InspectionContract.Presenter> implements InspectionContract.View {
    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public Resources getViewResources() {
        return getResources();
    }

    @Override
    public void showViewLoading() {
        showLoading();
    }

    @Override
    public void dismissViewLoading() {
        dismissLoading();
    }

    @Override
    public void onCustomOptionsShowResult(int eventTag, String code, String optionsValue) {

    }

    @Override
    public void refreshComplete() {

    }

    @Override
    public SupportActivity getSupportActivity() {
        // The cast throws a ClassCastException if the hosting activity is not a SupportActivity.
        return (SupportActivity) _mActivity;
    }

    @Override
    public void startActivityForResult(BaseRequestBean request, String url, String title, List<AttributeBean> items, int eventTag) {

    }

}
