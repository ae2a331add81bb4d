/*
 * Builds the work search page in Jetpack Compose: a top bar with a search field, and a body that
 * shows either recent-search chips with recommended works or the results of a submitted search.
 * WorkSearchScreen owns three saveable states: the text being typed, the last submitted query and
 * whether the clear-history dialog is open. It hands these to the private top bar, history section
 * and dialog through callbacks. Every submission, whether from the keyboard search key or a
 * history chip, goes through submitSearch, which trims the text, stores it in both query states
 * and reports it via onSubmit. The body picks its mode only from the submitted query, and loading,
 * refreshing and clearing history are left to the caller through WorkSearchUiState and the
 * callbacks.
 */
package com.solvotor.recreation.ui.search

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

import app.carousel.BasUiState
import app.theme.ColorPalette

import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import com.solvotor.recreation.ui.createRecommendList
import com.solvotor.recreation.ui.looks.LooksPageBackground
import com.solvotor.recreation.ui.section.RecreationFeaturedWorksContent
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick as buttonModifier
import com.solvotor.ui.ext.dismissKeyboardOnTouch
import com.solvotor.ui.widget.BackgroundBox
import com.solvotor.ui.widget.CenterDialog
import com.solvotor.recreation.ui.search.DetailEvent as SearchAction

/**
 * Holds the live text of the search field; the read and write extensions below only wrap value, so
 * each state is reached under its own name.
 */
private fun createQueryState() = mutableStateOf("")

private fun MutableState<String>.readQuery(): String = value

private fun MutableState<String>.writeQuery(nextValue: String) {
    value = nextValue
}

/**
 * Holds the last query actually searched; it changes only on submit, on the clear button or when
 * the field is erased to blank, never on an ordinary keystroke.
 */
private fun createSubmittedQueryState() = mutableStateOf("")

private fun MutableState<String>.readSubmittedQuery(): String = value

private fun MutableState<String>.writeSubmittedQuery(nextValue: String) {
    value = nextValue
}

/**
 * Whether the confirmation dialog for clearing all history is visible.
 */
private fun createDialogShownState() = mutableStateOf(false)

private fun MutableState<Boolean>.readDialogShown(): Boolean = value

private fun MutableState<Boolean>.writeDialogShown(nextValue: Boolean) {
    value = nextValue
}

/**
 * All data comes in through uiState and all effects go out through the callbacks; only the typed
 * text, the submitted query and the dialog flag are owned here.
 */
