/*
 * Builds the Compose search screen, its result tabs, the section cards and the load-more lists,
 * plus preview functions that render them with sample data. SearchScreen holds the screen state:
 * the text being typed, the last submitted keyword and the selected tab index. It hands every
 * search, click and clear action back to the caller through lambdas. While the submitted keyword
 * is blank, it shows explore content (history and recommendations). Otherwise it shows SearchTabs
 * and the body for the selected tab. That body is either SearchAllTab, built from
 * SearchSectionCard sections, or a SearchLoadMoreTab that asks for the next page through the
 * caller's search lambda using the page numbers in SearchUiState.
 */
package com.solvotor.home.ui.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import app.theme.ColorPalette
import com.solvotor.common.model.vo.SearchRoleVO
import com.solvotor.common.model.vo.SearchStoryVO
import com.solvotor.common.model.vo.SearchUserVO
import com.solvotor.home.viewmodel.SearchUiState
import com.solvotor.resource.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.solvotor.ui.ext.debouncedClick as clickableCard
import com.solvotor.ui.widget.BackgroundBox
import com.solvotor.ui.widget.ListState
import app.carousel.BasUiState
import app.carousel.renderState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import com.solvotor.ui.ext.dismissKeyboardOnTouch
import com.solvotor.ui.widget.CenterDialog as ConfirmDialog
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import com.solvotor.ui.ext.debouncedClick as debounceClickable
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import com.solvotor.common.model.vo.UserRecommendVO
import com.solvotor.home.viewmodel.SearchViewModel
import app.carousel.BaseView as StateView

/**
 * Preview of the input bar with an empty value, wired to a local state so typing and clearing
 * behave as on the real screen.
 */
@Composable
@Preview(backgroundColor = 0xFF000000, showBackground = true, widthDp = 390)
fun SearchInputBarEmptyPreview() {
    // Local state stands in for the screen's field text; the bar itself only reports changes
    // through its callbacks.
    var inputText by remember { mutableStateOf("") }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(ColorPalette.backgroundColor())
            .padding(dimensionResource(R.dimen.dp_16)),
        contentAlignment = Alignment.TopStart
    ) {
        // Remembered so the same requester survives recomposition; SearchInputBar receives it as
        // its last argument.
        val focusRequester = remember { FocusRequester() }
        // The arguments are, in order, value, onValueChange, onSearch, onBack, onClear and
        // focusRequester; search and back do nothing here, and clear empties the local text.
        SearchInputBar(
            inputText,
            { inputText = it },
            {},
            {},
            { inputText = "" },
            focusRequester
        )
    }
}

/**
 * Same setup as the empty preview, but starting with text so the bar's filled appearance can be
 * checked.
 */
@Composable
@Preview(backgroundColor = 0xFF000000, showBackground = true, widthDp = 390)
fun SearchInputBarWithTextPreview() {
    var inputText by remember { mutableStateOf("探索更多内容") }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(ColorPalette.backgroundColor())
            .padding(dimensionResource(R.dimen.dp_16)),
        contentAlignment = Alignment.TopStart
    ) {
        val focusRequester = remember { FocusRequester() }
        // Positional arguments follow the same order as in the empty preview.
        SearchInputBar(
            inputText,
            { inputText = it },
            {},
            {},
            { inputText = "" },
            focusRequester
        )
    }
}

/**
 * Full-screen preview with every list filled, so the result tabs render instead of the explore
 * content once a keyword is present.
 */
