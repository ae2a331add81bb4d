/*
 * Hosts the search page as Compose content: the view model's UI state is handed to SearchScreen,
 * whose search and clear-history callbacks go straight to the view model. Cancel finishes the
 * activity, a user tap opens that user's personal center through the injected navigator, and a
 * result tap opens a chat.
 */
package com.solvotor.home.ui.search

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable

import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.solvotor.common.utils.UserUtil
import com.solvotor.home.ui.chat.ChatActivity
import com.solvotor.home.viewmodel.SearchViewModel
import com.solvotor.resource.R

import app.navigation.ProfileNavigator

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.launch

@AndroidEntryPoint
class SearchActivity : Hilt_SearchActivity() {

    companion object {
        /**
         * Starts the page with a plain intent and no extras, so the view model begins from its own
         * initial state.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, SearchActivity::class.java))
        }
    }

    /**
     * Hilt sets this field at injection; reading it before then throws.
     */
    @Inject
    lateinit var personalEntry: ProfileNavigator

    /**
     * The viewModels delegate keeps this instance across configuration changes.
     */
    private val viewModel: SearchViewModel by viewModels()

    override fun getBackgroundDrawable(): Drawable? {
        return ContextCompat.getDrawable(this, R.drawable.bg_safe_area_black_background)
    }

    /**
     * Returning false hides the status bar on this page.
     */
    override fun shouldShowStatusBar(): Boolean {
        return false
    }

    @Composable
    override fun PageContent() {
        // Collection pauses while the lifecycle is below STARTED, and each new state triggers
        // recomposition.
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()
        
        SearchScreen(
            uiState = uiState,
            onCancelClick = { finish() },
            onSearchAll = viewModel::searchAll,
            onSearchUser = viewModel::searchUser,
            onSearchStory = viewModel::searchStory,
            onSearchRole = viewModel::searchRole,
            onClearHistory = viewModel::clearSearchHistory,
            onUserClick = { userId ->
                // 判断是否为他人主页后打开个人中心
                lifecycleScope.launch {
                    // The ids are compared as strings, so if getUserId() returns 42 and the tapped
                    // userId is "42", isOtherUser is false.
                    val isOtherUser = userId != UserUtil.getUserId().toString()
                    personalEntry.openPersonalCenter(
                        this@SearchActivity,
                        userId,
                        isOtherUser,
                        null
                    )
                }
            },
            onOpenChat = { type, targetId, nickName ->
                // 点击搜索结果，跳转到聊天页面，带上昵称作为聊天标题
                ChatActivity.startWithExtras(this, type, targetId, nickName)
            }
        )
    }
}
