/*
 * Renders a tappable card showing a room's inspiration source: a cover thumbnail, the story name
 * and the creator nickname, all read from an optional RoomDetailDto. A null dto still draws the
 * full card with fallback content instead of hiding it. Taps go through debouncedClick to the
 * caller's onClick, which defaults to doing nothing.
 */
package com.solvotor.create.ui.inspiration

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import app.theme.ColorPalette

import com.solvotor.common.model.dto.RoomDetailDto
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.RoundedImage

/**
 * 灵感来源区
 */
@Composable
internal fun InspirationSourceSection(
    dto: RoomDetailDto?,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = { }
) {
    // One shape is used for the clip, so the horizontal gradient drawn after it stays inside the
    // rounded corners.
    val cardShape = RoundedCornerShape(dimensionResource(com.solvotor.resource.R.dimen.dp_10))
    // Modifier order matters here: debouncedClick comes before padding, so the whole card, padding
    // included, responds to taps while the content sits inset.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(cardShape)
            .background(
                Brush.horizontalGradient(
                    listOf(Color(0xFF273040), Color(0xFF352C4E))
                )
            )
            .debouncedClick { onClick() }
            .padding(
                horizontal = dimensionResource(com.solvotor.resource.R.dimen.dp_12),
                vertical = dimensionResource(com.solvotor.resource.R.dimen.dp_10)
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "灵感来源：",
            color = ColorPalette.textPrimary(),
            fontSize = 14.sp
        )
        Spacer(Modifier.width(dimensionResource(com.solvotor.resource.R.dimen.dp_8)))
        // A blank or missing cover URL becomes null, and ic_cover_default is passed as both
        // placeholder and error image, so a missing cover and a failed load show the same default
        // artwork.
        RoundedImage(
            imageUrl = dto?.storyCoverCandidate?.ifBlank { null },
            placeholderRes = com.solvotor.resource.R.drawable.ic_cover_default,
            modifier = Modifier
                .width(dimensionResource(com.solvotor.resource.R.dimen.dp_40))
                .height(dimensionResource(com.solvotor.resource.R.dimen.dp_54)),
            cornerRadius = dimensionResource(com.solvotor.resource.R.dimen.dp_4),
            contentDescription = null,
            errorRes = com.solvotor.resource.R.drawable.ic_cover_default
        )
        Spacer(Modifier.width(dimensionResource(com.solvotor.resource.R.dimen.dp_12)))
        // weight(1f) gives the text column only the width left after the label, thumbnail, spacers
        // and arrow, so long names are cut to one line with an ellipsis instead of pushing the
        // arrow off the card.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = dto?.displayStoryName.orEmpty(),
                color = ColorPalette.textPrimary(),
                fontSize = 14.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis

            )
            Spacer(Modifier.height(dimensionResource(com.solvotor.resource.R.dimen.dp_10)))
            // With no dto or no nickname, orEmpty leaves just the "@ " prefix on this line.
            Text(
                text = "@ ${dto?.displayCreatorNickname.orEmpty()}",
                color = ColorPalette.textSecondary(),
                fontSize = 12.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        // The arrow is decorative, so it has no content description; the whole row is the click
        // target.
        Icon(
            painter = painterResource(id = R.drawable.ic_right_arrow),
            contentDescription = null,
            tint = ColorPalette.textPrimary(),
            modifier = Modifier
                .size(dimensionResource(com.solvotor.resource.R.dimen.dp_16))
        )
    }
}

/**
 * Preview draws the card on a black background with data from sampleRoomDetail.
 */
@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
fun InspirationSourceSectionPreview() {
    InspirationSourceSection(dto = sampleRoomDetail())
}
