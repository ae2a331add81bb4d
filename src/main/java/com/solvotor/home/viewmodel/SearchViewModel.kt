/*
 * Holds the search screen's state in one SearchUiState: a saved recent-search list, a short
 * hot-play list, a combined search over users, stories and roles, and three separately paged
 * result lists. Every public function except addSearchHistory starts its own coroutine in
 * viewModelScope and writes results through updateState, copying only the fields it owns. History
 * is kept as a JSON array string under one DataStoreManager key; it is read at construction and
 * rewritten on each add or clear. The three paged searches share one pattern: page 1 resets paging
 * and shows a full-screen loading state, later pages are gated by that list's request state, and
 * each response is appended and compared with the server total. isLoading, errorMessage and
 * basUiState are shared by all searches, so whichever request finishes last sets them.
 */
package com.solvotor.home.viewmodel

import androidx.lifecycle.viewModelScope
import api.SearchService
import api.UserService
import app.carousel.BasUiState
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.utils.DataStoreManager
import com.solvotor.ui.widget.ListState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.json.JSONArray

@HiltViewModel
class SearchViewModel @Inject constructor(
    private val searchRepository: SearchService,
    private val userRepository: UserService,
) : BaseViewModel<SearchUiState, BaseHomeIntent>() {
    /**
     * Default page size for searchRole, searchStory and searchUser when the caller passes none;
     * any size below 1 is raised to 1 before it is sent.
     */
    private val pageSize = 10

    /**
     * Each load runs in its own coroutine, so their finishing order is not fixed; that is harmless
     * because each writes a different state field.
     */
    init {
        loadRecentSearches()
        fetchHotPlayList()
    }

    override fun onEvent(event: BaseHomeIntent) {
    }

    override fun createInitialState(): SearchUiState = SearchUiState()

    /**
     * Asks for page 1 with HOT_PLAY_LIMIT items and keeps at most that many even if the server
     * returns more; on failure the previous hotPlayList stays unchanged.
     */
    fun fetchHotPlayList() {
        viewModelScope.launch {
            val result = userRepository.fetchRecommendList(1, HOT_PLAY_LIMIT)
            if (result is ResultWrapper.Success) {
                updateState { it.copy(hotPlayList = result.data.list.take(HOT_PLAY_LIMIT)) }
            }
        }
    }

    fun loadRecentSearches() {
        viewModelScope.launch {
            // The "[]" default makes a missing key parse as an empty array, just like a cleared
            // history.
            val history = DataStoreManager.get("search_history", "[]")
            // Unreadable stored text gives an empty list instead of an exception. Entries are
            // trimmed and blanks dropped before the cap, so a stored array of "a", " ", "b " loads
            // as a, b.
            val recentSearches = runCatching {
                val jsonArray = JSONArray(history)
                buildList {
                    for (index in 0 until jsonArray.length()) {
                        val item = jsonArray.optString(index).trim()
                        if (item.isNotEmpty()) {
                            add(item)
                        }
                    }
                }
            }.getOrDefault(emptyList())
                .take(HISTORY_LIMIT)
            updateState {
                it.copy(recentSearches = recentSearches)
            }
        }
    }

    /**
     * Suspends instead of launching so searchAll can finish saving history before it sends the
     * request. It builds on the in-memory list, not on storage, so it depends on
     * loadRecentSearches having filled state first. With ten entries and a new keyword, the oldest
     * (last) entry is dropped; with history b, a, c and keyword a the result is a, b, c.
     */
    suspend fun addSearchHistory(keyword: String) {
        val currentHistory = uiState.value.recentSearches
        // The keyword moves to the front; an earlier copy of it is dropped.
        val updatedHistory = listOf(keyword)
            .plus(currentHistory.filterNot { it == keyword })
            .take(HISTORY_LIMIT)

        // A JSONArray built from strings serializes into the same array format that
        // loadRecentSearches parses.
        DataStoreManager.set("search_history", JSONArray(updatedHistory).toString())

        updateState {
            it.copy(recentSearches = updatedHistory)
        }
    }

    /**
     * Writes "[]" instead of removing the key, so the next load takes the same parse path and gets
     * an empty list.
     */
    fun clearSearchHistory() {
        viewModelScope.launch {
            DataStoreManager.set("search_history", "[]")
            updateState {
                it.copy(recentSearches = emptyList())
            }
        }
    }

    fun searchAll(keyword: String) {
        viewModelScope.launch {
            val trimmedKeyword = keyword.trim()
            // A blank or whitespace-only keyword does nothing: no history entry, no request, no
            // state change.
            if (trimmedKeyword.isEmpty()) return@launch

            // History is saved before the request, so a keyword is remembered even when the search
            // then fails.
            addSearchHistory(trimmedKeyword)
            updateState { it.copy(isLoading = true, errorMessage = null, basUiState = BasUiState.Loading) }
            val params = mapOf(
                "keyword" to trimmedKeyword,
                "type" to 0,
            )
            when (val result = searchRepository.searchAll(params)) {
                is ResultWrapper.Success -> {
                    // A section the server sends as null is treated as an empty list.
                    val users = result.data.user.orEmpty()
                    val stories = result.data.story.orEmpty()
                    val roles = result.data.role.orEmpty()
                    // The empty state is shown only when all three sections are empty; one
                    // non-empty section is enough for the default content state.
                    val isEmpty = users.isEmpty() && stories.isEmpty() && roles.isEmpty()
                    updateState {
                        it.copy(
                            allUsers = users,
                            allStories = stories,
                            allRoles = roles,
                            // The tab lists belong to the last keyword; the 全部 tab falls back to them.
                            userList = emptyList(),
                            storyList = emptyList(),
                            roleList = emptyList(),
                            isLoading = false,
                            errorMessage = null,
                            basUiState = if (isEmpty) BasUiState.EmptyState() else BasUiState.DefaultBasUiState,
                        )
                    }
                }
                is ResultWrapper.Failure -> {
                    // On failure the earlier allUsers, allStories and allRoles stay in state; only
                    // the loading and error fields change.
                    val message = result.exception.message ?: SEARCH_ERROR_MESSAGE
                    updateState {
                        it.copy(
                            isLoading = false,
                            errorMessage = message,
                            basUiState = BasUiState.Error(message),
                        )
                    }
                }
            }
        }
    }

    /**
     * Loads one page of role results. Page 1 starts a new list; higher pages append to roleList.
     * roleRequestState tracks whether more pages can load.
     */
    fun searchRole(keyword: String, pageNo: Int, pageSize: Int = this.pageSize) {
        viewModelScope.launch {
            // A pageNo of 0 or below is treated as a first-page load.
            val normalizedPageNo = pageNo.coerceAtLeast(1)
            val normalizedPageSize = pageSize.coerceAtLeast(1)
            val currentState = uiState.value
            // A load-more request is dropped while one is already running or after the last page;
            // a LoadMoreFailed state is not blocked, so a failed page can be retried.
            if (normalizedPageNo > 1) {
                // Skip loading more while a request runs or when everything is loaded
                if (currentState.roleRequestState == ListState.LoadMoreState.LoadingMore) return@launch
                if (currentState.roleRequestState == ListState.LoadMoreState.LoadMoreNoMoreData) return@launch
                updateState { it.copy(roleRequestState = ListState.LoadMoreState.LoadingMore) }
            } else {
                // Paging counters reset here, but roleList itself is kept until the response
                // arrives and replaces it.
                updateState {
                    it.copy(
                        rolePageNo = 1,
                        rolePageSize = normalizedPageSize,
                        roleTotal = 0,
                        roleRequestState = ListState.LoadMoreState.LoadMoreIdle,
                        isLoading = true,
                        errorMessage = null,
                        basUiState = BasUiState.Loading,
                    )
                }
            }

            val params = mapOf(
                "keyword" to keyword,
                "pageNo" to normalizedPageNo,
                "pageSize" to normalizedPageSize,
            )
            when (val result = searchRepository.searchRoles(params)) {
                is ResultWrapper.Success -> {
                    val data = result.data
                    // For later pages, the list read at response time is extended, so pages must
                    // come back in order for the list to stay ordered.
                    val newList = if (normalizedPageNo == 1) data.list else uiState.value.roleList + data.list
                    // Worked case with total 25 and page size 10: page 1 gives 10 < 25, idle; page
                    // 2 gives 20, idle; page 3 gives 25, not below 25, no more data. An empty page
                    // also ends paging, even if the total claims more.
                    val nextRequestState =
                        if (newList.size < data.total && data.list.isNotEmpty()) {
                            ListState.LoadMoreState.LoadMoreIdle
                        } else {
                            ListState.LoadMoreState.LoadMoreNoMoreData
                        }
                    updateState {
                        it.copy(
                            roleList = newList,
                            rolePageNo = normalizedPageNo,
                            rolePageSize = normalizedPageSize,
                            roleTotal = data.total,
                            roleRequestState = nextRequestState,
                            isLoading = false,
                            errorMessage = null,
                            basUiState = if (newList.isEmpty()) BasUiState.EmptyState() else BasUiState.DefaultBasUiState,
                        )
                    }
                }

                is ResultWrapper.Failure -> {
                    // If results are already on screen they stay visible and the error only goes
                    // into errorMessage; the full-screen error appears only when there is nothing
                    // to show.
                    val hasData = uiState.value.roleList.isNotEmpty()
                    val message = result.exception.message ?: SEARCH_ERROR_MESSAGE
                    updateState {
                        it.copy(
                            roleRequestState = if (normalizedPageNo == 1) ListState.LoadMoreState.LoadMoreIdle else ListState.LoadMoreState.LoadMoreFailed,
                            isLoading = false,
                            errorMessage = message,
                            basUiState = if (hasData) BasUiState.DefaultBasUiState else BasUiState.Error(message),
                        )
                    }
                }
            }
        }
    }

    /**
     * Same paging flow as searchRole, applied to the story fields and searchStories; the worked
     * total example there applies here unchanged.
     */
    fun searchStory(keyword: String, pageNo: Int, pageSize: Int = this.pageSize) {
        viewModelScope.launch {
            val normalizedPageNo = pageNo.coerceAtLeast(1)
            val normalizedPageSize = pageSize.coerceAtLeast(1)
            val currentState = uiState.value
            if (normalizedPageNo > 1) {
                if (currentState.storyRequestState == ListState.LoadMoreState.LoadingMore) return@launch
                if (currentState.storyRequestState == ListState.LoadMoreState.LoadMoreNoMoreData) return@launch
                updateState { it.copy(storyRequestState = ListState.LoadMoreState.LoadingMore) }
            } else {
                updateState {
                    it.copy(
                        storyPageNo = 1,
                        storyPageSize = normalizedPageSize,
                        storyTotal = 0,
                        storyRequestState = ListState.LoadMoreState.LoadMoreIdle,
                        isLoading = true,
                        errorMessage = null,
                        basUiState = BasUiState.Loading,
                    )
                }
            }

            val params = mapOf(
                "keyword" to keyword,
                "pageNo" to normalizedPageNo,
                "pageSize" to normalizedPageSize,
            )
            when (val result = searchRepository.searchStories(params)) {
                is ResultWrapper.Success -> {
                    val data = result.data
                    // Appends to the storyList held at response time on later pages; page 1
                    // replaces it.
                    val newList = if (normalizedPageNo == 1) data.list else uiState.value.storyList + data.list
                    val nextRequestState =
                        if (newList.size < data.total && data.list.isNotEmpty()) {
                            ListState.LoadMoreState.LoadMoreIdle
                        } else {
                            ListState.LoadMoreState.LoadMoreNoMoreData
                        }
                    updateState {
                        it.copy(
                            storyList = newList,
                            storyPageNo = normalizedPageNo,
                            storyPageSize = normalizedPageSize,
                            storyTotal = data.total,
                            storyRequestState = nextRequestState,
                            isLoading = false,
                            errorMessage = null,
                            basUiState = if (newList.isEmpty()) BasUiState.EmptyState() else BasUiState.DefaultBasUiState,
                        )
                    }
                }

                is ResultWrapper.Failure -> {
                    // Existing stories keep the content state on failure; only an empty list shows
                    // the error screen.
                    val hasData = uiState.value.storyList.isNotEmpty()
                    val message = result.exception.message ?: SEARCH_ERROR_MESSAGE
                    updateState {
                        it.copy(
                            storyRequestState = if (normalizedPageNo == 1) ListState.LoadMoreState.LoadMoreIdle else ListState.LoadMoreState.LoadMoreFailed,
                            isLoading = false,
                            errorMessage = message,
                            basUiState = if (hasData) BasUiState.DefaultBasUiState else BasUiState.Error(message),
                        )
                    }
                }
            }
        }
    }

    /**
     * Same paging flow as searchRole, applied to the user fields and searchUsers.
     */
    fun searchUser(keyword: String, pageNo: Int, pageSize: Int = this.pageSize) {
        viewModelScope.launch {
            val normalizedPageNo = pageNo.coerceAtLeast(1)
            val normalizedPageSize = pageSize.coerceAtLeast(1)
            val currentState = uiState.value
            if (normalizedPageNo > 1) {
                if (currentState.userRequestState == ListState.LoadMoreState.LoadingMore) return@launch
                if (currentState.userRequestState == ListState.LoadMoreState.LoadMoreNoMoreData) return@launch
                updateState { it.copy(userRequestState = ListState.LoadMoreState.LoadingMore) }
            } else {
                updateState {
                    it.copy(
                        userPageNo = 1,
                        userPageSize = normalizedPageSize,
                        userTotal = 0,
                        userRequestState = ListState.LoadMoreState.LoadMoreIdle,
                        isLoading = true,
                        errorMessage = null,
                        basUiState = BasUiState.Loading,
                    )
                }
            }

            val params = mapOf(
                "keyword" to keyword,
                "pageNo" to normalizedPageNo,
                "pageSize" to normalizedPageSize,
            )
            when (val result = searchRepository.searchUsers(params)) {
                is ResultWrapper.Success -> {
                    val data = result.data
                    // Appends to the userList held at response time on later pages; page 1
                    // replaces it.
                    val newList = if (normalizedPageNo == 1) data.list else uiState.value.userList + data.list
                    val nextRequestState =
                        if (newList.size < data.total && data.list.isNotEmpty()) {
                            ListState.LoadMoreState.LoadMoreIdle
                        } else {
                            ListState.LoadMoreState.LoadMoreNoMoreData
                        }
                    updateState {
                        it.copy(
                            userList = newList,
                            userPageNo = normalizedPageNo,
                            userPageSize = normalizedPageSize,
                            userTotal = data.total,
                            userRequestState = nextRequestState,
                            isLoading = false,
                            errorMessage = null,
                            basUiState = if (newList.isEmpty()) BasUiState.EmptyState() else BasUiState.DefaultBasUiState,
                        )
                    }
                }

                is ResultWrapper.Failure -> {
                    // Existing users keep the content state on failure; only an empty list shows
                    // the error screen.
                    val hasData = uiState.value.userList.isNotEmpty()
                    val message = result.exception.message ?: SEARCH_ERROR_MESSAGE
                    updateState {
                        it.copy(
                            userRequestState = if (normalizedPageNo == 1) ListState.LoadMoreState.LoadMoreIdle else ListState.LoadMoreState.LoadMoreFailed,
                            isLoading = false,
                            errorMessage = message,
                            basUiState = if (hasData) BasUiState.DefaultBasUiState else BasUiState.Error(message),
                        )
                    }
                }
            }
        }
    }

    /**
     * HOT_PLAY_LIMIT caps both the recommend request and the stored list; HISTORY_LIMIT caps
     * history both when it is loaded and when a keyword is added. SEARCH_ERROR_MESSAGE is used
     * only when a failure's exception has no message.
     */
    companion object {
        const val SEARCH_ERROR_MESSAGE = "搜索失败，请稍后重试"
        const val HOT_PLAY_LIMIT = 6
        const val HISTORY_LIMIT = 10
    }
}
