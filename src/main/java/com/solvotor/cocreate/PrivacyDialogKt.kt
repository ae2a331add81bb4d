/*
 * Shows a privacy-consent sheet pinned to the bottom of a full-screen backdrop. It has a title
 * block, a scrollable consent text with four clickable document titles, an agree button and a
 * disagree text button. The composable holds no state of its own: each tap goes straight to one of
 * the six caller callbacks, so the caller decides when to show or remove the sheet and what
 * agreeing or declining does. Only the scroll position of the consent text is remembered across
 * recompositions.
 */
package com.solvotor.cocreate

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solvotor.resource.R
import com.solvotor.ui.ext.ComposeRichTextSpanSpec
import com.solvotor.ui.ext.RichText
import com.solvotor.ui.widget.GradientButton
import app.theme.ColorPalette

/**
 * Each parameter is a plain callback with no arguments, and none of them is called during
 * composition. The four document callbacks fire only from the matching link span in the consent
 * text, and the other two fire from the buttons at the bottom.
 */
@Composable
fun PrivacyDialog(
    onAgreeClick: () -> Unit,
    onDisagreeClick: () -> Unit,
    onUserAgreementClick: () -> Unit,
    onPrivacyPolicyClick: () -> Unit,
    onThirdPartyShareListClick: () -> Unit,
    onThirdPartySdkListClick: () -> Unit
) {
    // The density turns the navigation bar's bottom inset, which is read in pixels, into dp for
    // the padding below the disagree button.
    val density = LocalDensity.current
    val navBarPaddingPx = WindowInsets.navigationBars.getBottom(density)
    // The extra 8 dp keeps the last button clear of the bar, and the same 8 dp is used alone when
    // there is no bar. For example, a 72 px inset at density 3.0 gives 24 dp, so the padding is 32
    // dp; an inset of 0 gives only 8 dp.
    val bottomInset = if (navBarPaddingPx > 0) {
        with(density) { navBarPaddingPx.toDp() } + 8.dp
    } else {
        8.dp
    }

    // 弹窗遮罩层
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.backgroundColor()),
        contentAlignment = Alignment.TopStart
    ) {
        // 底部弹窗容器
        Surface(
            shape = RoundedCornerShape(
                topStart = dimensionResource(id = R.dimen.dp_10),
                topEnd = dimensionResource(id = R.dimen.dp_10),
                bottomEnd = 0.dp,
                bottomStart = 0.dp
            ),
            color = ColorPalette.surfaceColor(),
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
        ) {
            // 使用Column确保内部组件可以使用align修饰符
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(dimensionResource(id = R.dimen.dp_20)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 标题部分
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = "欢迎来到星桥",
                        fontSize = 14.sp,
                        color = ColorPalette.titleColor(),
                        fontWeight = FontWeight.Bold
                    )
                    // The parent Column aligns to the start, so the first title sits on the left
                    // and the second is centred only through its own align modifier.
                    Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_24)))
                    Text(
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        text = "个人信息保护指引",
                        fontSize = 14.sp,
                        color = ColorPalette.titleColor(),
                        fontWeight = FontWeight.Bold
                    )
                }
                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_24)))
                // heightIn comes before verticalScroll, so the scroll viewport is capped at 320
                // dp. Longer consent text then scrolls inside that area instead of pushing the
                // buttons off the sheet. The horizontal padding is applied outside the scrolling
                // content.
                Column(
                    modifier = Modifier.fillMaxWidth().heightIn(max = 320.dp).padding(horizontal = dimensionResource(id = R.dimen.dp_2))
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Each span's text repeats, character for character and brackets included, a
                    // title that appears in fullText, and carries the callback for that document.
                    // Rewording a title in one place but not the other leaves the two out of step.
                    RichText(
                        fullText = "我们非常重视用户隐私和个人信息保护，我们承诺不会泄露您的个人信息。请您充分阅读并理解我们的《用户服务协议》、《隐私政策》、《个人信息第三方共享清单》、《第三方SDK清单》，这将帮助您了解我们如何收集、处理您的个人信息。\n点击“同意并继续”按钮代表你已同意前述协议及约定。\n\n1.在仅浏览时，我们可能会申请系统设备权限收集设备标识信息以及收集其他设备信息如网络设备硬件地址、日志信息、用于识别设备、进行信息推送和安全风控，并申请存储权限，用于下载及缓存相关文件。\n\n2.麦克风、相册（上传、存储）等权限均不会默认或强制开启收集信息。您有权拒绝开启，拒绝授权不会影响APP提供基本服务。\n\n3.星桥提供以AI创造为核心功能的技术服务，该技术服务由豆包大模型及豆包文生图模型提供。星桥倡导用户遵守相关法律法规政策，不的使用本服务从事违法活动。\n模型名称：豆包大模型\n备案编号：Beijing- YunQue-20230821\n模型名称：豆包文生图模型",
                        style = TextStyle(
                            color = ColorPalette.bodyColor(),
                            fontSize = 14.sp
                        ),
                        spans = listOf(
                            ComposeRichTextSpanSpec(text = "《用户服务协议》", color = ColorPalette.linkColor(), underline = false, onClick = onUserAgreementClick),
                            ComposeRichTextSpanSpec(text = "《隐私政策》", color = ColorPalette.linkColor(), underline = false, onClick = onPrivacyPolicyClick),
                            ComposeRichTextSpanSpec(text = "《个人信息第三方共享清单》", color = ColorPalette.linkColor(), underline = false, onClick = onThirdPartyShareListClick),
                            ComposeRichTextSpanSpec(text = "《第三方SDK清单》", color = ColorPalette.linkColor(), underline = false, onClick = onThirdPartySdkListClick),
                        ),
                        modifier = Modifier.fillMaxWidth()
                    )
                }
                
                // The 36 dp gap separates the scrollable text from the action buttons.
                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_36)))
                
                // 同意并继续按钮
                GradientButton(
                    text = "同意并继续",
                    onClick = onAgreeClick,
                    enabled = true,
                    modifier = Modifier.fillMaxWidth(),
                    height = dimensionResource(id = R.dimen.dp_44),
                    cornerRadius = dimensionResource(id = R.dimen.dp_24),
                    textStyle = LocalTextStyle.current.copy(
                        color = ColorPalette.titleColor(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal
                    )
                )
                
                // align overrides the Column's start alignment so this button is centred. The
                // bottom padding is the inset computed above, which keeps the button above the
                // navigation bar.
                TextButton(
                    onClick = onDisagreeClick,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(bottom = bottomInset)
                ) {
                    Text(text = "不同意")
                }
            }
        }
    }
}
