package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Reply;

/**
 * ManageListFragment lists (baoxiu/tousu/baojin), their detail, handling and tracking.
 * Collections (seed-repair.json): "repairs", "complaints", "alarms"; a record holds its pics [{url}]
 * and replies [{content, replyTime, replyPics[{url}]}]; status 0 待处理 / 1 处理完成 / 2 正在处理.
 * Powers come from the account's grants on the request's menuCode.
 */
final class RepairApi {
    static final String YSQ = "/ysq/api/ygj/v2";
    static final String NO_POWER = "您没有操作权限，请与管理员联系，开通权限！";

    static void register(StubServer s) {
        s.store.merge("seed-repair.json");
        module(s, YSQ + "/property/repair", "repairs");
        module(s, YSQ + "/property/complaint", "complaints");
        module(s, YSQ + "/smarthome/alarm", "alarms");
    }

    private static void module(StubServer s, String path, String coll) {
        Store st = s.store;
        // list: communityCode, search{status, contactMan, contactPhoneNo, createTimeStart/End, type, msgType}, pageInfo
        s.route("GET", path, r -> {
            JsonObject q = search(r);
            String cc = r.str("communityCode");
            List<JsonObject> all = st.where(coll, o -> (cc == null || cc.equals(str(o, "communityCode")))
                    && eq(q, "status", o) && eq(q, "type", o)
                    && has(o, "contactMan", str(q, "contactMan")) && has(o, "contactPhoneNo", str(q, "contactPhoneNo"))
                    && has(o, "msgType", str(q, "msgType")) && inPeriod(o, q));
            all.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
            List<Object> rows = new java.util.ArrayList<>();
            for (JsonObject o : all) rows.add(view(st, o, false));
            Reply rep = Reply.page(rows, r);
            return rep.power(st.powers(r.session, r.str("menuCode")));
        });
        // delete: menuCode, fids (comma separated)
        s.route("DELETE", path, r -> {
            if (!st.powers(r.session, r.str("menuCode")).containsKey("delete")) return Reply.err(403, NO_POWER);
            String fids = r.str("fids");
            if (fids == null) return Reply.err(400, "请选择要删除的记录");
            for (String fid : fids.split(",")) st.list(coll).remove(st.find(coll, "fid", fid));
            return Reply.ok(null).msg("删除成功");
        });
        // detail: fid, menuCode → {detail}
        s.route("GET", path + "/detail", r -> {
            JsonObject o = st.find(coll, "fid", r.str("fid"));
            JsonObject data = new JsonObject();
            if (o != null) data.add("detail", view(st, o, true));
            return Reply.ok(data).power(st.powers(r.session, r.str("menuCode")));
        });
        // reply (handling or tracking): fid, menuCode, status, description, files → a reply, the new status
        s.route("POST", path + "/reply", r -> {
            JsonObject o = st.find(coll, "fid", r.str("fid"));
            if (o == null) return Reply.err(404, "记录不存在");
            Map<String, Boolean> p = st.powers(r.session, r.str("menuCode"));
            String status = r.str("status");
            // finishing (status 1) needs updateComplete; starting or a tracking note needs tracking
            if (!p.containsKey("1".equals(status) ? "updateComplete" : "tracking")) return Reply.err(403, NO_POWER);
            String des = r.str("description");
            if (des == null || des.trim().isEmpty()) return Reply.err(400, "描述不能为空");
            JsonObject reply = new JsonObject();
            reply.addProperty("content", des);
            reply.addProperty("replyTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            reply.add("replyPics", pics(r.files("files")));
            if (!o.has("replies")) o.add("replies", new JsonArray());
            o.getAsJsonArray("replies").add(reply);
            if (status != null) o.addProperty("status", Integer.parseInt(status));
            return Reply.ok(null).msg("提交成功");
        });
    }

    static final String[] STATUS = {"待处理", "处理完成", "正在处理"};

    /** A record as the app reads it (list row, or detail with pics and replies). */
    private static JsonObject view(Store st, JsonObject o, boolean detail) {
        JsonObject v = o.deepCopy();
        JsonObject c = st.find("communities", "code", str(o, "communityCode"));
        if (c != null) v.addProperty("communityName", str(c, "name"));
        v.addProperty("statusName", STATUS[o.get("status").getAsInt()]);
        if (!detail) {
            v.remove("pics");
            v.remove("replies");
        } else if (v.has("pics")) {
            for (com.google.gson.JsonElement e : v.getAsJsonArray("pics")) abs(e.getAsJsonObject());
        }
        return v;
    }

    /** Seed pictures name a path on this server ("/files/…"): made a full URL. */
    static void abs(JsonObject pic) {
        String u = str(pic, "url");
        if (u != null && u.startsWith("/")) pic.addProperty("url", System.getProperty("server.url", "http://127.0.0.1:8080") + u);
    }

    static JsonArray pics(List<String> urls) {
        JsonArray a = new JsonArray();
        for (String u : urls) {
            JsonObject p = new JsonObject();
            p.addProperty("url", u);
            a.add(p);
        }
        return a;
    }

    /** businessParams.search (empty when absent). */
    static JsonObject search(StubServer.Req r) {
        return r.params.has("search") && r.params.get("search").isJsonObject() ? r.params.getAsJsonObject("search") : new JsonObject();
    }

    static String str(JsonObject o, String k) {
        return StubServer.str(o, k);
    }

    /** The search value is absent, or equals the record's. */
    static boolean eq(JsonObject q, String k, JsonObject o) {
        String v = str(q, k);
        return v == null || v.equals(str(o, k));
    }

    /** The search text is absent, or part of the record's field. */
    static boolean has(JsonObject o, String k, String text) {
        return text == null || str(o, k) != null && str(o, k).contains(text);
    }

    /** createTime within search createTimeStart..createTimeEnd (yyyy-MM-dd, both days included). */
    static boolean inPeriod(JsonObject o, JsonObject q) {
        String from = str(q, "createTimeStart"), to = str(q, "createTimeEnd"), t = str(o, "createTime");
        return (from == null || t.compareTo(from) >= 0) && (to == null || t.substring(0, 10).compareTo(to) <= 0);
    }
}
