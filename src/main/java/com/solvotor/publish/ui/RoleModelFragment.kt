/*
 * Runs a role create, edit or AI-generate screen: a Compose page whose state and events go through
 * RoleModelViewModel. onCreate reads the arguments that buildArguments packs, fills only the blank
 * fields of the view model's input info, and in edit mode loads role details. It also starts image
 * generation when a task id is present. Avatar and voice pickers open in publish_fragment_content
 * and report back through fragment result listeners, which are registered in onCreate. Effects
 * collected in PageContent show toasts and, after a submit, post recommendations and then leave by
 * goBack or by finishing the activity, depending on the mode.
 */
package com.solvotor.publish.ui

import android.os.Bundle
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solvotor.common.flowbus.FlowBus
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.vo.RoleItem
import com.solvotor.common.model.vo.UserRecommendVO
import com.solvotor.common.utils.AppLogger
import com.solvotor.common.utils.ToastUtils
import com.solvotor.publish.viewmodel.RoleModelViewModel
import com.solvotor.resource.R
import com.solvotor.ui.base.BaseCoreFragment
import dagger.hilt.android.AndroidEntryPoint
import event.UserRecommendEvent
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import api.AiCreationService

/**
 * publishRepository is supplied by Hilt field injection, so it can be used only after the fragment
 * is attached.
 */
@AndroidEntryPoint
class RoleModelFragment : Hilt_RoleModelFragment() {
    companion object {
        /** 角色简介 */
        const val KEY_ROLE_REMARK = "key_role_remark"

        /** 角色id */
        const val KEY_ROLE_ID = "key_role_id"

        /** 故事id */
        const val KEY_STORY_ID = "key_story_id"

        /** 任务id */
        const val KEY_TASK_ID = "key_task_id"
        /**
         * Key inside the saved instance state for latestImageResultArgs, not inside the fragment
         * arguments.
         */
        const val KEY_LATEST_IMAGE_RESULT_ARGS = "key_latest_image_result_args"

        /** 页面来源 */
        const val KEY_FROM = "key_from"

        /** 页面来源为角色创建 */
        const val FROM_CREATE = 1

        /** 页面来源为编辑 */
        const val FROM_EDIT = 2

        /** 页面来源为AI生成 */
        const val FROM_GENERATE = 3
        /**
         * Fragment result key, set with an empty bundle after a successful submit in generate
         * mode.
         */
        const val RESULT_KEY_ROLE_PUBLISHED = "result_key_role_published"
        /**
         * This and the next three keys are written by buildArguments and read back in onCreate to
         * prefill the form.
         */
        const val KEY_ROLE_NAME = "key_role_name"
        const val KEY_ROLE_SEX = "key_role_sex"
        const val KEY_ROLE_PRESUME = "key_role_presume"
        const val KEY_ROLE_PROLOGUE = "key_role_prologue"

        /**
         * 构建跳转参数
         *
         * @param roleItem 角色信息
         * @param roleId 角色 ID
         * @param storyId 故事 ID
         * @param taskId 任务 ID
         * @param from 页面来源
         */
        fun buildArguments(
            roleItem: RoleItem? = null,
            roleId: Int? = null,
            storyId: Int? = null,
            taskId: Int? = null,
            from: Int? = null
        ): Bundle = Bundle().apply {
            // Every put is guarded by a null check, so a key exists only for a supplied value;
            // onCreate relies on containsKey to tell "absent" from 0.
            roleItem?.name?.let { putString(KEY_ROLE_NAME, it) }
            roleItem?.sex?.let { putInt(KEY_ROLE_SEX, it.toInt()) }
            roleItem?.presume?.let { putString(KEY_ROLE_PRESUME, it) }
            roleItem?.prologue?.let { putString(KEY_ROLE_PROLOGUE, it) }
            roleItem?.remark?.let { putString(KEY_ROLE_REMARK, it) }
            // An explicit taskId wins over roleItem.taskId, e.g. taskId = 5 with roleItem.taskId =
            // 9 stores 5.
            roleId?.let { putInt(KEY_ROLE_ID, it) }
            storyId?.let { putInt(KEY_STORY_ID, it) }
            (taskId ?: roleItem?.taskId)?.let { putInt(KEY_TASK_ID, it) }
            from?.let { putInt(KEY_FROM, it) }
        }

        /**
         * 初始化页面，携带参数
         *
         * @param bundle 跳转参数
         */
        fun newInstance(bundle: Bundle? = null) = RoleModelFragment().apply {
            // With no bundle, arguments stay null, so onCreate treats the source as 0 and skips
            // prefilling.
            if (bundle != null) {
                arguments = bundle
            }
        }
    }

