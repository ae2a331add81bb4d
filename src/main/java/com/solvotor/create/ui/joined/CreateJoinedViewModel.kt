/*
 * Loads the user's co-creation entries through RoomStoryApi and exposes them as
 * CreateJoinedUiState for the joined list screen. All three events lead to loadData, which runs in
 * viewModelScope and maps results with toCoCreateCard. It then sets the items and the page state,
 * and stops the refresh or load-more indicator on the refresh layout held in the state. The first
 * load starts from init. A failure shows a retryable error page only while no items are shown.
 */
package com.solvotor.create.ui.joined

import androidx.lifecycle.viewModelScope
import api.RoomStoryApi
import app.carousel.BasUiState
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.utils.AppLogger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class CreateJoinedViewModel @Inject constructor(
    private val coCreationRepository: RoomStoryApi
) : BaseViewModel<CreateJoinedUiState, CreateJoinedEvent>() {

    /**
     * Starts the first fetch as soon as the ViewModel is created, before any event from the
     * screen.
     */
    init {
        onEvent(CreateJoinedEvent.LoadData)
    }

    override fun createInitialState(): CreateJoinedUiState = CreateJoinedUiState()

    override fun onEvent(event: CreateJoinedEvent) {
        when (event) {
            // LoadData and OnRefresh both take the refresh path, which replaces the list; only
            // OnLoadMore takes the other path.
            CreateJoinedEvent.LoadData -> loadData(isRefresh = true)

            CreateJoinedEvent.OnRefresh -> loadData(isRefresh = true)

            CreateJoinedEvent.OnLoadMore -> loadData(isRefresh = false)

        }
    }

    fun loadData(isRefresh: Boolean) {
        viewModelScope.launch {
            // The full-page Loading state is set only for a refresh while the list is empty, such
            // as the first load or a retry from the error page; a refresh over shown items leaves
            // the page state unchanged.
            if (isRefresh && uiState.value.items.isEmpty()) {
                updateState {
                    it.copy(
                        isLoading = true,
                        basUiState = BasUiState
                            .Loading
                    )
                }
            }

            when (val result = coCreationRepository.getUserCoCreateInfos()) {
                is ResultWrapper.Success -> {
                    // A null data list counts as empty.
                    val newItems = result.data.orEmpty().map { it.toCoCreateCard() }
                    // Loading more keeps the items already shown.
                    val mergedItems = if (isRefresh) newItems else uiState.value.items

                    updateState {
                        it.copy(
                            items = mergedItems,
                            isLoading = false,
                            errorMessage = null,
                            basUiState = if (mergedItems.isEmpty()) {
                                BasUiState.EmptyState()
                            } else {
                                BasUiState.DefaultBasUiState
                            }
                        )
                    }

                    // Stops whichever indicator matches the call, reading the holder from the
                    // state just updated; on success hasData is true even when the list is empty.
                    if (isRefresh) {
                        uiState.value
                            .refreshLayoutState.finishRefresh(
                            success = true,
                            hasData = true
                        )

                    } else {
                        uiState.value.refreshLayoutState.finishLoadMore(
                            success = true,
                            hasData = true
                        )
                    }
                }

                is ResultWrapper.Failure -> {
                    // The raw message may be null; errorMessage stores it as is, and fixed
                    // fallback text replaces it only on the error page.
                    val message = result.exception.message
                    AppLogger.error(
                        "myParticipatedList:",
                        result.exception.message.toString()
                    )

                    updateState {

                        it.copy(
                            isLoading = false,
                            errorMessage = message,
                            basUiState = if (it.items.isEmpty()) {
                                BasUiState.Error(
                                    message = message ?: "加载失败",
                                    onRetry = { onEvent(CreateJoinedEvent.LoadData) }
                                )
                            } else {
                                BasUiState.DefaultBasUiState
                            }
                        )
                    }

                    if (isRefresh) {
                        uiState.value.refreshLayoutState.finishRefresh(success = false, hasData = false)
                    } else {
                        uiState.value.refreshLayoutState.finishLoadMore(success = false, hasData = false)
                    }
                }
                else -> Unit
            }
        }
    }
}
