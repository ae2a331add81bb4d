/*
 * Lays out up to ten keywords as rounded, clickable chips that wrap onto new lines across the full
 * width, as one lazy-list item. Each chip passes its own keyword text to onKeywordClick. The chips
 * hold no state, so what is shown changes only when a new instance is built with another list.
 */
package com.solvotor.home.ui.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick as click

@Suppress("FunctionName")
class KeywordChips(
    private val keywords: List<String>,
    private val onKeywordClick: (String) -> Unit
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_10)),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_10)),
        ) {
            // take(10) caps the chips: a list of 15 keywords shows the first 10, a list of 3 shows
            // all 3, and an empty list renders an empty row.
            keywords.take(10).forEach { keyword ->
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_24)))
                        .background(ColorPalette.chipBackground)
                        .click(onClick = { onKeywordClick(keyword) })
                        .padding(
                            horizontal = dimensionResource(R.dimen.dp_12),
                            vertical = dimensionResource(R.dimen.dp_4)
                        )
                ) {
                    Text(
                        text = keyword,
                        color = ColorPalette.chipText,
                        fontSize = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }

            }
        }
    }
}
