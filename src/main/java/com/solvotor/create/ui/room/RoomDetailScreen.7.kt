/*
 * Renders a fixed-height dialog body that lists room users. A column stacks a centered handle bar,
 * a title row whose close icon calls onDismiss, and a lazily composed list with one name row per
 * RoomRankItem. The composable keeps no state of its own. The caller supplies the list and decides
 * what dismissal does. Two previews wrap it in a full-screen themed box, one fed by
 * RoomDetailUiState.preview() and one with an empty list.
 */
package com.solvotor.create.ui.room

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.resource.R
import com.solvotor.ui.ext.click

/**
 * Rows appear in the order of the given list, and repeated items each get their own row.
 */
@Composable
private fun RoomDetailRankDialog(list: List<RoomRankItem>, onDismiss: () -> Unit) {
    // The height stays at 620.dp whatever the list size, so the LazyColumn only gets the space the
    // header leaves and scrolls inside it. The two padding modifiers stack: the first adds the
    // dp_16 resource on both sides, and the second adds only top and bottom because its start and
    // end are zero.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(620.dp)
            .padding(horizontal = dimensionResource(R.dimen.dp_16))
            .padding(
                start = 0.dp,
                top = dimensionResource(R.dimen.dp_10),
                end = 0.dp,
                bottom = dimensionResource(R.dimen.dp_18)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A full-width wrapper is needed to center the narrow handle bar, since the column itself
        // aligns children to the start.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            Box(
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_60))
                    .height(dimensionResource(R.dimen.dp_6))
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_4)))
                    .background(ColorPalette.handleBarColor())
            )
        }
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_20)))
        // Title and close icon share one Box, so the title centers across the full width while the
        // icon sits at the end of the same line.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = dimensionResource(R.dimen.dp_10)),
            contentAlignment = Alignment.TopStart
        ) {
            // The title is a literal escaped string here rather than a string resource, so it does
            // not follow the app's resource lookup.
            Text(
                text = "\u5f53\u524d\u5728\u7ebf\u7528\u6237\u6570",
                modifier = Modifier.align(Alignment.Center),
                color = ColorPalette.titleTextColor(),
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium
            )
            // A tap only forwards to onDismiss. Hiding the dialog is left to the caller.
            Image(
                painter = painterResource(R.drawable.ic_close_white),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .size(dimensionResource(R.dimen.dp_24))
                    .click(onClick = { onDismiss() })
            )
        }
        // Rows are composed only as they scroll into view. An empty list leaves nothing below the
        // header.
        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            items(list) { item ->
                Row(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // A null userName falls back through the elvis operator, so the row is still
                    // laid out. Names longer than two lines are cut with an ellipsis.
                    Text(
                        text = "${item.userName ?: ""}",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = dimensionResource(R.dimen.dp_10),
                                end = dimensionResource(R.dimen.dp_10)
                            ),
                        color = ColorPalette.titleTextColor(),
                        fontSize = 16.sp,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        textAlign = TextAlign.Start
                    )
                }
            }
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF1B1B1B)
@Composable
private fun RoomDetailRankDialogPreview() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.backgroundColor()),
        contentAlignment = Alignment.TopStart
    ) {
        // This preview shows the dialog filled with the sample rank items from the preview UI
        // state.
        RoomDetailRankDialog(list = RoomDetailUiState.preview().listRankItems, onDismiss = {  })
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF1B1B1B)
@Composable
private fun RoomDetailRankDialogMoreDataPreview() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.backgroundColor()),
        contentAlignment = Alignment.TopStart
    ) {
        // This preview passes an empty list, so it shows only the handle bar and the title row.
        RoomDetailRankDialog(list = emptyList(), onDismiss = {  })
    }
}
