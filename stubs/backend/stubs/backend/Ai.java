package stubs.backend;

import static stubs.backend.BackendServer.route;
import static stubs.backend.Db.add;
import static stubs.backend.Db.count;
import static stubs.backend.Db.eq;
import static stubs.backend.Db.get;
import static stubs.backend.Db.has;
import static stubs.backend.Db.l;
import static stubs.backend.Db.need;
import static stubs.backend.Db.o;
import static stubs.backend.Db.page;
import static stubs.backend.Db.rows;
import static stubs.backend.Db.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import stubs.backend.BackendServer.Fail;
import stubs.backend.BackendServer.Req;
import stubs.backend.BackendServer.Sse;

/**
 * Part of the backend stand-in (stubs/backend): AI roles and stories (drafts and published), the
 * AI generation stand-ins, chat with a role or a story, the creation assistant, search, the app
 * configuration and the OSS STS token. The "AI" is plain text work on the request: a role, story,
 * reply or summary is put together from the words it was asked with, images and voices are
 * generated files whose colour or pitch comes from the prompt (Files), and chat replies stream as
 * several server-sent events of AiHelperChatStreamVO. Role and story status: 0 draft, 1 published;
 * a generation task answers status 100 (done) at once.
 */
final class Ai {

    private Ai() {}

    // ---- text stand-ins ----

    static String clip(String s, int n) {
        if (s == null) return "";
        s = s.trim();
        return s.length() <= n ? s : s.substring(0, n) + "…";
    }

    private static String nameOf(String text, String suffix) {
        String core = text == null ? "" : text.replaceAll("[\\p{Punct}\\s，。！？、；：“”‘’（）《》]", "");
        return (core.isEmpty() ? "无名" : core.substring(0, Math.min(4, core.length()))) + suffix;
    }

    /** A reply in the voice of a character to what the user said. */
    static String reply(String who, String said) {
        String topic = clip(said, 20);
        return "（" + who + "想了想）你说的“" + topic + "”让我很在意。关于这件事，我有自己的看法："
            + "每个选择背后都有它的理由。你愿意再多告诉我一些吗？";
    }

    static String summary(String title, List<String> lines) {
        if (lines.isEmpty()) return "《" + title + "》：众人尚未留言，故事在安静中继续。";
        return "《" + title + "》：" + String.join("；", lines.stream().map(x -> clip(x, 30)).toList()) + "。";
    }

    static String variant(String text) {
        return "另一种写法——" + text.replace("。", "，而故事悄悄转向了意想不到的方向。");
    }

    private static String polish(String text) {
        String t = text.trim().replaceAll("\\s+", " ").replaceAll("[,，]{2,}", "，");
        return t.isEmpty() || "。！？.!?".indexOf(t.charAt(t.length() - 1)) >= 0 ? t : t + "。";
    }

    // ---- views ----

    static JsonObject voice(String code) {
        return code == null ? null : Db.first("voice", eq("voiceCode", code));
    }

    static JsonObject roleItem(JsonObject role, Long me) {
        JsonObject v = Routes.byAuthor(role);
        v.add("ttsVoice", Db.json(voice(s(role, "voiceCode"))));
        v.addProperty("followStatus", Routes.followStatus(me, l(role, "userId")));
        v.addProperty("blackFlag", Routes.blocked(me, role));
        return v;
    }

    static JsonObject storyInfo(JsonObject story) {
        JsonArray roles = new JsonArray();
        for (JsonElement id : story.getAsJsonArray("roleIds")) {
            JsonObject role = get("role", id.getAsLong());
            if (role != null) roles.add(role);
        }
        JsonArray chapters = new JsonArray();
        for (JsonElement c : story.getAsJsonArray("chapters")) chapters.add(Db.with(c.getAsJsonObject(), "id", l(c.getAsJsonObject(), "chapterNum")));
        return Db.with(story, "roles", roles, "chapters", chapters);
    }

