/*
 * Shows a page where the user picks one generated image, edits its description or style, saves it,
 * and returns the choice to the caller. A Bundle from buildArguments is read once in PageContent
 * and sent to the ViewModel as an Init event. The ViewModel's state drives the Compose screen, and
 * the screen's callbacks go back to it as events. On confirm, the URL leaves either as an activity
 * result or as a fragment result carrying a Bundle to restore the page. While the page is visible
 * it makes the window edge-to-edge, and it puts the saved window settings back when hidden.
 */
package com.solvotor.publish.ui

import android.Manifest
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solvotor.common.utils.ToastUtils
import com.solvotor.publish.viewmodel.ImageCreateResultViewModel
import com.solvotor.publish.viewmodel.ImageCreateResultViewModel.UiEvent
import com.solvotor.ui.base.BaseCoreFragment
import com.solvotor.ui.widget.PermissionMessages
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import app.permission.PermissionTipRequesterHost
import app.permission.rememberPermissionTipRequester

/**
 * 图片创作结果选择页
 * 支持添加更多、编辑描述、风格选择、重新生成、保存图片、设为封面
 */
@AndroidEntryPoint
class ImageCreateResultFragment : Hilt_ImageCreateResultFragment() {

    private val viewModel: ImageCreateResultViewModel by viewModels()

    /** 沉浸式窗口修改前的原始状态，用于离开页面时恢复 */
    private var originalStatusBarColor: Int? = null
    /**
     * Each original is captured only while still null, so a null means nothing has been captured
     * yet and nothing is restored for that setting.
     */
    private var originalNavigationBarColor: Int? = null
    private var originalLightStatusBars: Boolean? = null
    private var originalSystemBarsBehavior: Int? = null
    private var originalDisplayCutoutMode: Int? = null
    private var originalSoftInputMode: Int? = null

    /**
     * The input keys stay private to buildArguments and PageContent, while the three public keys
     * are what a fragment-result listener reads.
     */
    companion object factory {
        private const val KEY_INPUT_TEXT = "key_input_text"
        private const val KEY_GENERATE_TYPE = "key_generate_type"
        private const val KEY_REFERENCE_IMAGE_URL = "key_reference_image_url"
        private const val KEY_TASK_ID = "key_task_id"
        private const val KEY_INITIAL_IMG_URLS = "key_initial_img_urls"
        private const val KEY_INITIAL_SELECTED_INDEX = "key_initial_selected_index"
        private const val KEY_BACK_TO_TAG = "key_back_to_tag"
        private const val KEY_FINISH_WITH_ACTIVITY_RESULT = "key_finish_with_activity_result"
        const val RESULT_KEY_SELECTED_IMAGE = "image_create_result_selected_image"
        const val URL_KEY = "url"
        const val RESTORE_ARGS_KEY = "restore_args"

        fun buildArguments(
            inputText: String,
            generateType: String,
            referenceImageUrl: String,
            taskId: Int?,
            initialImgUrls: List<String>,
            initialSelectedIndex: Int = 0,
            backToTag: String,
            finishWithActivityResult: Boolean = false
        ): Bundle {
            return Bundle().apply {
                putString(KEY_INPUT_TEXT, inputText)
                putString(KEY_GENERATE_TYPE, generateType)
                putString(KEY_REFERENCE_IMAGE_URL, referenceImageUrl)
                // A null task id is stored as -1, and PageContent keeps only positive values, so
                // passing 0 also reads back as null.
                putInt(KEY_TASK_ID, taskId ?: -1)
                // putStringArrayList needs an ArrayList, so any List is copied into one.
                putStringArrayList(KEY_INITIAL_IMG_URLS, ArrayList(initialImgUrls))
                putInt(KEY_INITIAL_SELECTED_INDEX, initialSelectedIndex)
                putString(KEY_BACK_TO_TAG, backToTag)
                putBoolean(KEY_FINISH_WITH_ACTIVITY_RESULT, finishWithActivityResult)
            }
        }

        /**
         * Used when the page is opened only to pick an image: style, reference, task and back tag
         * are empty, and finishWithActivityResult is true, which PageContent also sends as
         * allowEmptyStart.
         */
        fun buildArgumentsForInput(
            inputText: String,
            initialImgUrls: List<String>,
            initialSelectedIndex: Int = 0
        ): Bundle = buildArguments(
            inputText = inputText,
            generateType = "",
            referenceImageUrl = "",
            taskId = null,
            initialImgUrls = initialImgUrls,
            initialSelectedIndex = initialSelectedIndex,
            backToTag = "",
            finishWithActivityResult = true
        )

        /**
         * With no args the fragment has no arguments, and the requireArguments calls in
         * PageContent, navigateBack and confirmSelection would throw, so callers must pass a
         * Bundle.
         */
        fun newInstance(args: Bundle? = null): ImageCreateResultFragment {
            return ImageCreateResultFragment().apply {
                if (args != null) {
                    arguments = args
                }
            }
        }
    }

