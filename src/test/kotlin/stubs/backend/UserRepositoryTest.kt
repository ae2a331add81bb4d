package stubs.backend

import android.app.Application
import com.solvotor.common.model.base.NetworkException
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.CertificationSubmitDto
import com.solvotor.common.model.dto.ThirdLoginDto
import com.solvotor.common.model.dto.WalletWithdrawDto
import com.solvotor.common.model.vo.request.BindMobileRequestVO
import com.solvotor.common.model.vo.request.BindThirdRequestVO
import com.solvotor.common.model.vo.request.CodeRequestVO
import com.solvotor.common.model.vo.request.FaceRequestVO
import com.solvotor.common.model.vo.request.UnbindThirdRequestVO
import com.solvotor.common.model.vo.request.FeedbackReqVO
import com.solvotor.common.model.vo.request.UseInfoRequestVO
import com.solvotor.common.model.vo.request.UserReportRequestVO
import com.solvotor.core.network.repository.login.LoginRepositoryImpl
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The login and account paths (LoginRepositoryImpl, UserRepositoryImpl) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserRepositoryTest {

    private val users = UserRepositoryImpl()

    private fun <T> ResultWrapper<T>.ok(): T = (this as? ResultWrapper.Success)?.data ?: error("expected success, got $this")

    private fun ResultWrapper<*>.businessCode(): Int = ((this as ResultWrapper.Failure).exception as NetworkException.BusinessError).code

    @Test
    fun smsLoginProfileBindingsTeenModeAndLogout() = runBlocking<Unit> {
        StubBackend.setUp()
        val login = LoginRepositoryImpl()
        login.getLoginToken("13910000001", "login").ok()
        // a code the stand-in did not issue is refused; the issued one signs in a new user
        assertEquals(1_002_015, login.loginByPassword("13910000001", "000000x").businessCode())
        val auth = StubBackend.login("13910000001")
        assertTrue(auth.firstRegisterFlag)

        users.saveUserInfo(UseInfoRequestVO(avatar = null, birthday = "2000-01-02", nickname = "小星", sex = 2)).ok()
        val me = users.fetchUserInfo(auth.userId).ok()
        assertEquals("小星", me.nickname)
        assertEquals("13910000001", me.phone)
        assertEquals(1, me.followStatus)

        // binding another mobile needs the code sent to it
        login.getLoginToken("13910000002", "bind").ok()
        users.bindMobile(BindMobileRequestVO("13910000002", StubBackend.smsCode("13910000002"))).ok()
        assertEquals("13910000002", StubBackend.state("user").single { it["id"].asInt == auth.userId }["mobile"].asString)

        // teen mode: the password that turned it on is the one that turns it off
        assertTrue(users.checkUsernameAvailable("1234").ok())
        assertEquals(1_002_020, users.checkUsernameAvailable("9999").businessCode())
        assertFalse(users.checkUsernameAvailable("1234").ok())

        users.logout().ok()
        assertEquals(401, users.fetchCertificationStatus().businessCode())
    }

    @Test
    fun followFansBlacklistCollectsAndFeed() = runBlocking<Unit> {
        val other = StubBackend.login("13910000011").userId
        val me = StubBackend.login("13910000012").userId
        assertEquals(2, users.fetchUserFollowCount(other).ok())
        assertEquals(listOf(other), users.fetchUserFollowList("1").ok().list.map { it.followUserId })
        assertEquals(1, users.fetchUserInfo(other).ok().fans)

        // blocking drops the follow and hides the user's works from the feed
        users.cancelUserFollow(other).ok()
        assertEquals(listOf(other), users.fetchUserInfoList().ok().map { it.userId })
        assertEquals(0, users.fetchUserFollowList("1").ok().total)
        users.cancelUserFollow(other).ok()
        assertTrue(users.fetchUserInfoList().ok().isEmpty())

        val feed = users.fetchRecommendList(1, 20).ok()
        val story = feed.list.first { it.type == 2 }
        users.updateUserRemark(3, story.id.toString()).ok()
        // the list without a type is the roles and stories: a collected media work stays off it
        users.updateUserRemark(4, StubBackend.state("mediaWork").first()["id"].asString).ok()
        val collects = users.fetchUserCollectList("1", "15").ok().list
        assertEquals(listOf(story.id.toString()), collects.map { it.businessId })
        assertTrue(users.fetchRecommendList(1, 20).ok().list.first { it.id == story.id && it.type == 2 }.isCollect == true)
        assertTrue(StubBackend.state("collect").any { it["userId"].asInt == me && it["businessId"].asString == story.id.toString() })
    }

    @Test
    fun walletCertificationFeedbackReportsDailyTasksAndInvites() = runBlocking<Unit> {
        val creator = StubBackend.login("13800000004").userId
        // income is all that was earned, withdraw what can still be withdrawn: a withdrawal lowers only that
        val before = users.fetchWalletInfo().ok()
        users.withdrawWallet(WalletWithdrawDto("acc", 30.0, 1L, "王五")).ok()
        val after = users.fetchWalletInfo().ok()
        assertEquals(listOf(before.income!!, before.withdraw!! - 30.0), listOf(after.income!!, after.withdraw!!))
        assertEquals(1_003_002, users.withdrawWallet(WalletWithdrawDto("acc", after.withdraw!! + 1, 1L, "王五")).businessCode())
        // the withdrawal (type 9001) is listed under the 提现 tab (queryType 3), not under 收益 (1)
        val withdrawn = users.fetchWalletTradeList("1", "3").ok().list
        assertTrue(withdrawn.all { it.type == 9001L } && withdrawn.any { it.changeAmount == -30.0 })
        assertTrue(users.fetchWalletTradeList("1", "1").ok().list.none { it.type == 9001L })

        val type = users.fetchCertifyTypes().ok().first().type!!
        val id = users.submitCertification(CertificationSubmitDto(type, "http://x/p.png", "http://x/e.png", null)).ok()
        assertEquals(id, users.fetchCertificationStatus().ok().id)
        assertEquals(0, users.fetchCertificationStatus().ok().auditStatus)

        users.submitFeedback(FeedbackReqVO("闪退了", "bug", null, null)).ok()
        users.reportUser(UserReportRequestVO("spam", "1001", 1, "广告", "")).ok()
        assertTrue(StubBackend.state("feedback").any { it["userId"].asInt == creator && it["content"].asString == "闪退了" })
        assertTrue(StubBackend.state("report").any { it["userId"].asInt == creator && it["businessId"].asString == "1001" })

        // the daily sign-in gives one vote card, once a day
        val cards = users.fetchDailyTaskPanel().ok().voteCardBalance
        assertTrue(users.completeDailyTask(1, null).ok().contains("投票卡"))
        assertEquals(cards + 1, users.fetchDailyTaskPanel().ok().voteCardBalance)
        assertEquals(1_006_002, users.completeDailyTask(1, null).businessCode())

        // invite: the inviter's QR target, scanned and bound by a new user
        val jump = users.setUserPassword(1, users.fetchUserInfo(creator).ok().agentCode!!).ok() as Map<*, *>
        StubBackend.login("13910000021")
        val scanned = users.updateUserProfile(jump["checkJumpUrl"] as String, 1, jump["code"] as String).ok() as Map<*, *>
        assertEquals(false, scanned["isBindAgent"])
        users.updateUserAvatar(jump["code"] as String).ok()
        assertEquals(creator.toLong(), StubBackend.state("user").single { it["mobile"]?.asString == "13910000021" }["agentId"].asLong)
    }

    @Test
    fun wechatFlashAndRefreshLoginsBindingsFaceCheckSettingsAndLogOff() = runBlocking<Unit> {
        StubBackend.setUp()
        val login = LoginRepositoryImpl()
        val wechat = login.loginWithThird(ThirdLoginDto("WECHAT", "wx-code-1", 31)).ok()
        // the same WeChat account signs in to the same user; the flash login stand-in has no carrier
        assertEquals(wechat.userId, login.loginWithThird(ThirdLoginDto("WECHAT", "wx-code-1", 31)).ok().userId)
        assertEquals(1_002_016, login.loginByPhone("token-from-carrier").businessCode())

        val auth = StubBackend.login("13910000031")
        val refreshed = users.fetchUserAuthInfo(auth.refreshToken).ok()
        assertEquals(auth.userId, refreshed.userId)
        users.bindThirdParty(BindThirdRequestVO("qq-1", "QQ", 31)).ok()
        assertEquals("qq-1", users.fetchUserInfo(auth.userId).ok().qq)
        users.unbindThirdParty(UnbindThirdRequestVO("QQ")).ok()
        assertEquals("", users.fetchUserInfo(auth.userId).ok().qq)
        login.getLoginToken("13910000031", "change").ok()
        users.sendVerificationCode(CodeRequestVO(StubBackend.smsCode("13910000031"))).ok()

        // the face check of the device SDK stand-in never passes
        val certifyId = users.verifyFace(FaceRequestVO("{}", "张三", "110101200001010011")).ok().certifyId!!
        assertEquals("F", users.fetchFaceResult(certifyId).ok().certifyPass)
        users.refreshToken().ok()
        assertEquals(false, users.fetchUserInfo(auth.userId).ok().personalizedRecommendationEnabled)
        assertEquals(3, users.fetchTeenagerList(1, 10).ok().list.size)

        users.deleteAccount().ok()
        assertEquals(401, users.fetchWalletInfo().businessCode())
        assertTrue(StubBackend.state("user").single { it["id"].asInt == auth.userId }["off"].asBoolean)
    }
}
