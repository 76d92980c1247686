/*
 * Declares the contract between view, presenter and model layers for making HTTP requests. A Model
 * turns a request kind, a request bean, a URL and optional files into an Observable of the raw
 * Retrofit response. A Presenter exposes per-verb overloads whose parameters are subsets of its
 * full request method. Its callbacks are SView for a result and EView for an ErrorInfo. Each of
 * View, Model and Presenter declares a start hook that takes the request object.
 */
package cn.galdetix.abase.mvp.contract.base;

import android.support.annotation.UiThread;

import cn.galdetix.abase.common.BaseDataBean;
import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.common.ErrorInfo;
import cn.galdetix.abase.mvp.model.base.BaseService;

import java.io.File;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;

/**
 * The outer interface only groups the nested contracts; it declares no methods itself.
 */
public interface BaseContract {

    /**
     * Coarse view callbacks: a start notice with the request, a completion with any data object,
     * and a failure as plain text.
     */
    interface View {

        void start(Object request);

        void complete(Object data);

        void error(String msg);
    }

    //成功回调
    interface SView<B> {
        /**
         * Presenter methods take SView without a type argument, so the compiler does not tie B
         * here to their Class<B> argument.
         */
        void success(B data);
    }

    //错误回调接口,带有错误码的。
    interface EView {
        /**
         * Gets a structured ErrorInfo rather than the plain String that View.error takes.
         */
        void error(ErrorInfo errorInfo);
    }

    /**
     * Adds no methods; an implementation differs from a plain EView only by this type.
     */
    interface ENoTipsView extends EView {

    }

    //Model层定义接口
    interface Model {

        /**
         * Receives the request object before work begins; BaseModel only logs here.
         */
        void start(Object request);

        /**
         * Hook for releasing model state; BaseModel leaves it empty.
         */
        void clear();

        /**
         * Builds the Observable for one HTTP call. The method argument picks the verb and body
         * form. In BaseModel, file is read only for POST_FILE and PUT_FILE, files only for
         * POST_FILES and PUT_FILES, and fileParamsName is handed to multipartBody with them.
         */
        Observable<Response<ResponseBody>> request(BaseService.METHOD method, BaseRequestBean request,
                                                   String url, File file,
                                                   List<File> files,
                                                   String fileParamsName);
    }

    //Presenter层定义接口
    interface Presenter {

        /**
         * Presenter start hook taking the same kind of request object as the View and Model hooks.
         */
        void start(Object request);

        /**
         * The support library's UiThread annotation lets lint flag calls to clear made off the
         * main thread.
         */
        @UiThread
        void clear();


        <B extends BaseDataBean> void postUrlEncoded(BaseRequestBean request, String url, Class<B> b, SView sView);

        <B extends BaseDataBean> void postUrlEncoded(BaseRequestBean request, String url, Class<B> b, SView sView, EView error);

        <B extends BaseDataBean> void postUrlEncoded(BaseRequestBean request, String url, SView sView);

        <B extends BaseDataBean> void postUrlEncoded(BaseRequestBean request, String url, SView sView, EView error);

        <B extends BaseDataBean> void putUrlEncoded(BaseRequestBean request, String url, Class<B> b, SView sView);

        <B extends BaseDataBean> void putUrlEncoded(BaseRequestBean request, String url, Class<B> b, SView sView, EView error);

        <B extends BaseDataBean> void putUrlEncoded(BaseRequestBean request, String url, SView sView);

        <B extends BaseDataBean> void putUrlEncoded(BaseRequestBean request, String url, SView sView, EView error);

        <B extends BaseDataBean> void postRequest(BaseRequestBean request, String url, Class<B> b, SView sView);

        <B extends BaseDataBean> void postRequest(BaseRequestBean request, String url, Class<B> b, SView sView, EView error);

        <B extends BaseDataBean> void postRequest(BaseRequestBean request, String url, SView sView);

