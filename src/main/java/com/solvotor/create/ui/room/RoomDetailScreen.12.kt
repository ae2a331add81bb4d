/*
 * Supports the room detail screen with a popup toggle, a length cap for text field edits and a
 * small status pill. The pill is a Compose card: an icon laid over the left end of a rounded
 * background strip, with the title, an optional subtitle and an optional member avatar badge that
 * can be tapped. A member's id value reaches a callback only when it is not blank.
 */
package com.solvotor.create.ui.room

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solvotor.resource.R
import com.solvotor.ui.ext.clickIf
import com.solvotor.ui.widget.RoundedImage

/**
 * The receiver runs first, and only then is the flag flipped: the current value is read through
 * isPopupShown and its negation is written back with setPopupShown.
 */
fun (() -> Unit).toggleAndInvoke(visibleState: MutableState<Boolean>) {
    invoke()
    setPopupShown(visibleState, !isPopupShown(visibleState))
}

// Keeps the previous value when it is already at the limit and nothing was selected;
// otherwise cuts the new text down to maxLength.
fun limitTextFieldValue(
    previous: TextFieldValue,
    newValue: TextFieldValue,
    maxLength: Int,
): TextFieldValue {
    // Within the limit, newValue is returned untouched, so its selection and composition are kept.
    if (newValue.text.length <= maxLength) {
        return newValue
    }

    // Both selection ends are clamped into the previous text, so the selection check below
    // compares valid offsets.
    val previousStart = previous.selection.start.coerceIn(0, previous.text.length)
    val previousEnd = previous.selection.end.coerceIn(0, previous.text.length)
    val hasSelection = previousStart != previousEnd
    // For example, with maxLength 5, previous "abcde" and a caret at 5, typing "x" gives "abcdex".
    // The previous value comes back, so the keystroke is dropped instead of pushing text out.
    if (previous.text.length >= maxLength && !hasSelection) {
        return previous
    }

    // For example, with previous "abc", pasting "XYZW" gives "abcXYZW" with the caret at 7. This
    // becomes "abcXY" with the caret clamped to 5, because both selection ends are clamped to the
    // cut text's length.
    val limitedText = newValue.text.take(maxLength)
    return newValue.copy(
        text = limitedText,
        selection = TextRange(
            start = newValue.selection.start.coerceIn(0, limitedText.length),
            end = newValue.selection.end.coerceIn(0, limitedText.length),
        ),
    )
}

@Composable
fun HeatStatusMiniCard(
    @DrawableRes iconRes: Int,
    title: String,
    subtitle: String?,
    memberListResult: List<Pair<String, String>> = emptyList(),
    onMemberTagClick: (String) -> Unit = {},
    @DrawableRes backgroundRes: Int,
    showBadge: Boolean = false,
    onClick: (() -> Unit)? = null,
) {
    // The click handler is attached only when onClick is given; otherwise the card takes no
    // clicks.
    Box(
        modifier = Modifier
            .wrapContentSize()
            .let { base ->
                if (onClick != null) base.clickIf { onClick() } else base
            },
    ) {
        // The outer start padding leaves room for the icon drawn later to overlap the pill's left
        // end. Clip comes before paint so the background image takes the rounded shape, and the
        // inner padding keeps the text off the pill's edges.
        Row(
            modifier = Modifier
                .padding(start = dimensionResource(R.dimen.dp_10))
                .align(Alignment.CenterStart)
                .height(16.dp)
                .clip(RoundedCornerShape(10.dp))
                .paint(
                    painter = painterResource(backgroundRes),
                    contentScale = ContentScale.FillBounds,
                )
                .padding(
                    start = dimensionResource(R.dimen.dp_10),
                    end = dimensionResource(R.dimen.dp_6),
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null or blank subtitle is left out, so the text is then just the title.
            Text(
                text = listOfNotNull(title, subtitle?.takeIf { it.isNotBlank() }).joinToString(" "),
                color = Color.White,
                fontSize = 9.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
            )
            if (showBadge) {
                // With an empty member list the badge still shows, as a blank pair: the default
                // head image and no tap handling.
                val firstMember = memberListResult.firstOrNull() ?: ("" to "")
                val tagName = firstMember.first
                val tagAvatar = firstMember.second
                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
                Box(
                    modifier = Modifier
                        .size(14.dp)
                        .clip(CircleShape)
                        .background(Color(0xFF888888))
                        .then(
                        if (tagName.isBlank()) {
                            Modifier
                        } else {
                            Modifier
                                .pointerInput(tagName) {
                                    detectTapGestures(onTap = { onMemberTagClick(tagName) })
                                }
                        },
                    ),
                ) {
                    // A non-blank avatar is loaded from its URL, with the default head used as the
                    // default, the placeholder and the error image.
                    if (tagAvatar.isNotBlank()) {
                        RoundedImage(
                            modifier = Modifier.fillMaxSize(),
                            url = tagAvatar,
                            defaultResId = R.drawable.ic_default_head,
                            cornerRadiusValue = 7.dp,
                            placeholderResId = R.drawable.ic_default_head,
                            errorResId = R.drawable.ic_default_head,
                        )
                    } else {
                        Image(
                            painter = painterResource(R.drawable.ic_default_head),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop,
                        )
                    }
                }
            }
        }
        // The icon is added last in the Box, so it draws on top of the pill, and both sit at the
        // start of the Box.
        Image(
            painter = painterResource(iconRes),
            contentDescription = title,
            modifier = Modifier
                .size(dimensionResource(R.dimen.dp_20))
                .align(Alignment.CenterStart),
        )
    }
}

fun invokeIfNotBlank(member: CoCreateMemberItem?, callback: (String) -> Unit) {
    // A null member or a null id both become an empty string, so the callback is skipped.
    val value = member?.memberIdValue.orEmpty()
    if (value.isNotBlank()) {
        callback(value)
    }
}
