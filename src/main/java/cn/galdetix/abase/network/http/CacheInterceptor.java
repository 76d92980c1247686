/*
 * Rewrites each outgoing request to demand a cached response, logs the first response and its
 * body, then repeats the request while it is unsuccessful, for at most four attempts.
 */
package cn.galdetix.abase.network.http;

import cn.galdetix.abase.log.ALog;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheInterceptor implements Interceptor {
    private static final String TAG = CacheInterceptor.class.getSimpleName();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        request = request.newBuilder()
                .cacheControl(CacheControl.FORCE_CACHE)
                .build();

        //失败重试机制
        int tryCount = 0;
        Response response = chain.proceed(request);
        ALog.e(response.toString());
        // peekBody copies the whole body with no size cap, so the body handed back to the caller
        // stays unread.
        ALog.json(response.peekBody(Long.MAX_VALUE).string());

        while (!response.isSuccessful() && tryCount < 3) {
            ALog.e("interceptRequest is not successful - :{}", tryCount);
            tryCount++;
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }


}
