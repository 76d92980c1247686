package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Reply;

/**
 * HouseholdService: residents, the building/unit/floor/room lists, application review.
 *
 * The address lists (building/unit/floor/house) are served by BillApi (GET); their codes are the
 * seed's fids.
 * Residents: collection "inhabitants" (seed-household.json), one record per application/resident,
 * approveState 0 pending / 1 passed / 2 refused (status and statusName follow it).
 */
final class HouseholdApi {
    static final String BASE = "/ysq/api/ygj/v2/property";
    static final String[] LEVELS = {"buildings", "units", "floors", "rooms"};

    static void register(StubServer s) {
        s.store.merge("seed-household.json");
        Store st = s.store;
        // list: {communityCode, menuCode, search{buildingCode, unitCode, floorCode, houseCode}, pageInfo}
        s.route("GET", BASE + "/inhabitant", r -> {
            Map<String, Boolean> power = st.powers(r.session, r.str("menuCode"));
            if (!power.containsKey("list")) return Reply.err(403, "您没有权限，请与管理员联系！");
            JsonObject q = r.params.has("search") && r.params.get("search").isJsonObject() ? r.params.getAsJsonObject("search") : new JsonObject();
            String cm = r.str("communityCode");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : st.where("inhabitants", o -> eq(cm, o, "communityCode") && eq(StubServer.str(q, "buildingCode"), o, "buildingFid")
                    && unit(StubServer.str(q, "unitCode"), o) && eq(StubServer.str(q, "floorCode"), o, "floorFid")
                    && eq(StubServer.str(q, "houseCode"), o, "houseFid"))) out.add(view(st, o));
            return Reply.page(out, r).power(power);
        });
        // detail: {menuCode, fid}
        s.route("GET", BASE + "/inhabitant/detail", r -> {
            JsonObject o = st.find("inhabitants", "fid", r.str("fid"));
            if (o == null) return Reply.err(404, "该住户申请不存在");
            JsonObject data = new JsonObject();
            data.add("detail", view(st, o));
            return Reply.ok(data).power(st.powers(r.session, r.str("menuCode")));
        });
        // review: {fid, menuCode, approveState 1 pass / 2 refuse, approveDes}
        s.route("POST", BASE + "/inhabitant", r -> {
            if (!st.powers(r.session, r.str("menuCode")).containsKey("update")) return Reply.err(403, "您没有操作权限，请与管理员联系，开通权限！");
            JsonObject o = st.find("inhabitants", "fid", r.str("fid"));
            String state = r.str("approveState"), des = r.str("approveDes");
            if (o == null) return Reply.err(404, "该住户申请不存在");
            if (o.get("approveState").getAsInt() != 0) return Reply.err(400, "该申请已审核");
            if (!"1".equals(state) && !"2".equals(state)) return Reply.err(400, "审核状态错误");
            if (des == null || des.trim().isEmpty()) return Reply.err(400, "描述不能为空");
            o.addProperty("approveState", Integer.parseInt(state));
            o.addProperty("approveDes", des);
            o.addProperty("approveBy", r.session.accountFid());
            return Reply.ok(null).msg("审核成功");
        });
    }

    private static List<JsonObject> children(List<JsonObject> nodes, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : nodes) if (n.has(key)) for (JsonElement e : n.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    /** A resident as HouseholdsBean / HouseholdDetailBean read it: names of community and house. */
    private static JsonObject view(Store st, JsonObject o) {
        JsonObject v = o.deepCopy();
        JsonObject c = st.find("communities", "code", StubServer.str(o, "communityCode"));
        v.addProperty("communityName", c == null ? null : StubServer.str(c, "name"));
        StringBuilder house = new StringBuilder();
        List<JsonObject> nodes = new ArrayList<>();
        if (c != null) nodes.add(c);
        String[] fids = {"buildingFid", "unitFid", "floorFid", "houseFid"};
        for (int d = 0; d < 4; d++) {
            String fid = StubServer.str(o, fids[d]);
            List<JsonObject> next = new ArrayList<>();
            for (JsonObject n : children(nodes, LEVELS[d])) if (n.has("fid") && StubServer.str(n, "fid").equals(fid)) next.add(n);
            if (!next.isEmpty() && d != 2) house.append(StubServer.str(next.get(0), "name"));
            nodes = next;
        }
        v.addProperty("houseName", house.toString());
        int state = o.get("approveState").getAsInt();
        v.addProperty("status", state == 1 ? 1 : state == 0 ? 0 : 2);
        v.addProperty("statusName", state == 1 ? "已认证" : state == 0 ? "待审核" : "未通过");
        return v;
    }

    /** The unit filter: InspectionApi's unit code ("<building>-<unit>") or the unit's fid. */
    private static boolean unit(String want, JsonObject o) {
        return eq(want, o, "unitFid") || want.equals(InspectionApi.unitCode(StubServer.str(o, "buildingFid"), StubServer.str(o, "unitFid")));
    }

    /** A filter value matches when absent/empty or equal to the record's field. */
    private static boolean eq(String want, JsonObject o, String key) {
        return want == null || want.isEmpty() || want.equals(StubServer.str(o, key));
    }
}
