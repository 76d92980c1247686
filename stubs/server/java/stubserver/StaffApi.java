package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Reply;

/**
 * StaffsManageService: staff list, detail, add, edit, delete, positions, roles, departments, the
 * companies and communities an account may manage. Staff are the seed's "staff"; each has an
 * account ("accounts", employeeFid) that holds the password, head image, status, roles and the
 * managed companies / communities.
 *
 * GET /ygj/employee {menuCode, name, phoneNo, positionFid, roleFids[], pageInfo} → StaffListBean
 * {list:[{fid, name, positionName, phone, headImg}]}: the staff of the session's company (name and
 * phone contained, position equal, roles: any of them), power of menuCode.
 * GET /employee/employeeDetail {fid, menuCode} → StaffDetailBean {employee, account}.
 * POST /employee/create | /employee/update (multipart part "attach" = head image) {menuCode,
 * employee, account} → the staff and its account are stored / changed. DELETE
 * /employee/staffsDelete {menuCode, fid} → both removed. Each checks the menu's power.
 * GET /employee/position, /employee/role → {list:[{fid, name}]}; /employee/getDeptByCode
 * {companycode} → its departments; /employee/getCompanyByCodes {companycode} → that company and
 * those under it (parentCode); /employee/getCommunityByCodes {companycodes[]} → their communities
 * (fid = code, as the app's own company / community attributes).
 */
final class StaffApi {
    static final String BASE = "/ygj/employee";
    static final String NO_POWER = "您没有操作权限，请与管理员联系，开通权限！";

