/*
 * Registers the account and social routes: each handler reads the request through Req, reads and
 * changes rows through Db, and returns a JSON value or a Msg, or throws Fail with an error code
 * and message. user() and social() each register their group of routes by calling route. Follow,
 * block and collect routes toggle a row with link(true) first and remove it with link(false) when
 * it already existed, so repeating a request flips the state back. Blocking also removes follows
 * in both directions. Collecting also moves the target's collects count.
 */
package stubs.backend;

import static stubs.backend.BackendServer.route;
import static stubs.backend.Db.add;
import static stubs.backend.Db.bool;
import static stubs.backend.Db.count;
import static stubs.backend.Db.eq;
import static stubs.backend.Db.get;
import static stubs.backend.Db.has;
import static stubs.backend.Db.l;
import static stubs.backend.Db.link;
import static stubs.backend.Db.need;
import static stubs.backend.Db.o;
import static stubs.backend.Db.page;
import static stubs.backend.Db.rows;
import static stubs.backend.Db.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import io.rong.imlib.RongCloudServer;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import stubs.backend.BackendServer.Fail;
import stubs.backend.BackendServer.Req;

/**
 * Part of the backend stand-in (stubs/backend): the account routes (SMS-code, third-party and
 * refresh login, profile, bindings, teen mode, wallet, certification, feedback, reports, daily
 * tasks) and the social ones (follows, fans, blacklist, collections, the recommended feed), with
 * the views of a user that the other route tables share.
 */
final class Routes {

    private static final Random RANDOM = new Random();

    private Routes() {}

    /** A user as UseInfoVO, seen by the caller me (follow state, block flag, counts). */
    static JsonObject userView(JsonObject u, Long me) {
        long id = l(u, "id");
        JsonObject v = u.deepCopy();
        v.addProperty("userId", id);
        v.addProperty("phone", s(u, "mobile"));
        v.addProperty("follows", count("follow", "userId", id));
        v.addProperty("fans", count("follow", "targetId", id));
        v.addProperty("collects", count("collect", "userId", id));
        v.addProperty("roles", rows("role", eq("userId", id, "status", 1)).size());
        v.addProperty("storys", rows("story", eq("userId", id, "status", 1)).size());
        v.addProperty("rongCloudToken", RongCloudServer.getToken(String.valueOf(id)));
        v.addProperty("followStatus", followStatus(me, id));
        v.addProperty("blackFlag", me != null && has("black", "userId", me, "targetId", id));
        v.addProperty("collected", me != null && has("collect", "userId", me, "businessType", 5, "businessId", String.valueOf(id)));
        JsonObject cert = Db.first("certification", row -> l(row, "userId") == id && l(row, "auditStatus") == 100);
        if (cert != null) {
            v.addProperty("officialCertifyType", s(cert, "certifyType"));
            v.addProperty("officialCertifyName", s(cert, "certifyName"));
        }
        return v;
    }

    /** 1 = self, 2 = following, 3 = not following, 4 = following each other. */
    static int followStatus(Long me, long other) {
        if (me == null) return 3;
        if (me == other) return 1;
        boolean mine = has("follow", "userId", me, "targetId", other);
        return mine ? (has("follow", "userId", other, "targetId", me) ? 4 : 2) : 3;
    }

    static JsonObject user(long id) { return need("user", id); }

    /** Author fields (userNickname, userAvatar) of a content row, added to a copy of it. */
    static JsonObject byAuthor(JsonObject row) {
        JsonObject u = get("user", l(row, "userId"));
        return Db.with(row, "userNickname", s(u, "nickname"), "userAvatar", s(u, "avatar"), "nickname", s(u, "nickname"),
            "avatar", s(u, "avatar"));
    }

    /** Whether me blocked the author of this row. */
    static boolean blocked(Long me, JsonObject row) {
        return me != null && has("black", "userId", me, "targetId", l(row, "userId"));
    }

    /**
     * The code is only written to the server log and kept in Db.SMS for useSms; nothing here sends
     * it to the phone.
     */
    private static String issueSms(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new Fail(1_002_014, "手机号格式不正确");
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        Db.SMS.put(mobile, code);
        BackendServer.log("sms code for " + mobile + ": " + code);
        return code;
    }

