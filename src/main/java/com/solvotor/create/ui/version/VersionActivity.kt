/*
 * Shows the version screen: setup passes an optional room id from the launching intent to the view
 * model's version load, and the Compose content renders the view model's state, mapping back to
 * finish and each screen action to a view model method.
 */
package com.solvotor.create.ui.version

import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solvotor.ui.ext.SetStatusBarColor
import dagger.hilt.android.AndroidEntryPoint

/**
 * 版本管理Activity
 * 使用Hilt依赖注入
 */
@AndroidEntryPoint
class VersionActivity : Hilt_VersionActivity() {

    private val viewModel: VersionVM by viewModels()

    companion object {
        const val EXTRA_ROOM_ID = "extra_room_id"
    }

    override fun getStatusBarColor(): Int = 0xFF000000.toInt()

    override fun onSetupView() {
        // 处理Intent参数
        val roomId = intent?.getStringExtra(EXTRA_ROOM_ID)
        // The room id is null when the intent lacks the extra, and it is passed on unchanged.
        viewModel.loadVersions(roomId)
    }

    @RequiresApi(13)
    @Composable
    override fun PageContent() {
        SetStatusBarColor(0xFF000000.toInt(), false)
        
        // Collection pauses while the activity is below STARTED, and each new state triggers
        // recomposition.
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()

        VersionScreen(
            state = uiState,
            onBackClick = { finish() },
            onItemClick = viewModel::onViewDetailClick,
            onDetailDismiss = viewModel::resetSearch,
            onItemLongClick = viewModel::selectChapter,
            onRecoverConfirm = viewModel::onConfirmRecoverClick,
            onRecoverCancel = viewModel::clearError,
        )
    }
}
