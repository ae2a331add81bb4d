/*
 * Registers the message-centre routes; each handler reads or changes rows of the Db tables
 * interaction, systemMessage, conversation and chatMsg, and always limits them to the user id from
 * r.me(). Any messageType other than "system" selects the interaction table, and a read mark with
 * no messageId marks the whole box read.
 */
package stubs.backend;

import static stubs.backend.BackendServer.route;
import static stubs.backend.Db.bool;
import static stubs.backend.Db.count;
import static stubs.backend.Db.eq;
import static stubs.backend.Db.get;
import static stubs.backend.Db.l;
import static stubs.backend.Db.need;
import static stubs.backend.Db.o;
import static stubs.backend.Db.page;
import static stubs.backend.Db.rows;
import static stubs.backend.Db.s;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import stubs.backend.BackendServer.Fail;
import stubs.backend.BackendServer.Req;

/**
 * Part of the backend stand-in (stubs/backend): the message centre. Interaction messages (1
 * follow, 2 like or collect, 3 comment, 4 approval) are written by the other routes when someone
 * acts on a user's content; system messages by registration and audits. Also the list of the
 * user's AI chat conversations, with pinning and deleting, read marks and work appeals.
 * messageType "interaction" or "system" names the box a read mark or delete applies to.
 */
final class Messages {

    private Messages() {}

    private static String table(String type) {
        return "system".equals(type) ? "systemMessage" : "interaction";
    }

    private static int unread(String table, long me) {
        return count(table, "userId", me, "isRead", false);
    }

    static void routes() {
        route("GET /app-api/user/message/state", "MessageStateResVO", r -> {
            long me = r.me();
            int interaction = unread("interaction", me), system = unread("systemMessage", me);
            return o("interactionUnreadCount", interaction, "systemUnreadCount", system, "totalUnreadCount", interaction + system);
        });
        route("GET /app-api/user/message/interaction/page", "page:InteractionMessageItemRespVO", r -> {
            long me = r.me();
            String type = r.p("type");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : rows("interaction", eq("userId", me))) {
                long t = l(m, "interactionType");
                boolean wanted = type == null || type.equals("1") && t == 1 || type.equals("2") && (t == 2 || t == 4)
                    || type.equals("3") && t == 3;
                if (!wanted) continue;
                JsonObject sender = get("user", l(m, "senderId"));
                out.add(Db.with(m, "senderNickname", s(sender, "nickname"), "senderAvatar", s(sender, "avatar")));
            }
            return page(out, r);
        });
        route("GET /app-api/user/message/system/page", "page:SystemMessageItemRespVO", r -> {
            long me = r.me();
            return page(rows("systemMessage", eq("userId", me)).stream().map(m -> Db.with(m, "sendTime", l(m, "createTime"))).toList(), r);
        });
        route("POST /app-api/user/message/read", null, r -> {
            long me = r.me();
            long id = r.l("messageId", 0);
            for (JsonObject m : rows(table(r.p("messageType")), eq("userId", me))) {
                if (id == 0 || l(m, "id") == id) m.addProperty("isRead", true);
            }
            return true;
        });
        route("POST /app-api/user/message/operate", null, r -> {
            long me = r.me();
            String t = table(r.any("messageType", "type"));
            JsonElement ids = r.obj().get("messageIds");
            if (ids == null || !ids.isJsonArray()) throw new Fail(1_012_001, "请选择消息");
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject m = get(t, id.getAsLong());
                if (m != null && l(m, "userId") == me) Db.del(t, id.getAsLong());
            }
            return true;
        });
        route("POST /app-api/user/message/appeal", null, r -> {
            long me = r.me();
            JsonObject m = Db.first("systemMessage", row -> l(row, "userId") == me && row.has("auditMessageExtraDTO")
                && l(row.getAsJsonObject("auditMessageExtraDTO"), "id") == r.l("id", 0));
            if (m == null) throw new Fail(1_012_002, "审核记录不存在");
            if (r.p("appealReason") == null) throw new Fail(1_012_003, "请填写申诉理由");
            JsonObject audit = m.getAsJsonObject("auditMessageExtraDTO");
            if (l(audit, "appealStatus") == 1) throw new Fail(1_012_004, "已提交申诉");
            audit.addProperty("appealStatus", 1);
            audit.addProperty("appealReason", r.p("appealReason"));
            return true;
        });

        route("GET /app-api/ai/conversation/page", "page:ChatConversationVO", r -> {
            long me = r.me();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : rows("conversation", eq("userId", me))) {
                if (count("chatMsg", "conversationId", l(c, "id")) > 0 || bool(c, "pinned")) out.add(Ai.conversationView(c, me));
            }
            out.sort((a, b) -> bool(a, "pinned") != bool(b, "pinned") ? (bool(a, "pinned") ? -1 : 1)
                : Long.compare(l(b, "lastMessageTime"), l(a, "lastMessageTime")));
            return page(out, r);
        });
        route("POST /app-api/ai/conversation/operate", null, r -> {
            JsonObject c = need("conversation", r.l("conversationId", 0));
            if (l(c, "userId") != r.me()) throw new Fail(1_011_011, "会话不存在");
            if (r.p("pinned") != null) {
                c.addProperty("pinned", r.b("pinned"));
            } else {
                for (JsonObject m : rows("chatMsg", eq("conversationId", l(c, "id")))) Db.del("chatMsg", l(m, "id"));
                if (!r.b("keepHistory")) Db.del("conversation", l(c, "id"));
            }
            return true;
        });
    }
}
