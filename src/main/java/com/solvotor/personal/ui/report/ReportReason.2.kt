/*
 * Pairs a reason's identifier with the label shown for it.
 */
package com.solvotor.personal.ui.report

data class ReportReason(
    val id: String,
    val label: String
)
