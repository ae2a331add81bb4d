package com.solvotor.recreation

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.MediaWorkCreateDto
import com.solvotor.core.network.repository.config.AppConfigRepositoryImpl
import com.solvotor.core.network.repository.recreation.RecreationRepositoryImpl
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.recreation.RecreationTestSupport.awaitUntil
import com.solvotor.recreation.ui.videofeed.VideoFeedIntent
import com.solvotor.recreation.ui.videofeed.VideoFeedViewModel
import com.solvotor.recreation.ui.videofeed.model.VideoFeedFollowStatus
import com.solvotor.recreation.ui.workdetails.WorkDetailAction
import com.solvotor.recreation.ui.workdetails.WorkDetailsViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeedAndWorkViewModelsTest {
    private val repository = RecreationRepositoryImpl()

    private fun postVideo(title: String): Long = runBlocking {
        val dto = MediaWorkCreateDto(title, "$title 的正文", 2, videoUrl = "http://127.0.0.1/v/$title.mp4", videoCover = "http://127.0.0.1/v/$title.png")
        (repository.createMediaWork(dto) as ResultWrapper.Success).data
    }

    private fun feed() = VideoFeedViewModel(ApplicationProvider.getApplicationContext(), repository, UserRepositoryImpl(), AppConfigRepositoryImpl())

    @Test
    fun videoFeedLikesCollectsFollowsAndComments() {
        RecreationTestSupport.signIn("13800000002")
        val workId = postVideo("feed-video")
        val me = RecreationTestSupport.signIn("13800000001")
        val vm = feed()
        vm.onEvent(VideoFeedIntent.OnVoiceTypeSelected(com.solvotor.recreation.ui.videofeed.model.VoiceType.FEMALE))
        awaitUntil("video page") { vm.uiState.value.currentItems.any { it.workId == workId } }
        vm.onEvent(VideoFeedIntent.OnPageChanged(vm.uiState.value.currentItems.indexOfFirst { it.workId == workId }))
        vm.onEvent(VideoFeedIntent.OnLikeClick)
        vm.onEvent(VideoFeedIntent.OnCollectClick)
        vm.onEvent(VideoFeedIntent.OnFollowClick)
        awaitUntil("like, collect and follow") {
            vm.uiState.value.currentItem?.let { it.isLiked && it.isCollected && it.followStatus == VideoFeedFollowStatus.FOLLOWED } == true
        }
        assertTrue(StubBackend.state("collect").any { it["userId"].asLong == me && it["businessId"].asString == workId.toString() })

        vm.onEvent(VideoFeedIntent.OpenCommentSheet)
        awaitUntil("comment sheet") { vm.uiState.value.isCommentSheetShown && !vm.uiState.value.commentState.isCommentLoading }
        vm.onEvent(VideoFeedIntent.OpenCommentSheet)
        vm.onEvent(VideoFeedIntent.UpdateComposeText("好看"))
        vm.onEvent(VideoFeedIntent.SendComment)
        awaitUntil("comment shown") { vm.uiState.value.commentState.comments.any { it.content == "好看" && it.id != null } }
        awaitUntil("comment counted") { vm.uiState.value.currentItem?.commentCount == 1L }
        val comment = vm.uiState.value.commentState.comments.first { it.content == "好看" }
        vm.onEvent(VideoFeedIntent.DeleteComment(comment.id!!, null))
        awaitUntil("comment deleted") { vm.uiState.value.commentState.comments.none { it.id == comment.id } }
        assertTrue(StubBackend.state("workComment").none { it["id"].asLong == comment.id })
        assertTrue(StubBackend.state("mediaWork").any { it["id"].asLong == workId })
    }

    @Test
    fun workDetailsLoadsAndTheOwnerDeletesTheWork() {
        RecreationTestSupport.signIn("13800000003")
        val workId = postVideo("details-video")
        val vm = WorkDetailsViewModel(SavedStateHandle(mapOf("extra_work_id" to workId)), repository, UserRepositoryImpl())
        awaitUntil("detail") { vm.uiState.value.videoItem != null && vm.uiState.value.currentUserId.isNotEmpty() }
        assertTrue(vm.uiState.value.isOwnWork)
        vm.onEvent(WorkDetailAction.ConfirmDeleteWork)
        awaitUntil("deleted") { StubBackend.state("mediaWork").none { it["id"].asLong == workId } && !vm.uiState.value.isDeleting }
    }

    @Test
    fun anImageWorksCommentsAreRepliedToAndLiked() {
        RecreationTestSupport.signIn("13800000002")
        val workId = StubBackend.state("mediaWork").first { it["mediaType"].asInt == 1 && it["userId"].asLong != 1L }["id"].asLong
        val me = RecreationTestSupport.signIn("13800000004")
        val vm = WorkDetailsViewModel(SavedStateHandle(mapOf("extra_work_id" to workId)), repository, UserRepositoryImpl())
        awaitUntil("detail") { vm.uiState.value.work != null && !vm.uiState.value.commentState.isCommentLoading }
        vm.onEvent(WorkDetailAction.OnCommentEntryClick)
        vm.onEvent(WorkDetailAction.UpdateComposeText("第一条"))
        vm.onEvent(WorkDetailAction.SendComment)
        awaitUntil("comment") { vm.uiState.value.commentState.let { state -> !state.isSending && state.comments.any { it.content == "第一条" } } }
        val parent = vm.uiState.value.commentState.comments.first { it.content == "第一条" }
        vm.onEvent(WorkDetailAction.StartReply(parent))
        vm.onEvent(WorkDetailAction.UpdateComposeText("回复"))
        vm.onEvent(WorkDetailAction.SendComment)
        awaitUntil("reply") { vm.uiState.value.commentState.getRepliesFor(parent.id).any { it.content == "回复" } }
        vm.onEvent(WorkDetailAction.ToggleCommentLike(parent.id!!, true))
        awaitUntil("comment like") { StubBackend.state("like").any { it["kind"].asString == "workComment" && it["targetId"].asLong == parent.id && it["userId"].asLong == me } }
        assertEquals(parent.id, StubBackend.state("workComment").single { it["content"].asString == "回复" }["parentId"].asLong)
    }

    @Test
    fun aMissingWorkShowsItsStateInsteadOfContent() {
        RecreationTestSupport.signIn()
        val none = WorkDetailsViewModel(SavedStateHandle(), repository, UserRepositoryImpl())
        assertEquals("作品不存在～", (none.uiState.value.basUiState as app.carousel.BasUiState.EmptyState).message)
        val gone = WorkDetailsViewModel(SavedStateHandle(mapOf("extra_work_id" to 999_999L)), repository, UserRepositoryImpl())
        awaitUntil("error") { gone.uiState.value.basUiState is app.carousel.BasUiState.Error }
    }
}
