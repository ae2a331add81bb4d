/*
 * Renders a chapter reading page: a top bar, the chapter header, a divider, the scrollable chapter
 * text, and a bottom bar with discussion and voting entry points. Four remembered boolean flags
 * decide which overlay is shown: the discussion sheet, the vote dialog, the get-more-cards dialog
 * and a hint dialog. Each overlay clears its own flag when it closes. Scroll state from the text
 * list drives whether the next-chapter and previous-chapter buttons are drawn over the bottom of
 * the text. The voting entry runs a chain of two caller-supplied callbacks that report back
 * through lambdas, and their answers choose which dialog opens.
 */
package com.solvotor.create.ui.reading

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solvotor.common.model.vo.CooperatorInfo
import com.solvotor.common.model.vo.DailyTaskItemVO
import com.solvotor.common.model.vo.DiscussionRespVO
import com.solvotor.create.ui.vote.showGetMoreCardsDialog
import com.solvotor.create.ui.vote.showVoteDialog
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.CenterDialog
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.hazeEffect
import dev.chrisbanes.haze.hazeSource

/**
 * Used as the default for content in ReadingScreen, not for title.
 */
val defaultTitle: String = ""
/**
 * Default for discussions, so a preview with no arguments gets an empty comment list.
 */
val defaultDiscussions: List<DiscussionRespVO> = emptyList()