    @Composable
    override fun PageContent() {
        // Collection stops while the lifecycle is below STARTED and resumes with the latest state.
        val ui by viewModel.uiState.collectAsStateWithLifecycle()
        val permissionTipRequester = rememberPermissionTipRequester()

        // Keyed on editor visibility. The first run stores the window's soft input mode. While the
        // editor is shown the window is told not to resize or pan for the keyboard. When it is
        // hidden the stored mode comes back, so the first run with a hidden editor changes
        // nothing.
        LaunchedEffect(ui.isDescriptionEditorVisible) {
            val window = activity?.window ?: return@LaunchedEffect
            if (originalSoftInputMode == null) {
                originalSoftInputMode = window.attributes.softInputMode
            }
            if (ui.isDescriptionEditorVisible) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            } else {
                originalSoftInputMode?.let(window::setSoftInputMode)
            }
        }

        // 首次初始化
        LaunchedEffect(Unit) {
            // Runs once per composition. A new view gets a new composition, so Init is sent again
            // then, to the same ViewModel.
            val args = requireArguments()
            viewModel.onEvent(
                UiEvent.Init(
                    inputText = args.getString(KEY_INPUT_TEXT) ?: "",
                    generateType = args.getString(KEY_GENERATE_TYPE) ?: "",
                    referenceImageUrl = args.getString(KEY_REFERENCE_IMAGE_URL) ?: "",
                    taskId = args.getInt(KEY_TASK_ID, -1).takeIf { it > 0 },
                    initialImgUrls = args.getStringArrayList(KEY_INITIAL_IMG_URLS)?.filter { it.isNotBlank() }.orEmpty(),
                    initialSelectedIndex = args.getInt(KEY_INITIAL_SELECTED_INDEX, 0),
                    allowEmptyStart = args.getBoolean(KEY_FINISH_WITH_ACTIVITY_RESULT, false)
                )
            )
        }

        // 副作用处理
        LaunchedEffect(Unit) {
            // Only ShowToast is handled, and all other effects are ignored here.
            viewModel.effectFlow.collectLatest { effect ->
                when (effect) {
                    is ImageCreateResultViewModel.UiEffect.ShowToast -> ToastUtils.show(effect.message, 3)
                    else -> {}
                }
            }
        }

