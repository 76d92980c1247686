/*
 * Registers routes for goods releases and parking cards, merging seed-release.json into the shared
 * Store and changing its records in place. The release list filters by community, status, name and
 * phone substrings and creation period. It sorts newest first by comparing createTime strings and
 * gives each row its first picture's URL as cover. Delete needs the "delete" power, and approval
 * needs "updateAgree" or "updateDisagree" according to the chosen result. A release can be
 * approved only while its status is 0, and detail replies are built from deep copies.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubserver.StubServer.Reply;

/**
 * PropertyService goods release (list, delete, detail, approve) and parking cards (detail, review),
 * MessageService.requestParkCardBillDetail. Collections (seed-release.json): "releases" (status 0 待处理 /
 * 1 同意放行 / 2 拦截检查, pics [{url}]), "parkCards" (approveState 0 待审核 / 1 审核通过 / 2 审核不通过),
 * "parkCardBills" (recharges of a card). Powers from the account's grants on the request's menuCode.
 */
final class ReleaseApi {
    static final String YSQ = RepairApi.YSQ;
    static final String[] CARD_STATE = {"待审核", "审核通过", "审核不通过"};

    static void register(StubServer s) {
        s.store.merge("seed-release.json");
        Store st = s.store;
        String release = YSQ + "/property/release";
        // list: communityCode, search{approveState, proposer, phoneNo, createTimeStart/End}, pageInfo
        s.route("GET", release, r -> {
            JsonObject q = RepairApi.search(r);
            String cc = r.str("communityCode"), state = RepairApi.str(q, "approveState");
            List<JsonObject> all = st.where("releases", o -> (cc == null || cc.equals(RepairApi.str(o, "communityCode")))
                    && (state == null || state.equals(RepairApi.str(o, "status")))
                    && RepairApi.has(o, "name", RepairApi.str(q, "proposer")) && RepairApi.has(o, "phoneNo", RepairApi.str(q, "phoneNo"))
                    && RepairApi.inPeriod(o, q));
            all.sort((a, b) -> RepairApi.str(b, "createTime").compareTo(RepairApi.str(a, "createTime")));
            List<Object> rows = new ArrayList<>();
            for (JsonObject o : all) {
                JsonObject v = new JsonObject();
                for (String k : new String[]{"fid", "title", "name", "phoneNo", "createTime"}) v.addProperty(k, RepairApi.str(o, k));
                v.addProperty("status", o.get("status").getAsInt());
                JsonObject pic = pics(o).size() > 0 ? pics(o).get(0).getAsJsonObject().deepCopy() : null;
                if (pic != null) RepairApi.abs(pic);
                v.addProperty("cover", pic == null ? null : RepairApi.str(pic, "url"));
                rows.add(v);
            }
            return Reply.page(rows, r).power(st.powers(r.session, r.str("menuCode")));
        });
        // delete: menuCode, fids
        s.route("DELETE", release, r -> {
            if (!st.powers(r.session, r.str("menuCode")).containsKey("delete")) return Reply.err(403, RepairApi.NO_POWER);
            String fids = r.str("fids");
            if (fids == null) return Reply.err(400, "请选择要删除的记录");
            for (String fid : fids.split(",")) st.list("releases").remove(st.find("releases", "fid", fid));
            return Reply.ok(null).msg("删除成功");
        });
        // approve: fid, menuCode, approveState 1 agree / 2 intercept, approveDes
        s.route("POST", release, r -> {
            JsonObject o = st.find("releases", "fid", r.str("fid"));
            if (o == null) return Reply.err(404, "记录不存在");
            String state = r.str("approveState");
            if (!"1".equals(state) && !"2".equals(state)) return Reply.err(400, "请选择审核结果");
            if (!st.powers(r.session, r.str("menuCode")).containsKey("1".equals(state) ? "updateAgree" : "updateDisagree")) {
                return Reply.err(403, RepairApi.NO_POWER);
            }
            if (o.get("status").getAsInt() != 0) return Reply.err(400, "该申请已处理");
            o.addProperty("status", Integer.parseInt(state));
            o.addProperty("approveDes", r.str("approveDes"));
            o.addProperty("approver", staffName(st, r.session));
            o.addProperty("approveTime", now());
            return Reply.ok(null).msg("操作成功");
        });
        // detail: fid, menuCode → {detail}
        s.route("GET", release + "/detail", r -> {
            JsonObject o = st.find("releases", "fid", r.str("fid"));
            JsonObject data = new JsonObject();
            if (o != null) {
                JsonObject v = o.deepCopy();
                for (JsonElement e : pics(v)) RepairApi.abs(e.getAsJsonObject());
                data.add("detail", v);
            }
            return Reply.ok(data).power(st.powers(r.session, r.str("menuCode")));
        });
        // parking card application: fid, menuCode, subMsgType → {detail}
        s.route("GET", YSQ + "/park/card/detail", r -> card(st, r, st.find("parkCards", "fid", r.str("fid"))));
        // a card's recharge bill (message park_card_recharge_notice)
        s.route("GET", YSQ + "/msg/park/card/bill/detail", r -> card(st, r, st.find("parkCardBills", "fid", r.str("fid"))));
        // review: fid, menuCode, approveState 1/2, approveDes
        s.route("POST", YSQ + "/park/card", r -> {
            JsonObject o = st.find("parkCards", "fid", r.str("fid"));
            if (o == null) return Reply.err(404, "记录不存在");
            String state = r.str("approveState"), des = r.str("approveDes");
            if (!"1".equals(state) && !"2".equals(state)) return Reply.err(400, "请选择审核结果");
            if (!st.powers(r.session, r.str("menuCode")).containsKey("1".equals(state) ? "updateAgree" : "updateDisagree")) {
                return Reply.err(403, "对不起，你没有权限操作");
            }
            if (des == null || des.trim().isEmpty()) return Reply.err(400, "描述不能为空");
            o.addProperty("approveState", Integer.parseInt(state));
            o.addProperty("approveDes", des);
            o.addProperty("approver", staffName(st, r.session));
            o.addProperty("approveTime", now());
            return Reply.ok(null).msg("审核成功");
        });
    }

    private static Reply card(Store st, StubServer.Req r, JsonObject o) {
        JsonObject data = new JsonObject();
        if (o != null) {
            JsonObject v = o.deepCopy();
            if (v.has("approveState")) v.addProperty("approveStateName", CARD_STATE[v.get("approveState").getAsInt()]);
            data.add("detail", v);
        }
        return Reply.ok(data).power(st.powers(r.session, r.str("menuCode")));
    }

    private static com.google.gson.JsonArray pics(JsonObject o) {
        return o.has("pics") ? o.getAsJsonArray("pics") : new com.google.gson.JsonArray();
    }

    private static String staffName(Store st, Store.Session s) {
        JsonObject staff = st.find("staff", "fid", RepairApi.str(s.account, "employeeFid"));
        return staff == null ? RepairApi.str(s.account, "account") : RepairApi.str(staff, "name");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
