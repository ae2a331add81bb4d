/*
 * One-shot signals to the report page: open the picker, submit succeeded, or show an error.
 */
package com.solvotor.personal.ui.report

import mvi.UiEffect

sealed class ReportEffect : UiEffect {
    data object ShowImagePicker : ReportEffect()
    data object ShowSubmitSuccess : ReportEffect()
    data class ShowErrorMessage(val message: String) : ReportEffect()
}
