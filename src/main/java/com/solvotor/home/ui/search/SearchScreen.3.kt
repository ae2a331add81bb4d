/*
 * Renders a search page that switches between an explore view and tabbed result lists, keeping its
 * search state local and sending every query out through callbacks. Typed text lives in one saved
 * value and only becomes the active keyword when a search is submitted, and the trimmed keyword
 * decides which view is shown. Submitting from the input bar or tapping a keyword runs a search
 * for the selected tab at page 1. The "more" links switch tabs, and load-more handlers ask for the
 * next page using the page numbers in uiState. Focus and keyboard open on entry and close on
 * leaving, and a confirm dialog guards clearing the history.
 */
package com.solvotor.home.ui.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import com.solvotor.home.viewmodel.SearchUiState
import com.solvotor.resource.R
import com.solvotor.ui.ext.dismissKeyboardOnTouch
import com.solvotor.ui.widget.ConfirmDialog

/**
 * Holds no results itself: lists, page numbers, page sizes and request states all come from
 * uiState, and each user action is passed to the matching callback, so the caller must update
 * uiState for results or further pages to appear.
 */
@Composable
fun SearchScreen(
    uiState: SearchUiState,
    onCancelClick: () -> Unit,
    onSearchAll: (keyword: String) -> Unit,
    onSearchUser: (keyword: String, pageNo: Int, pageSize: Int) -> Unit,
    onSearchStory: (keyword: String, pageNo: Int, pageSize: Int) -> Unit,
    onSearchRole: (keyword: String, pageNo: Int, pageSize: Int) -> Unit,
    onClearHistory: () -> Unit,
    onUserClick: (userId: String) -> Unit,
    onOpenChat: (storyId: Int, storyName: String, workName: String?) -> Unit
) {
    /** 搜索组合页搜索筛选标签项列表 */
    val tabList = remember { SearchTab.entries }
    /** 输入框当前文本 */
    var searchFieldText by rememberSaveable { mutableStateOf("") }
    /** 搜索关键字 */
    var inputText by rememberSaveable { mutableStateOf("") }
    /** 搜索组合页当前选中状态 */
    var currentTabIndex by rememberSaveable { mutableIntStateOf(0) }
    /** 是否显示清空历史记录确认对话框 */
    var showClearHistoryDialog by rememberSaveable { mutableStateOf(false) }

    // currentTabIndex is an index into SearchTab.entries. It is only set to 0, to an entry's ordinal
    // or to an index from SearchTabs; any other value would throw here.
    val currentTab = tabList[currentTabIndex]
    // May be null when no software keyboard controller is available, so every use below goes
    // through a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // Remembered across recompositions and handed to the input bar, which links it to the field;
    // the entry effect below relies on that link to move focus.
    val searchFieldRequester = remember { FocusRequester() }

    // Only the submitted keyword, not the text being typed, decides between explore and results,
    // e.g. typing "cat" without submitting keeps the explore lists visible. Trimming means a
    // keyword of only spaces also counts as blank.
    val inputTextTrim = inputText.trim()

    /** 收起键盘，记录关键字并按当前标签搜索 */
    fun submitSearch(text: String) {
        // These steps come before the blank check, so the keyboard is dismissed even when nothing
        // is searched.
        focusManager.clearFocus()
        keyboardController?.hide()
        // Both texts are set before the blank check, so a keyword tapped in the explore view also
        // appears in the field; a blank submit stores the blank text, leaves the explore view up
        // and makes no callback.
        searchFieldText = text
        inputText = text
        val keyword = text.trim()
        if (keyword.isBlank()) return
        // The tab is read from state at call time, and every search here starts at page 1 with the
        // page size from uiState, e.g. submitting " cat " on the User tab calls
        // onSearchUser("cat", 1, userPageSize).
        when (SearchTab.entries[currentTabIndex]) {
            SearchTab.All -> onSearchAll(keyword)
            SearchTab.User -> onSearchUser(keyword, 1, uiState.userPageSize)
            SearchTab.Story -> onSearchStory(keyword, 1, uiState.storyPageSize)
            SearchTab.Role -> onSearchRole(keyword, 1, uiState.rolePageSize)
        }
    }

    // Keyed on Unit, so it runs once after the first composition, when the requester is already
    // attached to the field, and does not rerun on recomposition.
    LaunchedEffect(Unit) {
        // 进入搜索页后默认聚焦输入框并弹出键盘
        searchFieldRequester.requestFocus()
        keyboardController?.show()
    }
    // Pairs with the effect above: its cleanup runs once when the screen leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            // 离开搜索页时清除焦点并收起键盘
            focusManager.clearFocus()
            keyboardController?.hide()
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .padding(horizontal = dimensionResource(R.dimen.dp_16)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Typing only updates searchFieldText and a search runs only through the IME action;
        // clearing resets both texts and the tab, so the explore view returns and the next results
        // open on the first tab.
        searchInputBar(
            text = searchFieldText,
            onTextChanged = { newValue ->
                // 输入框文本变化，实时更新输入文本
                searchFieldText = newValue
            },
            onSearchTextSubmitted = {
                // 搜索输入框IME点击搜索回调
                submitSearch(searchFieldText)
            },
            onCancel = onCancelClick,
            onClear = {
                // 搜索状态重置回调
                searchFieldText = ""
                inputText = ""
                currentTabIndex = 0
            },
            requester = searchFieldRequester
        )

        // Takes the space left below the input bar; touching it dismisses the keyboard without
        // submitting.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .dismissKeyboardOnTouch(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(Modifier.height(dimensionResource(R.dimen.dp_16)))
            // 展示搜索推荐、热门列表或搜索列表
            if (inputTextTrim.isBlank()) {
                // 展示推荐列表和热度列表
                searchExploreContent(
                    modifier = Modifier.weight(1f),
                    recommendList = uiState.recommendList,
                    hotPlayList = uiState.hotPlayList,
                    onRecommendClick = {
                        // 推荐项点击回调
                        onOpenChat(it.storyId, it.storyName, it.workName)
                    },
                    onKeywordClick = { submitSearch(it) },
                    onShowHistory = { showClearHistoryDialog = true },
                )
            } else {
                // 展示搜索相关列表
                val componentList = tabList.map { it.title }
                /** 搜索组合页搜索筛选标签选中回调 */
                val onTabSelect = { index: Int -> currentTabIndex = index }
                // Selecting a tab only changes the index and makes no search callback, so the new
                // tab shows whatever its list in uiState already holds until a search or load-more
                // is triggered.
                SearchTabs(componentList, currentTabIndex, onTabSelect)
                Spacer(Modifier.height(dimensionResource(R.dimen.dp_16)))
                // On the All tab each section falls back to the per-type list when the combined
                // result is empty; the "more" links jump to that type's tab and restart it at page
                // 1 with the same trimmed keyword.
                when (currentTab) {
                    /** 搜索组合页全部搜索类型列表组件 */
                    SearchTab.All ->
                        SearchAllTab(
                            modifier = Modifier.weight(1f),
                            userList = uiState.allUsers.ifEmpty { uiState.userList },
                            storyList = uiState.allStories.ifEmpty { uiState.storyList },
                            roleList = uiState.allRoles.ifEmpty { uiState.roleList },
                            onMoreUserClick = {
                                // 全部类型列表：更多用户列表点击回调
                                currentTabIndex = SearchTab.User.ordinal
                                onSearchUser(inputTextTrim, 1, uiState.userPageSize)
                            },
                            onMoreStoryClick = {
                                // 全部类型列表：更多故事列表点击回调
                                currentTabIndex = SearchTab.Story.ordinal
                                onSearchStory(inputTextTrim, 1, uiState.storyPageSize)
                            },
                            onMoreRoleClick = {
                                // 全部类型列表：更多角色列表点击回调
                                currentTabIndex = SearchTab.Role.ordinal
                                onSearchRole(inputTextTrim, 1, uiState.rolePageSize)
                            },
                            // 用户列表项点击回调
                            onUserClick = { onUserClick(it.userId) },
                            onStoryClick = { onOpenChat(it.storyId, it.storyName, it.workName) },
                            onRoleClick = { onOpenChat(it.storyId, it.storyName, it.workName) }
                        )

                    /** 搜索组合页用户列表搜索结果组件 */
                    SearchTab.User ->
                        SearchResultSection(
                            Modifier.fillMaxWidth(),
                            "相关用户"
                        ) {
                            // The next page is the current page from uiState plus one, e.g.
                            // userPageNo 2 asks for page 3 with userPageSize, and a tapped user
                            // passes its id to onUserClick.
                            showSearchList(
                                modifier = Modifier.fillMaxWidth(),
                                list = uiState.userList,
                                state = uiState.userRequestState,
                                onLoadMore = {
                                    // 用户列表查看更多用户回调
                                    onSearchUser(
                                        inputTextTrim,
                                        uiState.userPageNo + 1,
                                        uiState.userPageSize
                                    )
                                }
                            ) { user ->
                                SearchUserItem(user, onUserClick)
                            }
                        }

                    /** 搜索组合页故事列表搜索结果组件 */
                    SearchTab.Story ->
                        SearchResultSection(
                            Modifier.fillMaxWidth(),
                            "相关故事"
                        ) {
                            // Same paging rule as users, using storyPageNo + 1 and storyPageSize;
                            // a tapped story opens chat through onOpenChat.
                            showSearchList(
                                modifier = Modifier.fillMaxWidth(),
                                list = uiState.storyList,
                                state = uiState.storyRequestState,
                                onLoadMore = {
                                    // 故事列表查看更多故事
                                    onSearchStory(
                                        inputTextTrim,
                                        uiState.storyPageNo + 1,
                                        uiState.storyPageSize
                                    )
                                }
                            ) { story ->
                                SearchStoryItem(story, onOpenChat)
                            }
                        }

                    /** 搜索组合页角色列表搜索结果组件 */
                    SearchTab.Role ->
                        SearchResultSection(
                            Modifier.fillMaxWidth(),
                            "相关角色"
                        ) {
                            // Same paging rule for roles, using rolePageNo and rolePageSize; on
                            // every tab the keyword is the trimmed submitted text, so edits made
                            // in the field without submitting do not change what load-more asks
                            // for.
                            showSearchList(
                                modifier = Modifier.fillMaxWidth(),
                                list = uiState.roleList,
                                state = uiState.roleRequestState,
                                onLoadMore = {
                                    // 角色列表查看更多角色
                                    onSearchRole(
                                        inputTextTrim,
                                        uiState.rolePageNo + 1,
                                        uiState.rolePageSize
                                    )
                                }
                            ) { role ->
                                SearchRoleItem(role, onOpenChat)
                            }
                        }
                }
            }
        }
    }
    /** 已搜索历史记录清空确认对话框 */
    ConfirmDialog(
        isVisible = showClearHistoryDialog,
        onDismiss = { showClearHistoryDialog = false },
        warnText = "确认删除全部历史记录",
        contentText = "",
        showCancelButton = true,
        showConfirmButton = true,
        dismissButtonText = "取消",
        confirmButtonText = "确定",
        onDismission = { showClearHistoryDialog = false },
        onConfirm = {
            showClearHistoryDialog = false
            onClearHistory()
        }
    )

}
