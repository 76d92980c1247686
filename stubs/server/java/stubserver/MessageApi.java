package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import stubserver.StubServer.Reply;

/**
 * MessageService: message index, lists, read, delete, device online detail; also the message
 * paths of the report (msgType 3/5/7/31-33), quality (40) and inspection-task (50) services.
 * seed-message.json: "msgTypes" {fid, name, menuCode, msgType}; "messages" {fid, msgTypeFid,
 * msgType, accountFid, communityCode, infoFid, menuCode (the record's module), subMsgType, type,
 * isRead, title, des, createTime, status, statusName, iconType}; "parkDevices" {fid, name, isOnline}.
 * An account sees the types whose menuCode its menu grants, and its own messages; list and delete
 * powers are those of the type's menuCode. Offline notices point (infoFid) at a door or park device.
 */
final class MessageApi {
    static final String MSG = "/ysq/api/ygj/v2/msg";
    static final String NO_POWER = "您没有操作权限，请与管理员联系，开通权限！";

    static void register(StubServer s) {
        s.store.merge("seed-message.json");
        Store st = s.store;
        // older notices of the property type, so that its list has a second page
        for (int i = 1; i <= 21; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("fid", String.format("MS1%02d", 50 + i));
            m.addProperty("msgTypeFid", "MT01");
            m.addProperty("msgType", 1);
            m.addProperty("accountFid", "A001");
            m.addProperty("communityCode", "CM001");
            m.addProperty("menuCode", "Property_Msg");
            m.addProperty("subMsgType", "property_notice");
            m.addProperty("isRead", true);
            m.addProperty("title", "物业通知" + i);
            m.addProperty("des", "小区公告第" + i + "期");
            m.addProperty("createTime", String.format("2024-02-%02d 09:00", i));
            m.addProperty("status", 1);
            m.addProperty("statusName", "");
            st.list("messages").add(m);
        }
        // the index: {communityCode} → {list: [{fid, name, menuCode, msgType, des, createTime, unReadNum}]}
        s.route("GET", MSG + "/index", r -> {
            JsonArray list = new JsonArray();
            JsonObject menu = r.session.account.getAsJsonObject("menu");
            for (JsonObject t : st.where("msgTypes", t -> menu != null && menu.has(str(t, "menuCode")))) {
                List<JsonObject> ms = mine(st, r, m -> str(t, "fid").equals(str(m, "msgTypeFid")));
                JsonObject v = t.deepCopy();
                v.addProperty("unReadNum", ms.stream().filter(m -> !m.get("isRead").getAsBoolean()).count());
                if (!ms.isEmpty()) {
                    v.addProperty("des", str(ms.get(0), "title"));
                    v.addProperty("createTime", str(ms.get(0), "createTime"));
                }
                list.add(v);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return Reply.ok(data);
        });
        // lists {menuCode, communityCode, pageInfo} + msgTypeFid / baseMsgType (+accountFid) / the path's type
        list(s, MSG + "/list", r -> m -> r.str("msgTypeFid") != null && r.str("msgTypeFid").equals(str(m, "msgTypeFid")));
        list(s, "/report/api/ygj/v2/report/msgApi/msgPageList", r -> m -> r.str("baseMsgType") != null && r.str("baseMsgType").equals(str(m, "msgType")));
        list(s, "/quality/list", r -> m -> "40".equals(str(m, "msgType")));
        list(s, "/check/api/v1/task/msgList", r -> m -> "50".equals(str(m, "msgType")));
        // read {menuCode (the list's), fid}
        s.route("PUT", MSG, r -> read(st, r, true));
        // read of a report-type message {menuCode (the message's own), fid}
        s.route("PUT", "/report/api/ygj/v2/report/msgApi/updateMsg", r -> read(st, r, false));
        // delete {menuCode, fids (comma separated)}
        s.route("DELETE", MSG, r -> delete(st, r));
        s.route("POST", "/check/api/v1/task/deleteMsg", r -> delete(st, r));
        // device online state {menuCode, subMsgType, fid (the door or park device)} → {detail: {fid, status 1 online, subMsgType, des}}
        s.route("GET", MSG + "/device/offline/detail", r -> {
            boolean door = "device_acs_offline_notice".equals(r.str("subMsgType"));
            JsonObject d = st.find(door ? "doors" : "parkDevices", "fid", r.str("fid"));
            if (d == null) return Reply.err(404, "设备不存在");
            boolean online = d.get("isOnline").getAsBoolean();
            JsonObject detail = new JsonObject();
            detail.addProperty("fid", str(d, "fid"));
            detail.addProperty("status", online ? 1 : 0);
            detail.addProperty("subMsgType", r.str("subMsgType"));
            detail.addProperty("des", (door ? "门禁设备" : "停车场设备") + "“" + str(d, door ? "deviceName" : "name") + "”" + (online ? "在线" : "已离线"));
            JsonObject data = new JsonObject();
            data.add("detail", detail);
            return Reply.ok(data);
        });
    }

    private interface Filter {
        Predicate<JsonObject> of(StubServer.Req r);
    }

    private static void list(StubServer s, String path, Filter f) {
        Store st = s.store;
        s.route("GET", path, r -> {
            Map<String, Boolean> power = st.powers(r.session, r.str("menuCode"));
            if (!power.containsKey("list")) return Reply.err(403, NO_POWER);
            return Reply.page(mine(st, r, f.of(r)), r).power(power);
        });
    }

    /** The session's messages of the request's community (when given) that pass p, newest first. */
    private static List<JsonObject> mine(Store st, StubServer.Req r, Predicate<JsonObject> p) {
        String cc = r.str("communityCode");
        List<JsonObject> l = st.where("messages", m -> r.session.accountFid().equals(str(m, "accountFid"))
                && (cc == null || cc.equals(str(m, "communityCode"))) && p.test(m));
        l.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        return l;
    }

    private static Reply read(Store st, StubServer.Req r, boolean checkPower) {
        if (checkPower && !st.powers(r.session, r.str("menuCode")).containsKey("read")) return Reply.err(403, NO_POWER);
        JsonObject m = st.find("messages", "fid", r.str("fid"));
        if (m == null || !r.session.accountFid().equals(str(m, "accountFid"))) return Reply.err(404, "消息不存在");
        m.addProperty("isRead", true);
        return Reply.ok(null);
    }

    private static Reply delete(Store st, StubServer.Req r) {
        if (!st.powers(r.session, r.str("menuCode")).containsKey("delete")) return Reply.err(403, NO_POWER);
        List<String> fids = Arrays.asList(String.valueOf(r.str("fids")).split(","));
        List<JsonObject> gone = st.where("messages", m -> fids.contains(str(m, "fid")) && r.session.accountFid().equals(str(m, "accountFid")));
        if (gone.isEmpty()) return Reply.err(404, "消息不存在");
        JsonArray all = st.list("messages");
        for (int i = all.size() - 1; i >= 0; i--) if (gone.contains(all.get(i).getAsJsonObject())) all.remove(i);
        return Reply.ok(null).msg("删除成功");
    }

    static String str(JsonObject o, String k) {
        return StubServer.str(o, k);
    }
}
