/*
 * Lists the one-shot signals the suggestion view model sends: submit succeeded, open the image
 * picker, or show an error message.
 */
package com.solvotor.personal.ui.setting.suggestion

import mvi.UiEffect

sealed class SuggestionEffect : UiEffect {
    data object ShowSubmitSuccess : SuggestionEffect()
    data object ShowImagePicker : SuggestionEffect()
    data class ShowErrorMessage(val message: String) : SuggestionEffect()
}
