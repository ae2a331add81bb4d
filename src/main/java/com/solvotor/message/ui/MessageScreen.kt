package com.solvotor.message.ui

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
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.carousel.renderState
import app.theme.ColorPalette
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.CenterDialog
import com.solvotor.ui.widget.RoundedImage
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayout

/**
 * The message tab: the interaction and system notice entries with their unread counts, then the
 * chat conversations (tap opens the chat, swipe left offers delete, which asks first).
 */
@Composable
fun MessageScreen(
    uiState: MessageUiState,
    onItemClick: (Int, String, String) -> Unit,
    onDeleteMessage: (String) -> Unit,
    onNotificationsClick: () -> Unit,
    onContactsClick: () -> Unit,
    onSearchClick: () -> Unit
) {
    val selectedMessageId = remember { mutableStateOf("") }
    val data = uiState.messageData
    RefreshLayout(
        modifier = Modifier
            .fillMaxSize()
            .paint(painterResource(R.drawable.ic_message_bg), contentScale = ContentScale.Crop),
        state = uiState.refreshLayoutState,
        pullDownIndicator = MessageScreenSingletons.refreshContent,
        pullUpEnabled = false,
        onRefresh = onSearchClick
    ) {
        Column(modifier = Modifier.fillMaxSize().statusBarsPadding()) {
            Text(
                text = stringResource(R.string.txt_message),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                color = ColorPalette.primaryText(),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .paint(painterResource(R.drawable.ic_message_card_bg), contentScale = ContentScale.FillBounds)
            ) {
                NoticeEntry(R.drawable.ic_message_interaction, data.interactiveMessage.title, data.interactiveMessage.subtitle, data.interactiveMessage.unreadCount, onNotificationsClick)
                NoticeEntry(R.drawable.ic_message_sys, data.systemMessage.title, data.systemMessage.subtitle, data.systemMessage.unreadCount, onContactsClick)
            }
            uiState.basUiState.renderState(
                content = { MessageListContent(data, onItemClick, selectedMessageId).Content() },
                modifier = Modifier.weight(1f)
            )
        }
    }
    CenterDialog(
        visible = selectedMessageId.value.isNotEmpty(),
        onDismiss = { selectedMessageId.value = "" },
        message = "删除后将清空该会话的聊天记录，确定删除吗？",
        showCancel = true,
        onConfirm = {
            onDeleteMessage(selectedMessageId.value)
            selectedMessageId.value = ""
        }
    )
}

/** One notice entry: icon, title, the subtitle while something is unread, and the unread badge. */
@Composable
private fun NoticeEntry(icon: Int, title: String, subtitle: String, unreadCount: Long, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .debouncedClick(onClick = onClick)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painterResource(icon), contentDescription = null, modifier = Modifier.size(40.dp))
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(title, color = ColorPalette.primaryText(), fontSize = 15.sp, fontWeight = FontWeight.Bold)
            if (unreadCount > 0) Text(subtitle, color = ColorPalette.secondaryText(), fontSize = 12.sp)
        }
        UnreadBadge(unreadCount)
    }
}

@Composable
private fun UnreadBadge(count: Long) {
    if (count <= 0) return
    Box(
        modifier = Modifier
            .background(Color.Red, CircleShape)
            .padding(horizontal = 6.dp, vertical = 1.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(if (count > 99) "99+" else count.toString(), color = Color.White, fontSize = 11.sp)
    }
}

/** The conversations; each row is MessageItemContent's swipe-to-delete item, keyed by its id. */
@Composable
fun showMessageList(
    messages: List<MessageItem>,
    onAction: (Int, String, String) -> Unit,
    onMessageSelected: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    val rows = MessageItemContent(messages, onMessageSelected, onAction)
    LazyColumn(modifier = modifier) {
        items(
            count = messages.size,
            key = ListItemMapper({ item: MessageItem -> item.itemId }, messages),
            contentType = NullResultFunction
        ) { index ->
            with(rows) { itemContent(index) }
        }
    }
}

/** Marks the conversation whose delete button was tapped, which opens the confirm dialog. */
fun assignDeleteTarget(selectedMessageId: MutableState<String>, messageId: String) {
    selectedMessageId.value = messageId
}

/** A conversation row: avatar, name and last message, time and unread count. */
@Composable
fun MessageListItem(message: MessageItem, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .debouncedClick(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        RoundedImage(
            modifier = Modifier.size(48.dp),
            imageUrl = message.avatarUrl,
            cornerRadius = 24.dp,
            placeholderRes = R.drawable.ic_default_head
        )
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(message.senderName, color = ColorPalette.primaryText(), fontSize = 15.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(message.messagePreview, color = ColorPalette.secondaryText(), fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        Column(horizontalAlignment = Alignment.End, verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(message.timestamp, color = ColorPalette.secondaryText(), fontSize = 11.sp)
            UnreadBadge(message.unreadCount.toLong())
        }
    }
}