@Composable
fun WorkSearchScreen(
    uiState: WorkSearchUiState,
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit = {},
    onSubmit: (String) -> Unit = {},
    onClearHistory: () -> Unit = {},
    onRecommendRefresh: () -> Unit = {},
    onSearchAction: () -> Unit = {},
    onLoadMore: () -> Unit = {},
    onRecommendClick: (RecommendMediaWorkRespVO) -> Unit = {},
    onRecommendLongClick: (RecommendMediaWorkRespVO) -> Unit = {},
) {
    // rememberSaveable keeps these states across configuration changes, so after a rotation the
    // screen keeps its text, its results mode and an open dialog.
    val queryState = rememberSaveable { createQueryState() }
    val submittedQueryState = rememberSaveable { createSubmittedQueryState() }
    val dialogShownState = rememberSaveable { createDialogShownState() }
    val submittedQuery = submittedQueryState.readSubmittedQuery()
    // Result mode follows the submitted query, not the typed one: with "abc" submitted and the
    // field edited to "abd", results for "abc" stay on screen until the next submit.
    val isQueryEmpty = submittedQuery.trim().isBlank()
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // Attached to the text field in the top bar so the launch effect below can focus it.
    val focusRequester = remember { FocusRequester() }

    // Keyed on Unit, so this runs once each time the screen enters composition: the field gets
    // focus and the soft keyboard opens without a tap; the controller may be null, hence the safe
    // call.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
        keyboardController?.show()
    }

    // Drop focus and the keyboard when the screen leaves composition.
    DisposableEffect(Unit) {
        // force = true clears focus even where the focused node would otherwise keep it.
        onDispose {
            focusManager.clearFocus(force = true)
            keyboardController?.hide()
        }
    }

    // The Box stacks the background, the page column and the dialog in that order.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        LooksPageBackground()
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The clear button resets both the typed and the submitted query, so it returns to the
            // history view just as erasing the text does.
            WorkSearchTopBar(
                query = queryState.readQuery(),
                onQueryChange = { nextQuery ->
                    queryState.writeQuery(nextQuery)
                    if (nextQuery.isBlank()) {
                        // Erasing the field to blank also drops the submitted query, which flips
                        // the body back to history and recommendations without a new search;
                        // non-blank edits leave the current results in place.
                        submittedQueryState.writeSubmittedQuery("")
                    }
                },
                onSearch = {
                    submitSearch(
                        query = queryState.readQuery(),
                        onSearch = onSubmit,
                        focusManager = focusManager,
                        keyboardController = keyboardController,
                        queryState = queryState,
                        submittedQueryState = submittedQueryState,
                    )
                },
                onBackClick = onBackClick,
                onClear = {
                    queryState.writeQuery("")
                    submittedQueryState.writeSubmittedQuery("")
                },
                focusRequester = focusRequester,
            )
            // Takes the height left below the top bar; touching this area dismisses the keyboard
            // through dismissKeyboardOnTouch.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .dismissKeyboardOnTouch(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                if (isQueryEmpty) {
                    // The history block is left out entirely when there are no recent searches, so
                    // its delete icon cannot open the dialog with nothing to clear.
                    if (uiState.recentSearches.isNotEmpty()) {
                        // Tapping a chip runs the same submitSearch path as the keyboard, so the
                        // term is written into the field, becomes the submitted query and switches
                        // the body to results.
                        WorkSearchHistorySection(
                            history = uiState.recentSearches,
                            onItemClick = {
                                submitSearch(
                                    query = it,
                                    onSearch = onSubmit,
                                    focusManager = focusManager,
                                    keyboardController = keyboardController,
                                    queryState = queryState,
                                    submittedQueryState = submittedQueryState,
                                )
                            },
                            onClearClick = {
                                dialogShownState.writeDialogShown(true)
                            },
                        )
                    }
                    // The recommend header icon is shown only when there are recommended works,
                    // while the list below is composed either way and still receives the request
                    // state.
                    if (uiState.qualityWorks.isNotEmpty()) {
                        WorkSearchSectionIcon(icon = R.drawable.ic_recommand_tag)
                    }
                    // Recommendations pass load-more as disabled with an empty onLoadMore and send
                    // refresh to onRecommendRefresh; how these flags act is up to
                    // RecreationFeaturedWorksContent.
                    RecreationFeaturedWorksContent(
                        items = uiState.qualityWorks,
                        basUiState = uiState.qualityBasUiState,
                        requestState = uiState.qualityRequestState,
                        onRefresh = onRecommendRefresh,
                        onLoadMore = {},
                        isPullEnabled = true,
                        isLoadMoreEnabled = false,
                        isRefreshEnabled = false,
                        backgroundColor = Color.Transparent,
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth(),
                        onMediaClick = onRecommendClick,
                        onMediaAction = onRecommendLongClick,
                    )
                } else {
                    // In results mode the search header icon shows even when searchWorks is empty.
                    WorkSearchSectionIcon(icon = R.drawable.ic_search_tag)
                    // Search results enable refresh and load-more, routing them to onSearchAction
                    // and onLoadMore, and pass their own empty-state icon; both lists report taps
                    // and long actions through the same onRecommendClick and onRecommendLongClick.
                    RecreationFeaturedWorksContent(
                        items = uiState.searchWorks,
                        basUiState = uiState.searchBasUiState,
                        requestState = uiState.searchRequestState,
                        onRefresh = onSearchAction,
                        onLoadMore = onLoadMore,
                        isPullEnabled = true,
                        isLoadMoreEnabled = true,
                        isRefreshEnabled = true,
                        backgroundColor = Color.Transparent,
                        emptyIconRes = R.drawable.ic_search_empty,
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth(),
                        onMediaClick = onRecommendClick,
                        onMediaAction = onRecommendLongClick,
                    )
                }
            }
        }
        // Driven only by dialogShownState: dismissing or cancelling just hides it, and only
        // confirm calls onClearHistory, after hiding the dialog first.
        CenterDialog(
            visible = dialogShownState.readDialogShown(),
            onDismiss = { dialogShownState.writeDialogShown(false) },
            title = "确认删除全部历史记录",
            message = "",
            showCancel = true,
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            confirmText = "确定",
            cancelText = "取消",
            onCancel = { dialogShownState.writeDialogShown(false) },
            onConfirm = {
                dialogShownState.writeDialogShown(false)
                onClearHistory()
            },
        )
    }
}

