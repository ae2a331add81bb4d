/*
 * Renders a full-screen detail page from a DetailUiState: a cropped background image with an info
 * panel across the lower part, a top bar, and overlays for loading and error states, two action
 * sheets and two confirmation dialogs. DetailScreen holds the only local UI state, which is two
 * bottom-sheet states and two dialog-visibility flags, and turns taps into calls on the callbacks
 * it is given. Its children stack in a Box in call order, so the status overlays, sheets and
 * dialogs draw above the content. DetailContent builds the panel from a DetailDisplay through
 * CreatorInfoRow, FollowStatusBadge and StoryRoleListSection, and the preview at the end drives
 * the screen with sample data.
 */
package com.solvotor.home.detail

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.carousel.BasUiState
import app.carousel.LoadingIndicator
import coil.compose.AsyncImage
import com.solvotor.home.viewmodel.DetailDisplay
import com.solvotor.home.viewmodel.DetailRoleDisplay
import com.solvotor.home.viewmodel.DetailUiState
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.ActionItem
import com.solvotor.ui.widget.CenterDialog
import com.solvotor.ui.widget.GradientBorderCircularImage
import com.solvotor.ui.widget.RoundedImage
import com.solvotor.ui.widget.IOSActionSheet as iosActionSheet
import com.solvotor.ui.widget.rememberBottomSheetState
import app.theme.ColorPalette

/**
 * Stateless toward the data: every change to the detail, the block flag or the loading state must
 * come back through uiState. Taps are only forwarded to callbacks, apart from two that first ask
 * for confirmation in a local dialog.
 */
@Composable
fun DetailScreen(
  uiState: DetailUiState,
  onBack: () -> Unit,
  onRetry: () -> Unit,
  onRoleSelected: (DetailDisplay) -> Unit,
  onClearConfirm: () -> Unit,
  onRollbackToMessage: () -> Unit,
  onRollbackCancel: () -> Unit,
  onReport: () -> Unit,
  onBlock: () -> Unit,
  onMoreCancel: () -> Unit,
) {
  // The rollback sheet is opened from the rollback icon in the top bar, and the more sheet from
  // the more icon.
  val rollbackSheet = rememberBottomSheetState()
  val moreSheet = rememberBottomSheetState()
  // These dialog flags live only in this composition, so a dialog that is open is not restored if
  // the screen leaves the composition.
  var showClearDialog by remember { mutableStateOf(false) }
  var showBlockDialog by remember { mutableStateOf(false) }
  // The first action does not call a callback directly. It only raises the clear dialog, and
  // onClearConfirm runs only after the user confirms there. The list is rebuilt when any of the
  // three callbacks changes identity.
  val rollbackItems = remember(onClearConfirm, onRollbackToMessage, onRollbackCancel) {
    listOf(
      ActionItem(
        text = "从头开始",
        onClick = { showClearDialog = true },
        textColor = ColorPalette.actionColor(),
      ),
      ActionItem(
        text = "指定消息回溯",
        onClick = onRollbackToMessage,
        textColor = ColorPalette.actionColor(),
      ),
      ActionItem(
        text = "取消",
        onClick = onRollbackCancel,
        textColor = ColorPalette.cancelColor(),
      ),
    )
  }
  val detailData = uiState.detail
  // A null detail, or a null or false blackFlag, counts as not blocked.
  val isBlocked = detailData?.blackFlag == true
  // Keyed on blackFlag because both the label and the click branch read isBlocked. Without that
  // key, the list would keep the old label and branch after the block state flips.
  val moreItems = remember(detailData?.blackFlag, onReport, onBlock, onMoreCancel) {
    listOf(
      ActionItem(
        text = "举报",
        onClick = onReport,
        textColor = ColorPalette.actionColor(),
      ),
      ActionItem(
        text = if (isBlocked) "取消拉黑创作者" else "拉黑创作者",
        onClick = {
          if (isBlocked) {
            // Already blocked: the tap calls onBlock straight away with no dialog. The same
            // callback therefore serves both blocking and unblocking, and it must work out the
            // direction from its own state.
            onBlock()
          } else {
            // Not blocked yet: blocking waits for the confirm button in the block dialog below.
            showBlockDialog = true
          }
        },
        textColor = ColorPalette.actionColor(),
      ),
      ActionItem(
        text = "取消",
        onClick = onMoreCancel,
        textColor = ColorPalette.cancelColor(),
      ),
    )
  }
  Box(
    modifier = Modifier
      .fillMaxSize()
      .background(Color.Black),
  ) {
    // Content exists only once a detail is present. Before that, only the black background, the
    // top bar and any status overlay show.
    if (detailData != null) {
      DetailContent(
        data = detailData,
        modifier = Modifier.fillMaxSize(),
        onRoleSelected = onRoleSelected,
      )
    }
    // Placed after the content so it draws on top of the background image and stays tappable in
    // every state, which includes loading and error.
    DetailTopBar(
      modifier = Modifier.align(Alignment.TopStart),
      onBack = onBack,
      onRollbackClick = { rollbackSheet.show() },
      onMoreClick = { moreSheet.show() },
    )
    // Each status overlay fills the whole Box and draws over any content already shown. An error
    // with a previously loaded detail therefore covers that detail instead of replacing it.
    when (val basUiState = uiState.basUiState) {
      BasUiState.DefaultBasUiState -> {
        // The default state shows the spinner only while no detail has arrived. A screen that
        // already has data and then returns to the default state stays visible without a spinner.
        if (uiState.detail == null) {
          DetailLoadingState()
        }
      }
      BasUiState.Loading -> DetailLoadingState()
      is BasUiState.Error -> DetailErrorState(
        message = basUiState.message,
        onRetry = onRetry,
      )
      is BasUiState.EmptyState -> DetailErrorState(
        message = basUiState.message,
        onRetry = onRetry,
      )
      is BasUiState.NoPermission -> DetailErrorState(
        message = basUiState.title,
        onRetry = onRetry,
      )
    }
    iosActionSheet(
      state = rollbackSheet,
      actions = rollbackItems,
      actionFontSize = 14.sp,
      cancelFontSize = 14.sp,
      dividerColor = ColorPalette.dividerColor(),
      dividerHeight = 1.dp,
    )
    iosActionSheet(
      state = moreSheet,
      actions = moreItems,
      actionFontSize = 14.sp,
      cancelFontSize = 14.sp,
      dividerColor = ColorPalette.dividerColor(),
      dividerHeight = 1.dp,
    )
    // Confirm hides the dialog before it calls onClearConfirm, so the dialog is already closed
    // when the callback runs.
    CenterDialog(
      visible = showClearDialog,
      onDismiss = { showClearDialog = false },
      title = "确认从头开始",
      message = "将对已有对话内容及角色记忆清空？",
      showCancel = true,
      cancelText = "取消",
      confirmText = "确认",
      onCancel = { showClearDialog = false },
      onConfirm = {
        showClearDialog = false
        onClearConfirm()
      },
    )
    CenterDialog(
      visible = showBlockDialog,
      onDismiss = { showBlockDialog = false },
      title = "确认拉黑？",
      message = "拉黑后，将相互无法查看彼此的作品",
      showCancel = true,
      cancelText = "取消",
      confirmText = "确定",
      onCancel = { showBlockDialog = false },
      onConfirm = {
        showBlockDialog = false
        onBlock()
      },
    )
  }
}

