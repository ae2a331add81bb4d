/*
 * Builds the Compose pieces of the search screen: the top input bar, the explore page with history
 * chips and hot recommendations, result rows for stories, roles and users, and a helper that adds
 * load-more list content. Story, role and recommendation rows share one card layout, and a flag
 * switches its background and padding on or off. Tap helpers turn a nullable id into a string and
 * drop the tap when that string is blank; otherwise they pass a type code, the id and an image to
 * the navigation callback. Tab helpers write the chosen tab ordinal into a MutableIntState, then
 * request page 1 with that tab's page size from SearchUiState. State writes go through the small
 * helpers at the end of the file.
 */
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
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.common.model.vo.SearchRoleVO
import com.solvotor.common.model.vo.SearchStoryVO
import com.solvotor.common.model.vo.SearchUserVO
import com.solvotor.ui.ext.debouncedClick as buttonModifier
import com.solvotor.ui.widget.BackgroundBox
import com.solvotor.ui.widget.RoundedImage
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import com.solvotor.ui.ext.debouncedClick as clickAction
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import com.solvotor.ui.widget.ListState
import com.solvotor.ui.ext.debouncedClick as clickableItem
import com.solvotor.ui.widget.RoundedImage as RoundedHead

/**
 * Maps a recommendation onto the shared card with highlighted set to false, so the card has a
 * transparent background and no inner padding. A null name gives the bare brackets "《》". The
 * subtitle falls back from remark to prologue to an empty string, and null views show as "0".
 */
@Composable
fun SearchHotPlayItem(vo: UserRecommendVO, onClick: () -> Unit) {
    SearchHotStyleItem(
        imageUrl = vo.cover,
        title = "《${vo.name ?: ""}》",
        subtitle = vo.remark ?: vo.prologue ?: "",
        statText = (vo.views ?: 0).toString(),
        placeholderRes = R.drawable.ic_cover_default,
        onClick = onClick,
        highlighted = false
    )
}

/**
 * Sets the flag to true through the MutableState extension helper defined at the end of the file.
 */
private fun enableSearchFlag(enabled: MutableState<Boolean>) {
    enabled.writeBooleanState(true)
}

/**
 * Writes the index exactly as given, with no range check; the tab helpers below pass SearchTab
 * ordinals.
 */
internal fun setSelectedTab(state: MutableIntState, index: Int) {
    state.writeIntState(index)
}

/**
 * Marks the story tab as selected first, then requests page 1 with the story page size. Each
 * switch therefore restarts at the first page; with a storyPageSize of 20, for example, the call
 * is onTabSelected(keyword, 1, 20).
 */
internal fun onSelectStoryTab(
    onTabSelected: (String, Int, Int) -> Unit,
    keyword: String,
    uiState: SearchUiState,
    selectedTab: MutableIntState
) {
    selectedTab.writeIntState(SearchTab.Story.ordinal)
    onTabSelected(keyword, 1, uiState.storyPageSize)
}

/**
 * Same order as the story tab: select the tab first, then load page 1 using rolePageSize.
 */
internal fun onSelectRoleTab(
    onTabSelected: (String, Int, Int) -> Unit,
    keyword: String,
    uiState: SearchUiState,
    selectedTab: MutableIntState
) {
    selectedTab.writeIntState(SearchTab.Role.ordinal)
    onTabSelected(keyword, 1, uiState.rolePageSize)
}

/**
 * Same order again: select the tab first, then load page 1 using userPageSize.
 */
internal fun onSelectUserTab(
    onTabSelected: (String, Int, Int) -> Unit,
    keyword: String,
    uiState: SearchUiState,
    selectedTab: MutableIntState
) {
    selectedTab.writeIntState(SearchTab.User.ordinal)
    onTabSelected(keyword, 1, uiState.userPageSize)
}

/**
 * The history header and keyword chips are added only when the history is non-empty; the hot badge
 * and the recommendation block are always added. Items are spaced by the dp_12 dimension.
 */
