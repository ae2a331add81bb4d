package com.solvotor.personal.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.paging.cachedIn
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.map
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.GradientBorderCircularImage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import app.navigation.MediaNavigator
import app.navigation.ProfileNavigator
import app.navigation.WorkNavigator
import app.theme.ColorPalette

@Composable
fun OtherPersonalActionButtons(
    onFirstAction: () -> Unit,
    onSecondAction: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // Order matters here. The outer 10dp padding lies outside the touch target, `clip` keeps
        // the ripple circular, and the inner 6dp padding lies inside the clickable area, enlarging
        // the hit region around the icon.
        Icon(
            modifier = Modifier
                .padding(dimensionResource(id = R.dimen.dp_10))
                .clip(CircleShape)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(
                        color = Color(0xFF01B4F4),
                        radius = dimensionResource(id = R.dimen.dp_16)
                    )
                ) { onFirstAction() }
                .padding(dimensionResource(id = R.dimen.dp_6)),
            imageVector = Icons.Default.MoreVert,
            contentDescription = "item_personal_more",
            tint = ColorPalette.textPrimary()
        )
        Spacer(modifier = Modifier.padding(horizontal = dimensionResource(id = R.dimen.dp_10)))
        Icon(
            modifier = Modifier
                .padding(dimensionResource(id = R.dimen.dp_10))
                .clip(CircleShape)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(
                        color = Color(0xFF01B4F4),
                        radius = dimensionResource(id = R.dimen.dp_16)
                    )
                ) { onSecondAction() }
                .padding(dimensionResource(id = R.dimen.dp_6)),
            painter = painterResource(id = R.drawable.ic_more_work),
            contentDescription = "item_personal_share",
            tint = ColorPalette.textPrimary()
        )
    }
}

@Composable
fun statsRow(nickname: Int, followers: Int, following: Int, modifier: Modifier = Modifier) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = "${nickname}作品",
            color = ColorPalette.textPrimary(),
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3
        )
        Spacer(modifier = Modifier.padding(horizontal = dimensionResource(id = R.dimen.dp_7)))
        Text(
            text = "${followers}粉丝",
            color = ColorPalette.textPrimary(),
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3
        )
        Spacer(modifier = Modifier.padding(horizontal = dimensionResource(id = R.dimen.dp_7)))
        Text(
            text = "${following}关注",
            color = ColorPalette.textPrimary(),
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3
        )
    }
}

@Composable
fun OtherPersonalFollowChip(text: String, onClick: () -> Unit, enabled: Boolean = true) {
    // This must match the exact text produced by the `else` branch of the header's status mapping.
    // Only that state gets the accent colour; any other text is drawn muted.
    val isFollow = text == "关注"
    val borderColor = if (isFollow) ColorPalette.accent() else ColorPalette.muted()
    val textColor = if (isFollow) ColorPalette.accent() else ColorPalette.muted()
    Box(
        modifier = Modifier
            .width(dimensionResource(id = R.dimen.dp_96))
            .alpha(if (enabled) 1f else 0f)
            .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_20)))
            .border(
                width = dimensionResource(id = R.dimen.dp_1),
                color = borderColor,
                shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_20))
            )
            .then(
                if (enabled) {
                    Modifier.debouncedClick(onClick = onClick)
                } else {
                    Modifier
                }
            )
            .padding(vertical = dimensionResource(id = R.dimen.dp_8)),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = textColor,
            fontSize = 16.sp,
            maxLines = 1
        )
    }
}

@Composable
fun OtherPersonalHeaderSection(
    state: OtherPersonalUiState,
    onFollowClick: () -> Unit = {},
    onAvatarClick: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.padding(
            start = dimensionResource(id = R.dimen.dp_20),
            top = dimensionResource(id = R.dimen.dp_10),
            end = dimensionResource(id = R.dimen.dp_20)
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.Top,
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.dp_12))
            ) {
                // An empty avatar URL falls back to the default head image.
                GradientBorderCircularImage(
                    imageUrl = if (state.personaDate.avatarUrl().isEmpty()) null else state.personaDate.avatarUrl(),
                    defaultRes = R.drawable.ic_default_head,
                    errorRes = R.drawable.ic_default_head,
                    contentDescription = "头像",
                    modifier = Modifier
                        .size(dimensionResource(id = R.dimen.dp_85))
                        .clip(CircleShape)
                        .debouncedClick(onClick = onAvatarClick),
                    innerScale = ContentScale.Crop
                )
                Text(
                    text = state.personaDate.nickname(),
                    modifier = Modifier.weight(1f, fill = false),
                    color = ColorPalette.textPrimary(),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3
                )
            }
        }
        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_16)))
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start
        ) {
            Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.dp_4)))
            statsRow(
                nickname = state.personaDate.workCount(),
                followers = state.personaDate.fansCount(),
                following = state.personaDate.followCount(),
                modifier = Modifier.weight(2f)
            )
            Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.dp_64)))
            // Only statuses 2 and 4 get their own labels. Every other value, including unknown
            // ones, shows the follow text.
            val followText = when (state.personaDate.followStatus()) {
                2 -> "已关注"
                4 -> "相互关注"
                else -> "关注"
            }
            OtherPersonalFollowChip(
                text = followText,
                onClick = onFollowClick,
                enabled = state.isOther && !state.personaDate.followDisabled()
            )
        }
    }
}

