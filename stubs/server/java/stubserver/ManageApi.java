package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubserver.StubServer.Reply;

/**
 * ManageCenterService: the menu, update check, password; AboutService: feedback; the web pages.
 *
 * GET /ygj/main/manageIndex (ManageCenterService.requestManageIndex) → ManageIndexBean
 * {list: [[{fid, code, name}, …], …]}: the seed's "menus" grouped by their "group" number (ascending,
 * seed order inside a group), keeping only codes the session's account has in its "menu" grants;
 * menus marked "all": true (the settings group from seed-manage.json: clean_cache, check_update,
 * about_us, feedback, password) are shown to every account. ManageCenterFragment flattens the groups
 * and marks each group's first item (separator).
 * Also: GET /ygj/main/appVersion (open, plain) → {versionName, url, des} of seed-manage's "appVersion";
 * POST /ygj/user/updatePassword {oldPassword, newPassword}; POST /ygj/client/feedback.do (plain form
 * token, cmnt_c, des, contact → collection "feedbacks"); the web pages /web/html/*.html are files in
 * resources/web (served by StubServer).
 */
final class ManageApi {
    static void register(StubServer s) {
        s.store.merge("seed-manage.json");
        Store st = s.store;
        s.route("*", "/ygj/main/manageIndex", r -> {
            JsonObject grants = r.session.account.getAsJsonObject("menu");
            Map<Integer, List<JsonObject>> groups = new TreeMap<>();
            for (JsonObject m : st.where("menus", m -> m.has("all") && m.get("all").getAsBoolean()
                    || grants != null && grants.has(StubServer.str(m, "code")))
                    // a sub-menu (AttendanceFragment / PatrolFragment send the parent's fid): menus with that parentFid
                    .stream().filter(m -> java.util.Objects.equals(StubServer.str(m, "parentFid"), r.str("fid"))).collect(java.util.stream.Collectors.toList())) {
                JsonObject v = new JsonObject();
                v.addProperty("fid", StubServer.str(m, "fid"));
                v.addProperty("code", StubServer.str(m, "code"));
                v.addProperty("name", StubServer.str(m, "name"));
                groups.computeIfAbsent(m.get("group").getAsInt(), k -> new ArrayList<>()).add(v);
            }
            JsonArray list = new JsonArray();
            for (List<JsonObject> g : groups.values()) {
                JsonArray a = new JsonArray();
                g.forEach(a::add);
                list.add(a);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return Reply.ok(data);
        });
        s.open("GET", "/ygj/main/appVersion", r -> Reply.ok(st.db.getAsJsonObject("appVersion").deepCopy()));
        // the password belongs to the login name: every account of that name with the old password changes
        s.route("*", "/ygj/user/updatePassword", r -> {
            String old = r.str("oldPassword"), pw = r.str("newPassword"), name = StubServer.str(r.session.account, "account");
            if (old == null || old.isEmpty()) return Reply.err(400, "请输入原密码");
            if (pw == null || pw.length() < 6) return Reply.err(400, "请输入6位以上的密码");
            if (!old.equals(StubServer.str(r.session.account, "password"))) return Reply.err(400, "原密码错误");
            for (JsonObject a : st.where("accounts", a -> name.equals(StubServer.str(a, "account")) && old.equals(StubServer.str(a, "password")))) {
                a.addProperty("password", pw);
            }
            return Reply.ok(null).msg("密码修改成功");
        });
        s.route("POST", "/ygj/client/feedback.do", r -> {
            String des = r.str("des");
            if (des == null || des.trim().isEmpty()) return Reply.err(400, "请输入反馈内容");
            JsonObject f = new JsonObject();
            f.addProperty("fid", "FB" + (st.list("feedbacks").size() + 1));
            f.addProperty("accountFid", r.session.accountFid());
            f.addProperty("communityCode", r.str("cmnt_c"));
            f.addProperty("des", des);
            f.addProperty("contact", r.str("contact"));
            f.addProperty("createTime", System.currentTimeMillis());
            st.list("feedbacks").add(f);
            return Reply.ok(null).msg("提交成功");
        });
    }
}
