/*
 * Hosts the publish page. It reads the starting tab from its arguments and passes it, along with
 * click callbacks, to PublishContent. Child pages start in the publish_fragment_content container.
 * Two activity-scoped view models take the generate requests and send back one-off effects. This
 * page turns those effects into a toast or into GenerateWaitFragment, tagged "type_role" or
 * "type_story". Both effect collectors start when the content first composes and stop when it
 * leaves composition.
 */
package com.solvotor.publish.ui

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.fragment.app.activityViewModels
import app.navigation.ProfileNavigator
import com.solvotor.common.utils.ToastUtils
import com.solvotor.publish.viewmodel.RoleCreateViewModel
import com.solvotor.publish.viewmodel.StoryCreateViewModel
import com.solvotor.resource.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest

@AndroidEntryPoint
class PublishFragment : Hilt_PublishFragment() {

    /**
     * Scoped to the activity, so every fragment of the same activity that asks for this type gets
     * this instance and its effects.
     */
    private val roleViewModel: RoleCreateViewModel by activityViewModels()
    private val storyViewModel: StoryCreateViewModel by activityViewModels()
    /**
     * Set by Hilt before use. It is only called from the draft click, and only while the fragment
     * still has an activity.
     */
    @Inject lateinit var personalEntry: ProfileNavigator

    @Composable
    override fun PageContent() {
        // The tab is read once and kept across recompositions. A missing bundle or key gives tab
        // 0, the same default as newInstance.
        val initialTab = remember {
            arguments?.getInt(ARG_INITIAL_TAB, 0) ?: 0
        }
        // Keyed on Unit, so recomposition does not restart the collector. collectLatest cancels
        // any unfinished handling of an effect when a newer one arrives.
        LaunchedEffect(Unit) {
            roleViewModel.effectFlow.collectLatest { effect ->
                when (effect) {
                    is RoleCreateViewModel.UiEffect.ShowToast -> ToastUtils.show(effect.message, 3)
                    is RoleCreateViewModel.UiEffect.NavigateToWait -> {
                        val f = GenerateWaitFragment.newInstance(
                            GenerateWaitFragment.buildArguments(effect.taskId, "type_role")
                        )
                        startFragment(f, R.id.publish_fragment_content)
                    }
                    else -> { /* 兜底分支：无操作 */ }
                }
            }
        }

        LaunchedEffect(Unit) {
            storyViewModel.effectFlow.collectLatest { effect ->
                // The view model is shared with StoryRolePickFragment, which hides this page and
                // handles the effects of a story generated there; handling them here as well would
                // open the wait page twice.
                if (isHidden) return@collectLatest
                when (effect) {
                    is StoryCreateViewModel.ViewEffect.ShowToast -> ToastUtils.show(effect.message, 3)
                    is StoryCreateViewModel.ViewEffect.NavigateToWait -> {
                        val f = GenerateWaitFragment.newInstance(
                            GenerateWaitFragment.buildArguments(effect.taskId, "type_story")
                        )
                        startFragment(f, R.id.publish_fragment_content)
                    }
                    else -> { /* 兜底分支：无操作 */ }
                }
            }
        }

        // Every page opened from here goes into publish_fragment_content, but back finishes the
        // whole activity instead of leaving one page.
        PublishContent(
            onBack = { activity?.finish() },
            onDraftClick = {
                activity?.let { personalEntry.openSettings(it) }
            },
            onStoryInputClick = {
                startFragment(StoryRolePickFragment(), R.id.publish_fragment_content)
            },
            onRoleSelectClick = {
                startFragment(RoleListFragment.newInstance(), R.id.publish_fragment_content)
            },
            onTemplateClick = { index ->
                when (index) {
                    // Only indexes 1 and 2 open a page; any other index does nothing.
                    1 -> startFragment(RoleModelFragment.newInstance(), R.id.publish_fragment_content)
                    2 -> startFragment(StoryModelFragment.forStory(), R.id.publish_fragment_content)
                }
            },
            onAiHelpClick = { index ->
                AiHelperActivity.start(requireActivity(), index)
            },
            onSuggestionClick = { _ -> },
            onRoleGenerateClick = { content ->
                roleViewModel.onGenerateClicked(content)
            },
            onStoryGenerateClick = { content ->
                storyViewModel.generateClicked(content)
            },
            initialTab = initialTab,
        )
    }

    companion object {
        const val ARG_INITIAL_TAB = "arg_initial_tab"

        /**
         * The tab is stored under ARG_INITIAL_TAB. For example, newInstance(1) makes PageContent
         * start with initialTab 1.
         */
        fun newInstance(tab: Int = 0): PublishFragment {
            return PublishFragment().apply {
                arguments = Bundle().apply { putInt(ARG_INITIAL_TAB, tab) }
            }
        }
    }
}
