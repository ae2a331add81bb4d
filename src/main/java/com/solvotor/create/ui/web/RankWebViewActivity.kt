/*
 * Hosts the rank H5 page in a Compose web view and passes page actions to RankViewModel as
 * WebCommand values. It also turns the view-model state into the vote, get-more-cards and
 * blocked-vote dialogs. handleH5Action reads the JSON data of each page action, and the view
 * model's navigation events come back through RankEventCollector, which calls the public methods
 * here to open screens and answer JavaScript callbacks. PageContent starts event collection and a
 * balance fetch once, and every finished page load calls the page's two refresh functions.
 */
package com.solvotor.create.ui.web

import android.content.Context
import android.content.Intent
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solvotor.common.utils.AppLogger
import com.solvotor.common.utils.UserUtil
import com.solvotor.create.ui.inspiration.InspirationActivity
import com.solvotor.create.ui.reward.RewardActivity
import com.solvotor.create.ui.room.RoomDetailActivity
import com.solvotor.create.ui.vote.VoteDetailActivity
import com.solvotor.create.ui.vote.showGetMoreCardsDialog
import com.solvotor.create.ui.vote.showVoteDialog
import com.solvotor.resource.R
import com.solvotor.ui.ext.SetStatusBarColor
import com.solvotor.ui.web.BaseWebViewComposeActivity
import com.solvotor.ui.widget.CenterDialog
import com.solvotor.ui.widget.CommonTitleView as CommonTitle
import config.Api
import dagger.hilt.android.AndroidEntryPoint
import org.json.JSONObject

@AndroidEntryPoint
class RankWebViewActivity : Hilt_RankWebViewActivity() {

    companion object {
        const val EXTRA_URL_KEY = "extra_url"
        const val EXTRA_TITLE_KEY = "extra_title"
        /**
         * The access token is read when this is called and added as the token query parameter, so
         * the page URL carries it; it must run inside a coroutine.
         */
        suspend fun launch(context: Context, title: String = "灵感巅峰榜") {
            val token = UserUtil.getAccessToken()
            val url = Api.H5URL + "/rank?token=" + token
            val intent = Intent(context, RankWebViewActivity::class.java)
            intent.putExtra(EXTRA_URL_KEY, url)
            intent.putExtra(EXTRA_TITLE_KEY, title)
            context.startActivity(intent)
        }
    }

    private val rankViewModel: RankViewModel by viewModels<RankViewModel>()

    /**
     * Returns true for the four action types handled here, even when roomId is missing, so the
     * base class never sees them; any other type falls through to super.
     */
    override fun handleH5Action(actionType: String, dataJson: String, callbackName: String): Boolean {
        AppLogger.debug("", "handleH5Action actionType=$actionType, data=$dataJson")
        when (actionType) {
            "openRoomDetail" -> {
                val roomId = optJsonString(dataJson, "roomId")
                val storyId = optJsonString(dataJson, "storyId")
                // A blank roomId is ignored without a reply here, whereas openVote answers its
                // callback with success false.
                if (roomId.isNotBlank()) openRoomDetail(roomId, storyId)
                return true
            }
            "openVote" -> {
                val roomId = optJsonString(dataJson, "roomId")
                val storyId = optJsonString(dataJson, "storyId")
                if (roomId.isNotBlank()) {
                    // The callback name travels with the command; a later VoteSuccess event
                    // carries a callback name back to sendCallbackResult.
                    rankViewModel.onEvent(WebCommand.OnVoteClick(roomId, storyId, callbackName))
                } else {
                    sendCallbackResult(callbackName, """{"success":false}""")
                }
                return true
            }
            "updateRefresh" -> {
                // A blank callback name registers nothing, but the action is still reported as
                // handled.
                if (callbackName.isNotBlank()) {
                    rankViewModel.onEvent(WebCommand.RegisterUpdateRefreshCallback(callbackName))
                }
                return true
            }
            "voteRefreshAfterReadEnough" -> {
                if (callbackName.isNotBlank()) {
                    rankViewModel.onEvent(WebCommand.RegisterVoteRefreshCallback(callbackName))
                }
                return true
            }
        }
        return super.handleH5Action(actionType, dataJson, callbackName)
    }

