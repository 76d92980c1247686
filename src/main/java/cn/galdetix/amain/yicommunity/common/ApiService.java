package cn.galdetix.amain.yicommunity.common;

import cn.galdetix.amain.yicommunity.entity.bean.BaseBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiService {
    String BASE_PROPERTY = Constants.BASE_URL_YSQ;
    String BASE_PROPERTY_WEB = Constants.BASE_PROPERTY_WEB;

    String PRODUCT_INTRODUCTION = BASE_PROPERTY_WEB + "/html/introduction.html";//产品介绍
    String SERVICE_TERMS = BASE_PROPERTY_WEB + "/html/userAgreement.html";//服务条款
    /**
     * registerDevice sends its values as a query string on a POST. requestSubmitFeedback sends
     * them as a form-encoded body.
     */
    String registerDevice = BASE_PROPERTY + "/other/client/logUMengParams";//注册服务
    String requestSubmitFeedback = BASE_PROPERTY + "/client/feedback.do";//提交反馈

    /**
     * 注册设备
     *
     * @param url         URL
     * @param token       token
     * @param deviceToken deviceToken
     * @param alias       alias
     * @param aliasType   aliasType
     * @return BaseBean
     */
    @POST
    Observable<BaseBean> registerDevice(
            @Url String url,
            @Query("token") String token,
            @Query("deviceToken") String deviceToken,
            @Query("alias") String alias,
            @Query("aliasType") String aliasType
    );

    /**
     * 提交反馈
     *
     * @param url      URL
     * @param token    token
     * @param cmntC    cmnt_c
     * @param des      des
     * @param contact  contact
     * @return BaseBean
     */
    @FormUrlEncoded
    @POST
    Observable<BaseBean> requestSubmitFeedback(
            @Url String url,
            @Field("token") String token,
            @Field("cmnt_c") String cmntC,
            @Field("des") String des,
            @Field("contact") String contact
    );

}
