/*
 * Hosts the Compose post editor for a room. On setup it copies the room id from the intent into
 * PostViewModel. Content then collects the ViewModel state and wires the screen callbacks. Adding
 * media goes through a limit check, a storage permission prompt and PictureSelector, and the
 * picked items go to addMedia. Tapping a media item opens MediaPreviewActivity through the result
 * launcher, and any deleted id it returns is removed from the ViewModel. A successful publish sets
 * RESULT_OK and closes the activity.
 */
package com.solvotor.create.ui.post

import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.solvotor.common.utils.ToastUtils
import com.solvotor.create.ui.preivew.MediaPreviewActivity
import com.solvotor.create.ui.preivew.MediaPreviewItem
import com.solvotor.ui.ext.btnDebounceClick as rememberDebouncedClick
import com.solvotor.ui.widget.DotLoadingPopup
import com.solvotor.ui.widget.PermissionMessages
import dagger.hilt.android.AndroidEntryPoint
import app.permission.PermissionTipRequesterHost
import app.permission.rememberPermissionTipRequester
import app.permission.storagePermission
import app.permission.storagePermissions
import picture.PictureImageEngines
import picture.PictureListeners
import com.solvotor.ui.base.BaseComposeActivity as BaseMvvmActivity

/**
 * Extends the Hilt-generated base class so that the ViewModel can be injected.
 */
@AndroidEntryPoint
class PostActivity : Hilt_PostActivity() {

    private val viewModel by viewModels<PostViewModel>()

    /**
     * Registered as a field because the Activity Result API requires registration before the
     * activity is started. Registering it later inside a click handler would throw.
     */
    private val launcher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onActivityResult(result)
    }

    override fun getStatusBarColor(): Int = Color.parseColor("#000000")

    override fun onSetupView() {
        // A missing extra yields 0, and that value is stored as the room id unchanged.
        val roomId = intent.getLongExtra(EXTRA_ROOM_ID, 0L)
        viewModel.roomId = roomId
    }

    @Composable
    override fun Content() {
        val state by viewModel.state.collectAsStateWithLifecycle()
        val permissionRequester = rememberPermissionTipRequester()
        // The upload limit is checked before any permission is requested, so a full list shows a
        // toast rather than a permission prompt.
        val onAddClick = rememberDebouncedClick(
            onClick = {
                if (!state.canAddMedia) {
                    ToastUtils.showToast("已达到上传数量上限")
                    return@rememberDebouncedClick
                }

                val permissions = if (state.isAllPickerMode) {
                    storagePermissions()
                } else {
                    arrayOf(storagePermission())
                }

                permissionRequester.requestPermissions(
                    permissions = permissions,
                    title = "相册权限说明",
                    message = PermissionMessages.albumPermissionMessage(),
                    onGranted = {
                        launchMediaPicker(state)
                    }
                )
            }
        )
        // Ignores taps until the post is ready and while a publish is already in flight, so one
        // tap cannot start two publish requests.
        val onSubmit = rememberDebouncedClick(
            onClick = {
                if (state.isReadyToPublish && !state.isPublishing) {
                    viewModel.publish(
                        onSuccess = {
                            setResult(RESULT_OK)
                            finish()
                        }
                    )
                }
            }
        )
        val onCancel: () -> Unit = {
            finish()
        }
        PermissionTipRequesterHost(permissionRequester)
        DotLoadingPopup(visible = state.isPublishing)
        PostScreen(
            state = state,
            onBackClick = onCancel,
            onTitleChange = viewModel::setTitle,
            onBodyChange = viewModel::setContent,
            onAddImageClick = onAddClick,
            onMediaIndexClick = { index ->
                if (index in state.mediaItems.indices) {
                    // Sends the whole list so the preview can page through every item, starting at
                    // the tapped one. With showDelete on, the preview can return a deleted id,
                    // which onActivityResult handles.
                    val previewItems = state.mediaItems.map { media ->
                        MediaPreviewItem(
                            id = media.id,
                            path = media.localPath,
                            isVideo = media.isVideo
                        )
                    }
                    launcher.launch(
                        MediaPreviewActivity.createIntent(
                            context = this@PostActivity,
                            items = previewItems,
                            initialIndex = index,
                            showDelete = true
                        )
                    )
                }
            },
            onPublishClick = onSubmit
        )
    }

    /**
     * Repeats the limit check on the state it is given, because it runs later from the permission
     * callback rather than directly from the click.
     */
    private fun launchMediaPicker(uiState: PostUiState) {
        if (!uiState.canAddMedia) {
            ToastUtils.showToast("已达到上传数量上限")
            return
        }

        // A null or empty selection is dropped. A cancel does nothing and leaves the current media
        // unchanged.
        val listener = object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>?) {
                if (result.isNullOrEmpty()) return
                viewModel.addMedia(result)
            }

            override fun onCancel() = Unit
        }

        when (uiState.pickerMode) {
            // The selection is capped at remainingMediaSlots, so a list with 7 of 9 slots used can
            // add at most 2 images.
            PostPickerMode.IMAGE_ONLY -> {
                PictureSelector.create(this)
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(PictureImageEngines.imageEngine())
                    .isPageStrategy(true, true)
                    .isDisplayCamera(false)
                    .setSelectionMode(SelectModeConfig.MULTIPLE)
                    .setMaxSelectNum(uiState.remainingMediaSlots)
                    .isMaxSelectEnabledMask(true)
                    .isPreviewImage(true)
                    .setSelectLimitTipsListener(PictureListeners)
                    .forResult(listener)
            }

            // Allows up to nine items with at most one video. Images and video cannot be mixed in
            // a single selection.
            PostPickerMode.ALL -> {
                PictureSelector.create(this)
                    .openGallery(SelectMimeType.ofAll())
                    .setImageEngine(PictureImageEngines.imageEngine())
                    .isPageStrategy(true, true)
                    .isDisplayCamera(false)
                    .setSelectionMode(SelectModeConfig.MULTIPLE)
                    .setMaxSelectNum(9)
                    .setMaxVideoSelectNum(1)
                    .isWithSelectVideoImage(false)
                    .isMaxSelectEnabledMask(true)
                    .isPreviewImage(true)
                    .isPreviewVideo(true)
                    .setSelectLimitTipsListener(PictureListeners)
                    .forResult(listener)
            }
        }
    }

    /**
     * Only a RESULT_OK result carrying extra_deleted_item_id changes the list. A cancel, or a
     * result without that extra, leaves the media untouched.
     */
    private fun onActivityResult(result: ActivityResult) {
        // 处理 MediaPreviewActivity 返回的结果
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            // 如果有删除的 item，从列表中移除
            val deletedItemId = data?.getStringExtra("extra_deleted_item_id")
            if (deletedItemId != null) {
                viewModel.removeItemById(deletedItemId)
            }
        }
    }

    companion object {
        const val EXTRA_ROOM_ID = "extra_room_id"

        /**
         * Callers should start the activity through this method so that the room id extra is
         * present. Otherwise onSetupView reads 0.
         */
        fun createIntent(context: Context, roomId: Long): Intent {
            return Intent(context, PostActivity::class.java).apply {
                putExtra(EXTRA_ROOM_ID, roomId)
            }
        }
    }
}