    /**
     * With a callback name, that callback gets success true; with a blank name, the page's
     * updateRefresh function is called with an empty JSON object.
     */
    fun handleUpdateRefresh(callbackName: String) {
        if (callbackName.isNotBlank()) {
            sendCallbackResult(callbackName, """{"success":true}""")
        } else {
            callH5("updateRefresh", "{}", "updateRefreshCallBack")
        }
    }

    /**
     * Same rule as handleUpdateRefresh, applied to the vote-refresh callback.
     */
    fun handleVoteRefresh(callbackName: String) {
        if (callbackName.isNotBlank()) {
            sendCallbackResult(callbackName, """{"success":true}""")
        } else {
            callH5("voteRefreshAfterReadEnough", "{}", "voteRefreshAfterReadEnoughCallBack")
        }
    }

    fun openRoomDetail(roomId: String, storyId: String) {
        // Ids that are empty or not numeric become 0, so "abc" or "" still opens the screen with
        // id 0L.
        InspirationActivity.start(this, roomId.toLongOrNull() ?: 0L, storyId.toLongOrNull() ?: 0L)
    }

    fun openVoteDetail(roomId: String, storyId: String) {
        Log.d("RankWebView", "openVoteDetail roomId=$roomId storyId=$storyId")
        // The ids are passed story first, then room, the reverse of this method's parameter order.
        VoteDetailActivity.start(this, storyId, roomId, "3")
    }

    /**
     * Returns "" for malformed JSON or a missing key, so optJsonString("{}", "roomId") gives "",
     * which callers treat as blank.
     */
    fun optJsonString(dataJson: String, key: String): String {
        return try { JSONObject(dataJson).optString(key, "") } catch (_: Throwable) { "" }
    }

    /**
     * Asks the page to refresh both its vote state and its update state; runs after every finished
     * page load.
     */
    fun refreshAfterReadEnough() {
        callH5("voteRefreshAfterReadEnough", "{}", "voteRefreshAfterReadEnoughCallBack")
        callH5("updateRefresh", "{}", "updateRefreshCallBack")
    }

    /**
     * Posting defers the reload until the web view's queued work has run; the lambda reads webView
     * again, so a null web view skips the reload.
     */
    fun refreshWebViewDelayed() {
        val wv = webView
        wv?.post { webView?.reload() }
    }