@Composable
fun SearchExploreContent(
    modifier: Modifier,
    searchHistory: List<String>,
    recommendList: List<UserRecommendVO>,
    onRecommendClick: (UserRecommendVO) -> Unit,
    onHistoryClick: (String) -> Unit,
    onClearHistory: () -> Unit
) {
    LazyColumn(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12))
    ) {
        // 历史搜索
        if (searchHistory.isNotEmpty()) {
            // When the history is empty, this item and the chips item are both skipped, so the
            // list starts at the hot badge.
            item {
                SearchHistoryHeader(onClear = onClearHistory)(this)
            }

            item {
                KeywordChips(
                    keywords = searchHistory,
                    onKeywordClick = onHistoryClick
                )(this)
            }
        }

        // 热门风云榜
        item {
            HotBadge(
                keywords = searchHistory,
            )(this)
        }

        // The whole recommendation list is drawn inside one lazy item, so its entries are not
        // composed lazily one by one.
        item {
            with(RecommendItemContent(
                list = recommendList,
                onSelect = onRecommendClick
            )) { ItemContent() }
        }
    }
}

// Hot-search style item; the background and inner padding only show when highlighted.
@Composable
private fun SearchHotStyleItem(
    imageUrl: String?,
    title: String,
    subtitle: String,
    statText: String,
    placeholderRes: Int,
    highlighted: Boolean = true,
    onClick: () -> Unit = {}
) {
    // The click modifier sits on the outer box, so the whole card, padding included, responds to a
    // tap.
    val itemBackground = Modifier.buttonModifier(onClick = onClick)

    BackgroundBox(
        modifier = itemBackground,
        color = if (highlighted) ColorPalette.highlightColor() else Color.Transparent,
        cornerRadius = dimensionResource(R.dimen.dp_6)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(if (highlighted) dimensionResource(R.dimen.dp_12) else 0.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Draws a 64dp cropped cover. The same drawable serves as both the loading placeholder
            // and the error image.
            RoundedImage(
                imageUrl = imageUrl,
                modifier = Modifier.size(dimensionResource(R.dimen.dp_64)),
                cornerRadius = dimensionResource(R.dimen.dp_6),
                contentScale = ContentScale.Crop,
                placeholderRes = placeholderRes,
                errorRes = placeholderRes,
                placeholderScale = ContentScale.Crop,
                errorScale = ContentScale.Crop
            )
            Spacer(Modifier.width(dimensionResource(R.dimen.dp_10)))
            // weight(1f) gives the text column the width left after the image and spacer, which
            // lets the single-line texts ellipsize instead of pushing the row wider.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    title,
                    color = ColorPalette.titleColor(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(Modifier.height(dimensionResource(R.dimen.dp_4)))
                Text(
                    subtitle,
                    color = ColorPalette.subtitleColor(),
                    fontSize = 14.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(Modifier.height(dimensionResource(R.dimen.dp_4)))
                // The stat row shows the followers icon next to statText, which holds the views
                // count.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Image(
                        painter = painterResource(R.drawable.ic_followers),
                        modifier = Modifier.size(dimensionResource(R.dimen.dp_14)),
                        contentDescription = "stat"
                    )
                    Spacer(Modifier.width(dimensionResource(R.dimen.dp_4)))
                    Text(statText, color = ColorPalette.subtitleColor(), fontSize = 12.sp)
                }
            }
        }
    }
}

/**
 * A null id becomes "" and the tap is dropped; an id of 42, for example, is sent as "42".
 */
internal fun onUserClick(onClick: (String) -> Unit, u: SearchUserVO) {
    val id = u.id?.toString().orEmpty()
    if (id.isNotBlank()) onClick(id)
}

/**
 * Stories are reported with type code 2, and the cover is passed along with the id.
 */
internal fun onStoryClick(onClick: (Int, String, String?) -> Unit, s: SearchStoryVO) {
    val id = s.id?.toString().orEmpty()
    if (id.isNotBlank()) onClick(2, id, s.cover)
}

/**
 * The recommendation's own type is passed through unchanged. A null type returns before the id is
 * even read.
 */
internal fun onRecommendClick(onClick: (Int, String, String?) -> Unit, vo: UserRecommendVO) {
    // A recommendation without a type or id is ignored, like the story and role taps below.
    val type = vo.type ?: return
    val id = vo.id?.toString().orEmpty()
    if (id.isNotBlank()) onClick(type, id, vo.cover)
}

/**
 * Roles are reported with type code 1, and the role image takes the cover slot.
 */
internal fun onRoleClick(onClick: (Int, String, String?) -> Unit, r: SearchRoleVO) {
    val id = r.id?.toString().orEmpty()
    if (id.isNotBlank()) onClick(1, id, r.image)
}

