/*
 * Renders an account-and-security settings screen entirely from an AccountSecurityUiState and a
 * set of callbacks, keeping no state of its own except the scroll position. A fixed title bar sits
 * above a scrolling column of rounded groups: binding rows for phone, WeChat and QQ, a real-name
 * row, an official certification section, and an account-cancellation row. Three CenterDialogs are
 * layered on top, and each one is visible only while its flag in the state is true. The caller
 * must set those flags when the matching click callbacks fire and clear them in the dismiss and
 * confirm callbacks. Private helpers build the certification section and the group background.
 */
package com.solvotor.personal.ui.setting.accountsafe

import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.CenterDialog
import com.solvotor.ui.widget.CommonSingleItem
import com.solvotor.ui.widget.CommonTitleView as CommonTitle

import app.theme.ColorPalette

/**
 * Each visible value is read from state and each interaction is forwarded to a callback. All
 * callbacks default to no-ops, so the preview can leave them out. A row click never opens a dialog
 * by itself: onWechatClick has to lead the caller to set showWechatDialog before the WeChat dialog
 * appears.
 */
@Composable
fun AccountSecurityScreen(
    state: AccountSecurityUiState,
    onBackClick: () -> Unit = {},
    onPhoneClick: () -> Unit = {},
    onWechatClick: () -> Unit = {},
    onQqClick: () -> Unit = {},
    onRealNameClick: () -> Unit = {},
    onCertificationBannerClick: () -> Unit = {},
    onLogoutClick: () -> Unit = {},
    onWechatUnbindConfirm: () -> Unit = {},
    onWechatDialogDismiss: () -> Unit = {},
    onQqUnbindConfirm: () -> Unit = {},
    onQqDialogDismiss: () -> Unit = {},
    onCertificationTipsClick: () -> Unit = {},
    onCertificationTipsDismiss: () -> Unit = {}
) {
    // The scroll state is remembered across recompositions, so the list keeps its position when
    // the state changes, for example when a dialog flag toggles.
    val scrollState = rememberScrollState()

    // The dialogs are declared after the Column inside this Box, so they are drawn above the
    // content instead of being laid out below it.
    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
        ) {
            // The title bar stays outside the scrolling column and does not scroll away, and back
            // goes straight to onBackClick.
            CommonTitle(
                title = "账号与安全",
                backIconRes = R.drawable.ic_back_white,
                onClick = onBackClick
            )

            // The spacer leaves a 24dp gap between the title bar and the first group.
            Spacer(Modifier.height(dimensionResource(R.dimen.dp_24)))

            // weight(1f) gives this column only the height left under the title and spacer, which
            // bounds the scrollable area. The padding is applied after verticalScroll, so it
            // insets the scrolled content. spacedBy puts 16dp between every child, including the
            // trailing spacer.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(scrollState)
                    .padding(horizontal = dimensionResource(R.dimen.dp_16)),
                verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_16))
            ) {
                AccountSecurityGroup {
                    // When phoneNumber is empty or only whitespace, the row shows the unbound
                    // label instead of a blank subtitle.
                    CommonSingleItem(
                        title = "手机号",
                        subtitle = state.phoneNumber.ifBlank { "未绑定" },
                        onClick = onPhoneClick,
                        rightIconRes = R.drawable.ic_right_arrow,
                        showDivider = true,
                        subTitleColor = ColorPalette.textPrimary(),
                        titleColor = ColorPalette.textRegular(),
                        subTitleTextSize = 12,
                        dividerColor = ColorPalette.divider()
                    )

                    // wechatBound picks this subtitle and also picks the WeChat dialog message
                    // further down, so the row and the dialog cannot disagree.
                    CommonSingleItem(
                        title = "微信账号",
                        subtitle = if (state.wechatBound) "已绑定" else "未绑定",
                        onClick = onWechatClick,
                        rightIconRes = R.drawable.ic_right_arrow,
                        showDivider = true,
                        subTitleColor = ColorPalette.textPrimary(),
                        titleColor = ColorPalette.textRegular(),
                        subTitleTextSize = 12,
                        dividerColor = ColorPalette.divider()
                    )

                    // qqBound is used the same way, both for this subtitle and for the QQ dialog
                    // message.
                    CommonSingleItem(
                        title = "QQ账号",
                        subtitle = if (state.qqBound) "已绑定" else "未绑定",
                        onClick = onQqClick,
                        rightIconRes = R.drawable.ic_right_arrow,
                        showDivider = false,   // QQ 为最后一项，不需要分割线
                        subTitleColor = ColorPalette.textPrimary(),
                        titleColor = ColorPalette.textRegular(),
                        subTitleTextSize = 12,
                        dividerColor = ColorPalette.divider()
                    )
                }

                AccountSecurityGroup {
                    CommonSingleItem(
                        title = "实名认证",
                        subtitle = if (state.realNameVerified) "已认证" else "未认证",
                        onClick = onRealNameClick,
                        rightIconRes = R.drawable.ic_right_arrow,
                        showDivider = false,   // 实名认证是唯一一项，不需要分割线
                        subTitleColor = ColorPalette.textPrimary(),
                        titleColor = ColorPalette.textRegular(),
                        subTitleTextSize = 12,
                        dividerColor = ColorPalette.divider()
                    )
                }

                // The banner title and description come from state unchanged, so the caller
                // chooses the wording for each certification status.
                OfficialCertificationSection(
                    title = state.certificationButtonText,
                    subtitle = state.certificationDescription,
                    onClick = onCertificationBannerClick,
                    onTipsClick = onCertificationTipsClick
                )

                AccountSecurityGroup {
                    // No subtitle or text size is passed here, so this row uses CommonSingleItem's
                    // defaults for them. Its title uses the secondary text color, unlike the other
                    // rows.
                    CommonSingleItem(
                        title = "注销账号",
                        titleColor = ColorPalette.textSecondary(),
                        onClick = onLogoutClick,
                        rightIconRes = R.drawable.ic_right_arrow,
                        showDivider = false,   // 注销账号是唯一一项，不需要分割线
                        subTitleColor = ColorPalette.textPrimary(),
                        dividerColor = ColorPalette.divider()
                    )
                }

                // spacedBy also adds its gap before this spacer, so the content ends with 16dp
                // plus 24dp of space below the last group.
                Spacer(Modifier.height(dimensionResource(R.dimen.dp_24)))
            }
        }

        // 微信解绑弹窗
        CenterDialog(
            visible = state.showWechatDialog,
            onDismiss = onWechatDialogDismiss,
            title = "提示",
            message = if (state.wechatBound) "确定解绑微信账号？" else "确定绑定微信账号？",
            showCancel = true,
            cancelText = "取消",
            confirmText = "确定",
            onCancel = onWechatDialogDismiss,
            onConfirm = onWechatUnbindConfirm
        )

        // QQ 解绑弹窗
        CenterDialog(
            visible = state.showQqDialog,
            onDismiss = onQqDialogDismiss,
            title = "提示",
            message = if (state.qqBound) "确定解绑QQ账号？" else "确定绑定QQ账号？",
            showCancel = true,
            cancelText = "取消",
            confirmText = "确定",
            onCancel = onQqDialogDismiss,
            onConfirm = onQqUnbindConfirm
        )

        // This dialog has no cancel button and ignores outside taps. Both confirm and dismiss call
        // onCertificationTipsDismiss, so whichever way it closes, the caller clears the same flag.
        CenterDialog(
            visible = state.showCertificationTipsDialog,
            onDismiss = onCertificationTipsDismiss,
            title = "示例官方认证",
            message = "申请官方认证完成的人须保证上传的资料真实可信，违者将无法申请认证或被取消认证。",
            showCancel = false,
            confirmText = "知道了",
            onConfirm = onCertificationTipsDismiss,
            dismissOnClickOutside = false
        )
    }
}

