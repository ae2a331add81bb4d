/*
 * Draws the screen's top bar, with a fixed-size title image at the left edge and a search icon
 * pushed to the right edge. A search tap reaches the caller through a debounced click modifier. A
 * preview on a black background renders the bar with its default no-op handler.
 */
package com.solvotor.recreation.ui.section

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick as debouncedClickable

@Composable
fun RecreationTitleBar(
    modifier: Modifier = Modifier,
    onSearchClick: () -> Unit = ::doNothing,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen.dp_16)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.drawable.ic_recreation_title),
            contentDescription = "标题",
            modifier = Modifier.size(
                width = dimensionResource(R.dimen.dp_72),
                height = dimensionResource(R.dimen.dp_30),
            ),
        )

        // The weighted spacer takes all free width in the Row, so the search icon sits at the end
        // whatever the screen width.
        Spacer(modifier = Modifier.weight(1f))

        // The search icon is 24dp square. Taps go through the debouncedClick extension, imported
        // here under the alias debouncedClickable, before calling onSearchClick.
        Image(
            painter = painterResource(R.drawable.ic_search_white),
            contentDescription = "搜索",
            modifier = Modifier
                .size(dimensionResource(R.dimen.dp_24))
                .debouncedClickable(onClick = onSearchClick),
        )
    }
}

/**
 * Default for onSearchClick, so the bar can be placed without a search handler, as the preview
 * does.
 */
fun doNothing() = Unit

@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
fun RecreationTitleBarPreview() {
    Box(
        modifier = Modifier.fillMaxWidth().fillMaxHeight(),
        contentAlignment = Alignment.TopStart,
    ) {
        RecreationTitleBar()
    }
}