    static void register(StubServer s) {
        s.store.merge("seed-staff.json");
        Store st = s.store;
        s.route("GET", BASE, r -> {
            Map<String, Boolean> power = st.powers(r.session, r.str("menuCode"));
            if (!power.containsKey("list")) return Reply.err(403, NO_POWER);
            String company = StubServer.str(r.session.account, "companyCode");
            String name = r.str("name"), phone = r.str("phoneNo"), position = r.str("positionFid");
            List<String> roles = Store.strings(r.params, "roleFids");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject e : st.where("staff", e -> company.equals(StubServer.str(e, "companyCode")))) {
                JsonObject a = account(st, e);
                if (name != null && !StubServer.str(e, "name").contains(name)) continue;
                if (phone != null && !String.valueOf(StubServer.str(e, "mobileNo")).contains(phone)) continue;
                if (position != null && !position.equals(StubServer.str(e, "positionFid"))) continue;
                if (!roles.isEmpty() && Collections.disjoint(roles, Store.strings(a, "roleFids"))) continue;
                JsonObject v = new JsonObject();
                v.addProperty("fid", StubServer.str(e, "fid"));
                v.addProperty("name", StubServer.str(e, "name"));
                v.addProperty("positionName", StubServer.str(st.staffView(e), "positionName"));
                v.addProperty("phone", StubServer.str(e, "mobileNo"));
                v.addProperty("headImg", a == null ? null : StubServer.str(a, "headImg"));
                list.add(v);
            }
            return Reply.page(list, r).power(power);
        });
        s.route("GET", BASE + "/employeeDetail", r -> {
            Map<String, Boolean> power = st.powers(r.session, r.str("menuCode"));
            if (!power.containsKey("read")) return Reply.err(403, NO_POWER);
            JsonObject e = st.find("staff", "fid", r.str("fid"));
            if (e == null) return Reply.err(404, "员工不存在");
            JsonObject data = new JsonObject();
            data.add("employee", st.staffView(e));
            JsonObject a = account(st, e);
            if (a != null) {
                JsonObject v = st.userView(a).getAsJsonObject("account");
                v.addProperty("password", StubServer.str(a, "password"));
                data.add("account", v);
            }
            return Reply.ok(data).power(power);
        });
        s.route("*", BASE + "/create", r -> save(st, r, null));
        s.route("*", BASE + "/update", r -> {
            JsonObject e = r.params.has("employee") ? st.find("staff", "fid", StubServer.str(r.params.getAsJsonObject("employee"), "fid")) : null;
            return e == null ? Reply.err(404, "员工不存在") : save(st, r, e);
        });
        s.route("DELETE", BASE + "/staffsDelete", r -> {
            if (!st.powers(r.session, r.str("menuCode")).containsKey("delete")) return Reply.err(403, NO_POWER);
            JsonObject e = st.find("staff", "fid", r.str("fid"));
            if (e == null) return Reply.err(404, "员工不存在");
            st.list("staff").remove(e);
            JsonObject a = account(st, e);
            if (a != null) st.list("accounts").remove(a);
            return Reply.ok(null).msg("删除成功");
        });
        s.route("GET", BASE + "/position", r -> attributes(st.list("positions"), "fid"));
        s.route("GET", BASE + "/role", r -> attributes(st.list("roles"), "fid"));
        s.route("GET", BASE + "/getDeptByCode", r -> {
            String code = r.str("companycode");
            return attributes(st.where("departments", d -> code != null && code.equals(StubServer.str(d, "companyCode"))), "fid");
        });
        s.route("GET", BASE + "/getCompanyByCodes", r -> {
            String code = r.str("companycode");
            return attributes(st.where("companies", c -> code != null && (code.equals(StubServer.str(c, "code")) || code.equals(StubServer.str(c, "parentCode")))), "code");
        });
        s.route("GET", BASE + "/getCommunityByCodes", r -> {
            List<String> codes = Store.strings(r.params, "companycodes");
            return attributes(st.where("communities", c -> codes.contains(StubServer.str(c, "companyCode"))), "code");
        });
    }

    /** The account of a staff member (null when it has none). */
    static JsonObject account(Store st, JsonObject staff) {
        return st.find("accounts", "employeeFid", StubServer.str(staff, "fid"));
    }

    /** Add (e null) or change a staff member and its account from {employee, account}; "attach" = head image. */
    private static Reply save(Store st, StubServer.Req r, JsonObject e) {
        if (!st.powers(r.session, r.str("menuCode")).containsKey(e == null ? "create" : "update")) return Reply.err(403, NO_POWER);
        JsonObject emp = r.params.has("employee") ? r.params.getAsJsonObject("employee") : new JsonObject();
        JsonObject acc = r.params.has("account") ? r.params.getAsJsonObject("account") : new JsonObject();
        String mobile = StubServer.str(emp, "mobileNo"), company = StubServer.str(emp, "companyCode");
        if (mobile == null || mobile.length() != 11) return Reply.err(400, "请输入11位手机号码");
        String password = StubServer.str(acc, "password");
        if (password == null || password.length() < 6) return Reply.err(400, "请输入6位以上的密码");
        if (st.find("companies", "code", company) == null) return Reply.err(400, "请选择隶属公司");
        String own = e == null ? null : StubServer.str(e, "fid");
        // one account per phone number and company
        if (!st.where("staff", o -> mobile.equals(StubServer.str(o, "mobileNo")) && company.equals(StubServer.str(o, "companyCode"))
                && !StubServer.str(o, "fid").equals(own)).isEmpty()) return Reply.err(400, "该手机号码已有账号");
        JsonObject a = e == null ? null : account(st, e);
        if (e == null) {
            e = new JsonObject();
            e.addProperty("fid", "E" + System.nanoTime());
            st.list("staff").add(e);
        }
        if (a == null) {
            a = new JsonObject();
            a.addProperty("fid", "A" + System.nanoTime());
            a.addProperty("employeeFid", StubServer.str(e, "fid"));
            a.addProperty("headImg", "");
            a.add("menu", new JsonObject());
            st.list("accounts").add(a);
        }
        String fid = StubServer.str(e, "fid");
        for (Map.Entry<String, JsonElement> f : emp.entrySet()) e.add(f.getKey(), f.getValue());
        e.addProperty("fid", fid);
        for (String k : new String[]{"regularDate", "dimissionDate"}) if (!emp.has(k)) e.remove(k);
        a.addProperty("account", mobile);
        a.addProperty("password", password);
        a.addProperty("companyCode", company);
        a.addProperty("status", acc.has("status") ? acc.get("status").getAsInt() : 1);
        for (String k : new String[]{"companycodes", "communityCodes", "roleFids"}) a.add(k, acc.has(k) ? acc.get(k) : new JsonArray());
        List<String> head = r.files("attach");
        if (!head.isEmpty()) a.addProperty("headImg", head.get(0));
        return Reply.ok(null).msg("提交成功");
    }

    /** AttributeListBean {list:[{fid, code, name}]}; key: the record field given as fid. */
    private static Reply attributes(Iterable<? extends JsonElement> records, String key) {
        JsonArray list = new JsonArray();
        for (JsonElement o : records) {
            JsonObject a = new JsonObject();
            a.addProperty("fid", StubServer.str(o.getAsJsonObject(), key));
            if ("code".equals(key)) a.addProperty("code", StubServer.str(o.getAsJsonObject(), "code"));
            a.addProperty("name", StubServer.str(o.getAsJsonObject(), "name"));
            list.add(a);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }
}