@Composable
private fun DetailContent(
  data: DetailDisplay,
  onRoleSelected: (DetailDisplay) -> Unit,
  modifier: Modifier = Modifier,
) {
  Box(
    modifier = modifier.background(Color.Black),
  ) {
    // Crop scaling fills the whole screen and may cut the image edges. A null image model is what
    // the preview passes.
    AsyncImage(
      model = data.backgroundImage,
      contentDescription = data.name,
      modifier = Modifier.fillMaxSize(),
      contentScale = ContentScale.Crop,
    )
    // An 8% black scrim over the image.
    Box(
      modifier = Modifier
        .fillMaxSize()
        .background(Color.Black.copy(alpha = 0.08f)),
    )
    // The panel takes the bottom 60% of the screen height; on the 780dp preview that is 468dp.
    Column(
      modifier = Modifier
        .align(Alignment.BottomCenter)
        .fillMaxWidth()
        .fillMaxHeight(0.60f),
    ) {
      // A 48dp band that fades from fully transparent (alpha 0x00) through about 84% (0xD7) to
      // opaque 0xFF333333. This matches the solid panel below, so the image blends into the panel
      // without a hard edge.
      Box(
        modifier = Modifier
          .fillMaxWidth()
          .height(48.dp)
          .background(
            Brush.verticalGradient(
              colors = listOf(
                Color(0x00333333),
                Color(0xD7333333),
                Color(0xFF333333),
              ),
            )
          )
      )
      Column(
        modifier = Modifier
          .fillMaxSize()
          .background(Color(0xFF333333))
          .padding(20.dp),
      ) {
        Text(
          text = data.name.ifBlank { "" },
          color = Color.White,
          fontSize = 16.sp,
          fontWeight = FontWeight.Medium,
        )
        Spacer(modifier = Modifier.height(15.dp))
        // Tapping anywhere on the creator row passes the whole DetailDisplay to onRoleSelected,
        // not just a creator id.
        CreatorInfoRow(
          data = data,
          onClick = { onRoleSelected(data) },
        )
        Spacer(modifier = Modifier.height(28.dp))
        // weight(1f) gives the description whatever height is left in the panel after the fixed
        // rows. The high maxLines leaves the height as the real limit, and text that overflows it
        // ends in an ellipsis.
        Text(
          text = data.remark.ifBlank { "暂无简介" },
          color = ColorPalette.bodyText(),
          fontSize = 16.sp,
          lineHeight = 28.sp,
          modifier = Modifier
            .fillMaxWidth()
            .weight(1f),
          overflow = TextOverflow.Ellipsis,
          maxLines = 99,
        )
        // The role list is added only when it has entries. When present, it sits below the
        // weighted description and reduces the space that the description can use.
        if (data.roleList.isNotEmpty()) {
          Spacer(modifier = Modifier.height(16.dp))
          StoryRoleListSection(roles = data.roleList)
        }
      }
    }
  }
}