/**
 * 顶部自绘搜索输入栏。
 *
 * 左侧：返回按钮。
 * 中间：输入框背景为圆角矩形，内部左侧是搜索图标，右侧在有输入内容时显示清空按钮。
 * 样式为项目自绘输入框。
 *
 * @param value 当前输入文本
 * @param onValueChange 输入变化回调
 * @param onSearch 搜索回调，键盘搜索键触发
 * @param onBack 返回回调
 * @param onClear 清空输入内容
 * @param focusRequester 外部持有的聚焦请求器
 */
@Composable
fun SearchInputBar(
    value: String,
    onValueChange: (String) -> Unit,
    onSearch: () -> Unit,
    onBack: () -> Unit,
    onClear: () -> Unit,
    focusRequester: FocusRequester,
) {
    // The bar is 44dp tall with 16dp of top padding. The back icon and the input field are centred
    // vertically in it.
    Row(
        modifier = Modifier
            .padding(top = dimensionResource(id = R.dimen.dp_16))
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.dp_44)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_back_white),
            contentDescription = "返回",
            modifier = Modifier
                .size(dimensionResource(id = R.dimen.dp_20))
                .clickAction(
                    onClick = onBack
                ),
            tint = Color.Unspecified,
        )
        // The input box takes the remaining width through weight(1f) and is 36dp tall, with a 20dp
        // corner radius.
        Spacer(Modifier.width(dimensionResource(id = R.dimen.dp_12)))
        // 自定义输入框
        BackgroundBox(
            modifier = Modifier
                .weight(1f)
                .height(dimensionResource(id = R.dimen.dp_36)),
            cornerRadius = dimensionResource(id = R.dimen.dp_20),
            color = ColorPalette.inputBackgroundColor(),
        ) {
            // The end padding shrinks from 12dp to 10dp while there is text, because the clear
            // icon then occupies the right edge.
            Row(
                Modifier
                    .fillMaxSize()
                    .padding(
                        start = dimensionResource(id = R.dimen.dp_12),
                        end = if (value.isNotEmpty()) {
                            dimensionResource(id = R.dimen.dp_10)
                        } else {
                            dimensionResource(id = R.dimen.dp_12)
                        },
                    ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_search_white),
                    modifier = Modifier.size(dimensionResource(id = R.dimen.dp_20)),
                    contentDescription = "search",
                )
                Spacer(Modifier.width(dimensionResource(id = R.dimen.dp_8)))
                // The IME action is set to Search, and pressing it calls onSearch; the text is not
                // checked here, so an empty query still reaches the callback.
                BasicTextField(
                    value = value,
                    onValueChange = onValueChange,
                    modifier = Modifier
                        .weight(1f)
                        .focusRequester(focusRequester),
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Search,
                    ),
                    keyboardActions = KeyboardActions(
                        onSearch = {
                            onSearch()
                        }
                    ),
                    textStyle = TextStyle(
                        color = ColorPalette.inputTextColor(),
                        fontSize = 14.sp,
                    ),
                    cursorBrush = SolidColor(ColorPalette.cursorColor()),
                    decorationBox = { inner ->
                        Box {
                            // The real field is drawn first and the hint afterwards, so while the
                            // value is empty the hint text overlays the field in the same Box.
                            inner()
                            if (value.isEmpty()) {
                                Text(
                                    text = "关键词/最新",
                                    style = TextStyle(
                                        color = ColorPalette.inputTextColor(),
                                        fontSize = 14.sp,
                                    ),
                                )
                            }
                        }
                    }
                )
                // The clear icon appears only while there is text. It calls onClear and does not
                // change value itself, so the caller has to reset the text.
                if (value.isNotEmpty()){
                    Image(
                        painter = painterResource(id = R.drawable.ic_clear_txt),
                        modifier = Modifier
                            .size(dimensionResource(id = R.dimen.dp_20))
                            .clickAction(
                                onClick = onClear
                            ),
                        contentDescription = "清除",
                    )
                }
            }
        }
    }
}

/**
 * Hides the search field by writing false through the top-level state helper.
 */
fun dismissSearchField(showSearchField: MutableState<Boolean>) {
    writeBooleanState(showSearchField, false)
}

/**
 * Also writes false, the same effect as dismissSearchField.
 */
fun closeSearchField(showSearchField: MutableState<Boolean>) {
    writeBooleanState(showSearchField, false)
}