@Composable
@Preview(backgroundColor = 0xFF000000, showBackground = true, widthDp = 390, heightDp = 844)
fun SearchScreenPreview() {
    // The all* lists and the per-tab *List fields get the same sample rows, so the All tab and the
    // single-type tabs show matching data.
    val uiState = SearchUiState(
        allUsers = listOf(
            SearchUserVO(
                1, "对禾苗", null, 21, 234
            ), SearchUserVO(
                id = 2L,
                nickname = "徐鹤对",
                avatar = null,
                roles = 15,
                storys = 66
            )
        ),
        allStories = listOf(
            SearchStoryVO(
                1, "《对不起在瞎说》", null, null, null, null
            ), SearchStoryVO(
                id = 2L,
                name = "徐鹤对",
                cover = null,
                remark = null,
                views = null,
                heats = null
            )
        ),
        allRoles = listOf(
            SearchRoleVO(
                1, "徐鹤对", null, null, null, null
            ), SearchRoleVO(
                id = 2L,
                name = "对禾苗",
                image = null,
                remark = null,
                views = null,
                heats = null
            )
        ),
        userList = listOf(
            SearchUserVO(
                1, "对禾苗", null, 21, 234
            ), SearchUserVO(
                id = 2L,
                nickname = "徐鹤对",
                avatar = null,
                roles = 15,
                storys = 66
            )
        ),
        storyList = listOf(
            SearchStoryVO(
                1, "《对不起在瞎说》", null, null, null, null
            ), SearchStoryVO(
                id = 2L,
                name = "徐鹤对",
                cover = null,
                remark = null,
                views = null,
                heats = null
            )
        ),
        roleList = listOf(
            SearchRoleVO(
                1, "徐鹤对", null, null, null, null
            ), SearchRoleVO(
                id = 2L,
                name = "对禾苗",
                image = null,
                remark = null,
                views = null,
                heats = null
            )
        )
    )
    // All callbacks are no-ops; the three-argument lambdas match the keyword, page number and page
    // size signatures of the per-type search callbacks.
    SearchScreen(
        uiState,
        {},
        {},
        { _, _, _ -> },
        { _, _, _ -> },
        { _, _, _ -> },
        {},
        {},
        { _, _, _ -> }
    )
}

// Search-screen section card and load-more list. The list items are rendered by
// LazyListScope.addSearchItems(list, state, onLoadMore, itemContent), declared elsewhere in this file.
@Composable
fun SearchSectionCard(
    title: String,
    onClick: () -> Unit,
    showMore: Boolean = true,
    content: @Composable () -> Unit
) {
    // Card frame for one result section: a title, the caller's rows stacked with fixed spacing,
    // and an optional centred "more" link at the bottom.
    BackgroundBox(
        modifier = Modifier.fillMaxWidth(),
        color = ColorPalette.cardBackground(),
        cornerRadius = dimensionResource(id = R.dimen.dp_14)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimensionResource(id = R.dimen.dp_12))
        ) {
            Text(
                text = title,
                color = ColorPalette.primaryText(),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_12)))
            // The rows come from the content slot and are spaced by this inner Column, so callers
            // just emit items one after another.
            Column(verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.dp_10))) {
                content()
            }
            // With showMore false, the spacer and the link row are both left out, so the card ends
            // right after its rows.
            if (showMore) {
                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_20)))
                // The whole row is the tap target, and it goes through the debounced click
                // extension (imported under this alias) rather than plain clickable.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickableCard(onClick = onClick),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = "查看更多", color = ColorPalette.secondaryText(), fontSize = 14.sp)
                    Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.dp_2)))
                    // Fixed-size arrow icon placed after the label, separated by a small spacer.
                    Image(
                        painter = painterResource(id = R.drawable.ic_small_gray_right_arrow),
                        contentDescription = "more",
                        modifier = Modifier.size(dimensionResource(id = R.dimen.dp_14))
                    )
                }
            }
        }
    }
}

/**
 * Generic paged list for one result type: it shows an empty state when there are no rows,
 * otherwise a LazyColumn whose items, list state and load-more callback are handed to
 * addSearchItems.
 */
