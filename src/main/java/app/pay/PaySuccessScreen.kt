/*
 * Shows a payment success result: a top bar with a back icon and a centered title, then a white
 * rounded card holding a success image, a heading, the formatted amount and an outlined confirm
 * button. The composable holds no state; it only renders the amount passed in and reports taps
 * through onBack. The back icon and the confirm button both call the same onBack, so the caller
 * alone decides what leaving the screen does. Two previews render it with a fractional and a whole
 * amount, one for each formatting branch.
 */
package app.pay

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solvotor.resource.R

import app.theme.ColorPalette

/** 支付成功页。 */
@Composable
fun PaySuccessScreen(
    amount: Double,
    onBack: () -> Unit
) {
    val c = ColorPalette
    // The same horizontal margin is used for the back icon's start padding and the card's side
    // padding, so their left edges line up.
    val h = dimensionResource(R.dimen.dp_16)
    // Whole amounts are shown with a single ".0", others with two decimals
    val amountText = if (amount % 1.0 == 0.0) "¥ ${amount.toLong()}.0" else "¥ ${String.format("%.2f", amount)}"

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(c.backgroundColor()),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        // statusBarsPadding comes before height, so the bar is the status bar inset plus 48dp and
        // its content sits below the inset.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .height(48.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Padding is applied before size and clickable after it, so the tappable area is only
            // the 20dp icon, offset from the edge.
            Icon(
                painter = painterResource(id = R.drawable.ic_back),
                contentDescription = "返回",
                tint = c.primaryTextColor(),
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = h)
                    .size(dimensionResource(R.dimen.dp_20))
                    .clickable { onBack() }
            )
            // Box overlays its children, so the title stays centered across the full width
            // whatever the icon's size.
            Text(
                text = "支付结果",
                color = c.primaryTextColor(),
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
                modifier = Modifier.align(Alignment.Center)
            )
        }

        // Modifier order matters: the first padding is an outer margin, clip and background paint
        // the rounded white card inside it, and the second padding insets the content within the
        // card.
        Column(
            modifier = Modifier
                .padding(start = h, top = 20.dp, end = h)
                .fillMaxWidth()
                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_20)))
                .background(Color.White)
                .padding(
                    horizontal = dimensionResource(R.dimen.dp_24),
                    vertical = dimensionResource(R.dimen.dp_40)
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Image(
                painter = painterResource(id = R.drawable.icon_pay_success),
                contentDescription = null,
                modifier = Modifier.size(dimensionResource(R.dimen.dp_80)),
                contentScale = ContentScale.Fit
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_24)))
            Text(
                text = "支付成功",
                color = c.primaryTextColor(),
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
            // Worked examples of amountText: 10.0 % 1.0 is 0.0, giving "¥ 10.0"; 99.99 gives "¥
            // 99.99"; 12.5 gives "¥ 12.50".
            Text(
                text = amountText,
                color = c.amountColor(),
                fontSize = 32.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_32)))
            // One accent color is shared by the button's border and its label, and it is not taken
            // from ColorPalette.
            val accent = Color(0xFF8A6FF0)
            // Clipping comes before clickable so the press ripple stays inside the rounded shape,
            // and the border is drawn with the same 24dp-radius shape.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.dp_48))
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_24)))
                    .border(
                        width = dimensionResource(R.dimen.dp_1),
                        color = accent,
                        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_24))
                    )
                    .clickable { onBack() },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "知道了",
                    color = accent,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }
}

/**
 * Uses a fractional amount to exercise the two-decimal branch.
 */
@Preview(name = "支付成功 - 小数金额", showBackground = true)
@Composable
fun PaySuccessScreenDecimalAmountPreview() {
    PaySuccessScreen(amount = 99.99, onBack = {})
}

/**
 * Uses a whole amount to exercise the ".0" branch.
 */
@Preview(name = "支付成功 - 整数金额", showBackground = true)
@Composable
fun PaySuccessScreenIntAmountPreview() {
    PaySuccessScreen(amount = 10.0, onBack = {})
}
