/*
 * Renders a reward detail body from one RewardDetailUiState: a header with the work title and
 * three summary figures, then a divider and a section title, then either an empty placeholder or
 * one card per entry of state.groups. RewardDetailBody holds the state, and Content lays it out
 * top to bottom in a single Column, so the order of calls inside that Column is the order on
 * screen. Each group card shows its date, a fixed four-column header row, and a white surface
 * whose rows come from RewardRecordContent for that group. Most spacing comes from shared
 * dimension resources, with a few fixed dp sizes for corners and the empty image.
 */
package com.solvotor.personal.ui.center

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.common.R as CommonR
import com.solvotor.resource.R
import com.solvotor.ui.widget.CommonLine

/**
 * The state reference is fixed for the lifetime of the instance, so showing a different state
 * object means building a new RewardDetailBody.
 */
internal class RewardDetailBody(
    private val state: RewardDetailUiState
) {
    /**
     * Reads state on every composition and remembers nothing of its own, so the output depends
     * only on the current values in state.
     */
    @Composable
    fun Content() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The header column still fills the parent width, but its horizontal padding applies
            // on both sides, so the stat row below gets the full width minus twice dp_12.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = dimensionResource(R.dimen.dp_12),
                        vertical = dimensionResource(R.dimen.dp_14)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title gets a fixed "work name" label and is limited to one ellipsized line,
                // so a long title never pushes the stat boxes down.
                Text(
                    text = "作品名：${state.workTitle}",
                    color = ColorPalette.textPrimary(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
                // spacedBy puts a dp_8 gap only between the boxes, not at the ends, so three boxes
                // give two gaps.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_8)),
                    verticalAlignment = Alignment.Top
                ) {
                    // Every box has weight 1, so the boxes split the width left after the gaps
                    // equally. For example, a 300dp row with 8dp gaps leaves 284dp, about 94.7dp
                    // per box.
                    SummaryStatBox(
                        title = "总打赏金额(元)",
                        value = state.totalAmount,
                        modifier = Modifier.weight(1f)
                    )
                    // Values are passed through unchanged; Content does no number formatting
                    // itself.
                    SummaryStatBox(
                        title = "打赏人数",
                        value = state.rewardersCount,
                        modifier = Modifier.weight(1f)
                    )
                    SummaryStatBox(
                        title = "累计收益(元)",
                        value = state.accumulatedEarnings,
                        modifier = Modifier.weight(1f)
                    )
                }
            }
            // The divider sits outside the padded header column, so it spans the full width.
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_10)))
            CommonLine(
                thickness = 1.dp,
                color = ColorPalette.divider()
            )

            // Section title for reward details. Its padding is set on the Text itself rather than
            // on a wrapping container.
            Text(
                text = "打赏明细",
                modifier = Modifier.padding(
                    horizontal = dimensionResource(R.dimen.dp_12),
                    vertical = dimensionResource(R.dimen.dp_12)
                ),
                color = ColorPalette.textPrimary(),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal
            )

            // When the list is empty, a centered image and hint replace all group cards. The
            // section title above is shown either way.
            if (state.groups.isEmpty()) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = dimensionResource(R.dimen.dp_32)),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // contentDescription is null, so accessibility services skip the image and the
                    // hint text below carries the message. ContentScale.Fit keeps the drawable's
                    // aspect ratio inside the fixed 120x86dp box.
                    Image(
                        painter = painterResource(id = CommonR.drawable.ic_empty),
                        contentDescription = null,
                        modifier = Modifier.width(120.dp).height(86.dp),
                        contentScale = ContentScale.Fit
                    )
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
                    Text(
                        text = "暂无打赏明细～",
                        color = ColorPalette.textHint(),
                        fontSize = 14.sp
                    )
                }
            } else {
                // Groups render in list order. The spacer is added only before groups after the
                // first, so three groups get two gaps and none above the first card.
                state.groups.forEachIndexed { index, group ->
                    if (index > 0) {
                        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
                    }
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = dimensionResource(R.dimen.dp_12)),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The group's date is shown as is, above its card.
                        Text(
                            text = group.date,
                            modifier = Modifier.padding(bottom = dimensionResource(R.dimen.dp_6)),
                            color = ColorPalette.textSecondary(),
                            fontSize = 12.sp
                        )

                        // The clip comes before the background, so the fixed ARGB gray fill
                        // follows the 10dp rounded shape instead of a square box.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(10.dp))
                                .background(Color(0xFFF7F7F7))
                                .padding(dimensionResource(R.dimen.dp_10)),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The weights 1.5, 1.5, 1.5 and 2 sum to 6.5, so a 260dp row gives the
                            // first three columns 60dp each and the last 80dp.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(
                                        horizontal = dimensionResource(R.dimen.dp_4),
                                        vertical = dimensionResource(R.dimen.dp_6)
                                    ),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start
                            ) {
                                // maxLines is 1 with the default overflow, so a label too wide for
                                // its column is clipped rather than wrapped.
                                Text(
                                    text = "用户名",
                                    modifier = Modifier.weight(1.5f),
                                    color = ColorPalette.textPrimary(),
                                    fontSize = 12.sp,
                                    textAlign = TextAlign.Center,
                                    maxLines = 1
                                )
                                Text(
                                    text = "礼物名",
                                    modifier = Modifier.weight(1.5f),
                                    color = ColorPalette.textPrimary(),
                                    fontSize = 12.sp,
                                    textAlign = TextAlign.Center,
                                    maxLines = 1
                                )
                                Text(
                                    text = "礼物金额",
                                    modifier = Modifier.weight(1.5f),
                                    color = ColorPalette.textPrimary(),
                                    fontSize = 12.sp,
                                    textAlign = TextAlign.Center,
                                    maxLines = 1
                                )
                                // This column sets no maxLines, so its longer label (split count /
                                // split amount) may wrap. CenterVertically then keeps the other
                                // headers centered against its height.
                                Text(
                                    text = "分成人数/分成金额",
                                    modifier = Modifier.weight(2f),
                                    color = ColorPalette.textPrimary(),
                                    fontSize = 12.sp,
                                    textAlign = TextAlign.Center
                                )
                            }

                            // Separates the header row from the white record surface.
                            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_6)))

                            // tonalElevation is 0, so no elevation tint is applied, and the 8dp
                            // clip rounds the white area inside the 10dp gray card.
                            Surface(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(8.dp)),
                                color = Color.White,
                                tonalElevation = 0.dp
                            ) {
                                // The whole group is handed to RewardRecordContent, which draws
                                // that group's record rows. Content builds none of those rows
                                // itself.
                                RewardRecordContent(group)
                            }
                        }
                    }
                }
            }

            // The bottom gap follows both branches, so the body ends with the same spacing whether
            // or not any groups exist.
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))
        }
    }
}