/**
 * The box height comes from its width through the 343:74 ratio; at 343dp wide the banner is 74dp
 * tall. The background image is drawn first and the medal, text and arrow row is drawn over it.
 * The whole box is one debounced click target.
 */
@Composable
private fun OfficialCertificationBanner(
    title: String,
    subtitle: String,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(343f / 74f)
            .debouncedClick(
                onClick = onClick
            )
    ) {
        // FillBounds stretches the background to the exact box size without cropping, so the image
        // always covers the ratio-sized area.
        Image(
            painter = painterResource(id = R.drawable.bg_certification),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = androidx.compose.ui.layout.ContentScale.FillBounds
        )

        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = dimensionResource(R.dimen.dp_12)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_solvotor_medal),
                contentDescription = null,
                modifier = Modifier.size(dimensionResource(R.dimen.dp_36))
            )

            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_10)))

            // weight(1f) gives the text all the width between the medal and the arrow, which keeps
            // the arrow pinned to the right edge.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_8)),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = title,
                    color = ColorPalette.textPrimary(),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )

                Text(
                    text = subtitle,
                    color = ColorPalette.textSecondary(),
                    fontSize = 12.sp,
                    lineHeight = 15.sp
                )
            }

            // The arrow has no click handler of its own; taps on it reach the box's debounced
            // click.
            Image(
                painter = painterResource(id = R.drawable.ic_right_arrow),
                contentDescription = null,
                modifier = Modifier.size(dimensionResource(R.dimen.dp_16))
            )
        }
    }
}

/**
 * Draws a heading row with a tips icon above the banner. The icon and the banner take separate
 * callbacks, so showing the tips and opening certification stay distinct actions.
 */
@Composable
private fun OfficialCertificationSection(
    title: String,
    subtitle: String,
    onClick: () -> Unit,
    onTipsClick: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_10)),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "示例官方认证",
                color = ColorPalette.textPrimary(),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal
            )

            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))

            // Only this 16dp icon is clickable, not the heading text. It gets a content
            // description because it is the one interactive image in the section.
            Image(
                painter = painterResource(id = R.drawable.ic_certification_tips),
                contentDescription = "官方认证说明",
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_16))
                    .debouncedClick(onClick = onTipsClick)
            )
        }

        OfficialCertificationBanner(
            title = title,
            subtitle = subtitle,
            onClick = onClick
        )
    }
}

/**
 * Full-width group container with a rounded background.
 */
@Composable
private fun AccountSecurityGroup(content: @Composable () -> Unit) {
    // The shape applies only to the drawn background color and does not clip children, so a child
    // with its own background could show square corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = ColorPalette.cardBackground(),
                shape = RoundedCornerShape(dimensionResource(R.dimen.dp_10))
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The content runs inside the Column, so the items stack top to bottom in the order the
        // caller emits them.
        content()
    }
}

/**
 * The preview runs on an opaque black background.
 */
@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
fun AccountSecurityScreenPreview() {
    // Only four fields are passed, so the other fields, including the certification texts and
    // dialog flags, take the state class's defaults.
    AccountSecurityScreen(
        state = AccountSecurityUiState(
            phoneNumber = "188****6523",
            wechatBound = false,
            qqBound = false,
            realNameVerified = false
        )
    )
}
