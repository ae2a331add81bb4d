/*
 * Previews the my-vote screen by rendering MyVoteContent with two sample vote items, with a fixed
 * header row stacked over it. One LazyListState is created here and handed to MyVoteContent, so
 * the header reads the same scroll position that the list writes. The header's black background
 * alpha is derived from that state, and headerHeight is passed to both the content and the Row so
 * the two agree on the header's size.
 */
package com.solvotor.create.ui.vote

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solvotor.resource.R
import app.theme.ColorPalette
import app.carousel.BasUiState

@Preview(showBackground = true, backgroundColor = 0xFF0D0520, name = "MyVote")
@Composable
fun MyVoteActivityPreview() {
    // Remembered so the scroll position survives recomposition; it must be the same instance
    // passed to MyVoteContent, or the header alpha would never change.
    val listState = rememberLazyListState()
    // Header background fades in over the first 300px of scrolling
    val alpha by remember {
        // derivedStateOf re-evaluates on scroll, but readers recompose only when the resulting
        // float changes. For example, an offset of 150 on item 0 gives 0.5, and 450 is clamped to
        // 1. Once the first item has scrolled off (index above 0), the result is 1 regardless of
        // offset.
        derivedStateOf {
            if (listState.firstVisibleItemIndex > 0) 1f
            else (listState.firstVisibleItemScrollOffset.toFloat() / 300f).coerceIn(0f, 1f)
        }
    }
    // The Row applies this height after statusBarsPadding, so its content area is 52dp tall below
    // the status bar inset.
    val headerHeight = 52.dp

    // Box draws children in declaration order, so the header Row declared after the content is
    // drawn on top of the list.
    Box(modifier = Modifier.fillMaxSize()) {
        MyVoteContent(
            uiState = MyVoteUiState(
                voteList = listOf(
                    MyVoteItem(
                        id = "6",
                        idCode = "30",
                        voteId = "30",
                        cover = "https://oss.example/preview/cover.jpg",
                        nickname = "测试用户0001",
                        tags = "",
                        tagsList = listOf("武侠故事", "重生系统"),
                        indexNumber = "3",
                        voteCount = 3,
                        historyVoteCount = 3,
                        rank = 1
                    ),
                    MyVoteItem(
                        id = "5",
                        idCode = "36",
                        voteId = "36",
                        cover = "https://oss.example/preview/cover.jpg",
                        nickname = "他",
                        tags = "",
                        tagsList = listOf("武侠故事"),
                        indexNumber = "2",
                        voteCount = 2,
                        historyVoteCount = 2,
                        rank = 2
                    )
                ),
                isLoadingMore = false,
                currentPage = 1,
                basUiState = BasUiState.Status.SUCCESS
            ),
            onBack = {},
            headerHeight = headerHeight,
            listState = listState
        )

        // ── 固定 Header（带滚动渐变）─────────────────────────────
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.Black.copy(alpha = alpha))
                .statusBarsPadding()
                .height(headerHeight)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_back),
                contentDescription = "返回",
                modifier = Modifier.size(dimensionResource(R.dimen.dp_20)),
                tint = ColorPalette.textPrimary(),
            )
            // Equal weights on this spacer and the one after the title split the leftover width
            // evenly, keeping the title between the icon and the trailing spacer.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = "我的投票",
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                color = ColorPalette.textPrimary(),
            )
            Spacer(modifier = Modifier.weight(1f))
            // A fixed-width spacer on the right roughly balances the back icon on the left, so the
            // weighted spacers centre the title.
            Spacer(
                modifier = Modifier.width(24.dp)
            )
        }
    }
}