/**
 * Header image above a section, padded 16 at start and top and 12 below; only its height is fixed,
 * at 24.
 */
@Composable
private fun WorkSearchSectionIcon(
    @DrawableRes icon: Int,
    modifier: Modifier = Modifier,
) {
    Image(
        painter = painterResource(icon),
        contentDescription = null,
        modifier = modifier
            .padding(
                start = dimensionResource(R.dimen.dp_16),
                top = dimensionResource(R.dimen.dp_16),
                bottom = dimensionResource(R.dimen.dp_12),
            )
            .height(dimensionResource(R.dimen.dp_24)),
    )
}

/**
 * Stateless top bar with a back button and a rounded search field; edits, the search key, back and
 * clear are all reported through its callbacks.
 */
@Composable
private fun WorkSearchTopBar(
    query: String,
    onQueryChange: (String) -> Unit,
    onSearch: () -> Unit,
    onBackClick: () -> Unit,
    onClear: () -> Unit,
    focusRequester: FocusRequester,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(
                start = dimensionResource(R.dimen.dp_16),
                top = dimensionResource(R.dimen.dp_16),
                end = dimensionResource(R.dimen.dp_16),
            )
            .height(dimensionResource(R.dimen.dp_44)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Color.Unspecified leaves the drawable's own colors untouched instead of tinting it.
        Icon(
            painter = painterResource(R.drawable.ic_back_white),
            contentDescription = "返回",
            modifier = Modifier
                .size(dimensionResource(R.dimen.dp_20))
                .buttonModifier(onClick = onBackClick),
            tint = Color.Unspecified,
        )
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_12)))
        // The field container takes all the width left after the back icon and its spacer.
        BackgroundBox(
            modifier = Modifier
                .weight(1f)
                .height(dimensionResource(R.dimen.dp_36)),
            cornerRadius = dimensionResource(R.dimen.dp_20),
            color = ColorPalette.inputBackground(),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        start = dimensionResource(R.dimen.dp_12),
                        end = if (query.isNotEmpty()) {
                            dimensionResource(R.dimen.dp_10)
                        } else {
                            dimensionResource(R.dimen.dp_12)
                        },
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_search_white),
                    contentDescription = "搜索",
                    modifier = Modifier.size(dimensionResource(R.dimen.dp_20)),
                )
                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
                // Single-line field whose keyboard shows a search action; pressing it calls
                // onSearch, which in WorkSearchScreen reads the current text and runs
                // submitSearch.
                androidx.compose.foundation.text.BasicTextField(
                    value = query,
                    onValueChange = onQueryChange,
                    modifier = Modifier
                        .weight(1f)
                        .focusRequester(focusRequester),
                    textStyle = TextStyle(
                        color = ColorPalette.textPrimary(),
                        fontSize = 14.sp,
                    ),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Search,
                    ),
                    keyboardActions = KeyboardActions(
                        onSearch = { onSearch() },
                    ),
                    singleLine = true,
                    cursorBrush = SolidColor(ColorPalette.cursorColor()),
                    decorationBox = { innerTextField ->
                        if (query.isEmpty()) {
                            // The placeholder is drawn only while query is empty and is not part
                            // of the value, so pressing search with only the hint showing submits
                            // nothing.
                            Text(
                                text = "搜索作品 / 标签",
                                color = ColorPalette.cursorColor(),
                                fontSize = 14.sp,
                            )
                        }
                        innerTextField()
                    },
                )
                // The clear icon appears whenever there is any text, including a whitespace-only
                // query.
                if (query.isNotEmpty()) {
                    Image(
                        painter = painterResource(R.drawable.ic_clear_txt),
                        contentDescription = "清除",
                        modifier = Modifier
                            .size(dimensionResource(R.dimen.dp_20))
                            .buttonModifier(onClick = onClear),
                    )
                }
            }
        }
    }
}

