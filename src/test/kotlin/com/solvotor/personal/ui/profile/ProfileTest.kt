/*
 * Runs a fan's profile end to end through the app host, plus two checks that skip the screens. The
 * UI tests share openFansProfile, which logs in both accounts on the stub backend, starts the app
 * as me and opens the fan's profile from my fans list. They then act through the more menu and
 * read the backend's follow, black and report rows. One test drives OtherPersonalVM with a fake
 * media service that fails until told otherwise. The last checks both count formatters against the
 * same numbers.
 */
package com.solvotor.personal.ui.profile

import api.MediaWorkService
import app.carousel.BasUiState
import com.solvotor.cocreate.AppHost
import com.solvotor.cocreate.AppRunner
import com.solvotor.cocreate.session
import com.solvotor.common.model.base.NetworkException
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.MediaAlbumCollectRespVO
import com.solvotor.common.model.vo.MediaWorkVO
import com.solvotor.core.network.repository.recreation.RecreationRepositoryImpl
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.message.tapIcon
import com.solvotor.personal.awaitUntil
import com.solvotor.personal.startOnMyCentre
import com.solvotor.personal.tapInList
import com.solvotor.personal.ui.OtherPersonalActivity
import com.solvotor.personal.ui.OtherPersonalVM
import com.solvotor.personal.ui.PersonalEvent
import com.solvotor.personal.ui.formatCompactCount
import com.solvotor.personal.waitFor
import com.solvotor.personal.waitUntil
import com.solvotor.personal.ui.report.ReportActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.backend.StubBackend

