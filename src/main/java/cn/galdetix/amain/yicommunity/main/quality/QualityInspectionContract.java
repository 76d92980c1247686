/*
 * Nests empty View, Model and Presenter interfaces that add nothing to BaseContract's, giving this
 * feature one named contract.
 */
package cn.galdetix.amain.yicommunity.main.quality;

import cn.galdetix.abase.mvp.contract.base.BaseContract;

public interface QualityInspectionContract {
    interface View extends BaseContract.View {

    }

    interface Model extends BaseContract.Model {

    }

    interface Presenter extends BaseContract.Presenter {

    }
}
