/*
 * Renders the detail screen for an image work: a top bar, then a scrolling list, then a bottom
 * action bar that is hidden while a comment is being composed. The list holds the media frame, the
 * text info, a spacer, the comment header and the comment rows. WorkDetailsImageScreen cleans up
 * the work's fields (trimmed non-blank URLs, parsed follow status, cached meta text) and passes
 * them to WorkDetailsImageMediaSection and WorkDetailsImageInfoSection. Comment data arrives in
 * MediaWorkCommentUiState, and user actions go back to the caller through callbacks. One list
 * state is shared by the header-visibility check, the load-more effect, the scroll-request effect
 * and the comment-count button, and both scroll paths target COMMENT_HEADER_ITEM_INDEX.
 */
package com.solvotor.recreation.ui.workdetails

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import app.theme.ColorPalette

import com.solvotor.common.model.vo.MediaWorkCommentVO
import com.solvotor.common.model.vo.MediaWorkVO
import com.solvotor.recreation.ui.comment.MediaWorkCommentUiState
import com.solvotor.recreation.ui.comment.mediaWorkCommentListItems as commentListItems
import com.solvotor.recreation.ui.comment.joinMetaText
import com.solvotor.recreation.ui.comment.MediaWorkCommentLoadMoreEffect as loadMoreEffect
import com.solvotor.recreation.ui.comment.rememberMediaWorkCommentHeaderVisible as rememberCommentHeaderVisible
import com.solvotor.recreation.ui.videofeed.component.VideoFeedBottomBar as videoFeedBottomBar
import com.solvotor.recreation.ui.videofeed.model.VideoFeedFollowStatus
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.RoundedImage

import kotlinx.coroutines.launch

// Index of the comment header item in the detail list (media, info, spacer, header).
const val COMMENT_HEADER_ITEM_INDEX = 3

/**
 * Stacks the title, subtitle and meta line, and skips any part that is blank, so a work with no
 * text only takes up the column padding.
 */
@Composable
internal fun WorkDetailsImageInfoSection(
    title: String,
    subtitle: String,
    meta: String,
    modifier: Modifier = Modifier,
) {
    // Title and subtitle are trimmed before both the blank check and display, so whitespace-only
    // text counts as absent and edge spaces are never drawn.
    val safeTitle = title.trim()
    val safeSubtitle = subtitle.trim()
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(R.dimen.dp_20),
                top = dimensionResource(R.dimen.dp_14),
                end = dimensionResource(R.dimen.dp_20),
                bottom = dimensionResource(R.dimen.dp_12),
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (safeTitle.isNotBlank()) {
            Text(
                text = safeTitle,
                color = ColorPalette.infoTextColor(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
            )
        }
        if (safeSubtitle.isNotBlank()) {
            // The gap above the subtitle appears only when a title sits above it, so a lone
            // subtitle starts right at the top padding.
            if (safeTitle.isNotBlank()) {
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
            }
            Text(
                text = safeSubtitle,
                color = ColorPalette.infoTextColor(),
                fontSize = 14.sp,
                lineHeight = 20.sp,
            )
        }
        // Meta is checked for blankness but not trimmed, and its gap is always added, even when
        // neither title nor subtitle was drawn.
        if (meta.isNotBlank()) {
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
            Text(
                text = meta,
                color = ColorPalette.metaTextColor(),
                fontSize = 12.sp,
            )
        }
    }
}

/**
 * Chooses one of three layouts by URL count: a placeholder for zero, a single clickable image for
 * one, or a pager with a page badge and dot indicators for two or more. Click callbacks get the
 * zero-based index of the tapped image.
 */
