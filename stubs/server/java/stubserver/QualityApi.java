package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Reply;

/**
 * quality (InspectionPresenter's quality calls, IntoQuality): inspection tasks, their criteria, scores.
 *
 * Seed "qualityTasks": {inspectFid, scoringTableName, scoringTableFid, communityCode, responsibilityEmpFid (staff),
 * empFids (staff of the task), inspectStartTime, inspectEndTime, state 0 未开始/1 进行中/2 已提交/3 已结束,
 * criteria: [InspectionCriteriaBean: inspectionCrteriaFid, checkpointName, scoringInspectNameAndScores [{name, score}],
 * inspectScore, inspectFraction, socringReason, scorImgSrc [urls]]}. A task is seen by its staff in the account's
 * communities; the menu grant "quality" is needed (power "check" to score); only the responsible person begins
 * (state 0 → 1) and submits (1 → 2).
 */
final class QualityApi {
    static final String BASE = "/quality";

    static void register(StubServer s) {
        s.store.merge("seed-quality.json");
        Store st = s.store;
        // InspectionTasksReqBean {empFid (account), state, menuCode, communityCode} + pageInfo
        s.route("*", BASE + "/inspectionTasks", r -> {
            Reply no = refuse(st, r, "list");
            if (no != null) return no;
            JsonObject account = st.find("accounts", "fid", r.str("empFid"));
            if (account == null) account = r.session.account;
            String emp = StubServer.str(account, "employeeFid"), state = r.str("state"), cc = r.str("communityCode");
            List<String> communities = Store.strings(account, "communityCodes");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : st.where("qualityTasks", x -> member(x, emp) && communities.contains(StubServer.str(x, "communityCode"))
                    && (cc == null || cc.equals(StubServer.str(x, "communityCode"))) && (state == null || state.equals(StubServer.str(x, "state"))))) {
                rows.add(row(st, t));
            }
            Reply rep = Reply.page(rows, r).power(st.powers(r.session, r.str("menuCode")));
            @SuppressWarnings("unchecked") Map<String, Object> data = (Map<String, Object>) rep.data;
            data.put("inspectionTasksResponesBeans", data.remove("list"));
            return rep;
        });
        // QueryInspectionCriteriaReqBean {menuCode, inspectFid, communityCode, is_read}: the task with all criteria
        s.route("*", BASE + "/inspectionCriteria", r -> {
            Reply no = refuse(st, r, "list");
            if (no != null) return no;
            JsonObject t = task(st, r);
            if (t == null) return Reply.err(400, "检查任务不存在");
            if ("true".equals(r.str("is_read"))) {
                for (JsonObject m : st.where("messages", m -> StubServer.str(t, "inspectFid").equals(StubServer.str(m, "infoFid"))
                        && r.session.accountFid().equals(StubServer.str(m, "accountFid")))) m.addProperty("isRead", true);
            }
            JsonObject v = row(st, t);
            v.remove("inspectStartTime");
            v.addProperty("inspectionStartTime", StubServer.str(t, "inspectStartTime"));
            JsonObject c = st.find("communities", "code", StubServer.str(t, "communityCode"));
            v.addProperty("communityName", c == null ? null : StubServer.str(c, "name"));
            List<String> names = new ArrayList<>();
            for (String fid : Store.strings(t, "empFids")) names.add(staffName(st, fid));
            v.addProperty("empNameList", String.join(",", names));
            int score = 0;
            for (JsonElement e : t.getAsJsonArray("criteria")) {
                JsonObject ic = e.getAsJsonObject();
                if (ic.has("inspectScore") && !ic.get("inspectScore").isJsonNull()) score += ic.get("inspectScore").getAsInt();
            }
            v.addProperty("score", score);
            v.add("inspectionCriteriaBeans", t.getAsJsonArray("criteria").deepCopy());
            return Reply.ok(v);
        });
        // {communityCode, menuCode, inspectFid, inspectionCritriaFid, isStartInspect}: one criterion; 1 begins the task
        s.route("*", BASE + "/queryInspectionCriteria", r -> {
            Reply no = refuse(st, r, "list");
            if (no != null) return no;
            JsonObject t = task(st, r);
            JsonObject ic = t == null ? null : criterion(t, r.str("inspectionCritriaFid"));
            if (ic == null) return Reply.err(400, "检查项不存在");
            if ("1".equals(r.str("isStartInspect")) && t.get("state").getAsInt() == 0) {
                if (!owner(r, t)) return Reply.err(400, "只有检查负责人才能开始检查");
                t.addProperty("state", 1);
            }
            JsonObject data = new JsonObject();
            data.add("inspectionCriteriaBean", ic.deepCopy());
            return Reply.ok(data);
        });
        // ScoreReqBean {inspectFid, inspectionCriteriaFid, inspectScore, scoringDescription, inspectFraction} +
        // file part "attach" (added to the criterion's pictures, three at most); empty fields keep their value
        s.route("*", BASE + "/score", r -> {
            Reply no = refuse(st, r, "check");
            if (no != null) return no;
            JsonObject t = task(st, r);
            JsonObject ic = t == null ? null : criterion(t, r.str("inspectionCriteriaFid"));
            if (ic == null) return Reply.err(400, "检查项不存在");
            int state = t.get("state").getAsInt();
            if (state != 1) return Reply.err(400, state == 0 ? "检查尚未开始" : "检查已提交，不能评分");
            String score = r.str("inspectScore"), reason = r.str("scoringDescription");
            if (score != null) {
                int total = 0;
                for (JsonElement e : ic.getAsJsonArray("scoringInspectNameAndScores")) total += e.getAsJsonObject().get("score").getAsInt();
                int sc = Integer.parseInt(score);
                if (sc < 0 || sc > total) return Reply.err(400, "亲，分数过大不能提交！");
                ic.addProperty("inspectScore", sc);
            }
            if (reason != null) ic.addProperty("socringReason", reason);
            if (r.str("inspectFraction") != null) ic.addProperty("inspectFraction", r.str("inspectFraction"));
            List<String> pics = r.files("attach");
            if (!pics.isEmpty()) {
                JsonArray src = ic.has("scorImgSrc") && ic.get("scorImgSrc").isJsonArray() ? ic.getAsJsonArray("scorImgSrc") : new JsonArray();
                pics.forEach(src::add);
                while (src.size() > 3) src.remove(0);
                ic.add("scorImgSrc", src);
            }
            ic.addProperty("scoreEmpFid", StubServer.str(r.session.account, "employeeFid"));
            return Reply.ok(new JsonObject()).msg("评分成功");
        });
        // SubmissionInspectReqBean {inspectFid, communityCode, menuCode, submissionEmpFid}: the responsible person submits
        s.route("*", BASE + "/submissionInspect", r -> {
            Reply no = refuse(st, r, "list");
            if (no != null) return no;
            JsonObject t = task(st, r);
            if (t == null) return Reply.err(400, "检查任务不存在");
            if (!owner(r, t)) return Reply.err(400, "只有检查负责人才能提交");
            if (t.get("state").getAsInt() != 1) return Reply.err(400, "检查不在进行中，不能提交");
            t.addProperty("state", 2);
            t.addProperty("submissionEmpFid", r.str("submissionEmpFid"));
            return Reply.ok(new JsonObject()).msg("提交成功");
        });
    }

    /** Refusal when the account lacks the quality menu power. */
    private static Reply refuse(Store st, StubServer.Req r, String power) {
        String menu = r.str("menuCode") == null ? "quality" : r.str("menuCode");
        return st.powers(r.session, menu).containsKey(power) ? null : Reply.err(403, "您没有操作权限，请与管理员联系，开通权限！");
    }

    /** The task by inspectFid, if the session's account may see it. */
    private static JsonObject task(Store st, StubServer.Req r) {
        JsonObject t = st.find("qualityTasks", "inspectFid", r.str("inspectFid"));
        JsonObject a = r.session.account;
        return t != null && member(t, StubServer.str(a, "employeeFid"))
                && Store.strings(a, "communityCodes").contains(StubServer.str(t, "communityCode")) ? t : null;
    }

    private static boolean member(JsonObject t, String emp) {
        return emp != null && (emp.equals(StubServer.str(t, "responsibilityEmpFid")) || Store.strings(t, "empFids").contains(emp));
    }

    private static boolean owner(StubServer.Req r, JsonObject t) {
        return StubServer.str(t, "responsibilityEmpFid").equals(StubServer.str(r.session.account, "employeeFid"));
    }

    private static JsonObject criterion(JsonObject t, String fid) {
        for (JsonElement e : t.getAsJsonArray("criteria")) {
            if (e.getAsJsonObject().get("inspectionCrteriaFid").getAsString().equals(fid)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String staffName(Store st, String fid) {
        JsonObject p = st.find("staff", "fid", fid);
        return p == null ? null : StubServer.str(p, "name");
    }

    /** A task row (InspectionTasksResponesBeansBean): counts of criteria and of scored criteria. */
    private static JsonObject row(Store st, JsonObject t) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"inspectFid", "scoringTableName", "scoringTableFid", "responsibilityEmpFid", "inspectStartTime", "inspectEndTime"}) {
            v.addProperty(k, StubServer.str(t, k));
        }
        v.addProperty("responsibilityEmpName", staffName(st, StubServer.str(t, "responsibilityEmpFid")));
        JsonArray cs = t.getAsJsonArray("criteria");
        int scored = 0;
        for (JsonElement e : cs) if (e.getAsJsonObject().has("inspectScore") && !e.getAsJsonObject().get("inspectScore").isJsonNull()) scored++;
        v.addProperty("inspectionCriteriaNum", cs.size());
        v.addProperty("ScInspectionCriteriaNum", scored);
        v.addProperty("state", t.get("state").getAsInt());
        return v;
    }
}
