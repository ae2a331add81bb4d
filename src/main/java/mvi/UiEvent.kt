package mvi

/** What a screen sends to its view model (BaseViewModel.onEvent). */
interface UiEvent
