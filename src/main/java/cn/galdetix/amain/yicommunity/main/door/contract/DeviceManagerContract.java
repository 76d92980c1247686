/*
 * Defines the three roles for the door device screens: a View, a Presenter and a Model. Each of
 * the six Presenter methods takes a RequestBean and returns nothing. Each has a Model method with
 * the same name and argument, which returns an rx Observable of the parsed reply instead.
 */
package cn.galdetix.amain.yicommunity.main.door.contract;

import cn.galdetix.abase.common.BaseResponseBean;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.amain.yicommunity.entity.bean.BaseBean;
import cn.galdetix.amain.yicommunity.main.door.bean.DoorCallRecordDetailBean;
import cn.galdetix.amain.yicommunity.main.door.bean.DoorOpenRecordDetailBean;
import cn.galdetix.amain.yicommunity.main.door.bean.DoorRecordListBean;
import cn.galdetix.amain.yicommunity.main.door.bean.RequestBean;

import rx.Observable;

public interface DeviceManagerContract {

    /**
     * Adds no methods beyond BaseContract.View.
     */
    interface View extends BaseContract.View {

    }

    interface Presenter extends BaseContract.Presenter {
        void requestDoors(RequestBean requestBean);

        void requestAppointOpenDoor(RequestBean requestBean);

        void requestOpenRecordList(RequestBean requestBean);

        void requestCallRecordList(RequestBean requestBean);

        void requestOpenRecordDetail(RequestBean requestBean);

        void requestCallRecordDetail(RequestBean requestBean);
    }

    /**
     * Each call returns an rx Observable of the parsed response. The door list uses BaseResponseBean,
     * opening a door uses BaseBean, and both record lists share DoorRecordListBean.
     */
    interface Model extends BaseContract.Model {
        Observable<BaseResponseBean> requestDoors(RequestBean requestBean);

        Observable<BaseBean> requestAppointOpenDoor(RequestBean requestBean);

        Observable<DoorRecordListBean> requestOpenRecordList(RequestBean requestBean);

        Observable<DoorRecordListBean> requestCallRecordList(RequestBean requestBean);

        /**
         * The two detail calls return different wrappers, DoorOpenRecordDetailBean and
         * DoorCallRecordDetailBean, and each wrapper's detail field carries the single record.
         */
        Observable<DoorOpenRecordDetailBean> requestOpenRecordDetail(RequestBean requestBean);

        Observable<DoorCallRecordDetailBean> requestCallRecordDetail(RequestBean requestBean);
    }
}
