/*
 * Draws the top bar for the video feed screens, with a back icon always on the left and the rest
 * chosen by the style passed in. The VoiceFeed case puts a centered male/female tab row before an
 * add icon, and the WorkDetail case pushes a more icon to the right edge. The bar keeps no state
 * of its own: the selected voice and every click handler come in through the style object. So a
 * tab tap only calls onVoiceTypeSelected, and the underline moves only after the caller passes
 * back a new selectedVoiceType.
 */
package com.solvotor.recreation.ui.videofeed.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import com.solvotor.recreation.ui.videofeed.model.VoiceType
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import app.theme.ColorPalette as ThemeColors

/**
 * Takes its click handlers from two places: onBackClick is a parameter because the back icon
 * appears in every style, while the right-side and center actions are fields of the style. All
 * clicks go through debouncedClick.
 */
@Composable
fun VideoFeedTopBar(
    style: VideoFeedTopBarStyle,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first in the chain, so anything it adds (such as a background)
    // also covers the status bar inset. statusBarsPadding comes before the 16dp/8dp padding, so
    // the content starts below the status bar and is then inset further.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(
                horizontal = dimensionResource(R.dimen.dp_16),
                vertical = dimensionResource(R.dimen.dp_8)
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 左侧：返回按钮固定
        Icon(
            painter = painterResource(R.drawable.ic_back_white),
            contentDescription = "返回",
            modifier = Modifier
                .size(dimensionResource(R.dimen.dp_24))
                .debouncedClick(onClick = onBackClick),
            tint = Color.Unspecified
        )

        // 中间区域：根据不同类型显示不同内容，使用 weight(1f) 占满中间
        when (style) {
            is VideoFeedTopBarStyle.VoiceFeed -> {
                // 中间：角色 Tab Row（居中）
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.Center
                ) {
                    // The weighted Box takes the width left over after the icons, and the tabs are
                    // centered inside that space. The icons differ in size (24dp back, 18dp add),
                    // so the tabs sit centered between the icons rather than exactly on the
                    // screen's center line.
                    VoiceFeedTabRow(
                        selectedVoice = style.selectedVoiceType,
                        onVoiceSelected = style.onVoiceTypeSelected
                    )
                }
                // 右侧：添加按钮
                Icon(
                    painter = painterResource(R.drawable.ic_add_white),
                    contentDescription = "添加",
                    modifier = Modifier
                        .size(dimensionResource(R.dimen.dp_18))
                        .debouncedClick(onClick = style.onAddClick),
                    tint = Color.Unspecified
                )
            }

            is VideoFeedTopBarStyle.WorkDetail -> {
                // 中间撑开占满剩余空间
                Spacer(modifier = Modifier.weight(1f))
                // 右侧：更多按钮
                Icon(
                    painter = painterResource(R.drawable.ic_more_white),
                    contentDescription = "更多",
                    modifier = Modifier
                        .size(dimensionResource(R.dimen.dp_24))
                        .debouncedClick(onClick = style.onMoreClick),
                    tint = Color.Unspecified
                )
            }
        }
    }
}

/**
 * 预览 - 角色视频流页（默认中间角色Tab）
 */
@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
private fun VideoFeedTopBarVoiceFeedPreview() {
    // Previews the voice feed layout on a black background with MALE selected, so the left tab
    // shows the larger text and the underline. All callbacks do nothing.
    VideoFeedTopBar(
        style = VideoFeedTopBarStyle.VoiceFeed(
            selectedVoiceType = VoiceType.MALE,
            onVoiceTypeSelected = {},
            onAddClick = {}
        ),
        onBackClick = {}
    )
}

/**
 * 预览 - 作品详情页
 */
@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
private fun VideoFeedTopBarWorkDetailPreview() {
    // Previews the work detail layout, which has only the back and more icons separated by the
    // spacer.
    VideoFeedTopBar(
        style = VideoFeedTopBarStyle.WorkDetail(
            onMoreClick = {}
        ),
        onBackClick = {}
    )
}

/**
 * 角色切换 Tab Row
 *
 * 包含两个 Tab：
 * - Male 角色
 * - Female 角色
 *
 * 样式：
 * - 字号：选中18sp(Medium)，未选中16sp(Normal)
 * - 选中标识：纯白色圆角矩形下划线
 *
 * @param selectedVoice 当前选中的角色类型
 * @param onVoiceSelected 角色切换回调
 */
@Composable
private fun VoiceFeedTabRow(
    selectedVoice: VoiceType,
    onVoiceSelected: (VoiceType) -> Unit
) {
    // Each tab's selection comes from comparing selectedVoice with that tab's enum value. If
    // selectedVoice is neither MALE nor FEMALE, neither tab is highlighted.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Male Tab
        VoiceFeedTabItem(
            text = VoiceType.MALE.label,
            isSelected = selectedVoice == VoiceType.MALE,
            onClick = { onVoiceSelected(VoiceType.MALE) }
        )
        // Fixed 32dp gap between the two tabs. Their total width still changes when the selection
        // switches, because the selected label is drawn at 18sp instead of 16sp.
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_32)))
        // Female Tab
        VoiceFeedTabItem(
            text = VoiceType.FEMALE.label,
            isSelected = selectedVoice == VoiceType.FEMALE,
            onClick = { onVoiceSelected(VoiceType.FEMALE) }
        )
    }
}

/**
 * 内部 Tab 项组件
 */
@Composable
private fun VoiceFeedTabItem(
    text: String,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // The 24x2dp underline is always laid out, and only its color switches between white and
    // transparent. This keeps selected and unselected tabs the same height, so the row does not
    // jump vertically. The 100dp corner radius is far more than half the 2dp height, so both ends
    // are fully rounded. The click area is the whole column, underline included.
    Column(
        modifier = Modifier.debouncedClick(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Tab 文字
        Text(
            text = text,
            color = if (isSelected) ThemeColors.selectedTextColor else ThemeColors.unselectedTextColor,
            fontSize = if (isSelected) 18.sp else 16.sp,
            fontWeight = if (isSelected) FontWeight.Medium else FontWeight.Normal
        )
        // 文字与选中标识的间距(6dp)
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_6)))
        // 底部选中标识：纯白色圆角矩形，宽度24dp，高度2dp
        Box(
            modifier = Modifier
                .width(dimensionResource(R.dimen.dp_24))
                .height(dimensionResource(R.dimen.dp_2))
                .background(
                    color = if (isSelected) Color.White else Color.Transparent,
                    shape = RoundedCornerShape(dimensionResource(R.dimen.dp_100))
                )
        )
    }
}