    /** A role (type 1) or story (type 2) in the recommended feed (UserRecommendVO and kin). */
    static JsonObject recommendView(JsonObject row, int type, Long me) {
        JsonObject v = Routes.byAuthor(row);
        v.addProperty("type", type);
        v.addProperty("isCollect", me != null && has("collect", "userId", me, "businessType", type + 1, "businessId", String.valueOf(l(row, "id"))));
        if (type == 1) {
            v.addProperty("cover", s(row, "image"));
            v.add("ttsVoice", Db.json(voice(s(row, "voiceCode"))));
        } else {
            JsonArray roles = new JsonArray();
            for (JsonElement id : row.getAsJsonArray("roleIds")) {
                JsonObject role = get("role", id.getAsLong());
                if (role != null) roles.add(o("roleId", l(role, "id"), "roleName", s(role, "name"), "roleImage", s(role, "image"),
                    "ttsVoice", voice(s(role, "voiceCode"))));
            }
            v.add("roleList", roles);
        }
        return v;
    }

    private static JsonObject workItem(JsonObject row, int type) {
        return o("id", l(row, "id"), "type", type, "name", s(row, "name"), "picUrl", type == 1 ? s(row, "image") : s(row, "cover"),
            "status", l(row, "status"), "userId", l(row, "userId"), "views", l(row, "views"), "createTime", l(row, "createTime"));
    }

