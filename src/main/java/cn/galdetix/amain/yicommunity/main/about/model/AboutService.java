/*
 * Retrofit interface that posts the feedback form (token, community code, description, contact)
 * and returns the server reply as an rx Observable of BaseBean.
 */
package cn.galdetix.amain.yicommunity.main.about.model;

import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.entity.bean.BaseBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

public interface AboutService {
    String BASE_USER = Constants.BASE_URL;
    String requestSubmitFeedback = BASE_USER + "/client/feedback.do";


    @FormUrlEncoded
    @POST
    Observable<BaseBean> requestSubmitFeedback(@Url String action, @Field("token") String token, @Field("cmnt_c") String communityCode, @Field("des") String des, @Field("contact") String contact);
}