// Content of the load-more list: one entry per item, then a footer showing the list state.
fun <T> LazyListScope.addSearchItems(
    list: List<T>,
    listState: ListState,
    onLoadMore: () -> Unit,
    content: @Composable (T) -> Unit
) {
    // Items are given no key, so each one is identified by its position in the list.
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
    // The footer item is added unconditionally, so the list state is shown even when the list is
    // empty.
    item {
        with(LoadMoreFooter(listState)) { Content() }
    }
}

@Composable
fun SearchSectionEmpty() {
    // Centres the empty-result text with 20dp of padding above and below.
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

/**
 * The preview uses a black background, an empty content block and a remembered no-op click lambda,
 * so the card's title alone is rendered.
 */
@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
fun SearchSectionPreview() {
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
    // A card-coloured box with a 12dp corner radius. The modifier gets 16dp of bottom padding that
    // separates consecutive sections.
    BackgroundBox(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp),
        color = ColorPalette.cardBackground(),
        cornerRadius = dimensionResource(R.dimen.dp_12)
    ) {
        // The inner column is padded on the start, end and top only; no bottom inner padding is
        // added, so the last content row ends at the column's bottom edge.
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
    // Arguments are passed by position, and highlighted keeps its default of true, so role rows
    // get the highlight background and 12dp padding, unlike SearchHotPlayItem. A null name or
    // remark becomes "", and null views show as "0".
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
    // Also highlighted by default. The title gets the same book-title brackets as recommendations,
    // and the cover default drawable is used as the fallback image.
    SearchHotStyleItem(
        vo.cover,
        "《${vo.name.orEmpty()}》",
        vo.remark.orEmpty(),
        "${vo.views ?: 0}",
        R.drawable.ic_cover_default,
        onClick = onClick
    )
}

// Draws one user row in search results: the avatar, the nickname and
// the story and role counts.
@Composable
fun SearchUserItem(vo: SearchUserVO, onClick: () -> Unit = {}) {
    // The click handler is on the full-width row, so a tap anywhere on the row counts.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickableItem(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The corner radius equals the 40dp size, so the avatar is drawn as a circle. The default
        // head image covers both loading and errors.
        RoundedHead(
            modifier = Modifier.size(dimensionResource(R.dimen.dp_40)),
            imageUrl = vo.avatar,
            cornerRadius = dimensionResource(R.dimen.dp_40),
            contentScale = ContentScale.Crop,
            placeholderRes = R.drawable.ic_default_head,
            errorRes = R.drawable.ic_default_head,
            placeholderScale = ContentScale.Crop,
            errorScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // A null nickname shows as empty text, kept to one line with an ellipsis.
            Text(text = vo.nickname ?: "", color= ColorPalette.textPrimary(), fontSize = 14.sp, maxLines = 1,  overflow = TextOverflow.Ellipsis)
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_4)))
            // The two count groups are spaced 16dp apart. Each group spaces its icon and label by
            // 4dp.
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_16)),
                verticalAlignment = Alignment.Top
            ) {
                Row(
                    Modifier,
                    horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_4)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_search_story),
                        contentDescription = "story",
                        modifier = Modifier.size(dimensionResource(R.dimen.dp_16))
                    )
                    // A null count shows as 0; with storys null and roles 3, for example, the
                    // labels read "故事 0" and "角色 3".
                    Text("故事 ${vo.storys ?: 0}", color= ColorPalette.textSecondary(), fontSize = 14.sp)
                }
                Row(
                    Modifier,
                    horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_4)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_search_role),
                        contentDescription = "story",
                        modifier = Modifier.size(dimensionResource(R.dimen.dp_16))
                    )
                    Text("角色 ${vo.roles ?: 0}", color= ColorPalette.textSecondary(), fontSize = 14.sp)
                }
            }
        }
    }
}

/**
 * The JVM name is changed because this extension and the top-level writeBooleanState(state, value)
 * would otherwise both compile to a static method taking (MutableState, boolean) in this file's
 * class, and the two signatures would clash.
 */
@JvmName("writeBooleanStateOf")
fun MutableState<Boolean>.writeBooleanState(value: Boolean) {
    this.value = value
}

/**
 * The top-level form of the same write, used by dismissSearchField and closeSearchField.
 */
fun writeBooleanState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Writes through intValue, the primitive Int property of MutableIntState, so the value is not
 * boxed.
 */
fun MutableIntState.writeIntState(value: Int) {
    intValue = value
}
