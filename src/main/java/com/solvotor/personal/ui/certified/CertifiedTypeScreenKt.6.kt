/*
 * Provides the Compose building blocks of the certified screen: a thin divider, a status button
 * for the first-work step, and a square material thumbnail that shows an upload spinner. The
 * button takes an integer state and derives its label, outline or fill, background image and text
 * colour from that value. The thumbnail reads its image path and upload state from a
 * CertifiedMaterialItem.
 */
package com.solvotor.personal.ui.certified

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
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

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.solvotor.resource.R
import com.solvotor.ui.ext.debounceClickable
import app.theme.ColorPalette

/**
 * Draws a full-width bar one dp_1 tall, filled with the palette divider colour.
 */
@Composable
fun CertifiedInfoDivider() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_1))
            .background(ColorPalette.dividerColor())
    )
}

@Composable
fun FirstWorkPublishButton(state: Int, clickable: Boolean, onClick: () -> Unit) {
    // The same label serves as the text and as the image's content description, so both always
    // match.
    val text = statusText(state)
    val shape = RoundedCornerShape(dimensionResource(R.dimen.dp_8))
    // When clickable is false, no click modifier is attached at all, so taps do nothing and there
    // is no debounce.
    Box(
        modifier = Modifier
            .width(dimensionResource(R.dimen.dp_74))
            .height(dimensionResource(R.dimen.dp_30))
            .then(
                when (state) {
                    // State 1 gets only a rejected-colour outline and keeps a transparent
                    // interior.
                    1 -> Modifier
                        .clip(shape)
                        .border(dimensionResource(R.dimen.dp_1), ColorPalette.rejectedColor(), shape)

                    // State 3 gets a filled approved background; every other state gets no shape
                    // styling.
                    3 -> Modifier
                        .clip(shape)
                        .background(ColorPalette.approvedBackground())

                    else -> Modifier
                }
            )
            .then(if (clickable) Modifier.debounceClickable(onClick = onClick) else Modifier),
        contentAlignment = Alignment.Center,
    ) {
        // States 0 and 2 stretch the drawable over the whole box with FillBounds. It is drawn
        // before the Text, so the label sits on top.
        if (state == 0 || state == 2) {
            Image(
                painter = painterResource(R.drawable.ic_first_work_publish),
                contentDescription = text,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
        }
        // For example, state 1 uses rejectedColor for both text and border. States 0, 2 and any
        // unlisted value fall to pendingTextColor; a value such as 4 shows plain text with no
        // image or shape.
        Text(
            text = text,
            color = when (state) {
                1 -> ColorPalette.rejectedColor()
                3 -> ColorPalette.approvedTextColor()
                else -> ColorPalette.pendingTextColor()
            },
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
        )
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun CertifiedMaterialItemView(
    item: CertifiedMaterialItem,
    onClick: () -> Unit,
) {
    // The whole 80dp tile stays clickable even while the upload overlay is shown.
    Box(
        modifier = Modifier
            .size(dimensionResource(R.dimen.dp_80))
            .debounceClickable(onClick = onClick),
        contentAlignment = Alignment.TopStart
    ) {
        // Crop fills the square tile from the local path without distorting the image.
        GlideImage(
            model = item.localPath,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_10))),
            contentScale = ContentScale.Crop
        )
        // The dimming overlay and spinner appear only in the Uploading state; any other state
        // shows the bare image.
        if (item.uploadState == CertifiedMaterialUploadState.Uploading) {
            // matchParentSize covers the tile without changing its measured size. The same 10dp
            // clip as the image keeps the corners of the 50% black layer aligned with it.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_10)))
                    .background(Color.Black.copy(alpha = 0.5f)),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(dimensionResource(R.dimen.dp_24)),
                    color = ColorPalette.pendingTextColor(),
                    strokeWidth = 2.dp,
                )
            }
        }
    }
}

@Composable
@Preview(name = "首作品按钮-已通过", showBackground = true, backgroundColor = 0xFF0C1329)
fun FirstWorkPublishButtonApprovedPreview() {
    // State 3 previews the filled approved style; clickable is false, so no click handler is
    // attached.
    FirstWorkPublishButton(3, clickable = false, onClick = {})
}
