/*
 * Lays out one tappable search-result row for a SearchUserVO: a 40dp cropped avatar on the left,
 * then a column holding the nickname above two icon-and-count pairs. The whole row reports taps to
 * the caller's onClick, which does nothing by default. Null fields never reach the screen as null:
 * a missing nickname becomes blank text and missing counts become 0.
 */
package com.solvotor.home.ui.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.material3.Text
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.common.model.vo.SearchUserVO
import com.solvotor.resource.R
import com.solvotor.ui.ext.clickableItem
import com.solvotor.ui.widget.RoundedHead

// Draws one user row in search results: the avatar, the nickname and
// the story and role counts.
@Composable
fun SearchUserItem(vo: SearchUserVO, onClick: () -> Unit = {}) {
    // clickableItem is applied to the outer Row, so a tap anywhere on the avatar, name or counts
    // triggers the same onClick.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickableItem(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Placeholder and error both use the default head image with Crop scaling, so an avatar
        // that is missing, loading or fails to load still fills the same 40dp slot.
        RoundedHead(
            modifier = Modifier.size(dimensionResource(R.dimen.dp_40)),
            avatar = vo.avatar,
            size = dimensionResource(R.dimen.dp_40),
            contentScale = ContentScale.Crop,
            placeholder = R.drawable.ic_default_head,
            error = R.drawable.ic_default_head,
            placeholderScale = ContentScale.Crop,
            errorScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
        // weight(1f) hands this column all the width left after the avatar and the 8dp spacer,
        // which bounds the nickname so its ellipsis applies at the row's end.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // A null nickname renders as empty text; a long one stays on a single line and is cut
            // with an ellipsis.
            Text(text = vo.nickname ?: "", color= ColorPalette.textPrimary(), fontSize = 14.sp, maxLines = 1,  overflow = TextOverflow.Ellipsis)
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_4)))
            // The story and role groups sit 16dp apart, and each icon sits 4dp from its own label.
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_16)),
                verticalAlignment = Alignment.Top
            ) {
                Row(
                    Modifier,
                    horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_4)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_search_story),
                        contentDescription = "story",
                        modifier = Modifier.size(dimensionResource(R.dimen.dp_16))
                    )
                    // A null story count falls back to 0, so storys = null shows "故事 0".
                    Text("故事 ${vo.storys ?: 0}", color= ColorPalette.textSecondary(), fontSize = 14.sp)
                }
                Row(
                    Modifier,
                    horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_4)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_search_role),
                        contentDescription = "story",
                        modifier = Modifier.size(dimensionResource(R.dimen.dp_16))
                    )
                    // Roles use the same null fallback, so roles = 12 shows "角色 12" and roles =
                    // null shows "角色 0".
                    Text("角色 ${vo.roles ?: 0}", color= ColorPalette.textSecondary(), fontSize = 14.sp)
                }
            }
        }
    }
}
