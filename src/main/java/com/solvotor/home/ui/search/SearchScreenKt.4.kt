package com.solvotor.home.ui.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.common.model.vo.SearchRoleVO
import com.solvotor.common.model.vo.SearchStoryVO
import com.solvotor.resource.R
import com.solvotor.ui.widget.BackgroundBox
import com.solvotor.ui.widget.ListState

// Content of the load-more list: one entry per item, then a footer showing the list state.
fun <T> LazyListScope.addSearchItems(
    list: List<T>,
    listState: ListState,
    onLoadMore: () -> Unit,
    content: @Composable (T) -> Unit
) {
    items(count = list.size) { index ->
        content(list[index])
        // Reaching the last item asks for the next page
        if (index == list.lastIndex) {
            // Keyed on the list size, so this runs once per last item shown, and not again when
            // the list state changes or on every recomposition. When the list grows, the new last
            // item starts its own effect. An empty list has no last item, so it never asks for
            // more here.
            LaunchedEffect(list.size) { onLoadMore() }
        }
    }
    // The footer is always added, even when the list is empty.
    item {
        LoadMoreFooter(listState)
    }
}

@Composable
fun SearchSectionEmpty() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = dimensionResource(R.dimen.dp_20)),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "暂无数据",
            color = ColorPalette.hintText(),
            fontSize = 14.sp
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
fun SearchSectionPreview() {
    // remember keeps the same lambda instance across recompositions.
    val onClick = remember { {} }
    SearchSectionCard(
        title = "相关用户",
        onClick = onClick,
        content = {}
    )
}

@Composable
fun SearchRelatedTabContainer(
    modifier: Modifier,
    title: String,
    content: @Composable () -> Unit
) {
    BackgroundBox(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp),
        fillColor = ColorPalette.cardBackground(),
        radius = dimensionResource(R.dimen.dp_12)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(R.dimen.dp_12),
                    end = dimensionResource(R.dimen.dp_12),
                    top = dimensionResource(R.dimen.dp_12),
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                color = ColorPalette.titleText(),
                fontSize = 14.sp
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_10)))
            content()
        }
    }
}

@Composable
fun SearchRoleItem(vo: SearchRoleVO, onClick: () -> Unit = {}) {
    // Null name or remark shows as an empty string, and null views shows as "0".
    SearchHotStyleItem(
        vo.image,
        vo.name.orEmpty(),
        vo.remark.orEmpty(),
        "${vo.views ?: 0}",
        R.drawable.ic_default_head,
        onClick = onClick
    )
}

@Composable
fun SearchStoryItem(vo: SearchStoryVO, onClick: () -> Unit = {}) {
    // The title is wrapped in 《》. An empty name still shows the brackets.
    SearchHotStyleItem(
        vo.cover,
        "《${vo.name.orEmpty()}》",
        vo.remark.orEmpty(),
        "${vo.views ?: 0}",
        R.drawable.ic_cover_default,
        onClick = onClick
    )
}