/**
 * Every callback parameter is nullable and is called with ?.invoke, so passing null turns that
 * action into a no-op rather than a crash. The UI flags are local, so the parent only sees what
 * happens through the callbacks.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReadingScreen(
    /**
     * 章节序号
     */
    chapterIndex: Int = 1,
    /**
     * 章节标题
     */
    title: String? = "往前走，莫回头",
    /**
     * 章节合作作者
     */
    cooperatorInfos: List<CooperatorInfo>? = emptyList(),
    /**
     * 章节发布日期
     */
    chapterDate: String? = "09/09",
    /**
     * 小说正文
     */
    content: String? = defaultTitle,
    /**
     * 当前章节ID
     */
    chapterId: Long = 28000L,
    /**
     * 章节评论
     */
    discussions: List<DiscussionRespVO>? = defaultDiscussions,
    /**
     * 评论的回复
     */
    discussionReplyMap: Map<Long, List<DiscussionRespVO>>? = emptyMap(),
    discussionReplyLikeMap: Map<Long, Boolean>? = emptyMap(),
    discussionPublishedCountMap: Map<Long, Int>? = emptyMap(),
    discussionCountMap: Map<Long, Int>? = emptyMap(),
    chapterTotal: String? = "",
    /**
     * 投票币
     */
    voteCoin: Int = 273,
    coin: Long = 0L,
    /**
     * 图片地址
     */
    bgImages: List<String>? = emptyList(),
    /**
     * 任务列表
     */
    taskList: List<DailyTaskItemVO>? = emptyList(),
    author: Boolean = true,
    isVote: Boolean = false,
    isAllowance: Boolean = false,
    openDiscussionRequestId: Int = 0,
    onBack: (() -> Unit)? = { },
    onVoteSend: ((String, Int) -> Unit)? = { _, _ -> },
    toNextChapter: (() -> Unit)? = { },
    onSummaryToggle: ((Long, Boolean) -> Unit)? = { _, _ -> },
    onUserClick: ((String, Long, Long, Long, (Boolean) -> Unit) -> Unit)? = { _, _, _, _, _ -> },
    loadMoreDiscussion: (() -> Unit)? = { },
    onReplyListCollapse: ((Long) -> Unit)? = { _ -> },
    onReplyListFolding: ((Long) -> Unit)? = { _ -> },
    onReplyListReplyMore: ((Long, Long) -> Unit)? = { _, _ -> },
    url: String? = "",
    /**
     * 加载下一章
     */
    onNextChapter: (() -> Unit)? = { },
    /**
     * 加载上一篇
     */
    onPreviousChapter: (() -> Unit)? = { },
    hasPreviousChapter: Boolean = false,
    onDiscussionItemSend: ((String) -> Unit)? = { _ -> },
    onLoadVoteCount: (((Int) -> Unit) -> Unit)? = { },
    onRankingClick: (() -> Unit)? = { },
    onMoreClick: (() -> Unit)? = { },
    onDiscussionClick: (() -> Unit)? = { },
    onCheckCanVote: (((Boolean) -> Unit) -> Unit)? = { },
) {
    // True while the discussion sheet is composed. It is set by the bottom bar's discussion action
    // or by a new openDiscussionRequestId, and cleared by the sheet's close lambda.
    var showDiscussionSheet by remember { mutableStateOf(false) }
    // Despite its name, this flag controls the vote dialog shown by showVoteDialog.
    var showReplySheet by remember { mutableStateOf(false) }
    // Controls the get-more-cards dialog, which is reached when the vote count is zero or from the
    // vote dialog's get-more action.
    var showVoteCards by remember { mutableStateOf(false) }
    // Controls the CenterDialog hint that is shown when onCheckCanVote reports that voting is not
    // allowed.
    var showDeleteDialog by remember { mutableStateOf(false) }
    // skipPartiallyExpanded = true makes the discussion sheet open straight to full height instead
    // of stopping half-way.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // One HazeState links the text list (hazeSource) to the next-chapter button (hazeEffect), so
    // the button blurs the text behind it.
    val hazeState = remember { HazeState() }
    // 有打开评论的请求时展开评论Sheet
    LaunchedEffect(openDiscussionRequestId) {
        // The effect is keyed on the id, so it reruns only when the id changes. For example, going
        // from 0 to 1 opens the sheet. If the sheet is then closed, it stays closed until the id
        // changes again, say to 2. A value of 0 or below never opens it.
        if (openDiscussionRequestId > 0) {
            showDiscussionSheet = true
        }
    }
    val listState = rememberLazyListState()
    // derivedStateOf limits recomposition to when the boolean flips, not every scroll frame. The
    // value is also true when the text is shorter than the viewport, because the list then cannot
    // scroll forward at all.
    val isAtListEnd by remember { derivedStateOf { !listState.canScrollForward } }
    // A plain val is enough here because it is recomputed whenever isAtListEnd or
    // hasPreviousChapter changes.
    val displayPreviousBar = isAtListEnd && hasPreviousChapter
    // 评论Sheet
    if (showDiscussionSheet) {
        // The last argument is the close lambda; it resets the flag so the sheet leaves
        // composition.
        ReadingDiscussionSheet(
            sheetState,
            chapterId,
            discussions,
            discussionReplyMap,
            discussionReplyLikeMap,
            discussionPublishedCountMap,
            discussionCountMap,
            author,
            isVote,
            isAllowance,
            url,
            onSummaryToggle,
            onUserClick,
            loadMoreDiscussion,
            onReplyListCollapse,
            onReplyListFolding,
            onReplyListReplyMore,
            onDiscussionItemSend,
            { showDiscussionSheet = false }
        )
    }
    // 投票弹窗
    if (showReplySheet) {
        // onSend forwards the text and vote count to the caller before closing. onGetMoreCards
        // swaps dialogs by closing this one and opening the cards dialog, so the two never show at
        // once.
        showVoteDialog(
            chapterTotal,
            voteCoin,
            onDismiss = { showReplySheet = false },
            onSend = { announce, vote ->
                onVoteSend?.invoke(announce, vote)
                showReplySheet = false
            },
            onGetMoreCards = {
                showReplySheet = false
                showVoteCards = true
            }
        )
    }
    // The ranking and more actions notify the caller first and then close the dialog.
    if (showVoteCards) {
        showGetMoreCardsDialog(
            voteCoin,
            taskList,
            onDismiss = {
                showVoteCards = false
            },
            onRankingClick = {
                onRankingClick?.invoke()
                showVoteCards = false
            },
            onMoreClick = {
                onMoreClick?.invoke()
                showVoteCards = false
            })
    }
    // 投票提示弹窗
    CenterDialog(
        show = showDeleteDialog,
        onDismiss = { showDeleteDialog = false },
        title = "提示",
        content = "好作品值得细细品味～\n请完成阅读一定时间后再来投票支持",
        dismissOnBackPress = true,
        dismissOnClickOutside = true,
        cancelTitle = "取消",
        confirmTitle = "确定",
        onCancel = { showDeleteDialog = false },
        onConfirm = { showDeleteDialog = false },
    )

    // The root box gives the whole screen a fixed dark background behind every section.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF0D0D0D))
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // 顶部栏
            ReadingTopBar(
                onBack = onBack
            )

            // Nullable title, cooperators and date are passed through unchanged; handling of null
            // is left to the header.
            ReadingChapterHeader(
                chapterIndex = chapterIndex,
                title = title,
                cooperators = cooperatorInfos,
                date = chapterDate
            )

            // 分割线
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(R.dimen.dp_16))
                    .height(dimensionResource(R.dimen.dp_1))
                    .background(Color(0x1AFFFFFF))
            )
            // 内容区
            Box(modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
            ) {
                // The 72dp bottom content padding lets the last lines of text scroll up above the
                // buttons overlaid at the bottom of this box.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .hazeSource(hazeState),
                    state = listState,
                    contentPadding = PaddingValues(bottom = dimensionResource(R.dimen.dp_72)),
                ) {
                    // The whole chapter text is handed to addHeaderItem as the list's content.
                    addHeaderItem(content = content)
                }
                // The next-chapter button appears only once the list cannot scroll further, so it
                // shows only after the reader reaches the end.
                if (isAtListEnd) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(bottom = dimensionResource(R.dimen.dp_16))
                    ) {
                        Image(
                            painter = painterResource(R.drawable.btn_nextchapter),
                            contentDescription = "下一章",
                            modifier = Modifier
                                .clip(
                                    RoundedCornerShape(
                                        topStart = dimensionResource(R.dimen.dp_18),
                                        bottomStart = dimensionResource(R.dimen.dp_18)
                                    )
                                )
                                .hazeEffect(state = hazeState) {
                                    // The blur needs hazeSource on the LazyColumn above sharing
                                    // the same hazeState.
                                    blurEnabled = true
                                }
                                .debouncedClick { onNextChapter?.invoke() }
                        )
                    }
                }
                // The bar needs both conditions: the reader is at the end and the caller says a
                // previous chapter exists.
                if (displayPreviousBar) {
                    // 底部显示容器
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .padding(bottom = dimensionResource(R.dimen.dp_16)),
                    ) {
                        // debouncedClick comes before padding in the chain, so the horizontal
                        // padding is part of the clickable area.
                        Box(
                            modifier = Modifier
                                .height(36.dp)
                                .clip(RoundedCornerShape(topEnd = 20.dp, bottomEnd = 20.dp))
                                .background(Color(0x4DFFFFFF))
                                .debouncedClick { onPreviousChapter?.invoke() }
                                .padding(horizontal = dimensionResource(R.dimen.dp_20)),
                            contentAlignment = Alignment.Center
                        ) {

                            Text(
                                text = "上一篇",
                                color = Color.White,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Medium
                            )
                        }
                    }
                }
            }
            // 底部栏
            ReadingBottomBar(
                voteCoin,
                coin,
                bgImages,
                author,
                {
                    // The caller is notified first and then the sheet is opened locally, whatever
                    // the callback does.
                    onDiscussionClick?.invoke()
                    showDiscussionSheet = true
                },
                toNextChapter,
                {
                    // Voting runs in two steps. First the caller reports whether voting is
                    // allowed; false shows the hint dialog. If allowed, the caller reports the
                    // available vote count: a count of 3 opens the vote dialog, while 0 or a
                    // negative count opens the cards dialog instead. If either callback is null,
                    // or never calls back, nothing opens.
                    onCheckCanVote?.invoke { canVote ->
                        if (!canVote) {
                            showDeleteDialog = true
                        } else {
                            onLoadVoteCount?.invoke { count ->
                                if (count > 0) {
                                    showReplySheet = true
                                } else {
                                    showVoteCards = true
                                }
                            }
                        }
                    }
                }
            )
        }
    }
}
