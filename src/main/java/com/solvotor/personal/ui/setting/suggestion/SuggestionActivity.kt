/*
 * Runs the feedback screen: it asks SuggestionVM to load data at setup, renders SuggestionScreen
 * from the view model's state flow, and turns each user action into a SuggestionEvent. One-shot
 * effects from the view model drive side work. An image-pick effect shows a storage-permission tip
 * before the gallery opens, a success effect closes the page with a toast, and an error effect
 * shows its message. Picked image paths go back through setImagePaths, and the gallery caps the
 * selection at six minus the images already chosen.
 */
package com.solvotor.personal.ui.setting.suggestion

import android.graphics.Color
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.permission.PermissionTipRequesterHost
import app.permission.rememberPermissionTipRequester
import app.permission.storagePermission
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.solvotor.common.utils.ToastUtils
import com.solvotor.ui.ext.btnDebounceClick as rememberDebouncedClick
import com.solvotor.ui.widget.PermissionMessages
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import picture.PictureImageEngines
import com.solvotor.ui.base.BaseComposeActivity as ComposeActivity

@AndroidEntryPoint
class SuggestionActivity : Hilt_SuggestionActivity() {

    override fun getStatusBarColor(): Int = Color.BLACK

    private val viewModel: SuggestionVM by viewModels()

    override fun onSetupView() {
        // Starts the initial load from view setup; the composable below only reads uiState and
        // does not trigger loading itself.
        viewModel.onEvent(SuggestionEvent.LoadData)
    }

    @Composable
    override fun PageContent() {
        val state by viewModel.uiState.collectAsState()
        val permissionTipRequester = rememberPermissionTipRequester()
        // The add-image and submit actions go through the debounce helper, so rapid repeat taps
        // are not all forwarded as events.
        val onPickImageClick = rememberDebouncedClick {
            viewModel.onEvent(SuggestionEvent.OnAddImageClick)
        }
        val onSubmitClick = rememberDebouncedClick {
            viewModel.onEvent(SuggestionEvent.OnSubmitClick)
        }

        // Keyed on Unit, so the collector starts once and is not restarted on recomposition;
        // collectLatest cancels the handling of an effect when a newer one arrives.
        LaunchedEffect(Unit) {
            viewModel.effectFlow.collectLatest { effect ->
                when (effect) {
                    is SuggestionEffect.ShowImagePicker -> {
                        // The gallery opens only from onGranted, so if the permission is refused
                        // the picker never opens.
                        permissionTipRequester.requestPermission(
                            permission = storagePermission(),
                            title = "相册权限说明",
                            message = PermissionMessages.albumPermissionMessage(),
                            onGranted = { openGallery() }
                        )
                    }
                    is SuggestionEffect.ShowSubmitSuccess -> {
                        finish()
                        ToastUtils.showSuccess("提交成功")
                    }
                    is SuggestionEffect.ShowErrorMessage -> {
                        ToastUtils.showError(effect.message)
                    }
                }
            }
        }

        PermissionTipRequesterHost(requester = permissionTipRequester)
        SuggestionScreen(
            state = state,
            onBack = { finish() },
            onContentChange = { viewModel.onEvent(SuggestionEvent.OnProblemDescriptionChanged(it)) },
            onCategoryChange = { viewModel.onEvent(SuggestionEvent.OnFeedbackItemSelected(it)) },
            onAddImage = onPickImageClick,
            onRemoveImage = { viewModel.onEvent(SuggestionEvent.OnRemoveImage(it)) },
            onSubmit = onSubmitClick
        )
    }

    private fun openGallery() {
        // For example, with 4 images already selected, remaining is 2 and the picker allows at
        // most 2 more. With 6 or more selected, an error toast is shown and the picker is not
        // opened.
        val remaining = 6 - viewModel.uiState.value.selectedImages.size
        if (remaining <= 0) {
            ToastUtils.showError("最多只能选择6张图片")
            return
        }
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())   // 选图
            .setImageEngine(PictureImageEngines.imageEngine())
            .isDisplayCamera(false)                  // 是否隐藏拍照
            .setSelectionMode(remaining)                  // 单选 or 多选
            .setMaxSelectNum(remaining)                  // 多选最大张数
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    // A null or empty result leaves the view model's image list unchanged.
                    if (result.isNullOrEmpty()) return
                    viewModel.setImagePaths(result.map { it.availablePath })
                }
                override fun onCancel() { /* 用户取消，可不处理 */ }
            })
    }
}