@Composable
fun <T> SearchLoadMoreTab(
    modifier: Modifier,
    list: List<T>,
    state: ListState,
    onLoadMore: () -> Unit,
    itemContent: @Composable (T) -> Unit
) {
    // An empty list returns before the LazyColumn is built, so in that case nothing on this path
    // can call onLoadMore.
    if (list.isEmpty()) {
        // 列表为空时，展示无更多数据的空态
        BasUiState.EmptyState("没有更多数据～").renderState(
            content = {},
            modifier = modifier.fillMaxWidth(),
            emptyContent = {
                Text(
                    text = "没有更多数据～",
                    color = ColorPalette.secondaryText(),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
            }
        )
        return
    }
    // The caller's modifier is extended with fillMaxWidth here, so callers may pass a weight or
    // any other sizing.
    LazyColumn(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.dp_10))
    ) {
        // 列表项交给 addSearchItems 渲染
        addSearchItems(list = list, listState = state, onLoadMore = onLoadMore, content = itemContent)
    }
}

/**
 * Root search screen. searchFieldText follows every keystroke, while inputText changes only when a
 * search is submitted or cleared, so the results area stays on the last submitted keyword while
 * the user types a new one.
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
    val currentTabState = rememberSaveable { mutableIntStateOf(0) }
    // The state object is kept next to the delegated index so the tab handlers below can receive
    // the state itself rather than a copied Int.
    var currentTabIndex by currentTabState
    /** 是否显示清空历史记录确认对话框 */
    var showClearHistoryDialog by rememberSaveable { mutableStateOf(false) }

    // currentTabIndex is an index into SearchTab.entries. It is only set to 0, to an entry's ordinal
    // or to an index from SearchTabs; any other value would throw here.
    val currentTab = tabList[currentTabIndex]
    // May be null where no software keyboard controller is present, hence the safe calls below.
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // Shared between the input bar and the effect that focuses the field when the screen opens.
    val searchFieldRequester = remember { FocusRequester() }

    // Worked out on every recomposition, so the lambdas built below always capture the trimmed
    // value of the latest submitted keyword.
    val inputTextTrim = inputText.trim()

    /** 收起键盘，记录关键字并按当前标签搜索 */
    fun submitSearch(text: String) {
        // Focus is cleared and the keyboard hidden before the blank check, so even an empty submit
        // dismisses the keyboard.
        focusManager.clearFocus()
        keyboardController?.hide()
        // Both states take the raw text: the field shows exactly what was submitted, and inputText
        // decides which body is shown.
        searchFieldText = text
        inputText = text
        val keyword = text.trim()
        // Blank input stops here after the state update; for example, submitting "  " stores "  ",
        // its trimmed form is blank, and the explore content is shown again with no search sent.
        if (keyword.isBlank()) return
        // Only the selected tab is searched; a per-type tab always restarts at page 1 with the
        // page size from uiState. For example, "cat" on the User tab calls onSearchUser("cat", 1,
        // userPageSize).
        when (SearchTab.entries[currentTabIndex]) {
            SearchTab.All -> onSearchAll(keyword)
            SearchTab.User -> onSearchUser(keyword, 1, uiState.userPageSize)
            SearchTab.Story -> onSearchStory(keyword, 1, uiState.storyPageSize)
            SearchTab.Role -> onSearchRole(keyword, 1, uiState.rolePageSize)
        }
    }

    // Keyed on Unit, so focus and the keyboard are requested once when the screen enters
    // composition and not on recomposition.
    LaunchedEffect(Unit) {
        // 进入搜索页后默认聚焦输入框并弹出键盘
        searchFieldRequester.requestFocus()
        keyboardController?.show()
    }
    // The dispose callback runs when the screen leaves composition, so the keyboard does not stay
    // open over the next screen.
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
        // Typing only updates the field text; results change when onSearch fires or when a history
        // item is chosen.
        SearchInputBar(
            value = searchFieldText,
            onValueChange = { newValue ->
                // 输入框文本变化，实时更新输入文本
                searchFieldText = newValue
            },
            onSearch = {
                // 搜索输入框IME点击搜索回调
                submitSearch(searchFieldText)
            },
            onBack = onCancelClick,
            onClear = {
                // 搜索状态重置回调
                searchFieldText = ""
                inputText = ""
                currentTabIndex = 0
            },
            focusRequester = searchFieldRequester
        )

        // Takes the space left under the input bar; touching this area dismisses the keyboard
        // through the shared extension.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .dismissKeyboardOnTouch(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The branch below depends on the submitted keyword, not on the text being typed.
            Spacer(Modifier.height(dimensionResource(R.dimen.dp_16)))
            // 展示搜索推荐、热门列表或搜索列表
            if (inputTextTrim.isBlank()) {
                // 展示推荐列表和热度列表
                SearchExploreContent(
                    modifier = Modifier.weight(1f),
                    searchHistory = uiState.recentSearches,
                    recommendList = uiState.hotPlayList,
                    onRecommendClick = {
                        // 推荐项点击回调
                        onRecommendClick(onOpenChat, it)
                    },
                    onHistoryClick = { submitSearch(it) },
                    onClearHistory = { showClearHistoryDialog = true },
                )
            } else {
                // 展示搜索相关列表
                val componentList = tabList.map { it.title }
                /** 搜索组合页搜索筛选标签选中回调 */
                val onTabSelect = { index: Int ->
                    // A tab loads its results (a result tab its first page) for the submitted keyword.
                    when (SearchTab.entries[index]) {
                        // The All tab is selected through setSelectedTab and then reloads the
                        // combined results for the current keyword.
                        SearchTab.All -> {
                            setSelectedTab(currentTabState, index)
                            onSearchAll(inputTextTrim)
                        }
                        // The per-type tabs go through helpers that receive the tab state, the
                        // keyword, the callback and uiState for the page size.
                        SearchTab.Story -> onSelectStoryTab(onSearchStory, inputTextTrim, uiState, currentTabState)
                        SearchTab.Role -> onSelectRoleTab(onSearchRole, inputTextTrim, uiState, currentTabState)
                        SearchTab.User -> onSelectUserTab(onSearchUser, inputTextTrim, uiState, currentTabState)
                    }
                }
                // Tab titles come from SearchTab entries in declaration order, so a tab's index in
                // this list matches its enum ordinal.
                SearchTabs(componentList, currentTabIndex, onTabSelect)
                Spacer(Modifier.height(dimensionResource(R.dimen.dp_16)))
                // Picks the body from the selected tab. currentTab is read from tabList, so a
                // change to currentTabIndex recomposes into the matching branch.
                when (currentTab) {
                    /** 搜索组合页全部搜索类型列表组件 */
                    SearchTab.All ->
                        SearchAllTab(
                            modifier = Modifier.weight(1f),
                            users = uiState.allUsers.ifEmpty { uiState.userList },
                            stories = uiState.allStories.ifEmpty { uiState.storyList },
                            roles = uiState.allRoles.ifEmpty { uiState.roleList },
                            onUserMore = {
                                // 全部类型列表：更多用户列表点击回调
                                currentTabIndex = SearchTab.User.ordinal
                                onSearchUser(inputTextTrim, 1, uiState.userPageSize)
                            },
                            onStoryMore = {
                                // 全部类型列表：更多故事列表点击回调
                                currentTabIndex = SearchTab.Story.ordinal
                                onSearchStory(inputTextTrim, 1, uiState.storyPageSize)
                            },
                            onRoleMore = {
                                // 全部类型列表：更多角色列表点击回调
                                currentTabIndex = SearchTab.Role.ordinal
                                onSearchRole(inputTextTrim, 1, uiState.rolePageSize)
                            },
                            // 用户列表项点击回调
                            onUserClick = { com.solvotor.home.ui.search.onUserClick(onUserClick, it) },
                            onStoryClick = { onStoryClick(onOpenChat, it) },
                            onRoleClick = { onRoleClick(onOpenChat, it) }
                        )

                    /** 搜索组合页用户列表搜索结果组件 */
                    SearchTab.User ->
                        SearchRelatedTabContainer(
                            Modifier.fillMaxWidth(),
                            "相关用户"
                        ) {
                            // User results; the next-page request adds one to the current page, so
                            // with userPageNo 2 it asks for page 3 with the same page size.
                            SearchLoadMoreTab(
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
                                SearchUserItemContent(onUserClick).Content(user)
                            }
                        }

                    /** 搜索组合页故事列表搜索结果组件 */
                    SearchTab.Story ->
                        SearchRelatedTabContainer(
                            Modifier.fillMaxWidth(),
                            "相关故事"
                        ) {
                            // Story results; paging works as for users, using storyPageNo and
                            // storyPageSize.
                            SearchLoadMoreTab(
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
                                SearchStoryItemContent(onOpenChat).Content(story)
                            }
                        }

                    /** 搜索组合页角色列表搜索结果组件 */
                    SearchTab.Role ->
                        SearchRelatedTabContainer(
                            Modifier.fillMaxWidth(),
                            "相关角色"
                        ) {
                            // Role results; paging works as for users, using rolePageNo and
                            // rolePageSize.
                            SearchLoadMoreTab(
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
                                SearchRoleItemContent(onOpenChat).Content(role)
                            }
                        }
                }
            }
        }
    }
    /** 已搜索历史记录清空确认对话框 */
    ConfirmDialog(
        visible = showClearHistoryDialog,
        onDismiss = { showClearHistoryDialog = false },
        title = "确认删除全部历史记录",
        message = "",
        showCancel = true,
        showConfirm = true,
        cancelText = "取消",
        confirmText = "确定",
        onCancel = { showClearHistoryDialog = false },
        onConfirm = {
            showClearHistoryDialog = false
            onClearHistory()
        }
    )

}

