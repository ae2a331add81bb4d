/*
 * Hosts the reward (tipping) screen for one room, with the room id, story cover and story name
 * passed in the Intent extras that the companion's start writes. Content reads those extras, sends
 * an Init event to RewardViewModel and renders RewardScreen from its uiState flow. Keyed effects
 * react to state changes: a successful payment opens PaySuccessActivity and closes this screen, an
 * error message shows a toast, and a new pending payment order starts the Alipay or WeChat payment
 * through PaymentManager.
 */
package com.solvotor.create.ui.reward

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.solvotor.common.utils.ToastUtils
import com.solvotor.create.payment.PaymentManager
import com.solvotor.create.ui.common.PaySuccessActivity
import com.solvotor.ui.ext.SetStatusBarColor as StatusBarStyle
import com.solvotor.ui.web.WebViewActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import com.solvotor.ui.base.BaseComposeActivity as BaseActivity

@AndroidEntryPoint
class RewardActivity : Hilt_RewardActivity() {

    /**
     * Extra keys shared by start and Content; the two must use the same names.
     */
    companion object {
        const val roomIdKey = "key_room_id"
        const val storyCoverKey = "key_story_cover"
        const val storyNameKey = "key_story_name"

        fun start(
            context: Context,
            roomId: Long,
            storyCover: String = "",
            storyName: String = ""
        ) {
            context.startActivity(
                Intent(context, RewardActivity::class.java)
                    .putExtra(roomIdKey, roomId)
                    .putExtra(storyCoverKey, storyCover)
                    .putExtra(storyNameKey, storyName)
            )
        }
    }

    private val viewModel: RewardViewModel by viewModels()

    override fun isStatusBarLight() = false

    @Composable
    override fun Content() {
        StatusBarStyle(0, false)
        // A missing room id reads as 0L.
        val roomId = intent.getLongExtra(roomIdKey, 0L)
        val storyCover = intent.getStringExtra(storyCoverKey).orEmpty()
        val storyName = intent.getStringExtra(storyNameKey).orEmpty()
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()

        // Keyed on roomId, so Init is sent once and not again on recomposition.
        LaunchedEffect(roomId) {
            viewModel.onEvent(RewardEvent.Init(roomId, storyCover, storyName))
        }

        LaunchedEffect(uiState.paySuccess) {
            if (uiState.paySuccess) {
                // Pay state is cleared before navigating, so paySuccess returning to true later is
                // what would trigger this again.
                viewModel.clearPayState()
                PaySuccessActivity.start(this@RewardActivity, uiState.paidAmount)
                finish()
            }
        }

        // Runs only when the message value changes, so the same message twice in a row does not
        // toast again.
        LaunchedEffect(uiState.errorMessage) {
            uiState.errorMessage?.let { ToastUtils.show(it) }
        }

        // A fresh timestamp for each new pending payment re-runs the payment effect below
        val payTrigger = remember(uiState.pendingPayment) {
            // A null pending payment gives 0L, which the effect below treats as nothing to do.
            if (uiState.pendingPayment != null) System.currentTimeMillis() else 0L
        }
        LaunchedEffect(payTrigger) {
            if (payTrigger == 0L) return@LaunchedEffect
            val payState = uiState.pendingPayment ?: return@LaunchedEffect
            // Cleared before paying so the same order is not submitted twice. If this makes
            // pendingPayment null, payTrigger becomes 0L and this effect restarts, cancelling its
            // own coroutine.
            viewModel.clearPendingPayment()
            when (payState) {
                is PayOrder.Alipay -> {
                    // Runs in lifecycleScope rather than the effect's scope, so the suspending
                    // Alipay call and its result handling continue after the effect restarts.
                    lifecycleScope.launch {
                        val result = PaymentManager.payWithAlipay(this@RewardActivity, payState.orderStr)
                        // Success reloads the data. A non-cancelled failure shows its reason, and
                        // a cancellation shows a fixed message.
                        if (result.isSuccess) {
                            viewModel.reload()
                        } else if (!result.isCancelled) {
                            viewModel.showError(result.failReason)
                        } else {
                            viewModel.showError("支付已取消")
                        }
                    }
                }
                is PayOrder.Wechat -> {
                    val wechatParams = PaymentManager.WechatPayParams(
                        partnerId = payState.partnerId,
                        prepayId = payState.prepayId,
                        nonceStr = payState.nonceStr,
                        timeStamp = payState.timeStamp,
                        sign = payState.sign
                    )
                    // The boolean only reports whether the WeChat call was started. The actual
                    // outcome comes later through onSuccess or onFail.
                    val success = PaymentManager.payWithWechat(
                        params = wechatParams,
                        onSuccess = { viewModel.reload() },
                        onFail = { msg -> viewModel.showError(msg) }
                    )
                    if (!success) viewModel.showError("微信唤起失败，请重试")
                }
            }
        }

        RewardScreen(
            uiState = uiState,
            coverUrl = uiState.storyCover,
            novelName = uiState.storyName,
            onBackClick = { finish() },
            onRulesClick = {
                val rewardRulesUrl = uiState.rewardRankingRulesUrl
                if (!rewardRulesUrl.isNullOrBlank()) {
                    WebViewActivity.launchUrl(
                        context = this,
                        url = rewardRulesUrl,
                        title = "打赏榜说明"
                    )
                }
            },
            onSelectAmount = { amount ->
                viewModel.onEvent(RewardEvent.SwitchRankType(amount))
            },
            onRewardClick = { rewardId, payType, amount, coupon ->
                viewModel.onEvent(RewardEvent.SubmitRewardOrder(rewardId, payType, amount, coupon))
            }
        )
    }

}
