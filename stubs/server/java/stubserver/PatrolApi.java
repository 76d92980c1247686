package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import stubserver.StubServer.Reply;

/**
 * PatrolService: routes, points, point lookup by QR code, clock-in, records, statistics (the sub-menu
 * is ManageApi's, menus with parentFid M09). Points ("patrolPoints": fid, name, address,
 * communityCode, type 0 巡更点 / 1 设备巡检点 with equipmentFid, equipmentName); routes
 * ("patrolRoutes": fid, name, communityCode, employeeFids, points [{pointFid, time "HH:mm--HH:mm"}]);
 * clock-ins ("patrolCards": pointFid, employeeFid, cardTime ms, address, longitude, latitude,
 * patrolType, equipmentType, equipmentDescribe, img; seed: "daysAgo" + "time"). A route's point
 * counts as done on a day when the employee clocked in at it inside its time window.
 *
 * GET /patrol/route {communityCode (root), menuCode} → {list:[{employee, patrolRouteFid,
 * patrolRouteName}]} (the session employee's routes of the community). GET /patrol/pointList
 * {patrolRouteFid, employeeFid, time "HH:mm"} → {toDayPointList:[{patrolPointFid, patrolPointName,
 * patrolPointTime, status 1/0, patrolPointCardTime, patrolPointType}]}. GET /patrol/records
 * {patrolRouteFid, employeeFid, time "yyyy-MM-dd"} → {toDayRouteVoList} (status in patrolPointType:
 * 1 done, 0 missed, 2 due, 3 not yet). GET /patrol/point {patrolPonintFid, patrolPonintType} →
 * {name, address, type, equipmentFid, equipmentName} (also for device QR codes of device damage).
 * POST /patrol/card (part "attach") {menuCode, patrolPonintFid, address, longitude, latitude,
 * patrolType, equipmentType, equipmentDescribe} → {cardTime, cardEmployeeName, cardImgsrc}.
 * GET /patrol/record {companyCodeList, departmentFidList, employeeFidList, startTime, endTime, pageInfo}
 * → {list:[{patrolRouteName, employeeName, time, patrolRouteFid, employeeFid}]} (route days with
 * clock-ins). GET /patrol/statistics {companyFids, departmentFids, empFids, …} → {allPatrolRecordVo:
 * [{empolyeeName, departmentName, sumStatusNormal, sumStatusAbnormal, patrolRouteRecordVoList}]}.
 */
