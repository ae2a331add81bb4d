/*
 * Lets the user manage a list of existing albums and add new local media before submitting them.
 * The caller passes the albums as JSON through `createIntent`, and all screen state lives in the
 * ViewModel's `uiState`. Picker selections go to `addMedia`. Deletions made in the preview screen
 * come back through `resultLauncher` and are routed to the ViewModel by the form of their id. On
 * exit, the current album ids are compared with the ones passed in, and a result is returned only
 * if they differ; confirming instead returns `RESULT_OK` after `confirmCreate` succeeds.
 */
package com.solvotor.recreation.ui.images.albumpublish

import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.activity.compose.BackHandler
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.blankj.utilcode.util.GsonUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.solvotor.common.model.dto.MediaPreviewItemDto
import com.solvotor.common.utils.ToastUtils
import com.solvotor.recreation.ui.images.PersonalImagesAlbumUiModel
import com.solvotor.recreation.ui.images.parseAlbums
import com.solvotor.recreation.ui.post.WorkPostPickerMode
import com.solvotor.ui.ext.SetStatusBarColor as SetupStatusBar
import com.solvotor.ui.ext.btnDebounceClick as rememberThrottleClick
import com.solvotor.ui.widget.DotLoadingPopup
import com.solvotor.ui.widget.PermissionMessages
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.navigation.MediaNavigator
import app.permission.PermissionTipRequesterHost
import app.permission.rememberPermissionTipRequester
import app.permission.storagePermission
import app.permission.storagePermissions
import picture.PictureImageEngines
import picture.PictureListeners

@AndroidEntryPoint
class MediaAlbumPublishActivity : Hilt_MediaAlbumPublishActivity() {

    fun isFullScreenContent(): Boolean = true

    override fun shouldShowStatusBar(): Boolean = false

    override fun getStatusBarColor(): Int = Color.parseColor("#040B1C")
    /**
     * Builds the preview intents for both existing albums and pending media; their results are
     * handled by `onPreviewResult`.
     */
    @Inject
    lateinit var createEntry: MediaNavigator

    /**
     * Scoped to this activity, so the album and pending-media state survives configuration
     * changes.
     */
    private val viewModel: MediaAlbumPublishViewModel by viewModels()