// Starts a new search for the keyword: records it and reloads every result list from page 1.
fun dispatchSearch(
    onKeyword: (String) -> Unit,
    onUserSearch: (keyword: String, page: Int, size: Int) -> Unit,
    uiState: SearchUiState,
    onStorySearch: (keyword: String, page: Int, size: Int) -> Unit,
    onRoleSearch: (keyword: String, page: Int, size: Int) -> Unit,
    keyword: String
) {
    // Only an empty string stops here; a keyword made only of spaces still reaches the callbacks.
    if (keyword.isEmpty()) return
    // The keyword is passed to onKeyword before any of the three page-1 searches are started.
    onKeyword(keyword)
    // Each type starts again from page 1 with its own page size from uiState, independent of the
    // others.
    onUserSearch(keyword, 1, uiState.userPageSize)
    onStorySearch(keyword, 1, uiState.storyPageSize)
    onRoleSearch(keyword, 1, uiState.rolePageSize)
}

/**
 * Horizontal tab row. The title at selectedIndex is painted with the gradient brush and gets a
 * gradient underline; every other title uses the unselected colour.
 */
@Composable
fun SearchTabs(tabs: List<String>, selectedIndex: Int, onSelect: (Int) -> Unit) {
    // One brush serves both the selected title text and its underline, so both always show the
    // same gradient.
    val gradient = Brush.horizontalGradient(listOf(ColorPalette.gradientStart(), ColorPalette.gradientEnd()))
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.dp_24)),
        verticalAlignment = Alignment.Top
    ) {
        // Each title's index is what onSelect receives, so callers must pass titles in the order
        // their handler expects.
        tabs.forEachIndexed { index, title ->
            val isSelected = index == selectedIndex
            // Debounced click on the whole column, so the title and the underline area both select
            // the tab.
            Column(
                modifier = Modifier.debounceClickable { onSelect(index) },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = title,
                    style = if (isSelected) {
                        TextStyle(
                            brush = gradient,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    } else {
                        TextStyle(
                            color = ColorPalette.unselectedTextColor(),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                )
                Spacer(Modifier.height(dimensionResource(id = R.dimen.dp_6)))
                // Unselected tabs still draw the underline box, but transparent, so every tab
                // keeps the same height and the row does not shift when the selection changes.
                val underlineBrush = if (isSelected) gradient else Brush.horizontalGradient(
                    listOf(Color.Transparent, Color.Transparent)
                )
                Box(
                    modifier = Modifier
                        .width(dimensionResource(id = R.dimen.dp_24))
                        .height(dimensionResource(id = R.dimen.dp_2))
                        .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)))
                        .background(underlineBrush)
                )
            }
        }
    }
}

