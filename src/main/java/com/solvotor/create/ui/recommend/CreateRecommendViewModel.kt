/*
 * Drives a recommendation screen that shows banners, a strip of vote plaza covers and a paged card
 * list, all fetched through the repository and merged into one UI state. Screen events reach
 * onEvent, which sets the page number before calling loadData, so each card request reads an
 * up-to-date page. A first load or refresh fetches banners and vote covers, then cards. A
 * load-more fetches only cards and appends them. Each outcome updates the state and then finishes
 * the refresh layout's refresh or load-more.
 */
package com.solvotor.create.ui.recommend

import androidx.lifecycle.viewModelScope
import app.carousel.BasUiState
import api.AppConfigApi
import api.RoomStoryApi
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class CreateRecommendViewModel @Inject constructor(
    private val coCreationRepository: RoomStoryApi,
    private val appConfigRepository: AppConfigApi,
) : BaseViewModel<CreateRecommendUiState, RecommendEvent>() {

    /**
     * The page asked for by the next card fetch. LoadData and OnRefresh reset it to 1, OnLoadMore
     * raises it, and a failed load-more steps it back.
     */
    private var pageNumber = 1
    init {
        // Reads the vote plaza flag once, at construction, before the first load starts.
        updateState { withAppConfig(it) }
        onEvent(RecommendEvent.LoadData)
    }

    private fun withAppConfig(state: CreateRecommendUiState): CreateRecommendUiState =
        state.copy(showVotePlaza = appConfigRepository.isEnabled())

    private fun CreateRecommendUiState.toggleVotePlaza(): CreateRecommendUiState =
        copy(showVotePlaza = !showVotePlaza)

    override fun createInitialState(): CreateRecommendUiState = CreateRecommendUiState()

    override fun onEvent(event: RecommendEvent) {
        when (event) {
            RecommendEvent.LoadData -> {
                pageNumber = 1
                loadData()
            }

            RecommendEvent.OnRefresh -> {
                pageNumber = 1
                loadData(isRefresh = true)
            }

            RecommendEvent.OnLoadMore -> {
                // Raised before the request, so page 1 is followed by page 2. A failed fetch
                // undoes this in loadData.
                pageNumber++
                loadData(isLoadMore = true)
            }

            RecommendEvent.ToggleVotePlaza -> updateState { it.toggleVotePlaza() }
        }
    }

    fun loadData(isLoadMore: Boolean = false, isRefresh: Boolean = false) {
        viewModelScope.launch {
            // The loading placeholder shows only on a plain load with nothing on screen yet.
            // Refresh and load-more keep the current content visible.
            if (!isLoadMore && !isRefresh && uiState.value.banners.isEmpty() && uiState.value.cards.isEmpty()) {
                updateState {
                    it.copy(
                        isLoading = true,
                        basUiState = BasUiState.Loading
                    )
                }
            }

            // Starts from the banners already shown, so a load-more, which skips the banner fetch,
            // keeps them.
            var nextBanners = uiState.value.banners
            var nextError: String? = null

            if (!isLoadMore) {
                when (val bannersResult = coCreationRepository.getUserCoCreateInfoList()) {
                    is ResultWrapper.Success -> {
                        nextBanners = bannersResult.data.orEmpty().mapIndexed { index, dto ->
                            dto.toBannerItem(index)
                        }
                    }
                    is ResultWrapper.Failure -> {
                        // The banner error is kept only as a fallback message. The card fetch
                        // still runs.
                        nextError = bannersResult.exception.message
                    }
                    else -> Unit
                }

                when (val votePlazaResult = coCreationRepository.getVoteTopItems()) {
                    is ResultWrapper.Success -> {
                        // Takes the first three items and uses cover, or else storyCover, after
                        // trimming. Items where both are blank are dropped, so fewer than three
                        // covers can result.
                        val covers = votePlazaResult.data.orEmpty()
                            .take(3)
                            .mapNotNull { vo ->
                                val url = (vo.cover?.trim()?.takeIf { it.isNotBlank() })
                                    ?: vo.storyCover?.trim()?.takeIf { it.isNotBlank() }
                                url
                            }
                        // Written right away, separately from the later card update. A failed vote
                        // fetch leaves the previous covers in place.
                        updateState { state ->
                            state.copy(votePlazaTopCovers = covers)
                        }
                    }
                    is ResultWrapper.Failure -> {
                    }
                    else -> Unit
                }
            }

            var nextCards = uiState.value.cards

            when (val cardsResult = coCreationRepository.getUserCoCreateList(pageNumber.toString())) {
                is ResultWrapper.Success -> {
                    val currentCards = cardsResult.data?.list.orEmpty()
                    val mappedCards = currentCards.map { item -> item.toCardItem() }
                    // Load-more appends: for example, 20 shown plus 10 fetched gives 30. Other
                    // loads replace the list.
                    nextCards = if (isLoadMore) uiState.value.cards + mappedCards else mappedCards
                    updateState {
                        it.copy(
                            banners = nextBanners,
                            cards = nextCards,
                            isLoading = false,
                            errorMessage = null,
                            basUiState = if (nextBanners.isEmpty() && nextCards.isEmpty()) {
                                // Chosen only when both banners and cards are empty after a
                                // successful card fetch.
                                BasUiState.EmptyState()
                            } else {
                                BasUiState.DefaultBasUiState
                            }
                        )
                    }
                    if (isLoadMore) {
                        // The second argument tells whether this page returned any cards, so an
                        // empty page is reported differently from a full one.
                        uiState.value.refreshLayoutState.finishLoadMore(
                            true,
                            currentCards.isNotEmpty()
                        )
                    }else{
                        uiState.value.refreshLayoutState.finishRefresh(true)
                    }
                }
                is ResultWrapper.Failure -> {
                    // A card error takes priority over a banner error. The banner message is used
                    // only when the card exception has no message.
                    nextError = cardsResult.exception.message ?: nextError
                    // Undoes the increment so the next load-more retries the same page, never
                    // going below 1.
                    if (isLoadMore) pageNumber = (pageNumber - 1).coerceAtLeast(1)
                    updateState {
                        it.copy(
                            banners = nextBanners,
                            cards = nextCards,
                            isLoading = false,
                            errorMessage = nextError,
                            basUiState = if (nextBanners.isNotEmpty() || nextCards.isNotEmpty()) {
                                BasUiState.DefaultBasUiState
                            } else {
                                // Only an empty screen gets the error view. Its retry sends
                                // LoadData, which restarts from page 1.
                                BasUiState.Error(nextError ?: "加载失败") {
                                    onEvent(RecommendEvent.LoadData)
                                }
                            }
                        )
                    }
                    if (isLoadMore) {
                        uiState.value.refreshLayoutState.finishLoadMore(false, false)
                    }else{
                        uiState.value.refreshLayoutState.finishRefresh(false, false)
                    }
                }
                else -> Unit
            }
        }
    }
}
