/*
 * Serves reports, work sheets, sheet applications and material forms from the shared Store, seeded
 * from seed-report.json. Accepting a report at state 1 (setting 3) adds a work sheet at state 1
 * with no workers, and rejecting it (setting 2) needs a reason. Dispatch needs the workSheet
 * "create" power; it moves a sheet from state 1 to 2 and appends the account to workers. Only that
 * worker may then raise the state, up to 4, and 4 also sets the report to 4. Applications and
 * forms are stored at state 1 and set the sheet's matching state to 1.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Reply;

/**
 * ReportService: reports, work sheets (state, dispatch, cancel/back/over applications), materials.
 *
 * Store (seed-report.json): "reports" {fid, type 1 报修 2 投诉 3 承接查验 4 设备损坏 5 设备报警, origin, state 1..6,
 * communityCode, communityName, createTime, creator, rejectingReason, item {title, contact, …}};
 * "workSheets" {fid, number, reportFid, isPaid, state 1..6, cancelState/backState/overState/materielState,
 * workAccountFid, workers [every account the sheet was given to], …}; "workSheetApplications" {workSheetFid,
 * kind cancel|back|over, state, applicant…}; "materialTypes", "materials", "materialForms".
 * Application and form states: 1 待审核, 2 审核通过, 3 审核不通过 (audited in the web back office).
 */
final class ReportApi {
    static final String BASE = "/report/api/ygj/v2/report";
    /** A report's item key by type (list rows carry it as is, details as key + "Vo"). */
    static final String[] ITEMS = {"repairApply", "complaint", "checkApply", "equipmentApply", "shAlarm"};

