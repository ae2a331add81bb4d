/*
 * Builds the settings screen as a stateless composable: everything it shows comes from a
 * SettingUiState, and every user action leaves through a callback parameter. Settings rows are
 * grouped into rounded cards by SettingGroup, and the personalization toggle row is drawn by
 * PersonalizedRecommendItem. Two CenterDialogs sit above the content. The recommendation-closing
 * dialog is shown and hidden only by the caller, through uiState.showCloseRecommendDialog. The
 * logout confirmation dialog is the one piece of state the screen owns itself, so the logout flow
 * runs button, then dialog, then onLogoutConfirmed without the caller tracking visibility.
 */
package com.solvotor.personal.ui.setting

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import app.theme.ColorPalette

import com.solvotor.resource.R
import com.solvotor.ui.ext.ComposeRichTextSpanSpec
import com.solvotor.ui.ext.RichText
import com.solvotor.ui.widget.CenterDialog
import com.solvotor.ui.widget.CommonLine
import com.solvotor.ui.widget.CommonSingleItem
import com.solvotor.ui.widget.CommonTitleView as CommonTitle
import com.solvotor.ui.widget.GradientButton

/**
 * Draws the personalized recommendation row with a title, a subtitle and a switch image, followed
 * by a divider. It keeps no state: the switch picture follows enabled, and a tap only reports
 * through onClick. The caller must change the value it passes in before the switch appears to
 * flip.
 */
@Composable
private fun PersonalizedRecommendItem(
    enabled: Boolean,
    onClick: () -> Unit
) {
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.dp_68))
                .padding(horizontal = dimensionResource(R.dimen.dp_16)),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f lets the text column take all the width the 36dp switch does not use, so a
            // long subtitle cannot push the switch off the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_4))
            ) {
                Text(
                    text = "个性化推荐",
                    color = ColorPalette.textPrimary(),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal
                )
                Text(
                    text = "为你推荐可能感兴趣的作品内容",
                    color = ColorPalette.textSecondary(),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal
                )
            }
            // Only this image is clickable, not the whole row, so taps on the text do nothing.
            // With contentDescription null, screen readers get no label for the switch.
            Image(
                painter = painterResource(
                    id = if (enabled) R.drawable.ic_switch_open else R.drawable.ic_switch_close
                ),
                contentDescription = null,
                modifier = Modifier
                    .size(
                        width = dimensionResource(R.dimen.dp_36),
                        height = dimensionResource(R.dimen.dp_36)
                    )
                    .clickable(onClick = onClick)
            )
        }
        // The divider is always drawn under this row, whatever the row's position inside its
        // group.
        CommonLine(
            horizontalPadding = dimensionResource(R.dimen.dp_16),
            color = ColorPalette.dividerColor()
        )
    }
}

/**
 * Wraps its content in a full-width column painted with the card background and 10dp rounded
 * corners, so consecutive rows read as one card. The rows themselves decide whether dividers
 * appear between them.
 */
@Composable
private fun SettingGroup(
    content: @Composable () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = ColorPalette.cardBackground(),
                shape = RoundedCornerShape(dimensionResource(R.dimen.dp_10))
            )
    ) {
        content()
    }
}

/**
 * Every callback defaults to an empty lambda, so callers and the preview can wire only the actions
 * they handle. The visible state comes from uiState alone, apart from the local logout-dialog
 * flag.
 */
