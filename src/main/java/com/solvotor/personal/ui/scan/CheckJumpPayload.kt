/*
 * Holds the three fields that a scanned code's decoded JSON must supply before any network call is
 * made.
 */
package com.solvotor.personal.ui.scan

data class CheckJumpPayload(
    val checkJumpUrl: String,
    val type: Int,
    val code: String,
)
