/*
 * Draws one entry of a lazy member list: an avatar in a fixed-size frame and, for the two
 * recognised roles, a dark percentage badge and a role tag. The entry reads its member by position
 * from members, and clicks build a MemberSelectAction that passes that member's userId to
 * onSelect.
 */
package com.solvotor.create.ui.room

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.offset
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.RoundedImage
import app.theme.ColorPalette

class MemberListItemContent(
    val members: List<RoomRankItem>,
    val onSelect: (userId: String) -> Unit
) {
    @Composable
    fun LazyItemScope.RenderMemberItem(position: Int) {
        // Indexes straight into members, so position must lie in 0 until members.size or the list
        // throws.
        val item = members[position]
        // The whole column is clickable, and the avatar below has its own debounced click with the
        // same action, so a tap on either reports the same userId.
        Column(
            modifier = Modifier.debouncedClick { MemberSelectAction(onSelect, item)() },
            horizontalAlignment = Alignment.End
        ) {
            // The frame is taller than it is wide, leaving room for the avatar's downward offset
            // and for the role tag anchored at the bottom.
            Box(
                modifier = Modifier.size(
                    width = dimensionResource(R.dimen.dp_48),
                    height = dimensionResource(R.dimen.dp_62)
                ),
                contentAlignment = Alignment.TopCenter
            ) {
                RoundedImage(
                    modifier = Modifier
                        .size(dimensionResource(R.dimen.dp_42))
                        .offset(y = dimensionResource(R.dimen.dp_4))
                        .debouncedClick { MemberSelectAction(onSelect, item)() }
                        .clip(CircleShape),
                    imageUrl = item.avatar,
                    cornerRadius = dimensionResource(R.dimen.dp_42),
                    contentScale = ContentScale.Crop,
                    contentDescription = null,
                    placeholderRes = R.drawable.ic_default_head,
                    errorRes = R.drawable.ic_default_head
                )
                // Only the leader and member roles get a badge
                val roleTagRes = when (item.role) {
                    "组长" -> "组长"
                    "组员" -> "组员"
                    else -> null
                }
                // For example, role 组长 maps to 组长 and both overlays are drawn; any other role, or
                // null, gives null and only the avatar is drawn.
                if (roleTagRes != null) {
                    // The badge is pinned top-end and shifted right by dp_8, on a mostly opaque
                    // black rounded background with a fixed 32dp width.
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .offset(x = dimensionResource(R.dimen.dp_8))
                            .width(32.dp)
                            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_12)))
                            .background(Color(0xE6000000))
                            .padding(vertical = dimensionResource(R.dimen.dp_2)),
                        contentAlignment = Alignment.Center
                    ) {
                        // Shows the member's dysmegorrhea value with a percent sign appended, not
                        // the role; maxLines keeps it to one line inside the 32dp width.
                        Text(
                            text = item.dysmegorrhea + "%",
                            color = ColorPalette.textOnDark,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.SemiBold,
                            maxLines = 1
                        )
                    }
                    // Receives the mapped role text and a modifier that anchors it bottom-centre
                    // and lifts it by the dp_10 dimension.
                    showMemberRoleTag(
                        tagText = roleTagRes,
                        offsetModifier = Modifier
                            .align(Alignment.BottomCenter)
                            .offset(y = -dimensionResource(R.dimen.dp_10))
                    )
                }
            }
        }
    }
}