// Trims the query; a non-empty one is stored, submitted and the keyboard is dismissed.
private fun submitSearch(
    query: String,
    onSearch: (String) -> Unit,
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
    queryState: MutableState<String>,
    submittedQueryState: MutableState<String>,
) {
    val nextQuery = query.trim()
    // Whitespace-only input trims to empty and is ignored: no state changes, no callback, and the
    // keyboard stays open.
    if (nextQuery.isEmpty()) return
    // Writing the trimmed text back means "  cat " shows as "cat" in the field and is sent as
    // "cat"; state is updated before onSearch runs.
    queryState.writeQuery(nextQuery)
    submittedQueryState.writeSubmittedQuery(nextQuery)
    onSearch(nextQuery)
    // Focus is cleared here without force, unlike on dispose.
    focusManager.clearFocus()
    keyboardController?.hide()
}

/**
 * Recent-search header with a delete icon, followed by the terms as tappable chips.
 */
@Composable
private fun WorkSearchHistorySection(
    history: List<String>,
    onItemClick: (String) -> Unit,
    onClearClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(R.dimen.dp_16),
                top = dimensionResource(R.dimen.dp_16),
                end = dimensionResource(R.dimen.dp_16),
            ),
        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12)),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Image(
                painter = painterResource(R.drawable.ic_search_history),
                contentDescription = "history",
                modifier = Modifier.size(dimensionResource(R.dimen.dp_20)),
            )
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_6)))
            Text(
                text = "最近搜索",
                color = ColorPalette.textPrimary(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
            Spacer(modifier = Modifier.weight(1f))
            Image(
                painter = painterResource(R.drawable.ic_delete_history),
                contentDescription = "clear",
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_20))
                    .buttonModifier(onClick = onClearClick),
            )
        }
        // FlowRow moves chips onto a new line when a row fills; gaps are 10 in both directions.
        androidx.compose.foundation.layout.FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_10)),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_10)),
        ) {
            // At most the first 10 terms are shown, cut here rather than in uiState; each chip
            // keeps to one line and ends in an ellipsis when too long.
            history.take(10).forEach { term ->
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_24)))
                        .background(ColorPalette.tagBackground())
                        .buttonModifier(onClick = { onItemClick(term) })
                        .padding(
                            horizontal = dimensionResource(R.dimen.dp_12),
                            vertical = dimensionResource(R.dimen.dp_4),
                        ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Text(
                        text = term,
                        color = ColorPalette.tagText(),
                        fontSize = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
        }
    }
}

/**
 * Preview with four recent terms and recommendations from createRecommendList; every callback
 * keeps its empty default, so taps do nothing.
 */
@androidx.compose.ui.tooling.preview.Preview(
    showBackground = true,
    backgroundColor = 0xFF040B1C,
)
@Composable
private fun WorkSearchScreenPreview() {
    WorkSearchScreen(
        uiState = WorkSearchUiState(
            recentSearches = listOf("古风", "治愈", "甜宠", "悬疑"),
            qualityWorks = createRecommendList(0, 4),
            qualityBasUiState = BasUiState.DefaultBasUiState,
        ),
    )
}
