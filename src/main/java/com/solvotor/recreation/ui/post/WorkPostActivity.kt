/*
 * Hosts the work-posting page: a Compose screen bound to WorkPostViewModel's UI state, with media
 * picking, previewing and publishing handled in the activity. Adding media checks the slot limit,
 * then asks for storage permission through the tip requester, then opens PictureSelector, whose
 * picks go to the view model. Tapping a media item opens a preview screen built by the injected
 * navigator, and a deleted-item id sent back from it is removed from the view model. Publishing
 * runs only when the state allows it and is not already running, and on success the activity
 * finishes with RESULT_OK.
 */
package com.solvotor.recreation.ui.post

import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.navigation.MediaNavigator
import app.permission.PermissionTipRequester
import app.permission.PermissionTipRequesterHost
import app.permission.rememberPermissionTipRequester
import app.permission.storagePermission
import app.permission.storagePermissions
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.solvotor.common.model.dto.MediaPreviewItemDto
import com.solvotor.common.utils.ToastUtils
import com.solvotor.ui.ext.btnDebounceClick as rememberDebouncedClick
import com.solvotor.ui.widget.DotLoadingPopup
import com.solvotor.ui.widget.PermissionMessages
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import picture.PictureImageEngines
import picture.PictureListeners

/** 发布新作品页面：编辑标题、正文并选择图片或视频后发布。 */
@AndroidEntryPoint
class WorkPostActivity : Hilt_WorkPostActivity() {

  override fun getStatusBarColor(): Int = Color.parseColor("#000000")

  /**
   * Used only by openPreview to build the media preview intent.
   */
  @Inject lateinit var createEntry: MediaNavigator
  private val viewModel: WorkPostViewModel by viewModels()

  // 预览页返回被删除的媒体 id 时，同步从列表中移除
  private val pickerLauncher =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
      if (result.resultCode != RESULT_OK) return@registerForActivityResult
      // If the extra is missing the callback returns, so a preview closed without a deletion
      // leaves the list unchanged.
      val deletedItemId = result.data?.getStringExtra("extra_deleted_item_id") ?: return@registerForActivityResult
      viewModel.discardMediaItem(deletedItemId)
    }

  @Composable
  override fun PageContent() {
    // The State holder, not its value, is passed to the handlers, so each one reads the current
    // value when it runs instead of a snapshot from composition.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    val permissionRequester = rememberPermissionTipRequester()
    val onAddMedia = rememberDebouncedClick {
      requestPermissionAndPick(permissionRequester, uiState)
    }

    // Goes through handleBackPress, which starts publishing when the state allows it.
    val onPublish = rememberDebouncedClick {
      handleBackPress(uiState)
    }
    PermissionTipRequesterHost(requester = permissionRequester)
    DotLoadingPopup(visible = uiState.value.isPublishingState)
    // The remove action on an item opens the preview at that index; the item is removed only when
    // the preview returns its id.
    WorkPostScreen(
      state = uiState.value,
      onBackClick = { closeActivity() },
      onTitleChange = viewModel::setTitle,
      onBodyChange = viewModel::setContent,
      onAddImageClick = onAddMedia,
      onRemoveMedia = { index -> openPreview(uiState, index) },
      onPublishClick = onPublish,
    )
  }

  private fun pickMedia(uiState: WorkPostUiState) {
    // Checked again here because this runs after the permission grant, and it reads uiState.value
    // as it is at that moment.
    if (!uiState.canAddImage) {
      ToastUtils.show("已达到上传数量上限")
      return
    }
    val listener = object : OnResultCallbackListener<LocalMedia> {
      override fun onResult(result: ArrayList<LocalMedia>?) {
        // A null or empty result, meaning nothing was chosen, changes nothing.
        if (!result.isNullOrEmpty()) {
          viewModel.addSelectedMedia(result)
        }
      }

      override fun onCancel() {}
    }
    // In IMAGE_ONLY mode the cap is remainingImageSlots; for example, 2 free slots allow at most 2
    // picks.
    when (uiState.pickerMode) {
      WorkPostPickerMode.IMAGE_ONLY ->
        PictureSelector.create(this@WorkPostActivity)
          .openGallery(SelectMimeType.ofImage())
          .setImageEngine(PictureImageEngines.imageEngine())
          .isPageStrategy(true, true)
          .isDisplayCamera(false)
          .setSelectionMode(SelectModeConfig.MULTIPLE)
          .setMaxSelectNum(uiState.remainingImageSlots)
          .isMaxSelectEnabledMask(true)
          .isPreviewImage(true)
          .setSelectLimitTipsListener(PictureListeners)
          .forResult(listener)
      // Here the image cap is a fixed 9, whatever remainingImageSlots is, and at most one video
      // may be picked; isWithSelectVideoImage(false) keeps images and video out of the same
      // selection.
      WorkPostPickerMode.ALL ->
        PictureSelector.create(this@WorkPostActivity)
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

  /**
   * The limit is checked before the permission request, so a full list shows the toast without a
   * permission prompt. ALL mode asks for the storagePermissions() set, while image-only mode asks
   * for one storagePermission().
   */
  private fun requestPermissionAndPick(requester: PermissionTipRequester, uiState: State<WorkPostUiState>) {
    if (!uiState.value.canAddImage) {
      ToastUtils.show("已达到上传数量上限")
      return
    }
    requester.requestPermissions(
      permissions = if (uiState.value.isAllMode) storagePermissions() else arrayOf(storagePermission()),
      title = "相册权限说明",
      message = PermissionMessages.albumPermissionMessage(),
      onGranted = {
        pickMedia(uiState.value)
      },
    )
  }

  private fun handleBackPress(uiState: State<WorkPostUiState>) {
    // A tap while isPublishingState is true does nothing, which stops a second submission on top
    // of the button debounce.
    if (uiState.value.canPublish && !uiState.value.isPublishingState) {
      viewModel.publish { finishWithResult() }
    }
  }

  private fun openPreview(uiState: State<WorkPostUiState>, initialIndex: Int) {
    // An index outside the list returns without doing anything; for example, index 3 on a 3-item
    // list.
    if (initialIndex !in uiState.value.mediaItemList.indices) return
    pickerLauncher.launch(
      createEntry.createMediaPreviewIntent(
        this,
        uiState.value.mediaItemList.map { MediaPreviewItemDto(it.id, it.localPath, it.isVideo) },
        initialIndex,
        false,
        true,
      ),
    )
  }

  private fun finishWithResult() {
    // The caller gets RESULT_OK only after publishing; closeActivity finishes without setting a
    // result, which leaves the default RESULT_CANCELED.
    setResult(RESULT_OK)
    finish()
  }

  private fun closeActivity() {
    finish()
  }

  companion object {
    /**
     * Key for the boolean that createIntent stores.
     */
    const val EXTRA_IS_FIRST_WORK = "extra_is_first_work"

    /**
     * isFirstWork is false unless the caller passes it.
     */
    fun createIntent(context: Context, isFirstWork: Boolean = false): Intent =
      Intent(context, WorkPostActivity::class.java).apply {
        putExtra(EXTRA_IS_FIRST_WORK, isFirstWork)
      }
  }
}
