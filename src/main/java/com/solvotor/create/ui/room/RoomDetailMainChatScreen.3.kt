/*
 * Draws a stateless task summary card from its parameters: a header with a centred title between
 * two fading rules, a rounded pill showing the task name, the summary text, and a footer row of
 * participant avatars with a search icon at the trailing edge. Nothing is held or remembered
 * between recompositions, so the card changes only when the caller passes new values. The only way
 * back to the caller is the search icon's click, which runs onSearchClick.
 */
package com.solvotor.create.ui.room

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.resource.R
import com.solvotor.ui.ext.noRippleClickable
import com.solvotor.ui.widget.QKImageView

/**
 * An empty participants list draws no avatars, but the label and search icon still appear.
 * onSearchClick defaults to a no-op, so callers that leave it out get an icon that does nothing
 * when tapped.
 */
@Composable
fun RoomDetailTaskSummaryCard(
    taskName: String,
    summary: String,
    participants: List<TaskSummaryParticipantItem>,
    onSearchClick: () -> Unit = {}
) {
    // Modifier order matters here: clip comes before background, so the gradient stays inside the
    // rounded corners. The border uses the same dp_14 radius, so it follows that outline. Padding
    // comes last, so the content sits inside both the border and the gradient.
    Box(modifier = Modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_14)))
        .background(
            brush = Brush.verticalGradient(
                colors = listOf(
                    Color(0x824E4E4E),
                    Color(0xA8000000),
                )
            )
        )
        .border(
            width = dimensionResource(R.dimen.dp_1),
            color = ColorPalette.textPrimary().copy(alpha = 0.12f),
            shape = RoundedCornerShape(dimensionResource(R.dimen.dp_14))
        )
        .padding(dimensionResource(R.dimen.dp_12))
    ) {
        Column {
            // Both rules carry weight 1f, so they split the width left after the title equally and
            // keep the title centred. The first rule's gradient runs from transparent to opaque
            // and the second's from opaque to transparent, so each line is brightest next to the
            // title and fades out toward the card's edge.
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                        .height(dimensionResource(R.dimen.dp_1))
                        .background(Brush.horizontalGradient(listOf(ColorPalette.textPrimary().copy(0f), ColorPalette.textPrimary()))),
                )
                Text(
                    modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.dp_16)),
                    text = "任务总结提示",
                    color = ColorPalette.textPrimary().copy(alpha = 0.95f),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                        .height(dimensionResource(R.dimen.dp_1))
                        .background(Brush.horizontalGradient(listOf(ColorPalette.textPrimary(), ColorPalette.textPrimary().copy(0f)))),
                )
            }
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
            // Clipping to the dp_16 radius before the background gives the task name a pill shape.
            // The padding after the background insets the text inside that pill.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_16)))
                    .background(ColorPalette.textPrimary().copy(alpha = 0.12f))
                    .padding(horizontal = dimensionResource(R.dimen.dp_12), vertical = dimensionResource(R.dimen.dp_6))
            ) {
                Text(
                    text = "任务：$taskName",
                    color = ColorPalette.textPrimary().copy(alpha = 0.9f),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium
                )
            }
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_10)))
            // The summary stops at six lines and no overflow style is set, so any longer text is
            // cut off without an ellipsis.
            Text(
                text = summary,
                color = ColorPalette.textPrimary().copy(alpha = 0.9f),
                fontSize = 14.sp,
                lineHeight = 20.sp,
                maxLines = 6
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "共创者：",
                    color = ColorPalette.textPrimary().copy(alpha = 0.9f),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
                // A dp_4 gap follows every avatar except the last, so n participants get n-1 gaps,
                // for example two gaps for three avatars. The placeholder, error and fallback
                // images all use the default head drawable, so an avatar that is missing or fails
                // to load still shows an image.
                participants.forEachIndexed { index, item ->
                    QKImageView.RoundedImage(
                        modifier = Modifier.size(dimensionResource(R.dimen.dp_24)).clip(CircleShape),
                        image = item.avatar,
                        errorResId = R.drawable.ic_default_head,
                        cornerRadius = dimensionResource(R.dimen.dp_14),
                        contentDescription = item.name,
                        placeholderResId = R.drawable.ic_default_head,
                        fallbackResId = R.drawable.ic_default_head
                    )
                    if (index != participants.lastIndex) {
                        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
                    }
                }
                // This weighted spacer takes up the free width and pushes the search icon to the
                // trailing edge of the row.
                Spacer(modifier = Modifier.weight(1f))
                // The click has no ripple. With a null contentDescription, accessibility services
                // get no label for the icon.
                Image(
                    painter = painterResource(R.drawable.ic_magnify_white),
                    contentDescription = null,
                    modifier = Modifier.size(dimensionResource(R.dimen.dp_20)).noRippleClickable { onSearchClick() }
                )
            }
        }
    }
}
