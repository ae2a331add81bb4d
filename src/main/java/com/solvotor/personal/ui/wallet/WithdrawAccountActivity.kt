package com.solvotor.personal.ui.wallet

import android.graphics.Color
import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import mvi.UiEffect

/**
 * 提现账户页面 Activity。
 *
 * 负责接收外部传递过来的提现金额（通过 Intent），
 * 初始化 [WithdrawAccountVM]，并将界面渲染工作委派给
 * Compose 页面 [WithdrawAccountScreen]。
 *
 * 这是一个“壳层” Activity：
 * - 负责组件初始化
 * - 不直接掺杂具体的表单输入逻辑或排版细节
 */
@AndroidEntryPoint
class WithdrawAccountActivity : Hilt_WithdrawAccountActivity() {

    /** 
     * 由 Hilt 注入获取的 ViewModel 实例 
     */
    private val viewModel: WithdrawAccountVM by viewModels()

    // ---------- 状态栏颜色 -------

    /**
     * 状态栏颜色为黑色。
     */
    override fun getStatusBarColor(): Int = Color.BLACK

    /**
     * The amount arrives as text under the "WITHDRAW_AMOUNT" extra and becomes "0.00" when absent.
     * It is pushed into state here because the submit request reads the amount only from state.
     */
    override fun onSetupView() {
        // 从 Intent 中获取提现金额，缺省为 "0.00"
        val amount = intent.getStringExtra("WITHDRAW_AMOUNT") ?: "0.00"
        // 将初始金额设置到 ViewModel 中
        viewModel.onEvent(WithdrawAction.SetWithdrawAmount(amount))
    }

    // ---------- Compose 内容挂载与状态绑定 -------

    /**
     * 挂载 [WithdrawAccountScreen] Compose 界面，并订阅状态流与副作用流 
     */
    @RequiresApi(13)
    @Composable
    override fun Content() {
        // 将状态流转化为 Compose 状态并随生命周期收集
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()

        // 副作用订阅只需挂载一次，使用 LaunchedEffect 接入协程域
        LaunchedEffect(Unit) {
            // Keyed on Unit, so collection starts once when Content enters composition and is
            // cancelled when it leaves. A NavigateBack effect finishes the Activity, and every
            // other effect is ignored.
            viewModel.effectFlow.collect { effect -> handleEffect(effect) }
        }

        // The screen's amount callback ends up setting alipayAccount and its account callback sets
        // realName. withdrawAmount is only ever set from the Intent.
        WithdrawAccountScreen(
            state = uiState,
            onBack = { closeScreen() },
            onEmailChange = { onAmountInput(it) },
            onNameChange = { onAccountInput(it) },
            onConfirm = { onSubmitClick() }
        )
    }

    // ---------- 事件转发逻辑 -------

    /** 触发关闭当前页面并退回上一栈 */
    private fun closeScreen() = finish()

    /** 将提现账户修改动作托付给 ViewModel */
    private fun onAmountInput(input: String) =
        viewModel.onEvent(WithdrawAction.OnAccountChange(input))

    /** 将真实姓名修改动作托付给 ViewModel */
    private fun onAccountInput(input: String) =
        viewModel.onEvent(WithdrawAction.OnNameChange(input))

    /** 将提交提现动作托付给 ViewModel 进行网络调用 */
    private fun onSubmitClick() =
        viewModel.onEvent(WithdrawAction.OnSubmitClick)

    // ---------- 副作用响应 -------

    /** 
     * 副作用分流器 
     * 目前仅处理 [WalletEffect.NavigateBack] 的退出指令 
     */
    private fun handleEffect(effect: UiEffect) = dispatchEffect(effect)

    /**
     * 具体的副作用响应行为，目前提供退出执行 
     */
    private fun dispatchEffect(effect: UiEffect) = when (effect) {
        is WalletEffect.NavigateBack -> finish()
        else -> Unit
    }
}
