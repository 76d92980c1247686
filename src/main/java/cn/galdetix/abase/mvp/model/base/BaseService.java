/*
 * Declares the Retrofit endpoints that BaseModel chooses among, plus the enum naming those request
 * kinds. Each endpoint takes a full or relative URL at call time, sends a params value and a
 * Client-AESKey header, and returns the raw body wrapped in Response. Because of that wrapper,
 * non-2xx statuses arrive as normal emissions rather than stream errors.
 */
package cn.galdetix.abase.mvp.model.base;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface BaseService {

    /**
     * GET, POST, PUT and DELETE pick a verb; UrlEncoded moves params into a form body; FILE and
     * FILES send one file or a list of files as the body.
     */
    enum METHOD {
        GET, POST, POST_UrlEncoded, POST_FILE, POST_FILES, PUT, PUT_UrlEncoded, PUT_FILE, PUT_FILES, DELETE
    }

    /**
     * encoded = true stops Retrofit from percent-encoding params again, so the caller must supply
     * a query-safe value.
     */
    @POST
    Observable<Response<ResponseBody>> postRequest(@Url String url, @Query(value = "params", encoded = true) String params, @Header("Client-AESKey") String ak);

    @POST
    Observable<Response<ResponseBody>> postRequest(@Url String url, @Query(value = "params", encoded = true) String params, @Header("Client-AESKey") String ak, @Body RequestBody file);

    /**
     * Needs its own name because its parameter types match the four-argument postRequest, which
     * Java rejects as a duplicate; putsRequest exists for the same reason.
     */
    @POST
    Observable<Response<ResponseBody>> postsRequest(@Url String url, @Query(value = "params", encoded = true) String params, @Header("Client-AESKey") String ak, @Body RequestBody files);

    /**
     * FormUrlEncoded puts the params Field into the request body instead of the query string.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<ResponseBody>> postUrlEncoded(@Url String url, @Field(value = "params", encoded = true) String params, @Header("Client-AESKey") String ak);

    @GET
    Observable<Response<ResponseBody>> getRequest(@Url String url, @Query(value = "params", encoded = true) String params, @Header("Client-AESKey") String ak);

    @PUT
    Observable<Response<ResponseBody>> putRequest(@Url String url, @Query(value = "params", encoded = true) String params, @Header("Client-AESKey") String ak);

    @PUT
    Observable<Response<ResponseBody>> putRequest(@Url String url, @Query(value = "params", encoded = true) String params, @Header("Client-AESKey") String ak, @Body RequestBody file);

    @PUT
    Observable<Response<ResponseBody>> putsRequest(@Url String url, @Query(value = "params", encoded = true) String params, @Header("Client-AESKey") String ak, @Body RequestBody files);

    @FormUrlEncoded
    @PUT
    Observable<Response<ResponseBody>> putUrlEncoded(@Url String url, @Field(value = "params", encoded = true) String params, @Header("Client-AESKey") String ak);

    /**
     * DELETE sends no body; params still travels in the query string.
     */
    @DELETE
    Observable<Response<ResponseBody>> deleteRequest(@Url String url, @Query(value = "params", encoded = true) String params, @Header("Client-AESKey") String ak);
}
