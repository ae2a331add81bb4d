/*
 * Runs an image-generation form in Compose. Bundle arguments configure the view model once, UI
 * callbacks are sent to it as Event objects, and the one-shot effects it emits become toasts or
 * navigation to the result screen. A reference image is picked from a single-image gallery, which
 * opens only after the storage-permission prompt is granted; the picked path goes back to the view
 * model as an event. The room-creation flag sets the default polish type, the title prefill, where
 * the result screen returns to, and whether back closes the whole activity.
 */
package com.solvotor.publish.ui

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.solvotor.common.utils.ToastUtils
import com.solvotor.publish.viewmodel.ImageCreateViewModel
import com.solvotor.ui.widget.PermissionMessages
import dagger.hilt.android.AndroidEntryPoint
import picture.PictureImageEngines
import kotlinx.coroutines.flow.collectLatest
import app.permission.PermissionTipRequesterHost
import app.permission.rememberPermissionTipRequester
import app.permission.storagePermission

@AndroidEntryPoint
class ImageCreateFragment : Hilt_ImageCreateFragment() {

    /**
     * Scoped to this fragment by viewModels(), so the composable and the gallery callback share
     * one instance.
     */
    private val viewModel: ImageCreateViewModel by viewModels()

    companion object {
        fun newInstance(arguments: Bundle? = null): ImageCreateFragment {
            return ImageCreateFragment().apply {
                if (arguments != null) {
                    this.arguments = arguments
                }
            }
        }

        // Stores polish type 3 explicitly, which is the same value PageContent derives for the
        // room flow when no type is given. A storyId of zero or less is stored but later ignored.
        fun buildRoomArguments(roomTitle: String, storyId: Int): Bundle {
            return Bundle().apply {
                putBoolean(fromCreateRoomKey, true)
                putString(prefillTitleKey, roomTitle)
                putInt(storyIdKey, storyId)
                putInt(aiPolishTypeKey, 3)
            }
        }

        const val resultBackToTagKey = "key_result_back_to_tag"
        const val fromCreateRoomKey = "key_from_create_room"
        const val prefillTitleKey = "key_prefill_title"
        const val storyIdKey = "key_story_id"
        const val aiPolishTypeKey = "key_ai_polish_type"
    }

    @Composable
    override fun PageContent() {
        val state by viewModel.uiState.collectAsStateWithLifecycle()
        val permissionTipRequester = rememberPermissionTipRequester()

        // Keyed on Unit, so this runs once when the content enters composition. configure is
        // called before the prefill event, so the title is applied after setup.
        LaunchedEffect(Unit) {
            // An explicit type counts only when above zero; a missing key reads as -1. For
            // example, a bundle with only the room flag gives 3, while empty or null arguments
            // give 2.
            val imagePolishType = arguments?.getInt(aiPolishTypeKey, -1)?.takeIf { it > 0 }
                ?: if (arguments?.getBoolean(fromCreateRoomKey, false) == true) 3 else 2
            // A missing or non-positive id becomes null.
            val storyId = arguments?.getInt(storyIdKey, -1)?.takeIf { it > 0 }
            viewModel.configure(imagePolishType, storyId)

            if (arguments?.getBoolean(fromCreateRoomKey, false) == true) {
                // The title is trimmed, and a blank one sends no event, so the content is left
                // unchanged.
                val prefillTitle = arguments?.getString(prefillTitleKey).orEmpty().trim()
                if (prefillTitle.isNotBlank()) {
                    viewModel.onEvent(ImageCreateViewModel.Event.ContentChanged(prefillTitle))
                }
            }
        }

        LaunchedEffect(Unit) {
            // Effects are collected for as long as this composition stays active.
            viewModel.effectFlow.collectLatest { effect ->
                when (effect) {
                    is ImageCreateViewModel.Effect.ShowToast ->
                        ToastUtils.show(effect.message, 3)

                    is ImageCreateViewModel.Effect.GenerateSuccess -> {
                        // Text, style and reference image come from the state at the moment the
                        // effect arrives. Task id and images come from the effect itself.
                        val uiState = viewModel.uiState.value
                        val fromCreateRoom = arguments?.getBoolean(fromCreateRoomKey, false) == true
                        // In the room flow the back tag is empty and the result is delivered
                        // through the activity. Otherwise a missing or blank tag falls back to
                        // RoleModelFragment's simple name.
                        val resultBackToTag = if (fromCreateRoom) {
                            ""
                        } else {
                            arguments?.getString(resultBackToTagKey).orEmpty().ifBlank {
                                RoleModelFragment::class.java.simpleName
                            }
                        }
                        val args = ImageCreateResultFragment.factory.buildArguments(
                            inputText = uiState.content,
                            generateType = uiState.selectedStyleId,
                            referenceImageUrl = uiState.referenceImageUri?.toString().orEmpty(),
                            taskId = effect.taskId,
                            initialImgUrls = effect.imgUrls,
                            backToTag = resultBackToTag,
                            finishWithActivityResult = fromCreateRoom
                        )
                        startFragment(ImageCreateResultFragment.factory.newInstance(args))
                    }
                }
            }
        }

        // Every UI callback maps to one view model event or call. Only the reference-image click
        // goes through the permission requester.
        ImageCreateContent(
            uiState = state,
            onCloseClick = { handleBack() },
            onContentChange = { viewModel.onEvent(ImageCreateViewModel.Event.ContentChanged(it)) },
            onPickReferenceImageClick = {
                permissionTipRequester.requestPermission(
                    permission = storagePermission(),
                    title = "相册权限说明",
                    message = PermissionMessages.albumPermissionMessage(),
                    onGranted = {
                        openGallery()
                    }
                )
            },
            onAiHelpClick = { viewModel.onEvent(ImageCreateViewModel.Event.AiHelpClicked) },
            onRemoveReferenceImageClick = { viewModel.onEvent(ImageCreateViewModel.Event.RemoveReferenceImage) },
            onStyleClick = { viewModel.onEvent(ImageCreateViewModel.Event.StyleSelected(it)) },
            onMoreStyleClick = { viewModel.onEvent(ImageCreateViewModel.Event.MoreStyleClicked) },
            onStylePickerDismiss = { viewModel.onEvent(ImageCreateViewModel.Event.StylePickerDismissed) },
            onStylePickerItemClick = { viewModel.onEvent(ImageCreateViewModel.Event.StyleSelected(it)) },
            onConfirmClick = { viewModel.requestGenerate() }
        )

        // This host is given the same requester instance that the reference-image click uses to
        // request storage permission.
        PermissionTipRequesterHost(permissionTipRequester)
    }

    private fun handleBack() {
        // Room flow: back finishes the hosting activity instead of popping this fragment.
        if (arguments?.getBoolean(fromCreateRoomKey, false) == true) {
            requireActivity().finish()
            return
        }
        goBack()
    }

    // 打开相册（单选）
    private fun openGallery() {
        // Images only, no camera entry, single selection.
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(PictureImageEngines.imageEngine())
            .isDisplayCamera(false)
            .setSelectionMode(SelectModeConfig.SINGLE)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                    // A null or empty result is ignored, and only the first item is read, in line
                    // with single-selection mode.
                    if (!result.isNullOrEmpty()) {
                        val availPath = result[0].availablePath
                        viewModel.onEvent(ImageCreateViewModel.Event.ReferenceImagePicked(availPath))
                    }
                }

                // Cancelling the picker leaves the current reference image and state unchanged.
                override fun onCancel() {
                }
            })
    }

}
