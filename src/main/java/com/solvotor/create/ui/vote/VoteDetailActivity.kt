/*
 * Shows one vote as a Compose screen and hands every user action to VoteDetailViewModel as an
 * event, an intent to another screen, or a payment call. The view model's uiState drives the
 * screen, the card dialog and the reward sheet, while two local flags decide whether the dialog or
 * the sheet is open. When uiState carries a pending payment order, a keyed effect starts the
 * Alipay or WeChat flow once for that order. The result is reported back through
 * clearAndCompleteDailyReward or setReason. The view model is refreshed each time the activity
 * starts.
 */
package com.solvotor.create.ui.vote

import android.content.Context
import android.content.Intent

import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.solvotor.common.utils.UserUtil
import com.solvotor.create.payment.PaymentManager
import com.solvotor.create.ui.reward.PayOrder
import com.solvotor.create.ui.reward.RewardActivity
import com.solvotor.create.ui.reward.RewardBottomSheet
import com.solvotor.create.ui.room.RoomDetailActivity
import com.solvotor.ui.ext.SetStatusBarColor as PageSetup

import dagger.hilt.android.AndroidEntryPoint

import app.navigation.ProfileNavigator

import javax.inject.Inject

import kotlinx.coroutines.launch

/**
 * Vote detail activity - fully Jetpack Compose screen.
 */
@AndroidEntryPoint
class VoteDetailActivity : Hilt_VoteDetailActivity() {

    /**
     * Hilt fills this field during field injection, before any composition that could call
     * openPersonalCenter from onInput.
     */
    @Inject
    lateinit var personalEntry: ProfileNavigator

    /**
     * Created lazily on first access and scoped to this activity, so the same instance and its
     * uiState survive recomposition.
     */
    private val viewModel: VoteDetailViewModel by viewModels()

    /**
     * Intent extra keys; start writes all four, so a receiver reading them finds each key present.
     */
    companion object {
        const val EXTRA_VOTE_ID = "extra_vote_id"
        const val EXTRA_ROOM_ID = "extra_room_id"
        const val EXTRA_VOTE_TYPE = "extra_vote_type"
        const val EXTRA_VOTE_TITLE = "extra_vote_title"

        // title defaults to an empty string, so the title extra is always written, never left out.
        fun start(
            context: Context,
            voteId: String,
            roomId: String,
            voteType: String,
            title: String = ""
        ) {
            val intent = Intent(context, VoteDetailActivity::class.java).apply {
                putExtra(EXTRA_VOTE_ID, voteId)
                putExtra(EXTRA_ROOM_ID, roomId)
                putExtra(EXTRA_VOTE_TYPE, voteType)
                putExtra(EXTRA_VOTE_TITLE, title)
            }
            context.startActivity(intent)
        }
    }

    /**
     * This also runs when the user comes back from the room, reward or payment screens started
     * here.
     */
    override fun onStart() {
        super.onStart()
        // 每次页面可见时刷新
        viewModel.refreshSilently()
    }

