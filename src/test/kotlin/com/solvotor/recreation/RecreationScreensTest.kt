package com.solvotor.recreation

import android.app.Application
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.SavedStateHandle
import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import com.solvotor.core.network.repository.recreation.RecreationRepositoryImpl
import com.solvotor.core.network.repository.search.SearchRepositoryImpl
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.recreation.ui.RecreationEvent
import com.solvotor.recreation.ui.RecreationScreen
import com.solvotor.recreation.ui.images.albumpublish.MediaAlbumPublishScreen
import com.solvotor.recreation.ui.images.albumpublish.MediaAlbumPublishViewModel
import com.solvotor.recreation.ui.RecreationViewModel
import com.solvotor.recreation.ui.images.ImagesEvent
import com.solvotor.recreation.ui.images.PersonalImagesScreen
import com.solvotor.recreation.ui.images.PersonalImagesViewModel
import com.solvotor.recreation.ui.looks.LooksEvent
import com.solvotor.recreation.ui.looks.LooksScreen
import com.solvotor.recreation.ui.looks.LooksViewModel
import com.solvotor.recreation.ui.search.SearchAction
import com.solvotor.recreation.ui.search.WorkSearchScreen
import com.solvotor.recreation.ui.search.WorkSearchViewModel
import com.solvotor.recreation.RecreationTestSupport.awaitUntil
import com.solvotor.ui.composeHost
import com.solvotor.ui.withRegisteredHost
import androidx.compose.runtime.remember
import androidx.test.core.app.ApplicationProvider
import app.videofeed.PlayerPool
import com.solvotor.common.model.dto.MediaWorkCreateDto
import com.solvotor.core.network.repository.config.AppConfigRepositoryImpl
import com.solvotor.recreation.ui.videofeed.VideoFeedIntent
import com.solvotor.recreation.ui.videofeed.VideoFeedScreen
import com.solvotor.recreation.ui.videofeed.VideoFeedViewModel
import com.solvotor.recreation.ui.videofeed.component.VideoFeedTopBarStyle
import com.solvotor.recreation.ui.videofeed.model.VideoFeedFollowStatus
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import com.solvotor.recreation.ui.post.WorkPostScreen
import com.solvotor.recreation.ui.post.WorkPostViewModel
import com.solvotor.recreation.ui.workdetails.WorkDetailAction
import com.solvotor.recreation.ui.workdetails.WorkDetailsScreen
import com.solvotor.recreation.ui.workdetails.WorkDetailsViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** The jobs' screens on their view models, against stubs/backend. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w400dp-h2000dp")
class RecreationScreensTest {
    val compose = composeHost()

    @get:Rule
    val host = withRegisteredHost(compose)

    private val repository = RecreationRepositoryImpl()

    private fun awaitText(text: String) = awaitUntil(text) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun recreationTabShowsTheFeaturedWorks() {
        RecreationTestSupport.signIn()
        val vm = RecreationViewModel(repository)
        var opened: RecommendMediaWorkRespVO? = null
        compose.setContent {
            val state by vm.uiState.collectAsState()
            RecreationScreen(uiState = state, onWorkClicked = { opened = it }, onWorkLiked = { vm.onEvent(RecreationEvent.ToggleFeaturedWorkLike(it)) })
        }
        awaitText("作品1")
        compose.onAllNodesWithText("作品1")[0].performClick()
        assertEquals("作品1", opened?.title)
        val work = vm.uiState.value.featuredWorks.first { it.liked != true }
        compose.onAllNodes(hasClickAction() and hasParent(hasAnyDescendant(hasText(work.title!!))) and hasAnyDescendant(hasText("${work.likeCount ?: 0}")) and !hasAnyDescendant(hasText(work.title!!)), true)
            .onFirst().performClick()
        awaitUntil("like") { StubBackend.state("like").any { it["kind"].asString == "work" && it["targetId"].asLong == work.id } }
    }

    @Test
    fun searchShowsTheWorksOfTheTypedKeyword() {
        RecreationTestSupport.signIn()
        val vm = WorkSearchViewModel(repository, SearchRepositoryImpl())
        compose.setContent {
            val state by vm.uiState.collectAsState()
            WorkSearchScreen(uiState = state, onSubmit = { vm.onEvent(SearchAction.Search(it)) })
        }
        compose.onNode(hasSetTextAction()).performTextInput("作品2")
        compose.onNode(hasSetTextAction()).performImeAction()
        awaitUntil { vm.uiState.value.searchWorks.isNotEmpty() }
        awaitUntil { compose.onAllNodesWithText("示例图片作品2", substring = true).fetchSemanticsNodes().isEmpty() && compose.onAllNodesWithText("作品2").fetchSemanticsNodes().size >= 2 }
        assertEquals("作品2", vm.uiState.value.recentSearches.first())
    }

