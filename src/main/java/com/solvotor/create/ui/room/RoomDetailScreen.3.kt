/*
 * Renders a room's header card from plain values and two callbacks, and keeps no state of its own.
 * The outer box clips to a rounded shape and draws a gradient border, and a debounced tap on it
 * hands onCardClick to invokeCardClick. Inside, a row holds the cover image, a spacer and a
 * weighted column. In that column the name takes the free height above a bottom row of tag, action
 * badge and magnify icon. The action value picks the badge: Join draws a clickable badge that
 * passes onJoinClick to runUnitCallback, PendingReview draws a static badge, and any other value
 * draws none.
 */
package com.solvotor.create.ui.room

import androidx.compose.foundation.Image
import androidx.compose.foundation.Spacer
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.gradientBorder
import com.solvotor.ui.widget.RoundedImage

// Shows one room's header card: a clickable bordered box with the image, name,
// an optional tag, a join or pending-review badge and a magnify icon. It uses these members of the same file:
// fun invokeCardClick(function: () -> Unit): Unit
// fun runUnitCallback(function: () -> Unit): Unit
// fun runUnitTask(function: () -> Unit): Unit
@Composable
fun RoomDetailHeaderCard(
    name: String,
    subtitle: String,
    imageUrl: String,
    placeholder: Int,
    tagText: String,
    action: CoCreateBottomAction,
    onCardClick: () -> Unit,
    onJoinClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val cardHeight = dimensionResource(R.dimen.dp_98)
    // cardShape is a corner radius, not a shape; the same value drives both the clip and the
    // gradient border so their outlines line up.
    val cardShape = dimensionResource(R.dimen.dp_10)
    val cardShapeShape = RoundedCornerShape(cardShape)
    val cardRemoteUrl = imageUrl

    // The clip comes before the gradient border and the click modifier, so whatever those later
    // modifiers draw is bounded by the rounded corners.
    Box(
        modifier = modifier
            .height(cardHeight)
            .clip(cardShapeShape)
            .gradientBorder(
                cardShape,
                Color(0x00A650EF),
                Color(0x478C86F4),
                ColorPalette.primaryText()
            )
            .debouncedClick {
                // Card taps go through invokeCardClick rather than calling onCardClick directly;
                // the magnify icon below reaches the same callback through runUnitTask instead.
                invokeCardClick(onCardClick)
            }
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    horizontal = dimensionResource(R.dimen.dp_16),
                    vertical = dimensionResource(R.dimen.dp_12)
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The image gets a fixed portrait box and is clipped with the same radius it also
            // receives as cornerRadius; Crop fills that box without letterboxing, and placeholder
            // is passed on as a drawable resource id.
            RoundedImage(
                modifier = Modifier
                    .size(
                        width = dimensionResource(R.dimen.dp_54),
                        height = dimensionResource(R.dimen.dp_74)
                    )
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_8))),
                imageUrl = cardRemoteUrl,
                placeholderRes = placeholder,
                cornerRadius = dimensionResource(R.dimen.dp_8),
                contentScale = androidx.compose.ui.layout.ContentScale.Crop,
                colorFilter = null
            )
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_10)))
            // weight(1f) gives this column all the width left after the image and spacer, and
            // fillMaxHeight stretches it to the padded card height so the weighted name can push
            // the bottom row down.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The name's weight(1f) claims the column's remaining height, which pins the badge
                // row to the bottom; long names wrap to two lines and then end in an ellipsis.
                Text(
                    text = name,
                    modifier = Modifier.weight(1f),
                    color = ColorPalette.primaryText(),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_8))
                ) {
                    Row(
                        verticalAlignment = Alignment.Bottom,
                        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_8))
                    ) {
                        // A blank tag, whether empty or whitespace only, is left out entirely, so
                        // the badge moves to the start of the row.
                        if (tagText.isNotBlank()) {
                            Text(
                                text = tagText,
                                color = ColorPalette.secondaryText(),
                                fontSize = 11.sp
                            )
                        }
                        // Only Join and PendingReview draw a badge; the else branch keeps the when
                        // exhaustive for every other action value.
                        when (action) {
                            CoCreateBottomAction.Join -> {
                                Box(
                                    modifier = Modifier
                                        .size(52.dp, 16.dp)
                                        .clip(RoundedCornerShape(8.dp))
                                        .border(1.dp, Color(0xFF8C86F4), RoundedCornerShape(8.dp))
                                        .debouncedClick {
                                            // This badge is the only place onJoinClick is invoked,
                                            // and it has its own debounced click separate from the
                                            // card's.
                                            runUnitCallback(onJoinClick)
                                        },
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        text = "申请加入",
                                        color = Color(0xFF8C86F4),
                                        fontSize = 9.sp,
                                        fontWeight = FontWeight.Medium,
                                        textAlign = TextAlign.Center
                                    )
                                }
                            }

                            // The pending badge copies the join badge's size and rounded border
                            // but has no click handler of its own.
                            CoCreateBottomAction.PendingReview -> {
                                Box(
                                    modifier = Modifier
                                        .size(52.dp, 16.dp)
                                        .clip(RoundedCornerShape(8.dp))
                                        .border(1.dp, Color(0xFFFFDAC9), RoundedCornerShape(8.dp)),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        text = "待审核",
                                        color = Color(0xFFFFDAC9),
                                        fontSize = 9.sp,
                                        fontWeight = FontWeight.Normal
                                    )
                                }
                            }

                            else -> Unit
                        }
                    }
                    // The weighted spacer pushes the magnify icon to the row's end whatever widths
                    // the tag and badge take.
                    Spacer(modifier = Modifier.weight(1f))
                    // With a null contentDescription, accessibility services get no label for this
                    // clickable icon.
                    Image(
                        painter = painterResource(R.drawable.ic_magnify_white),
                        contentDescription = null,
                        modifier = Modifier
                            .size(dimensionResource(R.dimen.dp_20))
                            .debouncedClick {
                                // The icon sits inside the clickable card, yet it routes
                                // onCardClick through runUnitTask rather than the card's
                                // invokeCardClick.
                                runUnitTask(onCardClick)
                            }
                    )
                }
            }
        }
    }
}
