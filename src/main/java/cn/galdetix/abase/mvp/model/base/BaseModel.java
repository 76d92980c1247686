/*
 * Implements the model contract by mapping each request kind to one Retrofit call on BaseService.
 * Every call sends the bean's getGBK_Encrypt value as params and its getEncryptAk value as the
 * Client-AESKey header, and subscribes on RxJava's IO scheduler. The returned Observable is cold,
 * so no request goes out until a caller subscribes. The start hook only logs and clear is empty.
 */
package cn.galdetix.abase.mvp.model.base;

import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.log.ALog;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.network.http.HttpHelper;

import java.io.File;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.schedulers.Schedulers;

public class BaseModel implements BaseContract.Model {
    private final String TAG = BaseModel.class.getSimpleName();

    @Override
    public void start(Object request) {
        ALog.e(TAG, "start");
    }

    /**
     * Nothing to release: the only field is the log tag, so no state is kept between calls.
     */
    @Override
    public void clear() {

    }

    /**
     * method must not be null, since switching on a null enum throws NullPointerException; request
     * must not be null either, as every branch calls its getters.
     */
    @Override
    public Observable<Response<ResponseBody>> request(BaseService.METHOD method, BaseRequestBean request, String url, File file, List<File> files, String fileParamsName) {

        Observable<Response<ResponseBody>> observable;
        switch (method) {
            case POST:
                // Params go in the query string and the key in the Client-AESKey header, as
                // BaseService declares for postRequest.
                observable = HttpHelper.getService(BaseService.class).postRequest(url, request.getGBK_Encrypt(), request.getEncryptAk()).subscribeOn(Schedulers.io());
                break;
            case POST_UrlEncoded:
                // Same two values, but params is sent as a form field in the body instead of the
                // query.
                observable = HttpHelper.getService(BaseService.class).postUrlEncoded(url, request.getGBK_Encrypt(), request.getEncryptAk()).subscribeOn(Schedulers.io());
                break;
            case POST_FILE:
                // A null file falls back to the bodiless POST, so POST_FILE with file == null
                // behaves exactly like POST.
                observable = file != null ? HttpHelper.getService(BaseService.class).postRequest(url, request.getGBK_Encrypt(), request.getEncryptAk(), request.multipartBody(file, fileParamsName)).subscribeOn(Schedulers.io())
                        : HttpHelper.getService(BaseService.class).postRequest(url, request.getGBK_Encrypt(), request.getEncryptAk()).subscribeOn(Schedulers.io());
                break;
            case POST_FILES:
                // A null list falls back to the bodiless POST; an empty, non-null list still goes
                // through multipartBody.
                observable = files != null ? HttpHelper.getService(BaseService.class).postsRequest(url, request.getGBK_Encrypt(), request.getEncryptAk(), request.multipartBody(files, fileParamsName)).subscribeOn(Schedulers.io())
                        : HttpHelper.getService(BaseService.class).postRequest(url, request.getGBK_Encrypt(), request.getEncryptAk()).subscribeOn(Schedulers.io());
                break;
            case PUT:
                observable = HttpHelper.getService(BaseService.class).putRequest(url, request.getGBK_Encrypt(), request.getEncryptAk()).subscribeOn(Schedulers.io());
                break;
            case PUT_UrlEncoded:
                observable = HttpHelper.getService(BaseService.class).putUrlEncoded(url, request.getGBK_Encrypt(), request.getEncryptAk()).subscribeOn(Schedulers.io());
                break;
            case PUT_FILE:
                // Mirrors POST_FILE: a null file yields the plain PUT with no body.
                observable = file != null ? HttpHelper.getService(BaseService.class).putRequest(url, request.getGBK_Encrypt(), request.getEncryptAk(), request.multipartBody(file, fileParamsName)).subscribeOn(Schedulers.io())
                        : HttpHelper.getService(BaseService.class).putRequest(url, request.getGBK_Encrypt(), request.getEncryptAk()).subscribeOn(Schedulers.io());
                break;
            case PUT_FILES:
                // A null list falls back to putRequest without a body, the same call the PUT case
                // makes.
                observable = files != null ? HttpHelper.getService(BaseService.class).putsRequest(url, request.getGBK_Encrypt(), request.getEncryptAk(), request.multipartBody(files, fileParamsName)).subscribeOn(Schedulers.io())
                        : HttpHelper.getService(BaseService.class).putRequest(url, request.getGBK_Encrypt(), request.getEncryptAk()).subscribeOn(Schedulers.io());
                break;
            case DELETE:
                observable = HttpHelper.getService(BaseService.class).deleteRequest(url, request.getGBK_Encrypt(), request.getEncryptAk()).subscribeOn(Schedulers.io());
                break;
            // Only GET reaches here, as every other METHOD constant has its own case.
            default:
                // subscribeOn moves the network call onto the IO pool; no observeOn is applied, so
                // callers choose the thread that receives results.
                observable = HttpHelper.getService(BaseService.class).getRequest(url, request.getGBK_Encrypt(), request.getEncryptAk()).subscribeOn(Schedulers.io());
                break;
        }
        return observable;
    }

}