@Composable
fun OtherPersonalScreen(
    vm: OtherPersonalVM = hiltViewModel(),
    mediaNavigator: MediaNavigator,
    workNavigator: WorkNavigator,
    profileNavigator: ProfileNavigator,
    controller: NavController,
    onFollowingClick: (userNo: Any) -> Unit,
    onFansClick: (personaType: Any, userNo: Any, title: Any) -> Unit,
    onWorkClick: (userNo: Any, others: Any) -> Unit,
    onSettingsClick: (others: Any) -> Unit,
    onBack: () -> Unit
) {
    val uiState by vm.uiState.collectAsState()
    val modalItems by vm.moreModalItems.collectAsState()
    val refreshFlow = remember { MutableStateFlow(0) }
    val refreshTick by refreshFlow.collectAsState()
    val selectedWork = remember { mutableStateOf<MediaWork?>(null) }

    // The flow is rebuilt only when `from` or the own/other flag changes. Otherwise the same paged
    // stream is reused across recompositions, so the list is not reloaded on every state update.
    val pagingFlow = remember(uiState.from, if (uiState.isOther) 1 else 0) {
        // `cachedIn` runs before the UI mapping, so pages stay cached in the view model scope and
        // the mapping below runs again for each new collector.
        vm.work(uiState.from, if (uiState.isOther) 1 else 0).cachedIn(vm.viewModelScope).map {
            it.map { item ->
                WorkUiItem(
                    id = item.idValue.toLong(),
                    coverUrl = item.cover.url(),
                    drafted = item.drafted,
                    statusLabel = if (item.drafted && uiState.isOther) "已取消发布" else null,
                    width = item.coverSize.uiSize().w(),
                    height = item.coverSize.uiSize().h()
                )
            }
        }
    }
    val pagingItems = pagingFlow.collectAsLazyPagingItems()

    fun registerRefresh() {
        refreshFlow.update { it + 1 }
    }

    fun updateActionBar() {
        vm.onEvent(PersonalEvent.OnLoadMoreModalItems(uiState.userNo))
    }

    fun updateFollowChip() {
        // A blank or whitespace-only nickname is shown as "*" so the prompt never quotes an empty
        // name.
        val nickname = uiState.personaDate.nickname().trim().ifEmpty { "*" }
        // Statuses 2, 3 and 4 produce the unfollow prompt, and any other status produces the
        // follow prompt.
        val isCancel = when (uiState.personaDate.followStatus()) {
            2, 3, 4 -> true
            else -> false
        }
        vm.onEvent(
            PersonalEvent.OnLoadConfig(
                AppModalConfig(
                    title = "确定要${if (isCancel) "取消关注" else "关注"}\n“$nickname”吗？",
                    confirmText = "确定",
                    dismissText = "取消"
                )
            )
        )
    }

    fun consumePendingEvent() {
        // The selection is cleared whether or not a delete was sent. Each pending work is deleted
        // at most once, and a second call does nothing.
        val target = selectedWork.value
        if (target != null) vm.onEvent(PersonalEvent.OnDeleteWork(target.idValue))
        selectedWork.value = null
    }

    fun showEmpty() {}

    // This is keyed on the refresh load state, so one error raises one toast per transition rather
    // than one per recomposition. A null message falls back to a generic text.
    LaunchedEffect(pagingItems.loadState.refresh) {
        if (pagingItems.loadState.refresh is androidx.paging.LoadState.Error) {
            val message = (pagingItems.loadState.refresh as androidx.paging.LoadState.Error).error.localizedMessage ?: "加载失败"
            vm.onEvent(PersonalEvent.OnToast(message))
        }
    }

    // This follows the same rule as refresh errors, applied to page-append failures.
    LaunchedEffect(pagingItems.loadState.append) {
        if (pagingItems.loadState.append is androidx.paging.LoadState.Error) {
            val message = (pagingItems.loadState.append as androidx.paging.LoadState.Error).error.localizedMessage ?: "加载失败"
            vm.onEvent(PersonalEvent.OnToast(message))
        }
    }

    appCommonScaffold(
        backgroundRes = R.drawable.pic_personal_bg,
        typeSelectorItems = listOf("作品"),
        selectedTypeIndex = 0,
        onRefresh = {
            registerRefresh()
            pagingItems.refresh()
        },
        onItemClick = { if (uiState.isOther) vm.onEvent(PersonalEvent.OnWorkZanChange(it)) else vm.onEvent(PersonalEvent.OnWorkDetail(it)) },
        toastMsg = uiState.toast,
        onToastDismiss = { vm.onEvent(PersonalEvent.OnToast(null)) },
        onParam = { type, arg, arg1 ->
            when (type) {
                1 -> arg as? Int ?: 0
                2 -> arg as? Int ?: 0
                3 -> arg as? Int ?: 0
                4 -> arg as? Int ?: 0
                // Codes 5 to 9 map scaffold callbacks to view-model events. Any code outside 1 to
                // 9 falls through to `showEmpty`.
                5 -> updateActionBar()
                6 -> updateFollowChip()
                7 -> vm.onEvent(PersonalEvent.OnAvatarClick(uiState.personaDate.avatarUrl(), uiState.personaDate.nickname(), uiState.personaDate.avatarFrame()))
                8 -> consumePendingEvent()
                9 -> consumePendingEvent()
                else -> showEmpty()
            }
        }
    )
}
