/*
 * Registers the party-room routes, whose handlers read and change JsonObject rows held by Db; list
 * views come from roomItem, which deep-copies the room before adding derived fields such as
 * members, word count and my join status. A task's messages are tagged with the ongoing task by
 * send-room-msg. Completing the task writes an AI summary and opens a two-option taskVote, and
 * each ballot calls settle, which appends a chapter and a version once the ballots reach the
 * member count. When an order is paid, paid() splits the amount of a type 1031 order evenly among
 * members; any other type adds a timed promotion.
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
import static stubs.backend.Db.need;
import static stubs.backend.Db.o;
import static stubs.backend.Db.page;
import static stubs.backend.Db.rows;
import static stubs.backend.Db.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.rong.imlib.RongCloudServer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import stubs.backend.BackendServer.Fail;
import stubs.backend.BackendServer.Req;

/**
 * Part of the backend stand-in (stubs/backend): the co-creation party rooms of TalrifenApi. A room
 * is made from a story; members join (or apply, when the owner must agree), chat (each room is a
 * chat room of the RongCloud stand-in, where the messages sent here go), run tasks; a
 * completed task gets a summary and a vote among members, and the winning option becomes the
 * room's next chapter and a content version. Around it: discussions, dynamics and their comments,
 * vote cards on the vote square, gifts and heat promotions bought by orders (orders stay unpaid
 * until the test API marks one paid), contributions and rankings.
 * My status in a room (userStatus / joinStatus): 0 owner, 1 member, 2 applied, 3 not a member.
 */
final class Rooms {

    static final long READ_ENOUGH_SECONDS = 60;

    private Rooms() {}

    static int status(JsonObject room, Long me) {
        if (me == null) return 3;
        if (l(room, "userId") == me) return 0;
        JsonObject m = member(l(room, "id"), me);
        return m == null ? 3 : l(m, "status") == 1 ? 1 : 2;
    }

    static JsonObject member(long roomId, long userId) {
        return Db.first("member", row -> l(row, "roomId") == roomId && l(row, "userId") == userId && !bool(row, "left"));
    }

    static List<JsonObject> members(long roomId) {
        List<JsonObject> out = rows("member", row -> l(row, "roomId") == roomId && l(row, "status") == 1 && !bool(row, "left"));
        out.sort((a, b) -> Long.compare(l(a, "memberRole"), l(b, "memberRole")));
        return out;
    }

    static JsonObject memberView(JsonObject m) {
        JsonObject u = Routes.user(l(m, "userId"));
        return o("userId", l(u, "id"), "userID", l(u, "id"), "nickname", s(u, "nickname"), "avatar", s(u, "avatar"),
            "memberRole", l(m, "memberRole"), "joinTime", l(m, "createTime"), "contributionRate", contribution(m));
    }

    private static JsonArray memberViews(long roomId) {
        JsonArray a = new JsonArray();
        for (JsonObject m : members(roomId)) a.add(memberView(m));
        return a;
    }

    /** A member's share (percent) of the room's messages and chapters. */
    static long contribution(JsonObject m) {
        long roomId = l(m, "roomId");
        long all = count("roomMsg", "roomId", roomId);
        return all == 0 ? (l(m, "memberRole") == 0 ? 100 : 0) : Math.round(100.0 * count("roomMsg", "roomId", roomId, "userId", l(m, "userId")) / all);
    }

    static boolean readEnough(long me, long roomId) {
        long seconds = 0;
        for (JsonObject x : rows("readTime", eq("userId", me, "roomId", roomId))) seconds += l(x, "seconds");
        return seconds >= READ_ENOUGH_SECONDS;
    }

    private static long surprise(long roomId) {
        long v = 0;
        for (JsonObject g : rows("giftRecord", eq("roomId", roomId))) v += l(g, "surpriseValue");
        return v;
    }

    private static long remaining(long roomId, int recordType) {
        long now = System.currentTimeMillis(), left = 0;
        for (JsonObject p : rows("promotion", eq("roomId", roomId, "recordType", recordType))) left = Math.max(left, l(p, "endTime") - now);
        return left / 1000;
    }

    /** A room as a list item (UserCoCreateInfoRespVO, TalrifenRecommendRoomRespVO, VoteSquareRespVO). */
    static JsonObject roomItem(JsonObject room, Long me) {
        JsonObject story = get("story", l(room, "storyId"));
        JsonArray ms = memberViews(l(room, "id"));
        JsonObject v = room.deepCopy();
        v.add("members", ms);
        v.add("memberList", ms);
        v.add("onlineMembers", ms);
        v.addProperty("onlineCount", ms.size());
        v.addProperty("memberCount", ms.size());
        long words = 0;
        for (JsonObject ch : rows("chapter", eq("roomId", l(room, "id")))) words += l(ch, "wordCount");
        v.addProperty("characters", words);
        v.addProperty("myJoinStatus", status(room, me));
        v.addProperty("storyCover", s(story, "cover"));
        v.addProperty("storyName", s(story, "name"));
        if (!room.has("storyTags")) v.add("storyTags", story != null && story.has("tags") ? story.get("tags") : new JsonArray());
        v.addProperty("userHasVoted", me != null && has("roomVote", "roomId", l(room, "id"), "userId", me));
        return v;
    }

