/*
 * Builds the search page: a header field, then either hot lists and recommendations while no query
 * is committed, or tabbed results for the committed query. SearchRoute reads the state flow of a
 * SearchViewModel and passes its load functions to SearchScreen as callbacks. The screen itself
 * keeps only three pieces of local state: the text in the field, the committed query and the
 * selected tab index. Committing a keyword writes the query, resets the tab to 0 and calls
 * dispatchSearch. The result tabs then read users, stories and roles from the state and page
 * further through the view model callbacks.
 */
package com.solvotor.home.ui.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.solvotor.common.model.vo.SearchRoleVO
import com.solvotor.common.model.vo.SearchStoryVO
import com.solvotor.common.model.vo.SearchUserVO
import com.solvotor.common.model.vo.UserRecommendVO
import com.solvotor.home.viewmodel.SearchUiState
import com.solvotor.home.viewmodel.SearchViewModel
import com.solvotor.resource.R
import com.solvotor.ui.widget.ListState
import stateview.StateView
import stateview.ViewState
import app.theme.ColorPalette

/**
 * Binds the screen to the view model by passing each search and paging action as a method
 * reference, and leaves navigation and item clicks to the caller.
 */
@Composable
fun SearchRoute(
    onBack: () -> Unit,
    onRoleClick: (SearchRoleVO) -> Unit,
    onStoryClick: (SearchStoryVO) -> Unit,
    onUserClick: (SearchUserVO) -> Unit,
    viewModel: SearchViewModel = viewModel()
) {
    // Collecting as state makes each new SearchUiState emission recompose the screen and rebuild
    // the lambdas below that are keyed on uiState.
    val uiState by viewModel.uiState.collectAsState()
    SearchScreen(
        onBack = onBack,
        onSearch = viewModel::submitKeyword,
        onSearchUsers = viewModel::loadSearchUsers,
        onSearchStories = viewModel::loadSearchStories,
        onSearchRoles = viewModel::loadSearchRoles,
        onLoadMoreHotUsers = viewModel::loadMoreHotUsers,
        onLoadMoreHotStories = viewModel::loadMoreHotStories,
        onUserClick = onUserClick,
        onStoryClick = onStoryClick,
        onRoleClick = onRoleClick,
        uiState = uiState
    )
}

