/*
 * Renders the teen-mode introduction page in Compose: a back arrow, an illustration, a title with
 * an on/off badge, a bullet list of notices, an agreement link and a toggle button at the bottom.
 * The screen keeps no state of its own. It reads teenModeEnabled from the TeenIntroductionUiState
 * it is given and reports back, agreement and toggle taps through callbacks. The caller must
 * therefore supply a new state for the badge and the button label to change. TeenModeStatusBadge
 * and TeenModeDescriptionItem are the smaller pieces it composes.
 */
package com.solvotor.personal.ui.teen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import app.theme.ColorPalette

import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.BackgroundBox
import com.solvotor.ui.widget.GradientButton

/**
 * Shown in order as bullets, one TeenModeDescriptionItem each, so adding or removing an entry
 * changes the list with no other edits.
 */
val TeenNotices = listOf(
    "在青少年模式中，我们精选了一批教育知识类等合适青少年观看的内容。",
    "该模式下，无法充值打赏等操作。",
    "开启青少年模式中需要设置独立密码，如忘记密码可通过申诉找回。",
)

/**
 * All three callbacks default to no-ops, so previews can leave them out.
 */
@Composable
fun TeenIntroductionScreen(
    state: TeenIntroductionUiState,
    onBackClick: () -> Unit = {},
    onAgreementClick: () -> Unit = {},
    onToggleClick: () -> Unit = {}
) {
    // Only the exact value 1 counts as on; 0 or any other integer shows the off badge and the
    // enable label.
    val enabled = state.teenModeEnabled == 1
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.primaryColor())
            .statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.padding(start = dimensionResource(R.dimen.dp_20)),
            verticalAlignment = Alignment.Top,
        ) {
            // Color.Unspecified keeps the drawable's own colors instead of tinting it. With a null
            // content description, screen readers get no label for this back button.
            Icon(
                painter = painterResource(R.drawable.ic_back_black),
                tint = Color.Unspecified,
                contentDescription = null,
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_24))
                    .debouncedClick { onBackClick() }
            )
        }
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_62)))
        // weight(1f) gives this middle section all the height left after the header, spacer, link
        // and button, which pushes the link and button to the bottom. Nothing here scrolls, so
        // notices that outgrow this space are not reachable by scrolling.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(R.dimen.dp_24)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_24)))
            Image(
                painter = painterResource(R.drawable.ic_teenager),
                contentDescription = null,
                modifier = Modifier.size(dimensionResource(R.dimen.dp_120))
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_24)))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "青少年模式",
                    color = ColorPalette.titleColor(),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
                TeenModeStatusBadge(enabled = enabled)
            }
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_24)))
            // The 12 dp gap follows every notice, the last one included.
            TeenNotices.forEach { notice ->
                TeenModeDescriptionItem(notice)
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
            }

        }
        // fillMaxWidth makes the whole row tappable, and TextAlign.Center keeps the text centered
        // within it.
        Text(
            text = "《青少年模式用户协议》",
            modifier = Modifier
                .fillMaxWidth()
                .debouncedClick { onAgreementClick() },
            color = ColorPalette.linkColor(),
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
        // The label follows enabled, while the click goes straight to onToggleClick, which must
        // decide whether to turn the mode on or off.
        GradientButton(
            text = if (enabled) "关闭青少年模式" else "开启青少年模式",
            onClick = onToggleClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(R.dimen.dp_24),
                    end = dimensionResource(R.dimen.dp_24),
                    top = dimensionResource(R.dimen.dp_16),
                    bottom = dimensionResource(R.dimen.dp_36)
                ),
            height = dimensionResource(R.dimen.dp_48),
            cornerRadius = dimensionResource(R.dimen.dp_24),
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun TeenIntroductionScreenPreview() {
    // Previews the off state, because 0 is not equal to 1.
    TeenIntroductionScreen(
        state = TeenIntroductionUiState(0)
    )
}

/**
 * Draws one bullet: a round dot aligned with the first line of text, followed by text that wraps
 * in the remaining width.
 */
@Composable
fun TeenModeDescriptionItem(text: String) {
    val dotSize = dimensionResource(R.dimen.dp_6)
    val textLineHeight = 22.sp
    val textFontSize = 14.sp
    val density = LocalDensity.current
    // Top offset that centers the dot within the first line of text
    val dotTopInset = with(density) {
        val dotSizePx = dotSize.toPx()
        val lineHeightPx = textLineHeight.toPx()
        ((lineHeightPx - dotSizePx) / 2f).toDp()
    }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // A corner radius of half the size turns the square box into a circle. The content lambda
        // is empty because only the fill is drawn.
        BackgroundBox(
            modifier = Modifier
                .padding(top = dotTopInset, end = dimensionResource(R.dimen.dp_8))
                .size(dotSize),
            color = ColorPalette.bodyTextColor(),
            cornerRadius = dotSize / 2
        ) {}
        // weight(1f) gives the text the width left after the dot and its end padding, so wrapped
        // lines stay in the text column instead of running under the dot.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = ColorPalette.bodyTextColor(),
            fontSize = textFontSize,
            lineHeight = textLineHeight
        )
    }
}

/**
 * Small rounded label beside the title; its text, fill and text color all switch together on
 * enabled.
 */
@Composable
fun TeenModeStatusBadge(enabled: Boolean) {
    val text = if (enabled) "已开启" else "未开启"
    val background = if (enabled) ColorPalette.linkColor() else ColorPalette.disabledColor()
    // When on, the badge shows primaryColor text on a linkColor fill, so the text takes the same
    // color as the page background.
    val textColor = if (enabled) ColorPalette.primaryColor() else ColorPalette.bodyTextColor()
    Box(
        modifier = Modifier
            .background(
                color = background,
                shape = RoundedCornerShape(dimensionResource(R.dimen.dp_4))
            )
            .padding(
                horizontal = dimensionResource(R.dimen.dp_8),
                vertical = dimensionResource(R.dimen.dp_2)
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = textColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal
        )
    }
}