final class PatrolApi {
    static void register(StubServer s) {
        s.store.merge("seed-patrol.json");
        Store st = s.store;
        for (JsonElement e : st.list("patrolCards")) AttendanceApi.seedTime(e.getAsJsonObject(), "cardTime");
        s.route("GET", "/ygj/patrol/route", r -> {
            String emp = AttendanceApi.employee(r), community = StubServer.str(r.json, "communityCode");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject rt : st.where("patrolRoutes", rt -> Store.strings(rt, "employeeFids").contains(emp)
                    && (community == null || community.equals(StubServer.str(rt, "communityCode"))))) {
                JsonObject v = new JsonObject();
                v.addProperty("employee", emp);
                v.addProperty("patrolRouteFid", StubServer.str(rt, "fid"));
                v.addProperty("patrolRouteName", StubServer.str(rt, "name"));
                list.add(v);
            }
            return Reply.page(list, r).power(st.powers(r.session, r.str("menuCode")));
        });
        s.route("GET", "/ygj/patrol/pointList", r -> points(st, r, LocalDate.now(), "toDayPointList"));
        s.route("GET", "/ygj/patrol/records", r -> points(st, r, r.str("time") == null ? LocalDate.now() : LocalDate.parse(r.str("time")), "toDayRouteVoList"));
        s.route("GET", "/ygj/patrol/point", r -> {
            JsonObject p = st.find("patrolPoints", "fid", r.str("patrolPonintFid"));
            if (p == null) return Reply.err(404, "巡检点不存在");
            String type = r.str("patrolPonintType");
            if (type != null && !type.equals(StubServer.str(p, "type"))) return Reply.err(400, "1".equals(type) ? "不是设备二维码！" : "不是巡更点二维码！");
            return Reply.ok(p.deepCopy());
        });
        s.route("POST", "/ygj/patrol/card", r -> {
            if (!st.powers(r.session, r.str("menuCode")).containsKey("create")) return Reply.err(403, AttendanceApi.NO_POWER);
            String emp = AttendanceApi.employee(r), fid = r.str("patrolPonintFid");
            JsonObject p = st.find("patrolPoints", "fid", fid);
            if (p == null) return Reply.err(404, "巡检点不存在");
            if (routes(st, emp).stream().noneMatch(rt -> pointFids(rt).contains(fid))) return Reply.err(400, "您不是该巡更点的巡更人员");
            if (r.files("attach").isEmpty()) return Reply.err(400, "请提交图片");
            boolean device = "1".equals(StubServer.str(p, "type"));
            if (device && (r.str("equipmentDescribe") == null || r.str("equipmentDescribe").isEmpty())) return Reply.err(400, "请输入问题描述！");
            long now = System.currentTimeMillis();
            JsonObject c = new JsonObject();
            c.addProperty("fid", "PC" + System.nanoTime());
            c.addProperty("pointFid", fid);
            c.addProperty("employeeFid", emp);
            c.addProperty("cardTime", now);
            for (String k : new String[]{"menuCode", "address", "longitude", "latitude"}) c.addProperty(k, r.str(k));
            c.addProperty("patrolType", Integer.valueOf(StubServer.str(p, "type")));
            if (device) {
                c.addProperty("equipmentType", r.str("equipmentType") == null ? 0 : Integer.parseInt(r.str("equipmentType")));
                c.addProperty("equipmentDescribe", r.str("equipmentDescribe"));
            }
            c.addProperty("img", r.files("attach").get(0));
            st.list("patrolCards").add(c);
            JsonObject data = new JsonObject();
            data.addProperty("cardTime", AttendanceApi.fmt("yyyy-MM-dd HH:mm:ss", now));
            data.addProperty("cardEmployeeName", AttendanceApi.name(st, emp));
            data.addProperty("cardImgsrc", StubServer.str(c, "img"));
            return Reply.ok(data).msg("打卡成功");
        });
        s.route("GET", "/ygj/patrol/record", r -> {
            Map<String, Boolean> power = st.powers(r.session, r.str("menuCode"));
            if (!power.containsKey("list")) return Reply.err(403, AttendanceApi.NO_POWER);
            List<JsonObject> list = new ArrayList<>();
            for (String emp : AttendanceApi.scope(st, r, power, "companyCodeList", "departmentFidList", "employeeFidList")) {
                for (JsonObject rt : routes(st, emp)) {
                    for (LocalDate day : days(st, r, rt, emp)) {
                        JsonObject v = new JsonObject();
                        v.addProperty("patrolRouteName", StubServer.str(rt, "name"));
                        v.addProperty("employeeName", AttendanceApi.name(st, emp));
                        v.addProperty("time", day.toString());
                        v.addProperty("patrolRouteFid", StubServer.str(rt, "fid"));
                        v.addProperty("employeeFid", emp);
                        list.add(v);
                    }
                }
            }
            list.sort(Comparator.comparing((JsonObject v) -> StubServer.str(v, "time")).reversed());
            return Reply.page(list, r).power(power);
        });
        s.route("GET", "/ygj/patrol/statistics", r -> {
            Map<String, Boolean> power = st.powers(r.session, r.str("menuCode"));
            if (!power.containsKey("list")) return Reply.err(403, AttendanceApi.NO_POWER);
            List<JsonObject> list = new ArrayList<>();
            for (String emp : AttendanceApi.scope(st, r, power, "companyFids", "departmentFids", "empFids")) {
                if (routes(st, emp).isEmpty()) continue;
                int normal = 0, abnormal = 0;
                JsonArray perRoute = new JsonArray();
                for (JsonObject rt : routes(st, emp)) {
                    int n = 0, a = 0;
                    for (LocalDate day : days(st, r, rt, emp)) {
                        for (JsonElement pe : rt.getAsJsonArray("points")) {
                            int status = status(st, pe.getAsJsonObject(), emp, day);
                            if (status == 1) n++;
                            else if (status == 0) a++;
                        }
                    }
                    JsonObject v = new JsonObject();
                    v.addProperty("patrolRouteName", StubServer.str(rt, "name"));
                    v.addProperty("sumStatusNormal", n);
                    v.addProperty("sumStatusAbnormal", a);
                    v.addProperty("sumPatrolRouteCard", n);
                    perRoute.add(v);
                    normal += n;
                    abnormal += a;
                }
                JsonObject e = st.staffView(st.find("staff", "fid", emp)), v = new JsonObject();
                v.addProperty("empolyeeName", StubServer.str(e, "name"));
                v.addProperty("departmentName", StubServer.str(e, "departmentName"));
                v.addProperty("sumStatusNormal", normal);
                v.addProperty("sumStatusAbnormal", abnormal);
                v.addProperty("sumPatrolCard", normal);
                v.add("patrolRouteRecordVoList", perRoute);
                list.add(v);
            }
            Reply rep = Reply.page(list, r).power(power);
            @SuppressWarnings("unchecked") Map<String, Object> data = (Map<String, Object>) rep.data;
            data.put("allPatrolRecordVo", data.remove("list"));
            return rep;
        });
    }

    /** The points of a route on a day for one employee (default: the session's), under the reply key. */
    private static Reply points(Store st, StubServer.Req r, LocalDate day, String key) {
        JsonObject rt = st.find("patrolRoutes", "fid", r.str("patrolRouteFid"));
        if (rt == null) return Reply.err(404, "巡更路线不存在");
        String emp = r.str("employeeFid") == null ? AttendanceApi.employee(r) : r.str("employeeFid");
        String upTo = "toDayPointList".equals(key) ? r.str("time") : null;
        JsonArray list = new JsonArray();
        for (JsonElement pe : rt.getAsJsonArray("points")) {
            JsonObject rp = pe.getAsJsonObject(), p = st.find("patrolPoints", "fid", StubServer.str(rp, "pointFid"));
            String time = StubServer.str(rp, "time");
            if (p == null || upTo != null && window(time)[0].compareTo(upTo) > 0) continue;
            JsonObject card = card(st, rp, emp, day);
            int status = status(st, rp, emp, day);
            JsonObject v = new JsonObject();
            v.addProperty("patrolPointFid", StubServer.str(p, "fid"));
            v.addProperty("patrolPointName", StubServer.str(p, "name"));
            v.addProperty("patrolPointTime", time);
            v.addProperty("status", status == 1 ? 1 : 0);
            v.addProperty("patrolPointCardTime", card == null ? 0 : card.get("cardTime").getAsLong());
            v.addProperty("patrolPointType", "toDayPointList".equals(key) ? p.get("type").getAsInt() : status);
            list.add(v);
        }
        JsonObject data = new JsonObject();
        data.add(key, list);
        return Reply.ok(data).power(st.powers(r.session, r.str("menuCode")));
    }

    /** 1 done, 0 missed, 2 due now, 3 not yet: a route point for an employee on a day. */
    static int status(Store st, JsonObject routePoint, String emp, LocalDate day) {
        if (card(st, routePoint, emp, day) != null) return 1;
        if (!day.equals(LocalDate.now())) return day.isAfter(LocalDate.now()) ? 3 : 0;
        String[] w = window(StubServer.str(routePoint, "time"));
        String now = AttendanceApi.fmt("HH:mm", System.currentTimeMillis());
        return now.compareTo(w[1]) > 0 ? 0 : now.compareTo(w[0]) >= 0 ? 2 : 3;
    }

    /** The employee's clock-in at the route point on the day inside its window, or null. */
    static JsonObject card(Store st, JsonObject routePoint, String emp, LocalDate day) {
        String[] w = window(StubServer.str(routePoint, "time"));
        String fid = StubServer.str(routePoint, "pointFid");
        for (JsonObject c : st.where("patrolCards", c -> fid.equals(StubServer.str(c, "pointFid")) && emp.equals(StubServer.str(c, "employeeFid")))) {
            long t = c.get("cardTime").getAsLong();
            String hm = AttendanceApi.fmt("HH:mm", t);
            if (AttendanceApi.fmt("yyyy-MM-dd", t).equals(day.toString()) && hm.compareTo(w[0]) >= 0 && hm.compareTo(w[1]) <= 0) return c;
        }
        return null;
    }

    /** "HH:mm--HH:mm" or "HH:mm~HH:mm" → {start, end}. */
    static String[] window(String time) {
        String[] w = time.split("--");
        return w.length == 2 ? w : time.split("~");
    }

    static List<JsonObject> routes(Store st, String emp) {
        return st.where("patrolRoutes", rt -> Store.strings(rt, "employeeFids").contains(emp));
    }

    static List<String> pointFids(JsonObject rt) {
        List<String> out = new ArrayList<>();
        for (JsonElement pe : rt.getAsJsonArray("points")) out.add(StubServer.str(pe.getAsJsonObject(), "pointFid"));
        return out;
    }

    /** The days (in the request's startTime..endTime) the employee clocked in at a point of the route. */
    static Set<LocalDate> days(Store st, StubServer.Req r, JsonObject rt, String emp) {
        long from = r.str("startTime") == null ? 0 : Long.parseLong(r.str("startTime"));
        long to = r.str("endTime") == null ? Long.MAX_VALUE : Long.parseLong(r.str("endTime"));
        List<String> fids = pointFids(rt);
        Set<LocalDate> out = new TreeSet<>(Comparator.reverseOrder());
        for (JsonObject c : st.where("patrolCards", c -> emp.equals(StubServer.str(c, "employeeFid")) && fids.contains(StubServer.str(c, "pointFid")))) {
            long t = c.get("cardTime").getAsLong();
            if (t >= from && t <= to) out.add(LocalDate.parse(AttendanceApi.fmt("yyyy-MM-dd", t)));
        }
        return out;
    }
}
