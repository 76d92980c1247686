package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.StubServer.Reply;

/**
 * DeviceManagerService: doors, opening a door, open and call records (seed-door.json: "doors",
 * "doorOpenRecords", "doorCallRecords"). Each path is served twice: /ysq/…/smartdoor for the
 * communities without a door maker, /hikacs/…/hikdoor for those whose doorDeviceManufacturer is
 * hik_vision. Powers come from the account's grants on the request's menuCode (acs_device: openDoor;
 * acs_open_record / acs_call_record: read). Opening a door adds an open record.
 */
final class DoorApi {
    static final String NO_POWER = "您没有操作权限，请与管理员联系，开通权限！";

    static void register(StubServer s) {
        s.store.merge("seed-door.json");
        seedPicture(s.filesDir, "seed-door-call-1.png", new Color(0x4A90D9));
        seedPicture(s.filesDir, "seed-door-call-2.png", new Color(0x7ED321));
        // older open records of 阳光花园, so that its record list has a second page
        for (int i = 1; i <= 21; i++) {
            JsonObject rec = s.store.find("doorOpenRecords", "fid", "OR1002").deepCopy();
            rec.addProperty("fid", String.format("OR1%03d", 100 + i));
            rec.addProperty("openDoorTime", String.format("2024-02-%02d 07:30", i));
            s.store.list("doorOpenRecords").add(rec);
        }
        for (String maker : new String[]{"smartdoor", "hikdoor"}) {
            String base = ("hikdoor".equals(maker) ? "/hikacs" : "/ysq") + "/api/ygj/v2/" + maker;
            boolean hik = "hikdoor".equals(maker);
            Store st = s.store;
            // doors of a community: {menuCode, communityCode, pageInfo} → {list: [DoorBean]}, power
            s.route("GET", base + "/device", r -> {
                String err = checkCommunity(st, r, hik);
                if (err != null) return Reply.err(400, err);
                List<JsonObject> all = st.where("doors", o -> r.str("communityCode").equals(str(o, "communityCode")));
                return Reply.page(all, r).power(st.powers(r.session, r.str("menuCode")));
            });
            // open a door: {menuCode, fid}; an open record of the account's staff is added
            s.route("POST", base + "/device/open", r -> {
                if (!st.powers(r.session, r.str("menuCode")).containsKey("openDoor")) return Reply.err(403, NO_POWER);
                JsonObject door = st.find("doors", "fid", r.str("fid"));
                if (door == null) return Reply.err(404, "门禁设备不存在");
                if (!door.get("isOnline").getAsBoolean()) return Reply.err(400, "设备离线，开门失败");
                JsonObject staff = st.find("staff", "fid", str(r.session.account, "employeeFid"));
                JsonObject rec = new JsonObject();
                rec.addProperty("fid", "OR" + System.nanoTime());
                rec.addProperty("communityCode", str(door, "communityCode"));
                rec.addProperty("deviceFid", str(door, "fid"));
                rec.addProperty("deviceName", str(door, "deviceName"));
                rec.addProperty("deviceLocalDirectory", str(door, "deviceLocalDirectory"));
                rec.addProperty("personnelName", staff == null ? null : str(staff, "name"));
                rec.addProperty("mobileNo", staff == null ? null : str(staff, "mobileNo"));
                rec.addProperty("openDoorTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                rec.addProperty("strAccessWay", "远程开门");
                st.list("doorOpenRecords").add(rec);
                return Reply.ok(null).msg("开门成功");
            });
            records(s, base + "/record/open", "doorOpenRecords", "openDoorTime", hik);
            records(s, base + "/record/call", "doorCallRecords", "callTime", hik);
        }
    }

    /** list {communityCode, menuCode, pageInfo} (newest first) and detail {menuCode, fid} of a record collection. */
    private static void records(StubServer s, String path, String coll, String timeKey, boolean hik) {
        Store st = s.store;
        s.route("GET", path, r -> {
            String err = checkCommunity(st, r, hik);
            if (err != null) return Reply.err(400, err);
            List<JsonObject> all = st.where(coll, o -> r.str("communityCode").equals(str(o, "communityCode")));
            all.sort((a, b) -> str(b, timeKey).compareTo(str(a, timeKey)));
            return Reply.page(all, r).power(st.powers(r.session, r.str("menuCode")));
        });
        s.route("GET", path + "/detail", r -> {
            Map<String, Boolean> power = st.powers(r.session, r.str("menuCode"));
            if (!power.containsKey("read")) return Reply.err(403, NO_POWER);
            JsonObject o = st.find(coll, "fid", r.str("fid"));
            if (o == null) return Reply.err(404, "记录不存在");
            JsonObject v = o.deepCopy();
            if (v.has("pics")) {
                for (JsonElement e : v.getAsJsonArray("pics")) {
                    JsonObject p = e.getAsJsonObject();
                    if (str(p, "url").startsWith("/")) p.addProperty("url", r.host + str(p, "url"));
                }
            } else {
                v.add("pics", new JsonArray());
            }
            JsonObject data = new JsonObject();
            data.add("detail", v);
            return Reply.ok(data).power(power);
        });
    }

    /** null when the community exists and its door maker fits the path, else the message. */
    private static String checkCommunity(Store st, StubServer.Req r, boolean hik) {
        JsonObject c = st.find("communities", "code", r.str("communityCode"));
        if (c == null) return "请选择社区";
        return hik == "hik_vision".equals(str(c, "doorDeviceManufacturer")) ? null : "该社区的门禁不是此厂商的设备";
    }

    /** A call picture kept as an uploaded file (served at /files/NAME): a solid placeholder. */
    private static void seedPicture(File dir, String name, Color color) {
        try {
            BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(color);
            g.fillRect(0, 0, 64, 48);
            g.dispose();
            ImageIO.write(img, "png", new File(dir, name));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static String str(JsonObject o, String k) {
        return StubServer.str(o, k);
    }
}