/**
 * Preview of the tab row with the first tab selected.
 */
@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
fun SearchTabsPreview() {
    SearchTabs(
        tabs = SearchTab.values().map { it.title },
        selectedIndex = 0,
        onSelect = {}
    )
}

/**
 * Preview of the Story tab selected, with a short story list rendered through SearchLoadMoreTab in
 * the idle load-more state.
 */
@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
fun SearchTabsStorySelectedPreview() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.background())
            .padding(dimensionResource(id = R.dimen.dp_16)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SearchTabs(
            tabs = SearchTab.values().map { it.title },
            selectedIndex = SearchTab.Story.ordinal,
            onSelect = {}
        )
        Spacer(Modifier.height(dimensionResource(id = R.dimen.dp_16)))
        // The weight modifier works here because the list sits inside a Column; SearchLoadMoreTab
        // adds fillMaxWidth on top of it.
        SearchLoadMoreTab(
            modifier = Modifier.weight(1f),
            list = listOf(
                SearchStoryVO(1L, "《对不起在瞎说》", null, null, null, null),
                SearchStoryVO(2L, "徐鹤对", null, null, null, null),
                SearchStoryVO(3L, "风起长街", null, null, null, null)
            ),
            state = ListState.LoadMoreState.LoadMoreIdle,
            onLoadMore = {},
            itemContent = {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = dimensionResource(id = R.dimen.dp_8)),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // orEmpty shows a blank row for a story with no name instead of failing on
                    // null.
                    Text(
                        text = it.name.orEmpty(),
                        style = TextStyle(color = ColorPalette.onSurface(), fontSize = 15.sp)
                    )
                }
            }
        )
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
    // The empty state is shown only when all three lists are empty; if just one is empty, its card
    // still renders with a title and a "more" link but no rows.
    if (users.isEmpty() && stories.isEmpty() && roles.isEmpty()) {
        StateView(
            BasUiState.EmptyState("没有更多数据～"),
            {},
            modifier.fillMaxWidth(),
        )
        return
    }
    // The bottom padding sits outside the list content, so the last card does not touch the bottom
    // edge.
    LazyColumn(
        modifier = modifier
            .padding(bottom = dimensionResource(R.dimen.dp_16))
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_16)),
    ) {
        // Each section is a single lazy item, so all rows of a section are composed together
        // rather than lazily one at a time.
        item {
            // Tapping the "more" link on a card hands over to the matching per-type tab through
            // the caller's callback.
            SearchSectionCard(title = "相关用户", onClick = onUserMore) {
                users.forEach { user ->
                    SearchUserItem(vo = user, onClick = { onUserClick(user) })
                }
            }
        }
        item {
            // Sections are shown in the order users, roles, stories, which differs from the order
            // of the parameters.
            SearchSectionCard(title = "相关角色", onClick = onRoleMore) {
                roles.forEach { role ->
                    SearchRoleItem(vo = role, onClick = { onRoleClick(role) })
                }
            }
        }
        item {
            SearchSectionCard(title = "相关故事", onClick = onStoryMore) {
                stories.forEach { story ->
                    SearchStoryItem(vo = story, onClick = { onStoryClick(story) })
                }
            }
        }
    }
}

/**
 * Centred hint text across the full width, drawn in the hint colour.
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
