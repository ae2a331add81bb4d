package com.solvotor.ui.widget.looks

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlin.math.abs

/**
 * Keeps a mostly horizontal drag or fling of the album gallery from moving the list around it
 * (MediaAlbumGalleryNestedScrollKt.java is the compiled form of this file and stays out of the
 * build).
 */
fun mediaAlbumGalleryNestedScrollConnection(): NestedScrollConnection = object : NestedScrollConnection {

    // When horizontal dominates, the whole vertical part is consumed: (30, 5) consumes (0, 5).
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset =
        if (isUserDriven(source) && abs(available.x) > abs(available.y)) Offset(0f, available.y) else Offset.Zero

    // All leftover movement is claimed only if the child consumed a nonzero, mostly horizontal amount.
    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset =
        if (isUserDriven(source) && abs(consumed.x) >= abs(consumed.y) && abs(consumed.x) > 0f) available else Offset.Zero

    override suspend fun onPreFling(available: Velocity): Velocity =
        if (abs(available.x) > abs(available.y)) Velocity(0f, available.y) else Velocity.Zero

    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity =
        if (abs(consumed.x) >= abs(consumed.y) && abs(consumed.x) > 0f) available
        else if (abs(available.x) > abs(available.y)) available
        else Velocity.Zero
}

/** Only user input or drag count as user-driven. */
private fun isUserDriven(source: NestedScrollSource): Boolean =
    source == NestedScrollSource.UserInput || source == NestedScrollSource.Drag
