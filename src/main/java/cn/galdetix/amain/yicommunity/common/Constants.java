package cn.galdetix.amain.yicommunity.common;

import cn.galdetix.abase.network.http.HttpHelper;

/**
 * Base URLs of the services, all on the one configured server (system property "server.url",
 * see HttpHelper and the README).
 */
public class Constants {
    private static final String SERVER = HttpHelper.getServerUrl();
    public static final String BASE_URL = SERVER + "/ygj";
    public static final String BASE_URL_YSQ = SERVER + "/ysq";
    public static final String BASE_URL_REPORT = SERVER + "/report";
    public static final String BASE_PROPERTY_WEB = SERVER + "/web";

    /**
     * Whether the ysq services may be called: they are on the same server.
     */
    public static boolean isAllowRequestYsq() {
        return true;
    }
}