@Composable
/** 搜索页面主体。 */
fun SearchScreen(
    onBack: () -> Unit,
    onSearch: (String) -> Unit,
    onSearchUsers: (pageNumber: Int, keyword: String, loadMore: String) -> Unit,
    onSearchStories: (pageNumber: Int, keyword: String, loadMore: String) -> Unit,
    onSearchRoles: (pageNumber: Int, keyword: String, loadMore: String) -> Unit,
    onLoadMoreHotUsers: () -> Unit,
    onLoadMoreHotStories: () -> Unit,
    onUserClick: (SearchUserVO) -> Unit,
    onStoryClick: (SearchStoryVO) -> Unit,
    onRoleClick: (SearchRoleVO) -> Unit,
    uiState: SearchUiState,
) {
    // searchText mirrors the field as typed. searchQuery holds the trimmed, committed keyword and
    // decides between hot content and results. selectedTabPosition is shared by both tab rows, so
    // it is reset to 0 whenever a new query is committed.
    val searchText = remember { mutableStateOf("") }
    val searchQuery = remember { mutableStateOf("") }
    val selectedTabPosition = remember { mutableIntStateOf(0) }
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    // Returns the page to its starting hot view: with searchQuery blank the hot tabs show again,
    // from the first tab.
    val clearSearch = remember(searchText, searchQuery, selectedTabPosition) {
        {
            searchText.value = ""
            searchQuery.value = ""
            selectedTabPosition.intValue = 0
        }
    }

    // Wraps handleRecommendClick so the hot content can call it with just a type, an id and an
    // optional cover, passing along the search, clear and navigation callbacks it may use.
    val onRecommendClick = remember(onSearchUsers, onSearchStories, clearSearch, onUserClick, onStoryClick) {
        { type: Int, id: String, cover: String? ->
            handleRecommendClick(
                type = type,
                id = id,
                cover = cover,
                onSearchUsers = onSearchUsers,
                onSearchStories = onSearchStories,
                clearSearch = clearSearch,
                onUserClick = onUserClick,
                onStoryClick = onStoryClick,
            )
        }
    }

    // 推荐项缺少类型或 id 时不响应点击。
    val onRecommendItemClick = remember(onRecommendClick) {
        { item: UserRecommendVO ->
            val type = item.type
            if (type != null) {
                // The id is passed on in its string form, so an id of 42 becomes "42"; a null id
                // becomes an empty string and fails the blank check below.
                val id = item.id?.toString() ?: ""
                if (!id.isBlank()) {
                    onRecommendClick(type, id, item.cover)
                }
            }
        }
    }

    // Serves as the field's change handler and only copies each edit into searchText, so typing
    // never runs a search; only the IME action or a keyword click commits text.
    val onSearchTextSubmitted = remember(
        searchText,
        searchQuery,
        selectedTabPosition,
        onSearch,
        onRecommendClick,
        uiState,
        onSearchUsers,
        onSearchStories,
        focusManager,
        keyboardController,
    ) {
        { text: String -> searchText.value = text }
    }

    // Because uiState is one of the keys, the lambda is rebuilt on each state change, and
    // dispatchSearch receives the state that is current when the action fires.
    val onSearchImeAction = remember(
        searchText,
        searchQuery,
        selectedTabPosition,
        onSearch,
        onSearchRoles,
        uiState,
        onSearchUsers,
        onSearchStories,
        focusManager,
        keyboardController,
    ) {
        {
            // Trimming before the empty check means whitespace-only input does nothing. For
            // example, "  cat " commits "cat", moves to tab 0, runs the search, then drops focus
            // and hides the keyboard.
            val keyword = searchText.value.trim()
            if (keyword.isNotEmpty()) {
                searchQuery.value = keyword
                selectedTabPosition.intValue = 0
                dispatchSearch(onSearch, onSearchUsers, uiState, onSearchStories, onSearchRoles, keyword)
                focusManager.clearFocus()
                keyboardController?.hide()
            }
        }
    }

    // Handles keyword taps in the hot content. The field shows the keyword as given, while
    // searchQuery gets the trimmed form. There is no empty check, so a blank keyword leaves
    // searchQuery blank, keeps the hot view on screen and still calls dispatchSearch with an empty
    // keyword.
    val onKeywordSearch = remember(
        searchText,
        searchQuery,
        selectedTabPosition,
        onSearch,
        onSearchRoles,
        uiState,
        onSearchUsers,
        onSearchStories,
        focusManager,
        keyboardController,
    ) {
        { keyword: String ->
            searchText.value = keyword
            searchQuery.value = keyword.trim()
            selectedTabPosition.intValue = 0
            // Reads searchQuery.value, which was just set above, so the search runs with the
            // trimmed keyword rather than the raw one.
            dispatchSearch(onSearch, onSearchUsers, uiState, onSearchStories, onSearchRoles, searchQuery.value)
            focusManager.clearFocus()
            keyboardController?.hide()
        }
    }

    // Re-runs the search for a given keyword without touching the field or the tab; the result tab
    // row uses it so that switching tabs reloads with the committed query.
    val handleSearch = remember(
        searchQuery,
        selectedTabPosition,
        uiState,
        onSearch,
        onSearchUsers,
        onSearchStories,
        onSearchRoles,
    ) {
        { keyword: String ->
            dispatchSearch(onSearch, onSearchUsers, uiState, onSearchStories, onSearchRoles, keyword)
        }
    }

    // Both gradient colors come from ColorPalette.authBackground(), so the background is a single
    // flat color; the fixed padding is applied inside the status bar inset.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    colors = listOf(ColorPalette.authBackground(), ColorPalette.authBackground()),
                ),
            )
            .statusBarsPadding()
            .padding(
                top = dimensionResource(R.dimen.dp_24),
                start = dimensionResource(R.dimen.dp_24),
                end = dimensionResource(R.dimen.dp_24),
            ),
    ) {
        // The header shows searchText, not searchQuery, so edits made after a search stay in the
        // field without changing the results until they are submitted again.
        SearchHeader(
            query = searchText.value,
            onQueryChanged = onSearchTextSubmitted,
            onSearch = onSearchImeAction,
            onBack = onBack,
        )

        // A blank committed query selects the hot view and any non-blank one selects the results;
        // selectedTabPosition indexes whichever tab row is shown.
        if (searchQuery.value.isBlank()) {
            SearchHotTabs(
                selectedTabIndex = selectedTabPosition.intValue,
                onTabSelected = { selectedTabPosition.intValue = it },
            )

            SearchHotContent(
                selectedTabIndex = selectedTabPosition.intValue,
                uiState = uiState,
                onLoadMoreHotUsers = onLoadMoreHotUsers,
                onLoadMoreHotStories = onLoadMoreHotStories,
                onRecommendClick = onRecommendItemClick,
                onKeywordClick = onKeywordSearch,
            )
        } else {
            // Selecting a tab both switches the page and calls handleSearch, so each tab switch
            // issues a new search for the committed query.
            SearchResultTabs(
                selectedTabIndex = selectedTabPosition.intValue,
                onTabSelected = {
                    selectedTabPosition.intValue = it
                    handleSearch(searchQuery.value)
                },
            )

            Spacer(modifier = Modifier.size(dimensionResource(R.dimen.dp_32)))

            // Result tabs are indexed 0 all, 1 users, 2 stories, 3 roles. The "more" buttons on
            // the all tab jump straight to 1, 2 or 3 by writing the index only, without the search
            // call that tab selection makes.
            when (selectedTabPosition.intValue) {
                0 -> SearchAllTab(
                    users = uiState.searchUsers.list,
                    stories = uiState.searchStories.list,
                    roles = uiState.searchRoles.mapToRoleVOs(),
                    onUserMore = { selectedTabPosition.intValue = 1 },
                    onStoryMore = { selectedTabPosition.intValue = 2 },
                    onRoleMore = { selectedTabPosition.intValue = 3 },
                    onUserClick = onUserClick,
                    onStoryClick = onStoryClick,
                    onRoleClick = onRoleClick,
                    modifier = Modifier.fillMaxSize(),
                )

                // Paging asks for the page after the one held in state, so pageNum 2 requests page
                // 3, together with the committed query and the loadMore value kept in the users
                // state.
                1 -> SearchLoadMoreTab(
                    list = uiState.searchUsers.list,
                    state = uiState.searchUsers,
                    onLoadMore = {
                        onSearchUsers(
                            (uiState.searchUsers.pageNum + 1),
                            searchQuery.value,
                            uiState.searchUsers.loadMore,
                        )
                    },
                    content = { item ->
                        SearchUserItem(
                            data = item,
                            onClick = { onUserClick(item) },
                        )
                    },
                    modifier = Modifier.fillMaxSize(),
                )

                // Stories page the same way, using pageNum and loadMore from searchStories.
                2 -> SearchLoadMoreTab(
                    list = uiState.searchStories.list,
                    state = uiState.searchStories,
                    onLoadMore = {
                        onSearchStories(
                            (uiState.searchStories.pageNum + 1),
                            searchQuery.value,
                            uiState.searchStories.loadMore,
                        )
                    },
                    content = { story ->
                        SearchStoryItem(data = story, onClick = { onStoryClick(story) })
                    },
                    modifier = Modifier.fillMaxSize(),
                )

                // Roles get a no-op load-more, so this tab shows only the roles already held in
                // searchRoles, converted by mapToRoleVOs.
                3 -> SearchLoadMoreTab(
                    list = uiState.searchRoles.mapToRoleVOs(),
                    state = uiState.searchRoles,
                    onLoadMore = {},
                    content = { role -> searchRoleItem(data = role, onClick = { onRoleClick(role) }) },
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }
}

/** 综合结果页：依次展示用户、角色、故事三个分区，全部为空时显示空状态。 */
@Composable
fun SearchAllTab(
    modifier: Modifier,
    users: List<SearchUserVO>,
    stories: List<SearchStoryVO>,
    roles: List<SearchRoleVO>,
    onUserMore: () -> Unit,
    onStoryMore: () -> Unit,
    onRoleMore: () -> Unit,
    onUserClick: (SearchUserVO) -> Unit,
    onStoryClick: (SearchStoryVO) -> Unit,
    onRoleClick: (SearchRoleVO) -> Unit,
) {
    // The early return stops the LazyColumn from being built when there is nothing to show. If
    // only some lists are empty, all three sections are still drawn, and the empty ones have no
    // rows.
    if (users.isEmpty() && stories.isEmpty() && roles.isEmpty()) {
        StateView(
            ViewState.Empty("没有更多数据～"),
            {},
            modifier.fillMaxWidth(),
            action = {},
        )
        return
    }
    LazyColumn(
        modifier = modifier
            .padding(bottom = dimensionResource(R.dimen.dp_16))
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_16)),
    ) {
        // Each section is a single lazy item whose rows are emitted with forEach, so all rows of a
        // section are composed together rather than one by one as they scroll in.
        item {
            SearchSection(onMore = onUserMore) {
                users.forEach { user ->
                    SearchUserItem(data = user, onClick = { onUserClick(user) })
                }
            }
        }
        item {
            SearchSection(onMore = onRoleMore) {
                roles.forEach { role ->
                    searchRoleItem(data = role, onClick = { onRoleClick(role) })
                }
            }
        }
        item {
            SearchSection(onMore = onStoryMore) {
                stories.forEach { story ->
                    SearchStoryItem(data = story, onClick = { onStoryClick(story) })
                }
            }
        }
    }
}

/**
 * Centers one line of hint text across the full width at 14sp in the palette's hint color.
 */
@Composable
fun SearchEmptyHint(modifier: Modifier, text: String) {
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = ColorPalette.textHint(),
            fontSize = 14.sp,
        )
    }
}

/**
 * Forwards to app.carousel.LoadMoreTab, adding fillMaxSize to the given modifier. The list and
 * state pass through unchanged, and the content lambda renders one item of type T.
 */
@Composable
fun <T> SearchLoadMoreTab(
    modifier: Modifier,
    list: List<T>,
    state: ListState,
    onLoadMore: () -> Unit,
    content: @Composable (T) -> Unit,
) {
    app.carousel.LoadMoreTab(
        modifier = modifier.fillMaxSize(),
        list = list,
        state = state,
        onLoadMore = onLoadMore,
        content = content,
    )
}
