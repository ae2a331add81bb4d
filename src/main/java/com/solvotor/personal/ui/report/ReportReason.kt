/*
 * Pairs the id that is compared with selectedReasonId with the label shown beside its checkbox.
 */
package com.solvotor.personal.ui.report

data class ReportReason(val id: String, val label: String)
