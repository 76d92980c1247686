/*
 * A generic base presenter that holds its view weakly, owns a model and an RxManager, and turns
 * the typed GET, POST, PUT and DELETE helpers into encrypted network calls whose replies are
 * decoded and sent to success or error callbacks. Every helper fills in defaults and reaches the
 * nine-argument request(), which runs on a new thread. There, encrypt() rewrites the request bean
 * with keys, the encoded body and marker values, and files are compressed first for the file
 * methods. The model's observable is then observed on the main thread by a ResponseSubscriber,
 * which reads the markers encrypt() left to choose how to decode the body. error() maps any
 * failure to a message and code for the view or the EView, and clear() drops the model,
 * subscriptions and view so later steps return early.
 */
package cn.galdetix.abase.mvp.presenter.base;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.text.TextUtils;

import cn.galdetix.abase.BaseApp;
import cn.galdetix.abase.common.BaseResponseBean;
import cn.galdetix.abase.common.BaseDataBean;
import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.common.ErrorInfo;
import cn.galdetix.abase.common.RxManager;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.common.luban.Luban;
import cn.galdetix.abase.event.EventLogout;
import cn.galdetix.abase.exception.DecryptionFailedException;
import cn.galdetix.abase.exception.EncryptionFailedException;
import cn.galdetix.abase.exception.ErrorMsgException;
import cn.galdetix.abase.log.ALog;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.abase.mvp.model.base.BaseService;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.network.http.BaseResponse;
import cn.galdetix.abase.utils.AESUtils;
import cn.galdetix.abase.utils.AESUtils2;
import cn.galdetix.abase.utils.RSAUtils;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 控制View和Model
 */
public class BasePresenter<V extends BaseContract.View, M extends BaseContract.Model> implements BaseContract.Presenter {
    /**
     * Log tag used by error() and by BaseOld2Subscriber.
     */
    private final String TAG = BasePresenter.class.getSimpleName();
    /**
     * Created once in the constructor and never reassigned here; request() adds every subscription
     * it makes so clear() can release them together.
     */
    public RxManager mRxManager;
    /**
     * Built by createModel() in the constructor and replaceable through setModel(); clear() sets
     * it to null, and request() checks for null at each stage so work still pending after clear()
     * sends nothing.
     */
    public M mModel;
    /**
     * A weak reference, so the presenter does not keep the view alive; getView() can return null
     * once the view is collected or after clear().
     */
    public Reference<V> mViewReference;

    /**
     * createModel() is called from this constructor, so an override in a subclass runs before that
     * subclass's own field initializers have run.
     */
    public BasePresenter(V mView) {
        this.mRxManager = new RxManager();
        setView(mView);
        mModel = createModel();
    }

    public void setView(V view) {
        // A new reference replaces the old one without clearing it.
        mViewReference = new WeakReference(view);
    }

    public V getView() {
        // Null both when no reference is held (never set, or after clear()) and when the referent
        // has been collected.
        return mViewReference == null ? null : mViewReference.get();
    }

    /**
     * Precondition: the view must be a BaseFragment and still attached, or the cast or the call on
     * a null view throws. The loading indicator is dismissed first, then the snackbar is shown on
     * the fragment's root view.
     */
    public void showSuccessTips(String msg) {
        ((BaseFragment) getView()).dismissLoading();
        DialogHelper.successSnackbar(((BaseFragment) getView()).getView(), msg);
    }

    /**
     * Same preconditions as showSuccessTips(); error() calls this for every EView that is not an
     * ENoTipsView.
     */
    public void showWarningTips(String msg) {
        ((BaseFragment) getView()).dismissLoading();
        DialogHelper.warningSnackbar(((BaseFragment) getView()).getView(), msg);
    }

    @UiThread
    public boolean isViewAttached() {
        // error(), start() and complete() check this, so they touch the view only while it is
        // still reachable.
        return mViewReference != null && mViewReference.get() != null;
    }

    @NonNull
    protected M createModel() {
        // The cast to M is unchecked, so a subclass whose M is a narrower model type should
        // override this to return that type.
        return (M) new BaseModel();
    }

    public void setModel(@NonNull M model) {
        // The previous model is replaced without calling its clear().
        mModel = model;
    }

