package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.Reply;

/**
 * AttendanceService: shifts, clock-in, records, statistics (the sub-menu is ManageApi's, menus with
 * parentFid M08). Shifts ("attendanceShifts": fid, name, workTime/closingTime/closingEndTime "HH:mm",
 * employeeFids) repeat every day; a clock-in ("attendanceCards": employeeFid, shiftFid,
 * settingCardType 1 上班 / 2 下班, createTime ms, address, lng, lat, pict1) belongs to a shift and day.
 * Seed cards give "daysAgo" + "time" instead of createTime.
 *
 * GET /settingCardEmployee/settingShifts → {list:[{fid, name, workTime, closingTime, closingEndTime
 * ("yyyy-MM-dd HH:mm" today), over, settingCardEmployeeVos[]}]}: the session employee's shifts; the
 * first is "over" from the day's start, each later one once the earlier one's closingEndTime passed.
 * POST /settingCardEmployee/create (part "attach") {menuCode, settingCardEmployeeBo} → {createTime}.
 * GET /settingCardEmployee/getSettingCardEmployeeListByParams and /attendanceCard/attendanceCardList
 * {menuCode, startTime, endTime (ms), settingCardStateCodes, settingCardTypeCodes, companyFids,
 * departmentFids, employeeFids, pageInfo}: cards / per-employee counts; a manager (power isManger)
 * sees the filtered staff, others only themselves. GET /employee/getEmpListByDeptFid {departmentFids}
 * → {list:[{fid, name}]} (shared: the staff of those departments).
 */
final class AttendanceApi {
    static final String NO_POWER = "您没有操作权限，请与管理员联系，开通权限！";
    static final ZoneId ZONE = ZoneId.systemDefault();

