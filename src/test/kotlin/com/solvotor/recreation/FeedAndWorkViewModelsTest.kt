package com.solvotor.recreation

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import com.solvotor.core.network.repository.recreation.RecreationRepositoryImpl
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.recreation.RecreationTestSupport.awaitUntil
import com.solvotor.recreation.ui.workdetails.WorkDetailAction
import com.solvotor.recreation.ui.workdetails.WorkDetailsViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
/** The comment rules of a work's detail (replies, comment likes) and a work that is missing (R5, R6). */
class FeedAndWorkViewModelsTest {
    private val repository = RecreationRepositoryImpl()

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