    /** The full room (RoomDetailDto). */
    static JsonObject detail(JsonObject room, Long me) {
        long id = l(room, "id");
        JsonObject story = need("story", l(room, "storyId"));
        JsonObject author = Routes.user(l(story, "userId"));
        JsonObject owner = Routes.user(l(room, "userId"));
        JsonObject v = roomItem(room, me);
        JsonArray roles = new JsonArray();
        for (JsonElement rid : story.getAsJsonArray("roleIds")) {
            JsonObject role = get("role", rid.getAsLong());
            if (role != null) roles.add(role);
        }
        JsonArray top = new JsonArray();
        for (JsonObject rank : giftRank(id)) {
            if (top.size() < 3) top.add(o("userId", l(rank, "userId"), "avatar", s(rank, "avatar"), "surpriseValue", l(rank, "surpriseValue")));
        }
        long read = 0;
        if (me != null) for (JsonObject x : rows("readTime", eq("userId", me, "roomId", id))) read += l(x, "seconds");
        return Db.with(v, "chapters", count("chapter", "roomId", id), "roleList", roles, "userNickname", s(owner, "nickname"),
            "storyCreatorUserId", l(author, "id"), "storyCreatorUserNickname", s(author, "nickname"),
            "storyPublishTime", l(story, "publishTime"), "storyRemark", s(story, "remark"), "userStatus", status(room, me),
            "hasReadEnough", me != null && readEnough(me, id), "readDuration", read,
            "discussionCount", count("discussion", "roomId", id), "exposureRemainingSeconds", remaining(id, 1),
            "hotRemainingSeconds", remaining(id, 2), "heatAvatar", top.isEmpty() ? null : s(top.get(0).getAsJsonObject(), "avatar"),
            "top3SurpriseRank", top);
    }

    private static JsonObject room(Req r, String... names) {
        return need("room", r.anyL(0, names.length == 0 ? new String[] {"roomId", "id"} : names));
    }

    private static JsonObject ownRoom(Req r, String... names) {
        JsonObject room = room(r, names);
        if (l(room, "userId") != r.me()) throw new Fail(1_009_001, "只有组长可以操作");
        return room;
    }