    /** My story and role drafts (status 0), newest first. */
    private static List<JsonObject> drafts(long me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : rows("story", eq("userId", me, "status", 0))) out.add(workItem(x, 2));
        for (JsonObject x : rows("role", eq("userId", me, "status", 0))) out.add(workItem(x, 1));
        out.sort((a, b) -> Long.compare(l(b, "createTime"), l(a, "createTime")));
        return out;
    }

    // ---- generation tasks ----

    static JsonObject imageTask(String kind, String prompt, int n) {
        List<String> urls = new ArrayList<>();
        long id = Db.nextId();
        for (int i = 0; i < n; i++) urls.add(Files.genUrl(kind + ":" + prompt + ":" + id + ":" + i, "png"));
        return aiTask(o("id", id, "taskId", id, "kind", kind, "inputText", prompt, "imgUrls", urls, "status", 100));
    }

    private static JsonObject aiTask(JsonObject row) {
        add("aiTask", row).addProperty("taskId", l(row, "id"));
        return row;
    }

    static JsonObject imageResult(long taskId) {
        JsonObject t = need("aiTask", taskId);
        return Db.with(t, "taskId", taskId);
    }

    private static JsonObject task(Req r) {
        JsonObject t = need("aiTask", r.anyL(0, "taskId", "id"));
        return Db.with(t, "taskId", l(t, "id"));
    }

    /** Makes a draft role from a line of text. */
    private static JsonObject draftRole(long me, String text) {
        String name = nameOf(text, "");
        return add("role", o("userId", me, "name", name, "image", Files.genUrl("role:" + text, "png"), "sex", text.length() % 2 + 1,
            "presume", name + "：" + clip(text, 60) + "。性格鲜明，说话总带着自己的口头禅。",
            "prologue", "你好，我是" + name + "。" + clip(text, 30) + "……你愿意听我说说吗？",
            "remark", "一个关于“" + clip(text, 20) + "”的角色。", "status", 0, "views", 0, "heats", 0, "collects", 0,
            "voiceCode", "voice_1"));
    }

    /** Makes a draft story from a line of text and the chosen roles. */
    private static JsonObject draftStory(long me, String text, JsonArray roleIds) {
        List<String> names = new ArrayList<>();
        for (JsonElement id : roleIds) {
            JsonObject role = get("role", id.getAsLong());
            if (role != null) names.add(s(role, "name"));
        }
        String name = nameOf(text, "之旅");
        JsonArray chapters = new JsonArray();
        String[] plots = {"相遇", "波折", "抉择"};
        for (int i = 0; i < plots.length; i++) {
            chapters.add(o("chapterNum", i + 1, "mainPlot", plots[i] + "：" + clip(text, 30), "taskTarget", "写出" + plots[i] + "的经过"));
        }
        return add("story", o("userId", me, "name", name, "cover", Files.genUrl("story:" + text, "png"),
            "remark", "围绕“" + clip(text, 30) + "”展开的故事" + (names.isEmpty() ? "" : "，主角：" + String.join("、", names)) + "。",
            "prologue", "故事从这里开始：" + clip(text, 40) + "。", "prologueRoleId", roleIds.isEmpty() ? null : roleIds.get(0).getAsLong(),
            "roleIds", roleIds, "chapters", chapters, "status", 0, "allowOpen", 1, "views", 0, "heats", 0, "collects", 0,
            "tags", List.of("原创")));
    }

    private static JsonArray ids(JsonElement e) {
        JsonArray out = new JsonArray();
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsLong());
        } else {
            for (String x : e.getAsString().split(",")) if (!x.isBlank()) out.add(Long.parseLong(x.trim()));
        }
        return out;
    }

    private static JsonObject mine(String table, long id, long me) {
        JsonObject row = need(table, id);
        if (l(row, "userId") != me) throw new Fail(1_011_001, "只能修改自己的作品");
        return row;
    }

    // ---- chat ----

    private static JsonObject conversation(long me, int type, long targetId) {
        JsonObject target = need(type == 1 ? "role" : "story", targetId);
        if (Routes.blocked(me, target)) throw new Fail(1_011_010, "你已拉黑该创作者");
        String key = type == 1 ? "roleId" : "storyId";
        JsonObject c = Db.first("conversation", eq("userId", me, "conversationType", type, key, targetId));
        if (c == null) c = add("conversation", o("userId", me, "conversationType", type, key, targetId, "pinned", false));
        return c;
    }

    static JsonObject conversationView(JsonObject c, Long me) {
        int type = (int) l(c, "conversationType");
        JsonObject target = get(type == 1 ? "role" : "story", l(c, type == 1 ? "roleId" : "storyId"));
        JsonObject author = get("user", l(target, "userId"));
        JsonObject last = Db.first("chatMsg", eq("conversationId", l(c, "id")));
        return Db.with(c, "name", s(target, "name"), "avatar", type == 1 ? s(target, "image") : s(target, "cover"),
            "userNickname", s(author, "nickname"), "userAvatar", s(author, "avatar"), "remark", s(target, "remark"),
            "prologue", s(target, "prologue"), "collects", l(target, "collects"), "allowOpen", l(target, "allowOpen"),
            "isCollect", me != null && has("collect", "userId", me, "businessType", type + 1, "businessId", String.valueOf(l(target, "id"))),
            "ttsVoice", voice(s(target, "voiceCode")), "publishTime", l(target, "publishTime"),
            "lastMessage", last == null ? null : s(last, "content"), "lastMessageType", last == null ? null : l(last, "messageType"),
            "lastMessageTime", last == null ? null : l(last, "createTime"),
            "unreadCount", count("chatMsg", "conversationId", l(c, "id"), "senderType", 2, "isRead", false));
    }

    private static JsonObject ownConversation(Req r) {
        JsonObject c = need("conversation", r.l("conversationId", 0));
        if (l(c, "userId") != r.me()) throw new Fail(1_011_011, "会话不存在");
        return c;
    }

    /** Streams a reply in chunks: the stored AI message's id first, then the text, then done. */
    private static Sse stream(String text, String messageId, String sendMessageId, Long taskId) {
        List<String> events = new ArrayList<>();
        for (int i = 0; i < text.length(); i += 12) {
            events.add(BackendServer.GSON.toJson(o("messageId", messageId, "role", "assistant",
                "content", text.substring(i, Math.min(text.length(), i + 12)), "done", false, "sendMessageId", sendMessageId,
                "taskId", taskId, "code", 0)));
        }
        events.add(BackendServer.GSON.toJson(o("messageId", messageId, "role", "assistant", "content", "", "done", true,
            "sendMessageId", sendMessageId, "taskId", taskId, "code", 0)));
        return new Sse(events);
    }

    private static JsonObject msg(long conversationId, int sender, String content) {
        JsonObject m = add("chatMsg", o("conversationId", conversationId, "senderType", sender, "messageType", 1, "content", content,
            "isRead", sender == 1, "isHistory", false, "status", 1));
        m.addProperty("aiMessageId", "m" + l(m, "id"));
        return m;
    }

    static void routes() {
        // roles
        route("GET /app-api/user/talrifen-role/get", "RoleItem", r -> {
            JsonObject role = need("role", r.l("id", 0));
            Db.inc(role, "views", 1);
            return roleItem(role, r.meOrNull());
        });
        route("POST /app-api/user/talrifen-role/save", null, r -> {
            long me = r.me();
            long id = r.l("id", 0);
            JsonObject role = id > 0 ? mine("role", id, me) : add("role", o("userId", me, "views", 0, "heats", 0, "collects", 0));
            Db.copy(r.obj(), role, "image", "name", "presume", "prologue", "remark", "sex", "voiceCode", "status");
            if (s(role, "name") == null) throw new Fail(1_011_002, "请填写角色名称");
            if (l(role, "status") == 1 && !role.has("publishTime")) role.addProperty("publishTime", System.currentTimeMillis());
            return l(role, "id");
        });
        route("GET /app-api/user/talrifen-role/page", "RoleListVO", r -> {
            long user = r.l("userId", r.me());
            return page(rows("role", x -> l(x, "userId") == user && l(x, "status") == 1).stream()
                .map(x -> roleItem(x, r.meOrNull())).toList(), r);
        });
        route("POST /app-api/user/talrifen-role/delete/{id}", null, r -> Db.del("role", l(mine("role", r.l("id", 0), r.me()), "id")));
        // stories
        route("POST /app-api/user/talrifen-story/save", null, r -> {
            long me = r.me();
            long id = r.l("id", 0);
            JsonObject story = id > 0 ? mine("story", id, me)
                : add("story", o("userId", me, "views", 0, "heats", 0, "collects", 0, "roleIds", new JsonArray(), "chapters", new JsonArray(),
                    "tags", List.of("原创")));
            Db.copy(r.obj(), story, "name", "cover", "prologue", "prologueRoleId", "remark", "status", "chapters", "allowOpen");
            if (r.obj().has("roleIds")) story.add("roleIds", ids(r.obj().get("roleIds")));
            if (s(story, "name") == null) throw new Fail(1_011_003, "请填写故事名称");
            if (l(story, "status") == 1) {
                if (story.getAsJsonArray("roleIds").isEmpty()) throw new Fail(1_011_004, "请至少选择一个角色");
                if (!story.has("publishTime")) story.addProperty("publishTime", System.currentTimeMillis());
            }
            return l(story, "id");
        });
        route("GET /app-api/user/talrifen-story/item", "StoryItem", r -> {
            JsonObject story = need("story", r.l("id", 0));
            Db.inc(story, "views", 1);
            JsonObject v = Routes.byAuthor(storyInfo(story));
            v.addProperty("followStatus", Routes.followStatus(r.meOrNull(), l(story, "userId")));
            v.addProperty("blackFlag", Routes.blocked(r.meOrNull(), story));
            return v;
        });
        route("POST /app-api/user/talrifen-story/role/create", "StoryRoleCreateVO", r -> {
            long me = r.me();
            if (r.p("name") == null) throw new Fail(1_011_002, "请填写角色名称");
            JsonObject role = add("role", Db.copy(r.obj(), o("userId", me, "status", 1, "views", 0, "heats", 0, "collects", 0,
                "publishTime", System.currentTimeMillis()), "image", "name", "presume", "voiceCode"));
            long storyId = r.l("storyId", 0);
            if (storyId > 0) mine("story", storyId, me).getAsJsonArray("roleIds").add(l(role, "id"));
            return Db.with(role, "roleId", l(role, "id"));
        });
        route("POST /app-api/user/talrifen-story/delete/{id}", null, r -> Db.del("story", l(mine("story", r.l("id", 0), r.me()), "id")));
        route("GET /app-api/user/talrifen-story/work-list", "page:UserWorkRespVO", r -> {
            Long me = r.meOrNull();
            long user = r.p("userId") == null ? r.me() : r.l("userId", 0);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : rows("story", eq("userId", user, "status", 1))) out.add(workItem(x, 2));
            for (JsonObject x : rows("role", eq("userId", user, "status", 1))) out.add(workItem(x, 1));
            out.sort((a, b) -> Long.compare(l(b, "createTime"), l(a, "createTime")));
            // my own list opens with one status-0 tile for my drafts (the newest), the centre's 草稿*draftCount
            List<JsonObject> drafts = me != null && me == user ? drafts(user) : List.of();
            if (!drafts.isEmpty()) out.add(0, drafts.get(0));
            return Db.with(page(out, r), "draftCount", drafts.size());
        });
        route("GET /app-api/user/talrifen-story/draft-list", "page:UserWorkRespVO", r -> {
            List<JsonObject> out = drafts(r.me());
            return Db.with(page(out, r), "draftCount", out.size());
        });

        // generation
        route("POST /app-api/ai/talrifen-role/generate", "RoleGenerateInfoVO", r -> {
            String text = r.any("inputText", "text", "content", "prompt");
            if (text == null) throw new Fail(1_011_005, "请输入角色描述");
            JsonObject role = draftRole(r.me(), text);
            return Db.with(aiTask(o("kind", "role", "status", 100, "roleId", l(role, "id"), "inputText", text)), "role", role);
        });
        route("GET /app-api/ai/talrifen-role/generate-result", "RoleGenerateInfoVO", r -> {
            JsonObject t = task(r);
            return Db.with(t, "role", roleItem(need("role", l(t, "roleId")), r.meOrNull()));
        });
        route("POST /app-api/ai/talrifen-story/generate", "StoryGenerateInfoVO", r -> {
            String text = r.any("inputText", "text", "content", "prompt");
            if (text == null) throw new Fail(1_011_006, "请输入故事描述");
            JsonObject story = draftStory(r.me(), text, ids(r.obj().has("roleIds") ? r.obj().get("roleIds") : Db.json(r.p("roleIds"))));
            return Db.with(aiTask(o("kind", "story", "status", 100, "storyId", l(story, "id"), "inputText", text)), "story", story);
        });
        route("GET /app-api/ai/talrifen-story/generate-result", "StoryGenerateInfoVO", r -> {
            JsonObject t = task(r);
            return Db.with(t, "story", storyInfo(need("story", l(t, "storyId"))));
        });
        route("POST /app-api/ai/talrifen-help/helpWriteRole", "RoleHelpWriteVO", r -> {
            String name = r.p("roleName");
            String seed = name != null ? name : r.any("presume", "remark", "prologue");
            if (seed == null) throw new Fail(1_011_007, "请至少填写一项");
            String n = name != null ? name : nameOf(seed, "");
            return o("roleName", n, "presume", r.s("presume", n + "：" + clip(seed, 40) + "。外冷内热，说话简短有力。"),
                "prologue", r.s("prologue", "我是" + n + "，" + clip(seed, 20) + "。今天想聊点什么？"),
                "remark", r.s("remark", "关于" + n + "的故事，从“" + clip(seed, 20) + "”开始。"));
        });
        route("POST /app-api/ai/talrifen-help/polishText", "AiPolishTextVO", r -> {
            String text = r.any("text", "content", "inputText");
            if (text == null) throw new Fail(1_011_008, "请输入要润色的内容");
            JsonObject story = get("story", r.l("storyId", 0));
            return o("polishedText", polish(text) + (story == null ? "" : "画面贴合《" + s(story, "name") + "》的氛围。"));
        });
        route("POST /app-api/ai/image/generateRoleImage", "GenerateRoleImageVO", r -> {
            String text = r.any("inputText", "text", "prompt");
            if (text == null) throw new Fail(1_011_009, "请输入画面描述");
            String style = r.obj().has("styleTypes") ? r.obj().get("styleTypes").toString() : r.s("styleIds", "");
            return imageTask("role", text + style + r.s("referenceImageUrl", ""), 4);
        });
        route("GET /app-api/ai/image/getGenerateRoleImageResult", "GenerateRoleImageVO", r -> imageResult(r.l("taskId", 0)));
        route("GET /app-api/ai/image/getGenerateRoleImageResultAsync", null, r -> {
            JsonObject t = imageResult(r.l("taskId", 0));
            return t.has("imgUrls") ? t.getAsJsonArray("imgUrls").get(0).getAsString() : Files.genUrl(s(t, "kind") + ":" + s(t, "inputText") + ":" + l(t, "id"), "png");
        });
        // a cover for a story, given by its id or by the task that generated it
        route("POST /app-api/ai/image/generateStoryCover", "StoryImageVO", r -> {
            long id = r.anyL(0, "storyId", "id");
            JsonObject story = need("story", id > 0 ? id : l(need("aiTask", r.l("taskId", 0)), "storyId"));
            return imageTask("story", s(story, "name") + s(story, "remark"), 4);
        });
        route("POST /app-api/ai/image/generateStoryCoverWithoutTask", "StoryImageVO",
            r -> imageTask("story", r.s("inputText", r.s("name", "") + r.s("prologue", r.s("remark", ""))), 4));
        route("GET /app-api/ai/image/getGenerateStoryCoverResult", "StoryImageVO", r -> imageResult(r.l("taskId", 0)));
        route("POST /app-api/ai/chat/sureGenerate", "SureGenerateVO", r -> {
            long me = r.me();
            JsonObject t = need("aiTask", r.l("taskId", 0));
            int type = r.i("generateType", 1);
            String text = s(t, "inputText");
            // the task keeps what it made, for talrifen-role/story generate-result?taskId
            if (type == 1) t.addProperty("roleId", l(draftRole(me, text), "id"));
            else t.addProperty("storyId", l(draftStory(me, text, new JsonArray()), "id"));
            return type == 1 ? o("generateType", 1, "roleId", l(t, "roleId")) : o("generateType", 2, "storyId", l(t, "storyId"));
        });

        // voices
        route("GET /app-api/ai/voice/list", "list:VoiceVO", r -> Db.all("voice").stream().filter(x -> r.p("type") == null || r.p("type").equals(s(x, "type"))).toList());
        route("POST /app-api/ai/voice/generate", "VoiceGenerateVO", r -> {
            long me = r.me();
            JsonObject base = voice(r.s("primaryVoiceId", ""));
            if (base == null) base = Db.first("voice", eq("primaryVoiceId", r.s("primaryVoiceId", "")));
            if (base == null) throw new Fail(1_011_012, "音色不存在");
            JsonObject v = Db.copy(r.obj(), o("voiceName", s(base, "voiceName") + "·定制", "speechRate", 100, "loudnessRate", 100,
                "duration", 1), "primaryVoiceId", "mixVoiceIds", "mixWeights", "speechRate", "loudnessRate");
            String key = v.toString();
            v.addProperty("audioUrl", Files.genUrl("voice:" + key, "wav"));
            v.addProperty("sampleUrl", s(v, "audioUrl"));
            String url = s(v, "audioUrl");
            v.addProperty("audioBase64", Base64.getEncoder().encodeToString(Files.wav(url.substring(url.lastIndexOf('/') + 1))));
            v.addProperty("voiceCode", "custom_" + Integer.toHexString(key.hashCode()));
            if (r.b("saveAsCustom")) {
                JsonObject saved = add("customVoice", Db.with(v, "userId", me));
                v.addProperty("customVoiceId", l(saved, "id"));
            }
            return v;
        });
        route("GET /app-api/ai/voice/custom-list", null, r -> {
            long me = r.me();
            List<JsonObject> mine = rows("customVoice", eq("userId", me));
            JsonObject latest = mine.isEmpty() ? o() : mine.get(0).deepCopy();
            latest.add("mixTtsVoiceList", Db.json(mine));
            return latest;
        });

        // chat with a role or a story
        route("GET /app-api/ai/conversation/role", "UserConversationVO",
            r -> conversationView(conversation(r.me(), 1, r.anyL(0, "roleId", "id")), r.meOrNull()));
        route("GET /app-api/ai/conversation/story", "UserConversationVO",
            r -> conversationView(conversation(r.me(), 2, r.anyL(0, "storyId", "id")), r.meOrNull()));
        route("POST /app-api/ai/chat/message-page", "page:ChatMsgVO", r -> {
            JsonObject c = ownConversation(r);
            boolean history = r.b("includeHistory");
            List<JsonObject> msgs = rows("chatMsg", m -> l(m, "conversationId") == l(c, "id") && (history || !Db.bool(m, "isHistory")));
            for (JsonObject m : msgs) m.addProperty("isRead", true);
            return page(msgs, r);
        });
        // the app's body (AiHelperChatDto) names the role or story; a conversationId is taken too
        route("POST /app-api/ai/chat/send", null, r -> {
            long roleId = r.l("talrifenRoleId", 0);
            JsonObject c = r.p("conversationId") != null ? ownConversation(r)
                : conversation(r.me(), roleId > 0 ? 1 : 2, roleId > 0 ? roleId : r.l("talrifenStoryId", 0));
            String content = r.any("content", "chatContent");
            if (content == null) throw new Fail(1_011_013, "消息不能为空");
            int type = (int) l(c, "conversationType");
            JsonObject target = need(type == 1 ? "role" : "story", l(c, type == 1 ? "roleId" : "storyId"));
            JsonObject sent = msg(l(c, "id"), 1, content);
            JsonObject answer = msg(l(c, "id"), 2, reply(s(target, "name"), content));
            return stream(s(answer, "content"), s(answer, "aiMessageId"), s(sent, "aiMessageId"), null);
        });
        route("POST /app-api/ai/chat/rollback", null, r -> {
            JsonObject c = ownConversation(r);
            JsonObject at = Db.first("chatMsg", eq("conversationId", l(c, "id"), "aiMessageId", r.s("aiMessageId", "")));
            if (at == null) throw new Fail(1_011_014, "消息不存在");
            boolean current = r.b("includeCurrent");
            for (JsonObject m : rows("chatMsg", eq("conversationId", l(c, "id")))) {
                if (l(m, "id") > l(at, "id") || current && l(m, "id") == l(at, "id")) Db.del("chatMsg", l(m, "id"));
            }
            return true;
        });
        route("POST /app-api/ai/chat/clear", null, r -> {
            JsonObject c = ownConversation(r);
            boolean keep = r.b("keepHistory");
            for (JsonObject m : rows("chatMsg", eq("conversationId", l(c, "id")))) {
                if (keep) m.addProperty("isHistory", true);
                else Db.del("chatMsg", l(m, "id"));
            }
            return true;
        });
        route("POST /app-api/ai/chat/quick-reply", "QuickReplyVO", r -> {
            long me = r.me();
            int type = r.i("chatType", 1);
            JsonObject c = conversation(me, type, r.anyL(0, type == 1 ? "talrifenRoleId" : "talrifenStoryId", "roleId", "storyId"));
            JsonObject last = Db.first("chatMsg", eq("conversationId", l(c, "id"), "senderType", 2));
            String topic = clip(last == null ? s(conversationView(c, me), "prologue") : s(last, "content"), 8);
            return o("quickReplies", List.of("然后呢？", "为什么这么说？", "说说“" + topic + "”吧"));
        });

        // the creation assistant
        route("POST /app-api/ai/chat/chatAssistant", null, r -> {
            long me = r.me();
            String content = r.any("content", "chatContent");
            if (content == null) throw new Fail(1_011_013, "消息不能为空");
            JsonObject t = aiTask(o("kind", "helper", "userId", me, "inputText", content, "status", 100));
            String text = "关于“" + clip(content, 20) + "”，可以从人物的动机入手：他想要什么、害怕什么、为此愿意付出什么。"
                + "需要的话，我可以把它生成为角色或故事。";
            return stream(text, "h" + l(t, "id"), null, l(t, "id"));
        });
        // the app's body (AiHelperChatGenerateDto): generateType and the text to build on, a task of its own
        route("POST /app-api/ai/chat/chatGenerate", null, r -> {
            long me = r.me();
            String content = r.any("content", "chatContent");
            if (content == null) throw new Fail(1_011_013, "消息不能为空");
            JsonObject t = aiTask(o("kind", "helper", "userId", me, "inputText", content, "status", 100));
            int type = r.i("generateType", 1);
            String text = (type == 2 ? "故事大纲：" : "角色设定：") + clip(s(t, "inputText"), 60) + "。确认后即可生成" + (type == 2 ? "故事" : "角色") + "。";
            return stream(text, "g" + l(t, "id") + "-" + me, null, l(t, "id"));
        });

        // search
        route("GET /app-api/user/search/user", "page:SearchUserVO", r -> page(searchUsers(r), r));
        route("GET /app-api/user/search/story", "page:SearchStoryVO", r -> page(search(r, "story"), r));
        route("GET /app-api/user/search/role", "page:SearchRoleVO", r -> page(search(r, "role"), r));
        route("GET /app-api/user/search/media-work", "list:RecommendMediaWorkRespVO", r -> {
            String k = r.s("keyword", "");
            return rows("mediaWork", w -> l(w, "auditStatus") == 100 && String.valueOf(s(w, "title")).contains(k))
                .stream().map(w -> Media.workView(w, r.meOrNull())).toList();
        });
        route("GET /app-api/user/search/all", "SearchResVO", r -> o("user", first3(searchUsers(r)), "story", first3(search(r, "story")),
            "role", first3(search(r, "role"))));

        // configuration and upload credentials
        route("GET /app-api/system/config/init", "AppInitConfigVO", r -> {
            JsonObject h5 = o("talrifenRoomRank", "1");
            for (String k : new String[] {"userAgreement", "privacyAgreement", "personalInfoCollection", "devicePermissions",
                "communityConvention", "coCreationRoomAgreement", "accountCancellation", "talrifenConvention", "rewardRankingRules"}) {
                h5.addProperty(k, BackendServer.baseUrl() + "h5/" + k + ".html");
            }
            return o("h5", h5, "sys", o("talrifenRoomRank", 1, "certificationEnabled", 1, "homeTag", 1));
        });
        route("GET /app-api/system/config/volc", "VolcConfigVO", r -> o("appId", "stub", "accessToken", "stub", "secretKey", "stub",
            "asrClusterId", "stub_asr", "ttsClusterId", "stub_tts"));
        route("GET /app-api/ai/image/paint-styles", "list:PaintStyleVO", r -> Db.all("paintStyle"));
        route("GET /app-api/system/oss/sts-token", "OssStsToken", r -> {
            long me = r.me();
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            return o("stsAccessKeyId", "STS.stub" + me, "stsAccessKeySecret", "stub-secret", "securityToken", "stub-token-" + Db.nextId(),
                "expiration", iso.format(new Date(System.currentTimeMillis() + 3600_000)));
        });
    }

    private static List<JsonObject> first3(List<JsonObject> l) { return l.subList(0, Math.min(3, l.size())); }

    private static List<JsonObject> searchUsers(Req r) {
        String k = r.s("keyword", "");
        return rows("user", u -> !Db.bool(u, "off") && String.valueOf(s(u, "nickname")).contains(k)).stream()
            .map(u -> Routes.userView(u, r.meOrNull())).map(u -> Db.with(u, "id", l(u, "userId"))).toList();
    }

    private static List<JsonObject> search(Req r, String table) {
        String k = r.s("keyword", "");
        return rows(table, x -> l(x, "status") == 1 && !Routes.blocked(r.meOrNull(), x)
            && (String.valueOf(s(x, "name")).contains(k) || String.valueOf(s(x, "remark")).contains(k)));
    }
}
