/*
 * Shows a list of roles to pick from while creating a story, using a view model shared with the
 * host activity. Roles load when the page first composes and again whenever a
 * "result_key_role_published" result arrives, so a role published on another screen appears on
 * return. Confirming a selection sends the chosen roles back under RESULT_KEY as four string lists
 * and goes back. Tapping a role opens its introduction, and adding opens one of two creation
 * screens depending on whether a story id was passed in.
 */
package com.solvotor.publish.ui

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solvotor.common.model.vo.RoleItem
import com.solvotor.publish.viewmodel.StoryCreateViewModel
import com.solvotor.resource.R
import com.solvotor.ui.base.BaseCoreFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class RoleListFragment : Hilt_RoleListFragment() {

    /**
     * Scoped to the activity, so the role list and its paging state are shared with the other
     * publish screens rather than rebuilt for this fragment.
     */
    private val viewModel by activityViewModels<StoryCreateViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate so the listener exists before a result can be delivered when a
        // pushed screen pops back.
        setFragmentResultListener("result_key_role_published") { _, _ ->
            viewModel.onEvent(StoryCreateViewModel.UiEvent.LoadRoles)
        }
    }

    @Composable
    override fun PageContent() {
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()
        // The containsKey check keeps a missing id as null instead of the 0 that getInt returns
        // for an absent key.
        val storyId = arguments?.takeIf { it.containsKey(STORY_ID_KEY) }?.getInt(STORY_ID_KEY)

        // Keyed on Unit, so the load runs once each time the page enters composition, not on every
        // recomposition.
        LaunchedEffect(Unit) {
            viewModel.onEvent(StoryCreateViewModel.UiEvent.LoadRoles)
        }

        RoleListContent(
            uiState = uiState,
            onBack = {
                closeFragment()
            },
            onAdd = {
                openCreateOrModel(storyId)
            },
            onLoadMore = {
                viewModel.onEvent(StoryCreateViewModel.UiEvent.LoadMoreRoles)
            },
            onConfirm = { selected ->
                onRolesSelected(selected)
            },
            onRoleClick = { role ->
                openRoleIntroduce(role)
            }
        )
    }

    private fun onRolesSelected(selectedRoles: List<RoleItem>) {
        val result = Bundle().apply {
            // Roles whose id is null are left out here, while the name, image and presume lists
            // below keep one entry per role, using empty strings for missing values.
            putStringArrayList(
                ROLE_IDS_KEY,
                ArrayList(selectedRoles.mapNotNull { it.id?.toString() })
            )
            putStringArrayList(
                ROLE_NAMES_KEY,
                ArrayList(selectedRoles.map { it.name ?: "" })
            )
            putStringArrayList(
                ROLE_IMAGES_KEY,
                ArrayList(selectedRoles.map { it.image ?: "" })
            )
            // Uses presume first, then remark, then an empty string, the same fallback that
            // openRoleIntroduce uses for the role setting.
            putStringArrayList(
                ROLE_PRESUMES_KEY,
                ArrayList(selectedRoles.map { it.presume ?: it.remark ?: "" })
            )
        }
        // The result is set before going back, so the listener under RESULT_KEY receives it once
        // this screen is gone.
        setFragmentResult(RESULT_KEY, result)
        goBack()
    }

    private fun openRoleIntroduce(role: RoleItem) {
        startFragment(
            RoleIntroduceFragment.newInstance(
                RoleIntroduceFragment.buildArguments(
                    avatarUrl = role.image,
                    roleName = role.name.orEmpty(),
                    roleSetting = role.presume ?: role.remark ?: "",
                    timbreName = role.ttsVoice?.voiceName
                )
            ),
            R.id.publish_fragment_content
        )
    }

    private fun closeFragment() {
        goBack()
    }

    private fun openCreateOrModel(storyId: Int?) {
        // With a story id, the role is created for that story in "Add" mode. Otherwise a role
        // model screen opens with key_from set to 3.
        if (storyId != null) {
            val args = Bundle().apply {
                putInt(STORY_ID_KEY, storyId)
                putString("key_story_role_create_target", "Add")
            }
            startFragment(StoryRoleCreateFragment.newInstance(target = args), R.id.publish_fragment_content)
        } else {
            val createArgs = Bundle().apply {
                putInt("key_from", 3)
            }
            startFragment(RoleModelFragment.newInstance(createArgs), R.id.publish_fragment_content)
        }
    }

    companion object {
        const val RESULT_KEY = "result_key_selected_roles"
        const val ROLE_IDS_KEY = "bundle_key_role_ids"
        const val ROLE_NAMES_KEY = "bundle_key_role_names"
        const val ROLE_IMAGES_KEY = "bundle_key_role_images"
        const val ROLE_PRESUMES_KEY = "bundle_key_role_presumes"
        const val STORY_ID_KEY = "key_story_id"

        fun newInstance(args: Bundle? = null): RoleListFragment {
            return RoleListFragment().apply {
                // Arguments are left unset when args is null, so PageContent finds no story id and
                // the add action opens the role model screen.
                args?.let { this.arguments = it }
            }
        }
    }
}