    @Test
    fun looksSquareShowsTheUsersOfTheChosenTab() {
        RecreationTestSupport.signIn()
        val vm = LooksViewModel(repository)
        compose.setContent {
            val state by vm.uiState.collectAsState()
            LooksScreen(uiState = state, onGenderSelected = { vm.onEvent(LooksEvent.SelectGender(it)) })
        }
        compose.onNodeWithContentDescription("男颜值").performClick()
        awaitUntil { vm.uiState.value.items.isNotEmpty() }
        awaitText(vm.uiState.value.items.first().userName)
    }

    @Test
    fun anotherUsersImagesPageShowsThemAndCollects() {
        val other = RecreationTestSupport.signIn("13800000003")
        val me = RecreationTestSupport.signIn("13800000004")
        val vm = PersonalImagesViewModel(repository, UserRepositoryImpl(), SavedStateHandle(mapOf("extra_user_id" to other)))
        compose.setContent {
            val state by vm.uiState.collectAsState()
            PersonalImagesScreen(uiState = state, onEdit = { vm.onEvent(ImagesEvent.OnCollectClick) }, onAdd = { vm.onEvent(ImagesEvent.OnFollowClick) })
        }
        awaitUntil { vm.uiState.value.nickname.isNotEmpty() }
        awaitText(vm.uiState.value.nickname)
        compose.onNodeWithText("Ta的影像集").assertExists()
        compose.onNodeWithContentDescription("收藏").performClick()
        awaitUntil { vm.uiState.value.isCollected }
        assertTrue(StubBackend.state("collect").any { it["userId"].asLong == me && it["businessType"].asInt == 5 })
        compose.onNodeWithText("关注").performClick()
        awaitUntil("follow") { StubBackend.state("follow").any { it["userId"].asLong == me && it["targetId"].asLong == other } }
    }

