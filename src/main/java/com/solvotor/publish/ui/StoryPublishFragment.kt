package com.solvotor.publish.ui

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.navigation.LaunchNavigator
import event.StoryPublishEvent
import event.UserRepository
import com.solvotor.common.flowbus.FlowBus
import com.solvotor.common.model.dto.CreateStoryDto
import com.solvotor.common.model.vo.StoryRoleCreateVO
import com.solvotor.common.utils.ToastUtils
import com.solvotor.publish.viewmodel.PublishEffect
import com.solvotor.publish.viewmodel.PublishIntent
import com.solvotor.publish.viewmodel.StoryPublishViewModel
import com.solvotor.resource.R
import com.solvotor.ui.base.BaseCoreFragment
import com.solvotor.ui.widget.DotLoadingPopup
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest

@AndroidEntryPoint
class StoryPublishFragment : Hilt_StoryPublishFragment() {

    private val viewModel: StoryPublishViewModel by viewModels()
    
    @Inject
    lateinit var chatEntry: LaunchNavigator

    private var latestImageResultArgs: Bundle? = null
    private var savedStatusBarColor: Int? = null
    private var savedNavigationBarColor: Int? = null
    private var savedAppearanceLightStatusBars: Boolean? = null
    private var savedSystemBarsBehavior: Int? = null
    private var savedCutoutMode: Int? = null
    private var publishSucceeded = false
    private var prologueRoles: List<StoryRoleCreateVO> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        FlowBus.on<StoryPublishEvent>(lifecycleScope) {
            val currentStoryId = viewModel.uiState.value.storyDto?.id?.toString().orEmpty()
            // A blank id never matches, so an event that arrives before the story is initialised
            // is ignored rather than triggering a publish.
            if (currentStoryId.isNotBlank() && currentStoryId == it.storyId) {
                viewModel.onEvent(PublishIntent.PublishClicked)
            }
        }
        // Restores the image page arguments from a recreated state. The result listener below
        // replaces them whenever a newer result arrives.
        latestImageResultArgs = savedInstanceState?.getBundle(KEY_LATEST_IMAGE_RESULT_ARGS)
        setFragmentResultListener("image_create_result_selected_image") { _, data ->
            val selectedUrl = data.getString("url").orEmpty()
            if (selectedUrl.isNotBlank()) {
                viewModel.onEvent(PublishIntent.CoverChanged(selectedUrl))
            }
            // The arguments are kept even when no url was chosen. Reopening the image page then
            // resumes from the last result instead of building fresh arguments.
            latestImageResultArgs = data.getBundle("restore_args")
        }

        // Without a dto, Init is never sent and the page renders empty title, prologue and remark.
        val dto = arguments?.getSerializable(KEY_DTO) as? CreateStoryDto
        // Gives -1 when the key is absent. The image page only receives a task id when it is
        // greater than 0.
        val taskId = arguments?.getInt(KEY_TASK_ID, -1) ?: -1
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        prologueRoles = (arguments?.getSerializable(KEY_PROLOGUE_ROLES) as? ArrayList<StoryRoleCreateVO>)
            ?.toList()
            .orEmpty()