    /**
     * Scoped to this fragment, so the input info survives configuration changes and the prefill
     * check in onCreate sees the earlier state.
     */
    private val viewModel: RoleModelViewModel by viewModels()

    /**
     * Restore arguments from the last image result. When set, the avatar button reopens
     * ImageCreateResultFragment instead of starting a fresh ImageCreateFragment.
     */
    private var latestImageResultArgs: Bundle? = null

    /**
     * Used only after a successful submit, to fetch recommendations for the new role.
     */
    @Inject
    lateinit var publishRepository: AiCreationService

    /** 可视状态 */
    private val visibleState = mutableStateOf(true)

    /** 可视状态 */
    private var isPageVisible: Boolean by visibleState

    /** 页面来源为编辑 */
    private var isFromEdit = false

    /** 页面来源为AI生成内容 */
    private var isGenerateMode = false

    /**
     * The effect collector and the content both read the same viewModel, so events sent from the
     * callbacks come back as uiState2 or effectFlow emissions.
     */
    @Composable
    override fun PageContent() {
        // Collection pauses while the lifecycle is below STARTED, so there are no recompositions
        // when the page is in the background.
        val uiState = viewModel.uiState2.collectAsStateWithLifecycle()

        // 收集副作用（如Toast、页面跳转）
        LaunchedEffect(Unit) {
            // LaunchedEffect(Unit) starts the collection once per composition entry; collectLatest
            // cancels an unfinished handler when a newer effect arrives.
            viewModel.effectFlow.collectLatest { effect ->
                when (effect) {
                    is RoleModelViewModel.UiEffect.ShowToast -> {
                        ToastUtils.show(effect.message, 3)
                    }

                    is RoleModelViewModel.UiEffect.SubmitSuccess -> {
                        ToastUtils.show(if (isGenerateMode) "角色生成成功" else "角色发布成功", 3)
                        // A null role id skips the recommendation fetch; a Failure result is
                        // ignored and the exit below still runs.
                        effect.role.id?.let { roleId ->
                            when (val result =
                                publishRepository.fetchUserRecommendations(roleId, 1)) {
                                is ResultWrapper.Success -> {
                                    FlowBus.post(UserRecommendEvent(result.data as UserRecommendVO))
                                }

                                is ResultWrapper.Failure -> {
                                }
                            }
                        }
                        // Generate mode returns to the previous fragment and notifies it through
                        // RESULT_KEY_ROLE_PUBLISHED; other modes close the whole activity.
                        if (isGenerateMode) {
                            setFragmentResult(RESULT_KEY_ROLE_PUBLISHED, Bundle.EMPTY)
                            goBack()
                        } else {
                            activity?.finish()
                        }
                    }

                    RoleModelViewModel.UiEffect.ExitPage -> {
                        exitPage()
                    }
                }
            }
        }

        // Text input is enabled only in generate mode. isPageActive follows isPageVisible, which
        // is cleared before a child page opens.
        RoleModelContent(
            uiState = uiState.value,
            roleId = viewModel.roleId,
            isPageActive = isPageVisible,
            isInputEnabled = isGenerateMode,
            onInputInfoChange = { inputInfo ->
                viewModel.onEvent(RoleModelViewModel.UiEvent.UserInputInfoChanged(inputInfo))
            },
            onBackClick = {
                exitPage()
            },
            onSaveAndExitClick = {
                viewModel.onEvent(RoleModelViewModel.UiEvent.SaveDraftAndExitClicked)
            },
            onAiHelpClick = {
                viewModel.onEvent(RoleModelViewModel.UiEvent.AiHelpClicked)
            },
            onAiHelpOptionToggle = { field ->
                viewModel.onEvent(RoleModelViewModel.UiEvent.AiHelpOptionToggled(field))
            },
            onAiHelpDismiss = {
                viewModel.onEvent(RoleModelViewModel.UiEvent.AiHelpDismissed)
            },
            onAiHelpConfirm = {
                viewModel.onEvent(RoleModelViewModel.UiEvent.AiHelpConfirmed)
            },
            onCreateAvatarClick = {
                isPageVisible = false
                val restoreArgs = latestImageResultArgs
                if (restoreArgs != null) {
                    // The stored bundle is copied, so the new fragment cannot change the one kept
                    // for later reopening or saving.
                    startFragment(
                        ImageCreateResultFragment.newInstance(Bundle(restoreArgs)),
                        R.id.publish_fragment_content
                    )
                } else {
                    startFragment(ImageCreateFragment.newInstance(), R.id.publish_fragment_content)
                }
            },
            onGenderClick = {
            },
            onVoiceClick = {
                isPageVisible = false
                startFragment(RoleTimbreFragment.newInstance(), R.id.publish_fragment_content)
            },
            onGenerateClick = {
                viewModel.onEvent(RoleModelViewModel.UiEvent.GenerateClicked)
            }
        )
    }

