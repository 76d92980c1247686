/*
 * Links model, view and presenter for the cache figure: the presenter asks the model for the cache
 * size or a clear, and hands the resulting string to responseCache.
 */
package cn.galdetix.amain.yicommunity.main.manage.contract;

import cn.galdetix.abase.mvp.contract.base.BaseContract;

import rx.Observable;

public interface ManageCenterContract {
    interface Model extends BaseContract.Model {
        Observable<String> requestCache();

        Observable<String> requestClearCache();
    }

    interface View extends BaseContract.View {
        void responseCache(String cache);
    }

    interface Presenter extends BaseContract.Presenter {
        void requestCache();

        void requestClearCache();
    }
}
