/*
 * Hosts the transaction screen. It asks TransactionVM to load at setup and renders its state. It
 * sends tab, refresh and load-more input back as TransactionAction events, and finishes on back.
 */
package com.solvotor.personal.ui.wallet

import android.graphics.Color
import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class TransactionActivity : Hilt_TransactionActivity() {

    /**
     * Because it is created by viewModels(), it is scoped to this activity and survives
     * configuration changes.
     */
    private val viewModel: TransactionVM by viewModels()

    override fun getStatusBarColor(): Int = Color.TRANSPARENT

    override fun onSetupView() {
        viewModel.onEvent(TransactionAction.LoadData)
    }

    @RequiresApi(13)
    @Composable
    override fun PageContent() {
        // By default, collection pauses while the activity is below STARTED.
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()
        TransactionScreen(
            state = uiState,
            onBackClick = { finish() },
            onTabSelected = { viewModel.onEvent(TransactionAction.SelectTab(it)) },
            onRefresh = { viewModel.onEvent(TransactionAction.OnRefresh) },
            onLoadMore = { viewModel.onEvent(TransactionAction.OnLoadMore) },
        )
    }
}