@Composable
private fun CreatorInfoRow(
  data: DetailDisplay,
  onClick: () -> Unit,
) {
  // The click is debounced and covers the whole row, the badge included.
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .debouncedClick(onClick = onClick),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // The inner row takes all the width the badge leaves. A long nickname is then cut to one line
    // with an ellipsis instead of pushing the badge off the edge.
    Row(
      modifier = Modifier.weight(1f),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      Text(
        text = "创建者:",
        color = Color(0xFFBEBEBE),
        fontSize = 14.sp,
      )
      Spacer(modifier = Modifier.width(10.dp))
      // Placeholder and error both fall back to the default head image, so a null avatar still
      // draws a circle.
      GradientBorderCircularImage(
        imageUrl = data.avatar,
        modifier = Modifier.size(24.dp),
        placeholderRes = R.drawable.ic_default_head,
        errorRes = R.drawable.ic_default_head,
        borderWidth = 0.dp,
      )
      Spacer(modifier = Modifier.width(8.dp))
      Text(
        text = data.nickname.ifBlank { "--" },
        color = Color.White,
        fontSize = 14.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
      )
      Spacer(modifier = Modifier.width(8.dp))
      Icon(
        painter = painterResource(R.drawable.ic_right_arrow),
        contentDescription = "",
        modifier = Modifier.size(16.dp),
        tint = ColorPalette.iconTint(),
      )
    }
    FollowStatusBadge(
      followStatus = data.followStatus,
    )
  }
}

@Composable
private fun DetailTopBar(
  onBack: () -> Unit,
  onRollbackClick: () -> Unit,
  onMoreClick: () -> Unit,
  modifier: Modifier = Modifier,
) {
  // statusBarsPadding keeps the icons below the system status bar when the content is drawn edge
  // to edge.
  Box(
    modifier = modifier
      .fillMaxWidth()
      .statusBarsPadding()
      .padding(
        start = dimensionResource(R.dimen.dp_8),
        top = dimensionResource(R.dimen.dp_16),
        end = dimensionResource(R.dimen.dp_8),
      ),
    contentAlignment = Alignment.TopStart,
  ) {
    Image(
      painter = painterResource(R.drawable.ic_back_white),
      contentDescription = "返回",
      modifier = Modifier
        .size(20.dp)
        .debouncedClick(onClick = onBack),
    )
    // Aligned CenterEnd, so the two 22dp icons are centred vertically against the box height,
    // while the 20dp back icon sits at the top start.
    Row(
      modifier = Modifier.align(Alignment.CenterEnd),
      horizontalArrangement = Arrangement.spacedBy(16.dp),
      verticalAlignment = Alignment.Top,
    ) {
      Image(
        painter = painterResource(R.drawable.ic_rollback),
        contentDescription = "",
        modifier = Modifier
          .size(22.dp)
          .debouncedClick(onClick = onRollbackClick),
      )
      Image(
        painter = painterResource(R.drawable.ic_more_white),
        contentDescription = "",
        modifier = Modifier
          .size(22.dp)
          .debouncedClick(onClick = onMoreClick),
      )
    }
  }
}

/**
 * Only the shown codes draw anything. 2 or 4 gives a grey filled badge, 3 gives a
 * gradient-bordered badge, and any other value, null included, renders nothing and leaves the row
 * empty at its end.
 */
