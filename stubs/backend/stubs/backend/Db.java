package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import stubs.backend.BackendServer.Fail;
import stubs.backend.BackendServer.Req;

/**
 * Part of the backend stand-in (stubs/backend): the in-memory state. Each table is a map from id
 * to a JSON row; relations (follows, likes, collects, members, ...) are rows too. Also the JSON
 * helpers the routes share, the login tokens and SMS codes, the seed data (plain generated
 * users, roles, stories, works, rooms) and the test API under /_stub/.
 */
final class Db {

    private static final Map<String, LinkedHashMap<Long, JsonObject>> TABLES = new HashMap<>();
    private static final Map<String, Long> TOKENS = new HashMap<>();
    static final Map<String, String> SMS = new HashMap<>();
    private static long seq = 1000;

    private Db() {}

    // ---- JSON helpers ----

    /** A JSON object from key/value pairs; values may be JSON, String, Number, Boolean, lists or null. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        if (v instanceof String s) return new JsonPrimitive(s);
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        if (v instanceof List<?> list) {
            JsonArray a = new JsonArray();
            for (Object x : list) a.add(json(x));
            return a;
        }
        return BackendServer.GSON.toJsonTree(v);
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long l(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        try { return e == null || e.isJsonNull() ? 0 : e.getAsLong(); } catch (RuntimeException x) { return 0; }
    }

    static boolean bool(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : l(o, k) != 0);
    }

    /** Adds n to a numeric field and returns the row. */
    static JsonObject inc(JsonObject o, String k, long n) {
        o.addProperty(k, Math.max(0, l(o, k) + n));
        return o;
    }

    /** A copy of the row with more fields set. */
    static JsonObject with(JsonObject row, Object... kv) {
        JsonObject c = row.deepCopy();
        JsonObject more = o(kv);
        for (Map.Entry<String, JsonElement> e : more.entrySet()) c.add(e.getKey(), e.getValue());
        return c;
    }

    /** Copies the given body fields that are present into the row. */
    static JsonObject copy(JsonObject from, JsonObject row, String... keys) {
        for (String k : keys) {
            JsonElement e = from.get(k);
            if (e != null && !e.isJsonNull()) row.add(k, e);
        }
        return row;
    }

    // ---- tables ----

    static LinkedHashMap<Long, JsonObject> t(String table) {
        return TABLES.computeIfAbsent(table, k -> new LinkedHashMap<>());
    }

    static long nextId() { return ++seq; }

    static JsonObject add(String table, JsonObject row) {
        if (!row.has("id")) row.addProperty("id", nextId());
        if (!row.has("createTime")) row.addProperty("createTime", System.currentTimeMillis());
        t(table).put(l(row, "id"), row);
        return row;
    }

    static JsonObject get(String table, long id) { return t(table).get(id); }

    static JsonObject need(String table, long id) {
        JsonObject row = get(table, id);
        if (row == null) throw new Fail(1_004_001, table + " " + id + " 不存在");
        return row;
    }

    static boolean del(String table, long id) { return t(table).remove(id) != null; }

