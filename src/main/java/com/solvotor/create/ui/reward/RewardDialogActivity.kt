/*
 * Shows the reward bottom sheet as its own activity and drives payment from the view model's
 * state. Launch extras are sent once as an Init event, and the user's gift choice goes back as a
 * SubmitRewardOrder event. When the state holds a pending order, one Alipay or WeChat payment is
 * launched, and a successful payment calls reload. When paySuccess becomes true, the success
 * screen opens and this activity finishes. Error messages are shown as toasts.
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
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/** 打赏弹窗。 */
@AndroidEntryPoint
class RewardDialogActivity : Hilt_RewardDialogActivity() {

    companion object {
        const val EXTRA_ROOM_ID    = "key_room_id"
        const val EXTRA_STORY_COVER = "key_story_cover"
        const val EXTRA_STORY_NAME  = "key_story_name"

        /**
         * Only the room id is required; cover and name default to empty strings.
         */
        fun start(context: Context, roomId: Long, storyCover: String = "", storyName: String = "") {
            context.startActivity(
                Intent(context, RewardDialogActivity::class.java)
                    .putExtra(EXTRA_ROOM_ID, roomId)
                    .putExtra(EXTRA_STORY_COVER, storyCover)
                    .putExtra(EXTRA_STORY_NAME, storyName)
            )
        }
    }

    private val viewModel: RewardViewModel by viewModels()

    @Composable
    override fun Content() {
        // A missing room id reads as 0L, and Init is still sent with that value.
        val roomId = intent.getLongExtra(EXTRA_ROOM_ID, 0L)
        val storyCover = intent.getStringExtra(EXTRA_STORY_COVER) ?: ""
        val storyName = intent.getStringExtra(EXTRA_STORY_NAME) ?: ""

        val uiState by viewModel.uiState.collectAsStateWithLifecycle()

        // Keyed on roomId, so recomposition does not resend Init, but a newly created activity
        // sends it again to the retained view model.
        LaunchedEffect(roomId) {
            viewModel.onEvent(
                RewardEvent.Init(
                    roomId = roomId,
                    storyCover = storyCover,
                    storyName = storyName
                )
            )
        }

        // 支付成功跳转到 PaySuccessActivity
        LaunchedEffect(uiState.paySuccess) {
            // Clearing the flag re-keys this effect with false, and this check skips that run.
            if (uiState.paySuccess) {
                // Clearing before navigating stops a later composition from opening the success
                // screen a second time.
                viewModel.clearPayState()
                PaySuccessActivity.start(this@RewardDialogActivity, uiState.paidAmount)
                finish()
            }
        }

        // 错误提示
        LaunchedEffect(uiState.errorMessage) {
            // Keyed on the message, so the same text twice in a row is shown only once.
            uiState.errorMessage?.let { ToastUtils.showToast(it) }
        }

        // 每出现新的待支付请求就生成新的版本号，用于触发一次支付
        val paymentVersion = remember(uiState.pendingPayment) {
            // A fresh timestamp gives each new non-null order a distinct key, so it triggers
            // exactly one payment; null maps to 0.
            if (uiState.pendingPayment != null) System.currentTimeMillis() else 0L
        }

        // 支付请求
        LaunchedEffect(paymentVersion) {
            if (paymentVersion == 0L) return@LaunchedEffect
            val pendingState = uiState.pendingPayment ?: return@LaunchedEffect
            // Clearing makes pendingPayment null, so the version becomes 0 and this effect
            // restarts, which cancels its own coroutine.
            viewModel.clearPendingPayment()
            when (pendingState) {
                is PayOrder.Alipay -> {
                    // Runs in lifecycleScope because the effect's coroutine is cancelled by the
                    // clear above, and the suspending Alipay call must outlive it.
                    lifecycleScope.launch {
                        val result = PaymentManager.payWithAlipay(this@RewardDialogActivity, pendingState.orderStr)
                        // Success reloads, a failure shows its reason, and a cancellation shows a
                        // fixed message.
                        when {
                            result.isSuccess -> viewModel.reload()
                            !result.isCancelled -> viewModel.showError(result.failReason)
                            else -> viewModel.showError("支付已取消")
                        }
                    }
                }
                is PayOrder.Wechat -> {
                    val wechatParams = PaymentManager.WechatPayParams(
                        partnerId = pendingState.partnerId,
                        prepayId  = pendingState.prepayId,
                        nonceStr  = pendingState.nonceStr,
                        timeStamp = pendingState.timeStamp,
                        sign      = pendingState.sign
                    )
                    // Returns only whether WeChat was opened; the outcome arrives later through
                    // the callbacks.
                    val launched = PaymentManager.payWithWechat(
                        params        = wechatParams,
                        onSuccess     = { viewModel.reload() },
                        onFail        = { code -> viewModel.showError(code) }
                    )
                    if (!launched) viewModel.showError("微信唤起失败，请重试")
                }
            }
        }

        // Confirm forwards the chosen gift, pay type, count and price; dismissing closes the
        // activity.
        RewardBottomSheet(
            storyCover     = uiState.storyCover,
            storyName      = uiState.storyName,
            giftItems      = uiState.giftConfigList,
            onConfirm      = { configId, payType, num, payPrice ->
                viewModel.onEvent(
                    RewardEvent.SubmitRewardOrder(
                        giftId = configId,
                        payType = payType,
                        giftNum = num,
                        giftPrice = payPrice
                    )
                )
            },
            onDismiss      = { finish() }
        )
    }
}
