/*
 * Shows a paid amount read from the launching intent and closes itself when the screen's callback
 * fires.
 */
package com.solvotor.create.ui.common

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import com.solvotor.ui.ext.SetStatusBarColor as StatusBarEffect
import dagger.hilt.android.AndroidEntryPoint
import app.pay.PaySuccessScreen

// 支付成功页面
@AndroidEntryPoint
class PaySuccessActivity : Hilt_PaySuccessActivity() {

    companion object {
        const val EXTRA_AMOUNT = "extra_amount"

        /**
         * The amount travels as a Double extra; callers that omit it send 0.0.
         */
        fun start(context: Context, amount: Double = 0.0) {
            context.startActivity(
                Intent(context, PaySuccessActivity::class.java)
                    .putExtra(EXTRA_AMOUNT, amount)
            )
        }
    }

    @Composable
    override fun PageContent() {
        StatusBarEffect(0, true)
        // A missing extra also reads as 0.0.
        val amount = intent.getDoubleExtra(EXTRA_AMOUNT, 0.0)
        // The lambda finishes this activity.
        PaySuccessScreen(
            amount,
            { finish() }
        )
    }
}