    static void register(StubServer s) {
        s.store.merge("seed-attendance.json");
        Store st = s.store;
        for (JsonElement e : st.list("attendanceCards")) seedTime(e.getAsJsonObject(), "createTime");
        s.route("GET", "/ygj/employee/getEmpListByDeptFid", r -> {
            List<String> depts = Store.strings(r.params, "departmentFids");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject e : st.where("staff", e -> depts.contains(StubServer.str(e, "departmentFid")))) {
                JsonObject v = new JsonObject();
                v.addProperty("fid", StubServer.str(e, "fid"));
                v.addProperty("name", StubServer.str(e, "name"));
                list.add(v);
            }
            return Reply.page(list, r);
        });
        s.route("GET", "/ygj/settingCardEmployee/settingShifts", r -> {
            String emp = employee(r);
            long now = System.currentTimeMillis(), prevEnd = LocalDate.now().atStartOfDay(ZONE).toInstant().toEpochMilli();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject sh : shifts(st, emp)) {
                JsonObject v = new JsonObject();
                v.addProperty("fid", StubServer.str(sh, "fid"));
                v.addProperty("name", StubServer.str(sh, "name"));
                for (String k : new String[]{"workTime", "closingTime", "closingEndTime"}) v.addProperty(k, LocalDate.now() + " " + StubServer.str(sh, k));
                v.addProperty("over", now >= prevEnd);
                prevEnd = today(StubServer.str(sh, "closingEndTime"));
                List<JsonObject> cards = st.where("attendanceCards", c -> emp.equals(StubServer.str(c, "employeeFid"))
                        && StubServer.str(sh, "fid").equals(StubServer.str(c, "shiftFid")) && isToday(c.get("createTime").getAsLong()));
                JsonArray vos = new JsonArray();
                for (JsonObject c : cards) {
                    JsonObject cv = c.deepCopy();
                    cv.addProperty("createTime", fmt("yyyy-MM-dd HH:mm", c.get("createTime").getAsLong()));
                    cv.addProperty("settingShiftsName", StubServer.str(sh, "name"));
                    cv.addProperty("employeeName", name(st, emp));
                    vos.add(cv);
                }
                v.add("settingCardEmployeeVos", vos);
                list.add(v);
            }
            JsonObject data = new JsonObject();
            data.add("list", new Gson().toJsonTree(list));
            return Reply.ok(data);
        });
        s.route("POST", "/ygj/settingCardEmployee/create", r -> {
            if (!st.powers(r.session, r.str("menuCode")).containsKey("create")) return Reply.err(403, NO_POWER);
            JsonObject bo = r.params.has("settingCardEmployeeBo") ? r.params.getAsJsonObject("settingCardEmployeeBo") : new JsonObject();
            String emp = employee(r), shiftFid = StubServer.str(bo, "settingShiftsFid"), type = StubServer.str(bo, "settingCardType");
            JsonObject sh = st.find("attendanceShifts", "fid", shiftFid);
            if (sh == null || !Store.strings(sh, "employeeFids").contains(emp)) return Reply.err(400, "暂没发现班次，请联系管理员！");
            if (!"1".equals(type) && !"2".equals(type)) return Reply.err(400, "打卡类型不正确");
            if (r.files("attach").isEmpty()) return Reply.err(400, "请拍照打卡");
            if (!st.where("attendanceCards", c -> emp.equals(StubServer.str(c, "employeeFid")) && shiftFid.equals(StubServer.str(c, "shiftFid"))
                    && type.equals(StubServer.str(c, "settingCardType")) && isToday(c.get("createTime").getAsLong())).isEmpty()) {
                return Reply.err(400, "本班次已打过" + ("1".equals(type) ? "上班" : "下班") + "卡");
            }
            JsonObject c = new JsonObject();
            long now = System.currentTimeMillis();
            c.addProperty("fid", "AC" + System.nanoTime());
            c.addProperty("employeeFid", emp);
            c.addProperty("shiftFid", shiftFid);
            c.addProperty("settingCardType", Integer.parseInt(type));
            c.addProperty("createTime", now);
            for (String k : new String[]{"address", "lng", "lat", "deviceName"}) c.addProperty(k, StubServer.str(bo, k));
            c.addProperty("pict1", r.files("attach").get(0));
            st.list("attendanceCards").add(c);
            JsonObject data = new JsonObject();
            data.addProperty("createTime", now);
            return Reply.ok(data).msg("打卡成功");
        });
        s.route("GET", "/ygj/settingCardEmployee/getSettingCardEmployeeListByParams", r -> {
            Map<String, Boolean> power = st.powers(r.session, r.str("menuCode"));
            if (!power.containsKey("list")) return Reply.err(403, NO_POWER);
            Set<String> emps = scope(st, r, power, "companyFids", "departmentFids", "employeeFids");
            List<Integer> states = ints(r.params, "settingCardStateCodes"), types = ints(r.params, "settingCardTypeCodes");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : cards(st, r, emps)) {
                JsonObject sh = st.find("attendanceShifts", "fid", StubServer.str(c, "shiftFid"));
                int type = c.get("settingCardType").getAsInt();
                long t = c.get("createTime").getAsLong();
                if (!types.isEmpty() && !types.contains(type) || !states.isEmpty() && !states.contains(state(sh, type, t))) continue;
                JsonObject v = new JsonObject();
                String emp = StubServer.str(c, "employeeFid");
                v.addProperty("fid", StubServer.str(c, "fid"));
                v.addProperty("name", name(st, emp));
                v.addProperty("headImg", headImg(st, emp));
                v.addProperty("settingCardCreateDate", fmt("yyyy-MM-dd", t));
                v.addProperty("settingCardCreateTime", fmt("HH:mm", t));
                v.addProperty("settingCardTypeCode", type);
                v.addProperty("shiftsWorkTime", StubServer.str(sh, "workTime"));
                v.addProperty("shiftsCloseTime", StubServer.str(sh, "closingTime"));
                v.addProperty("address", StubServer.str(c, "address"));
                list.add(v);
            }
            return Reply.page(list, r).power(power);
        });
        s.route("GET", "/ygj/attendanceCard/attendanceCardList", r -> {
            Map<String, Boolean> power = st.powers(r.session, r.str("menuCode"));
            if (!power.containsKey("list")) return Reply.err(403, NO_POWER);
            List<JsonObject> list = new ArrayList<>();
            for (String emp : scope(st, r, power, "companyFids", "departmentFids", "employeeFids")) {
                if (shifts(st, emp).isEmpty()) continue;
                List<JsonObject> cards = cards(st, r, Collections.singleton(emp));
                Set<String> days = new LinkedHashSet<>(), dayShifts = new LinkedHashSet<>(), up = new LinkedHashSet<>(), down = new LinkedHashSet<>();
                int late = 0, early = 0;
                for (JsonObject c : cards) {
                    long t = c.get("createTime").getAsLong();
                    int type = c.get("settingCardType").getAsInt(), state = state(st.find("attendanceShifts", "fid", StubServer.str(c, "shiftFid")), type, t);
                    String day = fmt("yyyy-MM-dd", t), ds = day + StubServer.str(c, "shiftFid");
                    days.add(day);
                    dayShifts.add(ds);
                    (type == 1 ? up : down).add(ds);
                    if (state == 2 || state == 3) late++;
                    if (state == 4) early++;
                }
                int missing = 0;
                for (String ds : dayShifts) if (!up.contains(ds) || !down.contains(ds) && !ds.startsWith(LocalDate.now().toString())) missing++;
                // days between the first clock-in in the period and yesterday without any clock-in
                int absent = 0;
                if (!days.isEmpty()) {
                    for (LocalDate d = LocalDate.parse(days.stream().min(String::compareTo).get()); d.isBefore(LocalDate.now()); d = d.plusDays(1)) {
                        if (!days.contains(d.toString())) absent++;
                    }
                }
                JsonObject e = st.staffView(st.find("staff", "fid", emp)), v = new JsonObject();
                v.addProperty("empName", StubServer.str(e, "name"));
                v.addProperty("headImg", headImg(st, emp));
                v.addProperty("positionName", StubServer.str(e, "positionName"));
                v.addProperty("attendanceDayCount", days.size());
                v.addProperty("attendanceShiftsCount", dayShifts.size());
                v.addProperty("schedulingLateCount", late);
                v.addProperty("schedulingLeftEarlyCount", early);
                v.addProperty("schedulingMissingCardCount", missing);
                v.addProperty("schedulingAbsenteeismCount", absent);
                list.add(v);
            }
            return Reply.page(list, r).power(power);
        });
    }

    /** 1 正常, 2 迟到 (≤30 min), 3 严重迟到, 4 早退, by the card's time against its shift on that day. */
    static int state(JsonObject shift, int type, long t) {
        if (shift == null) return 1;
        LocalDate day = new Date(t).toInstant().atZone(ZONE).toLocalDate();
        long work = at(day, StubServer.str(shift, "workTime")), close = at(day, StubServer.str(shift, "closingTime"));
        long minute = t / 60000 * 60000;
        if (type == 1) return minute <= work ? 1 : minute <= work + 30 * 60000 ? 2 : 3;
        return minute >= close ? 1 : 4;
    }

    /** The session employee's shifts, by work time. */
    static List<JsonObject> shifts(Store st, String emp) {
        List<JsonObject> l = st.where("attendanceShifts", sh -> Store.strings(sh, "employeeFids").contains(emp));
        l.sort(Comparator.comparing(sh -> StubServer.str(sh, "workTime")));
        return l;
    }

    /** The cards of these employees in the request's startTime..endTime (ms), newest first. */
    static List<JsonObject> cards(Store st, StubServer.Req r, Set<String> emps) {
        long from = r.str("startTime") == null ? 0 : Long.parseLong(r.str("startTime"));
        long to = r.str("endTime") == null ? Long.MAX_VALUE : Long.parseLong(r.str("endTime"));
        List<JsonObject> l = st.where("attendanceCards", c -> emps.contains(StubServer.str(c, "employeeFid"))
                && c.get("createTime").getAsLong() >= from && c.get("createTime").getAsLong() <= to);
        l.sort(Comparator.comparingLong((JsonObject c) -> c.get("createTime").getAsLong()).reversed());
        return l;
    }

    /**
     * The employees a list shows: a manager (power isManger) sees the staff of the account's companies,
     * narrowed by the request's company codes / department fids / employee fids; others only themselves.
     */
    static Set<String> scope(Store st, StubServer.Req r, Map<String, Boolean> power, String companies, String departments, String employees) {
        Set<String> out = new LinkedHashSet<>();
        String self = employee(r);
        if (!power.containsKey("isManger")) {
            out.add(self);
            return out;
        }
        List<String> own = Store.strings(r.session.account, "companycodes");
        List<String> cs = Store.strings(r.params, companies), ds = Store.strings(r.params, departments), es = Store.strings(r.params, employees);
        for (JsonObject e : st.where("staff", e -> own.contains(StubServer.str(e, "companyCode")))) {
            if (!cs.isEmpty() && !cs.contains(StubServer.str(e, "companyCode"))) continue;
            if (!ds.isEmpty() && !ds.contains(StubServer.str(e, "departmentFid"))) continue;
            if (!es.isEmpty() && !es.contains(StubServer.str(e, "fid"))) continue;
            out.add(StubServer.str(e, "fid"));
        }
        return out;
    }

    static String employee(StubServer.Req r) {
        return StubServer.str(r.session.account, "employeeFid");
    }

    static String name(Store st, String emp) {
        return StubServer.str(st.find("staff", "fid", emp), "name");
    }

    static String headImg(Store st, String emp) {
        return StubServer.str(st.find("accounts", "employeeFid", emp), "headImg");
    }

    static List<Integer> ints(JsonObject o, String key) {
        List<Integer> out = new ArrayList<>();
        for (String v : Store.strings(o, key)) out.add(Integer.valueOf(v));
        return out;
    }

    /** A seed record's "daysAgo" + "time" (HH:mm) become the epoch-ms field. */
    static void seedTime(JsonObject o, String field) {
        if (o.has("daysAgo")) {
            o.addProperty(field, at(LocalDate.now().minusDays(o.get("daysAgo").getAsInt()), StubServer.str(o, "time")));
            o.remove("daysAgo");
            o.remove("time");
        }
    }

    static long at(LocalDate day, String hhmm) {
        return day.atTime(LocalTime.parse(hhmm)).atZone(ZONE).toInstant().toEpochMilli();
    }

    static long today(String hhmm) {
        return at(LocalDate.now(), hhmm);
    }

    static boolean isToday(long t) {
        return new Date(t).toInstant().atZone(ZONE).toLocalDate().equals(LocalDate.now());
    }

    static String fmt(String pattern, long t) {
        return new SimpleDateFormat(pattern).format(new Date(t));
    }
}