    private static List<JsonObject> activeRooms(Long me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject room : rows("room", eq("status", 1))) if (!Routes.blocked(me, room)) out.add(roomItem(room, me));
        return out;
    }

    private static List<JsonObject> myRooms(long me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject room : rows("room", eq("status", 1))) if (status(room, me) <= 1) out.add(room);
        return out;
    }

    static JsonObject taskView(JsonObject t) {
        JsonObject u = Routes.user(l(t, "userId"));
        Map<Long, JsonObject> people = new LinkedHashMap<>();
        for (JsonObject m : rows("roomMsg", eq("taskId", l(t, "id")))) {
            JsonObject p = Routes.user(l(m, "userId"));
            people.put(l(p, "id"), o("userId", l(p, "id"), "nickname", s(p, "nickname"), "avatar", s(p, "avatar")));
        }
        return Db.with(t, "initiatorInfo", o("userId", l(u, "id"), "nickname", s(u, "nickname")),
            "participantList", new ArrayList<>(people.values()));
    }

    private static JsonObject ongoing(long roomId) {
        return Db.first("task", row -> l(row, "roomId") == roomId && l(row, "status") <= 1);
    }

    private static JsonObject task(Req r) {
        return need("task", r.anyL(0, "taskId", "id"));
    }

    /** A task's vote as seen by me (TaskVoteRespVO, TaskVoteCheckRespVO, RoomTaskVoteInfoVo). */
    static JsonObject voteView(JsonObject vote, Long me) {
        JsonObject mine = me == null ? null : Db.first("ballot", eq("voteId", l(vote, "id"), "userId", me));
        JsonArray voted = new JsonArray();
        for (JsonObject b : rows("ballot", eq("voteId", l(vote, "id")))) {
            JsonObject u = Routes.user(l(b, "userId"));
            voted.add(o("userId", l(u, "id"), "nickname", s(u, "nickname"), "avatar", s(u, "avatar"), "sex", l(u, "sex"),
                "virtualId", l(u, "virtualId")));
        }
        JsonObject room = get("room", l(vote, "roomId"));
        boolean member = room != null && status(room, me) <= 1;
        return Db.with(vote, "userHasVoted", mine != null, "userSelectedOptionId", mine == null ? null : l(mine, "optionId"),
            "votedUserList", voted, "userCanVoted", member && mine == null && l(vote, "status") == 1);
    }

    /** Counts the ballots; once every member has voted the top option becomes the next chapter. */
    private static void settle(JsonObject vote) {
        JsonObject room = need("room", l(vote, "roomId"));
        if (count("ballot", "voteId", l(vote, "id")) < members(l(room, "id")).size()) return;
        JsonObject best = null;
        long bestVotes = -1;
        for (JsonElement e : vote.getAsJsonArray("voteOptions")) {
            long n = count("ballot", "voteId", l(vote, "id"), "optionId", l(e.getAsJsonObject(), "optionId"));
            if (n > bestVotes) { best = e.getAsJsonObject(); bestVotes = n; }
        }
        vote.addProperty("status", 2);
        vote.addProperty("endTime", System.currentTimeMillis());
        JsonObject task = need("task", l(vote, "taskId"));
        JsonObject ch = addChapter(room, s(task, "title"), s(best, "content"), taskView(task).getAsJsonArray("participantList"));
        long versionNum = count("version", "roomId", l(room, "id")) + 1;
        add("version", o("roomId", l(room, "id"), "versionNum", versionNum, "taskId", l(task, "id"), "taskTitle", s(task, "title"),
            "chapterId", l(ch, "id"), "participantList", ch.get("cooperatorList"), "recoverable", true));
    }

    static JsonObject addChapter(JsonObject room, String name, String content, JsonArray cooperators) {
        long num = count("chapter", "roomId", l(room, "id")) + 1;
        JsonObject ch = add("chapter", o("roomId", l(room, "id"), "storyId", l(room, "storyId"), "chapterNum", num,
            "chapterName", name, "name", name, "content", content, "wordCount", content.length(), "status", 1,
            "coverUrl", s(room, "cover"), "cooperatorList", cooperators));
        ch.addProperty("chapterId", l(ch, "id"));
        ch.addProperty("updateTime", l(ch, "createTime"));
        return ch;
    }

    private static List<JsonObject> chapters(long roomId) {
        List<JsonObject> out = rows("chapter", eq("roomId", roomId));
        out.sort((a, b) -> Long.compare(l(a, "chapterNum"), l(b, "chapterNum")));
        for (int i = 0; i < out.size(); i++) {
            out.set(i, Db.with(out.get(i), "discussionCount", count("discussion", "roomId", roomId, "chapterId", l(out.get(i), "id"))));
        }
        return out;
    }

    /** The gift ranking of a room: one row per giver, biggest surprise value first. */
    static List<JsonObject> giftRank(long roomId) {
        Map<Long, Long> byUser = new LinkedHashMap<>();
        for (JsonObject g : rows("giftRecord", eq("roomId", roomId))) byUser.merge(l(g, "userId"), l(g, "surpriseValue"), Long::sum);
        List<JsonObject> out = new ArrayList<>();
        byUser.forEach((user, value) -> {
            JsonObject u = Routes.user(user);
            out.add(o("userId", user, "nickname", s(u, "nickname"), "avatar", s(u, "avatar"), "surpriseValue", value));
        });
        out.sort((a, b) -> Long.compare(l(b, "surpriseValue"), l(a, "surpriseValue")));
        for (int i = 0; i < out.size(); i++) out.get(i).addProperty("rank", i + 1);
        return out;
    }

    /** What a paid order buys: gifts shared among the room's members, or a heat promotion. */
    static void paid(JsonObject order) {
        JsonObject room = get("room", l(order, "roomId"));
        if (room == null) return;
        if (l(order, "type") == 1031) {
            JsonObject gift = need("gift", l(order, "giftId"));
            long num = Math.max(1, l(order, "giftNum"));
            add("giftRecord", o("roomId", l(room, "id"), "userId", l(order, "userId"), "giftId", l(gift, "id"), "giftNum", num,
                "surpriseValue", num * l(gift, "surpriseValue"), "totalPrice", order.get("amount")));
            Db.inc(room, "heats", num * l(gift, "surpriseValue"));
            List<JsonObject> ms = members(l(room, "id"));
            double share = order.get("amount").getAsDouble() / Math.max(1, ms.size());
            for (JsonObject m : ms) {
                JsonObject u = Routes.user(l(m, "userId"));
                u.addProperty("income", u.get("income").getAsDouble() + share);
                u.addProperty("withdraw", u.get("withdraw").getAsDouble() + share);
                add("trade", o("userId", l(u, "id"), "type", 1, "queryType", 1, "title", "打赏收入", "changeAmount", share,
                    "tradeNo", "T" + Db.nextId(), "dateline", System.currentTimeMillis(), "roomId", l(room, "id")));
            }
        } else {
            JsonObject service = need("promotionService", l(order, "serviceId"));
            long now = System.currentTimeMillis();
            add("promotion", o("roomId", l(room, "id"), "userId", l(order, "userId"), "recordType", l(service, "recordType"),
                "heatValue", l(service, "heatValue"), "durationHours", l(service, "durationHours"), "startTime", now,
                "endTime", now + l(service, "durationHours") * 3600_000, "payAmount", order.get("amount"), "payTime", now,
                "status", 1, "description", s(service, "title"), "title", s(room, "title")));
            Db.inc(room, "heats", l(service, "heatValue"));
        }
    }

    static void routes() {
        route("GET /app-api/user/talrifen-room/get", "RoomDetailDto", r -> detail(room(r), r.meOrNull()));
        route("POST /app-api/user/talrifen-room/save", null, r -> {
            long me = r.me();
            long id = r.anyL(0, "id", "roomId");
            JsonObject room;
            if (id > 0) {
                room = ownRoom(r, "id", "roomId");
            } else {
                JsonObject story = need("story", r.anyL(0, "storyId"));
                if (!allowed(story, me)) throw new Fail(1_009_002, "该故事未开放共创");
                room = add("room", o("userId", me, "storyId", l(story, "id"), "status", 1, "heats", 0, "votes", 0, "views", 0,
                    "maxMember", 5, "needOwnerAgree", false, "cover", s(story, "cover")));
                RongCloudServer.createChatRoom(String.valueOf(l(room, "id")));
                add("member", o("roomId", l(room, "id"), "userId", me, "memberRole", 0, "status", 1));
                addChapter(room, "序章", s(story, "prologue") == null ? s(story, "remark") : s(story, "prologue"), new JsonArray());
            }
            String title = r.p("title");
            if (title != null) room.addProperty("title", title);
            if (!room.has("title")) throw new Fail(1_009_003, "请填写派对名称");
            Db.copy(r.obj(), room, "remark", "cover", "needOwnerAgree", "storyTags");
            long max = r.anyL(0, "maxMember", "maxMembers");
            if (max > 0) {
                if (max < members(l(room, "id")).size()) throw new Fail(1_009_004, "人数上限不能少于当前成员数");
                room.addProperty("maxMember", max);
            }
            if (r.anyL(1, "status", "roomStatus") == 2) room.addProperty("status", 2);
            return l(room, "id");
        });
        route("PUT /app-api/user/talrifen-room/disband", null, r -> { ownRoom(r).addProperty("status", 2); return true; });
        route("DELETE /app-api/user/talrifen-room/delete", null, r -> Db.del("room", l(ownRoom(r), "id")));
        route("GET /app-api/user/talrifen-room/check-allow", null, r -> allowed(need("story", r.l("storyId", 0)), r.me()));
        route("GET /app-api/user/talrifen-room/my-latest", "MyLatestRoomVO", r -> {
            long me = r.me();
            List<JsonObject> mine = myRooms(me);
            if (mine.isEmpty()) return null;
            JsonObject room = mine.get(0);
            JsonObject m = member(l(room, "id"), me);
            return Db.with(room, "cooperatorCount", members(l(room, "id")).size(), "commentCount", count("discussion", "roomId", l(room, "id")),
                "totalRewardValue", surprise(l(room, "id")), "myContribution", m == null ? 0 : contribution(m));
        });
        route("GET /app-api/user/talrifen-room/recommend/list", "list:TalrifenRecommendRoomRespVO", r -> {
            List<JsonObject> out = activeRooms(r.meOrNull());
            out.sort((a, b) -> Long.compare(l(b, "heats"), l(a, "heats")));
            return out.subList(0, Math.min(r.i("pageSize", 10), out.size()));
        });
        route("GET /app-api/user/talrifen-room/recommend/page", "page:UserCoCreateInfoRespVO", r -> page(activeRooms(r.meOrNull()), r));
        route("GET /app-api/user/talrifen-room/recommended-list", "list:UserCoCreateInfoRespVO", r -> activeRooms(r.meOrNull()));
        route("GET /app-api/user/talrifen-room/my/participated", "list:UserCoCreateInfoRespVO", r -> {
            long me = r.me();
            return myRooms(me).stream().map(x -> l(x, "userId") == me ? Db.with(roomItem(x, me), "myJoinStatus", 100) : roomItem(x, me)).toList();
        });
        route("GET /app-api/user/talrifen-room/my/page", "page:UserCoCreateInfoRespVO", r -> {
            long me = r.me();
            String type = r.p("queryType");
            return page(myRooms(me).stream().filter(x -> type == null || type.equals("1") == (l(x, "userId") == me))
                .map(x -> roomItem(x, me)).toList(), r);
        });
        route("GET /app-api/user/talrifen-room/my/page-new", "page:MyRoomPageItemVO", r -> {
            long me = r.me();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject room : myRooms(me)) {
                long id = l(room, "id");
                JsonObject m = member(id, me);
                double income = 0;
                for (JsonObject t : rows("trade", eq("userId", me, "roomId", id))) income += t.get("changeAmount").getAsDouble();
                out.add(Db.with(roomItem(room, me), "name", s(room, "title"), "joinTime", l(m, "createTime"),
                    "myContributionRatio", contribution(m), "discussionCount", count("discussion", "roomId", id),
                    "surpriseContributorCount", giftRank(id).size(), "surpriseValue", surprise(id), "totalIncome", income));
            }
            return page(out, r);
        });
        route("POST /app-api/user/talrifen-room/join", "RoomJoinRespVO", r -> {
            long me = r.me();
            JsonObject room = room(r);
            int st = status(room, me);
            if (st == 3) {
                if (l(room, "status") != 1) throw new Fail(1_009_005, "派对已解散");
                if (members(l(room, "id")).size() >= l(room, "maxMember")) throw new Fail(1_009_006, "派对人数已满");
                boolean agree = bool(room, "needOwnerAgree");
                add("member", o("roomId", l(room, "id"), "userId", me, "memberRole", 1, "status", agree ? 2 : 1,
                    "auditionContent", r.p("auditionContent")));
                st = agree ? 2 : 1;
            }
            return o("roomId", l(room, "id"), "joinStatus", st);
        });
        route("GET /app-api/user/talrifen-room/member/page", "page:UserRoomMemberRespVO", r -> page(json(memberViews(l(room(r), "id"))), r));
        route("GET /app-api/user/talrifen-room/member/list", "RoomMemberSettingVo", r -> {
            long id = l(room(r), "id");
            JsonArray left = new JsonArray();
            for (JsonObject m : rows("member", row -> l(row, "roomId") == id && bool(row, "left"))) left.add(memberView(m));
            return o("currentMembers", memberViews(id), "leftMembers", left);
        });
        route("POST /app-api/user/talrifen-room/member/remove", null, r -> {
            JsonObject room = ownRoom(r);
            JsonObject m = member(l(room, "id"), r.l("userId", 0));
            if (m == null || l(m, "memberRole") == 0) throw new Fail(1_009_007, "不能移除该成员");
            m.addProperty("left", true);
            return true;
        });
        route("GET /app-api/user/talrifen-room/contribution/list", "list:RoomContributionRespVO", r -> contributions(room(r)));
        route("GET /app-api/user/talrifen-room/contribution/online-list", "list:RoomContributionRespVO", r -> contributions(room(r)));
        route("GET /app-api/user/talrifen-room/story-content", "TalrifenStoryContentRespVO", r -> {
            JsonObject room = room(r);
            JsonArray chs = new JsonArray();
            for (JsonObject c : chapters(l(room, "id"))) chs.add(o("id", l(c, "id"), "chapterNum", l(c, "chapterNum"), "name", s(c, "chapterName")));
            return o("chapters", chs, "roles", detail(room, null).get("roleList"));
        });
        route("GET /app-api/user/talrifen-room/story-tag-list", "list:TalrifenStoryTagRespVO", r -> Db.all("storyTag"));
        route("POST /app-api/ai/talrifen-help/helpWriteRoom", "RoomAIWriteVO", r -> {
            JsonObject story = get("story", r.anyL(0, "storyId", "id"));
            String name = story == null ? r.s("title", "灵感") : s(story, "name");
            String idea = r.any("content", "remark", "prompt");
            return o("title", name + "·共创派对", "description", "一起续写《" + name + "》" + (idea == null ? "" : "：" + idea)
                + "。" + (story == null ? "" : Ai.clip(s(story, "remark"), 40)));
        });
        route("POST /app-api/user/im-message/send-room-msg", null, r -> {
            long me = r.me();
            JsonObject room = room(r);
            if (status(room, me) > 1) throw new Fail(1_009_008, "加入派对后才能发言");
            String content = r.p("content");
            if (content == null) throw new Fail(1_009_009, "消息不能为空");
            JsonObject task = ongoing(l(room, "id"));
            add("roomMsg", o("roomId", l(room, "id"), "userId", me, "content", content, "taskId", task == null ? null : l(task, "id")));
            RongCloudServer.publishChatRoomMessage(String.valueOf(me), String.valueOf(l(room, "id")), content);
            return true;
        });

        // tasks and task votes
        route("POST /app-api/user/talrifen-task/create", null, r -> {
            JsonObject room = room(r);
            long me = r.me();
            if (status(room, me) > 1) throw new Fail(1_009_010, "加入派对后才能发布任务");
            if (ongoing(l(room, "id")) != null) throw new Fail(1_009_011, "已有进行中的任务");
            if (r.p("title") == null) throw new Fail(1_009_012, "请填写任务标题");
            return l(add("task", Db.copy(r.obj(), o("roomId", l(room, "id"), "userId", me, "status", 1, "displayStatus", 1,
                "triggerType", 1, "startTime", System.currentTimeMillis()), "title", "description")), "id");
        });
        route("POST /app-api/user/talrifen-task/start", null, r -> {
            JsonObject t = task(r);
            if (l(t, "status") > 1) throw new Fail(1_009_013, "任务已结束");
            return true; // a task runs from its creation
        });
        route("POST /app-api/user/talrifen-task/cancel", null, r -> {
            JsonObject t = task(r);
            if (l(t, "userId") != r.me() && l(need("room", l(t, "roomId")), "userId") != r.me()) throw new Fail(1_009_014, "无权取消");
            t.addProperty("status", 5);
            t.addProperty("displayStatus", 3);
            t.addProperty("endTime", System.currentTimeMillis());
            return true;
        });
        route("POST /app-api/user/talrifen-task/complete", null, r -> {
            JsonObject t = task(r);
            JsonObject room = need("room", l(t, "roomId"));
            if (status(room, r.me()) > 1) throw new Fail(1_009_015, "无权结束任务");
            if (l(t, "status") > 1) throw new Fail(1_009_016, "任务已结束");
            List<String> lines = new ArrayList<>();
            for (JsonObject m : rows("roomMsg", eq("taskId", l(t, "id")))) lines.add(0, text(s(m, "content")));
            String summary = Ai.summary(s(t, "title"), lines);
            long now = System.currentTimeMillis();
            t.addProperty("status", 4);
            t.addProperty("displayStatus", 2);
            t.addProperty("endTime", now);
            t.addProperty("summaryContent", summary);
            t.addProperty("summaryGeneratedTime", now);
            add("taskVote", o("taskId", l(t, "id"), "roomId", l(room, "id"), "status", 1, "startTime", now,
                "voteTitle", "选择《" + s(t, "title") + "》的续写", "voteDescription", "全员投票后得票最多的版本成为新章节",
                "taskSummaryContent", summary, "voteOptions", List.of(o("optionId", 1, "content", summary),
                    o("optionId", 2, "content", Ai.variant(summary)))));
            return true;
        });
        route("POST /app-api/user/talrifen-task/vote", null, r -> {
            long me = r.me();
            JsonObject vote = Db.first("taskVote", eq("taskId", r.l("taskId", 0)));
            if (vote == null || l(vote, "status") != 1) throw new Fail(1_009_017, "投票未开始或已结束");
            if (status(need("room", l(vote, "roomId")), me) > 1) throw new Fail(1_009_018, "派对成员才能投票");
            if (has("ballot", "voteId", l(vote, "id"), "userId", me)) throw new Fail(1_009_019, "已投过票");
            long option = r.l("optionId", 0);
            if (option < 1 || option > vote.getAsJsonArray("voteOptions").size()) throw new Fail(1_009_020, "选项不存在");
            add("ballot", o("voteId", l(vote, "id"), "userId", me, "optionId", option));
            settle(vote);
            return true;
        });
        route("GET /app-api/user/talrifen-task/vote/info", "TaskVoteRespVO", r -> {
            JsonObject vote = Db.first("taskVote", eq("taskId", r.l("taskId", 0)));
            return vote == null ? null : voteView(vote, r.meOrNull());
        });
        route("GET /app-api/user/talrifen-task/vote/checkByRoom", "TaskVoteCheckRespVO", r -> {
            JsonObject vote = Db.first("taskVote", eq("roomId", l(room(r), "id"), "status", 1));
            return vote == null ? null : voteView(vote, r.meOrNull());
        });
        route("GET /app-api/user/talrifen-task/get", "RoomTaskInfoVo", r -> taskView(task(r)));
        route("GET /app-api/user/talrifen-task/ongoing", "RoomTaskInfoVo", r -> {
            JsonObject t = ongoing(l(room(r), "id"));
            return t == null ? null : taskView(t);
        });
        route("GET /app-api/user/talrifen-task/page", "page:RoomTaskInfoVo", r -> {
            long id = l(room(r), "id");
            String st = r.p("status");
            return page(rows("task", t -> l(t, "roomId") == id && (st == null || st.equals(s(t, "displayStatus"))))
                .stream().map(Rooms::taskView).toList(), r);
        });

        // chapters and versions
        route("GET /app-api/user/talrifen-story-chapter/page", "page:StoryChapterInfoVo", r -> {
            long roomId = r.l("roomId", 0);
            if (roomId == 0) {
                JsonObject room = Db.first("room", eq("storyId", r.l("storyId", 0)));
                roomId = room == null ? 0 : l(room, "id");
            }
            return page(chapters(roomId), r);
        });
        route("GET /app-api/user/talrifen-story-chapter/content", "StoryContentRespVO", r -> {
            JsonObject ch = need("chapter", r.anyL(0, "chapterId", "id"));
            Db.inc(need("room", l(ch, "roomId")), "views", 1);
            return ch;
        });
        route("GET /app-api/user/talrifen-story-version/page", "page:StoryVersionRespVO",
            r -> page(rows("version", eq("roomId", l(room(r), "id"))), r));
        route("POST /app-api/user/talrifen-story-version/recover", null, r -> {
            JsonObject room = ownRoom(r);
            JsonObject version = Db.first("version", eq("roomId", l(room, "id"), "versionNum", r.l("versionNum", 0)));
            if (version == null || !bool(version, "recoverable")) throw new Fail(1_009_021, "版本不存在");
            JsonObject kept = need("chapter", l(version, "chapterId"));
            for (JsonObject c : rows("chapter", eq("roomId", l(room, "id")))) {
                if (l(c, "chapterNum") > l(kept, "chapterNum")) Db.del("chapter", l(c, "id"));
            }
            for (JsonObject v : rows("version", eq("roomId", l(room, "id")))) {
                if (l(v, "versionNum") > l(version, "versionNum")) v.addProperty("recoverable", false);
            }
            return true;
        });

        // discussions
        route("GET /app-api/user/talrifen-room/discussion/parent/page", "page:DiscussionRespVO", r -> page(discussions(r, false), r));
        route("GET /app-api/user/talrifen-room/discussion/reply/page", "page:DiscussionRespVO", r -> page(discussions(r, true), r));
        route("POST /app-api/user/talrifen-room/discussion/create", null, r -> Media.comment(r, "discussion", "roomId", "room", 4));
        route("POST /app-api/user/talrifen-room/discussion/delete/{id}", null, r -> Media.uncomment(r, "discussion"));
        route("POST /app-api/user/talrifen-room/discussion/like", null,
            r -> Media.like(r.me(), "discussion", need("discussion", r.l("discussionId", 0)), Media.liked(r)));

        // dynamics
        route("POST /app-api/user/dynamic/create", null, r -> {
            long me = r.me();
            JsonObject room = room(r);
            if (r.p("content") == null && r.p("mediaUrls") == null) throw new Fail(1_009_022, "请填写动态内容");
            return l(add("dynamic", Db.copy(r.obj(), o("roomId", l(room, "id"), "userId", me, "likeCount", 0, "type", "text"),
                "type", "title", "content", "mediaUrls", "videoCover")), "id");
        });
        route("POST /app-api/user/dynamic/page", "page:RoomDynamicVO", r -> {
            Long me = r.meOrNull();
            long roomId = r.l("roomId", 0);
            return page(rows("dynamic", d -> roomId == 0 || l(d, "roomId") == roomId).stream()
                .filter(d -> !Routes.blocked(me, d)).map(d -> dynamicView(d, me)).toList(), r);
        });
        route("GET /app-api/user/dynamic/get/{id}", "RoomDynamicVO", r -> dynamicView(need("dynamic", r.l("id", 0)), r.meOrNull()));
        route("POST /app-api/user/dynamic/delete/{id}", null, r -> {
            JsonObject d = need("dynamic", r.l("id", 0));
            if (l(d, "userId") != r.me()) throw new Fail(1_009_023, "只能删除自己的动态");
            return Db.del("dynamic", l(d, "id"));
        });
        route("POST /app-api/user/dynamic/like", null, r -> Media.like(r.me(), "dynamic", need("dynamic", r.l("dynamicId", 0)), Media.liked(r)));
        route("GET /app-api/user/dynamic/comment/parent/page", "page:DynamicCommentRespVO", r -> page(dynamicComments(r, false), r));
        route("GET /app-api/user/dynamic/comment/reply/page", "page:DynamicCommentRespVO", r -> page(dynamicComments(r, true), r));
        route("POST /app-api/user/dynamic/comment/create", null, r -> Media.comment(r, "dynamicComment", "dynamicId", "dynamic", 5));
        route("POST /app-api/user/dynamic/comment/delete/{id}", null, r -> Media.uncomment(r, "dynamicComment"));
        route("POST /app-api/user/dynamic/comment/like", null,
            r -> Media.like(r.me(), "dynamicComment", need("dynamicComment", r.l("commentId", 0)), Media.liked(r)));

        // vote square and vote cards
        route("GET /app-api/user/talrifen-room-vote/square/top", "list:VoteTopItemVO", r -> {
            List<JsonObject> out = activeRooms(r.meOrNull());
            out.sort((a, b) -> Long.compare(l(b, "votes"), l(a, "votes")));
            return out.subList(0, Math.min(3, out.size()));
        });
        route("GET /app-api/user/talrifen-room-vote/square/page", "page:VoteSquareRespVO", r -> {
            List<JsonObject> out = activeRooms(r.meOrNull());
            out.sort((a, b) -> Long.compare(l(b, "votes"), l(a, "votes")));
            return page(out, r);
        });
        route("GET /app-api/user/talrifen-room-vote/my/page", "page:MyVoteRespVO", r -> {
            long me = r.me();
            List<JsonObject> ranked = activeRooms(me);
            ranked.sort((a, b) -> Long.compare(l(b, "votes"), l(a, "votes")));
            List<JsonObject> out = new ArrayList<>();
            for (int i = 0; i < ranked.size(); i++) {
                JsonObject room = ranked.get(i);
                long mine = 0;
                for (JsonObject v : rows("roomVote", eq("roomId", l(room, "id"), "userId", me))) mine += l(v, "voteCardNum");
                if (mine > 0) out.add(Db.with(room, "roomId", l(room, "id"), "roomTitle", s(room, "title"), "votes", mine, "rank", i + 1));
            }
            return page(out, r);
        });
        route("POST /app-api/user/talrifen-room-vote/vote", null, r -> {
            JsonObject u = Routes.user(r.me());
            JsonObject room = room(r);
            long n = r.l("voteCardNum", 1);
            if (n < 1) throw new Fail(1_009_024, "投票数不正确");
            if (l(u, "voteCards") < n) throw new Fail(1_009_025, "投票卡不足");
            Db.inc(u, "voteCards", -n);
            Db.inc(room, "votes", n);
            add("roomVote", o("roomId", l(room, "id"), "userId", l(u, "id"), "voteCardNum", n));
            return true;
        });
        route("POST /app-api/user/talrifen-room-vote/record-read-time", "RecordReadTimeRespVO", r -> {
            long me = r.me();
            long id = l(room(r), "id");
            add("readTime", o("userId", me, "roomId", id, "seconds", Math.max(0, r.l("readDurationSeconds", 0))));
            long total = 0;
            for (JsonObject x : rows("readTime", eq("userId", me, "roomId", id))) total += l(x, "seconds");
            return o("hasReadEnough", total >= READ_ENOUGH_SECONDS, "totalReadDurationSeconds", total);
        });

        // gifts, promotions, orders
        route("GET /app-api/user/talrifen-room-gift/room", "list:RoomGiftConfigItemVO", r -> Db.all("gift"));
        route("GET /app-api/user/talrifen-room-gift/config/list", "list:RoomGiftConfigItemVO", r -> Db.all("gift"));
        route("GET /app-api/user/talrifen-room-gift/room/{roomId}/rank", "RoomGiftRankDetailRespVO", r -> {
            Long me = r.meOrNull();
            List<JsonObject> rank = giftRank(l(room(r), "id"));
            JsonObject mine = null;
            for (JsonObject x : rank) {
                x.addProperty("isCurrentUser", me != null && l(x, "userId") == me);
                if (bool(x, "isCurrentUser")) mine = x;
            }
            return o("rankList", Db.json(rank), "currentUserRank", mine);
        });
        route("GET /app-api/user/talrifen-room-gift/room/{roomId}/simple-rank", "list:RoomGiftRankRespVO", r -> {
            long id = l(room(r), "id");
            return giftRank(id).stream().map(x -> o("id", l(x, "userId"), "userId", l(x, "userId"), "userNickname", s(x, "nickname"),
                "roomId", id, "avatar", s(x, "avatar"))).toList();
        });
        route("GET /app-api/user/talrifen-room-gift/room/{roomId}/statistics", "list:RoomGiftStatisticsItemVO", r -> {
            long id = l(room(r), "id");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : Db.all("gift")) {
                long num = 0;
                double price = 0;
                for (JsonObject rec : rows("giftRecord", eq("roomId", id, "giftId", l(g, "id")))) {
                    num += l(rec, "giftNum");
                    price += rec.get("totalPrice").getAsDouble();
                }
                out.add(o("giftId", l(g, "id"), "giftName", s(g, "name"), "giftIcon", s(g, "icon"), "totalNum", num, "totalPrice", price));
            }
            return out;
        });
        route("GET /app-api/user/talrifen-room-gift/room/{roomId}/reward-detail", "RoomRewardDetailRespVO", r -> {
            Long me = r.meOrNull();
            JsonObject room = room(r);
            long id = l(room, "id");
            int shares = Math.max(1, members(id).size());
            List<JsonObject> items = new ArrayList<>();
            double total = 0;
            for (JsonObject rec : rows("giftRecord", eq("roomId", id))) {
                JsonObject g = need("gift", l(rec, "giftId"));
                double price = rec.get("totalPrice").getAsDouble();
                total += price;
                items.add(o("rewardTime", l(rec, "createTime"), "rewardNickname", s(Routes.user(l(rec, "userId")), "nickname"),
                    "giftName", s(g, "name"), "giftPrice", g.get("price"), "giftNum", l(rec, "giftNum"), "totalPrice", price,
                    "shareMemberCount", shares, "myIncome", me != null && status(room, me) <= 1 ? price / shares : 0.0));
            }
            JsonObject p = page(items, r);
            return Db.with(p, "storyName", s(get("story", l(room, "storyId")), "name"), "totalRewardAmount", total,
                "totalRewardContributorCount", giftRank(id).size(),
                "myTotalIncome", me != null && status(room, me) <= 1 ? total / shares : 0.0);
        });
        route("GET /app-api/user/talrifen-room-promotion/hot/available", "PromotionHotAvailableVO", r -> {
            long now = System.currentTimeMillis();
            int busy = rows("promotion", p -> l(p, "recordType") == 2 && l(p, "endTime") > now).size();
            return o("totalCount", 3, "availableCount", Math.max(0, 3 - busy), "hasAvailable", busy < 3,
                "estimatedWaitMinutes", busy < 3 ? 0 : 60);
        });
        route("GET /app-api/user/talrifen-room-promotion/exposure/services", "list:PromotionServiceItemVO",
            r -> Db.all("promotionService").stream().filter(eq("recordType", 1)).toList());
        route("GET /app-api/user/talrifen-room-promotion/hot/services", "list:PromotionServiceItemVO",
            r -> Db.all("promotionService").stream().filter(eq("recordType", 2)).toList());
        route("GET /app-api/user/talrifen-room-promotion/record/list", "list:RoomPromotionRecordRespVO", r -> {
            long id = l(room(r), "id");
            long now = System.currentTimeMillis();
            return rows("promotion", eq("roomId", id)).stream().map(p -> {
                JsonObject u = Routes.user(l(p, "userId"));
                return Db.with(p, "userNickname", s(u, "nickname"), "userAvatar", s(u, "avatar"),
                    "endTimeHotSeconds", Math.max(0, (l(p, "endTime") - now) / 1000), "status", l(p, "endTime") > now ? 1 : 0);
            }).toList();
        });
        route("POST /app-api/user/order/create", "OrderCreateRespVO", r -> {
            long me = r.me();
            int type = (int) r.anyL(0, "type", "orderType", "businessType");
            long roomId = r.anyL(0, "roomId", "targetId", "roomStoryId");
            if (roomId == 0 && r.p("storyId") != null) {
                JsonObject room = Db.first("room", eq("storyId", r.l("storyId", 0)));
                roomId = room == null ? 0 : l(room, "id");
            }
            need("room", roomId);
            double amount;
            JsonObject order = o("userId", me, "type", type, "payType", r.s("payType", "ALIPAY"), "roomId", roomId, "status", 0);
            if (type == 1031) {
                JsonObject gift = need("gift", r.l("giftId", 0));
                long num = Math.max(1, r.anyL(1, "giftNum", "quantity"));
                amount = gift.get("price").getAsDouble() * num;
                order.addProperty("giftId", l(gift, "id"));
                order.addProperty("giftNum", num);
            } else if (type == 1041 || type == 1042) {
                JsonObject service = need("promotionService", r.anyL(0, "serviceId", "servicesId"));
                // 1041 buys an exposure service (recordType 1), 1042 a hot one (2)
                if (l(service, "recordType") != type - 1040) throw new Fail(1_010_002, "推广服务与订单类型不符");
                amount = service.get("price").getAsDouble();
                order.addProperty("serviceId", l(service, "id"));
            } else {
                throw new Fail(1_010_001, "订单类型不支持");
            }
            order.addProperty("amount", amount);
            order.addProperty("orderNo", "O" + Db.nextId());
            order.addProperty("expireTime", System.currentTimeMillis() + 15 * 60_000);
            return add("order", order);
        });
        route("GET /app-api/user/order/get/params", "OrderPayParamsVO", r -> {
            JsonObject order = order(r);
            String pay = r.s("payType", s(order, "payType"));
            // Inert parameters for the payment SDK stand-ins, which never complete a payment.
            return o("payType", pay, "orderStr", "stub_order=" + s(order, "orderNo"), "partnerid", "stub", "prepayid",
                "stub-" + s(order, "orderNo"), "noncestr", s(order, "orderNo"), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "sign", "unsigned", "package", "Sign=WXPay");
        });
        route("POST /app-api/user/order/complete/{orderNo}", null, r -> l(order(r), "status") == 1);

        route("GET /app-api/user/talrifen-story/get", "StoryInfoRespVO", r -> Ai.storyInfo(need("story", r.l("id", 0))));
        route("POST /app-api/ai/image/generateRoomCover", "RoomCoverImageVO", r -> Ai.imageTask("roomCover", r.any("prompt", "content",
            "title", "storyId", "roomId"), 4));
        route("POST /app-api/ai/image/generateRoomCoverImageByStory", "RoomCoverImageVO", r -> {
            JsonObject story = need("story", r.anyL(0, "storyId", "id"));
            return Ai.imageTask("roomCover", s(story, "name") + s(story, "remark"), 4);
        });
        route("GET /app-api/ai/image/getGenerateRoomCoverResult", "RoomCoverImageVO", r -> Ai.imageResult(r.l("taskId", 0)));
    }

    private static JsonObject order(Req r) {
        JsonObject order = Db.first("order", eq("orderNo", r.s("orderNo", "")));
        if (order == null || l(order, "userId") != r.me()) throw new Fail(1_010_002, "订单不存在");
        return order;
    }

    static boolean allowed(JsonObject story, long me) {
        return l(story, "status") == 1 && (l(story, "allowOpen") == 1 || l(story, "userId") == me);
    }

    private static List<JsonObject> contributions(JsonObject room) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : members(l(room, "id"))) out.add(Db.with(memberView(m), "contributionPercentage", contribution(m)));
        out.sort((a, b) -> Long.compare(l(b, "contributionPercentage"), l(a, "contributionPercentage")));
        return out;
    }

    private static JsonObject dynamicView(JsonObject d, Long me) {
        JsonObject v = Routes.byAuthor(d);
        v.addProperty("liked", me != null && has("like", "userId", me, "kind", "dynamic", "targetId", l(d, "id")));
        v.addProperty("commentCount", count("dynamicComment", "dynamicId", l(d, "id")));
        return v;
    }

    private static List<JsonObject> discussions(Req r, boolean replies) {
        Long me = r.meOrNull();
        long roomId = r.l("roomId", 0);
        long parent = r.l("parentId", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows("discussion", x -> true)) {
            if (replies ? l(c, "parentId") != parent : (l(c, "roomId") != roomId || l(c, "parentId") != 0)) continue;
            if (Routes.blocked(me, c)) continue;
            JsonObject v = Media.commentView(c, "discussion", me);
            v.addProperty("replyCount", count("discussion", "parentId", l(c, "id")));
            out.add(v);
        }
        return out;
    }

    private static List<JsonObject> dynamicComments(Req r, boolean replies) {
        Long me = r.meOrNull();
        long dynamicId = r.l("dynamicId", 0);
        long parent = r.l("parentId", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows("dynamicComment", x -> true)) {
            if (replies ? l(c, "parentId") != parent : (l(c, "dynamicId") != dynamicId || l(c, "parentId") != 0)) continue;
            JsonObject v = Media.commentView(c, "dynamicComment", me);
            v.addProperty("replyCount", count("dynamicComment", "parentId", l(c, "id")));
            out.add(v);
        }
        return out;
    }

    /** A room message's text: the app sends it as a JSON payload whose content is the text. */
    private static String text(String content) {
        try {
            JsonElement e = JsonParser.parseString(content);
            if (e.isJsonObject() && e.getAsJsonObject().has("content")) return s(e.getAsJsonObject(), "content");
        } catch (RuntimeException ignored) { }
        return content;
    }

    private static List<JsonObject> json(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }
}