    private static void useSms(String mobile, String code) {
        if (code == null || !code.equals(Db.SMS.get(mobile))) throw new Fail(1_002_015, "验证码不正确");
        Db.SMS.remove(mobile);
    }

    private static JsonObject loginAnswer(JsonObject u) {
        boolean first = bool(u, "isNew");
        u.remove("isNew");
        return Db.login(u, first);
    }

    private static JsonObject me(Req r) { return user(r.me()); }

    static void user() {
        route("POST /app-api/system/auth/send-sms-code", null, r -> { issueSms(r.p("mobile")); return true; });
        route("POST /app-api/system/auth/sms-login", "UserAuthInfoVO", r -> {
            String mobile = r.p("mobile");
            useSms(mobile, r.p("code"));
            return loginAnswer(Db.userByMobile(mobile));
        });
        // The carrier's one-click service behind the flash token is not rebuilt: it is not available.
        route("POST /app-api/system/auth/flash-login", "UserAuthInfoVO", r -> {
            throw new Fail(1_002_016, "一键登录不可用");
        });
        route("POST /app-api/system/auth/third-login", "UserAuthInfoVO", r -> {
            String field = oauthField(r.s("oauthType", ""));
            String oauthId = r.p("oauthId");
            if (oauthId == null) throw new Fail(1_002_017, "授权失败");
            JsonObject u = Db.first("user", row -> oauthId.equals(s(row, field)) && !bool(row, "off"));
            if (u == null) {
                u = Db.newUser("用户" + oauthId.substring(0, Math.min(6, oauthId.length())));
                u.addProperty(field, oauthId);
                u.addProperty("isNew", true);
            }
            return loginAnswer(u);
        });
        route("POST /app-api/system/auth/refresh-token", "UserAuthInfoVO", r -> {
            Long id = Db.userOfToken(r.s("refreshToken", ""));
            if (id == null) throw new Fail(401, "登录已过期");
            return Db.login(user(id), false);
        });
        route("POST /app-api/system/auth/logout", null, r -> { r.me(); Db.logout(r.token); return true; });
        route("GET /app-api/user/app-user/get/{userId}", "UseInfoVO", r -> {
            long id = r.l("userId", 0);
            return userView(id > 0 ? user(id) : me(r), r.meOrNull());
        });
        route("POST /app-api/user/app-user/update", null, r -> {
            Db.copy(r.obj(), me(r), "avatar", "birthday", "nickname", "sex");
            return true;
        });
        route("POST /app-api/user/app-user/validMobile", null, r -> { useSms(s(me(r), "mobile"), r.p("code")); return true; });
        route("POST /app-api/user/app-user/bindMobile", null, r -> {
            String mobile = r.p("mobile");
            useSms(mobile, r.p("code"));
            if (Db.first("user", eq("mobile", mobile)) != null) throw new Fail(1_002_018, "该手机号已绑定其他账号");
            me(r).addProperty("mobile", mobile);
            return true;
        });
        route("POST /app-api/system/auth/third-oauth", null, r -> {
            me(r).addProperty(oauthField(r.s("oauthType", "")), r.s("oauthId", ""));
            return true;
        });
        route("POST /app-api/system/auth/unbind-third-oauth", null, r -> {
            me(r).remove(oauthField(r.s("oauthType", "")));
            return true;
        });
        route("POST /app-api/user/app-user/off", null, r -> {
            me(r).addProperty("off", true);
            Db.logout(r.token);
            return true;
        });
        route("POST /app-api/user/app-user/toggle", null, r -> {
            JsonObject u = me(r);
            u.addProperty("personalizedRecommendationEnabled", !bool(u, "personalizedRecommendationEnabled"));
            return bool(u, "personalizedRecommendationEnabled");
        });
        route("POST /app-api/user/app-user/teen-mode/toggle", null, r -> {
            JsonObject u = me(r);
            String password = r.s("password", "");
            if (bool(u, "teenModeEnabled")) {
                if (!password.equals(s(u, "teenPassword"))) throw new Fail(1_002_020, "密码错误");
                u.addProperty("teenModeEnabled", 0);
            } else {
                if (password.isEmpty()) throw new Fail(1_002_021, "请设置密码");
                u.addProperty("teenPassword", password);
                u.addProperty("teenModeEnabled", 1);
            }
            return bool(u, "teenModeEnabled");
        });
        route("GET /app-api/user/teen-mode-content/page", "page:TeenagerListItem", r -> page(Db.all("teenContent"), r));
        route("POST /app-api/user/app-user/bind-agent", null, r -> {
            JsonObject u = me(r);
            JsonObject agent = Db.first("user", eq("agentCode", r.s("agentCode", "")));
            if (agent == null || l(agent, "id") == l(u, "id")) throw new Fail(1_002_022, "邀请码无效");
            if (u.has("agentId")) throw new Fail(1_002_023, "已绑定邀请人");
            u.addProperty("agentId", l(agent, "id"));
            return true;
        });
        // The invite QR carries this answer; scanning it calls checkJumpUrl with type and code.
        route("GET /app-api/system/scan-qr/getJumpInfo", null, r -> {
            JsonObject agent = Db.first("user", eq("agentCode", r.s("agentCode", "")));
            if (agent == null) throw new Fail(1_002_022, "邀请码无效");
            String base = BackendServer.baseUrl();
            return o("type", r.i("type", 1), "code", s(agent, "agentCode"), "checkJumpUrl", base + "app-api/system/scan-qr/check",
                "targetUrl", base + "h5/invite.html?code=" + s(agent, "agentCode"));
        });
        route("GET /app-api/system/scan-qr/check", null, r -> {
            JsonObject agent = Db.first("user", eq("agentCode", r.s("code", "")));
            if (agent == null) throw new Fail(1_002_024, "二维码已失效");
            JsonObject param = o("nickName", s(agent, "nickname"), "avatar", s(agent, "avatar"), "agentName", s(agent, "nickname"),
                "agentCode", s(agent, "agentCode"));
            return o("isBindAgent", me(r).has("agentId"), "param", param.toString());
        });

        // wallet: income is all that was earned, withdraw what can still be withdrawn; a trade's queryType
        // is its wallet tab (1 income, 2 spent, 3 withdrawn), type 9001 a withdrawal
        route("GET /app-api/user/app-purse/get", "UserWalletInfoVO", r -> me(r));
        route("GET /app-api/user/app-purse/trade-detail/page", "page:UserTradeDetailRespVO", r -> {
            long me = r.me();
            String type = r.p("queryType");
            return page(rows("trade", row -> l(row, "userId") == me && (type == null || type.equals(s(row, "queryType")))), r);
        });
        route("POST /app-api/user/app-purse/withdraw", null, r -> {
            JsonObject u = me(r);
            double amount = Double.parseDouble(r.s("amount", "0"));
            if (amount <= 0) throw new Fail(1_003_001, "提现金额不正确");
            if (amount > u.get("withdraw").getAsDouble()) throw new Fail(1_003_002, "余额不足");
            if (r.p("account") == null || r.p("name") == null) throw new Fail(1_003_003, "请填写收款账户");
            u.addProperty("withdraw", u.get("withdraw").getAsDouble() - amount);
            add("trade", o("userId", l(u, "id"), "type", 9001, "queryType", 3, "title", "提现", "changeAmount", -amount,
                "tradeNo", "W" + Db.nextId(), "dateline", System.currentTimeMillis(), "account", r.p("account"),
                "extraData", o("withdrawStatus", 0, "failReason", null)));
            return true;
        });

        // certification and face check
        route("GET /app-api/user/certification/types", "list:CertifyTypeRespVO", r -> Db.all("certifyType"));
        route("POST /app-api/user/certification/submit", null, r -> {
            long me = r.me();
            JsonObject type = Db.first("certifyType", eq("type", r.s("certifyType", "")));
            if (type == null) throw new Fail(1_004_010, "认证类型不存在");
            if (r.p("portraitPhoto") == null) throw new Fail(1_004_011, "请上传证件照片");
            JsonObject row = Db.copy(r.obj(), o("userId", me, "auditStatus", 0, "certifyName", s(type, "name")),
                "certifyType", "portraitPhoto", "nationalEmblemPhoto", "materials");
            return l(add("certification", row), "id");
        });
        route("GET /app-api/user/certification/status", "CertificationStatusRespVO", r -> {
            long me = r.me();
            return Db.first("certification", eq("userId", me));
        });
        route("POST /app-api/system/certify/face/certifyId", "FaceResponseVO", r -> {
            JsonObject row = add("face", Db.copy(r.obj(), o("userId", r.me()), "name", "idCard", "metaInfo"));
            row.addProperty("certifyId", "face-" + l(row, "id"));
            return row;
        });
        route("GET /app-api/system/certify/face/certifyResult", "FaceResultResponseVO", r -> {
            JsonObject row = Db.first("face", eq("certifyId", r.s("certifyId", "")));
            if (row == null) throw new Fail(1_004_012, "认证记录不存在");
            // The face check runs in a device SDK that is only a stand-in here, so it never passes.
            return o("certifyID", s(row, "certifyId"), "certifyPass", "F", "realName", s(row, "name"), "idCard", s(row, "idCard"));
        });

        // feedback, reports
        route("POST /app-api/user/feedback/create", null, r -> {
            if (r.p("content") == null) throw new Fail(1_005_001, "请填写反馈内容");
            return l(add("feedback", Db.copy(r.obj(), o("userId", r.me()), "content", "type", "email", "urls")), "id");
        });
        route("POST /app-api/user/action/report", null, r -> {
            if (r.p("businessId") == null) throw new Fail(1_005_002, "举报对象不存在");
            return l(add("report", Db.copy(r.obj(), o("userId", r.me()), "type", "businessId", "businessType", "content", "urls")), "id");
        });

        // daily tasks and vote cards
        route("GET /app-api/user/daily-task/panel", "DailyTaskPanelRespVO", r -> {
            JsonObject u = me(r);
            JsonArray tasks = new JsonArray();
            for (JsonObject t : Db.all("dailyTask")) {
                int done = doneToday(l(u, "id"), l(t, "taskType"));
                tasks.add(Db.with(t, "completedTimes", done, "completed", done >= l(t, "maxTimes")));
            }
            JsonObject room = Db.first("member", row -> l(row, "userId") == l(u, "id"));
            return o("voteCardBalance", l(u, "voteCards"), "taskList", tasks, "unreadRoomId", room == null ? null : l(room, "roomId"));
        });
        route("POST /app-api/user/daily-task/complete", null, r -> {
            JsonObject u = me(r);
            int type = r.i("taskType", 0);
            JsonObject task = Db.first("dailyTask", eq("taskType", type));
            if (task == null) throw new Fail(1_006_001, "任务不存在");
            if (doneToday(l(u, "id"), type) >= l(task, "maxTimes")) throw new Fail(1_006_002, "今日任务已完成");
            add("taskDone", o("userId", l(u, "id"), "taskType", type, "bizId", r.p("bizId"), "day", today()));
            Db.inc(u, "voteCards", l(task, "rewardCards"));
            return new Msg(l(task, "rewardCards"), s(task, "taskName") + "成功，获得" + l(task, "rewardCards") + "个投票卡");
        });
    }