        PermissionTipRequesterHost(permissionTipRequester)
        ImageCreateResultScreen(
            uiState = ui,
            onCloseClick = { navigateBack() },
            onImageClick = { viewModel.onEvent(UiEvent.ImageSelected(it)) },
            onAddMoreClick = { viewModel.onEvent(UiEvent.AddMoreClicked) },
            onDescriptionClick = { viewModel.onEvent(UiEvent.EditDescriptionClicked) },
            onDescriptionEditorDismiss = { viewModel.onEvent(UiEvent.DescriptionEditorDismissed) },
            onDescriptionEditorTextChanged = { viewModel.onEvent(UiEvent.DescriptionEditorTextChanged(it)) },
            onDescriptionEditorStyleClick = { viewModel.onEvent(UiEvent.DescriptionEditorStyleSelected(it)) },
            onDescriptionEditorMoreStyleClick = { viewModel.onEvent(UiEvent.MoreStyleClicked) },
            onStylePickerDismiss = { viewModel.onEvent(UiEvent.StylePickerDismissed) },
            onStylePickerItemClick = { viewModel.onEvent(UiEvent.StylePickerItemClicked(it)) },
            onDescriptionEditorConfirmClick = { viewModel.onEvent(UiEvent.DescriptionEditorRegenerateClicked) },
            onSaveClick = {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // From API 29 no storage permission is requested before saving, and below that
                    // WRITE_EXTERNAL_STORAGE must be granted first.
                    viewModel.onEvent(UiEvent.SaveClicked)
                } else {
                    permissionTipRequester.requestPermission(
                        permission = Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        title = "存储权限说明",
                        message = PermissionMessages.storagePermissionMessage(),
                        onGranted = { viewModel.onEvent(UiEvent.SaveClicked) },
                        onDenied = { ToastUtils.show("保存失败", 3) }
                    )
                }
            },
            onCreateClick = {
                confirmSelection(ui)
            }
        )
    }

    private fun navigateBack() {
        // Counts the activity's fragment back stack, not this fragment's parent manager.
        val stackSize = activity?.supportFragmentManager?.backStackEntryCount ?: 0
        if (stackSize > 0) {
            goBack()
            return
        }

        // With nothing to pop, a page opened through buildArgumentsForInput ends its activity
        // instead.
        if (requireArguments().getBoolean(KEY_FINISH_WITH_ACTIVITY_RESULT, false)) {
            requireActivity().finish()
            return
        }

        goBack()
    }

    private fun confirmSelection(ui: ImageCreateResultViewModel.ImageCreateResultUiState) {
        // getOrNull turns an out-of-range index into an empty URL. For example, 3 images with
        // selectedIndex 3 give "", so the toast is shown and nothing is returned.
        val selectedUrl = ui.imgUrls.getOrNull(ui.selectedIndex).orEmpty()
        if (selectedUrl.isBlank()) {
            ToastUtils.show("请选择封面", 3)
            return
        }

        val args = requireArguments()
        // In picker mode the URL goes back as an Intent extra with RESULT_OK, and no fragment
        // result is set.
        if (args.getBoolean(KEY_FINISH_WITH_ACTIVITY_RESULT, false)) {
            val result = android.content.Intent().apply {
                putExtra("publish_result_room_cover_url", selectedUrl)
            }
            requireActivity().setResult(android.app.Activity.RESULT_OK, result)
            requireActivity().finish()
            return
        }

        val backToTag = args.getString(KEY_BACK_TO_TAG).orEmpty()
        // Has the same shape buildArguments produces, so a receiver can pass it to newInstance to
        // reopen the page with the current images, selection and style. A non-blank
        // selectedStyleId wins over the original type: style "s2" with type "s1" stores "s2". The
        // flag read below is always false here, because the true case returned above.
        val restoreArguments = buildArguments(
            inputText = ui.inputText,
            generateType = ui.selectedStyleId.ifBlank { ui.generateType },
            referenceImageUrl = ui.referenceImageUrl,
            taskId = ui.taskId,
            initialImgUrls = ui.imgUrls,
            initialSelectedIndex = ui.selectedIndex,
            backToTag = backToTag,
            finishWithActivityResult = args.getBoolean(KEY_FINISH_WITH_ACTIVITY_RESULT, false)
        )
        // Set before navigating away, so the result is already posted when the listener on the
        // parent manager becomes active.
        parentFragmentManager.setFragmentResult(
            RESULT_KEY_SELECTED_IMAGE,
            bundleOf(
                URL_KEY to selectedUrl,
                RESTORE_ARGS_KEY to restoreArguments
            )
        )
        if (backToTag.isNotBlank()) {
            fragmentBackTo(backToTag)
        } else {
            goBack()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Called before the view exists, so the window is already edge-to-edge when the first
        // frame is drawn.
        applyImmersiveWindow()
        return ComposeView(requireContext()).apply {
            // Disposes the composition with the fragment's view lifecycle, so its effects and
            // collectors stop when the view is destroyed, not when the ComposeView is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                PageContent()
            }
        }
    }

    /**
     * 将状态栏和导航栏设为透明，并开启内容延伸到系统栏区域，
     * 实现满屏显示效果。
     */
    private fun applyImmersiveWindow() {
        val activity = activity ?: return
        val window = activity.window
        val insetsController = WindowCompat.getInsetsController(window, window.decorView) ?: return

        // The null checks make repeat calls from onVisibilityChanged keep the first captured
        // values, instead of saving the transparent settings this method applies.
        if (originalStatusBarColor == null) {
            originalStatusBarColor = window.statusBarColor
        }
        if (originalNavigationBarColor == null) {
            originalNavigationBarColor = window.navigationBarColor
        }
        if (originalLightStatusBars == null) {
            originalLightStatusBars = insetsController.isAppearanceLightStatusBars
        }
        if (originalSystemBarsBehavior == null) {
            originalSystemBarsBehavior = insetsController.systemBarsBehavior
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && originalDisplayCutoutMode == null) {
            originalDisplayCutoutMode = window.attributes.layoutInDisplayCutoutMode
        }
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        // False gives light system bar icons, which suit the dark content drawn behind the
        // transparent bars.
        insetsController.isAppearanceLightStatusBars = false
        // Bars hidden by the system come back briefly on a swipe and then hide again.
        insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 允许内容延伸到刘海屏区域
            window.attributes = window.attributes.apply {
                layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }
    }

    /**
     * Reapplies the window changes whenever the page is shown again and restores them when it is
     * hidden, so other pages keep their own settings.
     */
    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)
        if (isVisible) {
            applyImmersiveWindow()
        } else {
            restoreWindowState()
        }
    }

    /**
     * 恢复进入本 Fragment 前的原始窗口状态（状态栏、导航栏、亮色模式等）。
     */
    private fun restoreWindowState() {
        val activity = activity ?: return
        val window = activity.window
        val insetsController = WindowCompat.getInsetsController(window, window.decorView) ?: return

        // Only captured values are restored, and the soft input mode can come from the editor
        // effect even if applyImmersiveWindow never captured anything.
        originalSystemBarsBehavior?.let { insetsController.systemBarsBehavior = it }
        originalLightStatusBars?.let { insetsController.isAppearanceLightStatusBars = it }
        originalStatusBarColor?.let { window.statusBarColor = it }
        originalNavigationBarColor?.let { window.navigationBarColor = it }
        originalSoftInputMode?.let(window::setSoftInputMode)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            originalDisplayCutoutMode?.let {
                window.attributes = window.attributes.apply {
                    layoutInDisplayCutoutMode = it
                }
            }
        }
    }
}
