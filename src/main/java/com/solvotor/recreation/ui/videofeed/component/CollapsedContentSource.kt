/*
 * Holds a body string and a forceShowExpand flag, compared by value.
 */
package com.solvotor.recreation.ui.videofeed.component

internal data class CollapsedContentSource(
    val body: String,
    val forceShowExpand: Boolean
)
