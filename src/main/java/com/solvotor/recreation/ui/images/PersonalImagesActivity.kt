/*
 * Shows a user's image albums and related works, choosing an owner screen or a visitor screen from
 * the isOwner flag in the view model's uiState. Screen callbacks either send ImagesEvent values to
 * the view model or open other screens. Three result launchers turn the outcomes of preview, post
 * and album-publish screens back into events. FlowBus subscriptions started in onSetupView push
 * work deletions and likes raised elsewhere into the view model. The companion builds the launch
 * intents, and the entry-source extra it may add is read back when the user info is opened.
 */
package com.solvotor.recreation.ui.images

import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.navigation.CertifiedTypeNavigator
import app.navigation.MediaNavigator
import app.navigation.ProfileNavigator
import event.MediaWorkDeleteEvent
import event.MediaWorkLikeEvent
import com.solvotor.common.flowbus.FlowBus
import com.solvotor.common.model.dto.MediaPreviewItemDto
import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import com.solvotor.recreation.ui.images.albumpublish.MediaAlbumPublishActivity
import com.solvotor.recreation.ui.post.WorkPostActivity
import com.solvotor.recreation.ui.workdetails.WorkDetailsActivity
import com.solvotor.ui.ext.SetStatusBarColor as ComposeHelper
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import media.MediaAlbum

@AndroidEntryPoint
class PersonalImagesActivity : Hilt_PersonalImagesActivity() {

    /**
     * Scoped to this activity through the viewModels delegate, so the same instance and its
     * uiState survive configuration changes.
     */
    private val viewModel by viewModels<PersonalImagesViewModel>()

    /**
     * These guards make each FlowBus subscription register at most once, even if onSetupView runs
     * more than once on this instance.
     */
    private var deleteSyncStarted = false
    private var likeSyncStarted = false

    @Inject
    lateinit var personalEntry: ProfileNavigator
    
    @Inject
    lateinit var certifiedEntry: CertifiedTypeNavigator
    
    @Inject
    lateinit var createEntry: MediaNavigator

