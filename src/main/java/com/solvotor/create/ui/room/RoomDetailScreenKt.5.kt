/*
 * Supplies Compose previews for the room detail screens, plus two stateless helpers: one pulls a
 * quoted text or utterance value from a JSON-like string, and the other shortens large counts into
 * tens of thousands with a "w" suffix.
 */
package com.solvotor.create.ui.room

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import com.solvotor.resource.R
import kotlin.math.roundToLong
import app.theme.AppColors

@Preview(backgroundColor = 0xFF222222, showBackground = true)
@Composable
fun RoomDetailStoryIntroSheetScreenPreview() {
    Box(
        modifier = Modifier
            .background(AppColors.palette.background())
            .padding(dimensionResource(R.dimen.dp_12))
    ) {
        RoomDetailStoryIntroSheetScreen(RoomDetailUiState.sample())
    }
}

// Pulls the "text" or "utterance" value out of a JSON-like payload; falls back to the trimmed input.
fun extractUtteranceText(raw: String): String {
    val trimmed = raw.trim()
    if (trimmed.isEmpty()) return ""

    // The "text" key is tried before "utterance", so a payload holding both yields the text value,
    // and a value is cut at its first quote character.
    Regex("\"text\"\\s*:\\s*\"([^\"]*)\"").find(trimmed)?.groupValues?.getOrNull(1)?.let { return it }
    Regex("\"utterance\"\\s*:\\s*\"([^\"]*)\"").find(trimmed)?.groupValues?.getOrNull(1)?.let { return it }

    return trimmed
}

@Preview(showBackground = true)
@Composable
fun RoomDetailCoCreatePreview() {
    RoomDetailScreen(RoomDetailUiState.sample())
}

// Formats counts above 9999 in units of ten thousand ("w") with one decimal place.
fun formatWanCount(value: Long): String {
    if (value <= 9999) return value.toString()

    // Rounds to tenths of ten thousand: 12345 gives 12, printed "1.2w", and 10000 gives 10,
    // printed "1w".
    val tenThousandsEx10 = (value / 1000.0).roundToLong()
    val integerPart = tenThousandsEx10 / 10
    val decimalPart = tenThousandsEx10 % 10

    return if (decimalPart == 0L) {
        "${integerPart}w"
    } else {
        "$integerPart.${decimalPart}w"
    }
}
