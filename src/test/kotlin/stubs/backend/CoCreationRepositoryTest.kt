package stubs.backend

import android.app.Application
import com.solvotor.common.model.base.NetworkException
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.DiscussionCreateDto
import com.solvotor.common.model.dto.DynamicCommentCreateDto
import com.solvotor.common.model.dto.OrderCreateDto
import com.solvotor.common.model.dto.PostDynamicDto
import com.solvotor.common.model.dto.RoomDetailDto
import com.solvotor.common.model.dto.RoomJoinDto
import com.solvotor.common.model.dto.RoomMemberRemoveDto
import com.solvotor.common.model.dto.RoomMsgDto
import com.solvotor.common.model.dto.RoomTaskCancelDto
import com.solvotor.common.model.dto.RoomTaskCompleteDto
import com.solvotor.common.model.dto.RoomTaskCreateDto
import com.solvotor.common.model.dto.RoomTaskStartDto
import com.solvotor.common.model.dto.RoomTaskVoteDto
import com.solvotor.common.model.dto.VersionDto
import com.solvotor.core.network.repository.cocreation.CoCreationRepositoryImpl
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import io.rong.imlib.RongCloudServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The party-room paths (CoCreationRepositoryImpl over TalrifenApi) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoCreationRepositoryTest {

    private val rooms = CoCreationRepositoryImpl()

    /**
     * A Success carrying null data fails here as well, because the elvis also catches a null
     * payload.
     */
    private fun <T> ResultWrapper<T>.ok(): T = (this as? ResultWrapper.Success)?.data ?: error("expected success, got $this")

    /**
     * Both casts throw on a Success or on any other kind of exception, so a call that unexpectedly
     * succeeds fails the test here.
     */
    private fun ResultWrapper<*>.businessCode(): Int = ((this as ResultWrapper.Failure).exception as NetworkException.BusinessError).code

    private fun openStory(): Long = StubBackend.state("story").first { it["status"].asInt == 1 && it["allowOpen"].asInt == 1 }["id"].asLong

    /**
     * The owner stays logged in when this returns, and callers rely on that: postDynamic and the
     * browsing calls run as the owner without a further login.
     */
    private suspend fun newRoom(owner: String, title: String): Long {
        StubBackend.login(owner)
        val story = openStory()
        // checkRoomState must report true for the story before a room can be created on it.
        assertTrue(rooms.checkRoomState(story).ok())
        // maxMember 3 leaves room for the one member who joins later; the single story tag is read
        // back from the room detail in the browsing test.
        return rooms.createRoom(RoomDetailDto(storyId = story, title = title, remark = "一起写", maxMember = 3, storyTags = listOf("校园"))).ok()
    }

    @Test
    fun roomMembersTasksVotesChaptersAndVersions() = runBlocking<Unit> {
        val room = newRoom("13930000001", "测试派对")
        // login returns the acting user's id; it is kept as a Long to compare with the userId
        // fields of members and shares.
        val member = StubBackend.login("13930000002").userId.toLong()
        // A joined member sees joinStatus 1 and userStatus 1; the member page total of 2 counts
        // the owner and this member.
        assertEquals(1L, rooms.joinRoom(RoomJoinDto(roomId = room)).ok()!!.joinStatus)
        assertEquals(1L, rooms.getRoomDetail(room).ok().userStatus)
        assertEquals(2, rooms.getUserRoomMemberPage(room.toString(), "1").ok().total)
        // the room's chat is RongCloud's: the user's IM token connects, the room is a chat room, what is sent reaches it
        assertEquals(member.toString(), RongCloudServer.clientConnect(UserRepositoryImpl().fetchUserInfo(member.toInt()).ok().rongCloudToken) {})
        assertTrue(RongCloudServer.clientJoin(room.toString()) is Array<*>)
        rooms.sendRoomMessage(RoomMsgDto("大家好", room.toString())).ok()
        // The single record returned holds the sent text at index 4 of its array.
        assertEquals("大家好", (RongCloudServer.clientRoomHistory(room.toString(), 0, 1, true) as List<*>).map { (it as Array<*>)[4] }.single())

        // The task calls that follow run as the owner.
        StubBackend.login("13930000001")
        rooms.createRoomTask(RoomTaskCreateDto("写开场", room, "第一幕")).ok()
        val task = rooms.getRoomTaskInfo(room).ok().id!!
        // one running task per room
        assertEquals(1_009_011, rooms.createRoomTask(RoomTaskCreateDto(null, room, "第二幕")).businessCode())
        // a task the app creates is running
        assertEquals(1L, rooms.getRoomTaskInfo(room).ok().status)
        rooms.startRoomTask(RoomTaskStartDto(task)).ok()
        // The task's room message is sent as JSON with content and roles; the vote check's summary
        // then ends with that content, as checked below.
        rooms.sendRoomMessage(RoomMsgDto("""{"content":"主角登场","roles":[]}""", room.toString())).ok()
        rooms.completeRoomTask(RoomTaskCompleteDto(task)).ok()
        // A completed task shows displayStatus 2; the browsing test shows 3 for a cancelled one.
        assertEquals(2L, rooms.getRoomTaskSummary(task).ok().displayStatus)
        assertEquals(listOf(task), rooms.getRoomTaskInfoPage(room, null, "1").ok().list.map { it.id })

        // the vote among members: the chapter is written once every member has voted
        val vote = rooms.getTaskVoteCheck(room).ok()
        assertTrue(vote.userCanVoted == true)
        assertTrue(vote.taskSummaryContent!!.endsWith("：主角登场。"))
        // The owner's first vote succeeds and a second vote by the same user is refused; the
        // chapter total stays 1 because the member has not voted yet.
        rooms.voteRoomTask(RoomTaskVoteDto(1, task)).ok()
        assertEquals(1_009_019, rooms.voteRoomTask(RoomTaskVoteDto(2, task)).businessCode())
        assertEquals(1, rooms.getStoryChapterPage("", room.toString(), "1").ok().total)
        StubBackend.login("13930000002")
        rooms.voteRoomTask(RoomTaskVoteDto(1, task)).ok()
        // Now every member has voted, so the task's chapter is listed after the first one.
        val chapters = rooms.getStoryChapterPage("", room.toString(), "1").ok().list
        assertEquals(listOf("序章", "第一幕"), chapters.map { it.chapterName }) // the app puts 第N章 before a chapter's name
        // The new chapter's content is exactly the summary text the vote check showed.
        assertEquals(vote.taskSummaryContent, rooms.getStoryContent(chapters[1].id!!).ok().content)
        assertEquals(true, rooms.getTaskVote(task).ok().userHasVoted)

        StubBackend.login("13930000001")
        // The story's version list holds a single version, numbered 1.
        assertEquals(1L, rooms.getStoryVersionPage(room.toString()).ok().list.single().versionNum)
        val shares = rooms.getRoomContributionSummary(room).ok()
        // The contribution percentages add up to exactly 100 across all members, and the member
        // who joined has a share.
        assertEquals(100L, shares.sumOf { it.contributionPercentage!! })
        assertTrue(shares.any { it.userId == member })
        // Reporting version 0 is refused with a business code.
        rooms.reportVersion(VersionDto(room, 0)).let { assertEquals(1_009_021, it.businessCode()) }
        rooms.removeRoomMember(RoomMemberRemoveDto(room, member)).ok()
        // A removed member is listed in leftMembers.
        assertEquals(listOf(member), rooms.getRoomMemberSetting(room).ok().leftMembers!!.map { it.userId })
        rooms.submitRoomAction(room).ok()
        // After submitRoomAction the room detail reports status 2.
        assertEquals(2L, rooms.getRoomDetail(room).ok().status)
    }

    @Test
    fun dynamicsCommentsAndDiscussions() = runBlocking<Unit> {
        val room = newRoom("13930000011", "动态派对")
        // The dynamic is posted by the owner, whom newRoom left logged in; the call returns its
        // id, which is used for likes, comments and deletion.
        val dynamic = rooms.postDynamic(PostDynamicDto(room, "text", "今天", "写完了第一章", "", null)).ok()
        StubBackend.login("13930000012")
        // Called with the dynamic's id, setRoomPublic returns true and adds the like counted
        // below.
        assertTrue(rooms.setRoomPublic(dynamic, true).ok())
        val comment = rooms.createDynamicComment(DynamicCommentCreateDto(dynamic, "赞", null, null, null)).ok()!!
        // Called with the comment's id, setRoomMuted adds the like counted on the comment at the
        // parent page.
        rooms.setRoomMuted(comment, true).ok()
        val listed = rooms.getDynamicList(mapOf("roomId" to room, "pageNo" to 1, "pageSize" to 10)).ok().list.single()
        assertEquals(1, listed.likeCount)
        assertEquals(1, listed.commentCount)
        assertEquals(1, rooms.getDynamicCommentParentPage(dynamic, "", "1", "10").ok().list.single().likeCount)
        // Called with the comment's id, deleteRoom removes the comment, so the dynamic's
        // commentCount drops back to 0.
        rooms.deleteRoom(comment).ok()
        assertEquals(0, rooms.getRoomDynamic(dynamic).ok().commentCount)

        rooms.createDiscussion(DiscussionCreateDto(room, "结局好", null, null, null)).ok()
        val discussion = rooms.getDiscussionParentPage(room.toString(), "", "1", "10").ok()!!.list.single().id!!
        // Called with the discussion's id, setRoomPinned makes the discussion show liked true for
        // the acting user.
        rooms.setRoomPinned(discussion, true).ok()
        assertEquals(true, rooms.getDiscussionParentPage(room.toString(), "", "1", "10").ok()!!.list.single().liked)
        // Called with the discussion's id, checkRoomMember removes it, leaving the page total at
        // 0.
        rooms.checkRoomMember(discussion).ok()
        assertEquals(0, rooms.getDiscussionParentPage(room.toString(), "", "1", "10").ok()!!.total)

        // only its author deletes a dynamic
        StubBackend.login("13930000011")
        rooms.updateRoomItem(dynamic).ok()
        assertTrue(StubBackend.state("dynamic").none { it["id"].asLong == dynamic })
    }

    @Test
    fun voteCardsReadingGiftsOrdersAndPromotions() = runBlocking<Unit> {
        val room = newRoom("13930000021", "投票派对")
        StubBackend.login("13930000022")
        // a vote costs a card; the daily sign-in gives one
        assertEquals(1_009_025, rooms.setRoomStatus(room, 1).businessCode())
        UserRepositoryImpl().completeDailyTask(1, null).ok()
        assertTrue(rooms.setRoomStatus(room, 1).ok())
        // A page size of 50 keeps this room findable among rooms made by other tests; this user
        // holds exactly one vote on it.
        assertEquals(1L, rooms.getMyVotePage("1", "50").ok().list.single { it.roomId == room }.votes)
        assertTrue(rooms.getVoteSquarePage("1", "50").ok().list.any { it.id == room && it.userHasVoted == true })
        assertFalse(rooms.getVoteTopItems().ok().isEmpty())
        // A read time of 70 is already enough for hasReadEnough to be true.
        assertEquals(true, rooms.getRecordReadTime(room, 70).ok()!!.hasReadEnough)

        // a gift order stays unpaid until the test API marks it paid
        val gift = rooms.getRoomGiftConfigList().ok().first()
        // A quantity of 2 makes the order amount twice the gift price; the Double comparison
        // allows a 0.001 tolerance.
        val order = rooms.createOrder(OrderCreateDto(1031, "ALIPAY", room, null, gift.id, 2)).ok()!!
        assertEquals(gift.price!! * 2, order.amount, 0.001)
        assertTrue(rooms.getOrderPayParams(order.orderNo!!, "ALIPAY").ok()!!.orderStr!!.contains(order.orderNo!!))
        // Given the order number, checkStoryExists reports whether the order is paid: false here
        // and true after markPaid.
        assertFalse(rooms.checkStoryExists(order.orderNo!!).ok())
        assertTrue(rooms.getRoomGiftRankDetail(room, 1).ok().rankList.isEmpty())
        StubBackend.markPaid(order.orderNo!!)
        assertTrue(rooms.checkStoryExists(order.orderNo!!).ok())
        val rank = rooms.getRoomGiftRankDetail(room, 1).ok()
        // Only the paid order counts, so the user's surprise value is 2 times the gift's value and
        // the gift's totalNum is 2.
        assertEquals(2L * gift.surpriseValue!!, rank.currentUserRank!!.surpriseValue)
        assertEquals(2L, rooms.getRoomGiftStatistics(room).ok().single { it.giftId == gift.id }.totalNum)
        assertEquals(1, rooms.getRoomGiftRanks(room).ok().size)

        val service = rooms.getPromotionServiceList().ok().first()
        // A promotion order names a service id and no gift; once paid, the room gets one record
        // with the service's heat value.
        val promo = rooms.createOrder(OrderCreateDto(1041, "WECHAT", room, service.id, null, null)).ok()!!
        StubBackend.markPaid(promo.orderNo!!)
        assertEquals(listOf(service.heatValue.toInt()), rooms.getRoomPromotionRecords(room).ok().map { it.heatValue })
        val detail = rooms.getRoomDetail(room).ok()
        // At least one of the two remaining-seconds counters is above zero once the promotion is
        // paid.
        assertTrue(detail.exposureRemainingSeconds!! + detail.hotRemainingSeconds!! > 0)
    }

    @Test
    fun browsingRoomsMyRoomsAiHelpCoversTasksAndRewards() = runBlocking<Unit> {
        val room = newRoom("13930000031", "浏览派对")
        // These lists run as the owner from newRoom, and each must include the new room.
        assertTrue(rooms.getUserCoCreateList("1").ok().list.any { it.id == room })
        assertTrue(rooms.getUserCoCreateInfoList().ok().any { it.id == room })
        assertTrue(rooms.getTalrifenRecommendRooms().ok().any { it.id == room })
        // The owner's own room reports myJoinStatus 100 in this list, while the room detail
        // reports userStatus 0.
        assertEquals(listOf(room to 100L), rooms.getUserCoCreateInfos().ok().map { it.id to it.myJoinStatus })
        assertEquals(0L, rooms.getRoomDetail(room).ok().userStatus)
        assertEquals(listOf(room), rooms.getUserCoCreatePage("1", "1").ok().list.map { it.id })
        assertEquals(listOf(room), rooms.getMyRoomPage("1").ok().list.map { it.id })
        assertEquals(room, rooms.getMyLatestRoom().ok().id)
        assertFalse(rooms.getBanners().ok().isEmpty())
        assertFalse(rooms.getTalrifenStoryTags().ok().isEmpty())

        val detail = rooms.getRoomDetail(room).ok()
        // the chosen story types, the owner's share in percent, the chapters' word total
        assertEquals(listOf("校园"), detail.storyTags)
        // The owner is the only member, so the owner's rate is exactly 100.0.
        assertEquals(100.0, detail.memberList!!.single().contributionRate!!, 0.0)
        // characters equals the sum of wordCount over the room's chapter page.
        assertEquals(rooms.getStoryChapterPage("", room.toString(), "1").ok().list.sumOf { it.wordCount!! }, detail.characters)
        val story = rooms.getStoryInfo(detail.storyId!!).ok()
        assertEquals(story.name, detail.storyName)
        assertEquals(story.roles!!.map { it!!.id }, rooms.getTalrifenStoryContent(room).ok().roles!!.map { it.id })
        assertEquals(story.name, rooms.getRecommendWorkDetail(story.id.toString(), "2").ok().name)
        assertTrue(rooms.generateRoomWriting(mapOf("storyId" to story.id.toString())).ok().title!!.contains(story.name!!))
        val covers = rooms.getRoomCoverImage(mapOf("storyId" to story.id)).ok()
        // The cover task id returned by the first call looks up the same image URLs.
        assertEquals(covers.imgUrls, rooms.getRoomCoverImageByType(covers.taskId!!).ok().imgUrls)
        // A cover search by prompt returns four image URLs.
        assertEquals(4, rooms.searchRoomCover(mapOf("prompt" to "海边日落")).ok().imgUrls!!.size)

        rooms.createRoomTask(RoomTaskCreateDto(null, room, "取消的任务")).ok()
        val task = rooms.getRoomTaskInfo(room).ok().id!!
        rooms.cancelRoomTask(RoomTaskCancelDto(task)).ok()
        // A cancelled task shows displayStatus 3.
        assertEquals(3L, rooms.getRoomTaskSummary(task).ok().displayStatus)
        // The owner is the only contributor, so the single share is 100.
        assertTrue(rooms.getRoomContributions(room).ok().single().contributionPercentage == 100L)
        assertEquals(0L, rooms.getRoomRewardDetail(room, "1", "10").ok()!!.total)
        assertTrue(rooms.getPromotionHotAvailable().ok().hasAvailable == true)
        assertFalse(rooms.getPromotionServices().ok().isEmpty())
        // Both gift-config calls return equal lists.
        assertEquals(rooms.getRoomGiftConfigList().ok(), rooms.getRoomGiftConfigItems().ok())
        rooms.deleteRoomDynamic(room).ok()
        assertTrue(StubBackend.state("room").none { it["id"].asLong == room })
    }
}