@Composable
fun SettingScreen(
    uiState: SettingUiState,
    onBackClick: () -> Unit = {},
    onFeedbackClick: () -> Unit = {},
    onAccountSecurityClick: () -> Unit = {},
    onPrivacySettingsClick: () -> Unit = {},
    onInviteCodeClick: () -> Unit = {},
    onPrivacyAgreementClick: () -> Unit = {},
    onTeenModeClick: () -> Unit = {},
    onPersonalInfoListClick: () -> Unit = {},
    onThirdPartyShareListClick: () -> Unit = {},
    onUserAgreementClick: () -> Unit = {},
    onPrivacyPolicyClick: () -> Unit = {},
    onAboutClick: () -> Unit = {},
    onClearCacheClick: () -> Unit = {},
    onLogoutClick: () -> Unit = {},
    onLogoutConfirmed: () -> Unit = {},
    onPersonalizedRecommendClick: () -> Unit = {},
    onPrivacyDialogAgree: () -> Unit = {},
    onPrivacyDialogDismiss: () -> Unit = {}
) {
    // The flag is held with remember rather than rememberSaveable, so it goes back to false when
    // the composition is recreated, for example after a configuration change.
    val isLogoutDialogShown = remember { mutableStateOf(false) }

    // The outer Box hosts the page column and both dialogs as siblings. The dialogs are declared
    // after the column, so they are placed above the settings content.
    Box(modifier = Modifier.fillMaxSize()) {
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        // The title bar sits outside the scrolling column, so it stays fixed while the list
        // scrolls.
        CommonTitle(
            title = "设置",
            backIconRes = R.drawable.ic_back_white,
            onClick = onBackClick
        )

        // Weight 1f gives this column the height left under the title, which bounds
        // verticalScroll. Without that bound, the scroll container would be measured with
        // unbounded height.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
        ) {
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_24)))

            // Applies 20dp side margins to every card and puts a 12dp gap between consecutive
            // SettingGroups.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(R.dimen.dp_20)),
                verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12))
            ) {
                // First card: feedback, account and security, privacy settings and, when enabled,
                // the invite code entry.
                SettingGroup {
                    CommonSingleItem(
                        title = "意见与反馈",
                        rightIconRes = R.drawable.ic_right_arrow,
                        onClick = onFeedbackClick,
                        showDivider = true,
                        titleColor = ColorPalette.textPrimary(),
                        subTitleColor = ColorPalette.textPrimary(),
                        dividerColor = ColorPalette.dividerColor()
                    )
                    CommonSingleItem(
                        title = "账号与安全",
                        rightIconRes = R.drawable.ic_right_arrow,
                        onClick = onAccountSecurityClick,
                        showDivider = true,
                        titleColor = ColorPalette.textPrimary(),
                        subTitleColor = ColorPalette.textPrimary(),
                        dividerColor = ColorPalette.dividerColor()
                    )
                    // The divider is only needed when the invite code entry follows
                    CommonSingleItem(
                        title = "隐私设置",
                        rightIconRes = R.drawable.ic_right_arrow,
                        onClick = onPrivacySettingsClick,
                        showDivider = uiState.showInviteEntry,
                        titleColor = ColorPalette.textPrimary(),
                        subTitleColor = ColorPalette.textPrimary(),
                        dividerColor = ColorPalette.dividerColor()
                    )
                    // The invite code row is composed only when uiState.showInviteEntry is true.
                    // When it is false, the card ends at the privacy settings row.
                    if (uiState.showInviteEntry) {
                        CommonSingleItem(
                            title = "邀请码",
                            rightIconRes = R.drawable.ic_right_arrow,
                            onClick = onInviteCodeClick,
                            showDivider = false,
                            titleColor = ColorPalette.textPrimary(),
                            subTitleColor = ColorPalette.textPrimary(),
                            dividerColor = ColorPalette.dividerColor()
                        )
                    }
                }

                SettingGroup {
                    // Hands the current toggle value and the click callback straight through. The
                    // screen itself never flips personalizedRecommendationEnabled.
                    PersonalizedRecommendItem(uiState.personalizedRecommendationEnabled, onPersonalizedRecommendClick)
                    CommonSingleItem(
                        title = "青少年模式",
                        rightIconRes = R.drawable.ic_right_arrow,
                        onClick = onTeenModeClick,
                        showDivider = false,
                        titleColor = ColorPalette.textPrimary(),
                        subTitleColor = ColorPalette.textPrimary(),
                        dividerColor = ColorPalette.dividerColor()
                    )
                }

                // Card of legal and informational entries. Every row but the last passes
                // showDivider = true.
                SettingGroup {
                    CommonSingleItem(
                        title = "个人信息收集清单",
                        rightIconRes = R.drawable.ic_right_arrow,
                        onClick = onPersonalInfoListClick,
                        showDivider = true,
                        titleColor = ColorPalette.textPrimary(),
                        subTitleColor = ColorPalette.textPrimary(),
                        dividerColor = ColorPalette.dividerColor()
                    )
                    CommonSingleItem(
                        title = "第三方信息共享清单",
                        rightIconRes = R.drawable.ic_right_arrow,
                        onClick = onThirdPartyShareListClick,
                        showDivider = true,
                        titleColor = ColorPalette.textPrimary(),
                        subTitleColor = ColorPalette.textPrimary(),
                        dividerColor = ColorPalette.dividerColor()
                    )
                    CommonSingleItem(
                        title = "用户协议",
                        rightIconRes = R.drawable.ic_right_arrow,
                        onClick = onUserAgreementClick,
                        showDivider = true,
                        titleColor = ColorPalette.textPrimary(),
                        subTitleColor = ColorPalette.textPrimary(),
                        dividerColor = ColorPalette.dividerColor()
                    )
                    CommonSingleItem(
                        title = "隐私政策",
                        rightIconRes = R.drawable.ic_right_arrow,
                        onClick = onPrivacyPolicyClick,
                        showDivider = true,
                        titleColor = ColorPalette.textPrimary(),
                        subTitleColor = ColorPalette.textPrimary(),
                        dividerColor = ColorPalette.dividerColor()
                    )
                    // This last row omits dividerColor, so CommonSingleItem's default value
                    // applies here.
                    CommonSingleItem(
                        title = "关于云帆",
                        rightIconRes = R.drawable.ic_right_arrow,
                        onClick = onAboutClick,
                        showDivider = false,
                        titleColor = ColorPalette.textPrimary(),
                        subTitleColor = ColorPalette.textPrimary()
                    )
                }

                SettingGroup {
                    // The cache row shows uiState.cacheSize as its subtitle. It passes no arrow
                    // icon or divider flag, so CommonSingleItem's defaults apply.
                    CommonSingleItem(
                        title = "清除缓存",
                        subtitle = uiState.cacheSize,
                        onClick = onClearCacheClick,
                        titleColor = ColorPalette.textPrimary(),
                        subTitleColor = ColorPalette.textPrimary()
                    )
                }
            }

            // Sits inside the scrolling column after the cards, so the logout button scrolls with
            // the list. It has 20dp side padding and 32dp above and below.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = dimensionResource(R.dimen.dp_20),
                        vertical = dimensionResource(R.dimen.dp_32)
                    )
            ) {
                // Both color stops are the same brand color. The click first opens the local
                // confirmation dialog and then calls onLogoutClick, so the caller is told about
                // the tap even if the user later cancels.
                GradientButton(
                    text = "退出登录",
                    onClick = { isLogoutDialogShown.value = true; onLogoutClick() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(R.dimen.dp_48)),
                    enabledColors = listOf(
                        ColorPalette.brandColor(),
                        ColorPalette.brandColor()
                    ),
                    cornerRadius = dimensionResource(R.dimen.dp_8),
                    textStyle = TextStyle(
                        color = ColorPalette.textPrimary(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center
                    )
                )
            }
        }
    }

    // Visibility comes only from uiState.showCloseRecommendDialog. Dismissing and pressing cancel
    // both call onPrivacyDialogDismiss, so the caller must clear that flag in that callback and in
    // onPrivacyDialogAgree, or the dialog stays on screen.
    CenterDialog(
        visible = uiState.showCloseRecommendDialog,
        onDismiss = onPrivacyDialogDismiss,
        title = null,
        content = {
            RichText(
                fullText = "关闭后，你将无法接收到个性化推荐内容，真的要继续吗? 云帆将严格遵照《隐私协议》进行数据收集。",
                spans = listOf(
                    ComposeRichTextSpanSpec(
                        text = "《隐私协议》",
                        color = ColorPalette.linkColor(),
                        onClick = onPrivacyAgreementClick
                    )
                ),
                modifier = Modifier.fillMaxWidth(),
                style = TextStyle(
                    color = Color(0xFF313131),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center
                )
            )
        },
        showCancel = true,
        showConfirm = true,
        cancelText = "不同意",
        confirmText = "同意",
        onCancel = onPrivacyDialogDismiss,
        onConfirm = onPrivacyDialogAgree
    )

    // This dialog is driven by the local flag. Dismissing, cancelling and confirming all reset it
    // to false, and only onConfirm goes on to call onLogoutConfirmed.
    CenterDialog(
        visible = isLogoutDialogShown.value,
        onDismiss = { isLogoutDialogShown.value = false },
        title = "退出登录",
        message = "退出后将返回登录页，是否确认退出？",
        showCancel = true,
        showConfirm = true,
        cancelText = "取消",
        confirmText = "确定",
        onCancel = { isLogoutDialogShown.value = false },
        onConfirm = { isLogoutDialogShown.value = false; onLogoutConfirmed() }
    )
    }
}

/**
 * Renders the screen on a black background with only cacheSize set. Every other SettingUiState
 * field takes its default, and all callbacks stay empty.
 */
@Preview(backgroundColor = 0xFF000000, showBackground = true)
@Composable
private fun SettingScreenPreview() {
    SettingScreen(
        uiState = SettingUiState(
            cacheSize = "12.4MB"
        )
    )
}
