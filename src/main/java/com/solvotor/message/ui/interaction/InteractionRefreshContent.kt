/*
 * Renders a vertical list of interaction items in which each row can be dragged horizontally
 * between two anchors, exposing a fixed-width red button behind it. InteractionRefreshContent
 * holds the list, two callbacks and a shared MutableState<String>; renderContent builds a padded
 * LazyColumn and passes its scope to buildLazyColumn, which emits one keyed item per element. Each
 * item keeps its own swipe state and coroutine scope. The button click, row click and long click
 * are handler objects remembered against their inputs, and only the button's handler receives
 * pendingText.
 */
package com.solvotor.message.ui.interaction

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick as debouncedClickable
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayoutState

import app.theme.ColorPalette
import com.solvotor.message.ui.interaction.InteractionMessageItemUi as InteractionItem

/**
 * Holds the data and callbacks for one render; the list is read as given and is not copied or
 * filtered here.
 */
class InteractionRefreshContent(
    private val list: List<InteractionItem>,
    private val onSelect: (String) -> Unit,
    private val onLog: (String) -> Unit,
    private val pendingText: MutableState<String>
) {
    @Composable
    fun renderContent(boxScope: BoxScope, refreshState: RefreshLayoutState) {
        // PaddingValues with two arguments means horizontal dp_20 and vertical dp_16, and spacedBy
        // puts a dp_12 gap between rows.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(dimensionResource(id = R.dimen.dp_20), dimensionResource(id = R.dimen.dp_16)),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.dp_12))
        ) {
            // Passes the LazyColumn's own LazyListScope so that the helper can add items to this
            // list.
            buildLazyColumn(list,pendingText, onSelect, onLog,this)
        }
    }
}@OptIn(ExperimentalMaterialApi::class)
private fun buildLazyColumn(
    list: List<InteractionItem>,
    pendingText: MutableState<String>,
    onSelect: (String) -> Unit,
    onLog: (String) -> Unit,
    lazyListScope: LazyListScope
) {
    // Keying by id keeps each row's remembered swipe state attached to its item when the list
    // changes order. Ids must be unique, because LazyColumn rejects duplicate keys at runtime. A
    // null contentType puts every row in one reuse type.
    lazyListScope.items(
        count = list.size,
        key = { index ->
            val it = list[index]
            it.id
        },
        contentType = { index ->
            null
        }
    ) { index ->
        val it = list[index]
        // 滑动删除功能
        val scope = rememberCoroutineScope()
        val deleteWidth = 80.dp
        // Anchors are given in pixels, so the 80.dp width is converted with the current density.
        // At a density of 2.75, for example, this gives 220f.
        val deleteDimenPx = with(LocalDensity.current) {
            deleteWidth.toPx()
        }
        // State 0 is the resting position at offset 0, and state 1 is the row shifted left by the
        // button's full width.
        val swipeState = rememberSwipeableState(initialValue = 0)
        // Anchor 1 slides the row left to reveal the delete button
        val anchors = mapOf(
            0f to 0,
            -deleteDimenPx to 1
        )
        // IntrinsicSize.Min makes this Box as tall as its content, so the button's fillMaxHeight
        // matches the row's height instead of filling the screen. The clip rounds both layers
        // together.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
                .swipeable(
                    state = swipeState,
                    anchors = anchors,
                    orientation = Orientation.Horizontal,
                    thresholds = ThresholdProvider
                )
                .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_10))),
        ) {
            // Drawn first and pinned to the end edge, so it stays hidden until the foreground row
            // moves away from it.
            Box(
                modifier = Modifier
                    .width(deleteWidth)
                    .fillMaxHeight()
                    .align(Alignment.CenterEnd)
                    .background(Color.Red)
                    .debouncedClickable(
                        onClick = remember(it, scope, swipeState) { SwipeResetClick(it, scope, pendingText, swipeState) }
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Text(text = "删除", color = Color.White, fontWeight = FontWeight.Bold)
            }
            // Declared after the button so that it draws on top. Its opaque background hides the
            // button until the offset derived from swipeState moves it.
            Box(
                modifier = Modifier
                    .offset(SwipeOffsetFunction(swipeState))
                    .fillMaxWidth()
                    .background(ColorPalette.itemBackground())
            ) {
                // The click handler is remembered against the swipe state, scope, onSelect and
                // item. The long-click handler depends only on the item and onLog.
                showInteractionListItem(
                    it,
                    onClick = remember(swipeState, scope, onSelect, it) { SwipeSettleHandler(swipeState,scope,onSelect,it) },
                    onLongClick = remember(it, onLog) { LogAndSelectAction(it,onLog) },
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}
