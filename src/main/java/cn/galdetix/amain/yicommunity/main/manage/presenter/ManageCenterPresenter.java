/*
 * Connects the management center view to ManageCenterModel for the cache figure. Each request
 * subscribes to the model's observable, delivers the string on the Android main thread and passes
 * it to the view's responseCache. Errors go to the base error handler.
 */
package cn.galdetix.amain.yicommunity.main.manage.presenter;

import android.support.annotation.NonNull;

import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.amain.yicommunity.main.manage.contract.ManageCenterContract;
import cn.galdetix.amain.yicommunity.main.manage.model.ManageCenterModel;

import rx.android.schedulers.AndroidSchedulers;

public class ManageCenterPresenter extends BasePresenter<ManageCenterContract.View, ManageCenterContract.Model> implements ManageCenterContract.Presenter {
    private final String TAG = ManageCenterPresenter.class.getSimpleName();

    public ManageCenterPresenter(ManageCenterContract.View mView) {
        super(mView);
    }

    @Override
    @NonNull
    protected ManageCenterContract.Model createModel() {
        return new ManageCenterModel();
    }

    @Override
    public void requestCache() {
        // Adding the subscription to mRxManager lets the base class dispose of it. The attach
        // check stops a late result from reaching a view that has gone.
        mRxManager.add(mModel.requestCache().observeOn(AndroidSchedulers.mainThread()).subscribe(
                s -> {
                    if (isViewAttached())
                        getView().responseCache(s);
                }, this::error));

    }

    @Override
    public void requestClearCache() {
        mRxManager.add(mModel.requestClearCache().observeOn(AndroidSchedulers.mainThread()).subscribe(
                s -> {
                    if (isViewAttached())
                        getView().responseCache(s);
                }, this::error));

    }
}
