package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/**
 * The server's data, in memory: the collections of the seed file by name (companies, communities
 * with buildings/units/floors/rooms, departments, positions, roles, staff, accounts with their menu
 * grants, menus …), plus the live sessions.
 */
public class Store {
    public final JsonObject db;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();

    /** A logged-in account; ended by logout. */
    public static class Session {
        public final String token;
        public final JsonObject account;

        Session(String token, JsonObject account) {
            this.token = token;
            this.account = account;
        }

        public String accountFid() {
            return StubServer.str(account, "fid");
        }
    }

    Store(JsonObject db) {
        this.db = db;
    }

    static Store load(String resource) {
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream(resource)) {
            return new Store(new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (Exception e) {
            throw new RuntimeException("seed " + resource + ": " + e, e);
        }
    }

    /** Adds the collections of a module's seed file to the store (arrays are appended). */
    public void merge(String resource) {
        for (Map.Entry<String, JsonElement> e : load(resource).db.entrySet()) {
            if (db.has(e.getKey()) && e.getValue().isJsonArray()) list(e.getKey()).addAll(e.getValue().getAsJsonArray());
            else db.add(e.getKey(), e.getValue());
        }
    }

    public Session session(String token) {
        return token == null ? null : sessions.get(token);
    }

    public Session openSession(JsonObject account) {
        Session s = new Session(UUID.randomUUID().toString().replace("-", ""), account);
        sessions.put(s.token, s);
        return s;
    }

    public void endSession(String token) {
        if (token != null) sessions.remove(token);
    }

    /** A collection (made empty when the seed has none). */
    public JsonArray list(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    /** The records the predicate takes (under the store's lock, which the server holds while it serves a request). */
    public synchronized List<JsonObject> where(String name, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(name)) if (p.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    /** The first record whose key equals the value, or null. */
    public JsonObject find(String name, String key, String value) {
        if (value == null) return null;
        List<JsonObject> l = where(name, o -> value.equals(StubServer.str(o, key)));
        return l.isEmpty() ? null : l.get(0);
    }

    public static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        if (o != null && o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) out.add(e.getAsString());
        return out;
    }

    /** The powers the session's account holds on a menu code: {power: true}. */
    public Map<String, Boolean> powers(Session s, String menuCode) {
        Map<String, Boolean> m = new LinkedHashMap<>();
        JsonObject menu = s == null ? null : s.account.getAsJsonObject("menu");
        if (menu != null && menuCode != null && menu.has(menuCode)) {
            for (JsonElement e : menu.getAsJsonArray(menuCode)) m.put(e.getAsString(), true);
        }
        return m;
    }

    /** A staff record as the app reads it (StaffBean): with company, department and position names. */
    public JsonObject staffView(JsonObject staff) {
        JsonObject v = staff.deepCopy();
        JsonObject c = find("companies", "code", StubServer.str(staff, "companyCode"));
        JsonObject d = find("departments", "fid", StubServer.str(staff, "departmentFid"));
        JsonObject p = find("positions", "fid", StubServer.str(staff, "positionFid"));
        if (c != null) v.addProperty("companyName", StubServer.str(c, "name"));
        if (d != null) v.addProperty("departmentName", StubServer.str(d, "name"));
        if (p != null) v.addProperty("positionName", StubServer.str(p, "name"));
        return v;
    }

    /** A community as the app's CommunityBean (without its buildings). */
    public JsonObject communityView(JsonObject c) {
        JsonObject v = c.deepCopy();
        v.remove("buildings");
        return v;
    }

    /** UserBean: company, employee, account (companies, communities and roles as objects). */
    public JsonObject userView(JsonObject account) {
        JsonObject u = new JsonObject();
        JsonObject company = find("companies", "code", StubServer.str(account, "companyCode"));
        u.addProperty("companyCode", StubServer.str(account, "companyCode"));
        u.addProperty("companyName", company == null ? null : StubServer.str(company, "name"));
        JsonObject staff = find("staff", "fid", StubServer.str(account, "employeeFid"));
        if (staff != null) u.add("employee", staffView(staff));
        JsonObject a = new JsonObject();
        a.addProperty("fid", StubServer.str(account, "fid"));
        a.addProperty("status", account.get("status").getAsInt());
        a.addProperty("headImg", StubServer.str(account, "headImg"));
        JsonArray cos = new JsonArray(), cms = new JsonArray(), roles = new JsonArray();
        for (String code : strings(account, "companycodes")) {
            JsonObject o = find("companies", "code", code);
            if (o != null) cos.add(o.deepCopy());
        }
        for (String code : strings(account, "communityCodes")) {
            JsonObject o = find("communities", "code", code);
            if (o != null) cms.add(communityView(o));
        }
        for (String fid : strings(account, "roleFids")) {
            JsonObject o = find("roles", "fid", fid);
            if (o != null) roles.add(o.deepCopy());
        }
        a.add("companycodes", cos);
        a.add("communityCodes", cms);
        a.add("roles", roles);
        u.add("account", a);
        return u;
    }
}
