package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

import stubserver.StubServer.Reply;

/** CheckService and inspection tasks (InspectionPresenter). */
final class InspectionApi {
    static void register(StubServer s) {
        s.store.merge("seed-inspection.json");
        Store st = s.store;
        // shared (StaffsManageService.requestCommunityByCodes): the communities of companies
        // {companycodes: [code]} → {list: [{name, code}]}
        s.route("*", "/ygj/employee/getCommunityByCodes", r -> {
            List<String> codes = r.params.has("companycodes") ? Store.strings(r.params, "companycodes") : new ArrayList<>();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : st.where("communities", c -> codes.contains(StubServer.str(c, "companyCode")))) {
                out.add(attr(StubServer.str(c, "name"), null, StubServer.str(c, "code")));
            }
            return list(out);
        });
        // StaffsManageService.requestStaffListByPower {communityCode, menuCode, operate}: the accounts
        // that serve the community → {list: [{name (the staff's), fid (the account's)}]}
        s.route("*", "/ygj/employee/getAccountByPower", r -> {
            String cc = r.str("communityCode");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : st.where("accounts", a -> Store.strings(a, "communityCodes").contains(cc))) {
                JsonObject e = st.find("staff", "fid", StubServer.str(a, "employeeFid"));
                out.add(attr(e == null ? StubServer.str(a, "account") : StubServer.str(e, "name"), StubServer.str(a, "fid"), null));
            }
            return list(out);
        });

        // ---- inspection tasks (ManagementService / InspectionPresenter), menu "check"
        String T = "/check/api/v1";
        // {communityCode (else the account's communities), type 0/1, status 0..4}; pageInfo → {list: ListBean}
        s.route("*", T + "/task/list", r -> {
            List<String> ccs = r.str("communityCode") != null ? Arrays.asList(r.str("communityCode")) : Store.strings(r.session.account, "communityCodes");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : st.where("checkTasks", t -> ccs.contains(StubServer.str(t, "communityCode"))
                    && eq(r.str("type"), t, "checkType") && eq(r.str("status"), t, "taskStatus"))) {
                out.add(t.deepCopy());
            }
            out.sort(NEWEST);
            return Reply.page(out, r).power(st.powers(r.session, r.str("menuCode")));
        });
        // {fid} → {task: TaskBean}; powers isManger, update, begin, submit of the menu
        s.route("*", T + "/task/info", r -> {
            JsonObject t = st.find("checkTasks", "fid", r.str("fid"));
            if (t == null) return Reply.err(400, "任务不存在");
            // the account's notices of this new task are read once it is opened
            for (JsonObject m : st.where("messages", m -> "u_check_task_new".equals(StubServer.str(m, "subMsgType"))
                    && r.str("fid").equals(StubServer.str(m, "infoFid")) && r.session.accountFid().equals(StubServer.str(m, "accountFid")))) m.addProperty("isRead", true);
            JsonObject data = new JsonObject();
            data.add("task", taskView(st, t));
            return Reply.ok(data).power(st.powers(r.session, r.str("menuCode")));
        });
        // begin (state 0 → 1, actual start) and submit (1 → 2 待整改 with problems, else 3 待审核)
        s.route("*", T + "/task/begin", r -> taskStep(st, r, "begin", 0));
        s.route("*", T + "/task/submit", r -> taskStep(st, r, "submit", 1));
        s.route("*", T + "/task/delete", r -> {
            if (!st.powers(r.session, r.str("menuCode")).containsKey("delete")) return Reply.err(403, NO_POWER);
            JsonObject t = st.find("checkTasks", "fid", r.str("fid"));
            if (t == null) return Reply.err(400, "任务不存在");
            st.list("checkTasks").remove(t);
            return Reply.ok(new JsonObject()).msg("删除成功");
        });
        // TaskAddOrUpdateReqBean: action add|update, fid, companyCode, communityCode, taskName, taskNumber,
        // startTime, endTime, responsibilityFid, mainPerson, checkPersons (fids), checkType, buildingCodes,
        // unitCodes (comma lists), content
        s.route("*", T + "/task/addOrUpdate", r -> {
            boolean add = "add".equals(r.action());
            if (!st.powers(r.session, r.str("menuCode")).containsKey(add ? "check" : "update")) return Reply.err(403, NO_POWER);
            JsonObject t = add ? new JsonObject() : st.find("checkTasks", "fid", r.str("fid"));
            if (t == null) return Reply.err(400, "任务不存在");
            for (String k : new String[]{"taskName", "taskNumber", "startTime", "endTime", "responsibilityFid", "checkType", "buildingCodes", "unitCodes", "content"}) {
                if (isEmpty(r.str(k)) && !"content".equals(k)) return Reply.err(400, "参数不完整：" + k);
                t.addProperty(k, r.str(k));
            }
            t.addProperty("checkType", Integer.parseInt(r.str("checkType")));
            if (add) {
                for (String k : new String[]{"companyCode", "communityCode"}) t.addProperty(k, r.str(k));
                t.addProperty("mainPersonFid", r.str("mainPerson"));
                t.addProperty("checkPersonsFid", r.str("checkPersons"));
                t.addProperty("fid", newFid("T"));
                t.addProperty("taskStatus", 0);
                t.addProperty("createTime", now());
                st.list("checkTasks").add(t);
            }
            return Reply.ok(new JsonObject()).msg(add ? "新增成功" : "修改成功");
        });
        // {pageInfo {pageNum, pageSize} inside businessParams, companyCode} → {list: [{name, fid}]}
        s.route("*", T + "/responsibility/list", r -> {
            JsonObject pi = r.params.has("pageInfo") ? r.params.getAsJsonObject("pageInfo") : new JsonObject();
            int n = pi.has("pageNum") ? pi.get("pageNum").getAsInt() : 0, size = pi.has("pageSize") ? pi.get("pageSize").getAsInt() : 0;
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject o : st.where("responsibilities", o -> eq(r.str("companyCode"), o, "companyCode"))) {
                all.add(attr(StubServer.str(o, "name"), StubServer.str(o, "fid"), null));
            }
            return list(size <= 0 ? all : all.subList(Math.min(all.size(), n * size), Math.min(all.size(), n * size + size)));
        });
        // {houseCode} → CheckHouseInfoBean {photos: [floor plan URLs]}
        writePlans(s);
        s.route("*", T + "/house/info", r -> {
            JsonObject h = st.find("housePlans", "houseCode", r.str("houseCode"));
            JsonArray photos = new JsonArray();
            for (String name : Store.strings(h, "photos")) photos.add(r.host + "/files/" + name);
            JsonObject data = new JsonObject();
            data.add("photos", photos);
            return Reply.ok(data);
        });

        // ---- check problems (CheckService), menu "checkByMember"
        String C = "/report/api/ygj/v2/report/checkApplyApi";
        s.route("*", C + "/getAreaList", r -> list(named(st, "checkAreas", r)));
        s.route("*", C + "/getPositionList", r -> list(named(st, "checkPositions", r)));
        // {checkTaskFid, memberFid (null: everybody's), areaType, state, startTime/endTime}; pageInfo
        s.route("*", C + "/getCheckApplyList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : st.where("checkApplies", a -> eq(r.str("checkTaskFid"), a, "checkTaskFid") && eq(r.str("memberFid"), a, "memberFid")
                    && eq(r.str("areaType"), a, "areaType") && eq(r.str("state"), a, "state") && inPeriod(r, a))) {
                out.add(reportView(st, a));
            }
            out.sort(NEWEST);
            return Reply.page(out, r).power(st.powers(r.session, r.str("menuCode")));
        });
        s.route("*", C + "/getCheckApplyByFid", r -> {
            JsonObject a = st.find("checkApplies", "fid", r.str("fid"));
            if (a == null) return Reply.err(400, "记录不存在");
            JsonObject data = new JsonObject();
            data.add("checkApplyVo", reportView(st, a));
            return Reply.ok(data).power(st.powers(r.session, r.str("menuCode")));
        });
        // multipart "attach" (the marked plan first): memberFid, checkTaskFid, title, communityCode, areaType,
        // buildingFid, buildingUnitFid, floorFid, roomFid (codes) | addressDetail, areaFid, positionFid, contact,
        // contactTelephone, des
        s.route("*", C + "/add", r -> {
            if (!st.powers(r.session, r.str("menuCode")).containsKey("create")) return Reply.err(403, NO_POWER);
            JsonObject task = st.find("checkTasks", "fid", r.str("checkTaskFid"));
            if (task == null || task.get("taskStatus").getAsInt() != 1) return Reply.err(400, "任务不在查验中");
            JsonObject a = fromRequest(r, "memberFid", "checkTaskFid", "title", "communityCode", "areaType", "buildingFid", "buildingUnitFid",
                    "floorFid", "roomFid", "addressDetail", "areaFid", "positionFid", "contact", "contactTelephone", "des");
            if (isEmpty(r.str("title")) || isEmpty(r.str("des")) || r.files("attach").isEmpty()) return Reply.err(400, "参数不完整");
            a.add("attachments", urls(r.files("attach")));
            st.list("checkApplies").add(a);
            return Reply.ok(new JsonObject()).msg("提交成功");
        });
    }

    static final String NO_POWER = "您没有操作权限，请与管理员联系，开通权限！";
    static final Comparator<JsonObject> NEWEST = (a, b) -> String.valueOf(StubServer.str(b, "createTime")).compareTo(String.valueOf(StubServer.str(a, "createTime")));

    static final List<String> NUMBERS = Arrays.asList("areaType", "equipmentStatus", "memberType");

    static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** An absent filter matches everything; else the record's field equals it (as text). */
    static boolean eq(String filter, JsonObject o, String key) {
        return isEmpty(filter) || filter.equals(StubServer.str(o, key));
    }

    /** createTime's day inside [startTime, endTime] (yyyy-MM-dd), when given. */
    static boolean inPeriod(StubServer.Req r, JsonObject o) {
        return inPeriod(StubServer.str(o, "createTime"), r.str("startTime"), r.str("endTime"));
    }

    static boolean inPeriod(String time, String start, String end) {
        String day = time == null ? "" : time.substring(0, Math.min(10, time.length()));
        return (isEmpty(start) || day.compareTo(start) >= 0) && (isEmpty(end) || day.compareTo(end) <= 0);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String newFid(String prefix) {
        return prefix + UUID.randomUUID().toString().substring(0, 8);
    }

    /** A new report-like record from the request's fields, with fid, createTime and state 1 (待受理). */
    static JsonObject fromRequest(StubServer.Req r, String... keys) {
        JsonObject a = new JsonObject();
        for (String k : keys) {
            if (r.str(k) == null) continue;
            if (NUMBERS.contains(k)) a.addProperty(k, Integer.parseInt(r.str(k)));
            else a.addProperty(k, r.str(k));
        }
        a.addProperty("fid", newFid("R"));
        a.addProperty("createTime", now());
        a.addProperty("state", 1);
        return a;
    }

    static JsonArray urls(List<String> files) {
        JsonArray a = new JsonArray();
        for (String u : files) {
            JsonObject o = new JsonObject();
            o.addProperty("url", u);
            a.add(o);
        }
        return a;
    }

    static String name(Store st, String coll, String fid) {
        JsonObject o = st.find(coll, "fid", fid);
        return o == null ? null : StubServer.str(o, "name");
    }

    /** The name of a house (building, unit, floor, room by their codes = fids, as the house lists give them). */
    static String houseName(Store st, String communityCode, String b, String u, String f, String room) {
        List<String> parts = new ArrayList<>();
        JsonObject c = st.find("communities", "code", communityCode);
        if (c == null || !c.has("buildings")) return null;
        for (JsonElement be : c.getAsJsonArray("buildings")) {
            JsonObject bo = be.getAsJsonObject();
            if (!StubServer.str(bo, "fid").equals(b)) continue;
            parts.add(StubServer.str(bo, "name"));
            for (JsonElement ue : bo.getAsJsonArray("units")) {
                JsonObject uo = ue.getAsJsonObject();
                if (!StubServer.str(uo, "fid").equals(u)) continue;
                parts.add(StubServer.str(uo, "name"));
                for (JsonElement fe : uo.getAsJsonArray("floors")) {
                    JsonObject fo = fe.getAsJsonObject();
                    if (!StubServer.str(fo, "fid").equals(f)) continue;
                    parts.add(StubServer.str(fo, "name"));
                    for (JsonElement re : fo.getAsJsonArray("rooms")) {
                        if (StubServer.str(re.getAsJsonObject(), "fid").equals(room)) parts.add(StubServer.str(re.getAsJsonObject(), "name"));
                    }
                }
            }
        }
        return String.join("", parts);
    }

    /**
     * A check/repair/device report as CollectionRecordBean: communityName, addressName (house or
     * address), areaName, positionName, repairTypeName, report {state} for the list rows.
     */
    static JsonObject reportView(Store st, JsonObject a) {
        JsonObject v = a.deepCopy();
        v.addProperty("communityName", communityName(st, StubServer.str(a, "communityCode")));
        v.addProperty("addressName", "2".equals(StubServer.str(a, "areaType")) || a.has("addressDetail") ? StubServer.str(a, "addressDetail")
                : houseName(st, StubServer.str(a, "communityCode"), StubServer.str(a, "buildingFid"), StubServer.str(a, "buildingUnitFid"), StubServer.str(a, "floorFid"), StubServer.str(a, "roomFid")));
        if (a.has("areaFid")) v.addProperty("areaName", name(st, "checkAreas", StubServer.str(a, "areaFid")));
        if (a.has("positionFid")) v.addProperty("positionName", name(st, "checkPositions", StubServer.str(a, "positionFid")));
        JsonObject report = new JsonObject();
        report.addProperty("state", a.get("state").getAsInt());
        v.add("report", report);
        return v;
    }

    static String communityName(Store st, String code) {
        JsonObject c = st.find("communities", "code", code);
        return c == null ? null : StubServer.str(c, "name");
    }

    /** {name, fid} of a collection's records of the request's areaType. */
    static List<JsonObject> named(Store st, String coll, StubServer.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : st.where(coll, o -> eq(r.str("areaType"), o, "areaType"))) out.add(attr(StubServer.str(o, "name"), StubServer.str(o, "fid"), null));
        return out;
    }

    static Reply taskStep(Store st, StubServer.Req r, String power, int from) {
        if (!st.powers(r.session, r.str("menuCode")).containsKey(power)) return Reply.err(403, NO_POWER);
        JsonObject t = st.find("checkTasks", "fid", r.str("fid"));
        if (t == null || t.get("taskStatus").getAsInt() != from) return Reply.err(400, "任务状态已变更");
        if (from == 0) {
            t.addProperty("taskStatus", 1);
            t.addProperty("actualStartTime", now());
        } else {
            boolean problems = !st.where("checkApplies", a -> StubServer.str(t, "fid").equals(StubServer.str(a, "checkTaskFid"))).isEmpty();
            t.addProperty("taskStatus", problems ? 2 : 3);
            t.addProperty("actualEndTime", now());
        }
        return Reply.ok(new JsonObject()).msg("操作成功");
    }

    /** TaskBean: names of company, community, responsibility and people; buildings and units as objects. */
    static JsonObject taskView(Store st, JsonObject t) {
        JsonObject v = t.deepCopy();
        String cc = StubServer.str(t, "communityCode");
        v.addProperty("companyName", companyName(st, StubServer.str(t, "companyCode")));
        v.addProperty("communityName", communityName(st, cc));
        v.addProperty("responsibilityName", name(st, "responsibilities", StubServer.str(t, "responsibilityFid")));
        v.addProperty("mainPerson", personNames(st, StubServer.str(t, "mainPersonFid")));
        v.addProperty("checkPersons", personNames(st, StubServer.str(t, "checkPersonsFid")));
        List<String> bcs = split(StubServer.str(t, "buildingCodes")), ucs = split(StubServer.str(t, "unitCodes"));
        JsonArray buildings = new JsonArray(), units = new JsonArray();
        JsonObject c = st.find("communities", "code", cc);
        if (c != null && c.has("buildings")) {
            for (JsonElement be : c.getAsJsonArray("buildings")) {
                JsonObject b = be.getAsJsonObject();
                String bf = StubServer.str(b, "fid");
                if (bcs.contains(bf)) buildings.add(attr(StubServer.str(b, "name"), bf, bf));
                for (JsonElement ue : b.getAsJsonArray("units")) {
                    JsonObject u = ue.getAsJsonObject(), uv = attr(StubServer.str(u, "name"), StubServer.str(u, "fid"), StubServer.str(u, "fid"));
                    uv.addProperty("buildCode", bf);
                    if (ucs.contains(StubServer.str(uv, "code"))) units.add(uv);
                }
            }
        }
        v.add("buildings", buildings);
        v.add("units", units);
        return v;
    }

    static String companyName(Store st, String code) {
        JsonObject c = st.find("companies", "code", code);
        return c == null ? null : StubServer.str(c, "name");
    }

    static List<String> split(String s) {
        return isEmpty(s) ? new ArrayList<>() : Arrays.asList(s.split(","));
    }

    /** The staff names of comma-separated account fids, comma-separated. */
    static String personNames(Store st, String fids) {
        List<String> names = new ArrayList<>();
        for (String fid : split(fids)) {
            JsonObject a = st.find("accounts", "fid", fid);
            JsonObject e = a == null ? null : st.find("staff", "fid", StubServer.str(a, "employeeFid"));
            names.add(e == null ? fid : StubServer.str(e, "name"));
        }
        return String.join(",", names);
    }

    /** Draws the seeded floor plans (housePlans' photos) into the served files: rooms as outlined boxes. */
    static void writePlans(StubServer s) {
        for (JsonObject h : s.store.where("housePlans", h -> true)) {
            for (String name : Store.strings(h, "photos")) {
                BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setColor(Color.WHITE);
                g.fillRect(0, 0, 320, 240);
                g.setColor(Color.DARK_GRAY);
                g.drawRect(10, 10, 300, 220);
                g.drawLine(170, 10, 170, 230);
                g.drawLine(10, 130, 170, 130);
                g.dispose();
                try {
                    ImageIO.write(img, "png", new File(s.filesDir, name));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    static Reply list(List<JsonObject> l) {
        JsonObject data = new JsonObject();
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        data.add("list", a);
        return Reply.ok(data);
    }

    /** "<building>-<unit>": a unit's code as the inspection screens expect it (HouseholdApi's unit filter accepts it). */
    static String unitCode(String buildingFid, String unitFid) {
        return buildingFid + "-" + unitFid;
    }

    static JsonObject attr(String name, String fid, String code) {
        JsonObject v = new JsonObject();
        v.addProperty("name", name);
        if (fid != null) v.addProperty("fid", fid);
        if (code != null) v.addProperty("code", code);
        return v;
    }

}
