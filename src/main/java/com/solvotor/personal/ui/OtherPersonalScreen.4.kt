/*
 * Draws one fixed-height card for a story taken from a StoryItem2 and keeps no state of its own.
 * An outer box draws a diagonal gradient border over the card background, and an inner box inset
 * by the border width crops the cover image to the rounded shape. A bottom overlay column holds
 * two rows: the first picks its icon and text from the status and type fields, and the second
 * shows the view count. Every size except the border, the corner radius and the font size comes
 * from dimension resources.
 */
package com.solvotor.personal.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solvotor.resource.R
import com.solvotor.ui.widget.QKImageView
import app.theme.ColorPalette

// Card for one story in another user's list: cover image inside a gradient border,
// with the title (or draft marker) and the view count over a dark bottom fade.

@Composable
fun OtherStoryListItem(
    item: StoryItem2,
    modifier:Modifier = Modifier
) {
    // borderW serves as both the stroke width and the inner padding, and the inner clip radius is
    // cornerR minus borderW (10dp - 1dp = 9dp), so the image corners follow the inside of the
    // stroke; change both values together or a gap or overlap shows at the corners.
    val borderW = 1.dp
    val cornerR = 10.dp

    // With no start or end given, Compose runs a linear gradient from the top-left to the
    // bottom-right of the drawn area, so the border is fully transparent at the top-left, alpha
    // 0x66 (102/255, about 40%) at 55% of the way, and opaque at the bottom-right.
    val borderBrush = Brush.linearGradient(
        0f to Color(0x0073D8F5),
        0.55f to Color(0x6673D8F5),
        1f to Color(0xFF73D8F5)
    )

    // Only the Card uses this shape; the modifiers below build their own RoundedCornerShape with
    // the same cornerR, so a radius change must reach all of them.
    val shape = RoundedCornerShape(cornerR)

    // Zero elevation and a transparent container mean the Card adds no shadow or fill; the visible
    // surface comes from the background modifier on the box inside.
    Card(
        modifier = modifier,
        shape = shape,
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color.Transparent
        )
    ){
        // The height is fixed by the dp_236 dimension and the width comes from the caller's
        // modifier, so the cover never sets the card size; the final clip keeps the children
        // inside the rounded corners.
        Box(
           modifier = Modifier
               .fillMaxWidth()
               .height(dimensionResource(R.dimen.dp_236))
               .border(
                   width = borderW,
                   brush = borderBrush,
                   shape = RoundedCornerShape(cornerR)
               )
               .background(ColorPalette.cardBackground(), RoundedCornerShape(cornerR))
               .clip(RoundedCornerShape(cornerR)),
           contentAlignment = Alignment.TopStart
        ){
            // The borderW padding keeps the cover off the gradient stroke, and the smaller clip
            // radius matches the inner edge of the stroke.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(borderW)
                    .clip(RoundedCornerShape(cornerR - borderW)),
                contentAlignment = Alignment.Center
            ){

                // The same default cover is used for the no-URL, loading and error cases, and the
                // title is passed as its description. The corner radius is 0 because the rounding
                // comes from the parent clip.
                QKImageView.RoundedImage(
                    modifier = Modifier.fillMaxSize(),
                    imageUrl = item.thumbnailUrlValue,
                    defaultResId = R.drawable.ic_cover_default,
                    placeholderResId = R.drawable.ic_cover_default,
                    errorResId = R.drawable.ic_cover_default,
                    scaleType = ContentScale.Crop,
                    cornerRadius = 0.dp,
                    detailDescription = item.titleValue,
                )

                // This overlay has a fixed dp_60 height and sits at the bottom of the image.
                // Because the padding comes after the background, the gradient covers the whole
                // strip while the text is inset. It fades from transparent to 72% black so the
                // overlay text stays readable.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(R.dimen.dp_60))
                        .background(
                            Brush.verticalGradient(
                                listOf(
                                    Color.Transparent,
                                    Color.Black.copy(alpha = 0.72f)
                                )
                            )
                        )
                        .padding(
                            top = 0.dp,
                            start = dimensionResource(R.dimen.dp_12),
                            end = dimensionResource(R.dimen.dp_12),
                            bottom = dimensionResource(R.dimen.dp_12)
                        )
                        .align(Alignment.BottomCenter),
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.Start
                ) {

                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_4))
                    ) {

                        // A statusValue of 0L marks a draft and shows an 18dp draft icon. For any
                        // other status, typeValue 1L picks the role icon and every other type
                        // value picks the creation icon, both at 20dp.
                        if (item.statusValue == 0L) {
                            Image(
                                painter = painterResource(R.drawable.ic_draft_entrance),
                                contentDescription = null,
                                modifier = Modifier.size(dimensionResource(R.dimen.dp_18)),
                                contentScale = ContentScale.Crop
                            )
                        } else {
                            if (item.typeValue == 1L) {
                                Image(
                                    painter = painterResource(R.drawable.ico_role_small_white),
                                    contentDescription = null,
                                    modifier = Modifier.size(dimensionResource(R.dimen.dp_20)),
                                    contentScale = ContentScale.Crop
                                )
                            } else {
                                Image(
                                    painter = painterResource(R.drawable.icon_creation_white),
                                    contentDescription = null,
                                    modifier = Modifier.size(dimensionResource(R.dimen.dp_20)),
                                    contentScale = ContentScale.Crop
                                )
                            }
                        }

                        // weight(1f) gives the text the width left after the icon and spacing, so
                        // a long title ellipsizes on one line. For a draft the text is the fixed
                        // label, then "*", then wordCountValue; a count of 1200 ends in "*1200".
                        // Otherwise the title is shown.
                        Text(
                            modifier = Modifier.weight(1f),
                            text = if (item.statusValue == 0L) {
                                "草稿*${item.wordCountValue}"
                            } else {
                                item.titleValue
                            },
                            color = ColorPalette.overlayText(),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            fontSize = 14.sp,
                            style = MaterialTheme.typography.bodyMedium,
                            fontWeight = FontWeight.Normal
                        )
                    }

                    // This spacer puts a dp_4 gap between the title row and the views row.
                    Spacer(
                        Modifier.height(dimensionResource(R.dimen.dp_4))
                    )

                    // The views row shows for drafts and published items alike, with the same icon
                    // size and spacing whatever the status.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_4))
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_browse_white),
                            contentDescription = null,
                            modifier = Modifier.size(dimensionResource(R.dimen.dp_18)),
                            contentScale = ContentScale.Crop
                        )
                        // The count text is whatever formatBoxedLong returns for viewsValue, kept
                        // to one ellipsized line.
                        Text(
                            text = item.viewsValue.formatBoxedLong(),
                            color = ColorPalette.overlayText(),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            fontSize = 14.sp,
                            style = MaterialTheme.typography.bodyMedium,
                            fontWeight = FontWeight.Normal
                        )
                    }
                }

            }
        }
    }
}
