/*
 * Draws a stateless sheet: the text, submit flag, voice state, popup visibility and mention lists
 * all come from the caller, and every interaction goes back out through a callback. The typed text
 * arrives as a TextFieldValue and leaves through onValueChange, and the counter, placeholder and
 * submit state are worked out from it again on each recomposition. The reference label sits in a
 * Box together with an optional Popup whose rows come from renderSelectionList. Opening and
 * closing that popup is left to the caller through showPopup, onReferenceClick and onPopupDismiss.
 */
package com.solvotor.create.ui.room

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import app.theme.ColorPalette
import com.solvotor.resource.R
import com.solvotor.ui.ext.clickableWithDebounce
import com.solvotor.ui.widget.GradientButton
import kotlin.collections.listOf

// Audition mini-theater sheet: a title, an input field with a character counter and a voice toggle,
// a reference label with an optional selection popup, and a submit button.
@Composable
fun RoomDetailAuditionMiniTheaterSheet(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    isSubmitting: Boolean = false,
    isVoiceOn: Boolean = false,
    referenceText: String,
    mentionTarget: MentionableItem? = null,
    showPopup: Boolean,
    roles: List<ReferenceRoleItem> = emptyList(),
    chapters: List<ReferenceChapterItem> = emptyList(),
    onVoiceClick: () -> Unit,
    onReferenceClick: () -> Unit,
    onPopupDismiss: () -> Unit,
    onMentionSelect: (MentionableItem) -> Unit,
    onSubmit: () -> Unit
) {
    // Used only in the counter text below, so 42 typed characters show as "42/300"; nothing here
    // trims input to this length.
    val maxLength = 300
    // isNotBlank means text made only of spaces or newlines keeps the button disabled, and
    // isSubmitting keeps it disabled while a submission is still in progress.
    val canSubmit = value.text.isNotBlank() && !isSubmitting
    // A blank referenceText falls back to the hint string. The colour choice for the label below
    // tests the same condition, so the hint is drawn in the secondary colour and a real reference
    // in the accent colour.
    val refText = if (referenceText.isBlank()) "@引用章节或角色" else referenceText
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(id = R.dimen.dp_20))
            .padding(bottom = dimensionResource(R.dimen.dp_16))
    ) {
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_14)))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(text = "试镜小剧场", color = ColorPalette.textPrimary(), fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
            // A 16dp circle with a 1dp border holding an "i". No click handler is attached to it
            // here.
            Box(
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_16))
                    .clip(CircleShape)
                    .border(dimensionResource(R.dimen.dp_1), ColorPalette.textSecondary(), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Text(text = "i", color = ColorPalette.textSecondary(), fontSize = 10.sp)
            }
        }
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_14)))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_12)))
                .background(Color(0x66515151))
                .padding(horizontal = dimensionResource(R.dimen.dp_12), vertical = dimensionResource(R.dimen.dp_12))
        ) {
            // The fixed 360dp height keeps the input area the same size however much is typed. The
            // text field's weight(1f) takes whatever height the counter row leaves.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.dp_360))
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_10)))
                    .background(Color(0x66464646))
                    .padding(dimensionResource(R.dimen.dp_12))
            ) {
                BasicTextField(
                    value = value,
                    onValueChange = onValueChange,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    textStyle = TextStyle(color = ColorPalette.textPrimary().copy(alpha = 0.95f), fontSize = 14.sp, lineHeight = 22.sp),
                    decorationBox = { innerTextField ->
                        if (value.text.isBlank()) {
                            // The placeholder is emitted only while the text is blank, so
                            // whitespace-only input still shows it alongside the inner field.
                            Text(
                                text = "请根据当前您对剧情的了解，尝试发挥一下接下来的剧情走向...",
                                color = ColorPalette.textSecondary(),
                                fontSize = 14.sp,
                                lineHeight = 22.sp
                            )
                        }
                        innerTextField()
                    }
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Kotlin String.length counts UTF-16 units, so an emoji made of a surrogate
                    // pair adds 2 to the count.
                    Text(text = "${value.text.length}/$maxLength", color = ColorPalette.textSecondary(), fontSize = 12.sp)
                    Spacer(modifier = Modifier.weight(1f))
                    // The icon drawable follows isVoiceOn. Taps go through clickableWithDebounce,
                    // unlike the plain clickable on the reference label.
                    Image(
                        painter = painterResource(if (isVoiceOn) R.drawable.ic_voice_theme else R.drawable.ic_voice_white),
                        contentDescription = null,
                        modifier = Modifier
                            .size(dimensionResource(R.dimen.dp_20))
                            .clickableWithDebounce { runUnitAction(onVoiceClick) }
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_6)))
        // The Box is the Popup's parent layout, so the popup's position is worked out relative to
        // this label area by the provider created just below.
        Box {
            val anchorPositionProvider = rememberReferencePopupPositionProvider()
            Text(
                text = refText,
                color = if (referenceText.isBlank()) ColorPalette.textSecondary() else ColorPalette.textAccent(),
                fontSize = 14.sp,
                modifier = Modifier.clickable { runUnitHandler(onReferenceClick) }
            )
            // The Popup exists only while showPopup is true. Because it is focusable, a back press
            // or an outside tap calls onPopupDismiss, but the popup stays until the caller sets
            // showPopup to false.
            if (showPopup) {
                Popup(
                    popupPositionProvider = anchorPositionProvider,
                    onDismissRequest = onPopupDismiss,
                    properties = PopupProperties(focusable = true)
                ) {
                    // mentionTarget and the two lists are passed through unchanged. Choosing an
                    // item only calls onMentionSelect and does not close the popup here.
                    renderSelectionList(
                        roles = roles,
                        chapters = chapters,
                        mentionTarget = mentionTarget,
                        onMentionSelect = onMentionSelect
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))
        // Giving the same brand colour twice makes the gradient a solid fill. A 24dp radius on a
        // 48dp height rounds the ends into full semicircles.
        GradientButton(
            text = "提交",
            onClick = onSubmit,
            enabled = canSubmit,
            modifier = Modifier.fillMaxWidth(),
            gradientColors = listOf(ColorPalette.brandColor(), ColorPalette.brandColor()),
            height = dimensionResource(R.dimen.dp_48),
            cornerRadius = dimensionResource(R.dimen.dp_24)
        )
    }
}
