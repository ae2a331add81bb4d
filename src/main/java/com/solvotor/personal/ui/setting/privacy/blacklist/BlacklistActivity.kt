/*
 * Hosts the blacklist page. On setup the Activity sends LoadData to BlacklistVM. It renders
 * BlacklistScreen from the VM's uiState and sends remove clicks back as OnRemoveClick intents.
 * One-off effects from effectFlow are shown as toasts.
 */
package com.solvotor.personal.ui.setting.privacy.blacklist

import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.solvotor.common.utils.ToastUtils
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import com.solvotor.ui.base.BaseComposeActivity as ComposeActivity

/**
 * Shows the user's blacklist and lets entries be removed from it.
 */
@AndroidEntryPoint
class BlacklistActivity : Hilt_BlacklistActivity() {

    private val viewModel: BlacklistVM by viewModels()
    
    override fun getStatusBarColor(): Int {
        return android.graphics.Color.BLACK
    }
    
    override fun onSetupView() {
        // Load data
        viewModel.onEvent(BlacklistIntent.LoadData)
    }
    
    @RequiresApi(13)
    @Composable
    override fun PageContent() {
        
        // Collecting the StateFlow as Compose state makes the screen recompose each time the VM
        // replaces its state.
        val uiState by viewModel.uiState.collectAsState()
        
        // Handle effects
        LaunchedEffect(Unit) {
            // Keyed on Unit, so collection starts once when PageContent enters composition and is
            // not restarted when uiState changes cause recomposition.
            viewModel.effectFlow.collectLatest { effect ->
                when (effect) {
                    is BlacklistEffect.ShowToast -> {
                        ToastUtils.show(effect.message)
                    }
                }
            }
        }
        
        BlacklistScreen(
            state = uiState,
            onBackClick = { finish() },
            onRemoveClick = { item ->
                viewModel.onEvent(BlacklistIntent.OnRemoveClick(item))
            }
        )
    }
}
