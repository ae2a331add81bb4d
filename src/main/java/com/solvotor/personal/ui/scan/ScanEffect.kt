/*
 * One-shot scan events: a toast with its text, or a signal that binding succeeded.
 */
package com.solvotor.personal.ui.scan

sealed interface ScanEffect {
    data class ShowToast(val message: String) : ScanEffect

    object BindSuccessEffect : ScanEffect
}
