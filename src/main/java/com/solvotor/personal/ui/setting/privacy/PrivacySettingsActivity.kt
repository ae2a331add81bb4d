/*
 * Shows the privacy settings screen and asks the view model to load its state during setup. It
 * renders that state and turns the view model's effects into navigation to the blacklist screen. A
 * blacklist tap does not navigate directly: it sends an action, and the view model answers with an
 * effect that this activity collects.
 */
package com.solvotor.personal.ui.setting.privacy

import android.content.Intent
import android.graphics.Color
import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.solvotor.personal.ui.setting.privacy.blacklist.BlacklistActivity
import com.solvotor.ui.base.BaseComposeActivity
import com.solvotor.ui.ext.btnDebounceClick as rememberDebouncedClick
import kotlinx.coroutines.flow.collectLatest

/**
 * PrivacySettingsActivity - 隐私设置界面Activity
 *
 * 使用 BaseComposeActivity 作为基类，简化 Compose 集成
 * 处理导航相关逻辑
 *
 */
class PrivacySettingsActivity : BaseComposeActivity() {

    /** ViewModel 实例 */
    val viewModel: PrivacySettingsVM by viewModels()

    /**
     * 设置状态栏颜色
     * 使用黑色状态栏
     */
    override fun getStatusBarColor(): Int = Color.BLACK

    /**
     * 页面初始化
     * 加载隐私设置状态数据
     */
    override fun onSetupView() {
        // LoadData only re-applies an unchanged copy of the current state in the view model.
        viewModel.onEvent(PrivacySettingsAction.LoadData)
    }

    /**
     * Compose Content
     * 设置隐私设置页面内容并处理导航副作用
     */
    @RequiresApi(13)
    @Composable
    override fun PageContent() {
        // The screen recomposes whenever the view model publishes a new uiState.
        val state by this.viewModel.uiState.collectAsState()
        // The handler only forwards the action; the actual navigation comes back through
        // effectFlow below.
        val onBlacklistClick = rememberDebouncedClick { this.viewModel.onEvent(PrivacySettingsAction.OnBlacklistClick) }
        // Keyed on Unit, so collection starts once when the content enters composition and is
        // cancelled when it leaves, not on each recomposition.
        LaunchedEffect(Unit) {
            this@PrivacySettingsActivity.viewModel.effectFlow.collectLatest { effect ->
                when (effect) {
                    is PrivacySettingsEffect.NavigateToBlacklist -> {
                        // The intent is built here because it needs this Activity as its Context.
                        val intent = Intent(this@PrivacySettingsActivity, BlacklistActivity::class.java)
                        startActivity(intent)
                    }
                }
            }
        }
        PrivacySettingsScreen(
            state = state,
            onBackClick = { finish() },
            onBlacklistClick = onBlacklistClick,
        )
    }
}
