package com.solvotor.message

import android.app.Application
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.solvotor.core.network.repository.message.MessageRepositoryImpl
import com.solvotor.message.ui.system.SysMessageAction
import com.solvotor.message.ui.system.SysMessageIntent
import com.solvotor.message.ui.system.SysMessageItemUi
import com.solvotor.message.ui.system.SysMessageScreen
import com.solvotor.message.ui.system.SysMessageVM
import com.solvotor.message.ui.system.review.ReviewMessageEvent
import com.solvotor.message.ui.system.review.ReviewMessageIntentData
import com.solvotor.message.ui.system.review.ReviewMessageScreen
import com.solvotor.message.ui.system.review.ReviewMessageVM
import com.solvotor.ui.composeHost
import com.solvotor.ui.withRegisteredHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** M5 and M6: the system notices and a rejected work's review message with its appeal. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SystemAndReviewMessagesTest {
    val compose = composeHost()

    @get:Rule
    val host = withRegisteredHost(compose)

    private val repository = MessageRepositoryImpl()

    private fun isRead(id: String) = StubBackend.state("systemMessage").single { it["id"].asString == id }["isRead"].asBoolean

    @Test
    fun systemNoticesAreListedAndReadAndAReviewOpensItsDetail() {
        Inbox("13961000021", "13961000022")
        val vm = SysMessageVM(repository)
        val effects = vm.recordEffects()
        compose.setContent {
            SysMessageScreen(
                state = vm.uiState.collectAsState().value,
                onIdClick = { vm.onEvent(SysMessageIntent.OnMessageClick(it)) },
                onItemClick = { vm.onEvent(SysMessageIntent.OnReviewClick(it)) }
            )
        }
        vm.onEvent(SysMessageIntent.LoadData)
        idleUntil("notices") { vm.uiState.value.items.size == 2 }
        val (welcome, review) = vm.uiState.value.items.partition { !it.isReview }.let { it.first.single() to it.second.single() }

        compose.onNodeWithText("欢迎").performClick()
        idleUntil("read") { isRead(welcome.idText) }
        assertTrue(effects.isEmpty())

        compose.onNodeWithText("作品审核未通过").performClick()
        idleUntil("review") { isRead(review.idText) && effects.isNotEmpty() }
        assertEquals(listOf(SysMessageAction.NavigateToReviewDetail(review)), effects)
    }

    @Test
    fun aRejectedWorkIsAppealedOnceWithAReason() {
        val inbox = Inbox("13961000023", "13961000024")
        val vm = ReviewMessageVM(repository)
        compose.setContent {
            ReviewMessageScreen(
                state = vm.uiState.collectAsState().value,
                onAppealSubmit = { _, reason -> vm.onEvent(ReviewMessageEvent.OnAppealSubmit(reason)) }
            )
        }
        vm.onEvent(ReviewMessageEvent.LoadFromIntent(intentData(reviewItem())))
        compose.onNodeWithText("审核原因：画面模糊").assertIsDisplayed()

        // a blank reason is not sent
        compose.onNodeWithText("申诉").performClick()
        compose.onNodeWithText("提交").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("申诉").assertIsDisplayed()

        Thread.sleep(700) // the button's click debounce
        compose.onNodeWithText("申诉").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("是原创")
        compose.onNodeWithText("提交").performClick()
        idleUntil("appealing") { vm.uiState.value.detail?.appealStatus == 1L && !vm.uiState.value.isLoading }
        compose.onNodeWithText("申诉中").assertIsDisplayed()
        val audit = StubBackend.state("systemMessage").single { it.has("auditMessageExtraDTO") && it["userId"].asInt == inbox.authorId }
        assertEquals("是原创", audit["auditMessageExtraDTO"].asJsonObject["appealReason"].asString)
    }

    private fun reviewItem(): SysMessageItemUi {
        val vm = SysMessageVM(repository)
        vm.onEvent(SysMessageIntent.LoadData)
        idleUntil("notices") { vm.uiState.value.items.any { it.isReview } }
        return vm.uiState.value.items.first { it.isReview }
    }

    /** As SysMessageListActivity hands the item to ReviewMessageListActivity. */
    private fun intentData(item: SysMessageItemUi) =
        ReviewMessageIntentData(item.idText, item.titleText, item.contentText, item.timeText, item.auditMessageExtra)
}
