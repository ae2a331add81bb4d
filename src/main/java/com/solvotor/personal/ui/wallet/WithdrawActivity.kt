/*
 * Shows the withdrawal amount page. When the view is set up, it reads the withdrawable balance
 * from the launching Intent and passes it to WithdrawVM; PageContent then draws WithdrawScreen
 * from the view model's state. Edits on the screen become WithdrawAction2 events sent through
 * onEvent, and the next button starts WithdrawAccountActivity with the current inputAmount.
 */
package com.solvotor.personal.ui.wallet

import android.content.Intent
import android.graphics.Color
import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class WithdrawActivity : Hilt_WithdrawActivity() {

    private val viewModel: WithdrawVM by viewModels()

    // 状态栏颜色设为黑色
    override fun getStatusBarColor(): Int = Color.BLACK

    // Intent 数据处理 - 从 Intent 中获取用户当前余额
    override fun onSetupView() {

        // If the extra is missing, the amount falls back to "0.00", so SetWithdrawableAmount
        // always carries a non-null string.
        val amount = intent.getStringExtra("WITHDRAWABLE_AMOUNT") ?: "0.00"
        viewModel.onEvent(WithdrawAction2.SetWithdrawableAmount(amount))
    }


    @RequiresApi(13)
    @Composable
    override fun PageContent() {
        // Each new state from the view model recomposes the screen, and collection pauses while
        // the page is below the STARTED lifecycle state.
        val currentState by viewModel.uiState.collectAsStateWithLifecycle()

        WithdrawScreen(
            state = currentState,
            onBack = { closeScreen() },
            onAmountChange = { value -> dispatchAccountChange(value) },
            onAlipayChecked = { value -> dispatchLoadingChange(value) },
            onNext = { openAccountScreen(currentState) }
        )
    }

    private fun closeScreen() {
        finish()
    }

    private fun dispatchAccountChange(value: String) {
        viewModel.onEvent(WithdrawAction2.OnAmountChange(value))
    }

    private fun dispatchLoadingChange(value: Boolean) {
        viewModel.onEvent(WithdrawAction2.OnMethodSelect(value))
    }

    private fun openAccountScreen(currentState: WithdrawUiState) {
        val intent = Intent(this, WithdrawAccountActivity::class.java)
        intent.putExtra("WITHDRAW_AMOUNT", currentState.inputAmount)
        startActivity(intent)
    }


}