        <B extends BaseDataBean> void postRequest(BaseRequestBean request, String url, SView sView, EView error);

        <B extends BaseDataBean> void postRequest(BaseRequestBean request, String url, File file, String fileParamsName, Class<B> b, SView sView);

        <B extends BaseDataBean> void postRequest(BaseRequestBean request, String url, File file, String fileParamsName, Class<B> b, SView sView, EView error);

        <B extends BaseDataBean> void postRequest(BaseRequestBean request, String url, File file, String fileParamsName, SView sView);

        <B extends BaseDataBean> void postRequest(BaseRequestBean request, String url, File file, String fileParamsName, SView sView, EView error);

        <B extends BaseDataBean> void postRequest(BaseRequestBean request, String url, List<File> files, String fileParamsName, Class<B> b, SView sView);

        <B extends BaseDataBean> void postRequest(BaseRequestBean request, String url, List<File> files, String fileParamsName, Class<B> b, SView sView, EView error);

        <B extends BaseDataBean> void postRequest(BaseRequestBean request, String url, List<File> files, String fileParamsName, SView sView);

        <B extends BaseDataBean> void postRequest(BaseRequestBean request, String url, List<File> files, String fileParamsName, SView sView, EView error);

        <B extends BaseDataBean> void getRequest(BaseRequestBean request, String url, Class<B> b, SView sView);

        <B extends BaseDataBean> void getRequest(BaseRequestBean request, String url, Class<B> b, SView sView, EView error);

        <B extends BaseDataBean> void getRequest(BaseRequestBean request, String url, SView sView);

        <B extends BaseDataBean> void getRequest(BaseRequestBean request, String url, SView sView, EView error);

        <B extends BaseDataBean> void putRequest(BaseRequestBean request, String url, Class<B> b, SView sView);

        <B extends BaseDataBean> void putRequest(BaseRequestBean request, String url, Class<B> b, SView sView, EView error);

        <B extends BaseDataBean> void putRequest(BaseRequestBean request, String url, SView sView);

        <B extends BaseDataBean> void putRequest(BaseRequestBean request, String url, SView sView, EView error);

        <B extends BaseDataBean> void putRequest(BaseRequestBean request, String url, File file, String fileParamsName, Class<B> b, SView sView);

        <B extends BaseDataBean> void putRequest(BaseRequestBean request, String url, File file, String fileParamsName, Class<B> b, SView sView, EView error);

        <B extends BaseDataBean> void putRequest(BaseRequestBean request, String url, File file, String fileParamsName, SView sView);

        <B extends BaseDataBean> void putRequest(BaseRequestBean request, String url, File file, String fileParamsName, SView sView, EView error);

        <B extends BaseDataBean> void putRequest(BaseRequestBean request, String url, List<File> files, String fileParamsName, Class<B> b, SView sView);

        <B extends BaseDataBean> void putRequest(BaseRequestBean request, String url, List<File> files, String fileParamsName, Class<B> b, SView sView, EView error);

        <B extends BaseDataBean> void putRequest(BaseRequestBean request, String url, List<File> files, String fileParamsName, SView sView);

        <B extends BaseDataBean> void putRequest(BaseRequestBean request, String url, List<File> files, String fileParamsName, SView sView, EView error);

        <B extends BaseDataBean> void deleteRequest(BaseRequestBean request, String url, Class<B> b, SView sView);

        <B extends BaseDataBean> void deleteRequest(BaseRequestBean request, String url, Class<B> b, SView sView, EView error);

        <B extends BaseDataBean> void deleteRequest(BaseRequestBean request, String url, SView sView);

        <B extends BaseDataBean> void deleteRequest(BaseRequestBean request, String url, SView sView, EView error);

        <B extends BaseDataBean> void request(BaseService.METHOD method, BaseRequestBean request,
                                              String url, File file,
                                              List<File> files,
                                              String fileParamsName,
                                              Class<B> b, SView sView, EView error);

    }

}
