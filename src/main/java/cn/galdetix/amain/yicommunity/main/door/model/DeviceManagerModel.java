/*
 * Implements the door model by passing each request to the method of the same name on the
 * DeviceManagerService interface, obtained through HttpHelper.getService. Each method turns the
 * RequestBean into a string with toGBK, passes it as the params query value, and returns the
 * resulting Observable with its subscription moved to the RxJava io scheduler. Nothing is sent
 * until something subscribes. No observeOn is applied here, so results arrive on an io thread
 * unless the caller switches threads.
 */
package cn.galdetix.amain.yicommunity.main.door.model;

import cn.galdetix.abase.common.BaseResponseBean;
import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.amain.yicommunity.entity.bean.BaseBean;
import cn.galdetix.amain.yicommunity.main.door.bean.DoorCallRecordDetailBean;
import cn.galdetix.amain.yicommunity.main.door.bean.DoorOpenRecordDetailBean;
import cn.galdetix.amain.yicommunity.main.door.bean.DoorRecordListBean;
import cn.galdetix.amain.yicommunity.main.door.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.door.contract.DeviceManagerContract;

import rx.Observable;
import rx.schedulers.Schedulers;

public class DeviceManagerModel extends BaseModel implements DeviceManagerContract.Model {
    private final String TAG = DeviceManagerModel.class.getSimpleName();

    /**
     * start does nothing. The model keeps no mutable state between calls, so each request stands
     * alone.
     */
    @Override
    public void start(Object o) {

    }

    /**
     * 请求门锁列表。
     */
    @Override
    public Observable<BaseResponseBean> requestDoors(RequestBean requestBean) {
        // subscribeOn(Schedulers.io()) runs the subscription, and with it the HTTP call, on the io
        // pool, so the subscribing thread is not blocked; the other five methods follow the same
        // pattern.
        return HttpHelper.getService(DeviceManagerService.class).requestDoors(requestBean.toGBK())
               .subscribeOn(Schedulers.io());
    }
    /**
     * 请求预约开门。
     */
    @Override
    public Observable<BaseBean> requestAppointOpenDoor(RequestBean requestBean) {
        return HttpHelper.getService(DeviceManagerService.class).requestAppointOpenDoor(requestBean.toGBK())
               .subscribeOn(Schedulers.io());
    }


    /**
     * 请求门锁开门记录列表。
     */
    @Override
    public Observable<DoorRecordListBean> requestOpenRecordList(RequestBean requestBean) {
        return HttpHelper.getService(DeviceManagerService.class).requestOpenRecordList(requestBean.toGBK())
               .subscribeOn(Schedulers.io());
    }

    /**
     * 请求门锁呼叫记录列表。
     */
    @Override
    public Observable<DoorRecordListBean> requestCallRecordList(RequestBean requestBean) {
        return HttpHelper.getService(DeviceManagerService.class).requestCallRecordList(requestBean.toGBK())
               .subscribeOn(Schedulers.io());
    }

    /**
     * 请求门锁开门记录详情。
     */
    @Override
    public Observable<DoorOpenRecordDetailBean> requestOpenRecordDetail(RequestBean requestBean) {
        return HttpHelper.getService(DeviceManagerService.class).requestOpenRecordDetail(requestBean.toGBK())
               .subscribeOn(Schedulers.io());
    }

    /**
     * 请求门锁呼叫记录详情。
     */
    @Override
    public Observable<DoorCallRecordDetailBean> requestCallRecordDetail(RequestBean requestBean) {
        return HttpHelper.getService(DeviceManagerService.class).requestCallRecordDetail(requestBean.toGBK())
               .subscribeOn(Schedulers.io());
    }
}