    // 预览返回结果处理器，用于处理预览后的删除操作
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        onPreviewResult(result)
    }
    
    /**
     * 预览返回结果回调，解析删除操作并更新ViewModel状态
     */
    private fun onPreviewResult(result: ActivityResult) {
        // A cancelled preview, or any other result code, leaves the state untouched.
        if (result.resultCode != RESULT_OK) return
        
        val data = result.data ?: return
        // A missing intent or missing id also ends here without changes.
        val deletedItemId = data.getStringExtra("extra_deleted_item_id") ?: return
        
        // 尝试转换为Long类型，判断是已有相册还是新增图片
        val albumId = deletedItemId.toLongOrNull()
        if (albumId != null) {
            viewModel.deleteExistingAlbum(albumId)
        } else {
            viewModel.removeItem(deletedItemId)
        }
    }
    
    /**
     * 比较原始album列表与当前album列表的albumId和顺序，有变化才返回结果数据
     */
    private fun applyResultIfChanged() {
        val currentAlbums = viewModel.uiState.value.albums
        // The baseline is parsed again from the launching intent each time, so it is always the
        // list the caller passed to `createIntent`.
        val originalAlbums = parseAlbums(intent.getStringExtra(EXTRA_ALBUMS_JSON))
        
        val currentIds = currentAlbums.map { it.id }
        val originalIds = originalAlbums.map { it.id }
        
        // List equality is ordered, so a reorder alone counts as a change: [1,2,3] versus [2,1,3]
        // sends the result. Changes to fields other than the id do not. When nothing differs,
        // `setResult` is skipped and the caller gets the default cancelled result.
        if (currentIds != originalIds) {
            val resultIntent = Intent().apply {
                putExtra(EXTRA_RESULT_ALBUMS_JSON, GsonUtils.toJson(currentAlbums))
            }
            setResult(RESULT_OK, resultIntent)
        }
        // Runs whether or not a result was set.
        finish()
    }

    private fun openAlbumPreview(
        state: MediaAlbumPublishUiState,
        album: PersonalImagesAlbumUiModel,
    ) {
        // If the album is no longer in the state, the preview is not opened.
        val startIndex = state.albums.indexOfFirst { it.id == album.id }
        if (startIndex < 0) return
        // An album with a blank `mediaUrl` is previewed by its `coverUrl`.
        val items = state.albums.map { item ->
            MediaPreviewItemDto(
                id = item.id.toString(),
                path = item.mediaUrl.ifBlank { item.coverUrl },
                isVideo = item.isVideo,
            )
        }
        resultLauncher.launch(
            createEntry.createMediaPreviewIntent(
                this,
                items,
                startIndex,
                false,
                true,
            ),
        )
    }

    /**
     * 打开本地选择器，根据选择模式（仅图片/图片与视频）分发处理
     */
    private fun openPicker(state: MediaAlbumPublishUiState) {
        // `openPicker` runs from the permission callback with the state captured when the click
        // happened, so it checks the guard again here.
        if (!state.canAddMedia) {
            return
        }
        // A null or empty selection adds nothing, and cancelling the picker is ignored.
        val selectionCallback = object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>?) {
                val selected = result.orEmpty()
                if (selected.isNotEmpty()) {
                    viewModel.addMedia(selected)
                }
            }

            override fun onCancel() = Unit
        }
        when (state.pickerMode) {
            WorkPostPickerMode.IMAGE_ONLY -> {
                // Images only, capped at `remainingSlots`, with no camera entry.
                PictureSelector.create(this)
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(PictureImageEngines.imageEngine())
                    .isPageStrategy(true, true)
                    .isDisplayCamera(false)
                    .setSelectionMode(SelectModeConfig.MULTIPLE)
                    .setMaxSelectNum(state.remainingSlots)
                    .isMaxSelectEnabledMask(true)
                    .isPreviewImage(true)
                    .setSelectLimitTipsListener(PictureListeners)
                    .forResult(selectionCallback)
            }

            // Mixed mode forces the cap to at least 1 (for example, a `remainingSlots` of 0
            // becomes 1) and allows at most one video. `isWithSelectVideoImage(false)` keeps
            // videos and images from being picked together.
            WorkPostPickerMode.ALL -> {
                PictureSelector.create(this)
                    .openGallery(SelectMimeType.ofAll())
                    .setImageEngine(PictureImageEngines.imageEngine())
                    .isPageStrategy(true, true)
                    .isDisplayCamera(false)
                    .setSelectionMode(SelectModeConfig.MULTIPLE)
                    .setMaxSelectNum(state.remainingSlots.coerceAtLeast(1))
                    .setMaxVideoSelectNum(1)
                    .isWithSelectVideoImage(false)
                    .isMaxSelectEnabledMask(true)
                    .isPreviewImage(true)
                    .isPreviewVideo(true)
                    .setSelectLimitTipsListener(PictureListeners)
                    .forResult(selectionCallback)
            }
        }
    }

    private fun openPreview(
        state: MediaAlbumPublishUiState,
        index: Int,
    ) {
        // An out-of-range index is ignored instead of starting a preview.
        if (index !in state.mediaItems.indices) {
            return
        }
        // Pending items are previewed from their local paths; a deletion comes back as `idText`
        // through `onPreviewResult`.
        resultLauncher.launch(
            createEntry.createMediaPreviewIntent(
                this,
                state.mediaItems.map { item ->
                    MediaPreviewItemDto(
                        id = item.idText,
                        path = item.localPathText,
                        isVideo = item.isVideoFlag,
                    )
                },
                index,
                false,
                true,
            ),
        )
    }

    @Composable
    override fun PageContent() {
        SetupStatusBar(0, false)
        // Every recomposition rebuilds the lambdas below, so they act on the latest collected
        // state.
        val state by viewModel.uiState.collectAsStateWithLifecycle()
        val permissionRequester = rememberPermissionTipRequester()
        val onAddMedia = {
            if (!state.canAddMedia) {
                // The tip is chosen in order: the max limit first, then videos, then the image
                // count. For example, `hasVideos` true with `isMaxReached` false gives the video
                // tip.
                val tip = when {
                    state.isMaxReached -> "已经达到最大数量限制，请先删除，再添加"
                    state.hasVideos -> "已选择视频，不能再添加其他媒体"
                    state.imageCount >= 11 -> "最多添加11张图片"
                    else -> "已达到上传数量上限"
                }
                ToastUtils.show(tip)
                // Makes this branch end in Unit so the lambda has a single type.
                Unit
            } else {
                // Mixed mode asks for the full storage permission set; image-only mode asks for
                // one permission. The picker opens only from the grant callback.
                permissionRequester.requestPermissions(
                    if (state.isAllMode) storagePermissions() else arrayOf(storagePermission()),
                    "相册权限说明",
                    PermissionMessages.storagePermissionMessage(),
                    { openPicker(state) },
                )
            }
        }
        // 防止快速重复点击
        val onAddMediaClick = rememberThrottleClick(onClick = onAddMedia)

        val onConfirm = {
            if (state.canSubmit && state.isBusy.not()) {
                viewModel.confirmCreate {
                    // Unlike the back path, this result carries no album JSON.
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }
        val onConfirmClick = rememberThrottleClick(onClick = onConfirm)

        PermissionTipRequesterHost(permissionRequester)
        // The loading popup covers both the submit and the reorder requests.
        DotLoadingPopup(visible = state.isBusy || state.isSortUpdating)
        // System back and the toolbar back share `applyResultIfChanged`, so both report reorders
        // and deletions to the caller.
        BackHandler { applyResultIfChanged() }
        MediaAlbumPublishScreen(
            state = state,
            onBackClick = { applyResultIfChanged() },
            onAddMediaClick = onAddMediaClick,
            onPendingMediaClick = { index -> openPreview(state, index) },
            onConfirmClick = onConfirmClick,
            onExistingAlbumClick = { album -> openAlbumPreview(state, album) },
            onExistingAlbumsReorder = viewModel::reorderAlbums,
        )
    }

    companion object IntentFactory {
        /**
         * Read back by `applyResultIfChanged` as the baseline for change detection.
         */
        const val EXTRA_ALBUMS_JSON = "extra_albums_json"
        /**
         * Holds the current album list as JSON, and is written only when the ids or their order
         * changed.
         */
        const val EXTRA_RESULT_ALBUMS_JSON = "extra_result_albums_json"

        /**
         * Serialises the albums with `GsonUtils`; `parseAlbums` reads the same extra when the
         * screen closes.
         */
        fun createIntent(context: Context, albums: List<PersonalImagesAlbumUiModel>): Intent {
            return Intent(context, MediaAlbumPublishActivity::class.java).apply {
                putExtra(EXTRA_ALBUMS_JSON, GsonUtils.toJson(albums))
            }
        }
    }
}
