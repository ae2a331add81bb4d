/*
 * Lists every event the report screen can send, from setting the reported item and loading data to
 * choosing a reason, editing text or images, and submitting.
 */
package com.solvotor.personal.ui.report

import mvi.UiEvent

sealed class ReportAction : UiEvent {
    data class SetReportParams(val businessId: String, val businessType: Int) : ReportAction()
    data object LoadData : ReportAction()
    data class OnReasonSelected(val reason: ReportReason) : ReportAction()
    data class OnDescriptionChanged(val text: String) : ReportAction()
    data object OnAddImageClick : ReportAction()
    data class OnRemoveImage(val path: String) : ReportAction()
    data object OnSubmitClick : ReportAction()
}
