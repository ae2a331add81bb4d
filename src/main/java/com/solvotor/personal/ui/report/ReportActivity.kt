/*
 * Hosts the report screen: it reads the business id and type from the launching intent, hands them
 * to ReportVM and asks it to load data. The Compose content renders ReportVM's UI state and
 * collects its one-shot effects. An image-picker effect first requests storage permission, then
 * opens a gallery picker whose chosen paths go back to ReportVM through addImages. A success
 * effect closes the page with a toast, and an error effect shows the message. Every screen
 * callback is turned into a ReportAction event, so ReportVM owns all state changes.
 */
package com.solvotor.personal.ui.report

import android.graphics.Color
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.solvotor.common.utils.ToastUtils
import com.solvotor.ui.ext.btnDebounceClick as rememberDebouncedClick
import com.solvotor.ui.widget.PermissionMessages
import dagger.hilt.android.AndroidEntryPoint
import picture.PictureImageEngines
import kotlinx.coroutines.flow.collectLatest
import app.permission.PermissionTipRequesterHost
import app.permission.rememberPermissionTipRequester
import app.permission.storagePermission

/**
 * 举报页
 */
@AndroidEntryPoint
class ReportActivity : Hilt_ReportActivity() {

    companion object {
        const val EXTRA_BUSINESS_ID = "extra_business_id"
        const val EXTRA_BUSINESS_TYPE = "extra_business_type"
    }

    private val viewModel: ReportVM by viewModels()

    override fun getStatusBarColor(): Int = Color.BLACK

    override fun onSetupView() {
        val businessId = intent.getStringExtra(EXTRA_BUSINESS_ID).orEmpty()
        // A missing business type falls back to 1.
        val businessType = intent.getIntExtra(EXTRA_BUSINESS_TYPE, 1)
        // The parameters are sent before LoadData, so the load runs with this page's id and type.
        viewModel.onEvent(ReportAction.SetReportParams(businessId, businessType))
        viewModel.onEvent(ReportAction.LoadData)
    }

    @Composable
    override fun PageContent() {
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()
        val permissionRequester = rememberPermissionTipRequester()

        val onAddImageClick = rememberDebouncedClick { viewModel.onEvent(ReportAction.OnAddImageClick) }
        val onSubmitClick = rememberDebouncedClick { viewModel.onEvent(ReportAction.OnSubmitClick) }

        // The Unit key starts this collector once for the composition. collectLatest cancels
        // unfinished handling of an earlier effect when a newer one arrives.
        LaunchedEffect(Unit) {
            viewModel.effectFlow.collectLatest { effect ->
                when (effect) {
                    is ReportEffect.ShowImagePicker -> {
                        permissionRequester.requestPermission(
                            permission = storagePermission(),
                            title = "相册权限说明",
                            message = PermissionMessages.albumPermissionNote(),
                            onGranted = { openImagePicker() }
                        )
                    }

                    is ReportEffect.ShowSubmitSuccess -> {
                        // The activity finishes before the toast is shown, so the toast comes from
                        // ToastUtils, not from this screen's UI.
                        finish()
                        ToastUtils.Toast.showSuccess("反馈成功，我们将会尽快处理")
                    }

                    is ReportEffect.ShowErrorMessage -> {
                        ToastUtils.Toast.showError(effect.message)
                    }
                }
            }
        }

        PermissionTipRequesterHost(permissionRequester)

        ReportScreen(
            state = uiState,
            onBackClick = { finish() },
            onReasonSelected = { reason -> viewModel.onEvent(ReportAction.OnReasonSelected(reason)) },
            onTextChanged = { value -> viewModel.onEvent(ReportAction.OnDescriptionChanged(value)) },
            onAddImage = onAddImageClick,
            onImageClick = { path -> viewModel.onEvent(ReportAction.OnRemoveImage(path)) },
            onSubmitClick = onSubmitClick
        )
    }

    private fun openImagePicker() {
        val maxCount = 6
        // The picker is limited to the free slots. For example, with 4 images already added,
        // remainingCount is 6 − 4 = 2.
        val remainingCount = maxCount - viewModel.uiState.value.images.size
        if (remainingCount <= 0) {
            ToastUtils.Toast.showError("最多只能选择6张图片")
            return
        }

        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(PictureImageEngines.imageEngine())
            .isDisplayCamera(false)
            .setSelectionMode(remainingCount)
            .setMaxSelectNum(remainingCount)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    // A null or empty result adds nothing to the state.
                    if (result.isNullOrEmpty()) return
                    // Each picked item is reduced to its availablePath string before being passed
                    // to ReportVM.
                    val paths = result.map { it.availablePath }
                    viewModel.addImages(paths)
                }

                // Cancelling the picker leaves the images unchanged.
                override fun onCancel() = Unit
            })
    }
}
