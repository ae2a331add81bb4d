/*
 * Robolectric tests of the recreation view models against the stub backend, some with services
 * wrapped by delegation to stall or fail single calls. They cover replying to and liking comments
 * on a work's detail, a missing work, paging after a failed refresh, a late search answer, and
 * like, collect and follow answers that arrive after a swipe. The stalled calls wait on a
 * CompletableDeferred; each test completes it only after issuing the newer request, then checks
 * that state belongs to the newer request or the tapped item.
 */
package com.solvotor.recreation

import android.app.Application
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import api.MediaWorkService
import api.SearchService
import api.UserService
import com.solvotor.common.model.base.NetworkException
import com.solvotor.common.model.dto.MediaWorkLikeDto
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import com.solvotor.core.network.repository.config.AppConfigRepositoryImpl
import com.solvotor.core.network.repository.recreation.RecreationRepositoryImpl
import com.solvotor.core.network.repository.search.SearchRepositoryImpl
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.recreation.RecreationTestSupport.awaitUntil
import com.solvotor.recreation.ui.RecreationEvent
import com.solvotor.recreation.ui.RecreationViewModel
import com.solvotor.recreation.ui.search.DetailEvent
import com.solvotor.recreation.ui.search.WorkSearchViewModel
import com.solvotor.recreation.ui.videofeed.ReferenceItem as VideoFeedIntent
import com.solvotor.recreation.ui.videofeed.VideoFeedViewModel
import com.solvotor.recreation.ui.videofeed.model.VideoFeedFollowStatus
import com.solvotor.recreation.ui.workdetails.WorkDetailAction
import com.solvotor.recreation.ui.workdetails.WorkDetailsViewModel
import com.solvotor.ui.widget.ListState
import kotlinx.coroutines.CompletableDeferred
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
/** The comment rules of a work's detail (replies, comment likes) and a work that is missing (R5, R6). */
class FeedAndWorkViewModelsTest {
    /**
     * Shared by the tests of one instance; the data itself lives in StubBackend.
     */
    private val repository = RecreationRepositoryImpl()

    @Test
    fun anImageWorksCommentsAreRepliedToAndLiked() {
        // Signs in as one account only to find an image work (mediaType 1) whose owner is not user
        // 1, then signs in as another account, whose id is kept to match the like row.
        RecreationTestSupport.signIn("13800000002")
        val workId = StubBackend.state("mediaWork").first { it["mediaType"].asInt == 1 && it["userId"].asLong != 1L }["id"].asLong
        val me = RecreationTestSupport.signIn("13800000004")
        // The work id reaches the view model through the saved-state key it reads.
        val vm = WorkDetailsViewModel(SavedStateHandle(mapOf("extra_work_id" to workId)), repository, UserRepositoryImpl())
        // Waits for both the work and its first comment load, so the new comment is not
        // overwritten by that load.
        awaitUntil("detail") { vm.uiState.value.work != null && !vm.uiState.value.commentState.isCommentLoading }
        vm.onEvent(WorkDetailAction.OnCommentEntryClick)
        vm.onEvent(WorkDetailAction.UpdateComposeText("第一条"))
        vm.onEvent(WorkDetailAction.SendComment)
        // Waits until sending is over and the comment is listed, so its id is known for the reply.
        awaitUntil("comment") { vm.uiState.value.commentState.let { state -> !state.isSending && state.comments.any { it.content == "第一条" } } }
        val parent = vm.uiState.value.commentState.comments.first { it.content == "第一条" }
        vm.onEvent(WorkDetailAction.StartReply(parent))
        vm.onEvent(WorkDetailAction.UpdateComposeText("回复"))
        vm.onEvent(WorkDetailAction.SendComment)
        // The reply is listed under its parent through getRepliesFor, not among the top-level
        // comments.
        awaitUntil("reply") { vm.uiState.value.commentState.getRepliesFor(parent.id).any { it.content == "回复" } }
        vm.onEvent(WorkDetailAction.ToggleCommentLike(parent.id!!, true))
        // The like is checked in the stub's rows: kind workComment, target the parent, user the
        // signed-in account.
        awaitUntil("comment like") { StubBackend.state("like").any { it["kind"].asString == "workComment" && it["targetId"].asLong == parent.id && it["userId"].asLong == me } }
        // The stored reply points at the parent comment.
        assertEquals(parent.id, StubBackend.state("workComment").single { it["content"].asString == "回复" }["parentId"].asLong)
    }

    @Test
    fun aMissingWorkShowsItsStateInsteadOfContent() {
        RecreationTestSupport.signIn()
        val none = WorkDetailsViewModel(SavedStateHandle(), repository, UserRepositoryImpl())
        // Without a work id the empty state is set at construction, so no wait is needed.
        assertEquals("作品不存在～", (none.uiState.value.basUiState as app.carousel.BasUiState.EmptyState).message)
        val gone = WorkDetailsViewModel(SavedStateHandle(mapOf("extra_work_id" to 999_999L)), repository, UserRepositoryImpl())
        // An id with no work ends in an error state once the load answers.
        awaitUntil("error") { gone.uiState.value.basUiState is app.carousel.BasUiState.Error }
    }

