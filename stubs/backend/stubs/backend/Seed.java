package stubs.backend;

import static stubs.backend.Db.add;
import static stubs.backend.Db.l;
import static stubs.backend.Db.o;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import io.rong.imlib.RongCloudServer;
import java.util.List;

/**
 * Part of the backend stand-in (stubs/backend): the data a fresh server starts with, so that the
 * feeds and squares are not empty. All plain generated content: four creator accounts (mobiles
 * 13800000001-4) with roles, stories, image works, albums and party rooms (the third has a real
 * name, the fourth is a certified creator with a video work), plus the catalogues the app reads
 * (voices, paint styles, certification types, gifts, promotion services, banners, story tags,
 * teen-mode content, daily tasks).
 */
final class Seed {

    private Seed() {}

    static void data(List<JsonObject> users) {
        String[][] voices = {{"温柔女声", "2"}, {"沉稳男声", "1"}, {"少年音", "1"}, {"活泼女声", "2"}};
        for (int i = 0; i < voices.length; i++) {
            add("voice", o("id", i + 1, "voiceName", voices[i][0], "sex", Integer.parseInt(voices[i][1]), "type", i % 2 + 1,
                "tags", List.of(voices[i][0]), "voiceCode", "voice_" + (i + 1), "primaryVoiceId", "voice_" + (i + 1),
                "speechRate", 100, "loudnessRate", 100, "status", 1, "imageUrl", Files.genUrl("voice" + i, "png"),
                "sampleUrl", Files.genUrl("voice" + i, "wav")));
        }
        String[] styles = {"水彩", "厚涂", "线稿"};
        for (int i = 0; i < styles.length; i++) add("paintStyle", o("type", i + 1, "name", styles[i], "imageUrl", Files.genUrl("style" + i, "png")));
        add("certifyType", o("type", "creator", "name", "原创作者", "iconUrl", Files.genUrl("cert1", "png"), "certifyImageUrl", Files.genUrl("cert1b", "png")));
        add("certifyType", o("type", "artist", "name", "插画师", "iconUrl", Files.genUrl("cert2", "png"), "certifyImageUrl", Files.genUrl("cert2b", "png")));
        String[] gifts = {"小花", "星星", "火箭"};
        for (int i = 0; i < gifts.length; i++) {
            add("gift", o("name", gifts[i], "price", (double) (i * i * 9 + 1), "surpriseValue", (i * i * 9 + 1) * 10, "sort", i,
                "icon", Files.genUrl("gift" + i, "png")));
        }
        add("promotionService", o("recordType", 1, "title", "曝光6小时", "heatValue", 600, "durationHours", 6, "price", 6.0, "sort", 1, "isDefault", true));
        add("promotionService", o("recordType", 1, "title", "曝光24小时", "heatValue", 2000, "durationHours", 24, "price", 18.0, "sort", 2, "isDefault", false));
        add("promotionService", o("recordType", 2, "title", "热门1小时", "heatValue", 1000, "durationHours", 1, "price", 12.0, "sort", 1, "isDefault", true));
        for (String tag : new String[] {"奇幻", "悬疑", "校园", "科幻", "日常"}) add("storyTag", o("tag", tag));
        for (int i = 1; i <= 3; i++) {
            add("teenContent", o("title", "青少年读物" + i, "content", "适合青少年阅读的内容" + i, "coverUrl", Files.genUrl("teen" + i, "png"), "sort", String.valueOf(i)));
        }
        add("dailyTask", o("taskType", 1, "taskName", "签到", "taskDesc", "每日签到", "rewardCards", 1, "maxTimes", 1));
        add("dailyTask", o("taskType", 2, "taskName", "阅读共创", "taskDesc", "阅读共创内容", "rewardCards", 1, "maxTimes", 3));
        add("dailyTask", o("taskType", 3, "taskName", "打赏作品", "taskDesc", "打赏一次作品", "rewardCards", 2, "maxTimes", 1));

        // the certified creator (13800000004: 原创作者, approved) and the one video work, the oldest work
        long certified = l(users.get(3), "id");
        add("certification", o("userId", certified, "certifyType", "creator", "certifyName", "原创作者", "auditStatus", 100,
            "portraitPhoto", Files.genUrl("seed-cert", "png"), "materials", List.of()));
        add("mediaWork", o("userId", certified, "title", "声音作品4", "content", "示例视频作品4", "mediaType", 2,
            "videoUrl", Files.genUrl("seed-video", "mp4"), "videoCover", Files.genUrl("seed-video", "png"),
            "cover", Files.genUrl("seed-video", "png"), "mediaUrls", List.of(), "isFirstWork", 0, "auditStatus", 100,
            "likeCount", 0, "collects", 0, "heat", 4, "tags", List.of("视频")));

        // 13800000003 has a real name (the face check stand-in never passes), so the certification materials step opens for it
        JsonObject realName = users.get(2);
        realName.addProperty("idCard", "110101199003070034");
        realName.addProperty("certifyStatus", 1);

        long now = System.currentTimeMillis();
        for (int i = 0; i < users.size(); i++) {
            JsonObject u = users.get(i);
            long uid = l(u, "id");
            u.addProperty("income", 100.0);
            u.addProperty("withdraw", 100.0);
            int n = i + 1;
            u.addProperty("sex", n % 2 + 1);
            JsonObject role = add("role", o("userId", uid, "name", "角色" + n, "image", Files.genUrl("seed-role" + n, "png"),
                "presume", "角色" + n + "的设定：好奇心旺盛的旅人。", "prologue", "你好，我是角色" + n + "。", "remark", "示例角色" + n,
                "sex", n % 2 + 1, "voiceCode", "voice_" + n, "status", 1, "views", 10 * n, "heats", 5 * n, "collects", 0,
                "publishTime", now - n * 3600_000L, "createTime", now - n * 3600_000L));
            JsonArray chapters = new JsonArray();
            for (int c = 1; c <= 3; c++) chapters.add(o("chapterNum", c, "mainPlot", "第" + c + "幕的主线", "taskTarget", "推进第" + c + "幕"));
            JsonObject story = add("story", o("userId", uid, "name", "故事" + n, "cover", Files.genUrl("seed-story" + n, "png"),
                "remark", "示例故事" + n + "的简介。", "prologue", "故事" + n + "的开端。", "prologueRoleId", l(role, "id"),
                "roleIds", List.of(l(role, "id")), "chapters", chapters, "status", 1, "allowOpen", 1, "views", 20 * n,
                "heats", 8 * n, "collects", 0, "tags", List.of(n % 2 == 0 ? "奇幻" : "日常"), "publishTime", now - n * 1800_000L,
                "createTime", now - n * 1800_000L));
            add("mediaWork", o("userId", uid, "title", "作品" + n, "content", "示例图片作品" + n, "mediaType", 1,
                "mediaUrls", List.of(Files.genUrl("seed-work" + n, "png")), "cover", Files.genUrl("seed-work" + n, "png"),
                "isFirstWork", 1, "auditStatus", 100, "likeCount", 0, "collects", 0, "heat", n, "tags", List.of("图片")));
            u.addProperty("firstMediaPublishStatus", 3);
            add("album", o("userId", uid, "name", "影像集", "albumType", 1, "mediaUrl", Files.genUrl("seed-album" + n, "png"),
                "sortOrder", 0, "viewCount", 0));
            if (n <= 2) {
                JsonObject room = add("room", o("userId", uid, "storyId", l(story, "id"), "title", "故事" + n + "共创派对",
                    "remark", "一起续写故事" + n, "cover", s(story), "status", 1, "heats", 100 * n, "votes", 3 - n, "views", 0,
                    "maxMember", 5, "needOwnerAgree", false));
                add("member", o("roomId", l(room, "id"), "userId", uid, "memberRole", 0, "status", 1));
                RongCloudServer.createChatRoom(String.valueOf(l(room, "id")));
                Rooms.addChapter(room, "序章", "故事" + n + "的开端，一切从这里开始。", new JsonArray());
                add("dynamic", o("roomId", l(room, "id"), "userId", uid, "type", "text", "title", "欢迎", "content", "欢迎加入故事" + n + "的共创",
                    "likeCount", 0));
            }
        }
        // type 1 opens targetUrl (the create tab); the recreation tab shows type 0 only
        add("banner", o("title", "共创活动", "imageUrl", Files.genUrl("banner1", "png"), "type", 1, "targetType", 1, "sort", 1,
            "targetUrl", BackendServer.baseUrl() + "h5/activity.html"));
        add("banner", o("title", "新作推荐", "imageUrl", Files.genUrl("banner2", "png"), "type", 0, "targetType", 1, "sort", 2));
    }

    private static String s(JsonObject story) { return Db.s(story, "cover"); }
}
