/*
 * Shows a progress page while a role or story generation task is queried, then opens the matching
 * result page. The type and task id come from the fragment arguments built by buildArguments. Both
 * activity-scoped view models are observed, but only the one matching the type starts a query, and
 * only its effects lead to toasts or navigation. The close action cancels that query and finishes
 * the activity.
 */
package com.solvotor.publish.ui

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solvotor.common.utils.ToastUtils
import com.solvotor.publish.viewmodel.RoleCreateViewModel
import com.solvotor.publish.viewmodel.StoryCreateViewModel
import com.solvotor.resource.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest

/**
 * 生成等待页面，根据类型发起查询并处理结果
 */
@AndroidEntryPoint
class GenerateWaitFragment : Hilt_GenerateWaitFragment() {

    @Composable
    override fun PageContent() {
        // A missing bundle or missing key falls back to the role type; a present but unrecognised
        // string is kept as is.
        val type = arguments?.getString(KEY_TYPE, TYPE_ROLE) ?: TYPE_ROLE

        val roleState by roleViewModel.uiState.collectAsStateWithLifecycle()
        val storyState by storyViewModel.uiState.collectAsStateWithLifecycle()

        // Any type other than story reads role progress, so a role state at 40 shows "角色生成中 40%".
        val progress = if (type == TYPE_STORY) storyState.progress else roleState.progress
        val title = if (type == TYPE_STORY) "故事生成中" else "角色生成中"

        LaunchedEffect(Unit) {
            roleViewModel.effectFlow.collectLatest { effect ->
                if (type != TYPE_ROLE) return@collectLatest
                when (effect) {
                    is RoleCreateViewModel.UiEffect.ShowToast -> ToastUtils.show(effect.message, 3)
                    is RoleCreateViewModel.UiEffect.NavigateToRoleModel -> {
                        val bundle = RoleModelFragment.buildArguments(
                            roleItem = effect.role,
                            roleId = effect.role.id,
                            taskId = arguments?.getInt(KEY_TASK_ID, -1).takeIf { it != null && it > 0 },
                            from = 1
                        )
                        startFragment(
                            RoleModelFragment.newInstance(bundle),
                            R.id.publish_fragment_content
                        )
                    }
                    else -> {}
                }
            }
        }

        LaunchedEffect(Unit) {
            storyViewModel.effectFlow.collectLatest { effect ->
                if (type != TYPE_STORY) return@collectLatest
                when (effect) {
                    is StoryCreateViewModel.ViewEffect.ShowToast -> ToastUtils.show(effect.message, 3)
                    is StoryCreateViewModel.ViewEffect.NavigateToStoryModel -> {
                        val storyModel = effect.story
                        val bundle = StoryModelFragment.Companion.createArguments(
                            taskId = effect.taskId,
                            storyId = effect.storyId,
                            storyName = storyModel.name.orEmpty(),
                            prologue = storyModel.prologue.orEmpty(),
                            remark = storyModel.remark.orEmpty(),
                            roles = ArrayList(storyModel.roleList?.filterNotNull().toStoryRoleCreateList())
                        )
                        startFragment(
                            StoryModelFragment.Companion.fromBundle(bundle),
                            R.id.publish_fragment_content
                        )
                    }
                    else -> {}
                }
            }
        }

        LaunchedEffect(Unit) {
            val taskId = arguments?.getInt(KEY_TASK_ID, -1) ?: -1
            // The default of -1 also lands here, so a fragment without arguments shows the failure
            // toast and never starts a query.
            if (taskId <= 0) {
                ToastUtils.show("任务创建失败", 3)
                return@LaunchedEffect
            }

            if (type == TYPE_ROLE) {
                roleViewModel.startQuery(taskId)
            } else if (type == TYPE_STORY) {
                storyViewModel.queryResult(taskId)
            } else {
                ToastUtils.show("未知类型", 3)
            }
        }

        GenerateWaitContent("$title $progress%", onClose = {
            if (type == TYPE_STORY) {
                storyViewModel.cancelQuery()
            } else {
                roleViewModel.cancelQuery()
            }
            activity?.finish()
        })
    }

    /**
     * Scoped to the activity, so the state and effects are shared with other fragments hosted
     * there; the lazy delegate is resolved only on first access from PageContent.
     */
    private val roleViewModel: RoleCreateViewModel by activityViewModels()
    private val storyViewModel: StoryCreateViewModel by activityViewModels()

    companion object {
        const val KEY_TYPE = "key_type"
        const val KEY_TASK_ID = "key_task_id"

        const val TYPE_ROLE = "type_role"
        const val TYPE_STORY = "type_story"

        // Pair with newInstance so PageContent reads back both keys.
        fun buildArguments(taskId: Int, type: String): Bundle {
            return Bundle().apply {
                putInt(KEY_TASK_ID, taskId)
                putString(KEY_TYPE, type)
            }
        }

        fun newInstance(bundle: Bundle? = null): GenerateWaitFragment {
            return GenerateWaitFragment().apply {
                // Without a bundle, arguments stay unset and the page falls into the failure path
                // at startup.
                if (bundle != null) {
                    arguments = bundle
                }
            }
        }
    }
}