    @Test
    fun aFailedRefreshLeavesTheNextLoadMoreAfterThePagesShown() {
        RecreationTestSupport.signIn()
        var offline = false
        // Pages hold ten ids each, pageNo * 100 + 1..10: page 1 gives 101..110, page 2 gives
        // 201..210, with a total of 100; offline turns every request into a failure.
        val pages = object : MediaWorkService by repository {
            override suspend fun fetchRecommendMediaWorkPage(pageNo: String, pageSize: String): ResultWrapper<BaseListRespVO<RecommendMediaWorkRespVO>> =
                if (offline) ResultWrapper.Failure(NetworkException.NetworkUnavailable())
                else ResultWrapper.Success(BaseListRespVO((1..10).map { RecommendMediaWorkRespVO(id = pageNo.toLong() * 100 + it) }, 100), 0)
        }
        val vm = RecreationViewModel(pages)
        awaitUntil("page 1") { vm.uiState.value.featuredWorks.size == 10 }
        vm.onEvent(RecreationEvent.OnLoadMore)
        awaitUntil("page 2") { vm.uiState.value.featuredWorks.size == 20 }
        offline = true
        // The refresh fails while 20 works are shown.
        vm.onEvent(RecreationEvent.OnRefresh)
        awaitUntil("failed refresh") { vm.uiState.value.featuredWorksLoadState == ListState.RefreshState.RefreshFailed }
        offline = false
        vm.onEvent(RecreationEvent.OnLoadMore)
        // The next load-more must ask for page 3 (301..310); had the failed refresh reset the page
        // counter, ids from page 1 or 2 would repeat and fewer than 30 would be distinct.
        awaitUntil("page 3") { vm.uiState.value.featuredWorks.size == 30 }
        assertEquals(30, vm.uiState.value.featuredWorks.mapNotNull { it.id }.distinct().size)
    }

    @Test
    fun anEarlierKeywordsLateAnswerDoesNotReplaceTheNewResults() {
        RecreationTestSupport.signIn()
        val earlierAnswer = CompletableDeferred<Unit>()
        // Results for the first keyword wait for the deferred; any search returns one work titled
        // with its keyword.
        val search = object : SearchService by SearchRepositoryImpl() {
            override suspend fun searchMediaWorks(params: Map<String, Any>): ResultWrapper<List<RecommendMediaWorkRespVO>> {
                if (params["keyword"] == "黑猫") earlierAnswer.await()
                return ResultWrapper.Success(listOf(RecommendMediaWorkRespVO(id = 1, title = params["keyword"] as String)), 0)
            }
        }
        val vm = WorkSearchViewModel(repository, search)
        vm.onEvent(DetailEvent.Search("黑猫"))
        // The second search starts while the first is still pending.
        vm.onEvent(DetailEvent.Search("侦探"))
        awaitUntil("results") { vm.uiState.value.searchWorks.isNotEmpty() }
        // Lets the first, now outdated, answer arrive after the second one is shown.
        earlierAnswer.complete(Unit)
        // both keywords' history writes are done before the next test signs in
        awaitUntil("history") { "侦探" in vm.uiState.value.recentSearches }
        // Runs whatever the late answer posted before checking the results.
        shadowOf(Looper.getMainLooper()).idle()
        // Only the second keyword's result is shown.
        assertEquals(listOf("侦探"), vm.uiState.value.searchWorks.map { it.title })
    }

    @Test
    fun aLikeCollectAndFollowThatAnswerAfterASwipeLandOnTheTappedWork() {
        RecreationTestSupport.signIn()
        val answer = CompletableDeferred<Unit>()
        val works = object : MediaWorkService by repository {
            // Two video works, ids 1 and 2, owned by users 11 and 12 and loaded with follow code
            // 3.
            override suspend fun fetchRecommendMediaWorkList(type: String, pageNo: String, pageSize: String): ResultWrapper<BaseListRespVO<RecommendMediaWorkRespVO>> =
                ResultWrapper.Success(BaseListRespVO((1L..2L).map { RecommendMediaWorkRespVO(id = it, videoUrl = "v$it.mp4", userId = it + 10, followStatus = 3) }, 2), 0)
            // Likes, remarks and follow counts all wait for the same deferred, so their answers
            // come after the swipe.
            override suspend fun likeMediaWork(dto: MediaWorkLikeDto): ResultWrapper<Boolean> = answer.await().let { ResultWrapper.Success(true, 0) }
        }
        val users = object : UserService by UserRepositoryImpl() {
            override suspend fun updateUserRemark(userId: Int, remark: String): ResultWrapper<Any> = answer.await().let { ResultWrapper.Success(true, 0) }
            override suspend fun fetchUserFollowCount(userId: Int): ResultWrapper<Int> = answer.await().let { ResultWrapper.Success(2, 0) }
        }
        val vm = VideoFeedViewModel(ApplicationProvider.getApplicationContext(), works, users, AppConfigRepositoryImpl())
        awaitUntil("feed") { vm.uiState.value.currentItems.size == 2 }
        // All three taps land on the first work, page 0.
        listOf(VideoFeedIntent.OnLikeClick, VideoFeedIntent.OnCollectClick, VideoFeedIntent.OnFollowClick).forEach(vm::onEvent)
        // Swipes to the second work before any answer arrives.
        vm.onPageSelected(1)
        answer.complete(Unit)
        // Waits until some item shows an answered action, then idles for the rest.
        awaitUntil("answers") { vm.uiState.value.currentItems.count { it.isLiked || it.isCollected || it.followStatus == VideoFeedFollowStatus.FOLLOWED } > 0 }
        shadowOf(Looper.getMainLooper()).idle()
        val (tapped, next) = vm.uiState.value.currentItems
        // Every answer is applied to the work that was tapped, not to the one now on screen.
        assertEquals(listOf(true, true, VideoFeedFollowStatus.FOLLOWED), listOf(tapped.isLiked, tapped.isCollected, tapped.followStatus))
        // The second work keeps its loaded state; follow code 3 shows as NOT_FOLLOWED.
        assertEquals(listOf(false, false, VideoFeedFollowStatus.NOT_FOLLOWED), listOf(next.isLiked, next.isCollected, next.followStatus))
    }
}
