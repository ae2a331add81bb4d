package com.solvotor.publish.ui

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solvotor.common.model.vo.StoryRoleCreateVO
import com.solvotor.common.utils.ToastUtils
import com.solvotor.publish.viewmodel.PublishUiEvent
import com.solvotor.publish.viewmodel.StoryEditEvent
import com.solvotor.publish.viewmodel.StoryModelViewModel
import com.solvotor.publish.viewmodel.StoryRoleTarget
import com.solvotor.resource.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest

@AndroidEntryPoint
class StoryModelFragment : Hilt_StoryModelFragment() {
    val viewModel: StoryModelViewModel by viewModels()

    private val visibleState = mutableStateOf(true)
    // 是否从详情页进入（key_from 为 FROM_DETAIL）
    var fromDetail: Boolean = false

    @Composable
    override fun PageContent() {
        val state by viewModel.uiState.collectAsStateWithLifecycle()
        LaunchedEffect(Unit) {
            viewModel.effectFlow.collectLatest { effect ->
                when (effect) {
                    is PublishUiEvent.ShowToast -> ToastUtils.showToast(effect.message, 3)
                    is PublishUiEvent.NavigateToRoleCreate -> {
                        // Hides this page's content before the child page is pushed.
                        // onVisibilityChanged sets it again when this fragment becomes visible.
                        visibleState.value = false
                        val args = Bundle().apply {
                            putInt("key_story_id", effect.storyId)
                            // The target is passed by enum name; the created-role result is
                            // matched back against StoryRoleTarget.First.name.
                            putString("key_story_role_create_target", effect.target.name)
                        }
                        startFragment(StoryRoleCreateFragment.newInstance(args), R.id.publish_fragment_content)
                    }
                    is PublishUiEvent.NavigateToRoleList -> {
                        visibleState.value = false
                        val args = Bundle().apply {
                            putInt("key_story_id", effect.storyId)
                        }
                        startFragment(RoleListFragment.newInstance(args), R.id.publish_fragment_content)
                    }
                    is PublishUiEvent.NavigateToPublish -> {
                        visibleState.value = false
                        val roleList = arrayListOf(
                            StoryRoleCreateVO(roleId = 0, image = null, name = "旁白", presume = null)
                        )
                        // Builds the role list handed to publishing. The narrator entry with
                        // roleId 0 always comes first. After it come the first role and the other
                        // roles, but only those with a positive id. State is read when the event
                        // arrives, not when collection started.
                        state.firstRoleVo?.takeIf { (it.roleId ?: 0) > 0 }?.let { roleList.add(it) }
                        roleList.addAll(state.roleList.filter { (it.roleId ?: 0) > 0 })
                        // distinctBy keeps the first occurrence. With first role id 5 and a role
                        // list of ids [5, 7, null], the result is ids [0, 5, 7].
                        val mergedRoles = roleList.distinctBy { it.roleId }
                        startFragment(
                            StoryPublishFragment.newInstance(effect.dto, effect.taskId ?: -1, ArrayList(mergedRoles)),
                            R.id.publish_fragment_content
                        )
                    }
                    PublishUiEvent.ExitPage -> finishActivity()
                }
            }
        }
        Content(
            currentStoryId = state.storyIdValue,
            visible = visibleState.value,
            onBack = { finishActivity() },
            onCloseAndSave = { prologue, remark ->
                viewModel.onEvent(StoryEditEvent.SaveDraftAndExit(prologue, remark))
            },
            storyName = state.storyNameText,
            onStoryNameChange = {
                viewModel.onEvent(StoryEditEvent.StoryNameChanged(it))
            },
            prologue = state.prologueText,
            remark = state.remarkText,
            isSaving = state.isSavingStory,
            firstRoleVo = state.firstRoleVo,
            roleList = state.roleList,
            prologueId = state.prologueId,
            prologueRoleSelected = state.prologueRoleSelected,
            onFirstRoleClick = { viewModel.onEvent(StoryEditEvent.FirstRoleClicked) },
            onAddRoleClick = { viewModel.onEvent(StoryEditEvent.AddRoleClicked) },
            onRemoveRole = { viewModel.onEvent(StoryEditEvent.RemoveRoleAt(it)) },
            onPrologueRoleSelected = { viewModel.onEvent(StoryEditEvent.PrologueRoleSelected(it)) },
            onGenerateStory = { prologue, remark ->
                viewModel.onEvent(StoryEditEvent.GenerateStory(prologue = prologue, remark = remark))
            }
        )
    }