        if (dto != null) {
            viewModel.onEvent(PublishIntent.Init(dto, taskId))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        applyImmersiveWindow()
        return ComposeView(requireContext()).apply {
            // The composition is disposed with the view tree's lifecycle, so it ends when the
            // fragment's view is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                PageContent()
            }
        }
    }

    @Composable
    override fun PageContent() {
        val uiStateWithLifecycle = viewModel.uiState.collectAsStateWithLifecycle()

        LaunchedEffect(Unit) {
            viewModel.effectFlow.collectLatest { effect ->
                when (effect) {
                    is PublishEffect.ShowToast -> {
                        // The success message is shown only once the page has finished.
                        if (effect.messageText == "故事发布成功") {
                            // The message is not shown here. It is held back until
                            // finishWithSuccess, which shows it after the activity finishes.
                            publishSucceeded = true
                        } else {
                            ToastUtils.v(effect.messageText, 3)
                        }
                    }
                    is PublishEffect.PublishSuccess -> {
                        // The recommendation is posted before the activity is finished.
                        FlowBus.post(UserRepository(effect.recommendVo))
                        finishPublish()
                    }
                    PublishEffect.ExitPage -> {
                        finishPublish()
                    }
                }
            }
        }

        val uiState = uiStateWithLifecycle.value
        val title = uiState.storyDto?.name.orEmpty()
        val prologue = uiState.storyDto?.prologue.orEmpty()
        val remark = uiState.storyDto?.remark.orEmpty()

        // Recomputed only when the role id or the role list changes. If no role matches or the
        // matched name is blank, the fixed fallback label is used.
        val roleName = remember(uiState.storyDto?.prologueRoleId, prologueRoles) {
            val roleId = uiState.storyDto?.prologueRoleId
            prologueRoles
                .firstOrNull { it.roleId == roleId }
                ?.name
                ?.takeIf { it.isNotBlank() }
                ?: "旁白"
        }

        // When no earlier image result exists, the image page gets fresh arguments built from the
        // remark and the current cover. Either way it receives a copy of the bundle, so the stored
        // arguments are not shared with it.
        StoryPublishContent(
            onBackClick = { goBack() },
            coverUrl = uiState.coverUrlValue,
            isCoverGenerating = uiState.isCoverGenerating,
            title = title,
            prologue = prologue,
            remark = remark,
            roleName = roleName,
            onPreviewClick = { 
                activity?.let { 
                    // Reads the current state at click time rather than the uiState captured when
                    // this composition ran.
                    val storyId = uiStateWithLifecycle.value.storyDto?.id?.toString().orEmpty()
                    if (storyId.isNotBlank()) {
                        chatEntry.launch(
                            it, 
                            2,
                            storyId,
                            coverImageUrl = uiStateWithLifecycle.value.coverUrlValue,
                            useLegacyGetInfo = false,
                            openAsStoryPreview = true
                        )
                    } else {
                        ToastUtils.v("故事ID为空，无法预览", 3)
                    }
                }
            },
            onImageCreateClick = {
                val restoreArgs = latestImageResultArgs
                    ?: ImageCreateResultFragment.factory.buildArguments(
                        prompt = uiStateWithLifecycle.value.storyDto?.remark.orEmpty(),
                        orientation = "1",
                        args = "",
                        taskId = uiStateWithLifecycle.value.taskIdValue.takeIf { it > 0 },
                        imageUrls = listOfNotNull(uiStateWithLifecycle.value.coverUrlValue?.takeIf { it.isNotBlank() }),
                        dataSource = StoryPublishFragment::class.java.simpleName
                    )
                startFragment(
                    ImageCreateResultFragment.factory.newInstance(Bundle(restoreArgs)),
                    R.id.publish_fragment_content
                )
            },
            allowStoryOpenSource = uiState.allowsStoryOpenSource,
            onToggleStoryOpenSource = { viewModel.onEvent(PublishIntent.AllowStoryOpenSourceToggled) },
            onPublishClick = { viewModel.onEvent(PublishIntent.PublishClicked) }
        )

        DotLoadingPopup(isVisible = uiState.isLoading())
    }

    private fun finishPublish() {
        finishWithSuccess()
    }

    fun finishWithSuccess() {
        // The flag is read and cleared before finishing, so a second call does not show the
        // success toast again.
        val shouldShowSuccessToast = publishSucceeded
        publishSucceeded = false
        activity?.finish()
        // The toast is raised after finish() is requested, so the success message appears only
        // once the page has been closed.
        if (shouldShowSuccessToast) {
            ToastUtils.t("故事发布成功")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A copy is stored, so the saved state does not share the held bundle.
        latestImageResultArgs?.let { outState.putBundle(KEY_LATEST_IMAGE_RESULT_ARGS, Bundle(it)) }
    }

    private fun applyImmersiveWindow() {
        val window = activity?.window ?: return
        val controller = WindowCompat.getInsetsController(window, window.decorView) ?: return

        // Each original value is captured only once, while still null, because this method runs
        // again on every visibility change. A later call would otherwise save the
        // already-transparent values and overwrite the real originals. The captured values are
        // never cleared, so they stay for the fragment's lifetime.
        if (savedStatusBarColor == null) savedStatusBarColor = window.statusBarColor
        if (savedNavigationBarColor == null) savedNavigationBarColor = window.navigationBarColor
        if (savedAppearanceLightStatusBars == null) {
            savedAppearanceLightStatusBars = controller.isAppearanceLightStatusBars
        }
        if (savedSystemBarsBehavior == null) {
            savedSystemBarsBehavior = controller.systemBarsBehavior
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && savedCutoutMode == null) {
            savedCutoutMode = window.attributes.layoutInDisplayCutoutMode
        }

        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        controller.isAppearanceLightStatusBars = false
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attrs = window.attributes
            attrs.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = attrs
        }
    }

    /**
     * Puts back only the values that were actually captured. If applyImmersiveWindow returned
     * early before capturing them, nothing is changed here.
     */
    private fun restoreWindow() {
        val window = activity?.window ?: return
        val controller = WindowCompat.getInsetsController(window, window.decorView) ?: return

        savedSystemBarsBehavior?.let { controller.systemBarsBehavior = it }
        savedAppearanceLightStatusBars?.let { controller.isAppearanceLightStatusBars = it }
        savedStatusBarColor?.let { window.statusBarColor = it }
        savedNavigationBarColor?.let { window.navigationBarColor = it }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            savedCutoutMode?.let { mode ->
                val attrs = window.attributes
                attrs.layoutInDisplayCutoutMode = mode
                window.attributes = attrs
            }
        }
    }

    /**
     * Hiding this page hands the system bars back in their earlier state, and showing it again
     * makes them transparent.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            applyImmersiveWindow()
        } else {
            restoreWindow()
        }
    }

    companion object {
        const val KEY_DTO = "key_dto"
        const val KEY_TASK_ID = "key_task_id"
        const val KEY_LATEST_IMAGE_RESULT_ARGS = "key_latest_image_result_args"
        const val KEY_PROLOGUE_ROLES = "key_prologue_roles"

        fun newInstance(
            dto: CreateStoryDto,
            taskId: Int,
            prologueRoles: ArrayList<StoryRoleCreateVO> = arrayListOf(),
        ): StoryPublishFragment {
            val fragment = StoryPublishFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(KEY_DTO, dto)
                putInt(KEY_TASK_ID, taskId)
                putSerializable(KEY_PROLOGUE_ROLES, prologueRoles)
            }
            return fragment
        }
    }
}
