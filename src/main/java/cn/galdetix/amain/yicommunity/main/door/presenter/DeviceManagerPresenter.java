/*
 * Presenter for the device-management screens that connects a DeviceManagerContract.View to a new
 * DeviceManagerModel. requestDoors and requestAppointOpenDoor each take an observable from mModel,
 * move its result onto the Android main thread, and add the subscription to mRxManager. A response
 * with code 200 goes to the view's start. Other codes either go to the view's error or are passed
 * to start as the message text. Stream failures go to this::error. start and the four
 * record-request methods have empty bodies, so calling them sends no request.
 */
package cn.galdetix.amain.yicommunity.main.door.presenter;

import android.support.annotation.NonNull;

import cn.galdetix.abase.common.BaseResponseBean;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.amain.yicommunity.main.door.bean.DoorBean;
import cn.galdetix.amain.yicommunity.main.door.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.door.contract.DeviceManagerContract;
import cn.galdetix.amain.yicommunity.main.door.model.DeviceManagerModel;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class DeviceManagerPresenter extends BasePresenter<DeviceManagerContract.View, DeviceManagerContract.Model> implements DeviceManagerContract.Presenter {
    private final String TAG = DeviceManagerPresenter.class.getSimpleName();

    public DeviceManagerPresenter(DeviceManagerContract.View mView) {
        super(mView);
    }

    @Override
    public void start(Object o) {

    }

    @NonNull
    @Override
    protected DeviceManagerContract.Model createModel() {
        return new DeviceManagerModel();
    }

    @Override
    public void requestDoors(RequestBean request) {
        // The result is switched to the main thread because both outcomes call getView() methods
        // that update widgets.
        mRxManager.add(mModel.requestDoors(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponseBean>() {
                    @Override
                    public void call(BaseResponseBean baseBean) {
                        // 200 is the only code treated as success. Any other code sends the
                        // server's message text to the view's error rather than a list.
                        if(baseBean.getCode() == 200){
                            // getDatas converts the response payload into DoorBean items, which
                            // the view receives as a List through start.
                            List<DoorBean> datas = baseBean.getDatas(DoorBean.class);
                            getView().start(datas);
                        }else{
                            getView().error(baseBean.getMsg());
                        }
                    }
                }, this::error));
    }

    @Override
    public void requestAppointOpenDoor(RequestBean request) {
        mRxManager.add(mModel.requestAppointOpenDoor(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((bean) -> {
                    // Both branches call start: success passes the whole response bean, and
                    // failure passes only its message String. The view must therefore tell the two
                    // apart by the argument's type.
                    if (bean.getCode() == 200) {
                        getView().start(bean);
                    } else {
                        getView().start(bean.getMsg());
                    }
                }, this::error));
    }

    /**
     * This method and the three record methods below have empty bodies, so calling them issues no
     * request.
     */
    @Override
    public void requestOpenRecordList(RequestBean request) {

    }

    @Override
    public void requestCallRecordList(RequestBean request) {

    }

    @Override
    public void requestOpenRecordDetail(RequestBean request) {

    }

    @Override
    public void requestCallRecordDetail(RequestBean request) {

    }
}