    /**
     * Releases in a fixed order: the model is cleared and nulled, then the subscriptions are
     * cleared, then the view reference is dropped. Afterwards isViewAttached() is false, so
     * error(), start() and complete() do nothing, and request() threads still running return at
     * their null checks on mModel.
     */
    @UiThread
    @Override
    public void clear() {
        if (mModel != null) {
            mModel.clear();
            mModel = null;
        }
        if (mRxManager != null) {
            mRxManager.clear();
        }

        if (mViewReference!=null){
            mViewReference.clear();
            mViewReference=null;
        }
    }

    /**
     * Passing a null EView sends only the message text to the view's error(String), with no
     * snackbar.
     */
    public void error(Throwable throwable) {
        error(throwable,null);
    }
    /**
     * The first matching branch wins. code stays -1 except for HttpException, which takes the HTTP
     * status, and ErrorMsgException, which takes its own code. For example, an HttpException with
     * status 500 gives code 500 and msg "网络异常：500", while an ErrorMsgException passes its server
     * message and code through unchanged.
     */
    public void error(Throwable throwable,BaseContract.EView view) {
        // When the view is gone, nothing happens at all, not even logging.
        if (isViewAttached()) {
            String msg;
            int code = -1;
            // A null throwable gets the generic message and also skips the logging at the end.
            if (throwable == null) {
                msg = "数据异常";
            } else if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
                msg = "无法找到网络";
            } else if (throwable instanceof HttpException) {
                code = ((HttpException) throwable).code();
                msg = "网络异常：" + code;
            } else if (throwable instanceof SocketTimeoutException) {
                msg = "网络繁忙";
            } else if (throwable instanceof JSONException) {
                msg = "解析异常";
            } else if (throwable instanceof EncryptionFailedException) {
                msg = "编码失败";
            } else if (throwable instanceof DecryptionFailedException) {
                msg = "解码失败";
            } else if (throwable instanceof ErrorMsgException) {
                code = ((ErrorMsgException) throwable).code;
                msg = ((ErrorMsgException) throwable).msg;
            } else {
                msg = "数据异常";
            }
            // With an EView, a warning snackbar is shown unless it is an ENoTipsView, and the
            // EView then receives both msg and code. Without one, the view's error(String) gets
            // msg only and code is dropped.
            if (view != null) {
                if (! (view instanceof BaseContract.ENoTipsView)){
                    showWarningTips(msg);
                }
                view.error(new ErrorInfo(msg, code));
            } else {
                getView().error(msg);
            }
            // Logged only after the view has been told, and only for a non-null throwable.
            if (throwable!=null){
                throwable.printStackTrace();
                ALog.e(TAG, throwable);
                ALog.e(TAG, "Message:" + throwable.getMessage());
            }
        }
    }

    /**
     * The request argument is ignored; the view always receives an empty string.
     */
    @Override
    public void start(Object request) {
        if (isViewAttached()) getView().start("");
    }

    /**
     * Called by the subscribers' onCompleted(); a no-op once the view is gone.
     */
    public void complete() {
        if (isViewAttached()) getView().complete("");
    }

    /**
     * The overloads below only fill in defaults for request(): clazz defaults to
     * BaseDataBean.class, the EView to null, and file, files and the file parameter name to null.
     * Only the METHOD value and the file arguments differ between groups.
     */
    @Override
    public <B extends BaseDataBean> void getRequest(BaseRequestBean request, String url, BaseContract.SView callback) {
        request(BaseService.METHOD.GET, request, url, null, null, BaseDataBean.class, callback, null);
    }
    @Override
    public <B extends BaseDataBean> void getRequest(BaseRequestBean request, String url, BaseContract.SView sView, BaseContract.EView eView) {
        request(BaseService.METHOD.GET, request, url, null, null, BaseDataBean.class, sView, eView);
    }
    @Override
    public <B extends BaseDataBean> void getRequest(BaseRequestBean request, String url, Class<B> clazz, BaseContract.SView callback) {
        request(BaseService.METHOD.GET, request, url, null, null, clazz, callback, null);
    }
    @Override
    public <B extends BaseDataBean> void getRequest(BaseRequestBean request, String url, Class<B> clazz, BaseContract.SView callback, BaseContract.EView errorCallback) {
        request(BaseService.METHOD.GET, request, url, null, null, clazz, callback, errorCallback);
    }
    /**
     * POST group, same defaults as GET.
     */
    @Override
    public <B extends BaseDataBean> void postRequest(BaseRequestBean request, String url, BaseContract.SView callback) {
        request(BaseService.METHOD.POST, request, url, null, null, BaseDataBean.class, callback, null);
    }
    @Override
    public <B extends BaseDataBean> void postRequest(BaseRequestBean request, String url, BaseContract.SView callback, BaseContract.EView errorCallback) {
        request(BaseService.METHOD.POST, request, url, null, null, BaseDataBean.class, callback, errorCallback);
    }
    @Override
    public <B extends BaseDataBean> void postRequest(BaseRequestBean request, String url, Class<B> clazz, BaseContract.SView callback) {
        request(BaseService.METHOD.POST, request, url, null, null, clazz, callback, null);
    }
    @Override

    public <B extends BaseDataBean> void postRequest(BaseRequestBean request, String url, Class<B> clazz, BaseContract.SView callback, BaseContract.EView errorCallback) {
        request(BaseService.METHOD.POST, request, url, null, null, clazz, callback, errorCallback);
    }

    /**
     * POST_UrlEncoded group; the model is given the method value, and the encoding choice is left
     * to it.
     */
    @Override
    public <B extends BaseDataBean> void postUrlEncoded(BaseRequestBean request, String url, BaseContract.SView callback) {
        request(BaseService.METHOD.POST_UrlEncoded, request, url, null, null, BaseDataBean.class, callback, null);
    }

    @Override
    public <B extends BaseDataBean> void postUrlEncoded(BaseRequestBean request, String url, BaseContract.SView callback, BaseContract.EView errorCallback) {
        request(BaseService.METHOD.POST_UrlEncoded, request, url, null, null, BaseDataBean.class, callback, errorCallback);
    }

    @Override
    public <B extends BaseDataBean> void postUrlEncoded(BaseRequestBean request, String url, Class<B> clazz, BaseContract.SView callback) {
        request(BaseService.METHOD.POST_UrlEncoded, request, url, null, null, clazz, callback, null);
    }

    @Override
    public <B extends BaseDataBean> void postUrlEncoded(BaseRequestBean request, String url, Class<B> clazz, BaseContract.SView callback, BaseContract.EView errorCallback) {
        request(BaseService.METHOD.POST_UrlEncoded, request, url, null, null, clazz, callback, errorCallback);
    }
    /**
     * Single-file POST: files is null, and fileKey becomes the file parameter name.
     */
    @Override
    public <B extends BaseDataBean> void postRequest(BaseRequestBean request, String url, File file, String fileKey, BaseContract.SView callback) {
        request(BaseService.METHOD.POST_FILE, request, url, file, null, fileKey, BaseDataBean.class, callback, null);
    }
    @Override
    public <B extends BaseDataBean> void postRequest(BaseRequestBean request, String url, File file, String fileKey, BaseContract.SView callback, BaseContract.EView errorCallback) {
        request(BaseService.METHOD.POST_FILE, request, url, file, null, fileKey, BaseDataBean.class, callback, errorCallback);
    }
    @Override
    public <B extends BaseDataBean> void postRequest(BaseRequestBean request, String url, File file, String fileKey, Class<B> clazz, BaseContract.SView callback) {
        request(BaseService.METHOD.POST_FILE, request, url, file, null, fileKey, clazz, callback, null);
    }
    @Override
    public <B extends BaseDataBean> void postRequest(BaseRequestBean request, String url, File file, String fileKey, Class<B> clazz, BaseContract.SView callback, BaseContract.EView errorCallback) {
        request(BaseService.METHOD.POST_FILE, request, url, file, null, fileKey, clazz, callback, errorCallback);
    }
    /**
     * Multi-file POST: file is null, and the whole list goes through compression before upload.
     */
    @Override
    public <B extends BaseDataBean> void postRequest(BaseRequestBean request, String url, List<File> files, String fileKey, BaseContract.SView callback) {
        request(BaseService.METHOD.POST_FILES, request, url, null, files, fileKey, BaseDataBean.class, callback, null);
    }
    @Override
    public <B extends BaseDataBean> void postRequest(BaseRequestBean request, String url, List<File> files, String fileKey, BaseContract.SView callback, BaseContract.EView errorCallback) {
        request(BaseService.METHOD.POST_FILES, request, url, null, files, fileKey, BaseDataBean.class, callback, errorCallback);
    }

    @Override
    public <B extends BaseDataBean> void postRequest(BaseRequestBean request, String url, List<File> files, String fileKey, Class<B> clazz, BaseContract.SView callback) {
        request(BaseService.METHOD.POST_FILES, request, url, null, files, fileKey, clazz, callback, null);
    }

    @Override
    public <B extends BaseDataBean> void postRequest(BaseRequestBean request, String url, List<File> files, String fileKey, Class<B> clazz, BaseContract.SView callback, BaseContract.EView errorCallback) {
        request(BaseService.METHOD.POST_FILES, request, url, null, files, fileKey, clazz, callback, errorCallback);
    }

    /**
     * PUT group, same defaults as GET.
     */
    @Override
    public <B extends BaseDataBean> void putRequest(BaseRequestBean request, String url, BaseContract.SView callback) {
        request(BaseService.METHOD.PUT, request, url, null, null, BaseDataBean.class, callback, null);
    }

    @Override
    public <B extends BaseDataBean> void putRequest(BaseRequestBean request, String url, BaseContract.SView callback, BaseContract.EView errorCallback) {
        request(BaseService.METHOD.PUT, request, url, null, null, BaseDataBean.class, callback, errorCallback);
    }

    @Override
    public <B extends BaseDataBean> void putRequest(BaseRequestBean request, String url, Class<B> clazz, BaseContract.SView callback) {
        request(BaseService.METHOD.PUT, request, url, null, null, clazz, callback, null);
    }

    @Override
    public <B extends BaseDataBean> void putRequest(BaseRequestBean request, String url, Class<B> clazz, BaseContract.SView callback, BaseContract.EView errorCallback) {
        request(BaseService.METHOD.PUT, request, url, null, null, clazz, callback, errorCallback);
    }

    /**
     * PUT_UrlEncoded group, the counterpart of postUrlEncoded.
     */
    @Override
    public <B extends BaseDataBean> void putUrlEncoded(BaseRequestBean request, String url, BaseContract.SView callback) {
        request(BaseService.METHOD.PUT_UrlEncoded, request, url, null, null, BaseDataBean.class, callback, null);
    }

    @Override
    public <B extends BaseDataBean> void putUrlEncoded(BaseRequestBean request, String url, BaseContract.SView callback, BaseContract.EView errorCallback) {
        request(BaseService.METHOD.PUT_UrlEncoded, request, url, null, null, BaseDataBean.class, callback, errorCallback);
    }

    @Override
    public <B extends BaseDataBean> void putUrlEncoded(BaseRequestBean request, String url, Class<B> clazz, BaseContract.SView callback) {
        request(BaseService.METHOD.PUT_UrlEncoded, request, url, null, null, clazz, callback, null);
    }

    @Override
    public <B extends BaseDataBean> void putUrlEncoded(BaseRequestBean request, String url, Class<B> clazz, BaseContract.SView callback, BaseContract.EView errorCallback) {
        request(BaseService.METHOD.PUT_UrlEncoded, request, url, null, null, clazz, callback, errorCallback);
    }

    /**
     * Single-file PUT, handled by the same switch cases as POST_FILE.
     */
    @Override
    public <B extends BaseDataBean> void putRequest(BaseRequestBean request, String url, File file, String fileKey, BaseContract.SView callback) {
        request(BaseService.METHOD.PUT_FILE, request, url, file, null, fileKey, BaseDataBean.class, callback, null);
    }

    @Override
    public <B extends BaseDataBean> void putRequest(BaseRequestBean request, String url, File file, String fileKey, BaseContract.SView callback, BaseContract.EView errorCallback) {
        request(BaseService.METHOD.PUT_FILE, request, url, file, null, fileKey, BaseDataBean.class, callback, errorCallback);
    }

    @Override
    public <B extends BaseDataBean> void putRequest(BaseRequestBean request, String url, File file, String fileKey, Class<B> clazz, BaseContract.SView callback) {
        request(BaseService.METHOD.PUT_FILE, request, url, file, null, fileKey, clazz, callback, null);
    }

    @Override
    public <B extends BaseDataBean> void putRequest(BaseRequestBean request, String url, File file, String fileKey, Class<B> clazz, BaseContract.SView callback, BaseContract.EView errorCallback) {
        request(BaseService.METHOD.PUT_FILE, request, url, file, null, fileKey, clazz, callback, errorCallback);
    }

    /**
     * Multi-file PUT, handled by the same switch cases as POST_FILES.
     */
    @Override
    public <B extends BaseDataBean> void putRequest(BaseRequestBean request, String url, List<File> files, String fileKey, BaseContract.SView callback) {
        request(BaseService.METHOD.PUT_FILES, request, url, null, files, fileKey, BaseDataBean.class, callback, null);
    }

    @Override
    public <B extends BaseDataBean> void putRequest(BaseRequestBean request, String url, List<File> files, String fileKey, BaseContract.SView callback, BaseContract.EView errorCallback) {
        request(BaseService.METHOD.PUT_FILES, request, url, null, files, fileKey, BaseDataBean.class, callback, errorCallback);
    }

    @Override
    public <B extends BaseDataBean> void putRequest(BaseRequestBean request, String url, List<File> files, String fileKey, Class<B> clazz, BaseContract.SView callback) {
        request(BaseService.METHOD.PUT_FILES, request, url, null, files, fileKey, clazz, callback, null);
    }

    @Override
    public <B extends BaseDataBean> void putRequest(BaseRequestBean request, String url, List<File> files, String fileKey, Class<B> clazz, BaseContract.SView callback, BaseContract.EView errorCallback) {
        request(BaseService.METHOD.PUT_FILES, request, url, null, files, fileKey, clazz, callback, errorCallback);
    }

    /**
     * DELETE group, same defaults as GET.
     */
    @Override
    public <B extends BaseDataBean> void deleteRequest(BaseRequestBean request, String url, BaseContract.SView callback) {
        request(BaseService.METHOD.DELETE, request, url, null, null, BaseDataBean.class, callback, null);
    }

    @Override
    public <B extends BaseDataBean> void deleteRequest(BaseRequestBean request, String url, BaseContract.SView callback, BaseContract.EView errorCallback) {
        request(BaseService.METHOD.DELETE, request, url, null, null, BaseDataBean.class, callback, errorCallback);
    }

    @Override
    public <B extends BaseDataBean> void deleteRequest(BaseRequestBean request, String url, Class<B> clazz, BaseContract.SView callback) {
        request(BaseService.METHOD.DELETE, request, url, null, null, clazz, callback, null);
    }

    @Override
    public <B extends BaseDataBean> void deleteRequest(BaseRequestBean request, String url, Class<B> clazz, BaseContract.SView callback, BaseContract.EView errorCallback) {
        request(BaseService.METHOD.DELETE, request, url, null, null, clazz, callback, errorCallback);
    }

    /**
     * The eight-argument form passes a null file parameter name.
     */
    public <B extends BaseDataBean> void request(BaseService.METHOD method, BaseRequestBean request, String url, File file, List<File> files, Class<B> clazz, BaseContract.SView callback, BaseContract.EView errorCallback) {
        request(method, request, url, file, files, null, clazz, callback, errorCallback);
    }

    /**
     * @param method        请求方式
     * @param request       请求参数
     * @param url           请求地址
     * @param file          文件，切记POST_FILE 和　POST_FILES 两个只能选择其一，不能一起用，如果不需要旧设置为null
     * @param files         文件，切记POST_FILE 和　POST_FILES 两个只能选择其一，不能一起用，如果不需要旧设置为null
     * @param fileParamsName 文件参数名字
     * @param clazz         需要解析的JavaBean
     * @param callback      解析成功回调
     * @param errorCallback 异常回调。
     */
    @Override
    public <B extends BaseDataBean> void request(BaseService.METHOD method, BaseRequestBean request, String url,
                                                 File file, List<File> files, String fileParamsName, Class<B> clazz,
                                                 BaseContract.SView callback, BaseContract.EView errorCallback) {

        // The whole body runs on a newly started thread, so RSA key generation and encryption
        // happen off the calling thread and request() returns at once. The thread itself is not
        // tracked; only the subscriptions made inside it are added to mRxManager.
        new Thread(() -> {
            // encrypt() rewrites the request bean in place; on false it has already reported the
            // failure, so nothing is sent.
            if (encrypt(request, errorCallback)){
                // Returns quietly if clear() has already run.
                if (mRxManager == null || mModel == null) return;
                // Cases fall through on purpose. POST_FILES or PUT_FILES with a null or empty list
                // drops into the file case, where file is null for the list overloads, and then
                // into the plain request below with no files. POST_FILE or PUT_FILE with a null
                // file goes the same way. Every other method matches no case and goes straight to
                // the plain request.
                switch (method) {
                    case POST_FILES:
                    case PUT_FILES:
                        if (files != null && !files.isEmpty()) {
                            // Needs the view to be an attached BaseFragment for its context. The
                            // upload is started from the compressor's callback with the compressed
                            // list, and the return after it stops the plain request from being
                            // sent as well.
                            Luban.thirdCompress(((BaseFragment) getView()).getContext(), files, files1 -> {
                                // Logs the callback's thread name and each compressed file's path
                                // and length.
                                ALog.e(Thread.currentThread().getName());
                                for (int i = 0; i < files1.size(); i++) {
                                    ALog.d(BasePresenter.class.getSimpleName(), files1.get(i).getAbsoluteFile() + " --- length----" + files1.get(i).length());
                                }
                                // Checked again because compression finishes later, and clear()
                                // may have run in the meantime.
                                if (mModel == null) return;
                                // The flag is read after encrypt(), so it reflects the fengGong
                                // value encrypt() left behind, not the caller's. The empty braces
                                // make an anonymous subclass, because ResponseSubscriber is
                                // abstract.
                                Subscriber subscriber = new ResponseSubscriber<Response, B>(request.getPrk(), TextUtils.isEmpty(request.getFengGong()), clazz, callback, errorCallback) {
                                };
                                // The compressed list goes in the files slot with file null;
                                // observeOn moves the subscriber's callbacks onto the main thread.
                                mRxManager.add(
                                        mModel.request(method, request, url, null, files1, fileParamsName)
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(subscriber));
                            });
                            return;
                        }
                    case POST_FILE:
                    case PUT_FILE:
                        if (file != null) {
                            // The single file is wrapped in a list so the same compressor can be
                            // used; only the first compressed result is sent.
                            Luban.thirdCompress(((BaseFragment) getView()).getContext(), Arrays.asList(file), files1 -> {
                                ALog.e(Thread.currentThread().getName());
                                for (int i = 0; i < files1.size(); i++) {
                                    ALog.d(BasePresenter.class.getSimpleName(), files1.get(i).getAbsoluteFile() + " --- length----" + files1.get(i).length());
                                }
                                if (mModel == null) return;
                                Subscriber subscriber = new ResponseSubscriber<Response, B>(request.getPrk(), TextUtils.isEmpty(request.getFengGong()), clazz, callback, errorCallback) {
                                };
                                // If compression returned nothing, the request is sent with a null
                                // file.
                                mRxManager.add(mModel.request(method, request, url, files1 == null || files1.isEmpty() ? null : files1.get(0), null, fileParamsName).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber));
                            });
                            return;
                        }
                }

                // A local copy is checked and then used, so a clear() that nulls mModel after the
                // check cannot cause a null dereference here.
                M model = mModel;
                if (model == null) return;
                Subscriber subscriber = new ResponseSubscriber<Response, B>(request.getPrk(), TextUtils.isEmpty(request.getFengGong()), clazz, callback, errorCallback) {
                };
                // Both file arguments are null, even for file methods that fell through the
                // switch.
                mRxManager.add(model.request(method, request, url, null, null, fileParamsName).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber));
            }
        }).start();
    }


    /**
     * Rewrites the request bean so it is ready to send: a new RSA key pair and an AES key are
     * generated, the body is set to the JSON (AES-encrypted unless getNotEncrypt() is non-null),
     * and the markers that ResponseSubscriber reads are set. Any exception becomes an
     * EncryptionFailedException reported through error() with the given EView ("编码失败"), and the
     * method returns false.
     */
    protected boolean encrypt(BaseRequestBean request, BaseContract.EView view) {
        boolean result;
        try {
            //1.RSA生成公钥与私钥
            Map<String, Object> keyMap = RSAUtils.genKeyPair();//生成公私钥对
            String puk = RSAUtils.getPublicKey(keyMap);
            String prk = RSAUtils.getPrivateKey(keyMap);
            //2.生成AESKey
            boolean fen = TextUtils.isEmpty(request.getFengGong());
            // Cleared before serialization; Gson skips null fields by default, so the value does
            // not appear in the JSON.
            request.setFengGong(null);
            // The key must come from the same utility class that encrypts with it below.
            String ak = fen ? AESUtils2.getKey() : AESUtils.getKey();
            if (request.getNotEncrypt()==null){
                //3.明文Json加密
                request.setPuk(puk);
                // puk is set just before this line, so it is part of the JSON; setEncryptAk() and
                // setPrk() come after, so their values are not.
                String json = new Gson().toJson(request);
                ALog.e("Params Json: "+json);
                if (fen) {//分宫
                    // The AES ciphertext of the JSON becomes the request body.
                    request.toGBK_Encrypt(AESUtils2.encrypt(json, ak));
                } else {//不分宫
                    request.toGBK_Encrypt(AESUtils.encrypt(json, ak));
                    // "No" is set only after the JSON was built, so it is not part of the
                    // encrypted body. It is what makes ResponseSubscriber pick the Client-AESKey
                    // branch.
                    request.setFengGong("No");
                }
                //4.ak加密
                request.setEncryptAk(RSAUtils.getEncryptAkBySpuk(ak));
                //5.私钥
                request.setPrk(prk);
            }else {
                // Cleared first so the flag does not appear in the JSON built on the next line.
                request.setNotEncrypt(null);
                // The plain JSON goes through the same setter that takes the ciphertext in the
                // encrypted path.
                request.toGBK_Encrypt(new Gson().toJson(request));
                // A fixed literal is set in place of an RSA-encrypted key.
                request.setEncryptAk("aprk");
                // "prk" is the literal marker that ResponseSubscriber checks to treat the response
                // as plaintext.
                request.setPrk("prk");
            }
            // Reached only if every step above finished without throwing.
            result = true;
        } catch (Exception e) {
            // The EView passed in gets the usual tip and routing rules of error().
            error(new EncryptionFailedException(),view);
            result = false;
        }
        return result;
    }

    /**
     * A subscriber for BaseResponse streams. onStart() signals the view through start(), onNext()
     * checks the response's own success flag, and failures reach error() with no EView. request()
     * in this class does not create it.
     */
    public abstract class BaseOld2Subscriber<T extends BaseResponse> extends Subscriber<T> {
        @Override
        public void onStart() {
            super.onStart();
            BasePresenter.this.start("");
        }

        @Override
        public void onNext(T response) {
            // There are three outcomes: success goes to onSuccess(), code 123 is only logged, and
            // anything else shows the response message on the view.
            if (response.isSuccessful()) {
                onSuccess(response);
            } else if (response.getCode() == 123) {
                // For code 123, neither onSuccess() nor any view callback runs.
                Logger.e(TAG, "123");
            } else {
                Logger.e(TAG, "非200");
                // Calls the view directly rather than through error(), so no snackbar is shown and
                // nothing is logged through ALog.
                getView().error(response.getMessage());
            }
        }

        @Override
        public void onCompleted() {
            // Runs only when the stream ends without error.
            BasePresenter.this.complete();
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            // Transport failures are mapped by error() with a null EView, so the view receives
            // only the message.
            BasePresenter.this.error(e);
        }

        public abstract void onSuccess(T model);
    }

    /**
     * Reads a raw Response: a non-200 HTTP status becomes an HttpException, and otherwise the body
     * is parsed as a BaseResponseBean whose getDatas(clazz) list is passed to success(). No
     * decryption step is applied to the body here.
     */
    public abstract class RxSubscriberList2<T extends Response, B> extends Subscriber<T> {
        private String prk;
        private Class clazz;

        public RxSubscriberList2(String prk, Class clazz) {
            this.prk = prk;
            this.clazz = clazz;
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onNext(T t) {
            // HTTP-level check; a 404 status, for example, reaches the view as "网络异常：404".
            if (t.code() != 200) {
                BasePresenter.this.error(new HttpException(t));
            } else {
                try {
                    ResponseBody body = (ResponseBody) t.body();
                    // bytes() consumes the body, and new String() decodes it with the platform's
                    // default charset.
                    byte[] bytes = body.bytes();
                    String beanJs = new String(bytes);
                    BaseResponseBean bean = new Gson().fromJson(beanJs, BaseResponseBean.class);
                    try {
                        // The list-conversion failure and the body-parsing failure both go to
                        // error() with no EView; the inner try only separates where they are
                        // caught.
                        success((List<B>) bean.getDatas(clazz));
                    } catch (Exception e) {
                        BasePresenter.this.error(e);
                    }
                } catch (Exception e) {
                    BasePresenter.this.error(e);
                }
            }
        }

        @Override
        public void onCompleted() {
            // Runs only on normal termination.
            BasePresenter.this.complete();
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            // Logs the stack trace before error() logs it again.
            BasePresenter.this.error(e);
        }

        public abstract void success(List<B> list);
    }

    /**
     * The subscriber that request() uses. It checks the HTTP status, then the code inside the
     * body, decodes the data as the markers from encrypt() say, copies the envelope fields onto
     * the bean and passes it to the SView. Every failure goes to error() with the EView.
     */
    public abstract class ResponseSubscriber<T extends Response, B extends BaseDataBean> extends Subscriber<T> {
        private String prk;
        private boolean fengGong;
        private Type type;
        private BaseContract.SView view;
        private BaseContract.EView errorView;

        /**
         * prk and the flag must be read from the request after encrypt() has run; the Class is
         * stored as a Type for Gson and for the bean's decode helpers.
         */
        public ResponseSubscriber(String prk, boolean fengGong, Class<B> type, BaseContract.SView view,BaseContract.EView errorView) {
            this.prk = prk;
            this.fengGong = fengGong;
            this.type = type;
            this.view = view;
            this.errorView = errorView;
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onNext(T t) {
            // A non-200 HTTP status never reaches the body parsing.
            if (t.code() != 200) {
                BasePresenter.this.error(new HttpException(t),errorView);
            } else {
                try {
                    ResponseBody body = (ResponseBody) t.body();
                    byte[] bytes = body.bytes();
                    // Decoded with the platform's default charset.
                    String beanJs = new String(bytes);
                    BaseResponseBean bean = new Gson().fromJson(beanJs, BaseResponseBean.class);
                    // The body code picks the branch: 200 decodes the data, 204 delivers an empty
                    // bean, 401 or 123 forces the login flow, and any other code becomes an
                    // ErrorMsgException.
                    if (bean.getCode() == 200) {
                        try {
                            B data;
                            // "prk" means plaintext. Otherwise a true flag decrypts with the
                            // Server-AESKey header and a false flag with the Client-AESKey header,
                            // both using the stored prk.
                            if (TextUtils.equals(prk,"prk")){//明文
                                data = (B) bean.getData(type);
                            }else {
                                if (fengGong){//秘文分宫
                                    data = (B) bean.getDataFengGong(prk, t.headers().get("Server-AESKey"), type);
                                }else {//秘文不分宫
                                    data = (B) bean.getData(prk, t.headers().get("Client-AESKey"), type);
                                }
                            }
                            // A null result is replaced by an instance parsed from "{}", so the
                            // setters below have an object; its own fields keep their defaults.
                            if (data==null){
                                data=new Gson().fromJson("{}",type);
                            }
                            // The envelope's msg, code, power and page info are copied onto the
                            // data bean so the callback sees them.
                            data.setMsg(bean.getMsg());
                            data.setCode(bean.getCode());
                            data.getTimestamp();
                            data.setPower(bean.getPower());
                            data.setPageInfo(bean.getPageInfo());
                            // A null SView throws here; the catch below reports it through error()
                            // as "数据异常".
                            view.success(data);
                        } catch (Exception e) {
                            BasePresenter.this.error(e,errorView);
                        }
                    } else if (bean.getCode() == 204) {
                        // An empty bean carrying only msg and code; no decryption is attempted.
                        B data = new Gson().fromJson("{}", type);
                        data.setMsg(bean.getMsg());
                        data.setCode(bean.getCode());
                        view.success(data);
                    } else if (bean.getCode() == 401 || bean.getCode() == 123) {
                        Intent intent = new Intent("com.aglhz.yicommunitymanager.LoginActivity");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        BaseApp.mContext.startActivity(intent);
                        UserHelper.clear();
                        EventBus.getDefault().post(new EventLogout());
                        BasePresenter.this.error(new ErrorMsgException(bean.getMsg(), bean.getCode()),errorView);
                    } else {
                        // error() shows the server's own message and code.
                        BasePresenter.this.error(new ErrorMsgException(bean.getMsg(), bean.getCode()),errorView);
                    }
                } catch (Exception e) {
                    // Failures reading or parsing the body land here; exceptions outside error()'s
                    // list, such as Gson's JsonSyntaxException, get the generic "数据异常".
                    BasePresenter.this.error(e,errorView);
                }
            }
        }

        @Override
        public void onCompleted() {
            // RxJava calls onCompleted only when the stream ends without error, so after onError
            // this subscriber does not call complete().
            BasePresenter.this.complete();
        }

        @Override
        public void onError(Throwable e) {
            // Transport failures such as ConnectException or SocketTimeoutException arrive here
            // and are mapped by error().
            BasePresenter.this.error(e,errorView);
        }
    }
}
