package com.solvotor.create

import com.solvotor.cocreate.AppRunner
import com.solvotor.create.ui.reading.ReadingActivity
import com.solvotor.create.ui.room.RoomDetailActivity
import com.solvotor.create.ui.vote.CreateVoteActivity
import com.solvotor.create.ui.vote.MyVoteActivity
import com.solvotor.create.ui.vote.VoteDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/**
 * C21 the vote square (nothing in the sources starts it: the test starts it as its own start()
 * does), C23 a story's vote detail, whose 立即投票 leads a reader who has not read long enough to
 * the room and, once they have, votes (C19); C22 my votes then list it.
 */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class VoteSquareTest {

    @Test
    fun aStoryOfTheSquareIsReadThenVotedForAndListedAmongMyVotes() {
        val host = createTab("13930000401")
        val me = StubBackend.state("user").single { it["mobile"]?.takeUnless { m -> m.isJsonNull }?.asString == "13930000401" }["id"].asLong
        CreateVoteActivity.start(host.top!!)
        host.await("投票卡 1")
        val texts = host.texts()
        assertTrue(texts.indexOf("故事1共创派对") in 0 until texts.indexOf("故事2共创派对")) // by votes
        host.tap("故事1共创派对")
        assertTrue(host.top is VoteDetailActivity)
        host.await("一起续写故事1")
        host.tap("立即投票")
        assertTrue(host.top is RoomDetailActivity)

        host.tap("灵感主页")
        host.tap("集合")
        host.tap("序章")
        assertTrue(host.top is ReadingActivity)
        awaitReadTime(me, 60)
        host.back()
        host.back()
        host.back()
        assertTrue(host.top is VoteDetailActivity)
        host.settle()
        host.tap("立即投票")
        host.await("为TA投票")
        host.tap("投票")
        host.settle()
        val room = StubBackend.state("room").first { it["title"].asString == "故事1共创派对" }["id"].asLong
        assertEquals(1, StubBackend.state("roomVote").count { it["userId"].asLong == me && it["roomId"].asLong == room })

        host.back()
        assertTrue(host.top is CreateVoteActivity)
        host.tap("我的投票")
        assertTrue(host.top is MyVoteActivity)
        host.await("已投出：1票")
    }

    @Test
    fun myVotesGoToReadOpensTheUnreadRoomWithoutAnotherRoomsStory() {
        // 13800000002 is a member of 故事2共创派对 only (its unread room); it reads and votes for 故事1共创派对
        val host = createTab("13800000002")
        val me = StubBackend.state("user").single { it["mobile"]?.takeUnless { m -> m.isJsonNull }?.asString == "13800000002" }["id"].asLong
        host.tap("日常")
        host.await("一起续写故事1")
        host.tap("灵感主页")
        host.tap("集合")
        host.tap("序章")
        awaitReadTime(me, 60)
        host.back()
        host.back()
        host.back()
        CreateVoteActivity.start(host.top!!)
        host.await("投票卡 2")
        host.tap("故事1共创派对")
        host.await("一起续写故事1")
        host.settle()
        host.tap("立即投票")
        host.await("为TA投票")
        host.tap("投票")
        host.settle()
        host.back()
        host.tap("我的投票")
        host.await("已投出：1票")
        host.tap("继续投票")
        host.tap("获取更多投票卡")
        host.await("去阅读")
        host.tap("去阅读")
        assertTrue(host.top is RoomDetailActivity)
        val room2 = StubBackend.state("room").first { it["title"].asString == "故事2共创派对" }["id"].asLong
        assertEquals(room2.toString(), host.top!!.intent.getStringExtra("extra_room_id"))
        assertNull(host.top!!.intent.getStringExtra("extra_story_id"))
    }
}
