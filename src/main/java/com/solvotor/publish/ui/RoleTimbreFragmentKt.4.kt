/*
 * Builds the Compose UI for choosing role voices. SelectedTimbreArea draws a titled panel that
 * shows either a hint or, once any voice is chosen, the configuration card, and it passes its
 * state and callbacks straight through. All state lives with the caller, so the panel only shows
 * what it is given and reports changes through callbacks. A preview renders ExpandedTimbrePanel
 * over a dimmed backdrop with two sample voices, wired to the private no-op callbacks at the end
 * of the file.
 */
package com.solvotor.publish.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solvotor.common.model.vo.VoiceVO
import com.solvotor.publish.viewmodel.VoiceTab
import com.solvotor.resource.R
import app.theme.ColorPalette

/**
 * Background is off, so the translucent Box below supplies the backdrop. The 720 dp height gives
 * the top-aligned panel room to lay out.
 */
@Preview(heightDp = 720, showBackground = false)
@Composable
fun ExpandedTimbrePanelPreview() {
    // Each sample mixes named and positional arguments. Kotlin accepts the trailing positional
    // values only because every named argument before them sits in its declared position, so
    // reordering the named ones breaks compilation.
    val items = listOf(
        VoiceVolumeState(
            VoiceVO(
                roleVoiceId = 1,
                voiceName = "清冷克制",
                avatar = "",
                gender = 2,
                age = 1,
                tags = listOf("女性", "青年", "高冷"),
                voiceCode = "code-1",
                ttsPlatformVoiceId = "1",
                null,
                null,
                100,
                100,
                "",
                1,
            ),
            volume = 50f,
        ),
        VoiceVolumeState(
            VoiceVO(
                roleVoiceId = 2,
                voiceName = "清冷禁欲",
                avatar = "",
                gender = 1,
                age = 1,
                tags = listOf("男性", "青年", "磁性"),
                voiceCode = "code-2",
                ttsPlatformVoiceId = "2",
                null,
                null,
                100,
                100,
                "",
                1,
            ),
            volume = 50f,
        ),
    )
    // 0x73 in the alpha byte is 115/255, which is about 45% opaque black behind the panel.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0x73000000)),
    ) {
        // No voice is selected and the panel is collapsed, so the preview shows the resting state.
        // Any zero-argument no-op fits onToggle here.
        ExpandedTimbrePanel(
            items = items,
            selectedIndex = null,
            volume = 0f,
            onVolumeChange = ::ignoreVolume,
            sliderValue = 1f,
            onSliderValueChange = ::ignoreSliderValue,
            expanded = false,
            onToggle = ::noOpOnClear,
            onVoiceSelected = ::ignoreVoiceSelected,
            onItemClick = ::ignoreItem,
            onItemVolumeChange = ::ignoreAiVolume,
            onReset = ::noOpOnReset,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .padding(top = 44.dp),
        )
    }
}

/**
 * Each value and callback is handed down unchanged, and the function holds no state of its own.
 */
@Composable
fun SelectedTimbreArea(
    items: List<VoiceVolumeState>,
    selectedIndex: Int?,
    volume: Float,
    onVolumeChange: (Float) -> Unit,
    sliderValue: Float,
    onSliderValueChange: (Float) -> Unit,
    expanded: Boolean,
    onToggle: () -> Unit,
    onVoiceSelected: (VoiceVO) -> Unit,
    onItemClick: (VoiceVolumeState) -> Unit,
    onItemVolumeChange: (VoiceVolumeState, Float) -> Unit,
    onPreview: (Float) -> Unit,
) {
    val isEmpty = items.isEmpty()
    // Modifier order matters here. The first padding sits outside the background, leaving a 10 dp
    // see-through gap above the panel. The last padding sits inside it, insetting the content by
    // 16 dp. Only the top corners are rounded.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = dimensionResource(R.dimen.dp_10))
            .background(
                ColorPalette.panelBackground,
                RoundedCornerShape(
                    topStart = dimensionResource(R.dimen.dp_16),
                    topEnd = dimensionResource(R.dimen.dp_16),
                ),
            )
            .padding(dimensionResource(R.dimen.dp_16)),
    ) {
        Text(
            text = "角色音色",
            color = ColorPalette.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
        // An empty list shows the hint framed by 20 dp spacers, and the card is not built at all.
        if (isEmpty) {
            Spacer(Modifier.height(dimensionResource(R.dimen.dp_20)))
            Text(
                text = "从下方选择最多3个声音",
                modifier = Modifier.align(Alignment.Start),
                color = ColorPalette.textHint,
                fontSize = 14.sp,
            )
            Spacer(Modifier.height(dimensionResource(R.dimen.dp_20)))
        } else {
            Spacer(Modifier.height(dimensionResource(R.dimen.dp_16)))
            // All arguments except onPreview are positional, so they must keep the exact parameter
            // order of selectedTimbreConfigCard.
            selectedTimbreConfigCard(
                items,
                selectedIndex,
                volume,
                onVolumeChange,
                sliderValue,
                onSliderValueChange,
                expanded,
                onToggle,
                onVoiceSelected,
                onItemClick,
                onItemVolumeChange,
                onPreview = onPreview,
            )
        }
    }
}

// No-op callbacks used by the previews.
private fun ignoreTab(
    tab: VoiceTab,
) = Unit

/**
 * Each helper matches one callback type by signature, so it can be passed as a function reference
 * such as ::ignoreVolume.
 */
private fun ignoreVolume(
    value: Float,
) = Unit

private fun ignoreSliderValue(
    value: Float,
) = Unit

private fun ignoreRange(
    values: List<*>,
    start: Float,
    endInclusive: Float,
) = Unit

private fun noOpOnClear() {
}

private fun noOpOnDismiss() {
}

private fun noOpOnReset() {
}

private fun ignoreVoiceSelected(
    vo: VoiceVO,
) = Unit

private fun ignoreItem(
    item: VoiceVolumeState,
) = Unit

/**
 * This helper takes both the item and the new volume to fit the two-argument onItemVolumeChange
 * callback.
 */
private fun ignoreAiVolume(
    item: VoiceVolumeState,
    volume: Float,
) = Unit
