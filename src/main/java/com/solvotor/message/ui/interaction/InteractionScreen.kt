package com.solvotor.message.ui.interaction

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.carousel.renderState
import app.theme.ColorPalette
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.CenterDialog
import com.solvotor.ui.widget.CommonTitleView
import com.solvotor.ui.widget.RoundedImage
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayout
import com.solvotor.message.ui.interaction.InteractionMessageItemUi as InteractionItem

/**
 * Interaction notifications: the filter tabs, then the list (pull to refresh, load more, tap opens
 * the source, the avatar opens the sender, swipe left offers delete, which asks first).
 * onContinuePlay deletes the message with the given id.
 */
@Composable
fun InteractionScreen(
    uiState: InteractionUiState,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    onFilterSelected: (InteractionFilter) -> Unit,
    onContinuePlay: (String) -> Unit,
    onMessageClick: (String) -> Unit,
    onAvatarClick: (String) -> Unit
) {
    val pendingDelete = remember { mutableStateOf("") }
    Column(modifier = Modifier.fillMaxSize().background(ColorPalette.pageBackground)) {
        CommonTitleView(title = "互动消息", backIconRes = R.drawable.ic_back_white, onClick = onBack)
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            InteractionFilter.entries.forEach { filter ->
                val selected = filter == uiState.currentFilter
                Text(
                    text = filter.label,
                    modifier = Modifier
                        .background(if (selected) ColorPalette.primaryText() else ColorPalette.itemBackground(), RoundedCornerShape(14.dp))
                        .debouncedClick { onFilterSelected(filter) }
                        .padding(horizontal = 12.dp, vertical = 5.dp),
                    color = if (selected) ColorPalette.pageBackground else ColorPalette.secondaryText(),
                    fontSize = 13.sp
                )
            }
        }
        uiState.basUiState.renderState(
            content = {
                RefreshLayout(
                    modifier = Modifier.fillMaxSize(),
                    state = uiState.refreshLayoutState,
                    onRefresh = onRefresh,
                    onLoadMore = onLoadMore
                ) { state ->
                    InteractionRefreshContent(uiState.items, onMessageClick, onAvatarClick, pendingDelete).renderContent(this, state)
                }
            },
            modifier = Modifier.weight(1f)
        )
    }
    CenterDialog(
        visible = pendingDelete.value.isNotEmpty(),
        onDismiss = { pendingDelete.value = "" },
        message = "确定删除这条消息吗？",
        showCancel = true,
        onConfirm = {
            onContinuePlay(pendingDelete.value)
            pendingDelete.value = ""
        }
    )
}

/**
 * One interaction: the sender's avatar with the kind's badge (onLongClick, the sender's part),
 * name, text and time (onClick), and the preview of the work it is about.
 */
@Composable
fun showInteractionListItem(
    item: InteractionItem,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.debouncedClick(onClick = onClick).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(modifier = Modifier.debouncedClick(onClick = onLongClick)) {
            RoundedImage(
                modifier = Modifier.size(44.dp),
                imageUrl = item.senderAvatar,
                cornerRadius = 22.dp,
                contentDescription = item.senderName,
                placeholderRes = R.drawable.ic_default_head
            )
            val badge = when (item.badge) {
                InteractionBadgeType.Follow -> R.drawable.ic_follow_tag
                InteractionBadgeType.Star -> R.drawable.ic_collect
                InteractionBadgeType.Comment -> R.drawable.ic_comment_tag
                InteractionBadgeType.Approve -> R.drawable.ic_approve_tag
                null -> null
            }
            if (badge != null) {
                Image(painterResource(badge), contentDescription = null, modifier = Modifier.size(16.dp).align(Alignment.BottomEnd))
            }
        }
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(item.senderName, color = ColorPalette.primaryText(), fontSize = 14.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(item.content, color = ColorPalette.secondaryText(), fontSize = 13.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
            if (item.isTargetContent && item.targetTail.isNotBlank()) {
                Text(item.targetTail, color = ColorPalette.tertiaryText(), fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            Text(item.time, color = ColorPalette.tertiaryText(), fontSize = 11.sp)
        }
        if (item.preview.isNotBlank()) {
            Spacer(Modifier.width(8.dp))
            RoundedImage(modifier = Modifier.size(48.dp), imageUrl = item.preview, cornerRadius = 6.dp)
        }
    }
}
