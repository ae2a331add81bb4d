/*
 * Renders the sticky header of the profile list and picks one of two headers from the isOther flag
 * returned by readOtherProfile(uiState): a works-count header or a primary/collection tab row.
 * Either branch writes its measured height into rightInset. Tab selections are sent to the view
 * model as events rather than changing primaryIndex or subIndex, which stay fixed for this
 * instance.
 */
package com.solvotor.personal.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import com.solvotor.personal.ui.component.PersonalStickyTabSection

internal class StickyHeaderItem(
    private val density: Density,
    private val primaryIndex: Int,
    private val subIndex: Int,
    private val viewModel: OtherPersonalVM,
    private val uiState: State<OtherPersonalUiState>,
    private val rightInset: MutableState<Dp>,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        if (readOtherProfile(uiState).isOther) {
            OtherPersonalWorksStickyHeader(
                count = readOtherProfile(uiState).worksTotal,
                modifier = Modifier
                    .fillMaxWidth()
                    .onSizeChanged {
                        // onSizeChanged reports pixels, so the height is converted to Dp with the
                        // captured density; at density 3.0 a 144 px header sets rightInset to
                        // 48.dp.
                        rightInset.value = with(density) { it.height.toDp() }
                    }
            )
        } else {
            PersonalStickyTabSection(
                selectedPrimaryTabIndex = primaryIndex,
                selectedCollectionSubTabIndex = subIndex,
                onPrimaryTabSelected = { index ->
                    viewModel.onEvent(PersonalEvent.TabSelected(index))
                },
                onCollectionSubTabSelected = { index ->
                    viewModel.onEvent(PersonalEvent.CollectionSubTabSelected(index))
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .onSizeChanged {
                        rightInset.value = with(density) { it.height.toDp() }
                    }
            )
        }
    }
}