    @Test
    fun voiceFeedFollowsShowsRelatedWorksTakesACommentAndSendsPostingToCertification() {
        RecreationTestSupport.signIn("13800000003")
        runBlocking { repository.createMediaWork(MediaWorkCreateDto("夜的歌", "一段声音", 2, videoUrl = "http://127.0.0.1:1/v.mp4", videoCover = "")) }
        RecreationTestSupport.signIn("13800000001")
        val vm = VideoFeedViewModel(ApplicationProvider.getApplicationContext(), repository, UserRepositoryImpl(), AppConfigRepositoryImpl())
        val intent: (VideoFeedIntent) -> Unit = vm::onEvent
        compose.setContent {
            val state by vm.uiState.collectAsState()
            val pool = remember { PlayerPool(ApplicationProvider.getApplicationContext()) }
            VideoFeedScreen(
                uiState = state, playerManager = pool,
                topBarStyle = VideoFeedTopBarStyle.VoiceFeed(state.selectedVoiceType, { intent(VideoFeedIntent.OnVoiceTypeSelected(it)) }, { intent(VideoFeedIntent.OnAddClick) }),
                onBackClick = {}, onPageChanged = { intent(VideoFeedIntent.OnPageChanged(it)) },
                onLikeClick = { intent(VideoFeedIntent.OnLikeClick) }, onCollectClick = { intent(VideoFeedIntent.OnCollectClick) },
                onFollowClick = { intent(VideoFeedIntent.OnFollowClick) }, onCommentClick = { intent(VideoFeedIntent.OpenCommentSheet) },
                onCommentViewerClick = { intent(VideoFeedIntent.OpenCommentSheet) }, onCloseComment = { intent(VideoFeedIntent.CloseCommentSheet) },
                onDetailClick = { intent(VideoFeedIntent.OpenDetailSheet) }, onCloseDetail = { intent(VideoFeedIntent.CloseDetailSheet) },
                onOpenAuthorProfile = {}, onOpenCurrentAuthorProfile = {}, onRetryDetailSheetRecommend = {}, onRecommendClick = {},
                onToggleRecommendLike = {}, onComposeTextChange = { intent(VideoFeedIntent.UpdateComposeText(it)) },
                onComposeCancel = { intent(VideoFeedIntent.CancelCompose) }, onComposeSend = { intent(VideoFeedIntent.SendComment) },
                onReply = { intent(VideoFeedIntent.StartReply(it)) }, onLoadMoreComments = {}, onLoadReplies = {}, onLoadMoreReplies = {},
                onToggleCommentLike = { id, liked -> intent(VideoFeedIntent.ToggleCommentLike(id, liked)) },
                onDeleteComment = { id, parent -> intent(VideoFeedIntent.DeleteComment(id, parent)) }, onOpenCommentUserProfile = {},
                onErrorRetry = { intent(VideoFeedIntent.Refresh) }, onLoadMore = {}, onVideoBufferingChanged = vm::setFeedActive,
            )
        }
        compose.onNodeWithText("女声").performClick()
        awaitText("夜的歌")
        compose.onNodeWithText("关注").performClick()
        awaitUntil("follow") { vm.uiState.value.currentItem?.followStatus == VideoFeedFollowStatus.FOLLOWED }
        compose.onNodeWithText("一段声音").performClick()
        awaitUntil("related works") { vm.uiState.value.detailSheetState.let { it.visible && it.recommendViewState !is app.carousel.BasUiState.Loading } }
        assertTrue(vm.uiState.value.detailSheetState.recommendViewState !is app.carousel.BasUiState.Error)
        intent(VideoFeedIntent.CloseDetailSheet)
        compose.onNodeWithText("说点什么...").performClick()
        awaitText("评论（0）")
        // The entry takes a second tap only after its debounce (wall-clock); the second opens the input.
        Thread.sleep(700)
        compose.onNodeWithText("说点什么...").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("好听")
        compose.onNodeWithText("发送").performClick()
        awaitUntil("comment") { StubBackend.state("workComment").any { it["content"].asString == "好听" } }
        awaitText("评论（1）")
        // Posting one's own work: this user has no approved certification, so it goes there first.
        val effects = mutableListOf<mvi.UiEffect>()
        kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Unconfined).launch { vm.effectFlow.collect { effects += it } }
        compose.onNodeWithContentDescription("添加").performClick()
        awaitUntil("add") { effects.isNotEmpty() }
        assertTrue(effects.first() is com.solvotor.recreation.ui.videofeed.VideoFeedNavEvent.NavigateToCertification)
    }

    @Test
    fun anImageWorksDetailTakesACommentFromItsInputBar() {
        RecreationTestSupport.signIn("13800000002")
        val workId = StubBackend.state("mediaWork").first { it["mediaType"].asInt == 1 }["id"].asLong
        RecreationTestSupport.signIn("13800000001")
        val vm = WorkDetailsViewModel(SavedStateHandle(mapOf("extra_work_id" to workId)), repository, UserRepositoryImpl())
        val act: (WorkDetailAction) -> Unit = vm::onEvent
        compose.setContent {
            val state by vm.uiState.collectAsState()
            WorkDetailsScreen(
                state = state, playerManager = remember { PlayerPool(ApplicationProvider.getApplicationContext()) },
                onBackClick = {}, onLikeClick = { act(WorkDetailAction.OnLikeClick) }, onCollectClick = { act(WorkDetailAction.OnCollectClick) },
                onFollowClick = { act(WorkDetailAction.OnFollowClick) }, onCommentEntryClick = { act(WorkDetailAction.OnCommentEntryClick) },
                onCommentCountClick = { act(WorkDetailAction.OpenCommentSheet) }, onDismissCommentSheet = { act(WorkDetailAction.CloseCommentSheet) },
                onOpenDetailSheet = {}, onDismissDetailSheet = {}, onDetailSheetUserClick = {}, onDetailSheetRecommendRetry = {},
                onDetailSheetRecommendItemClick = {}, onDetailSheetRecommendLikeClick = {},
                onUpdateComposeText = { act(WorkDetailAction.UpdateComposeText(it)) }, onCancelCompose = { act(WorkDetailAction.CancelCompose) },
                onSendComment = { act(WorkDetailAction.SendComment) }, onReplyComment = { act(WorkDetailAction.StartReply(it)) },
                onLoadMoreComments = {}, onLoadReplies = {}, onLoadMoreReplies = {}, onCommentLikeToggle = { _, _ -> },
                onDeleteComment = { _, _ -> }, onRetry = { act(WorkDetailAction.Retry) }, onVideoBufferingChanged = {},
            )
        }
        awaitText("示例图片作品1")
        compose.onNodeWithText("说点什么...").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("拍得真好")
        compose.onNodeWithText("发送").performClick()
        awaitUntil("comment") { StubBackend.state("workComment").any { it["content"].asString == "拍得真好" && it["mediaWorkId"].asLong == workId } }
        awaitText("拍得真好")
    }

    @Test
    fun postScreenPublishesTheWorkOnceItsImageIsUp() {
        val me = RecreationTestSupport.signIn("13800000004")
        RecreationTestSupport.ossToStandIn()
        val vm = WorkPostViewModel(ApplicationProvider.getApplicationContext(), repository, SavedStateHandle())
        compose.setContent {
            val state by vm.uiState.collectAsState()
            WorkPostScreen(state, {}, vm::setTitle, vm::setContent, {}, onPublishClick = { vm.publish {} })
        }
        compose.onNodeWithText("添加标题").performTextInput("黄昏")
        compose.onNodeWithText("添加正文").performTextInput("海边")
        vm.addSelectedMedia(listOf(RecreationTestSupport.pickedImage("screen")))
        awaitUntil("upload") { vm.uiState.value.canPublish }
        compose.onNodeWithText("发布").performClick()
        awaitUntil("work") { StubBackend.state("mediaWork").any { it["userId"].asLong == me && it["title"].asString == "黄昏" } }
    }

    @Test
    fun postScreenPublishesAVideoWorkWithItsFirstFrameAsCover() {
        val me = RecreationTestSupport.signIn("13800000002")
        RecreationTestSupport.ossToStandIn()
        val app = ApplicationProvider.getApplicationContext<Application>()
        val clip = java.io.File(app.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(256) { it.toByte() }) }
        // The picked video's first frame, as the retriever would read it from the file.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(clip.absolutePath, 0, android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888))
        val vm = WorkPostViewModel(app, repository, SavedStateHandle())
        compose.setContent {
            val state by vm.uiState.collectAsState()
            WorkPostScreen(state, {}, vm::setTitle, vm::setContent, {}, onPublishClick = { vm.publish {} })
        }
        compose.onNodeWithText("添加标题").performTextInput("浪")
        compose.onNodeWithText("添加正文").performTextInput("拍岸")
        vm.addSelectedMedia(listOf(com.luck.picture.lib.entity.LocalMedia().apply { path = clip.absolutePath; mimeType = "video/mp4" }))
        awaitUntil("upload") { vm.uiState.value.canPublish }
        compose.onNodeWithText("发布").performClick()
        awaitUntil("work") { StubBackend.state("mediaWork").any { it["userId"].asLong == me && it["title"].asString == "浪" } }
        val work = StubBackend.state("mediaWork").last { it["userId"].asLong == me && it["title"].asString == "浪" }
        assertEquals(2, work["mediaType"].asInt)
        assertTrue(work["videoUrl"].asString.endsWith(".mp4") && work["videoCover"].asString.isNotEmpty())
    }

    @Test
    fun myAlbumsPageUploadsAPickedImageAndCreatesTheAlbum() {
        val me = RecreationTestSupport.signIn("13800000001")
        RecreationTestSupport.ossToStandIn()
        val vm = MediaAlbumPublishViewModel(ApplicationProvider.getApplicationContext(), repository, SavedStateHandle())
        var picked = false
        var done = false
        compose.setContent {
            val state by vm.uiState.collectAsState()
            MediaAlbumPublishScreen(state, {}, { picked = true }, {}, { vm.confirmCreate { done = true } }, {}, vm::reorderAlbums)
        }
        val before = StubBackend.state("album").count { it["userId"].asLong == me }
        compose.onNodeWithText("我的影像集").assertExists()
        compose.onNodeWithText("+").performClick()
        assertTrue(picked)
        vm.addMedia(listOf(RecreationTestSupport.pickedImage("album-screen")))
        awaitUntil("upload") { vm.uiState.value.canSubmit }
        compose.onNodeWithText("确定").performClick()
        awaitUntil("album") { done }
        assertEquals(before + 1, StubBackend.state("album").count { it["userId"].asLong == me })
    }
}
