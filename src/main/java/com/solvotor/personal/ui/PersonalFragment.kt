/*
 * Shows the personal centre by handing its injected navigators and the activity-scoped PersonalVM
 * to PersonalScreen, whose callbacks open pages through the host activity. Once the view is ready,
 * two coroutines collect the shared FlowBus and pass like and delete events to the view model, so
 * changes made on other pages reach this screen. Whenever the fragment becomes visible it asks the
 * view model to load its data again.
 */
package com.solvotor.personal.ui

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.navigation.CertifiedTypeNavigator
import app.navigation.LaunchNavigator
import app.navigation.MediaNavigator
import app.navigation.ProfileNavigator
import app.navigation.WorkNavigator
import event.MediaWorkDeleteEvent
import event.MediaWorkLikeEvent
import com.solvotor.personal.ui.ProfileEvent
import com.solvotor.common.flowbus.FlowBus
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class PersonalFragment : Hilt_PersonalFragment() {

    @Inject
    lateinit var personalEntry: ProfileNavigator

    @Inject
    lateinit var recreationEntry: WorkNavigator

    @Inject
    lateinit var chatEntry: LaunchNavigator

    @Inject
    lateinit var createEntry: MediaNavigator

    @Inject
    lateinit var certifiedEntry: CertifiedTypeNavigator

    /**
     * Scoped to the activity, so the same instance is shared with other fragments there and keeps
     * its state when this fragment's view is rebuilt.
     */
    private val viewModel: PersonalVM by activityViewModels()

    /**
     * Each flag makes sure its event collector starts only once, should onViewReady run again for
     * a recreated view (MainActivity only hides and shows its tabs, so the centre reloads in
     * onVisibilityChanged instead).
     */
    private var likeSyncStarted = false
    private var deleteSyncStarted = false

    private fun openChat(friendId: Int, targetId: String, name: String?) {
        // When the fragment is detached, activity is null and nothing opens.
        activity?.let { chatEntry.launch(it, friendId, targetId, name, false, false) }
    }

    private fun openCreate() {
        // Opens the followers page through personalEntry, not through createEntry.
        activity?.let { personalEntry.openFollowers(it) }
    }

    /**
     * A null index is passed on unchanged to the navigator.
     */
    private fun openCertified(index: Int?) {
        activity?.let { certifiedEntry.openCertifiedType(it, index) }
    }

    private fun observeMediaWorkDeleteSyncEvent() {
        // Stops a second collector from being started, which would remove the same work twice.
        if (deleteSyncStarted) return
        deleteSyncStarted = true
        // Runs for the fragment's lifetime, not its view's, so events are still applied while the
        // page is hidden.
        lifecycleScope.launch {
            // FlowBus carries every event type, and all types other than this one are ignored.
            FlowBus.events.collect { event ->
                if (event is MediaWorkDeleteEvent) viewModel.removeMediaWorkIfPresent(event.workId)
            }
        }
    }

    private fun observeMediaWorkLikeSyncEvent() {
        if (likeSyncStarted) return
        likeSyncStarted = true
        lifecycleScope.launch {
            FlowBus.events.collect { event ->
                if (event is MediaWorkLikeEvent) viewModel.onLikeChanged(event)
            }
        }
    }

    @Composable
    override fun PageContent() {
        PersonalScreen(
            viewModel = viewModel,
            entry = createEntry,
            recreationEntry = recreationEntry,
            personalEntry = personalEntry,
            openChat = { friendId, targetId, name -> openChat(friendId, targetId, name) },
            openCreate = { openCreate() },
            openPosition = { index -> openCertified(index) },
        )
    }

    override fun onViewReady() {
        observeMediaWorkLikeSyncEvent()
        observeMediaWorkDeleteSyncEvent()
    }

    // Each time the centre is shown (its tab selected again, or back from a page it opened) it loads again.
    override fun onVisibilityChanged(shown: Boolean) {
        // Hiding the fragment triggers nothing, and only a change to shown reloads.
        if (shown) viewModel.onEvent(ProfileEvent.LoadDate)
    }

    override fun onViewBound(view: View, savedInstanceState: Bundle?) {
    }

    companion object {
        /**
         * With null params the arguments stay unset.
         */
        fun newInstance(params: Bundle? = null): PersonalFragment {
            return PersonalFragment().apply {
                if (params != null) {
                    arguments = params
                }
            }
        }
    }
}