@Composable
internal fun WorkDetailsImageMediaSection(
    imageUrls: List<String>,
    onMediaClick: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Built from the caller's modifier so every branch shares the same full-width frame with a
    // fixed width-to-height ratio. In the pager branch the caller's modifier lands on the inner
    // Box and not on the outer Column.
    val mediaFrameModifier = modifier
        .fillMaxWidth()
        .aspectRatio(0.75301206f)
    // With no URLs, the default cover is shown with a null URL and no click handler, so
    // onMediaClick never fires for an empty work.
    if (imageUrls.isEmpty()) {
        Box(
            modifier = mediaFrameModifier.background(Color.White),
            contentAlignment = Alignment.Center,
        ) {
            RoundedImage(
                imageUrl = null,
                placeholderRes = R.drawable.ic_cover_default,
                cornerRadius = dimensionResource(R.dimen.dp_0),
                contentScale = ContentScale.Fit,
                errorRes = R.drawable.ic_cover_default,
                modifier = Modifier.fillMaxSize(),
            )
        }
        return
    }
    // A single image skips the pager and indicators entirely, and tapping it always reports index
    // 0.
    if (imageUrls.size == 1) {
        Box(
            modifier = mediaFrameModifier
                .background(Color.White)
                .debouncedClick {
                    onMediaClick(0)
                },
            contentAlignment = Alignment.Center,
        ) {
            RoundedImage(
                imageUrl = imageUrls.first(),
                placeholderRes = R.drawable.ic_cover_default,
                cornerRadius = dimensionResource(R.dimen.dp_0),
                contentScale = ContentScale.Fit,
                errorRes = R.drawable.ic_cover_default,
                modifier = Modifier.fillMaxSize(),
            )
        }
        return
    }
    // The page count is read through a lambda, so the pager picks up a new list size when
    // imageUrls changes between compositions.
    val pagerState = rememberPagerState(pageCount = { imageUrls.size })
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        Box(
            modifier = mediaFrameModifier.background(Color.Black),
            contentAlignment = Alignment.Center,
        ) {
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize(),
            ) { page ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .debouncedClick {
                            // Reports the page being displayed, so opening a viewer from the third
                            // image passes 2.
                            onMediaClick(page)
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    RoundedImage(
                        imageUrl = imageUrls[page],
                        placeholderRes = R.drawable.ic_cover_default,
                        cornerRadius = dimensionResource(R.dimen.dp_0),
                        contentScale = ContentScale.Fit,
                        errorRes = R.drawable.ic_cover_default,
                        modifier = Modifier.fillMaxSize(),
                    )
                }
            }
            // Converts the zero-based current page into a one-based badge, e.g. currentPage 2 of
            // five images shows "3/5".
            Text(
                text = "${pagerState.currentPage + 1}/${imageUrls.size}",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(
                        top = dimensionResource(R.dimen.dp_16),
                        end = dimensionResource(R.dimen.dp_16),
                    )
                    .background(
                        color = ColorPalette.pageBadgeBackground(),
                        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_12)),
                    )
                    .padding(
                        horizontal = dimensionResource(R.dimen.dp_13),
                        vertical = dimensionResource(R.dimen.dp_4),
                    ),
                color = Color.White,
                fontSize = 12.sp,
            )
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = dimensionResource(R.dimen.dp_10)),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Draws one dot per image and colours the one matching pagerState.currentPage, so dots
            // and badge follow the same page as the user swipes.
            repeat(imageUrls.size) { index ->
                val selected = pagerState.currentPage == index
                Box(
                    modifier = Modifier
                        .padding(horizontal = dimensionResource(R.dimen.dp_3))
                        .size(dimensionResource(R.dimen.dp_4))
                        .clip(CircleShape)
                        .background(
                            if (selected) ColorPalette.indicatorSelected() else ColorPalette.indicatorUnselected()
                        ),
                )
            }
        }
    }
}

