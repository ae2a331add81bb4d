package com.solvotor.publish.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import app.carousel.BasUiState
import app.theme.ColorPalette
import com.solvotor.common.model.vo.VoiceVO
import com.solvotor.publish.viewmodel.VoiceTab
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick as debounceClickable
import com.solvotor.ui.widget.ListState
import com.solvotor.ui.widget.RoundedImage

@Preview
@Composable
fun RoleTimbrePreview() {
    val previewTabs = listOf(VoiceTab.Recommend, VoiceTab.Male, VoiceTab.Female)

    RoleTimbreContent(
        {},
        previewTabs,
        VoiceTab.Recommend,
        emptyList(),
        BasUiState.DefaultBasUiState,
        ListState.LoadMoreState.LoadMoreIdle,
        false,
        false,
        null,
        {},
        {},
        {},
        { _, _, _ -> },
        {},
        { _, _, _ -> }
    )
}

@Composable
fun TimbreListItem(
    vo: VoiceVO,
    selected: Boolean,
    playing: Boolean,
    onItemClick: () -> Unit,
    onCheckClick: () -> Unit
) {
    // Keyed on vo.tags so the joined string is rebuilt only when the tag list changes, e.g.
    // ["Warm", "Calm"] becomes "Warm | Calm".
    val tags = remember(vo.tags) { vo.tags.joinToString(" | ") }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = ColorPalette.itemBackground(),
                shape = RoundedCornerShape(dimensionResource(R.dimen.dp_12))
            )
            .debounceClickable(
                onClick = { onItemClick() }
            )
            .padding(
                start = dimensionResource(R.dimen.dp_16),
                top = dimensionResource(R.dimen.dp_12),
                end = dimensionResource(R.dimen.dp_16),
                bottom = dimensionResource(R.dimen.dp_12)
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Box(
            modifier = Modifier.size(dimensionResource(R.dimen.dp_48)),
            contentAlignment = Alignment.Center
        ) {
            RoundedImage(
                modifier = Modifier.size(dimensionResource(R.dimen.dp_48)),
                imageUrl = vo.imageUrl,
                cornerRadius = dimensionResource(R.dimen.dp_24),
                contentDescription = "Play",
                placeholder = R.drawable.ic_default_head,
                error = R.drawable.ic_default_head
            )
            // Declared after the avatar so it draws on top of it; the small offset pushes it
            // slightly past the avatar's bottom-right corner.
            Image(
                painter = painterResource(
                    id = if (playing) R.drawable.ic_pause_circle else R.drawable.ic_play_circle
                ),
                contentDescription = "Play",
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .offset(dimensionResource(R.dimen.dp_2), dimensionResource(R.dimen.dp_2))
                    .size(dimensionResource(R.dimen.dp_14))
            )
        }
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_12)))
        // The weight takes all leftover width, which keeps the checkbox pinned to the end of the
        // row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = vo.voiceName,
                color = ColorPalette.textPrimary(),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
            // An empty tag list joins to an empty string, so the gap and the second line are both
            // left out and the name stays alone.
            if (tags.isNotBlank()) {
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_4)))
                Text(
                    text = tags,
                    color = ColorPalette.textSecondary(),
                    fontSize = 12.sp
                )
            }
        }
        Image(
            painter = painterResource(
                id = if (selected) R.drawable.ic_checkbox_selected else R.drawable.ic_checkbox_unselected
            ),
            contentDescription = if (selected) "Selected" else "Unselected",
            modifier = Modifier
                .size(dimensionResource(R.dimen.dp_20))
                .debounceClickable(onClick = { onCheckClick() })
        )
    }
}

/**
 * Uses Kotlin's default float formatting, so 2f gives "2.0" and 1.5f gives "1.5".
 */
fun Float.text(): String {
    return toString()
}
