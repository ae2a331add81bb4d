package mvi

/** A one-off effect a view model sends to its screen (BaseViewModel.sendEffect / effectFlow). */
interface UiEffect