@Composable
fun WorkDetailsImageScreen(
    detail: MediaWorkVO,
    commentState: MediaWorkCommentUiState,
    onBackClick: () -> Unit,
    onFollowClick: () -> Unit,
    onMoreClick: () -> Unit,
    onLikeClick: () -> Unit,
    onCollectClick: () -> Unit,
    onCommentEntryClick: () -> Unit,
    onMediaClick: (Int) -> Unit,
    onReplyComment: (MediaWorkCommentVO) -> Unit,
    onLoadMoreComments: () -> Unit,
    onLoadReplies: (Long) -> Unit,
    onLoadMoreReplies: (Long) -> Unit,
    onCommentLikeToggle: (Long, Boolean) -> Unit,
    onDeleteComment: (Long, Long?) -> Unit,
    onUserClick: (String) -> Unit = {},
    onShareClick: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // The list state is created here so the effects below and the bottom bar's scroll action all
    // drive the same LazyColumn.
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    // This value decides whether a tap on the comment count scrolls the list or opens the
    // composer.
    val showCommentHeader = rememberCommentHeaderVisible(listState)
    // Recomputed only when mediaUrls changes. A null list becomes empty, and each entry is
    // trimmed, with blank ones dropped, e.g. [" a.jpg ", "  "] becomes ["a.jpg"].
    val imageUrls = remember(detail.mediaUrls) {
        detail.mediaUrls.orEmpty().mapNotNull { item -> item.trim().takeIf(String::isNotBlank) }
    }

    // Parses the raw follow status once per raw value, so recompositions from comment updates do
    // not redo the conversion.
    val followStatus = remember(detail.followStatus) {
        VideoFeedFollowStatus.fromRaw(detail.followStatus)
    }

    // Cached on both inputs, so the joined text is rebuilt only when the create time or the
    // address changes.
    val metaText = remember(detail.createTime, detail.address) {
        workDetailsImageMetaText(detail.createTime, detail.address)
    }
    loadMoreEffect(listState, commentState, onLoadMoreComments)
    // Keyed on the request id, so each new id restarts the effect once while recompositions with
    // the same id do not. A value of zero or below means no request, so the first composition with
    // 0 does not scroll.
    LaunchedEffect(commentState.scrollToTopRequestId) {
        if (commentState.scrollToTopRequestId > 0) {
            listState.animateScrollToItem(index = COMMENT_HEADER_ITEM_INDEX)
        }
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Null avatar and nickname are replaced with empty strings before reaching the top bar.
        WorkDetailsImageTopBar(
            avatarUrl = detail.userAvatar ?: "",
            nickname = detail.userNickname ?: "",
            status = followStatus,
            onBackClick = onBackClick,
            onFollowClick = onFollowClick,
            onMoreClick = onMoreClick,
            onAvatarClickAction = onShareClick,
        )

        // Weight 1 makes the list take the height left between the top bar and the bottom bar, and
        // it grows when the bottom bar is hidden during composing.
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            state = listState,
        ) {
            // Item order fixes the comment header at position 3 (media 0, info 1, spacer 2), which
            // is what COMMENT_HEADER_ITEM_INDEX expects. Adding or removing an item above the
            // header makes both scroll actions land on the wrong row.
            item(key = "work_image_media") {
                WorkDetailsImageMediaSection(
                    imageUrls = imageUrls,
                    onMediaClick = onMediaClick,
                )
            }
            item(key = "work_image_info") {
                WorkDetailsImageInfoSection(
                    title = detail.title.orEmpty(),
                    subtitle = detail.content.orEmpty(),
                    meta = metaText,
                )
            }
            item(key = "view_spacer") {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(R.dimen.dp_10)),
                )
            }

            item(key = "media_work_comment_header") {
                // A CommentItem is built from the current comment state, and content() is called
                // with that instance as the receiver inside this keyed list item.
                with(CommentItem(commentState)) { content() }
            }
            commentListItems(
                commentState = commentState,
                onReply = onReplyComment,
                onLikeToggle = onCommentLikeToggle,
                onExpand = onLoadReplies,
                onLoadMoreReplies = onLoadMoreReplies,
                onDeleteComment = onDeleteComment,
                onUserClick = onUserClick,
            )
            item(key = "work_image_bottom_spacer") {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(R.dimen.dp_20)),
                )
            }
        }

        // The bar is removed while composing is active, so its buttons cannot fire during
        // composing.
        if (!commentState.isComposing) {
            // Null counts show as 0, and a like or collect flag counts only when it is exactly
            // true, so null reads as not set.
            videoFeedBottomBar(
                likeCount = detail.likeCount ?: 0,
                liked = detail.liked == true,
                collectCount = detail.collectCount ?: 0,
                collected = detail.collected == true,
                commentVisibleCount = commentState.commentTotal,
                onCommentEntryClick = onCommentEntryClick,
                onLikeClick = onLikeClick,
                onCollectClick = onCollectClick,
                onCommentCountClick = {
                    // Scroll to the comments first; open the composer once they are in view.
                    if (!showCommentHeader) {
                        // The click handler is not a suspend context, so the animated scroll runs
                        // in the composition-scoped coroutine scope, which is cancelled if the
                        // screen leaves composition.
                        coroutineScope.launch {
                            listState.animateScrollToItem(index = COMMENT_HEADER_ITEM_INDEX)
                        }
                    } else {
                        onCommentEntryClick()
                    }
                },
                likeIconKey = detail.id,
            )
        }

    }
}

/**
 * Previews the full screen at a fixed phone size with one comment and a comment total of 3, using
 * no-op callbacks. The optional user and share callbacks keep their empty defaults.
 */
@Preview(showBackground = true, widthDp = 375, heightDp = 812, backgroundColor = 0xFFFFFFFF)
@Composable
fun WorkDetailsImageScreenPreview() {
    val mockMediaPaths = listOf("", "", "", "", "")
    WorkDetailsImageScreen(
        detail = MediaWorkVO(
            id = 1L,
            title = "音乐节最舒展的焦点",
            content = "经历过几次就是小意思了，会发现世界会很明亮，加油吧少年们，针对这几次，",
            mediaUrls = mockMediaPaths,
            userNickname = "Mira",
            createTime = "2026-06-12 10:00:00",
            address = "浙江",
            likeCount = 2342,
            collectCount = 3,
            liked = false, collected = false, commentCount = 2342, followStatus = 3,
        ),
        commentState = MediaWorkCommentUiState(
            comments = listOf(
                MediaWorkCommentVO(
                    id = 1L, content = "经典青春文案疼痛篇", userNickname = "Tovi.",
                    createTime = "2026-03-26 10:00:00", likeCount = 12, address = "浙江",
                ),
            ),
            commentTotal = 3,
        ),
        onBackClick = {},
        onFollowClick = {},
        onMoreClick = {},
        onLikeClick = {},
        onCollectClick = {},
        onCommentEntryClick = {},
        onMediaClick = {},
        onReplyComment = {},
        onLoadMoreComments = {},
        onLoadReplies = {},
        onLoadMoreReplies = {},
        onCommentLikeToggle = { _, _ -> },
        onDeleteComment = { _, _ -> },
    )
}

/**
 * Delegates to joinMetaText with both nullable parts. The screen only calls it inside a remember
 * keyed on the same two values.
 */
fun workDetailsImageMetaText(createTime: String?, address: String?): String =
    joinMetaText(createTime, address)
