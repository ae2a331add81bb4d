/*
 * Renders a vertically scrolling list of chapter cards inside a pull-to-refresh container that can
 * also ask for more items. The caller owns the item list and its loading state, and this code only
 * draws the items and passes refresh, load-more and card clicks back through the callbacks. Each
 * card shows a title, a row of contributor avatars with a date, a divider line, and a content
 * excerpt cut to five lines.
 */
package com.solvotor.create.ui.room

import com.solvotor.ui.widget.PullToRefresh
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import app.theme.ColorPalette

import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.ListState
import com.solvotor.ui.widget.RoundedImage
import com.solvotor.ui.widget.PullToRefresh as pullToRefresh

/**
 * 房间详情的共创内容 Tab：章节卡片列表，支持下拉刷新与加载更多。
 */
@Composable
fun RoomDetailCoCreateContentScreen(
    items: List<CoCreateChapterItem>,
    state: ListState? = ListState.RefreshState.RefreshIdle,
    onRefresh: () -> Unit = {},
    onLoadMore: () -> Unit = {},
    onChapterClick: (CoCreateChapterItem) -> Unit = {},
) {
    // The full-size box gives the list the whole tab area, anchored at the top start.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // A null state falls back to RefreshIdle here as well as through the parameter default, so
        // callers may pass null to mean idle. A column count of one makes the list a single
        // vertical list, and the per-item index in the content lambda is ignored.
        PullToRefresh(
            items = items,
            state = state ?: ListState.RefreshState.RefreshIdle,
            columnCount = 1,
            enableRefresh = true,
            enableLoadMore = true,
            onRefresh = onRefresh,
            onLoadMore = onLoadMore,
        ) { chapter, _ ->
            val cardShape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_14))
            // Modifier order matters here. The first padding sits outside the clip, so it acts as
            // an untinted, unclickable margin: an end inset and a gap below each card. The clip
            // and background then paint the rounded gradient card, the debounced click covers the
            // card, and the last padding insets the content inside it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        end = dimensionResource(id = R.dimen.dp_80),
                        bottom = dimensionResource(id = R.dimen.dp_12)
                    )
                    .clip(cardShape)
                    .background(
                        Brush.verticalGradient(
                            colors = listOf(
                                Color(0x992C3345),
                                Color(0x99262342)
                            )
                        )
                    )
                    .debouncedClick { onChapterClick(chapter) }
                    .padding(dimensionResource(id = R.dimen.dp_14)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The title has no line limit, so a long title wraps and makes the card taller.
                Text(
                    text = chapter.title,
                    color = ColorPalette.textPrimary,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                )

                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_8)))

                // This row holds the contributor label, the avatars, and the date, all centred on
                // one line.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    Text(
                        text = "共创者：",
                        color = ColorPalette.textSecondary,
                        fontSize = 14.sp
                    )
                    // When avatarUrls has any entries, only this branch runs and the avatars list
                    // is not consulted.
                    if (chapter.avatarUrls.isNotEmpty()) {
                        // At most three images are drawn. For example, five URLs yield the first
                        // three, and two URLs yield two.
                        val urls = chapter.avatarUrls.take(3)
                        urls.forEach { url ->
                            RoundedImage(
                                modifier = Modifier
                                    .padding(start = dimensionResource(id = R.dimen.dp_4))
                                    .size(dimensionResource(id = R.dimen.dp_20))
                                    .clip(CircleShape),
                                imageUrl = url,
                                placeholderRes = R.drawable.ic_default_head,
                                cornerRadius = dimensionResource(id = R.dimen.dp_20),
                                contentDescription = null,
                                errorRes = R.drawable.ic_default_head,
                            )
                        }
                    } else {
                        // No avatar URLs: show a default head for each avatar entry
                        chapter.avatars.forEach { _ ->
                            RoundedImage(
                                modifier = Modifier
                                    .padding(start = dimensionResource(id = R.dimen.dp_4))
                                    .size(dimensionResource(id = R.dimen.dp_20))
                                    .clip(CircleShape),
                                imageUrl = "",
                                placeholderRes = R.drawable.ic_default_head,
                                cornerRadius = dimensionResource(id = R.dimen.dp_20),
                                contentDescription = null,
                                errorRes = R.drawable.ic_default_head,
                            )
                        }
                    }
                    // The weighted spacer takes whatever width is left in the row, so the date is
                    // pushed to the right edge however many avatars are shown.
                    Spacer(modifier = Modifier.weight(1f))
                    Text(
                        text = chapter.dateText,
                        color = ColorPalette.textSecondary,
                        fontSize = 14.sp
                    )
                }

                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_8)))

                // This one-unit-tall spacer with a translucent background serves as a full-width
                // divider between the meta row and the content.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(id = R.dimen.dp_1))
                        .background(Color(0x40FFFFFF))
                )

                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_8)))

                // The content is capped at five lines with a trailing ellipsis, so long chapters
                // keep cards compact. Its colour is the primary text colour with alpha lowered to
                // 0.92.
                Text(
                    text = chapter.content,
                    color = ColorPalette.textPrimary.copy(alpha = 0.92f),
                    fontSize = 14.sp,
                    lineHeight = 23.sp,
                    overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
                    maxLines = 5,
                )
            }
        }
    }
}

