/*
 * Draws the search-history header as one lazy-list item, with a history icon and bold title at the
 * start of a full-width row and a clear icon at its end. Only the clear icon is clickable, and it
 * calls onClear directly. The header keeps no state, so clearing is left to the caller.
 */
package com.solvotor.home.ui.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick as click

@Suppress("FunctionName")
class SearchHistoryHeader(
    private val onClear: () -> Unit,
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.ic_search_history),
                contentDescription = "history",
                modifier = Modifier.size(dimensionResource(R.dimen.dp_20))
            )
            Spacer(Modifier.width(dimensionResource(R.dimen.dp_6)))
            Text(
                text = "最近搜索",
                color = ColorPalette.titleText,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )

            // The weighted spacer takes all the width left after the icon and title, pushing the
            // clear icon to the row's end; without it the clear icon would sit right after the
            // title.
            Spacer(Modifier.weight(1f))
            Image(
                painter = painterResource(R.drawable.ic_delete_history),
                contentDescription = "clear",
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_20))
                    .click(onClick = onClear)
            )
        }
    }
}