    @Composable
    override fun PageContent() {
        PageSetup(0, false)
        // Collection pauses while the activity is below STARTED, so state changes arrive only
        // while the screen can show them.
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()
        // Held with remember, not rememberSaveable, so both flags reset to false when the activity
        // is recreated.
        var showGetMoreCardsDialog by remember { mutableStateOf(false) }
        var showRewardSheet by remember { mutableStateOf(false) }

        // 打赏支付结果监听
        val pendingPay = uiState.pendingPayment
        // The key is recomputed only when pendingPay changes: a new non-null order gets the
        // current time, and null gives 0L, which the effect ignores.
        val paymentKey = remember(pendingPay) {
            if (uiState.pendingPayment != null) System.currentTimeMillis() else 0L
        }

        // Keyed on paymentKey, so the effect restarts once per new order and does not rerun on
        // unrelated recompositions.
        LaunchedEffect(paymentKey) {
            if (paymentKey == 0L) return@LaunchedEffect
            // The order is captured before resetState runs, so the branch below works from this
            // snapshot whatever the reset changes in uiState.
            val orderInfo = uiState.pendingPayment ?: return@LaunchedEffect
            viewModel.resetState()

            when (orderInfo) {
                is PayOrder.Alipay -> {
                    // lifecycleScope ties the payment to the activity rather than to this effect,
                    // so a key change that cancels the effect does not cancel a payment in
                    // progress.
                    lifecycleScope.launch {
                        val result = PaymentManager.payWithAlipay(
                            this@VoteDetailActivity,
                            orderInfo.orderStr
                        )
                        // Three outcomes: success completes the reward, a real failure reports
                        // result.failReason, and a cancel reports a fixed cancellation message.
                        if (result.isSuccess) {
                            viewModel.clearAndCompleteDailyReward()
                        } else if (!result.isCancelled) {
                            viewModel.setReason(result.failReason)
                        } else {
                            viewModel.setReason("支付已取消")
                        }
                    }
                }
                is PayOrder.Wechat -> {
                    // The WeChat order fields are copied one-to-one into the parameter object that
                    // payWithWechat expects.
                    val wechatParams = PaymentManager.WechatPayParams(
                        partnerId = orderInfo.partnerId,
                        prepayId = orderInfo.prepayId,
                        nonceStr = orderInfo.nonceStr,
                        timeStamp = orderInfo.timeStamp,
                        sign = orderInfo.sign
                    )
                    val launched = PaymentManager.payWithWechat(
                        wechatParams,
                        onSuccess = {
                            viewModel.clearAndCompleteDailyReward()
                        },
                        onFail = { msg ->
                            viewModel.setReason(msg)
                        }
                    )
                    // Only a launch failure is reported here; payment failures come through
                    // onFail.
                    if (!launched) {
                        viewModel.setReason("微信唤起失败，请重试")
                    }
                }
            }
        }

        if (showGetMoreCardsDialog) {
            // The name is fully qualified because the local Boolean showGetMoreCardsDialog shadows
            // the top-level function of the same name. The positional lambdas are dismiss, refresh
            // balance, open the room, and open rewards.
            com.solvotor.create.ui.vote.showGetMoreCardsDialog(
                uiState.voteCardBalance,
                uiState.dailyTaskItems,
                { showGetMoreCardsDialog = false },
                { viewModel.fetchVoteCardBalance() },
                {
                    showGetMoreCardsDialog = false
                    // Prefers unreadRoomId when it is non-null and not blank, otherwise uses
                    // viewModel.roomId. For example, a null unreadRoomId with roomId "42" opens
                    // room "42". If both are blank, nothing is started.
                    val roomId = uiState.unreadRoomId?.toString()?.takeIf { it.isNotBlank() }
                        ?: viewModel.roomId
                    if (roomId.isNotBlank()) {
                        val intent = Intent(this@VoteDetailActivity, RoomDetailActivity::class.java)
                            .apply {
                                putExtra("extra_room_id", roomId)
                                putExtra("extra_story_id", viewModel.voteId)
                            }
                        startActivity(intent)
                    }
                },
                {
                    showGetMoreCardsDialog = false
                    // A roomId that does not parse, for example "abc", is passed as 0L.
                    val roomId = viewModel.roomId.toLongOrNull() ?: 0L
                    val detail = uiState.roomDetail
                    val storyCover = detail?.storyCover ?: ""
                    val title = detail?.title ?: ""
                    RewardActivity.start(this@VoteDetailActivity, roomId, storyCover, title)
                }
            )
        }

        // onConfirm only submits the order and leaves the sheet open. Only onDismiss clears
        // showRewardSheet.
        if (showRewardSheet) {
            RewardBottomSheet(
                storyCover = uiState.detail?.cover ?: "",
                storyName = uiState.detail?.name ?: "",
                giftItems = uiState.giftConfigList,
                onConfirm = { amount, payType, selectedGiftId, giftCount ->
                    viewModel.onEvent(VoteDetailEvent.SubmitRewardOrder(amount, payType, selectedGiftId, giftCount))
                },
                onDismiss = { showRewardSheet = false }
            )
        }

        // When uiState.detail is null, getScreenStyle() supplies the detail, so the screen always
        // receives a value.
        VoteDetailScreen(
            detail = uiState.detail?.toWorkDetailState() ?: getScreenStyle(),
            room = uiState.roomDetail,
            votesId = uiState.commentTotal,
            isLoggedIn = uiState.hasReadEnough,
            rewards = uiState.giftRank,
            comments = uiState.comments,
            repliesByComment = uiState.repliesMap,
            likedMap = uiState.replyHasMoreMap,
            title = viewModel.roomId,
            count = uiState.voteCardBalance,
            onBack = { finish() },
            onSearch = { vote, index ->
                viewModel.onEvent(VoteDetailEvent.DoVote(index))
            },
            onStar = {
                val roomId = uiState.unreadRoomId?.toString()?.takeIf { it.isNotBlank() }
                    ?: viewModel.roomId
                if (roomId.isNotBlank()) {
                    // Same room fallback as the dialog's room action: unreadRoomId first, then
                    // viewModel.roomId.
                    val intent = Intent(this@VoteDetailActivity, RoomDetailActivity::class.java)
                        .apply {
                            putExtra("extra_room_id", roomId)
                            putExtra("extra_story_id", viewModel.voteId)
                        }
                    startActivity(intent)
                }
            },
            onToggle = { targetId, isFollowed ->
                viewModel.onEvent(VoteDetailEvent.ToggleDiscussionLike(targetId, isFollowed))
            },
            onSubmit = {
                showGetMoreCardsDialog = true
            },
            onDelete = {
                viewModel.fetchVoteCardBalance()
            },
            onLike = { content, replyToCommentId, replyToReplyId, quoteId ->
                viewModel.onEvent(VoteDetailEvent.SendComment(content, replyToCommentId, replyToReplyId, quoteId))
            },
            commentNoMore = uiState.commentNoMore,
            onLoadMore = {
                viewModel.onEvent(VoteDetailEvent.LoadMoreComments)
            },
            onTime = { commentId ->
                viewModel.onEvent(VoteDetailEvent.LoadReplies(commentId))
            },
            onId = { commentId ->
                viewModel.onEvent(VoteDetailEvent.LoadMoreReplies(commentId))
            },
            onRefresh = {
                // 打开打赏页面
                val cover = uiState.roomDetail?.storyCover
                val title = uiState.roomDetail?.title
                val roomId = viewModel.roomId.toLongOrNull() ?: 0L
                RewardActivity.start(this@VoteDetailActivity, roomId, cover?: "", title?: "")
            },
            onListen = {
                // 打开房间详情
                val roomId = viewModel.roomId
                if (roomId.isNotBlank()) {
                    // Unlike onStar, this always uses viewModel.roomId and ignores unreadRoomId.
                    val intent = Intent(this@VoteDetailActivity, RoomDetailActivity::class.java)
                        .apply {
                            putExtra("extra_room_id", roomId)
                            putExtra("extra_story_id", viewModel.voteId)
                        }
                    startActivity(intent)
                }
            },
            inputHint = uiState.currentUserId,
            onInput = { userId ->
                if (userId.isNotBlank()) {
                    lifecycleScope.launch {
                        // The current id is compared as a string. For example, a tapped userId "7"
                        // and a current id of 7 give "7" == "7", so isOthers is false and the
                        // user's own profile opens.
                        val currentUserId = UserUtil.getUserId().toString()
                        val isOthers = userId != currentUserId
                        personalEntry.openPersonalCenter(
                            this@VoteDetailActivity, userId, isOthers, null
                        )
                    }
                }
            },
            onReply = { giftId, giftCount ->
                viewModel.onEvent(VoteDetailEvent.DeleteComment(giftId, giftCount))
            }
        )
    }
}
