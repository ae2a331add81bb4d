/*
 * Hosts a Compose screen where the user gathers story roles, types content and asks the activity's
 * StoryCreateViewModel to generate a story. Picked roles arrive as a fragment result and are
 * merged into the roles state, which StoryRolePickContent renders. Remove and text-change
 * callbacks edit that same state. Confirming sends the numeric role IDs and the text to the view
 * model. Its effects either show a toast or open GenerateWaitFragment with the returned task ID.
 */
package com.solvotor.publish.ui

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import com.solvotor.common.utils.ToastUtils
import com.solvotor.publish.viewmodel.StoryCreateViewModel
import com.solvotor.resource.R
import com.solvotor.ui.base.BaseCoreFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest

@AndroidEntryPoint
class StoryRolePickFragment : Hilt_StoryRolePickFragment() {

    /**
     * Scoped to the activity, so other fragments in the same activity share this instance and its
     * effect flow.
     */
    private val viewModel: StoryCreateViewModel by activityViewModels()
    /**
     * Always replaced with a new list rather than mutated, so Compose sees each change.
     */
    private val roles = mutableStateOf<List<StoryPickRoleUiModel>>(emptyList())
    private val searchText = mutableStateOf("")
    /**
     * Follows onVisibilityChanged and is passed on as isActive.
     */
    private val visibleState = mutableStateOf(true)

    override fun onVisibilityChanged(shown: Boolean) {
        visibleState.value = shown
    }

    @Composable
    override fun PageContent() {
        // Keyed on Unit, so collection starts once while this content stays in composition;
        // collectLatest cancels handling of an older effect when a newer one arrives.
        LaunchedEffect(Unit) {
            viewModel.effectFlow.collectLatest { effect ->
                when (effect) {
                    is StoryCreateViewModel.ViewEffect.ShowToast -> {
                        ToastUtils.show(effect.message, 3)
                    }
                    is StoryCreateViewModel.ViewEffect.NavigateToWait -> {
                        // Opens the wait screen in the shared content container with the task ID
                        // and the story type tag.
                        startFragment(GenerateWaitFragment.newInstance(GenerateWaitFragment.buildArguments(effect.taskId, "type_story")), R.id.publish_fragment_content)
                    }
                    else -> Unit
                }
            }
        }

        StoryRolePickContent(
            selectedRoles = roles.value,
            content = searchText.value,
            isActive = visibleState.value,
            onBackClick = { goBack() },
            onAddRoleClick = { openRoleList() },
            onRoleClick = {},
            onRemoveRoleClick = { removeRole(it) },
            onContentChange = { updateSearchText(it) },
            onTemplateClick = { openStoryModel() },
            onAiHelpClick = { openAiHelper() },
            onConfirmClick = { submitRoles() }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate so a result set under this key reaches the fragment once it is
        // started again.
        setFragmentResultListener("result_key_selected_roles") { _, bundle ->
            onRoleResult(bundle)
        }
    }

    private fun openRoleList() {
        startFragment(RoleListFragment.newInstance(), R.id.publish_fragment_content)
    }

    private fun removeRole(roleId: String) {
        roles.value = roles.value.filterNot { it.roleId == roleId }
    }

    private fun updateSearchText(value: String) {
        searchText.value = value
    }

    private fun openStoryModel() {
        startFragment(StoryModelFragment(), R.id.publish_fragment_content)
    }

    private fun openAiHelper() {
        AiHelperActivity.start(requireActivity(), 2)
    }

    private fun submitRoles() {
        // IDs that are not integers are dropped; for example "12" and "abc" give [12].
        val roleIds = roles.value.mapNotNull { it.roleId.toIntOrNull() }
        viewModel.generateClicked(
            content = searchText.value,
            roleIds = roleIds
        )
    }

    private fun onRoleResult(bundle: Bundle) {
        // A missing list becomes empty, so a result without IDs adds nothing.
        val ids = bundle.getStringArrayList("bundle_key_role_ids").orEmpty()
        val names = bundle.getStringArrayList("bundle_key_role_names").orEmpty()
        val images = bundle.getStringArrayList("bundle_key_role_images").orEmpty()
        // The lists are matched by index and the ID list sets the count. A missing or blank name
        // falls back to a label built from the ID, and a missing or blank image becomes null.
        val newRoles = ids.mapIndexed { index, id ->
            StoryPickRoleUiModel(
                roleId = id,
                roleName = names.getOrNull(index).orEmpty().ifBlank { "角色$id" },
                imageUrl = images.getOrNull(index)?.takeIf { it.isNotBlank() }
            )
        }
        // Newly picked roles go first; ones already shown are skipped, and at most nine are kept
        val current = roles.value
        val added = newRoles.filter { role -> current.none { it.roleId == role.roleId } }
        // For example, with eight roles shown including A, picking C, A and D gives added [C, D].
        // That makes ten roles, so take(9) drops the last role already shown.
        val merged = (added + current).take(9)
        roles.value = merged
    }

    companion object {
        /**
         * Arguments are set only when a bundle is given.
         */
        fun newInstance(bundle: Bundle? = null): StoryRolePickFragment {
            val fragment = StoryRolePickFragment()
            if (bundle != null) {
                fragment.arguments = bundle
            }
            return fragment
        }
    }
}
