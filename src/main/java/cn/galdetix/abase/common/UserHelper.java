/*
 * Holds the session in static fields and mirrors them to one SharedPreferences file: init loads
 * them, and changes made through login, setUserInfo, setCommunity and clear are written back by
 * save. The getters read only the in-memory fields and give null or an empty list when no user is
 * held. The selected community is stored apart from userInfo, so replacing the user keeps it.
 */
package cn.galdetix.abase.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.galdetix.abase.BaseApp;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user: session token, account and selected community. Kept in SharedPreferences,
 * so a saved login survives a restart (init is called from the Application).
 */
public class UserHelper {
    private static final String SP = "user_helper";
    /**
     * Public and assignable from anywhere; a direct assignment is not persisted until one of the
     * saving methods runs.
     */
    public static UserBean userInfo;
    public static String doorDeviceManufacturer;
    private static String token;
    private static String account;// 登录账号
    private static String communityCode;
    private static String communityName;

    /**
     * Loads the saved login.
     */
    public static void init(Context context) {
        // Reads the same file and keys that save writes; a missing key gives null, so a first
        // start leaves isLogined false.
        SharedPreferences sp = context.getSharedPreferences(SP, Context.MODE_PRIVATE);
        token = sp.getString("token", null);
        account = sp.getString("account", null);
        communityCode = sp.getString("communityCode", null);
        communityName = sp.getString("communityName", null);
        doorDeviceManufacturer = sp.getString("doorDeviceManufacturer", null);
        String user = sp.getString("userInfo", null);
        userInfo = user == null ? null : new Gson().fromJson(user, UserBean.class);
    }

    /**
     * A successful login: keeps the session and the chosen account and selects its first community.
     */
    public static void login(String account, String token, UserBean user) {
        // The fields are set before getCommunityCodes runs, because it reads userInfo, so the
        // first community comes from the new user.
        UserHelper.account = account;
        UserHelper.token = token;
        userInfo = user;
        List<CommunityBean> list = getCommunityCodes();
        CommunityBean c = list.isEmpty() ? null : list.get(0);
        // Persisting happens inside setCommunity, which saves token, account and userInfo too; an
        // account without communities clears the selection. For example communities [A, B] select
        // A.
        if (c == null) setCommunity(null, null, null);
        else setCommunity(c.getName(), c.getCode(), c.getDoorDeviceManufacturer());
    }

    /**
     * Fresh user info for the current session (token check).
     */
    public static void setUserInfo(UserBean user) {
        // The selected community is left as it was, even if the new user no longer lists it.
        userInfo = user;
        save();
    }

    public static void setCommunity(String name, String code, String manufacturer) {
        communityName = name;
        communityCode = code;
        doorDeviceManufacturer = manufacturer;
        save();
    }

    public static boolean isLogined() {
        // Both are needed: a token without user info, or user info without a token, counts as
        // logged out.
        return !TextUtils.isEmpty(token) && userInfo != null;
    }

    public static String getToken() {
        return token;
    }

    public static UserBean getUserInfo() {
        return userInfo;
    }

    public static String getAccount() {
        return account;
    }

    public static String getAccountFid() {
        return userInfo == null || userInfo.getAccount() == null ? null : userInfo.getAccount().getFid();
    }

    public static String getName() {
        return userInfo == null || userInfo.getEmployee() == null ? null : userInfo.getEmployee().getName();
    }

    public static String getMobileNo() {
        return userInfo == null || userInfo.getEmployee() == null ? null : userInfo.getEmployee().getMobileNo();
    }

    public static String getCompanyCode() {
        return userInfo == null ? null : userInfo.getCompanyCode();
    }

    public static String getCompanyName() {
        return userInfo == null ? null : userInfo.getCompanyName();
    }

    public static String getCommunityCode() {
        return communityCode;
    }

    public static String getCommunityName() {
        return communityName;
    }

    /**
     * The account's communities (same order as getCommunityCodesToAttributes).
     */
    public static List<CommunityBean> getCommunityCodes() {
        // Returns the account's own list when present, so changing it changes userInfo; otherwise
        // a fresh empty list.
        List<CommunityBean> list = userInfo == null || userInfo.getAccount() == null ? null : userInfo.getAccount().getCommunityCodes();
        return list == null ? new ArrayList<>() : list;
    }

    public static List<String> getCommunityCodeList() {
        List<String> list = new ArrayList<>();
        for (CommunityBean c : getCommunityCodes()) list.add(c.getCode());
        return list;
    }

    public static List<AttributeBean> getCommunityCodesToAttributes() {
        return userInfo == null || userInfo.getAccount() == null ? new ArrayList<>() : userInfo.getAccount().getCommunityCodesToAttributes();
    }

    public static List<AttributeBean> getCompanycodesToAttributes() {
        return userInfo == null || userInfo.getAccount() == null ? new ArrayList<>() : userInfo.getAccount().getCompanycodesToAttributes();
    }

    /**
     * name shown, code (and fid) as key.
     */
    static AttributeBean toAttribute(String name, String code) {
        // The code goes into both fid and code, so pickers keyed by either find it; for example
        // ("A区", "c01") gives fid = code = "c01".
        AttributeBean bean = new AttributeBean(name, code);
        bean.setCode(code);
        return bean;
    }

    public static void clear() {
        token = null;
        account = null;
        userInfo = null;
        communityCode = null;
        communityName = null;
        doorDeviceManufacturer = null;
        // putString with null removes a key, so a later init reads null for each of them.
        save();
    }

    private static void save() {
        // Until the Application's onCreate sets the context nothing is written, though the
        // in-memory values still change.
        if (BaseApp.mContext == null) return;
        // apply updates the in-memory preferences at once and writes to disk in the background.
        BaseApp.mContext.getSharedPreferences(SP, Context.MODE_PRIVATE).edit()
                .putString("token", token)
                .putString("account", account)
                .putString("communityCode", communityCode)
                .putString("communityName", communityName)
                .putString("doorDeviceManufacturer", doorDeviceManufacturer)
                .putString("userInfo", userInfo == null ? null : new Gson().toJson(userInfo))
                .apply();
    }
}