/** P3 and P10: the profile of a fan, opened from my fans list: following and blocking them, and reporting them. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class ProfileTest {

    /** [fan] follows [me]; [me] opens the fan's profile from the fans list. Returns my id, the fan's and the host. */
    private fun openFansProfile(me: String, fan: String): Triple<Int, Int, AppHost> {
        val myId = runBlocking { StubBackend.login(me) }.userId
        // After the fan's login comes fetchUserFollowCount(myId); it runs before session(me)
        // switches the app to me, and afterwards my centre counts one fan.
        val fanId = runBlocking { StubBackend.login(fan).userId.also { UserRepositoryImpl().fetchUserFollowCount(myId) } }
        session(me)
        val host = startOnMyCentre()
        // The "1" is my fans count, which is why the fans list then holds this fan.
        host.waitFor("1")
        host.tapAt(108f, 365f) // my fans count
        // A fan's name is 用户 plus the last four digits of the number: "13750000121" gives 用户0121.
        host.waitFor("用户" + fan.takeLast(4))
        // Taps the avatar in the list until the fan's profile is on top.
        host.tapInList("[头像]") { host.top is OtherPersonalActivity }
        host.waitFor("用户" + fan.takeLast(4), "0粉丝", "1关注", "关注")
        return Triple(myId, fanId, host)
    }

    /**
     * Picks the icon whose bounds start above 200 and right of 500, which is the upper right
     * corner at this test's screen size.
     */
    private fun AppHost.openMoreMenu() = tapIcon(0) { it.top < 200 && it.left > 500 }

    @Test
    fun followingThenBlockingSomeone() {
        val (me, fan, host) = openFansProfile("13750000122", "13750000121")
        host.tap("关注")
        // My follow raises the fan's fans to 1 and, since they follow me, marks us mutual.
        host.waitFor("1粉丝", "相互关注")

        host.openMoreMenu()
        host.tap("拉黑")
        host.waitFor("确认拉黑？")
        host.tap("确定")
        // blocking drops my follow
        host.waitFor("0粉丝")
        // Exactly one block row from me to the fan, and my follow row is gone with it.
        assertEquals(1, StubBackend.state("black").count { it["userId"].asInt == me && it["targetId"].asInt == fan })
        assertEquals(0, StubBackend.state("follow").count { it["userId"].asInt == me && it["targetId"].asInt == fan })
    }

    /** Lifting a block from the menu acts at once; the blocking warning is not shown for it. */
    @Test
    fun unblockingSomeoneSkipsTheBlockingWarning() {
        val (me, fan, host) = openFansProfile("13750000126", "13750000125")
        host.openMoreMenu()
        host.tap("拉黑")
        host.tap("确定")
        host.waitFor("对方已被你拉黑～")
        host.openMoreMenu()
        host.tap("取消拉黑")
        // Checked right after the tap, before any wait, so the dialog could not have appeared and
        // gone.
        assertFalse("确认拉黑？" in host.texts())
        // The block row is taken out on the server without a confirm step.
        host.waitUntil("still blocked") { StubBackend.state("black").none { it["userId"].asInt == me && it["targetId"].asInt == fan } }
    }

    @Test
    fun aReportWithReasonAndDescriptionReachesTheServer() {
        val (_, fan, host) = openFansProfile("13750000124", "13750000123")
        host.openMoreMenu()
        host.tap("举报")
        host.waitFor("请选择举报原因", "提交")
        assertTrue(host.top is ReportActivity)

        // 提交 stays off until a reason is chosen and described
        host.tap("提交")
        // With no reason chosen the tap does nothing and the report page stays.
        assertTrue(host.top is ReportActivity)
        host.tap("欺诈骗钱")
        host.type("冒充客服骗取转账")
        host.tap("提交")
        // A sent report returns to the profile, which still shows 0 fans.
        host.waitFor("0粉丝")
        assertEquals("反馈成功，我们将会尽快处理", ShadowToast.getTextOfLatestToast())
        // The report's businessId holds the fan's id as a string, and the newest such row is read.
        val row = StubBackend.state("report").last { it["businessId"].asString == fan.toString() }
        assertEquals("欺诈骗钱", row["type"].asString)
        assertEquals("冒充客服骗取转账", row["content"].asString)
    }

    /** A collected albums or works sub-tab whose first load failed asks again when it is selected again. */
    @Test
    fun aCollectionSubTabThatFailedToLoadAsksAgainWhenSelected() {
        // Both fakes read this flag on every call, so flipping it changes later answers.
        var offline = true
        // Every other call passes to the real repository; only the two collection pages are faked.
        val works = object : MediaWorkService by RecreationRepositoryImpl() {
            override suspend fun fetchMediaAlbumCollectPage(pageNo: String, pageSize: String): ResultWrapper<BaseListRespVO<MediaAlbumCollectRespVO>> =
                if (offline) ResultWrapper.Failure(NetworkException.NetworkUnavailable())
                else ResultWrapper.Success(BaseListRespVO(listOf(MediaAlbumCollectRespVO(userId = 7)), 1), 0)
            override suspend fun fetchMediaWorkPage(pageNo: String, pageSize: String): ResultWrapper<BaseListRespVO<MediaWorkVO>> =
                if (offline) ResultWrapper.Failure(NetworkException.NetworkUnavailable())
                else ResultWrapper.Success(BaseListRespVO(listOf(MediaWorkVO(id = 8)), 1), 0)
        }
        val vm = OtherPersonalVM(UserRepositoryImpl(), works)
        vm.onEvent(PersonalEvent.CollectionSubTabSelected(1))
        vm.onEvent(PersonalEvent.CollectionSubTabSelected(2))
        // A failed first load leaves both sub-tabs in EmptyState.
        awaitUntil { vm.uiState.value.let { it.mediaAlbumCollectViewState is BasUiState.EmptyState && it.mediaWorkCollectViewState is BasUiState.EmptyState } }
        offline = false
        // Selecting the same sub-tabs again must request again, not keep the empty result.
        vm.onEvent(PersonalEvent.CollectionSubTabSelected(1))
        vm.onEvent(PersonalEvent.CollectionSubTabSelected(2))
        // Each list now holds the single item its fake returned.
        awaitUntil { vm.uiState.value.personaDate.let { it.mediaAlbumCollects.size == 1 && it.mediaWorkCollects.size == 1 } }
    }

    /** Counts from ten thousand on show in units of ten thousand, on another's profile and on my centre alike. */
    @Test
    fun largeCountsShowInTensOfThousands() {
        // formatCount is not public, so it is fetched by reflection; it is static, hence
        // invoke(null, …).
        val myCentre = Class.forName("com.solvotor.personal.ui.component.PersonalHeaderSectionKt")
            .getDeclaredMethod("formatCount", Int::class.java).apply { isAccessible = true }
        for (format in listOf(::formatCompactCount, { count: Int -> myCentre.invoke(null, count) as String })) {
            // 15 000 gives "1.5w", 20 000 gives "2w" with no ".0", and 12 345 gives "1.2w",
            // keeping one decimal.
            assertEquals(listOf("1.5w", "2w", "1.2w"), listOf(15_000, 20_000, 12_345).map(format))
        }
    }
}
