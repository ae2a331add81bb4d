/*
 * Screen where a user pays to boost a story. onSetupView copies the launch extras into
 * HeatForWorkVM, and PageContent draws HeatForWorkScreen from the view model's UI state and reacts
 * to changes in that state. When the state holds a pending order, the screen starts an Alipay or
 * WeChat payment. Success calls applyPrice with the order number, while a failure or cancel sets
 * an error message that is later shown as a toast. When paySuccess becomes true, the screen opens
 * PaySuccessActivity with the paid amount and finishes. The companion builds the launch intent
 * with the same keys onSetupView reads.
 */
package com.solvotor.create.ui.heat

import com.solvotor.create.ui.reward.PayOrder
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
import com.solvotor.ui.ext.SetStatusBarColor as applyScreenStyle
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import com.solvotor.ui.base.BaseComposeActivity as BaseActivity

@AndroidEntryPoint
class HeatForWorkActivity : Hilt_HeatForWorkActivity() {

    private val viewModel: HeatForWorkVM by viewModels()

    override fun isStatusBarLight() = false

    override fun onSetupView() {
        // A missing string extra becomes an empty string and a missing room id becomes 0, the same
        // values createIntent uses as defaults. The room id extra is passed in as selectedStoryId.
        viewModel.updateStory(
            storyId = intent.getStringExtra(storyIdKey) ?: "",
            storyTitle = intent.getStringExtra(storyTitleKey) ?: "",
            storyDescription = intent.getStringExtra(storyDescriptionKey) ?: "",
            storyCover = intent.getStringExtra(storyCoverKey) ?: "",
            publishDate = intent.getStringExtra(publishDateKey) ?: "",
            selectedStoryId = intent.getLongExtra(roomIdKey, 0),
        )
    }

    @Composable
    override fun PageContent() {
        applyScreenStyle(0, true)

        // Collection stops while the activity is below STARTED, and each new state recomposes the
        // page.
        val state by viewModel.uiStateFlow.collectAsStateWithLifecycle()

        // 支付成功跳转
        LaunchedEffect(state.paySuccess) {
            if (state.paySuccess) {
                // Clearing the flag first means the effect, which reruns whenever paySuccess
                // changes, sees false next time and does not navigate again.
                viewModel.resetPayState()
                PaySuccessActivity.start(this@HeatForWorkActivity, state.paidAmount)
                finish()
            }
        }

        // 错误提示
        LaunchedEffect(state.errorMessage) {
            // This reruns only when the message value changes, so an identical message in a row is
            // not shown twice.
            state.errorMessage?.let { msg ->
                viewModel.resetForm()
                ToastUtils.show(msg)
            }
        }

        // 唤起支付
        val paymentTrigger = remember(state.pendingPayment) {
            // A new non-null order stamps a fresh nonzero time key, so the effect below reruns
            // once per order. A null order gives 0, which the effect skips. For example, order A
            // gives key t1, null gives 0, and order B gives a new key t2.
            state.pendingPayment?.let { System.currentTimeMillis() } ?: 0L
        }
        LaunchedEffect(paymentTrigger) {
            if (paymentTrigger == 0L) return@LaunchedEffect
            // The current order is read again, and the effect stops if it has since been cleared.
            val order = state.pendingPayment ?: return@LaunchedEffect
            viewModel.resetLoading()
            when (order) {
                is PayOrder.Alipay -> {
                    // This runs in lifecycleScope, not the effect's scope, so the payment survives
                    // a key change or the composable leaving and ends only with the activity.
                    lifecycleScope.launch {
                        val result = PaymentManager.payWithAlipay(this@HeatForWorkActivity, order.orderStr)
                        if (result.isSuccess) {
                            // Success confirms the order by its number. A failure shows its
                            // reason, and a user cancel shows a fixed cancel message.
                            viewModel.applyPrice(order.orderNo)
                        } else if (!result.isCancelled) {
                            viewModel.setErrorMessage(result.failReason)
                        } else {
                            viewModel.setErrorMessage("支付已取消")
                        }
                    }
                }

                is PayOrder.Wechat -> {
                    val payParams = PaymentManager.WechatPayParams(
                        partnerId = order.partnerId,
                        prepayId = order.prepayId,
                        nonceStr = order.nonceStr,
                        timeStamp = order.timeStamp,
                        sign = order.sign
                    )
                    // The return value only says whether WeChat was opened. The actual result
                    // arrives later through the two callbacks.
                    val launched = PaymentManager.payWithWechat(
                        params = payParams,
                        onSuccess = { viewModel.applyPrice(order.orderNo) },
                        onFail = { error -> viewModel.setErrorMessage(error) }
                    )
                    if (!launched) {
                        viewModel.setErrorMessage("微信唤起失败，请重试")
                    }
                }
            }
        }

        // Screen events go straight to the view model, and submitOrder is what eventually produces
        // pendingPayment.
        HeatForWorkScreen(
            state = state,
            onBack = { finish() },
            onSelectOrderType = viewModel::setOrderType,
            onSelectService = viewModel::selectService,
            onSelectDuration = viewModel::setDuration,
            onSubmitOrder = { payType, amount -> viewModel.submitOrder(payType, amount) },
        )
    }

    companion object Launcher {

        /**
         * These keys are shared by createIntent and onSetupView, so both must change together.
         */
        const val storyIdKey = "extra_story_id"
        const val storyTitleKey = "extra_story_title"
        const val storyDescriptionKey = "extra_story_description"
        const val storyCoverKey = "extra_story_cover"
        const val publishDateKey = "extra_publish_date"
        const val roomIdKey = "extra_room_id"

        fun createIntent(
            context: Context,
            storyId: String,
            storyTitle: String = "",
            storyDescription: String = "",
            storyCover: String = "",
            publishDate: String = "",
            roomId: Long = 0L,
        ): Intent {
            // All six extras are always written, and the defaults match what onSetupView falls
            // back to.
            return Intent(context, HeatForWorkActivity::class.java).apply {
                putExtra(storyIdKey, storyId)
                putExtra(storyTitleKey, storyTitle)
                putExtra(storyDescriptionKey, storyDescription)
                putExtra(storyCoverKey, storyCover)
                putExtra(publishDateKey, publishDate)
                putExtra(roomIdKey, roomId)
            }
        }

        fun start(
            context: Context,
            storyId: String,
            storyTitle: String = "",
            storyDescription: String = "",
            storyCover: String = "",
            publishDate: String = "",
            roomId: Long = 0L,
        ) {
            context.startActivity(
                createIntent(
                    context,
                    storyId,
                    storyTitle,
                    storyDescription,
                    storyCover,
                    publishDate,
                    roomId
                )
            )
        }
    }
}