    @Composable
    override fun PageContent() {
        SetStatusBarColor(android.graphics.Color.BLACK, false)
        val rankState by rankViewModel.uiState.collectAsStateWithLifecycle()
        // Keyed on Unit, so collection starts once when PageContent enters composition and does
        // not restart on recomposition.
        LaunchedEffect(Unit) {
            rankViewModel.navigationEvents.collect(RankEventCollector(activity = this@RankWebViewActivity))
        }
        LaunchedEffect(Unit) {
            // Fetches the vote-card balance once so the vote dialog has voteCardBalance to show.
            rankViewModel.onEvent(WebCommand.FetchBalance)
        }

        // Falls back to the default rank title when the launching intent has no title extra.
        var intentTitle = intent.getStringExtra(EXTRA_TITLE_KEY)
        if (intentTitle == null) intentTitle = "灵感巅峰榜"

        val url = intent.getStringExtra(EXTRA_URL_KEY) ?: ""
        // titleState and progressState are handed to WebViewBody, which may update them; remember
        // keeps their values across recompositions.
        val titleState = remember { mutableStateOf(intentTitle) }
        val progressState = remember { mutableFloatStateOf(0f) }

        Column(modifier = Modifier.fillMaxSize()) {
            CommonTitle(
                title = titleState.value,
                backIconRes = R.drawable.ic_back_white,
                onClick = { navigateBackOrFinish() }
            )
            // The bar is visible for progress from 0 to 0.99 inclusive, so 0.5 shows it and 1.0
            // hides it.
            if (progressState.floatValue in 0f..0.99f) {
                LinearProgressIndicator(progress = { progressState.floatValue }, color = MaterialTheme.colorScheme.primary)
            }

            WebViewBody(
                url = url,
                htmlString = null,
                explicitTitle = intentTitle,
                titleState = titleState,
                progressState = progressState,
                modifier = Modifier.fillMaxSize(),
                client = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        // Every finished load, including reloads from refreshWebViewDelayed, calls
                        // both page refresh functions again.
                        refreshAfterReadEnough()
                    }
                },
            )
        }

        // The vote dialog is shown whenever pendingVoteRoomId is non-blank.
        val pendingRoomId = rankState.pendingVoteRoomId
        if (pendingRoomId.isNotBlank()) {
            showVoteDialog(
                pendingRoomId,
                rankState.voteCardBalance,
                0,
                { rankViewModel.onEvent(WebCommand.DismissVoteDialog) },
                { pickedRoomId, quantity ->
                    rankViewModel.onEvent(WebCommand.DoVote(roomId = pickedRoomId, voteCardNum = quantity))
                },
                { rankViewModel.onEvent(WebCommand.ShowGetMoreCards) }
            )
        }

        if (rankState.showGetMoreCardsDialog) {
            showGetMoreCardsDialog(
                rankState.voteCardBalance,
                rankState.dailyTaskItems,
                { rankViewModel.onEvent(WebCommand.DismissGetMoreCards) },
                { rankViewModel.onEvent(WebCommand.FetchBalance) },
                {
                    rankViewModel.onEvent(WebCommand.DismissGetMoreCards)
                    // Prefers unreadRoomId and falls back to a non-blank lastVoteRoomId. For
                    // example, null and "12" open room "12", while null and "" open nothing.
                    val targetRoomId = (rankState.unreadRoomId?.toString())
                        ?: rankState.lastVoteRoomId.takeIf { it.isNotBlank() }
                    if (targetRoomId != null) {
                        val intent = Intent(this@RankWebViewActivity, RoomDetailActivity::class.java)
                        intent.putExtra("extra_room_id", targetRoomId)
                        // The story extra is added only when a story id is known.
                        if (rankState.lastVoteStoryId.isNotBlank()) {
                            intent.putExtra("extra_story_id", rankState.lastVoteStoryId)
                        }
                        this@RankWebViewActivity.startActivity(intent)
                    }
                },
                {
                    rankViewModel.onEvent(WebCommand.DismissGetMoreCards)
                    // A lastVoteRoomId that is blank or not numeric is passed as 0L.
                    RewardActivity.start(this@RankWebViewActivity, rankState.lastVoteRoomId.toLongOrNull() ?: 0L)
                },
            )
        }

        // Visibility depends only on blockedVoteRoomId. Confirm dismisses the dialog first and
        // then opens the blocked room with the ids from the current state snapshot.
        CenterDialog(
            visible = rankState.blockedVoteRoomId.isNotBlank(),
            onDismiss = { rankViewModel.onEvent(WebCommand.DismissBlockedDialog) },
            title = "提示",
            message = "好作品值得细细品味～\n请完成阅读一定时间后再来投票支持",
            showCancel = true,
            cancelText = "取消",
            confirmText = "确定",
            onCancel = { rankViewModel.onEvent(WebCommand.DismissBlockedDialog) },
            onConfirm = {
                rankViewModel.onEvent(WebCommand.DismissBlockedDialog)
                openRoomDetail(rankState.blockedVoteRoomId, rankState.blockedVoteStoryId)
            },
        )

        // A system back press does the same as the title bar's back icon.
        BackHandler { navigateBackOrFinish() }
    }
}
