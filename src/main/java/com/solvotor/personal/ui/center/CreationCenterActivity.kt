package com.solvotor.personal.ui.center

import android.content.Intent
import android.graphics.Color
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.navigation.MediaNavigator
import com.solvotor.ui.ext.SetStatusBarColor as StatusBarStyle
import com.solvotor.ui.web.WebViewActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Hilt injects createEntry before the content can use it, and the viewModels delegate keeps the
 * same view model across configuration changes.
 */
@AndroidEntryPoint
class CreationCenterActivity : Hilt_CreationCenterActivity() {

    @Inject
    lateinit var createEntry: MediaNavigator

    private val creationViewModel by viewModels<CreationCenterVM>()

    override fun getStatusBarColor(): Int = Color.BLACK

    @Composable
    override fun Content() {
        StatusBarStyle(color = 0, lightIcons = true)
        // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED. The
        // State object itself goes to the click handlers, so each one reads the value current at
        // tap time, not the value from this composition.
        val state = creationViewModel.uiState.collectAsStateWithLifecycle()

        // onInputChange is bound to openCreateEntry, so the string the screen passes is used as a
        // room id.
        CreationCenterScreen(
            uiState = state.read(),
            onBackClick = { closePage() },
            onPublishClick = { openRewardDetail(state) },
            onRecordClick = { openIncentiveWeb(state) },
            onHelpClick = { openCreatorProtection(state) },
            onInputChange = ::openCreateEntry,
            onViewAllClick = { openMyWorks() },
        )
    }


    /**
     * Sending LoadData here rather than inside Content keeps recomposition from repeating the
     * request.
     */
    override fun onSetupView() {
        creationViewModel.onEvent(CreationCenterAction.LoadData)
    }

    private fun openCreateEntry(roomId: String) {
        // The third argument is always null here.
        createEntry.openRoomDetail(this, roomId, null)
    }

    private fun openMyWorks() {
        startActivity(Intent(this, MyWorksListActivity::class.java))
    }

    private fun closePage() {
        finish()
    }

    private fun openRewardDetail(state: State<CreationCenterUiState>) {
        // latestRoomId is passed without a check, so the reward page opens even when it is empty.
        RewardDetailActivity.start(this, state.read().latestRoomId)
    }

    private fun openIncentiveWeb(state: State<CreationCenterUiState>) {
        // A blank incentiveUrl, empty or whitespace, makes the tap do nothing.
        if (state.read().incentiveUrl.isNotBlank()) {
            WebViewActivity.launchUrl(
                context = this,
                url = state.read().incentiveUrl,
                title = "共创激励",
            )
        }
    }

    private fun openCreatorProtection(state: State<CreationCenterUiState>) {
        // The convention page is opened at a fixed address once the state carries a convention URL
        if (state.read().conventionUrl.isNotBlank()) {
            WebViewActivity.launchUrl(
                context = this,
                url = "https://www.creator-site.example/talrifen_convention.html",
                title = "创作者原创保护公约",
            )
        }
    }

    /**
     * Each call returns the latest value, so openIncentiveWeb's two reads can differ if the state
     * changes in between.
     */
    private fun State<CreationCenterUiState>.read(): CreationCenterUiState = value
}
