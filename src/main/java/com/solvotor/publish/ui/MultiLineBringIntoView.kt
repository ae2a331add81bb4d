/*
 * Suspends for 200 milliseconds, then asks the requester to scroll its target into view.
 */
package com.solvotor.publish.ui

import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.delay

suspend fun multiLineBringIntoView(requester: BringIntoViewRequester) {
    delay(200)
    requester.bringIntoView()
}
