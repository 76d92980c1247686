package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import stubserver.StubServer.Reply;

/** LoginService: login (one or several accounts), logout, token check, push registration. */
final class UserApi {
    static final String BASE = "/ygj/user";

    static void register(StubServer s) {
        Store st = s.store;
        // businessParams {account, password[, accountFid]}; several accounts and no accountFid →
        // the list to choose from (no session yet); else a session: {token, list:[the user]}
        s.open("*", BASE + "/newlogin", r -> {
            String name = r.str("account"), pw = r.str("password"), fid = r.str("accountFid");
            if (isEmpty(name) || isEmpty(pw)) return Reply.err(400, "请输入账号和密码");
            List<JsonObject> all = st.where("accounts", a -> name.equals(StubServer.str(a, "account")));
            if (all.isEmpty()) return Reply.err(400, "账号不存在");
            List<JsonObject> ok = st.where("accounts", a -> name.equals(StubServer.str(a, "account")) && pw.equals(StubServer.str(a, "password")));
            if (ok.isEmpty()) return Reply.err(400, "密码错误");
            if (fid != null) ok.removeIf(a -> !fid.equals(StubServer.str(a, "fid")));
            ok.removeIf(a -> a.get("status").getAsInt() != 1);
            if (ok.isEmpty()) return Reply.err(400, "账号已停用");
            JsonObject data = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonObject a : ok) list.add(st.userView(a));
            data.add("list", list);
            if (ok.size() == 1) data.addProperty("token", st.openSession(ok.get(0)).token);
            return Reply.ok(data).msg(ok.size() == 1 ? "登录成功" : "请选择账号");
        });
        s.route("*", BASE + "/logout", r -> {
            st.endSession(r.session.token);
            return Reply.ok(null).msg("已退出登录");
        });
        // a live token: the account's current user info
        s.route("*", BASE + "/checkIfTokenInvalid", r -> {
            JsonObject data = new JsonObject();
            JsonArray list = new JsonArray();
            list.add(st.userView(r.session.account));
            data.add("list", list);
            data.addProperty("token", r.session.token);
            return Reply.ok(data);
        });
        // push registration: the device token is kept on the account
        s.route("*", BASE + "/update", r -> {
            r.session.account.addProperty("deviceToken", r.str("deviceToken"));
            return Reply.ok(null).msg("注册成功");
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