    /** An answer whose envelope carries a message (the app shows it as the result). */
    record Msg(Object data, String msg) {}

    private static String today() { return new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()); }

    private static int doneToday(long userId, long type) { return count("taskDone", "userId", userId, "taskType", type, "day", today()); }

    private static String oauthField(String type) {
        String t = type.toUpperCase();
        return t.contains("QQ") ? "qq" : t.contains("APPLE") ? "apple" : "wx";
    }

    static void social() {
        route("POST /app-api/user/action/follow", null, r -> {
            long me = r.me();
            long target = user(r.l("userId", 0)).get("id").getAsLong();
            if (target == me) throw new Fail(1_007_001, "不能关注自己");
            if (!link("follow", true, "userId", me, "targetId", target)) link("follow", false, "userId", me, "targetId", target);
            else add("interaction", o("userId", target, "senderId", me, "interactionType", 1, "content", "关注了你", "isRead", false));
            return followStatus(me, target);
        });
        route("GET /app-api/user/action/follow/page", "page:UserFollowInfoReqVO", r -> {
            long me = r.me();
            return page(followRows(rows("follow", eq("userId", me)), "targetId", me), r);
        });
        route("GET /app-api/user/action/fans/page", "page:UserFollowInfoReqVO", r -> {
            long me = r.me();
            return page(followRows(rows("follow", eq("targetId", me)), "userId", me), r);
        });
        route("POST /app-api/user/action/black", null, r -> {
            long me = r.me();
            long target = user(r.l("userId", 0)).get("id").getAsLong();
            if (target == me) throw new Fail(1_007_002, "不能拉黑自己");
            boolean on = link("black", true, "userId", me, "targetId", target);
            if (!on) link("black", false, "userId", me, "targetId", target);
            else {
                link("follow", false, "userId", me, "targetId", target);
                link("follow", false, "userId", target, "targetId", me);
            }
            return on;
        });
        route("GET /app-api/user/action/black/list", "list:UseInfoVO", r -> {
            long me = r.me();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : rows("black", eq("userId", me))) out.add(userView(user(l(b, "targetId")), me));
            return out;
        });
        route("POST /app-api/user/action/collect", null, r -> {
            long me = r.me();
            int type = r.i("businessType", 0);
            String id = r.s("businessId", "");
            JsonObject target = collectTarget(type, id);
            boolean on = link("collect", true, "userId", me, "businessType", type, "businessId", id);
            if (!on) link("collect", false, "userId", me, "businessType", type, "businessId", id);
            if (target != null) Db.inc(target, "collects", on ? 1 : -1);
            return on;
        });
        route("GET /app-api/user/action/collect/page", "page:UserCollectInfoVO", r -> {
            long me = r.me();
            String type = r.p("businessType");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : rows("collect", eq("userId", me))) {
                if (type == null ? l(c, "businessType") > 3 : !type.equals(s(c, "businessType"))) continue; // blank: roles and stories
                JsonObject t = collectTarget((int) l(c, "businessType"), s(c, "businessId"));
                if (t == null) continue;
                String pic = s(t, "cover") != null ? s(t, "cover") : s(t, "image") != null ? s(t, "image") : s(t, "avatar");
                String title = s(t, "name") != null ? s(t, "name") : s(t, "title") != null ? s(t, "title") : s(t, "nickname");
                out.add(Db.with(c, "picUrl", pic, "title", title));
            }
            return page(out, r);
        });
        route("POST /app-api/user/recommend/work-page", "page:UserRecommendVO", r -> {
            Long me = r.meOrNull();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : rows("story", eq("status", 1))) if (!blocked(me, x)) out.add(Ai.recommendView(x, 2, me));
            for (JsonObject x : rows("role", eq("status", 1))) if (!blocked(me, x)) out.add(Ai.recommendView(x, 1, me));
            out.sort((a, b) -> Long.compare(l(b, "createTime"), l(a, "createTime")));
            return page(out, r);
        });
    }

    private static List<JsonObject> followRows(List<JsonObject> links, String otherKey, long me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : links) {
            JsonObject u = user(l(f, otherKey));
            out.add(o("followUserId", l(u, "id"), "nickname", s(u, "nickname"), "avatar", s(u, "avatar"),
                "createTime", l(f, "createTime"), "followStatus", followStatus(me, l(u, "id"))));
        }
        return out;
    }

    /** What a collect row points at: 2 role, 3 story, 4 media work, 5 a user (their albums). */
    static JsonObject collectTarget(int type, String id) {
        long n;
        try { n = Long.parseLong(id); } catch (NumberFormatException e) { return null; }
        return switch (type) {
            case 2 -> get("role", n);
            case 3 -> get("story", n);
            case 4 -> get("mediaWork", n);
            case 5 -> get("user", n);
            default -> null;
        };
    }
}
