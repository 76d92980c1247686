package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer.Reply;

/**
 * PropertyBillService: bills and their detail; HouseholdService's community → building → unit →
 * floor → room lists (shared: bill filter, household, repair, check, inspection).
 *
 * GET /ysq/api/ygj/v2/property/bill {communityCode, menuCode, search{status, buildingCode, unitCode,
 * floorCode, houseCode}, pageInfo} → PropertyPayListBean {list:[bill view]}, power of menuCode.
 * Bills of the given community (else of all the account's communities), newest first; search.status
 * 1 = paid, 0 = not paid (0 待缴费 and 4 已逾期).
 * GET …/property/bill/detail {fid, menuCode} → PropertyPayDetailBean {detail: bill view}.
 * Bill view: the seed record plus communityName, houseName ("1栋1单元101"), statusName.
 * GET …/property/building {communityCode} / unit {buildingCode} / floor {unitCode} / house {floorCode}
 * → AttributeListBean {list:[{fid, code, name}]} (code = the seed's fid).
 */
final class BillApi {
    static final String YSQ = "/ysq/api/ygj/v2/property";

    static void register(StubServer s) {
        s.store.merge("seed-bill.json");
        Store st = s.store;
        s.route("GET", YSQ + "/bill", r -> {
            String menu = r.str("menuCode");
            if (!st.powers(r.session, menu).containsKey("list")) return Reply.err(403, "您没有操作权限，请与管理员联系，开通权限！");
            String community = r.str("communityCode");
            List<String> mine = Store.strings(r.session.account, "communityCodes");
            JsonObject q = r.params.has("search") && r.params.get("search").isJsonObject() ? r.params.getAsJsonObject("search") : new JsonObject();
            String status = StubServer.str(q, "status");
            List<JsonObject> all = st.where("bills", b -> {
                String c = StubServer.str(b, "communityCode");
                if (community != null ? !community.equals(c) : !mine.contains(c)) return false;
                if (status != null && ("1".equals(status) != (b.get("status").getAsInt() == 1))) return false;
                for (String k : new String[]{"buildingCode", "unitCode", "floorCode", "houseCode"}) {
                    String v = StubServer.str(q, k);
                    if (v != null && !v.equals(StubServer.str(b, k))) return false;
                }
                return true;
            });
            all.sort(Comparator.comparing((JsonObject b) -> StubServer.str(b, "createTime")).reversed());
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject b : all) views.add(billView(st, b));
            return Reply.page(views, r).power(st.powers(r.session, menu));
        });
        s.route("GET", YSQ + "/bill/detail", r -> {
            JsonObject b = st.find("bills", "fid", r.str("fid"));
            if (b == null) return Reply.err(404, "账单不存在");
            JsonObject data = new JsonObject();
            data.add("detail", billView(st, b));
            return Reply.ok(data).power(st.powers(r.session, r.str("menuCode")));
        });
        // the house tree: one level's children of the parent named by the request
        s.route("GET", YSQ + "/building", r -> {
            JsonObject c = st.find("communities", "code", r.str("communityCode"));
            return attributes(c == null ? null : c.get("buildings"));
        });
        s.route("GET", YSQ + "/unit", r -> {
            JsonObject b = node(st, r.str("buildingCode"), 1);
            return attributes(b == null ? null : b.get("units"));
        });
        s.route("GET", YSQ + "/floor", r -> {
            JsonObject u = node(st, r.str("unitCode"), 2);
            return attributes(u == null ? null : u.get("floors"));
        });
        s.route("GET", YSQ + "/house", r -> {
            JsonObject f = node(st, r.str("floorCode"), 3);
            return attributes(f == null ? null : f.get("rooms"));
        });
    }

    private static final String[] LEVELS = {"buildings", "units", "floors", "rooms"};

    /** The node of the house tree at depth (1 building … 4 room) with this fid, else null. */
    static JsonObject node(Store st, String fid, int depth) {
        List<JsonObject> path = path(st, fid);
        return path != null && path.size() == depth + 1 ? path.get(depth) : null;
    }

    /** [community, building, unit, floor, room] down to the node with this fid, else null. */
    static List<JsonObject> path(Store st, String fid) {
        if (fid == null) return null;
        for (JsonElement c : st.list("communities")) {
            List<JsonObject> p = new ArrayList<>();
            p.add(c.getAsJsonObject());
            if (walk(c.getAsJsonObject(), 0, fid, p)) return p;
        }
        return null;
    }

    private static boolean walk(JsonObject o, int level, String fid, List<JsonObject> p) {
        if (level >= LEVELS.length || !o.has(LEVELS[level])) return false;
        for (JsonElement e : o.getAsJsonArray(LEVELS[level])) {
            JsonObject n = e.getAsJsonObject();
            p.add(n);
            if (fid.equals(StubServer.str(n, "fid")) || walk(n, level + 1, fid, p)) return true;
            p.remove(p.size() - 1);
        }
        return false;
    }

    private static Reply attributes(JsonElement nodes) {
        List<JsonObject> list = new ArrayList<>();
        if (nodes != null) for (JsonElement e : nodes.getAsJsonArray()) {
            JsonObject a = new JsonObject();
            a.addProperty("fid", StubServer.str(e.getAsJsonObject(), "fid"));
            a.addProperty("code", StubServer.str(e.getAsJsonObject(), "fid"));
            a.addProperty("name", StubServer.str(e.getAsJsonObject(), "name"));
            list.add(a);
        }
        JsonObject data = new JsonObject();
        data.add("list", new com.google.gson.Gson().toJsonTree(list));
        return Reply.ok(data);
    }

    private static JsonObject billView(Store st, JsonObject b) {
        JsonObject v = b.deepCopy();
        JsonObject c = st.find("communities", "code", StubServer.str(b, "communityCode"));
        v.addProperty("communityName", c == null ? null : StubServer.str(c, "name"));
        List<JsonObject> p = path(st, StubServer.str(b, "houseCode"));
        // building + unit + room, e.g. 1栋1单元101
        if (p != null && p.size() == 5) v.addProperty("houseName", StubServer.str(p.get(1), "name") + StubServer.str(p.get(2), "name") + StubServer.str(p.get(4), "name"));
        int status = b.get("status").getAsInt();
        v.addProperty("statusName", status == 1 ? "已缴费" : status == 4 ? "已逾期" : "待缴费");
        return v;
    }
}