    /**
     * Listeners are registered before reading arguments, so results that come back after
     * recreation are delivered to this instance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the image result arguments kept by onSaveInstanceState; null on a first
        // creation.
        latestImageResultArgs = savedInstanceState?.getBundle(KEY_LATEST_IMAGE_RESULT_ARGS)
        // A blank url leaves roleUrl unchanged, but latestImageResultArgs is overwritten every
        // time, even with null.
        setFragmentResultListener("image_create_result_selected_image") { _, bundle ->
            val imageUrl = bundle.getString("url").orEmpty()
            if (imageUrl.isNotBlank()) {
                viewModel.updateInputInfo { current ->
                    current.copy(roleUrl = imageUrl)
                }
            }
            latestImageResultArgs =
                bundle.getBundle("restore_args")
        }

        setFragmentResultListener("result_key_selected_voice") { _, bundle ->
            val voiceName =
                bundle.getString("bundle_key_voice_name").orEmpty()
            // Name and code are merged separately: a blank value keeps the current one, e.g. a
            // name with an empty code updates only roleTimbre.
            val voiceCode =
                bundle.getString("bundle_key_voice_code").orEmpty()
            if (voiceName.isNotBlank() || voiceCode.isNotBlank()) {
                viewModel.updateInputInfo { current ->
                    current.copy(
                        roleTimbre = voiceName.ifBlank { current.roleTimbre },
                        roleTimbreCode = voiceCode.ifBlank { current.roleTimbreCode }
                    )
                }
            }
        }

        // getInt gives 0 for a missing key, and the elvis gives 0 for null arguments, so 0 means
        // "no source".
        val from = arguments?.getInt(KEY_FROM) ?: 0
        isFromEdit = from == FROM_EDIT
        isGenerateMode = from == FROM_GENERATE
        // 未指定来源或AI生成时显示AI辅助按钮
        viewModel.setShowAiHelperBtn(from == 0 || from == FROM_GENERATE)
        // Without arguments the method stops here, after the mode flags and the AI helper
        // visibility are already set.
        val args = arguments ?: return
        val roleName = args.getString(KEY_ROLE_NAME).orEmpty()
        // containsKey keeps a missing sex as null instead of getInt's default 0; the two ids below
        // use the same pattern.
        val roleSex = if (args.containsKey(KEY_ROLE_SEX)) args.getInt(KEY_ROLE_SEX) else null
        val rolePresume = args.getString(KEY_ROLE_PRESUME)
        val rolePrologue = args.getString(KEY_ROLE_PROLOGUE)
        val roleRemark = args.getString(KEY_ROLE_REMARK)
        val roleId = if (args.containsKey(KEY_ROLE_ID)) args.getInt(KEY_ROLE_ID) else null
        // Set before any fetch, so RoleModelContent and later events see the id even outside edit
        // mode.
        viewModel.roleId = roleId
        val storyId = if (args.containsKey(KEY_STORY_ID)) args.getInt(KEY_STORY_ID) else null
        val taskId = if (args.containsKey(KEY_TASK_ID)) args.getInt(KEY_TASK_ID) else null
        AppLogger.debug(
            "RoleModelFragment",
            "args: name=$roleName, sex=$roleSex, presume=$rolePresume, " +
                "prologue=$rolePrologue, remark=$roleRemark, roleId=$roleId, " +
                "storyId=$storyId, taskId=$taskId"
        )
        // 初始化数据
        val currentInputInfo = viewModel.uiState2.value.inputInfo
        // True if at least one field is empty in the current state and present in the arguments.
        // For example, a restored state with a name and an argument name gives false, unless
        // another field qualifies.
        val shouldPrefill =
            (currentInputInfo.roleName.isBlank() && roleName.isNotBlank()) ||
                (currentInputInfo.roleSex == null && roleSex != null) ||
                (currentInputInfo.roleDescription.isNullOrBlank() && !rolePresume.isNullOrBlank()) ||
                (currentInputInfo.roleOpenRemarks.isNullOrBlank() && !rolePrologue.isNullOrBlank()) ||
                (currentInputInfo.roleIntroduction.isNullOrBlank() && !roleRemark.isNullOrBlank())
        if (shouldPrefill) {
            // Each field is filled on its own rule, so values already typed or restored are never
            // replaced by the arguments.
            viewModel.updateInputInfo { current ->
                current.copy(
                    roleName = if (current.roleName.isBlank() && roleName.isNotBlank()) roleName else current.roleName,
                    roleSex = current.roleSex ?: roleSex,
                    roleDescription = if (current.roleDescription.isNullOrBlank() && !rolePresume.isNullOrBlank()) rolePresume else current.roleDescription,
                    roleOpenRemarks = if (current.roleOpenRemarks.isNullOrBlank() && !rolePrologue.isNullOrBlank()) rolePrologue else current.roleOpenRemarks,
                    roleIntroduction = if (current.roleIntroduction.isNullOrBlank() && !roleRemark.isNullOrBlank()) roleRemark else current.roleIntroduction
                )
            }
        }
        // Role details load only in edit mode; a role id passed from another source only sets
        // viewModel.roleId.
        if (roleId != null && from == FROM_EDIT) {
            viewModel.fetchRoleDetail(roleId)
        }
        // A task id of 0 or less is treated as having no pending generation.
        if (taskId != null && taskId > 0) {
            viewModel.generateRoleImageIfNeeded(taskId)
        }
    }

    override fun onPause() {
        super.onPause()
        // While paused, the window stops resizing for the keyboard; onResume switches back to
        // ADJUST_RESIZE for this page.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    override fun onResume() {
        super.onResume()
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    /**
     * Only latestImageResultArgs is saved here; the form input lives in the view model.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        latestImageResultArgs?.let {
            outState.putBundle(KEY_LATEST_IMAGE_RESULT_ARGS, Bundle(it))
        }
    }

    /**
     * 可见性变化时的回调
     *
     * @param visible 是否可见
     */
    override fun onVisibilityChanged(visible: Boolean) {
        // Writing through the delegate updates visibleState, which recomposes RoleModelContent
        // with the new isPageActive.
        isPageVisible = visible
    }

    /**
     * Shared by the back button and the ExitPage effect, so both leave the same way as a
     * successful submit, without the fragment result.
     */
    private fun exitPage() {
        if (isGenerateMode) {
            goBack()
        } else {
            activity?.finish()
        }
    }
}
