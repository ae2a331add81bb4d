/*
 * Hosts the wallet center screen. It starts a WalletVM load when the view is set up and renders
 * WalletCenterScreen from the view model's state, collected with lifecycle awareness. It also
 * wires the screen's callbacks to navigation or to view-model events.
 */
package com.solvotor.personal.ui.wallet

import android.content.Intent
import android.graphics.Color
import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solvotor.ui.base.BaseComposeActivity as BaseActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class WalletCenterActivity : Hilt_WalletCenterActivity() {

    /**
     * Scoped to this activity, so the same WalletVM and its state survive configuration changes
     * such as rotation.
     */
    private val viewModel: WalletVM by viewModels()

    override fun getStatusBarColor(): Int {
        return Color.BLACK
    }

    override fun onSetupView() {
        viewModel.onEvent(WalletEvent.LoadData)
    }

    private fun closeScreen() {
        finish()
    }

    private fun doNothing() {
        // The notification button has no action
    }

    /**
     * Takes the State holder rather than a snapshot, so the amount is read when the click happens
     * and not when the screen was composed.
     */
    private fun openWithdraw(uiState: State<WalletUiState>) {
        val intent = Intent(this, WithdrawActivity::class.java)
        intent.putExtra("WITHDRAWABLE_AMOUNT", uiState.value.withdrawableIncome)
        startActivity(intent)
    }

    private fun openTransactions() {
        startActivity(Intent(this, TransactionActivity::class.java))
    }

    private fun onRefresh() {
        viewModel.onEvent(WalletEvent.OnRefresh)
    }

    private fun onLoadMore() {
        viewModel.onEvent(WalletEvent.OnLoadMore)
    }
    @RequiresApi(13)
    @Composable
    override fun PageContent() {
        // Collection pauses while the activity is below STARTED, so no state updates are rendered
        // while it is in the background.
        val uiStateFlow = viewModel.uiState.collectAsStateWithLifecycle()
        val uiState = uiStateFlow.value
        WalletCenterScreen(
            state = uiState,
            onBackClick = ::closeScreen,
            onRefreshAction = ::doNothing,
            onWithdrawClick = { openWithdraw(uiStateFlow) },
            onTransferClick = ::openTransactions,
            onSettingsClick = ::onRefresh,
            onMoreClick = ::onLoadMore
        )
    }
}
