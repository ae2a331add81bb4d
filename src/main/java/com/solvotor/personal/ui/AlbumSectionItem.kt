/*
 * Renders one lazy-list item that stacks the profile header above the album section and reports
 * the item's measured size back through shared state. The constructor captures the density, the
 * two mutable states this item writes, the view model that receives click events and the UI state
 * it reads. Content must run inside a LazyItemScope, and every click is forwarded as a
 * PersonalEvent to viewModel.onEvent instead of being handled here.
 */
package com.solvotor.personal.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import app.carousel.BasUiState
import com.solvotor.personal.ui.component.OtherPersonalAlbumSection
import com.solvotor.resource.R

internal class AlbumSectionItem(
    private val density: Density,
    private val albumWidth: MutableFloatState,
    private val leftInset: MutableState<Dp>,
    private val viewModel: OtherPersonalVM,
    private val basUiState: BasUiState,
    private val uiState: State<OtherPersonalUiState>,
) {
    @Composable
    fun LazyItemScope.Content() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .onGloballyPositioned {
                    // On each global positioning callback both states receive the Column's height:
                    // albumWidth as a pixel float and leftInset converted to Dp through density,
                    // so at density 2.0 a 300 px item gives 300f and 150.dp.
                    albumWidth.floatValue = it.size.height.toFloat()
                    leftInset.value = with(density) { it.size.height.toDp() }
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            OtherPersonalHeaderSection(
                readOtherProfile(uiState),
                onFollowClick = { viewModel.onEvent(PersonalEvent.OnFollowClick) },
                onAvatarClick = { viewModel.onEvent(PersonalEvent.OnAvatarClick) },
            )

            OtherPersonalAlbumSection(
                albums = readOtherProfile(uiState).mediaAlbums,
                totalCount = readOtherProfile(uiState).mediaAlbumTotalViewCount,
                viewState = basUiState,
                onAlbumClick = { item ->
                    viewModel.onEvent(PersonalEvent.OnAlbumClick(item))
                },
                modifier = Modifier.padding(bottom = dimensionResource(R.dimen.dp_8))
            )
        }
    }
}
