/*
 * Draws the tab strip of the search screen and provides one entry point that starts a search.
 * dispatchSearch ignores an empty keyword. Otherwise it hands the keyword to onKeyword, then
 * requests page 1 of the user, story and role results, each with its own page size from
 * SearchUiState. SearchTabs keeps no state of its own: the caller owns the selected index and
 * changes it through onSelect. Two previews render the strip on its own and above a sample story
 * list.
 */
package com.solvotor.home.ui.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.common.model.vo.SearchStoryVO
import com.solvotor.home.viewmodel.SearchUiState
import com.solvotor.resource.R
import com.solvotor.ui.ext.debounceClickable
import com.solvotor.ui.widget.ListState

// Starts a new search for the keyword: records it and reloads every result list from page 1.
fun dispatchSearch(
    onKeyword: (String) -> Unit,
    onUserSearch: (keyword: String, page: Int, size: Int) -> Unit,
    uiState: SearchUiState,
    onStorySearch: (keyword: String, page: Int, size: Int) -> Unit,
    onRoleSearch: (keyword: String, page: Int, size: Int) -> Unit,
    keyword: String
) {
    // An empty keyword stops here, so nothing is recorded and none of the three searches run. A
    // blank string such as a single space is not empty and still goes through.
    if (keyword.isEmpty()) return
    // The keyword is passed on before any search callback runs, so whatever onKeyword updates
    // already holds it when the searches are issued.
    onKeyword(keyword)
    // Every list restarts at page 1, and each uses its own size from uiState. For example, if
    // userPageSize is 20, the user search receives (keyword, 1, 20).
    onUserSearch(keyword, 1, uiState.userPageSize)
    onStorySearch(keyword, 1, uiState.storyPageSize)
    onRoleSearch(keyword, 1, uiState.rolePageSize)
}

@Composable
fun SearchTabs(tabs: List<String>, selectedIndex: Int, onSelect: (Int) -> Unit) {
    // One brush is built per recomposition and shared by the selected title and its underline, so
    // both show the same gradient.
    val gradient = Brush.horizontalGradient(listOf(ColorPalette.gradientStart(), ColorPalette.gradientEnd()))
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.dp_24)),
        verticalAlignment = Alignment.Top
    ) {
        // The list position becomes the tab id given to onSelect. If selectedIndex matches no
        // position, every tab draws as unselected.
        tabs.forEachIndexed { index, title ->
            val isSelected = index == selectedIndex
            // The whole column, with title and underline, is the click target.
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
                // An unselected tab still draws the 24 by 2 box, only transparent. This keeps
                // every tab the same height, so the row does not shift when the selection moves.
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
 * Shows the strip alone with the first tab selected, against a black background.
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
 * Shows the strip with the Story tab selected, above a sample list, to check how the tabs sit over
 * content.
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
        // weight(1f) lets the list take the height the Column has left below the tabs and spacer.
        SearchLoadMoreTab(
            modifier = Modifier.weight(1f),
            items = listOf(
                SearchStoryVO(1L, "《对不起在瞎说》", null, null, null, null),
                SearchStoryVO(2L, "徐鹤对", null, null, null, null),
                SearchStoryVO(3L, "风起长街", null, null, null, null)
            ),
            loadState = ListState.LoadMoreState.LoadMoreIdle,
            onLoadMore = {},
            content = {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = dimensionResource(id = R.dimen.dp_8)),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The content lambda receives each SearchStoryVO and shows only its
                    // storyTitle.
                    Text(
                        text = it.storyTitle,
                        style = TextStyle(color = ColorPalette.onSurface(), fontSize = 15.sp)
                    )
                }
            }
        )
    }
}
