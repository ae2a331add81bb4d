/*
 * Events LooksViewModel handles: selecting a gender tab, the initial load, refresh and loading
 * another page.
 */
package com.solvotor.recreation.ui.looks

import mvi.UiEvent

sealed class LooksEvent : UiEvent {
    data class SelectGender(val gender: LooksGender) : LooksEvent()
    data object LoadInitial : LooksEvent()
    data object OnRefresh : LooksEvent()
    data object OnLoadMore : LooksEvent()
}
