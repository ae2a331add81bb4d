/*
 * Holds the screen's state in a private mutable flow that is exposed read-only. loadData fills in
 * the teen-mode flag from the stored user info, on the view-model scope.
 */
package com.solvotor.personal.ui.teen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solvotor.common.utils.UserUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Drives [TeenIntroductionActivity]. */
@HiltViewModel
class TeenIntroductionVM @Inject constructor() : ViewModel() {

    private val mutableState = MutableStateFlow(TeenIntroductionUiState())
    val stateFlow: StateFlow<TeenIntroductionUiState> = mutableState.asStateFlow()

    fun loadData() {
        viewModelScope.launch {
            // If there is no user info or no flag, the value falls back to 0, which the activity
            // treats as mode off.
            val enabled = UserUtil.getUserInfo()?.teenModeEnabled ?: 0
            mutableState.update { it.copy(teenModeEnabled = enabled) }
        }
    }
}
