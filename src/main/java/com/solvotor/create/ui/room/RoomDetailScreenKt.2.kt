/*
 * Builds a composable column for the room screen, stacked top to bottom: a gradient pill, a
 * translucent viewer-count box and a fixed-height lazy list of RoomRankItem rows. Nothing is
 * stored; each recomposition reads sizes from dimension resources. The header calls onRowClick,
 * the count box calls onBoxClick, and onItemClick is handed on unchanged to
 * addRoomItemsToLazyColumn, which builds the list rows.
 */
package com.solvotor.create.ui.room

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.resource.R
import com.solvotor.ui.ext.throttledClickable

// Rank column of the room detail screen: a tip-ranking header, the viewer count
// and a list of rank items that only scrolls when it holds more than four entries.
@Composable
fun RoomDetailRankColumn(
    list: List<RoomRankItem>,
    count: Long = 0L,
    onItemClick: (String) -> Unit,
    onBoxClick: () -> Unit,
    onRowClick: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    val space = dimensionResource(id = R.dimen.dp_68)
    // The list height is four and a half times space, so the height follows that resource; for a
    // 68dp space it is 4 * 68 + 34 = 306dp.
    val dp_74 = 4 * space + (space * 0.5f)
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Modifier order matters here: clip comes before background and clickable, so both the
        // gradient and the click ripple keep the left-rounded, right-square shape. The height of
        // 28 includes the horizontal padding applied after it.
        Row(
            modifier = Modifier.clip(RoundedCornerShape(topStart = dimensionResource(id = R.dimen.dp_14), topEnd = dimensionResource(id = R.dimen.dp_0), bottomEnd = dimensionResource(id = R.dimen.dp_0),  bottomStart =dimensionResource(id = R.dimen.dp_14))).background(Brush.linearGradient(listOf(ColorPalette.rankGradientStart(), ColorPalette.rankGradientEnd()))).clickable { onRowClick() }.height(dimensionResource(id = R.dimen.dp_28)).padding( horizontal = dimensionResource(id = R.dimen.dp_8),  vertical = 0.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null contentDescription makes accessibility services skip this decorative icon.
            Image(painter = painterResource(id = R.drawable.reward_ranking_icon) , contentDescription =null,  modifier = Modifier.size(dimensionResource(id = R.dimen.dp_16)))
            Text("打赏榜", color = Color(0xFF603807), fontSize = 12.sp, fontWeight = FontWeight.Normal)
        }
        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_8)))
        // This box has a fixed size and the same left-rounded shape as the header. Unlike the
        // header, it takes clicks through throttledClickable rather than clickable.
        Box(
            modifier = Modifier.size(width = dimensionResource(id = R.dimen.dp_69), height = dimensionResource(id = R.dimen.dp_28)).clip(RoundedCornerShape(topStart = dimensionResource(id = R.dimen.dp_14), topEnd = dimensionResource(id = R.dimen.dp_0), bottomEnd = dimensionResource(id = R.dimen.dp_0), bottomStart = dimensionResource(id = R.dimen.dp_14)))
                .background(Color(0x8C5D6278)).border(dimensionResource(id = R.dimen.dp_1), color = Color.Transparent, shape = RoundedCornerShape(topStart = dimensionResource(id = R.dimen.dp_14), topEnd = dimensionResource(id = R.dimen.dp_0), bottomEnd = dimensionResource(id = R.dimen.dp_0),  bottomStart =dimensionResource(id = R.dimen.dp_14))).throttledClickable(onClick = { onBoxClick() }),
            contentAlignment = Alignment.Center
        ) {
            // This 1dp strip is aligned to the right edge and drawn over the box's own background
            // of the same colour, so that edge looks darker. Because it is declared before the
            // Row, the Row's content draws on top of it.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .height(dimensionResource(id = R.dimen.dp_28))
                    .width(dimensionResource(id = R.dimen.dp_1))
                    .background(Color(0x8C5D6278))
            )
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_live_viewers),
                    modifier = Modifier.size(16.dp),
                    contentDescription = null
                )
                Spacer(modifier = Modifier.width(2.dp))
                // Zero or negative counts show as "0", so -3 shows "0" and 125 shows "125". The
                // text colour is the palette colour at 92% alpha.
                Text(
                    text = count.takeIf { it > 0 }?.toString() ?: "0",
                    color = ColorPalette.viewerCountText().copy(alpha = 0.92f),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
            }
        }
        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_20)))
        // The height stays fixed whatever the list size, so a short list leaves blank space. With
        // four or fewer items, scrolling is off even if those rows overflow the height. Rows are
        // added by passing the LazyListScope receiver, this, to addRoomItemsToLazyColumn.
        LazyColumn(
            modifier = Modifier.height( dp_74),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.dp_10)),
            userScrollEnabled = list.size > 4,
            content = { addRoomItemsToLazyColumn(list, onItemClick, this) },
        )
    }
}