    /**
     * Launched only for deletable previews. A missing or non-numeric id becomes null and sends no
     * event, while an id of "42" yields OnAlbumDeleted(42).
     */
    private val previewLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            val deletedId = result.data?.getStringExtra("extra_deleted_item_id")?.toLongOrNull()
            deletedId?.let {
                viewModel.onEvent(ImagesEvent.OnAlbumDeleted(it))
            }
        }
    }

    private val postLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            viewModel.onEvent(ImagesEvent.OnPublishSuccess)
        }
    }

    /**
     * A cancelled result is ignored. A missing or blank album list counts as a plain publish
     * success, and any other result is parsed and delivered as a reorder.
     */
    private val albumPublishLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != RESULT_OK) {
            return@registerForActivityResult
        }
        val publishedAlbumsJson = result.data?.getStringExtra("extra_result_albums_json")
        if (publishedAlbumsJson.isNullOrBlank()) {
            viewModel.onEvent(ImagesEvent.OnPublishSuccess)
            return@registerForActivityResult
        }
        viewModel.onEvent(ImagesEvent.OnAlbumsReordered(parseAlbums(publishedAlbumsJson)))
    }

    /**
     * Both sync subscriptions start here, before any page content is collected.
     */
    override fun onSetupView() {
        observeLikeSync()
        observeDeleteSync()
    }

    @Composable
    override fun PageContent() {
        ComposeHelper(0, false)
        // The State object itself is passed to the handlers, not just its value, so each click
        // reads the uiState current at click time rather than the snapshot from this composition.
        // Collection pauses while the lifecycle is below STARTED.
        val state = viewModel.uiState.collectAsStateWithLifecycle()
        val pageState = state.value
        // Each screen parameter is bound to a handler whose name often differs from it, for
        // example retry leads to onEditClick, which refreshes. Judge each binding by the handler's
        // body.
        if (pageState.isOwner) {
            MyPersonalImagesScreen(
                uiState = pageState,
                onBackClick = { onCloseClick() },
                onRelatedPublishClick = { onAddWorkClick() },
                onEditClick = { onPublishAlbumsClick(state) },
                onRelatedWorksRetryClick = { onEditClick() },
                onRelatedWorksFooterClick = { onShareClick() },
                onAlbumClick = { index -> onPreviewClick(state, index) },
                onLeftItemClick = { work -> onWorkClick(work) },
                onRightItemClick = { work -> onWorkLikeClick(work) },
                onUserInfoClick = { onProfileClick(state) }
            )
        } else {
            // The visitor screen gets no album-publish or add-work actions, and its previews open
            // with deletion disabled.
            PersonalImagesScreen(
                uiState = pageState,
                onRetry = { onBackClick() },
                onFollow = { onFollowClick(state) },
                onEdit = { onFansClick() },
                onAdd = { onFollowingClick() },
                onBack = { onMessageClick() },
                onRefresh = { onMoreClick() },
                onTabSelected = { index -> onPreviewItemClick(state, index) },
                onMediaClick = { work -> onWorkItemClick(work) },
                onMediaLongClick = { work -> onWorkItemLike(work) }
            )
        }
    }

    private fun onAddWorkClick() {
        openWorkPost()
    }

    private fun onPublishAlbumsClick(state: State<PersonalImagesUiState>) {
        openAlbumPublish(state.getPageState().albums)
    }

    private fun onCloseClick() {
        finish()
    }

    private fun onEditClick() {
        viewModel.onEvent(ImagesEvent.OnRefreshRelatedWorks)
    }

    private fun onShareClick() {
        viewModel.onEvent(ImagesEvent.OnLoadMoreRelatedWorks)
    }

    private fun onPreviewClick(state: State<PersonalImagesUiState>, index: Int) {
        openPreview(state.getPageState().albums, index, allowDelete = true)
    }

    /**
     * A work without an id cannot open a detail page, so the click is dropped.
     */
    private fun onWorkClick(work: RecommendMediaWorkRespVO) {
        val itemId = work.id ?: return
        startActivity(WorkDetailsActivity.createIntent(this, itemId))
    }

    private fun onWorkLikeClick(work: RecommendMediaWorkRespVO) {
        viewModel.onEvent(ImagesEvent.OnLikeClick(work))
    }

    private fun onProfileClick(state: State<PersonalImagesUiState>) {
        openUserEntry(state.getPageState())
    }

    private fun onBackClick() {
        finish()
    }

    private fun onFollowClick(state: State<PersonalImagesUiState>) {
        openUserEntry(state.getPageState())
    }

    private fun onFansClick() {
        viewModel.onEvent(ImagesEvent.OnCollectClick)
    }

    private fun onFollowingClick() {
        viewModel.onEvent(ImagesEvent.OnFollowClick)
    }

    private fun onMessageClick() {
        viewModel.onEvent(ImagesEvent.OnRefreshRelatedWorks)
    }

    private fun onMoreClick() {
        viewModel.onEvent(ImagesEvent.OnLoadMoreRelatedWorks)
    }

    private fun onPreviewItemClick(state: State<PersonalImagesUiState>, index: Int) {
        openPreview(state.getPageState().albums, index, allowDelete = false)
    }

    private fun onWorkItemClick(work: RecommendMediaWorkRespVO) {
        val itemId = work.id ?: return
        startActivity(WorkDetailsActivity.createIntent(this, itemId))
    }

    private fun onWorkItemLike(work: RecommendMediaWorkRespVO) {
        viewModel.onEvent(ImagesEvent.OnLikeClick(work))
    }

    /**
     * The value is read at call time, which is why handlers receive the State and not a captured
     * PersonalImagesUiState.
     */
    private fun State<PersonalImagesUiState>.getPageState(): PersonalImagesUiState = value

    /**
     * An out-of-range index returns silently, so an empty album list never opens a preview. All
     * albums are passed, and the index picks the starting item. When mediaUrl is blank the cover
     * is used instead, so a blank mediaUrl with cover "c.jpg" gives path "c.jpg".
     */
    private fun openPreview(albums: List<PersonalImagesAlbumUiModel>, index: Int, allowDelete: Boolean) {
        if (index !in albums.indices) return
        val mediaItems = albums.map { album ->
            MediaPreviewItemDto(
                id = album.id.toString(),
                path = album.mediaUrl.ifBlank { album.coverUrl },
                isVideo = album.isVideo
            )
        }
        val intent = createEntry.createMediaPreviewIntent(
            this,
            mediaItems,
            index,
            true,
            allowDelete
        )
        // Only a deletable preview reports a deleted item back
        if (allowDelete) {
            previewLauncher.launch(intent)
        } else {
            startActivity(intent)
        }
    }

    private fun openAlbumPublish(albums: List<PersonalImagesAlbumUiModel>) {
        val intent = MediaAlbumPublishActivity.createIntent(this, albums)
        albumPublishLauncher.launch(intent)
    }

    /**
     * A userId of zero or below means no user is known, so nothing opens. When this page was
     * entered from the other_personal source, it finishes instead of opening another personal
     * center. The third argument is true when the viewer is not the owner.
     */
    private fun openUserEntry(pageState: PersonalImagesUiState) {
        val userId = pageState.userId
        if (userId <= 0L) return
        val entrySource = intent.getStringExtra(EXTRA_ENTRY_SOURCE)
        if (entrySource == ENTRY_SOURCE_OTHER_PERSONAL) {
            finish()
            return
        }
        personalEntry.openPersonalCenter(
            this,
            userId.toString(),
            !pageState.isOwner,
            "personal_images"
        )
    }

    private fun openWorkPost() {
        val intent = WorkPostActivity.createIntent(this)
        postLauncher.launch(intent)
    }

    private fun observeDeleteSync() {
        // Subscribes with this activity as owner, so each deleted work id from the bus is removed
        // from the related works.
        if (deleteSyncStarted) return
        deleteSyncStarted = true
        FlowBus.on<MediaWorkDeleteEvent>(this) { event ->
            viewModel.removeRelatedWork(event.workId)
        }
    }

    private fun observeLikeSync() {
        if (likeSyncStarted) return
        likeSyncStarted = true
        // Each like event from another screen is applied to the matching related work.
        FlowBus.on<MediaWorkLikeEvent>(this) { event ->
            viewModel.applyLikeEvent(event)
        }
    }

    /**
     * The entry-source keys are private, so callers can set a source only through createIntent.
     */
    companion object LAUNCHER {
        const val EXTRA_USER_ID = "extra_user_id"
        const val EXTRA_IS_OWNER = "extra_is_owner"
        private const val EXTRA_ENTRY_SOURCE = "extra_entry_source"
        private const val ENTRY_SOURCE_OTHER_PERSONAL = "other_personal"

        fun createIntent(
            context: Context,
            userId: Long,
            entrySource: String? = null
        ): Intent {
            return Intent(context, PersonalImagesActivity::class.java)
                .putExtra(EXTRA_USER_ID, userId)
                .apply {
                    // The source extra is added only when given. Without it, getStringExtra
                    // returns null and openUserEntry opens the personal center.
                    if (entrySource != null) {
                        putExtra(EXTRA_ENTRY_SOURCE, entrySource)
                    }
                }
        }

        /**
         * Builds the intent from the album's owner id and passes no entry source.
         */
        fun createUserIntent(context: Context, item: MediaAlbum): Intent {
            return createIntent(context, item.userId)
        }

        /**
         * Sets only the owner flag and no user id.
         */
        fun createOwnerIntent(context: Context): Intent {
            return Intent(context, PersonalImagesActivity::class.java)
                .putExtra(EXTRA_IS_OWNER, true)
        }
    }

    /**
     * Status bar settings: hidden, with light styling and a fixed color parsed from a hex string.
     */
    override fun shouldShowStatusBar(): Boolean = false

    override fun isStatusBarLight(): Boolean = true

    override fun getStatusBarColor(): Int = Color.parseColor("#040B1C")
}
