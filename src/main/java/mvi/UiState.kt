package mvi

import app.carousel.BasUiState

/** The state a screen's view model holds: BaseViewModel<S : UiState, E : UiEvent>. */
interface UiState {
    val isLoading: Boolean
    val errorMessage: String?
    val basUiState: BasUiState
}