    static void register(StubServer s) {
        s.store.merge("seed-report.json");
        Store st = s.store;
        // the dispatch's department list is StaffApi's /ygj/employee/getDeptByCode
        // the accounts of a department's staff {departmentFid} → AccountListBean {list: [{fid (account), name}]}
        s.route("*", BASE + "/emp/getEmpListByDepotFid", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject a : st.where("accounts", a -> a.get("status").getAsInt() == 1)) {
                JsonObject e = st.find("staff", "fid", str(a, "employeeFid"));
                if (e != null && str(e, "departmentFid") != null && str(e, "departmentFid").equals(r.str("departmentFid"))) {
                    list.add(obj("fid", str(a, "fid"), "name", str(e, "name")));
                }
            }
            return Reply.ok(obj("list", list));
        });

        // reports of the given communities {communityList, startTime, endTime (yyyy-MM-dd), state, type, origin}, newest first
        s.route("*", BASE + "/reportApi/getReportList", r -> {
            List<String> cms = Store.strings(r.params, "communityList");
            List<JsonObject> l = st.where("reports", o -> cms.contains(str(o, "communityCode")) && is(o, "state", r.str("state"))
                    && is(o, "type", r.str("type")) && is(o, "origin", r.str("origin")) && inPeriod(o, r));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : newestFirst(l)) {
                JsonObject v = o.deepCopy();
                v.remove("item");
                v.add(itemKey(o), o.get("item"));
                rows.add(v);
            }
            return Reply.page(rows, r).power(st.powers(r.session, "report"));
        });
        s.route("*", BASE + "/reportApi/getReportByFid", r -> {
            JsonObject o = st.find("reports", "fid", r.str("fid"));
            if (o == null) return Reply.err(204, "报事不存在");
            return Reply.ok(obj("reportVo", reportView(st, o))).power(st.powers(r.session, "report"));
        });
        // accept {fid, state 3, isPaid} (a work sheet waiting for dispatch is made) or reject {fid, state 2, rejectingReason}
        s.route("*", BASE + "/reportApi/updateState", r -> {
            JsonObject o = st.find("reports", "fid", r.str("fid"));
            if (o == null) return Reply.err(400, "报事不存在");
            if (o.get("state").getAsInt() != 1) return Reply.err(400, "该报事已处理");
            String state = r.str("state");
            if ("2".equals(state)) {
                if (empty(r.str("rejectingReason"))) return Reply.err(400, "原因不能为空");
                o.addProperty("rejectingReason", r.str("rejectingReason"));
            } else if ("3".equals(state)) {
                JsonObject w = new JsonObject();
                w.addProperty("fid", "WS" + System.nanoTime());
                w.addProperty("number", "GD" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (st.list("workSheets").size() + 1));
                w.addProperty("reportFid", str(o, "fid"));
                w.addProperty("isPaid", "true".equals(r.str("isPaid")));
                w.addProperty("state", 1);
                w.addProperty("createTime", now());
                w.addProperty("creator", name(st, r.session.account));
                w.add("workers", new JsonArray());
                st.list("workSheets").add(w);
            } else {
                return Reply.err(400, "状态不正确");
            }
            o.addProperty("state", Integer.parseInt(state));
            o.addProperty("creator", name(st, r.session.account));
            return Reply.ok(null).msg("操作成功");
        });

        // the sheets the account works or worked on {workAccountFid, number, isPaid, state}, newest first
        s.route("*", BASE + "/workSheetsApi/getWorkSheetByWorkAccountFid", r -> {
            String me = r.str("workAccountFid"), number = r.str("number");
            List<JsonObject> l = st.where("workSheets", w -> Store.strings(w, "workers").contains(me)
                    && (number == null || str(w, "number").contains(number)) && is(w, "state", r.str("state"))
                    && (r.str("isPaid") == null || r.str("isPaid").equals(String.valueOf(w.get("isPaid").getAsBoolean()))));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject w : newestFirst(l)) {
                JsonObject v = w.deepCopy();
                JsonObject rep = st.find("reports", "fid", str(w, "reportFid"));
                if (rep != null) v.add("report", obj("origin", rep.get("origin"), "type", rep.get("type")));
                rows.add(v);
            }
            Reply page = Reply.page(rows, r);
            @SuppressWarnings("unchecked") Map<String, Object> data = (Map<String, Object>) page.data;
            data.put("workSheets", data.remove("list")); // the app reads this list as "workSheets"
            return page.power(st.powers(r.session, "workSheet"));
        });
        s.route("*", BASE + "/workSheetsApi/getWorkSheetByFid", r -> sheetDetail(st, r, st.find("workSheets", "fid", r.str("fid"))));
        s.route("*", BASE + "/workSheetsApi/getWorkSheetByReportFid", r -> sheetDetail(st, r, st.find("workSheets", "reportFid", r.str("reportFid"))));
        // dispatch {fid, departmentFid, workerFid}: a sheet waiting for dispatch goes to the worker (state 2)
        s.route("*", BASE + "/workSheetsApi/workSheetDistribute", r -> {
            JsonObject w = st.find("workSheets", "fid", r.str("fid"));
            if (w == null) return Reply.err(400, "工单不存在");
            if (!st.powers(r.session, "workSheet").containsKey("create")) return Reply.err(400, "您没有派单权限");
            if (w.get("state").getAsInt() != 1) return Reply.err(400, "该工单已派单");
            JsonObject a = st.find("accounts", "fid", r.str("workerFid"));
            JsonObject d = st.find("departments", "fid", r.str("departmentFid"));
            if (a == null || d == null) return Reply.err(400, "请选择部门和处理人");
            w.addProperty("state", 2);
            w.addProperty("workDepartmentFid", str(d, "fid"));
            w.addProperty("workDepartmentName", str(d, "name"));
            w.addProperty("workAccountFid", str(a, "fid"));
            w.addProperty("workAccountName", name(st, a));
            w.addProperty("distributor", name(st, r.session.account));
            w.addProperty("distributeTime", now());
            w.getAsJsonArray("workers").add(str(a, "fid"));
            return Reply.ok(null).msg("派单成功");
        });
        // the worker takes / handles the sheet {fid, state}
        s.route("*", BASE + "/workSheetsApi/updateState", r -> {
            JsonObject w = st.find("workSheets", "fid", r.str("fid"));
            if (w == null) return Reply.err(400, "工单不存在");
            if (!r.session.accountFid().equals(str(w, "workAccountFid"))) return Reply.err(400, "您不是该工单的处理人");
            int state = Integer.parseInt(r.str("state"));
            if (state < 2 || state > 4 || state < w.get("state").getAsInt()) return Reply.err(400, "状态不正确");
            w.addProperty("state", state);
            if (!w.has("acceptTime")) w.addProperty("acceptTime", now());
            JsonObject rep = st.find("reports", "fid", str(w, "reportFid"));
            if (rep != null && state == 4) rep.addProperty("state", 4);
            return Reply.ok(null).msg("操作成功");
        });
        for (String kind : new String[]{"Cancel", "Back", "Over"}) {
            // an application of the sheet's worker {fid, reason, proposal, remarks, attach files}: waits for audit
            s.route("*", BASE + "/workSheetsApi/addApplication" + kind, r -> {
                JsonObject w = st.find("workSheets", "fid", r.str("fid"));
                if (w == null) return Reply.err(400, "工单不存在");
                if (!r.session.accountFid().equals(str(w, "workAccountFid"))) return Reply.err(400, "您不是该工单的处理人");
                if (empty(r.str("reason")) || empty(r.str("proposal")) || empty(r.str("remarks"))) return Reply.err(400, "原因、建议和备注不能为空");
                String k = kind.toLowerCase();
                if (w.has(k + "State") && w.get(k + "State").getAsInt() == 1) return Reply.err(400, "申请正在审核中");
                JsonObject a = obj("fid", "WA" + System.nanoTime(), "workSheetFid", str(w, "fid"));
                a.addProperty("kind", k);
                a.addProperty("state", 1);
                a.addProperty("applicantName", name(st, r.session.account));
                a.addProperty("createTime", now());
                for (String f : new String[]{"reason", "proposal", "remarks"}) a.addProperty(f, r.str(f));
                JsonArray imgs = new JsonArray();
                r.files("attach").forEach(imgs::add);
                a.add(k + "ImgStrs", imgs);
                st.list("workSheetApplications").add(a);
                w.addProperty(k + "State", 1);
                return Reply.ok(null).msg("申请已提交");
            });
            // the sheet's applications of that kind {workSheetFid}, newest first; none → 204
            s.route("*", BASE + "/workSheetsApi/getWorkSheetApplication" + kind, r -> {
                String k = kind.toLowerCase();
                List<JsonObject> l = newestFirst(st.where("workSheetApplications", a -> k.equals(str(a, "kind"))
                        && str(a, "workSheetFid").equals(r.str("workSheetFid"))));
                if (l.isEmpty()) return Reply.err(204, "暂无申请记录");
                JsonArray list = new JsonArray();
                l.forEach(list::add);
                return Reply.ok(obj("application" + kind, list));
            });
        }

        // materials: types and the library of the company {companyCode, searchInfo {typeFid}}
        s.route("*", "/material/api/ygj/v2/material/type/list", r -> Reply.page(
                st.where("materialTypes", t -> str(t, "companyCode").equals(r.str("companyCode"))), r));
        s.route("*", "/material/api/ygj/v2/material/material/list", r -> {
            JsonObject si = r.params.has("searchInfo") ? r.params.getAsJsonObject("searchInfo") : null;
            String type = str(si, "typeFid");
            return Reply.page(st.where("materials", m -> str(m, "companyCode").equals(r.str("companyCode"))
                    && (type == null || type.equals(str(m, "typeFid")))), r);
        });
        // an application form for a work sheet {companyCode, workOrder, detailBo [{materialFid, quantity}], applicant, telephone}
        s.route("*", "/material/api/ygj/v2/equipment/applyForm/create", r -> {
            JsonObject w = st.find("workSheets", "number", r.str("workOrder"));
            if (w == null) return Reply.err(400, "工单不存在");
            if (empty(r.str("applicant")) || empty(r.str("telephone"))) return Reply.err(400, "请输入联系人和联系电话");
            JsonArray bo = r.params.has("detailBo") ? r.params.getAsJsonArray("detailBo") : new JsonArray();
            if (bo.size() == 0) return Reply.err(400, "请添加物料");
            JsonArray detail = new JsonArray();
            for (JsonElement e : bo) {
                JsonObject m = st.find("materials", "fid", str(e.getAsJsonObject(), "materialFid"));
                String q = str(e.getAsJsonObject(), "quantity");
                if (m == null || q == null || !q.matches("[1-9][0-9]*")) return Reply.err(400, "物料或数量不正确");
                JsonObject d = m.deepCopy();
                d.addProperty("quantity", q);
                detail.add(d);
            }
            JsonObject f = obj("fid", "MF" + System.nanoTime(), "companyCode", r.str("companyCode"));
            f.addProperty("applyNo", "WL" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (st.list("materialForms").size() + 1));
            f.addProperty("workOrder", r.str("workOrder"));
            f.addProperty("applicant", r.str("applicant"));
            f.addProperty("telephone", r.str("telephone"));
            f.addProperty("applyStatus", 1);
            f.addProperty("creator", name(st, r.session.account));
            f.addProperty("createTime", now());
            f.addProperty("detailCount", detail.size());
            f.add("detailVo", detail);
            st.list("materialForms").add(f);
            w.addProperty("materielState", 1);
            return Reply.ok(null).msg("申请已提交");
        });
        // the latest form of a work sheet {companyCode, workOrder} → {formInfo} (none: no formInfo)
        s.route("*", "/material/api/ygj/v2/equipment/applyForm/detail", r -> {
            List<JsonObject> l = newestFirst(st.where("materialForms", f -> str(f, "workOrder").equals(r.str("workOrder"))
                    && str(f, "companyCode").equals(r.str("companyCode"))));
            return Reply.ok(l.isEmpty() ? new JsonObject() : obj("formInfo", l.get(0)));
        });
    }

    private static Reply sheetDetail(Store st, StubServer.Req r, JsonObject w) {
        if (w == null) return Reply.err(204, "工单不存在");
        JsonObject v = w.deepCopy();
        JsonObject rep = st.find("reports", "fid", str(w, "reportFid"));
        if (rep != null) {
            v.addProperty("reportType", rep.get("type").getAsInt());
            v.addProperty("communityName", str(rep, "communityName"));
            v.add(itemKey(rep) + "Vo", itemView(rep));
        }
        return Reply.ok(obj("workSheetVo", v)).power(st.powers(r.session, "workSheet"));
    }

    /** ReportDetailBean: the report with its item as "<key>Vo" and the worker of its sheet. */
    private static JsonObject reportView(Store st, JsonObject o) {
        JsonObject v = o.deepCopy();
        v.remove("item");
        v.add(itemKey(o) + "Vo", itemView(o));
        JsonObject w = st.find("workSheets", "reportFid", str(o, "fid"));
        if (w != null) {
            v.addProperty("workAccountName", str(w, "workAccountName"));
            v.addProperty("workDepartmentName", str(w, "workDepartmentName"));
        }
        return v;
    }

    private static JsonObject itemView(JsonObject rep) {
        JsonObject i = rep.getAsJsonObject("item").deepCopy();
        i.addProperty("communityName", str(rep, "communityName"));
        i.add("state", rep.get("state"));
        i.add("type", rep.get("type"));
        i.add("origin", rep.get("origin"));
        return i;
    }

    private static String itemKey(JsonObject rep) {
        return ITEMS[rep.get("type").getAsInt() - 1];
    }

    /** The account's staff name. */
    private static String name(Store st, JsonObject account) {
        JsonObject e = st.find("staff", "fid", str(account, "employeeFid"));
        return e == null ? str(account, "account") : str(e, "name");
    }

    private static boolean is(JsonObject o, String key, String want) {
        return want == null || want.equals(str(o, key));
    }

    private static boolean inPeriod(JsonObject o, StubServer.Req r) {
        String day = str(o, "createTime").substring(0, 10), from = r.str("startTime"), to = r.str("endTime");
        return (from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> l) {
        l.sort(Comparator.comparing((JsonObject o) -> str(o, "createTime")).reversed());
        return l;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else o.addProperty((String) kv[i], (String) v);
        }
        return o;
    }

    private static String str(JsonObject o, String k) {
        return StubServer.str(o, k);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
