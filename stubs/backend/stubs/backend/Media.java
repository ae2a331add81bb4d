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
import java.util.ArrayList;
import java.util.List;
import stubs.backend.BackendServer.Fail;
import stubs.backend.BackendServer.Req;

/**
 * Part of the backend stand-in (stubs/backend): the image and video works of MediaWorkApi (works,
 * their likes and threaded comments, albums, the recommended squares and banners, and the first-
 * work audit of the admin paths). A user's first work waits for that audit (auditStatus 0,
 * approved 100, rejected -1); later works are approved at once.
 */
final class Media {

    private Media() {}

    /** A work as seen by me (liked, collected, author and follow state). */
    static JsonObject workView(JsonObject w, Long me) {
        JsonObject v = Routes.byAuthor(w);
        long id = l(w, "id");
        v.addProperty("liked", me != null && has("like", "userId", me, "kind", "work", "targetId", id));
        v.addProperty("collected", me != null && has("collect", "userId", me, "businessType", 4, "businessId", String.valueOf(id)));
        v.addProperty("collectCount", l(w, "collects"));
        v.addProperty("commentCount", count("workComment", "mediaWorkId", id));
        v.addProperty("followStatus", Routes.followStatus(me, l(w, "userId")));
        return v;
    }

    private static List<JsonObject> works(Req r, java.util.function.Predicate<JsonObject> p) {
        Long me = r.meOrNull();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : rows("mediaWork", p)) {
            boolean mine = me != null && l(w, "userId") == me;
            if ((l(w, "auditStatus") == 100 || mine) && !Routes.blocked(me, w)) out.add(workView(w, me));
        }
        return out;
    }

    /** A comment with its author, the author it replies to, and my like. */
    static JsonObject commentView(JsonObject c, String kind, Long me) {
        JsonObject v = Routes.byAuthor(c);
        JsonObject to = get("user", l(c, "replyUserId"));
        v.addProperty("replyUserNickname", s(to, "nickname"));
        v.addProperty("liked", me != null && has("like", "userId", me, "kind", kind, "targetId", l(c, "id")));
        v.addProperty("address", "本地");
        return v;
    }

    /** Toggles or sets a like of me on a row and keeps its likeCount; returns the new state. */
    static boolean like(long me, String kind, JsonObject row, Boolean want) {
        boolean now = has("like", "userId", me, "kind", kind, "targetId", l(row, "id"));
        boolean on = want == null ? !now : want;
        if (Db.link("like", on, "userId", me, "kind", kind, "targetId", l(row, "id"))) Db.inc(row, "likeCount", on ? 1 : -1);
        return on;
    }

    static Boolean liked(Req r) {
        String v = r.p("liked");
        return v == null ? null : Boolean.parseBoolean(v) || v.equals("1");
    }

    private static List<JsonObject> comments(String table, String kind, String key, Req r, boolean replies) {
        Long me = r.meOrNull();
        long target = r.l(key, 0);
        long parent = r.l("parentId", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows(table, x -> true)) {
            if (replies ? l(c, "parentId") != parent : (l(c, key) != target || l(c, "parentId") != 0)) continue;
            if (Routes.blocked(me, c)) continue;
            JsonObject v = commentView(c, kind, me);
            v.addProperty("replyCount", count(table, "parentId", l(c, "id")));
            out.add(v);
        }
        return out;
    }

    /** Creates a comment (or a reply) on a row of targetTable and tells the owner. */
    static long comment(Req r, String table, String key, String targetTable, int businessType) {
        long me = r.me();
        JsonObject target = need(targetTable, r.l(key, 0));
        String content = r.p("content");
        if (content == null) throw new Fail(1_008_001, "评论内容不能为空");
        JsonObject c = add(table, Db.copy(r.obj(), o("userId", me, "likeCount", 0, "parentId", 0, key, l(target, "id")),
            "content", "parentId", "replyUserId", "replyCommentId", "replyDiscussionId"));
        long notify = c.has("replyUserId") && l(c, "replyUserId") > 0 ? l(c, "replyUserId") : l(target, "userId");
        if (notify != me) {
            add("interaction", o("userId", notify, "senderId", me, "interactionType", 3, "content", content,
                "businessId", String.valueOf(l(target, "id")), "businessTitle", s(target, "title"), "businessType", businessType,
                "isRead", false, "target", o("commentId", l(c, "id"), "parentId", l(c, "parentId"), "commentContent", content,
                    "coverUrl", s(target, "cover"))));
        }
        return l(c, "id");
    }

    /** Deletes my comment and its replies. */
    static boolean uncomment(Req r, String table) {
        long me = r.me();
        JsonObject c = need(table, r.l("id", 0));
        if (l(c, "userId") != me) throw new Fail(1_008_002, "只能删除自己的评论");
        for (JsonObject reply : rows(table, eq("parentId", l(c, "id")))) Db.del(table, l(reply, "id"));
        return Db.del(table, l(c, "id"));
    }

    static JsonObject albumView(JsonObject a, Long me) {
        JsonObject v = Routes.byAuthor(a);
        v.addProperty("collected", me != null && has("collect", "userId", me, "businessType", 5, "businessId", String.valueOf(l(a, "userId"))));
        return v;
    }

    /** A user with their albums (BeautySquareRespVO / MediaAlbumCollectRespVO). */
    private static JsonObject albumOwner(JsonObject u, Long me) {
        JsonArray albums = new JsonArray();
        for (JsonObject a : rows("album", eq("userId", l(u, "id")))) albums.add(albumView(a, me));
        JsonObject v = Routes.userView(u, me);
        return Db.with(v, "userNickname", s(u, "nickname"), "userAvatar", s(u, "avatar"), "albums", albums);
    }

    static void routes() {
        route("POST /app-api/user/media-work/create", null, r -> {
            JsonObject u = Routes.user(r.me());
            if (r.p("title") == null && r.p("content") == null) throw new Fail(1_008_010, "请填写作品内容");
            int type = r.i("mediaType", 1);
            List<String> urls = new ArrayList<>();
            for (String s : r.s("mediaUrls", "").split(",")) if (!s.isBlank()) urls.add(s.trim());
            if (type == 1 && urls.isEmpty() || type == 2 && r.p("videoUrl") == null) throw new Fail(1_008_011, "请上传图片或视频");
            boolean first = count("mediaWork", "userId", l(u, "id")) == 0 || r.i("isFirstWork", 0) == 1;
            String cover = type == 2 ? r.s("videoCover", "") : urls.get(0);
            JsonObject w = add("mediaWork", Db.copy(r.obj(), o("userId", l(u, "id"), "mediaType", type, "mediaUrls", urls,
                "cover", cover, "isFirstWork", first ? 1 : 0, "auditStatus", first ? 0 : 100, "likeCount", 0, "collects", 0,
                "heat", 0, "tags", List.of(type == 2 ? "视频" : "图片")), "title", "content", "videoUrl", "videoCover"));
            if (first) u.addProperty("firstMediaPublishStatus", 1);
            return l(w, "id");
        });
        route("GET /app-api/user/media-work/get/{id}", "MediaWorkVO", r -> {
            JsonObject w = need("mediaWork", r.l("id", 0));
            Db.inc(w, "heat", 1);
            return workView(w, r.meOrNull());
        });
        route("GET /app-api/user/media-work/list", "page:RecommendMediaWorkRespVO", r -> {
            long user = r.l("userId", r.meOrNull() == null ? 0 : r.meOrNull());
            return page(works(r, eq("userId", user)), r);
        });
        route("GET /app-api/user/media-work/recommend/{id}", "list:RecommendMediaWorkRespVO", r -> {
            long id = r.l("id", 0);
            List<JsonObject> out = works(r, w -> l(w, "id") != id);
            return out.subList(0, Math.min(6, out.size()));
        });
        route("POST /app-api/user/media-work/delete/{id}", null, r -> {
            JsonObject w = need("mediaWork", r.l("id", 0));
            if (l(w, "userId") != r.me()) throw new Fail(1_008_003, "只能删除自己的作品");
            return Db.del("mediaWork", l(w, "id"));
        });
        route("POST /app-api/user/media-work/like", null, r -> {
            long me = r.me();
            JsonObject w = need("mediaWork", r.l("mediaWorkId", 0));
            boolean on = like(me, "work", w, liked(r));
            if (on && l(w, "userId") != me) {
                add("interaction", o("userId", l(w, "userId"), "senderId", me, "interactionType", 2, "content", "赞了你的作品",
                    "businessId", String.valueOf(l(w, "id")), "businessTitle", s(w, "title"), "businessType", 5, "isRead", false,
                    "target", o("coverUrl", s(w, "cover"))));
            }
            return on;
        });
        route("GET /app-api/user/media-work/collect/list", "page:MediaWorkVO", r -> {
            long me = r.me();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : rows("collect", eq("userId", me, "businessType", 4))) {
                JsonObject w = get("mediaWork", Long.parseLong(s(c, "businessId")));
                if (w != null) out.add(workView(w, me));
            }
            return page(out, r);
        });
        route("GET /app-api/user/media-work/comment/list", "list:MediaWorkCommentVO",
            r -> comments("workComment", "workComment", "mediaWorkId", r, false));
        route("GET /app-api/user/media-work/comment/parent/page", "page:MediaWorkCommentVO",
            r -> page(comments("workComment", "workComment", "mediaWorkId", r, false), r));
        route("GET /app-api/user/media-work/comment/reply/page", "page:MediaWorkCommentVO",
            r -> page(comments("workComment", "workComment", "mediaWorkId", r, true), r));
        route("POST /app-api/user/media-work/comment/create", null, r -> comment(r, "workComment", "mediaWorkId", "mediaWork", 5));
        route("POST /app-api/user/media-work/comment/delete/{id}", null, r -> uncomment(r, "workComment"));
        route("POST /app-api/user/media-work/comment/like", null,
            r -> like(r.me(), "workComment", need("workComment", r.l("commentId", 0)), liked(r)));

        route("GET /app-api/user/recommend/banner-list", "list:BannerRespVO", r -> Db.all("banner"));
        route("GET /app-api/user/recommend/media-work-page", "page:RecommendMediaWorkRespVO", r -> page(works(r, x -> true), r));
        route("GET /app-api/user/recommend/media-work-quality", "list:RecommendMediaWorkRespVO", r -> {
            List<JsonObject> out = works(r, x -> true);
            out.sort((a, b) -> Long.compare(l(b, "likeCount"), l(a, "likeCount")));
            return out.subList(0, Math.min(r.i("limit", 6), out.size()));
        });
        // both tabs (男声, 女声) page the video works, the only works the feed shows
        route("GET /app-api/user/recommend/voice-square", "page:RecommendMediaWorkRespVO",
            r -> page(works(r, w -> l(w, "mediaType") == 2), r));
        route("GET /app-api/user/recommend/beauty-square", "page:BeautySquareRespVO", r -> {
            Long me = r.meOrNull();
            String sex = r.p("type"); // the tab's gender (LooksGender): "1" male, "2" female, as UseInfoVO.sex
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : rows("user", x -> true)) {
                long id = l(u, "id");
                if (count("album", "userId", id) == 0 || Routes.blocked(me, o("userId", id))) continue;
                if (sex != null && !sex.equals(String.valueOf(l(u, "sex")))) continue;
                out.add(albumOwner(u, me));
            }
            return page(out, r);
        });
        route("GET /app-api/user/recommend/co-creation-story-page", "page:RecommendCoCreationStoryRespVO", r -> {
            Long me = r.meOrNull();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject st : rows("story", eq("status", 1, "allowOpen", 1))) {
                if (Routes.blocked(me, st)) continue;
                out.add(Db.with(Ai.recommendView(st, 2, me), "inspirationCount", count("room", "storyId", l(st, "id"))));
            }
            return page(out, r);
        });
        route("GET /app-api/user/recommend/work-detail", "RecommendWorkDetailRespVO", r -> {
            Long me = r.meOrNull();
            int type = r.i("type", 2);
            JsonObject row = need(type == 1 ? "role" : "story", r.l("id", 0));
            Db.inc(row, "views", 1);
            JsonObject v = Ai.recommendView(row, type, me);
            v.add("tags", Db.json(row.has("tags") ? row.get("tags") : new JsonArray()));
            JsonObject room = Db.first("room", eq("storyId", l(row, "id")));
            v.addProperty("hasReadEnough", me != null && room != null && Rooms.readEnough(me, l(room, "id")));
            return v;
        });

        route("GET /app-api/user/recommend/publish-work-detail", "UserRecommendVO", r -> {
            int type = r.i("type", 2);
            return Ai.recommendView(need(type == 1 ? "role" : "story", r.l("id", 0)), type, r.meOrNull());
        });

        route("GET /app-api/user/media-album/get/{id}", "MediaAlbumVO", r -> albumView(need("album", r.l("id", 0)), r.meOrNull()));
        route("GET /app-api/user/media-album/list", "list:MediaAlbumVO", r -> {
            long user = r.l("userId", r.meOrNull() == null ? 0 : r.meOrNull());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : rows("album", eq("userId", user))) out.add(albumView(a, r.meOrNull()));
            out.sort((a, b) -> Long.compare(l(a, "sortOrder"), l(b, "sortOrder")));
            return out;
        });
        route("POST /app-api/user/media-album/create", null, r -> {
            long me = r.me();
            int type = r.i("albumType", 1);
            List<String> urls = new ArrayList<>();
            JsonElement given = r.obj().get("mediaUrls");
            if (type == 2 && r.p("videoUrl") != null) urls.add(r.p("videoUrl"));
            else if (given != null && given.isJsonArray()) for (JsonElement e : given.getAsJsonArray()) urls.add(e.getAsString());
            if (urls.isEmpty()) throw new Fail(1_008_020, "请选择图片或视频");
            long id = 0;
            for (String url : urls) {
                id = l(add("album", o("userId", me, "name", r.s("name", "影像集"), "albumType", type, "mediaUrl", url,
                    "videoCover", r.p("videoCover"), "sortOrder", count("album", "userId", me), "viewCount", 0)), "id");
            }
            return id;
        });
        route("POST /app-api/user/media-album/update", null, r -> {
            JsonObject a = mine(r, r.l("id", 0));
            a.addProperty("name", r.s("name", s(a, "name")));
            return true;
        });
        route("POST /app-api/user/media-album/update-sort", null, r -> {
            JsonElement list = r.body != null && r.body.isJsonArray() ? r.body : r.obj().get("sortList");
            for (JsonElement e : list.getAsJsonArray()) {
                mine(r, l(e.getAsJsonObject(), "id")).addProperty("sortOrder", l(e.getAsJsonObject(), "sortOrder"));
            }
            return true;
        });
        route("POST /app-api/user/media-album/delete/{id}", null, r -> Db.del("album", l(mine(r, r.l("id", 0)), "id")));
        route("POST /app-api/user/media-album/increment-view/{userId}", null, r -> {
            Db.inc(Routes.user(r.l("userId", 0)), "albumViewCount", 1);
            return true;
        });
        route("GET /app-api/user/media-album/collect/list", "page:MediaAlbumCollectRespVO", r -> {
            long me = r.me();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : rows("collect", eq("userId", me, "businessType", 5))) {
                JsonObject u = get("user", Long.parseLong(s(c, "businessId")));
                if (u != null) out.add(albumOwner(u, me));
            }
            return page(out, r);
        });

        route("GET /admin-api/user/media-work/pending-page", "page:MediaWorkVO",
            r -> page(rows("mediaWork", eq("auditStatus", 0)).stream().map(w -> workView(w, null)).toList(), r));
        route("PUT /admin-api/user/media-work/audit-first-work", null, r -> {
            JsonObject w = need("mediaWork", r.l("id", 0));
            int status = r.i("auditStatus", 100);
            w.addProperty("auditStatus", status);
            JsonObject u = Routes.user(l(w, "userId"));
            u.addProperty("firstMediaPublishStatus", status == 100 ? 3 : 2);
            add("systemMessage", o("userId", l(u, "id"), "type", 2, "title", status == 100 ? "作品审核通过" : "作品审核未通过",
                "content", s(w, "title"), "isRead", false, "auditMessageExtraDTO",
                o("id", l(w, "id"), "type", "media_work", "auditStatus", status, "auditReason", r.p("auditReason"))));
            return true;
        });
    }

    private static JsonObject mine(Req r, long albumId) {
        JsonObject a = need("album", albumId);
        if (l(a, "userId") != r.me()) throw new Fail(1_008_021, "只能修改自己的影像集");
        return a;
    }
}
