package cn.galdetix.abase.network.http;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit (RxJava1 adapter, Gson). Every request goes to the configured server, keeping its
 * path and query, whatever host the URL names: the setting is the system property "server.url"
 * (default this machine), read on each request.
 */
public class HttpHelper {
    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8080";
    private static Retrofit retrofit;

    /**
     * The server all requests go to.
     */
    public static String getServerUrl() {
        return System.getProperty("server.url", DEFAULT_SERVER_URL);
    }

    public static <T> T getService(Class<T> clazz) {
        return getRetrofit().create(clazz);
    }

    private static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        HttpUrl server = HttpUrl.get(getServerUrl());
                        HttpUrl url = request.url().newBuilder()
                                .scheme(server.scheme()).host(server.host()).port(server.port()).build();
                        return chain.proceed(request.newBuilder().url(url).build());
                    })
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(getServerUrl() + "/")
                    .client(client)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
