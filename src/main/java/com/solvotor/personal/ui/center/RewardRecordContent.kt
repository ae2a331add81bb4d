/*
 * Draws one date group's records as a vertical stack of rows, each showing user name, gift name,
 * amount and split text in proportional columns. Thin inset dividers separate rows, none above the
 * first, so an empty group draws nothing.
 */
package com.solvotor.personal.ui.center

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.resource.R

@Composable
fun RewardRecordContent(group: RewardDateGroupUi) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        group.records.forEachIndexed { index, record ->
            if (index > 0) {
                Divider(
                    modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.dp_8)),
                    thickness = 0.5.dp,
                    color = ColorPalette.dividerColor()
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = dimensionResource(R.dimen.dp_8),
                        vertical = dimensionResource(R.dimen.dp_10)
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weights 1.5, 1.5, 1.5 and 2 share the width left after the spacer as 6.5 parts,
                // so each of the first three columns gets about 23% and the split column about
                // 31%. Name and gift text have no line limit and may wrap, making the row taller
                // while the other cells stay vertically centred.
                Text(
                    text = record.userName,
                    modifier = Modifier.weight(1.5f),
                    color = ColorPalette.textPrimary(),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )
                // This fixed gap sits only between the name and gift columns; the other columns
                // touch.
                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_2)))
                Text(
                    text = record.giftName,
                    modifier = Modifier.weight(1.5f),
                    color = ColorPalette.textPrimary(),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )
                // Amount and split text are cut to one line with an ellipsis, so long values never
                // add height to the row.
                Text(
                    text = record.giftAmount,
                    modifier = Modifier.weight(1.5f),
                    color = ColorPalette.textPrimary(),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Text(
                    text = record.splitInfo,
                    modifier = Modifier.weight(2f),
                    color = ColorPalette.textPrimary(),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}
