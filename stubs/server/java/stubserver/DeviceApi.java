package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer.Reply;

import static stubserver.InspectionApi.NEWEST;
import static stubserver.InspectionApi.NO_POWER;
import static stubserver.InspectionApi.attr;
import static stubserver.InspectionApi.communityName;
import static stubserver.InspectionApi.eq;
import static stubserver.InspectionApi.fromRequest;
import static stubserver.InspectionApi.inPeriod;
import static stubserver.InspectionApi.isEmpty;
import static stubserver.InspectionApi.list;
import static stubserver.InspectionApi.reportView;
import static stubserver.InspectionApi.urls;

/**
 * Devices (equipment types and registered devices), device maintenance records (menu
 * "shebeiweixiu"), device damage reports (DevDamageService, "equipmentApply") and repair
 * applications (RepairService, "repairApply").
 */
final class DeviceApi {
    static void register(StubServer s) {
        s.store.merge("seed-device.json");
        Store st = s.store;
        String E = "/equipment/api/ygj/v2/equipment";
        // {communityCode} → AttributeListBean {list: [{name, fid}]}
        s.route("*", E + "/type/list", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : st.where("equipmentTypes", t -> eq(r.str("communityCode"), t, "communityCode"))) out.add(attr(StubServer.str(t, "name"), StubServer.str(t, "fid"), null));
            return list(out);
        });
        // {communityCode, typeFid} or {fid} (a scanned device) → DeviceListBean {list: [{fid, name, position, communityCode, communityName}]}
        s.route("*", E + "/register/list", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : st.where("equipments", d -> isEmpty(r.str("fid")) ? !isEmpty(r.str("communityCode")) && eq(r.str("communityCode"), d, "communityCode") && eq(r.str("typeFid"), d, "typeFid")
                    : r.str("fid").equals(StubServer.str(d, "fid")))) {
                out.add(deviceView(st, d));
            }
            return list(out);
        });
        // maintenance records {communityCode (else the account's), name, repairer (parts), repairTimeStart/End,
        // createTimeStart/End}; pageInfo → {list: [{fid, name, createTime, communityName}]}; powers of the menu
        s.route("*", E + "/repair/list", r -> {
            List<String> ccs = !isEmpty(r.str("communityCode")) ? Arrays.asList(r.str("communityCode")) : Store.strings(r.session.account, "communityCodes");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : st.where("equipmentRepairs", m -> true)) {
                JsonObject v = repairView(st, m);
                if (ccs.contains(StubServer.str(v, "communityCode")) && contains(v, "name", r.str("name")) && contains(v, "repairer", r.str("repairer"))
                        && inPeriod(StubServer.str(v, "repairTime"), r.str("repairTimeStart"), r.str("repairTimeEnd"))
                        && inPeriod(StubServer.str(v, "createTime"), r.str("createTimeStart"), r.str("createTimeEnd"))) out.add(v);
            }
            out.sort(NEWEST);
            return Reply.page(out, r).power(st.powers(r.session, r.str("menuCode")));
        });
        // {fid} → RecordDetailBean {detail: {name, communityName, repairer, repairTime, equipmentStatus, repairDescribe, attachment: [{url}]}}
        s.route("*", E + "/repair/detail", r -> {
            JsonObject m = st.find("equipmentRepairs", "fid", r.str("fid"));
            JsonObject data = new JsonObject();
            if (m != null) data.add("detail", repairView(st, m));
            return Reply.ok(data).power(st.powers(r.session, r.str("menuCode")));
        });
        // {fids: comma-separated} (power delete)
        s.route("*", E + "/repair/delete", r -> {
            if (!st.powers(r.session, r.str("menuCode")).containsKey("delete")) return Reply.err(403, NO_POWER);
            List<String> fids = InspectionApi.split(r.str("fids"));
            for (JsonObject m : st.where("equipmentRepairs", m -> fids.contains(StubServer.str(m, "fid")))) st.list("equipmentRepairs").remove(m);
            return Reply.ok(new JsonObject()).msg("删除成功");
        });
        // multipart "files": {fid (the device), repairer, repairTime, equipmentStatus 1/0, repairDescribe, fileType} (power create)
        s.route("*", E + "/repair/create", r -> {
            if (!st.powers(r.session, r.str("menuCode")).containsKey("create")) return Reply.err(403, NO_POWER);
            if (st.find("equipments", "fid", r.str("fid")) == null) return Reply.err(400, "设备不存在");
            if (isEmpty(r.str("repairer")) || isEmpty(r.str("repairDescribe"))) return Reply.err(400, "参数不完整");
            JsonObject m = fromRequest(r, "repairer", "repairTime", "equipmentStatus", "repairDescribe");
            m.remove("state");
            m.addProperty("equipmentFid", r.str("fid"));
            m.addProperty("fid", InspectionApi.newFid("ER"));
            m.add("attachment", urls(r.files("files")));
            st.list("equipmentRepairs").add(m);
            return Reply.ok(new JsonObject()).msg("添加成功");
        });

        String R = "/report/api/ygj/v2/report";
        // device damage reports {communityCode, memberFid, equipmentName (part), state, startTime/endTime}; pageInfo
        s.route("*", R + "/equipmentApplyApi/getEquipmentList", r -> reports(st, r, "equipmentApplies"));
        s.route("*", R + "/equipmentApplyApi/getEquipmentByFid", r -> detail(st, r, "equipmentApplies", "equipmentApplyVo"));
        // multipart "attach": memberFid, title, communityCode, equipmentFid, equipmentName, equipmentAddress, contact, contactTelephone, des
        s.route("*", R + "/equipmentApplyApi/add", r -> add(st, r, "equipmentApplies", st.find("equipments", "fid", r.str("equipmentFid")) == null ? "设备不存在" : null,
                "memberFid", "title", "communityCode", "equipmentFid", "equipmentName", "equipmentAddress", "contact", "contactTelephone", "des"));
        // repair applications {communityCode, memberType, memberFid, state, areaType, startTime/endTime}; pageInfo
        s.route("*", R + "/repairApplyApi/getRepairApplyList", r -> reports(st, r, "repairApplies"));
        s.route("*", R + "/repairApplyApi/getRepairApplyByFid", r -> detail(st, r, "repairApplies", "repairApplyVo"));
        // {areaType, parentFid (none: the top categories of the area)} → {list: [{name, fid}]} (empty: a leaf)
        s.route("*", R + "/repairApplyApi/getRepairTypeList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : st.where("repairTypes", t -> isEmpty(r.str("parentFid")) ? !t.has("parentFid") && eq(r.str("areaType"), t, "areaType")
                    : r.str("parentFid").equals(StubServer.str(t, "parentFid")))) {
                out.add(attr(StubServer.str(t, "name"), StubServer.str(t, "fid"), null));
            }
            return list(out);
        });
        // multipart "attach": memberType, memberFid, title, communityCode, areaType, buildingFid, buildingUnitFid, floorFid,
        // roomFid (codes) | addressDetail, repairTypeFid, contact, contactTelephone, des
        s.route("*", R + "/repairApplyApi/add", r -> add(st, r, "repairApplies", st.find("repairTypes", "fid", r.str("repairTypeFid")) == null ? "请选择报修分类" : null,
                "memberType", "memberFid", "title", "communityCode", "areaType", "buildingFid", "buildingUnitFid", "floorFid", "roomFid", "addressDetail",
                "repairTypeFid", "contact", "contactTelephone", "des"));
    }

    static boolean contains(JsonObject o, String key, String part) {
        return isEmpty(part) || String.valueOf(StubServer.str(o, key)).contains(part.trim());
    }

    static JsonObject deviceView(Store st, JsonObject d) {
        JsonObject v = d.deepCopy();
        v.addProperty("communityName", communityName(st, StubServer.str(d, "communityCode")));
        return v;
    }

    /** A maintenance record with its device's name and community. */
    static JsonObject repairView(Store st, JsonObject m) {
        JsonObject v = m.deepCopy();
        JsonObject d = st.find("equipments", "fid", StubServer.str(m, "equipmentFid"));
        if (d != null) {
            v.addProperty("name", StubServer.str(d, "name"));
            v.addProperty("communityCode", StubServer.str(d, "communityCode"));
            v.addProperty("communityName", communityName(st, StubServer.str(d, "communityCode")));
        }
        return v;
    }

    static Reply reports(Store st, StubServer.Req r, String coll) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : st.where(coll, a -> eq(r.str("communityCode"), a, "communityCode") && eq(r.str("memberFid"), a, "memberFid")
                && eq(r.str("state"), a, "state") && eq(r.str("areaType"), a, "areaType") && contains(a, "equipmentName", r.str("equipmentName")) && inPeriod(r, a))) {
            out.add(view(st, a));
        }
        out.sort(NEWEST);
        return Reply.page(out, r).power(st.powers(r.session, r.str("menuCode")));
    }

    static JsonObject view(Store st, JsonObject a) {
        JsonObject v = reportView(st, a);
        if (a.has("repairTypeFid")) v.addProperty("repairTypeName", InspectionApi.name(st, "repairTypes", StubServer.str(a, "repairTypeFid")));
        return v;
    }

    static Reply detail(Store st, StubServer.Req r, String coll, String field) {
        JsonObject a = st.find(coll, "fid", r.str("fid"));
        if (a == null) return Reply.err(400, "记录不存在");
        JsonObject data = new JsonObject();
        data.add(field, view(st, a));
        return Reply.ok(data).power(st.powers(r.session, r.str("menuCode")));
    }

    static Reply add(Store st, StubServer.Req r, String coll, String refusal, String... keys) {
        if (!st.powers(r.session, r.str("menuCode")).containsKey("create")) return Reply.err(403, NO_POWER);
        if (refusal != null) return Reply.err(400, refusal);
        if (isEmpty(r.str("title")) || isEmpty(r.str("des")) || r.files("attach").isEmpty()) return Reply.err(400, "参数不完整");
        JsonObject a = fromRequest(r, keys);
        a.add("attachments", urls(r.files("attach")));
        JsonArray all = st.list(coll);
        all.add(a);
        return Reply.ok(new JsonObject()).msg("提交成功");
    }
}
