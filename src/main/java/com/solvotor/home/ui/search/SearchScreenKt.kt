package com.solvotor.home.ui.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.solvotor.common.model.vo.UserRecommendVO
import com.solvotor.home.viewmodel.SearchUiState
import com.solvotor.resource.R

@Composable
fun SearchHotPlayItem(vo: UserRecommendVO, onClick: () -> Unit) {
    // A null name still renders the empty brackets "《》". The detail falls back from remark to
    // prologue to an empty string, and null views show "0".
    SearchHotStyleItem(
        cover = vo.cover,
        title = "《${vo.name ?: ""}》",
        detail = vo.remark ?: vo.prologue ?: "",
        views = (vo.views ?: 0).toString(),
        backupIcon = R.drawable.ic_cover_default,
        onClick = onClick,
        fillRatio = false
    )
}

private fun enableSearchFlag(enabled: MutableState<Boolean>) {
    enabled.writeBooleanState(true)
}

private fun setSelectedTab(state: MutableIntState, index: Int) {
    state.writeIntState(index)
}

private fun onSelectStoryTab(
    onTabSelected: (String, Int, Int) -> Unit,
    keyword: String,
    uiState: SearchUiState,
    selectedTab: MutableIntState
) {
    // The stored tab index is the enum ordinal, so reordering SearchTab changes which tab each
    // stored index selects.
    selectedTab.writeIntState(SearchTab.Story.ordinal)
    // Switching tabs always restarts at page 1 with that tab's own page size, so results from a
    // previous keyword or tab are not continued.
    onTabSelected(keyword, 1, uiState.storyPageSize)
}

private fun onSelectRoleTab(
    onTabSelected: (String, Int, Int) -> Unit,
    keyword: String,
    uiState: SearchUiState,
    selectedTab: MutableIntState
) {
    selectedTab.writeIntState(SearchTab.Role.ordinal)
    onTabSelected(keyword, 1, uiState.rolePageSize)
}

private fun onSelectUserTab(
    onTabSelected: (String, Int, Int) -> Unit,
    keyword: String,
    uiState: SearchUiState,
    selectedTab: MutableIntState
) {
    selectedTab.writeIntState(SearchTab.User.ordinal)
    onTabSelected(keyword, 1, uiState.userPageSize)
}

@Composable
fun SearchExploreContent(
    modifier: Modifier,
    searchHistory: List<String>,
    recommendList: List<UserRecommendVO>,
    onRecommendClick: (UserRecommendVO) -> Unit,
    onHistoryClick: (String) -> Unit,
    onClearHistory: () -> Unit
) {
    // The history header and chips appear only when the history is non-empty. The hot badge and
    // recommendations are always shown.
    LazyColumn(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12))
    ) {
        // 历史搜索
        if (searchHistory.isNotEmpty()) {
            item {
                SearchHistoryHeader(onClearHistory = onClearHistory)
            }

            item {
                KeywordChips(
                    keywords = searchHistory,
                    onKeywordClick = onHistoryClick
                )
            }
        }

        // 热门风云榜
        item {
            HotBadge(
                hotItems = searchHistory,
            )
        }

        item {
            RecommendItemContent(
                recommendList = recommendList,
                onRecommendClick = onRecommendClick
            )
        }
    }
}
