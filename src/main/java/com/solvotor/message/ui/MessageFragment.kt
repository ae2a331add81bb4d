/*
 * Shows the message screen as a Compose fragment that sends user actions to the activity-scoped
 * MessageVM as MessageEvent values and reacts to its state and one-off effects. PageContent draws
 * uiState in MessageScreen and collects effects to start the interaction or system message list
 * activities. Row clicks skip the view model and open a chat through the injected LaunchNavigator.
 * onViewReady sends LoadDate, and every onResume sends OnRefresh.
 */
package com.solvotor.message.ui

import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.navigation.LaunchNavigator
import com.solvotor.message.ui.interaction.InteractionListActivity
import com.solvotor.message.ui.system.SysMessageListActivity
import com.solvotor.ui.ext.btnDebounceClick as rememberDebouncedClick
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest

@AndroidEntryPoint
class MessageFragment : Hilt_MessageFragment() {

    @Inject
    lateinit var chatEntry: LaunchNavigator

    /**
     * activityViewModels gives this fragment the MessageVM owned by the host activity, so it is
     * shared with other fragments of that activity and outlives this fragment's recreation.
     */
    private val viewModel: MessageVM by activityViewModels()

    companion object {
        fun newInstance(
            arguments: Bundle? = null
        ): MessageFragment = MessageFragment().apply {
            // A null argument leaves the fragment's arguments unchanged.
            arguments?.let { this.arguments = it }
        }
    }

    @Composable
    override fun PageContent() {
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()
        val onNotificationsClick = rememberDebouncedClick { viewModel.onEvent(MessageEvent.OnInteractionClick) }
        val onContactsClick = rememberDebouncedClick { viewModel.onEvent(MessageEvent.OnSysMessageClick) }

        // Keyed on Unit, collection starts when PageContent enters composition and is cancelled
        // when it leaves. collectLatest cancels the handling of an effect once a newer one
        // arrives.
        LaunchedEffect(Unit) {
            viewModel.effects.collectLatest { effect ->
                when (effect) {
                    is MessageNavigationEvent.NavigateToInteraction -> {
                        val intent = Intent(context, InteractionListActivity::class.java)
                        // When the fragment is detached, context is null and this navigation is
                        // dropped.
                        context?.startActivity(intent)
                    }

                    is MessageNavigationEvent.NavigateToSysMessage -> {
                        val intent = Intent(context, SysMessageListActivity::class.java)
                        context?.startActivity(intent)
                    }
                }
            }
        }

        MessageScreen(
            uiState = uiState,
            onItemClick = { id, targetId, avatarUrl -> openChat(id, targetId, avatarUrl) },
            onDeleteMessage = { messageId -> viewModel.onEvent(MessageEvent.OnDeleteMessage(messageId)) },
            onNotificationsClick = onNotificationsClick,
            onContactsClick = onContactsClick,
            onSearchClick = { viewModel.onEvent(MessageEvent.OnRefresh) }
        )
    }

    override fun onViewReady() {
        viewModel.onEvent(MessageEvent.LoadDate)
    }

    override fun onResume() {
        super.onResume()
        viewModel.onEvent(MessageEvent.OnRefresh)
    }

    private fun openChat(id: Int, targetId: String, avatarUrl: String) {
        activity?.let {
            // Nothing opens while the fragment has no activity.
            chatEntry.launch(it, id, targetId, avatarUrl, true, false)
        }
    }

}