    /** The rows that match, newest first. */
    static List<JsonObject> rows(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : t(table).values()) if (p.test(row)) out.add(row);
        Collections.reverse(out);
        return out;
    }

    /** All rows in the order they were added (catalogues). */
    static List<JsonObject> all(String table) { return new ArrayList<>(t(table).values()); }

    static JsonObject first(String table, Predicate<JsonObject> p) {
        List<JsonObject> r = rows(table, p);
        return r.isEmpty() ? null : r.get(0);
    }

    static Predicate<JsonObject> eq(Object... kv) {
        JsonObject want = o(kv);
        return row -> {
            for (Map.Entry<String, JsonElement> e : want.entrySet()) {
                if (!String.valueOf(s(row, e.getKey())).equals(e.getValue().isJsonNull() ? "null" : e.getValue().getAsString())) return false;
            }
            return true;
        };
    }

    /** Whether a relation row with these fields exists. */
    static boolean has(String table, Object... kv) { return first(table, eq(kv)) != null; }

    /** Sets a relation on or off; returns whether it changed. */
    static boolean link(String table, boolean on, Object... kv) {
        JsonObject row = first(table, eq(kv));
        if (on == (row != null)) return false;
        if (on) add(table, o(kv));
        else del(table, l(row, "id"));
        return true;
    }

    static int count(String table, Object... kv) { return rows(table, eq(kv)).size(); }

    /** One page of rows as BaseListRespVO: pageNo from 1, pageSize as asked (default 10). */
    static JsonObject page(List<? extends JsonElement> all, Req r) {
        int size = Math.max(1, r.i("pageSize", 10));
        int from = Math.max(0, (r.i("pageNo", 1) - 1) * size);
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) list.add(all.get(i));
        return o("list", list, "total", all.size());
    }

    // ---- login ----

    static Long userOfToken(String token) {
        Long id = TOKENS.get(token);
        JsonObject u = id == null ? null : get("user", id);
        return u == null || bool(u, "off") ? null : id;
    }

    /** Issues a new access/refresh token pair for the user (UserAuthInfoVO). */
    static JsonObject login(JsonObject user, boolean firstRegister) {
        String access = "at-" + Long.toHexString(Double.doubleToLongBits(Math.random())) + l(user, "id");
        String refresh = "rt-" + Long.toHexString(Double.doubleToLongBits(Math.random())) + l(user, "id");
        TOKENS.put(access, l(user, "id"));
        TOKENS.put(refresh, l(user, "id"));
        return o("accessToken", access, "refreshToken", refresh, "userId", l(user, "id"),
            "expiresTime", System.currentTimeMillis() + 7L * 24 * 3600 * 1000, "firstRegisterFlag", firstRegister,
            "tencentUserSig", "sig-" + l(user, "id"));
    }

    static void logout(String token) {
        Long id = TOKENS.remove(token);
        if (id != null) TOKENS.values().removeIf(v -> v.equals(id));
    }

    /** The user with this mobile, registered on first use. */
    static JsonObject userByMobile(String mobile) {
        JsonObject u = first("user", row -> mobile.equals(s(row, "mobile")) && !bool(row, "off"));
        if (u != null) return u;
        u = newUser("用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        u.addProperty("mobile", mobile);
        u.addProperty("isNew", true);
        return u;
    }

    static JsonObject newUser(String nickname) {
        long id = nextId();
        JsonObject u = add("user", o("id", id, "nickname", nickname, "avatar", Files.genUrl("avatar-" + id, "png"),
            "sex", 0, "virtualId", 100000 + id, "teenModeEnabled", 0, "personalizedRecommendationEnabled", true,
            "roomJoinEnabled", 1, "agentCode", "INV" + id, "certifyStatus", 0, "firstMediaPublishStatus", 0,
            "albumViewCount", 0, "voteCards", 0, "income", 0.0, "withdraw", 0.0));
        add("systemMessage", o("userId", id, "type", 1, "title", "欢迎", "content", nickname + "，欢迎加入", "isRead", false));
        return u;
    }

    // ---- test API ----

    static Object testApi(Req r) {
        synchronized (Db.class) {
            String what = r.path.substring("/_stub/".length());
            if (what.equals("sms")) return BackendServer.envelope(0, json(SMS.get(r.p("mobile"))), "");
            if (what.startsWith("state/")) return BackendServer.envelope(0, json(new ArrayList<>(t(what.substring(6)).values())), "");
            if (what.equals("paid")) {
                JsonObject order = first("order", eq("orderNo", r.p("orderNo")));
                if (order == null) throw new Fail(404, "no order");
                if (l(order, "status") != 1) Rooms.paid(order);
                order.addProperty("status", 1);
                return BackendServer.envelope(0, order, "");
            }
            throw new Fail(404, "no such test path");
        }
    }

    // ---- seed ----

    static List<JsonObject> seedUsers = new ArrayList<>();

    static synchronized void seed() {
        if (!TABLES.isEmpty()) return;
        for (int i = 1; i <= 4; i++) {
            JsonObject u = newUser("创作者" + i);
            u.addProperty("mobile", "1380000000" + i);
            seedUsers.add(u);
        }
        Seed.data(seedUsers);
    }
}
