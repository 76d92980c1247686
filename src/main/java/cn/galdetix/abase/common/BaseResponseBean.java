package cn.galdetix.abase.common;

import cn.galdetix.abase.utils.AESUtils;
import cn.galdetix.abase.utils.AESUtils2;
import cn.galdetix.abase.utils.RSAUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reply envelope {code, msg, data, power, pageInfo}. data is the AES cipher string of the reply's
 * JSON (its key RSA-encrypted in a reply header) or, from the plain services, the JSON itself.
 */
public class BaseResponseBean {
    private int code;
    private String msg;
    private JsonElement data;
    private Map<String, Boolean> power;
    private Object pageInfo;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, Boolean> getPower() {
        return power;
    }

    public Object getPageInfo() {
        return pageInfo;
    }

    /**
     * Plain data.
     */
    public Object getData(Type type) {
        return data == null || data.isJsonNull() ? null : new Gson().fromJson(data, type);
    }

    /**
     * data encrypted with AESUtils; clientAesKey = RSA(puk, AES key) from header Client-AESKey.
     */
    public Object getData(String prk, String clientAesKey, Type type) throws Exception {
        if (data == null || data.isJsonNull()) return null;
        String ak = RSAUtils.decryptByPrivateKey(clientAesKey, prk);
        return new Gson().fromJson(AESUtils.decrypt(data.getAsString(), ak), type);
    }

    /**
     * data encrypted for AESUtils2 (hex or Base64); serverAesKey from header Server-AESKey.
     */
    public Object getDataFengGong(String prk, String serverAesKey, Type type) throws Exception {
        if (data == null || data.isJsonNull()) return null;
        String ak = RSAUtils.decryptByPrivateKey(serverAesKey, prk);
        return new Gson().fromJson(AESUtils2.decrypt(data.getAsString(), ak), type);
    }

    /**
     * Plain data as a list (a JSON array, or the "list" of a JSON object).
     */
    public <T> List<T> getDatas(Class<T> clazz) {
        List<T> list = new ArrayList<>();
        if (data == null || data.isJsonNull()) return list;
        JsonElement array = data.isJsonObject() ? data.getAsJsonObject().get("list") : data;
        if (array != null && array.isJsonArray()) {
            for (JsonElement e : array.getAsJsonArray()) list.add(new Gson().fromJson(e, clazz));
        }
        return list;
    }
}
