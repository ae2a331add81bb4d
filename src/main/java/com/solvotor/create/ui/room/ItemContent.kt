/*
 * Draws one row of a lazy list from a RoomRankItem picked by index. The row is a rounded,
 * translucent card holding a circular avatar, a display name and, for members with a role, a
 * percent badge and a trailing role tag. The item's memberRole decides whether both of those
 * extras appear.
 */
package com.solvotor.create.ui.room

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solvotor.resource.R
import com.solvotor.ui.widget.RoundedImage
import app.theme.ColorPalette

/**
 * RenderItem reads from this list by position, so the caller's index must match the list it built
 * the lazy items from.
 */
class ItemContent(private val items: List<RoomRankItem>) {

    @Composable
    fun RenderItem(
        scope: LazyItemScope,
        i: Int,
    ) {
        // An index outside 0 until items.size throws here.
        val item = items[i]
        // Modifier order matters here. The first bottom padding sits outside the clip and
        // background, which leaves a 10dp gap between cards. The padding after background insets
        // the content 12dp inside the tinted area.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = dimensionResource(R.dimen.dp_10))
                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_12)))
                .background(Color(0x664A4A4A))
                .padding(
                    horizontal = dimensionResource(R.dimen.dp_12),
                    vertical = dimensionResource(R.dimen.dp_12)
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The avatar is clipped to a 48dp circle, and the default head drawable serves as both
            // placeholder and error image.
            RoundedImage(
                Modifier
                    .size(dimensionResource(R.dimen.dp_48))
                    .clip(CircleShape),
                item.avatarUrl,
                item.avatarRes,
                dimensionResource(R.dimen.dp_48),
                contentScale = ContentScale.Crop,
                placeholderRes = R.drawable.ic_default_head,
                errorRes = R.drawable.ic_default_head,
            )
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_12)))
            // memberRole is read once, and its nullness gates both the percent badge and the
            // trailing tag, so either both show or neither does.
            val memberRole = item.memberRole
            // weight(1f) gives this row all the width left after the avatar and spacer. The end
            // padding keeps 10dp clear of the card's inner edge.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = dimensionResource(R.dimen.dp_10)),
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.Start,
            ) {
                // An empty or whitespace-only nickname falls back to a fixed label.
                val displayName = item.nickname
                    .ifBlank { "共创者" }
                Row(
                    verticalAlignment = Alignment.Bottom,
                    horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_6)),
                ) {

                    // The name is limited to one line and truncated with an ellipsis, so long
                    // names never wrap.
                    Text(
                        text = displayName,
                        color = ColorPalette.textColor(),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )

                    // The badge is a fixed 32dp-wide pill. For percent 25 it renders "25%".
                    memberRole?.let {
                        Box(
                            modifier = Modifier
                                .width(32.dp)
                                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_14)))
                                .background(Color(0xFF666666))
                                .padding(
                                    vertical = dimensionResource(R.dimen.dp_2)
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = "${item.percent}%",
                                color = ColorPalette.textColor(),
                                fontSize = 11.sp,
                                maxLines = 1
                            )
                        }
                    }
                }
                // This weighted spacer takes the free width and pushes the role tag to the end of
                // the row.
                Spacer(modifier = Modifier.weight(1f))
                memberRole?.let {
                    showMemberRoleTagDialog(it)
                }
            }
        }
    }
}