@Composable
private fun FollowStatusBadge(
  followStatus: Int?,
) {
  when (followStatus) {
    2, 4 -> {
      Box(
        modifier = Modifier
          .clip(RoundedCornerShape(20.dp))
          .background(Color(0xFF6F6F6F))
          .padding(horizontal = 24.dp, vertical = 9.dp),
        contentAlignment = Alignment.Center,
      ) {
        Text(
          text = "已关注",
          color = Color(0xFFE2E2E2),
          fontSize = 15.sp,
          fontWeight = FontWeight.Medium,
        )
      }
    }
    3 -> {
      // The same gradient start and end colours are used for the border, while the end colour
      // alone tints the label.
      val followButtonBorder = Brush.horizontalGradient(
        listOf(
          ColorPalette.followGradientStart(),
          ColorPalette.followGradientEnd(),
        )
      )
      // The clip and the border use the same 20 corner radius, but the clip's radius comes from a
      // dimension resource, so the two match only while that resource equals 20dp.
      Box(
        modifier = Modifier
          .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_20)))
          .border(1.dp, followButtonBorder, RoundedCornerShape(20.dp))
          .background(Color(0x1AFFFFFF))
          .padding(horizontal = dimensionResource(R.dimen.dp_24), vertical = dimensionResource(R.dimen.dp_4)),
        contentAlignment = Alignment.Center,
      ) {
        Text(
          text = "关注",
          color = ColorPalette.followGradientEnd(),
          fontSize = 12.sp,
        )
      }
    }
  }
}

@Composable
private fun StoryRoleListSection(
  roles: List<DetailRoleDisplay>,
) {
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .clip(RoundedCornerShape(8.dp))
      .background(ColorPalette.sectionBackground())
      .padding(dimensionResource(R.dimen.dp_12)),
  ) {
    Text(
      text = "角色列表",
      color = Color.White,
      fontSize = 14.sp,
    )
    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
    // LazyRow composes only the roles in view and scrolls sideways, so a long list does not widen
    // the panel.
    LazyRow(
      modifier = Modifier.fillMaxWidth(),
      horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
      items(roles) { role ->
        StoryRoleItem(role = role)
      }
    }
  }
}

@Composable
internal fun StoryRoleItem(
  role: DetailRoleDisplay,
  modifier: Modifier = Modifier,
) {
  // The fixed 56dp width keeps the columns the same width. Names longer than that width are cut to
  // one ellipsized line.
  Column(
    modifier = modifier.width(56.dp),
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    // The 24dp corner radius is half of the 48dp size, so the rounding already forms a circle, and
    // the circle clip applies the same shape again.
    RoundedImage(
      imageUrl = role.image,
      modifier = Modifier
        .size(48.dp)
        .clip(CircleShape),
      placeholderRes = R.drawable.ic_default_head,
      errorRes = R.drawable.ic_default_head,
      cornerRadius = 24.dp,
      contentScale = ContentScale.Crop,
    )
    Spacer(modifier = Modifier.height(8.dp))
    Text(
      text = role.name.ifBlank { "--" },
      color = Color.White,
      fontSize = 12.sp,
      overflow = TextOverflow.Ellipsis,
      maxLines = 1,
    )
  }
}

@Composable
private fun DetailLoadingState() {
  Box(
    modifier = Modifier.fillMaxSize(),
    contentAlignment = Alignment.Center,
  ) {
    LoadingIndicator()
  }
}

@Composable
private fun DetailErrorState(
  message: String,
  onRetry: () -> Unit,
) {
  // Fills the parent and centres the message and the button. The 32dp side padding keeps long
  // messages off the screen edges.
  Column(
    modifier = Modifier
      .fillMaxSize()
      .padding(horizontal = 32.dp),
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    Text(
      text = message,
      color = Color.White,
      fontSize = 16.sp,
    )
    Spacer(modifier = Modifier.height(20.dp))
    // Retry only forwards to onRetry. The overlay stays until uiState leaves the error state.
    Button(onClick = onRetry) {
      Text("重试")
    }
  }
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFF000000, widthDp = 360, heightDp = 780, name = "Detail")
private fun DetailScreenPreview() {
  // The null image and avatar show the black background and the default head. followStatus 3 shows
  // the follow badge, and the default state with a detail present shows no spinner.
  DetailScreen(
    uiState = DetailUiState(
      detail = DetailDisplay(
        backgroundImage = null,
        nickname = "苏清颜",
        avatar = null,
        followStatus = 3,
        remark = "夜幕低垂，林小雨收到一个雕刻着复杂花纹的漆盒，盒内只有一封无署名的信函：“你好奇的真相藏在今晚午夜博物馆，钥匙在信笺夹层。”\n\n小雨犹豫地翻到信纸背面，指尖触到薄纸下的金属轮廓。",
        roleList = listOf(
          DetailRoleDisplay(
            name = "苏青宴",
          ),
          DetailRoleDisplay(
            name = "谢林建",
          ),
          DetailRoleDisplay(
            name = "江暮雪",
          ),
        ),
      ),
      basUiState = BasUiState.DefaultBasUiState,
    ),
    onBack = {},
    onRetry = {},
    onRoleSelected = {},
    onClearConfirm = {},
    onRollbackToMessage = {},
    onRollbackCancel = {},
    onReport = {},
    onBlock = {},
    onMoreCancel = {},
  )
}