    private fun finishActivity() {
        activity?.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // The presence of key_story_name selects the generated-state path. createArguments always
        // writes it and forStory never does. On this path key_from is not read, so fromDetail
        // stays false.
        if (args != null && args.containsKey("key_story_name")) {
            // 初始化生成态
            val storyId = args.getInt("key_story_id", -1)
            val storyName = args.getString("key_story_name") ?: ""
            val prologue = args.getString("key_prologue") ?: ""
            val remark = args.getString("key_remark") ?: ""
            @Suppress("UNCHECKED_CAST")
            val roles = (args.getSerializable("key_roles") as? ArrayList<StoryRoleCreateVO>)?.toList() ?: emptyList()
            val taskId = args.getInt("key_task_id", -1)
            viewModel.onEvent(
                StoryEditEvent.InitFromGenerated(
                    taskId = taskId,
                    storyId = storyId,
                    storyName = storyName,
                    prologue = prologue,
                    remark = remark,
                    generatedRoles = roles,
                )
            )
        } else {
            // containsKey is needed because getInt returns 0 for a missing key. That 0 would be
            // taken for a real id. forStory(null) sets no arguments at all, so storyId is null.
            val storyId = if (args != null && args.containsKey("key_story_id")) {
                args.getInt("key_story_id")
            } else {
                null
            }
            // A missing key_from gives 0, which matches neither FROM_LIST nor FROM_DETAIL, so
            // fromDetail is false.
            fromDetail = (args?.getInt("key_from") ?: 0) == StoryModelFragment.FROM_DETAIL
            viewModel.onEvent(StoryEditEvent.Init(storyId))
            // 仅详情页进入时才调用详情接口，列表页进入不调用
            if (storyId != null && fromDetail) {
                viewModel.fetchStoryDetail(storyId)
            }
        }

        // 观察角色创建结果
        setFragmentResultListener("result_key_created_story_role") { _, bundle ->
            val targetStr = bundle.getString("bundle_key_target") ?: ""
            // A missing or unknown target string falls back to Add.
            val target = if (targetStr == StoryRoleTarget.First.name) StoryRoleTarget.First else StoryRoleTarget.Add
            // -1 is the default for a missing id. Any non-positive id is passed on as a null
            // roleId.
            val roleIdInt = bundle.getInt("bundle_key_role_id", -1)
            val vo = StoryRoleCreateVO(
                roleId = if (roleIdInt <= 0) null else roleIdInt,
                image = bundle.getString("bundle_key_image"),
                name = bundle.getString("bundle_key_name"),
                presume = bundle.getString("bundle_key_presume")
            )
            viewModel.onEvent(StoryEditEvent.RoleCreated(vo, target))
        }

        // 观察角色选择结果
        setFragmentResultListener("result_key_selected_roles") { _, bundle ->
            val ids = bundle.getStringArrayList("bundle_key_role_ids") ?: arrayListOf()
            val names = bundle.getStringArrayList("bundle_key_role_names") ?: arrayListOf()
            val images = bundle.getStringArrayList("bundle_key_role_images") ?: arrayListOf()
            val presumes = bundle.getStringArrayList("bundle_key_role_presumes") ?: arrayListOf()
            // Names drive the mapping. Missing entries in the shorter id, image or presume lists
            // become null, and ids that are not numeric become null. Roles with blank names are
            // dropped, and an empty result sends no event.
            val roles = names.mapIndexed { idx, name ->
                StoryRoleCreateVO(
                    roleId = ids.getOrNull(idx)?.toIntOrNull(),
                    name = name,
                    image = images.getOrNull(idx),
                    presume = presumes.getOrNull(idx)
                )
            }.filter { !it.name.isNullOrBlank() }
            if (roles.isNotEmpty()) viewModel.onEvent(StoryEditEvent.RolesPicked(roles))
        }
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        visibleState.value = isVisible
    }

    companion object {
        const val KEY_STORY_ID = "key_story_id"
        const val KEY_STORY_NAME = "key_story_name"
        const val KEY_PROLOGUE = "key_prologue"
        const val KEY_REMARK = "key_remark"
        const val KEY_ROLES = "key_roles"
        const val KEY_TASK_ID = "key_task_id"
        const val KEY_FROM = "key_from"

        const val FROM_LIST = 1
        const val FROM_DETAIL = 2

        /**
         * The keys written here must match the literal keys read in onCreate.
         */
        fun createArguments(
            taskId: Int,
            storyId: Int,
            storyName: String,
            prologue: String,
            remark: String,
            roles: ArrayList<StoryRoleCreateVO>,
            from: Int = FROM_LIST
        ): Bundle = Bundle().apply {
            putInt(KEY_TASK_ID, taskId)
            putInt(KEY_STORY_ID, storyId)
            putString(KEY_STORY_NAME, storyName)
            putString(KEY_PROLOGUE, prologue)
            putString(KEY_REMARK, remark)
            putSerializable(KEY_ROLES, roles)
            putInt(KEY_FROM, from)
        }

        fun fromBundle(args: Bundle): StoryModelFragment = StoryModelFragment().apply {
            arguments = args
        }

        fun forStory(storyId: Int? = null): StoryModelFragment = StoryModelFragment().apply {
            if (storyId != null) {
                arguments = Bundle().apply { putInt(KEY_STORY_ID, storyId) }
            }
        }
    }
}
