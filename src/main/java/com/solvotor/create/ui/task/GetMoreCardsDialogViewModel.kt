/*
 * Loads the daily task panel from the user service and exposes the vote-card balance and task list
 * as a StateFlow. Each fetchData call launches its own request in viewModelScope, so pending
 * requests are cancelled along with the view model.
 */
package com.solvotor.create.ui.task

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.UserService
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.utils.AppLogger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class GetMoreCardsDialogViewModel @Inject constructor(
    private val userRepository: UserService
) : ViewModel() {

    private val mutableState = MutableStateFlow(GetMoreCardsUiState())
    val uiState: StateFlow<GetMoreCardsUiState> = mutableState.asStateFlow()

    fun fetchData() {
        viewModelScope.launch {
            when (val result = userRepository.fetchDailyTaskPanel()) {
                is ResultWrapper.Success -> {
                    val data = result.data
                    mutableState.update {
                        it.copy(
                            voteCardBalance = data?.voteCardBalance ?: 0,
                            taskItems = data?.taskList.orEmpty()
                        )
                    }
                }
                is ResultWrapper.Failure -> {
                    // A failure is only logged, and the previous state is kept.
                    AppLogger.error("GetMoreCardsVM fetchData:", result.exception.message.toString())
                }
                else -> {}
            }
        }
    }
}
