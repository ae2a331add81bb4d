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

@Composable
@Preview(backgroundColor = 0xFF000000, showBackground = true, widthDp = 390)
fun SearchInputBarEmptyPreview() {
    // The text lives in remembered state so typing and the clear callback update the bar in
    // interactive preview.
    var inputText by remember { mutableStateOf("") }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(ColorPalette.backgroundColor())
            .padding(dimensionResource(R.dimen.dp_16)),
        contentAlignment = Alignment.TopStart
    ) {
        // The FocusRequester is remembered so every recomposition hands SearchInputBar the same
        // instance; a fresh one each time would not be attached to any focus target.
        val focusRequester = remember { FocusRequester() }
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

@Composable
@Preview(backgroundColor = 0xFF000000, showBackground = true, widthDp = 390)
fun SearchInputBarWithTextPreview() {
    // Starting with non-empty text shows the bar as it looks after input, unlike the empty preview
    // above.
    var inputText by remember { mutableStateOf("探索更多内容") }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(ColorPalette.backgroundColor())
            .padding(dimensionResource(R.dimen.dp_16)),
        contentAlignment = Alignment.TopStart
    ) {
        // Remembered for the same reason as in the empty preview.
        val focusRequester = remember { FocusRequester() }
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

@Composable
@Preview(backgroundColor = 0xFF000000, showBackground = true, widthDp = 390, heightDp = 844)
fun SearchScreenPreview() {
    // All six lists are filled so every section of the screen renders at once, each with two
    // entries using ids 1 and 2, built once positionally and once by name.
    val uiState = SearchUiState(
        allUsers = listOf(
            SearchUserVO(
                1, "对禾苗", null, 21, 234
            ), SearchUserVO(
                id = 2L,
                nickName = "徐鹤对",
                avatar = null,
                position = 15,
                followCount = 66
            )
        ),
        allStories = listOf(
            SearchStoryVO(
                1, "《对不起在瞎说》", null, null, null, null
            ), SearchStoryVO(
                id = 2L,
                name = "徐鹤对",
                des = null,
                cover = null,
                authorName = null,
                authorAvatar = null
            )
        ),
        allRoles = listOf(
            SearchRoleVO(
                1, "徐鹤对", null, null, null, null
            ), SearchRoleVO(
                id = 2L,
                name = "对禾苗",
                des = null,
                cover = null,
                storyId = null,
                storyName = null
            )
        ),
        hotUsers = listOf(
            SearchUserVO(
                1, "对禾苗", null, 21, 234
            ), SearchUserVO(
                id = 2L,
                nickName = "徐鹤对",
                avatar = null,
                position = 15,
                followCount = 66
            )
        ),
        relatedStories = listOf(
            SearchStoryVO(
                1, "《对不起在瞎说》", null, null, null, null
            ), SearchStoryVO(
                id = 2L,
                name = "徐鹤对",
                des = null,
                cover = null,
                authorName = null,
                authorAvatar = null
            )
        ),
        relatedRoles = listOf(
            SearchRoleVO(
                1, "徐鹤对", null, null, null, null
            ), SearchRoleVO(
                id = 2L,
                name = "对禾苗",
                des = null,
                cover = null,
                storyId = null,
                storyName = null
            )
        )
    )
    // Every callback is a no-op, so taps in this preview change nothing; the three-parameter
    // lambdas only need to match the callback shapes.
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
