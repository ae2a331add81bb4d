/*
 * Builds the phone-number login screen in Compose. LoginScreen keeps no phone or consent state of
 * its own: it takes phoneNumber and agreed from its caller and reports edits through callbacks. It
 * keeps only whether the consent dialog is showing and which action waits behind it. The continue
 * button and the onWechatLogin icon pass through a consent gate: while agreed is false they record
 * a PendingLoginAction and open AgreementDialog, whose confirm sets agreed through onAgreedChange
 * and then runs the recorded action. PhoneNumberField limits the value to at most 11 digits,
 * AgreementRow toggles consent and opens the policy pages, and OtherLoginWay lays out the three
 * icon buttons along the bottom.
 */
package com.solvotor.login.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import app.theme.ColorPalette

import com.blankj.utilcode.util.RegexUtils
import com.solvotor.common.utils.ToastUtils
import com.solvotor.resource.R
import com.solvotor.ui.ext.ComposeRichTextSpanSpec
import com.solvotor.ui.ext.RichText
import com.solvotor.ui.ext.debouncedClick as debouncedClickable
import com.solvotor.ui.widget.BackgroundGradientDirection
import com.solvotor.ui.widget.GradientBackgroundBox

/**
 * The caller must store the values sent to onPhoneNumberChange and onAgreedChange and pass them
 * back as phoneNumber and agreed, or the field and the checkbox will not change on screen.
 */
@Composable
fun LoginScreen(
    phoneNumber: String,
    agreed: Boolean,
    onPhoneNumberChange: (String) -> Unit,
    onAgreedChange: (Boolean) -> Unit,
    onContinue: (String) -> Unit,
    onWechatLogin: () -> Unit = {},
    onAppleLogin: () -> Unit = { },
    onQqLogin: () -> Unit = { }
) {
    // Remembered locally, so it survives recomposition but not removal of LoginScreen from the
    // composition. It starts false, so the dialog opens only after a gated tap.
    var showAgreementDialog by remember { mutableStateOf(false) }
    // Read only in the dialog's onConfirm. Every path that opens the dialog sets this first, so
    // the initial PhoneContinue is overwritten before it is ever read.
    var pendingAction by remember { mutableStateOf(PendingLoginAction.PhoneContinue) }
    // stringResource is composable, so the toast text is resolved here during composition. The
    // click lambda below cannot call it.
    val errorPhoneLenFormat = stringResource(R.string.toast_phone_incorrect)
    // Both checks must pass. The field already strips non-digits and caps input at 11, so a
    // 10-digit entry such as "1380013800" fails here. A full 11 digits still has to be accepted by
    // RegexUtils.isMobileSimple.
    val isValidPhoneLength =
        phoneNumber.length == 11 && RegexUtils.isMobileSimple(phoneNumber)

    // A local function, so OtherLoginWay can take it as ::onWechatClick. It reads agreed from the
    // current composition and, when consent is missing, hands onWechatLogin to the dialog instead
    // of calling it.
    fun onWechatClick() {
        if (!agreed) {
            pendingAction = PendingLoginAction.WechatAuth
            showAgreementDialog = true
            return
        }
        onWechatLogin()
    }

    if (showAgreementDialog) {
        // The dialog lives in this composition and shows while showAgreementDialog is true. Reject
        // only clears the flag, leaving agreed and pendingAction unchanged, so the next gated tap
        // opens it again.
        AgreementDialog(
            onDismiss = {
                showAgreementDialog = false
            },
            onConfirm = {
                showAgreementDialog = false
                onAgreedChange(true)
                when (pendingAction) {
                    // onAgreedChange(true) runs first, but agreed in this lambda keeps its old
                    // false value until the caller recomposes. Calling onWechatClick here would
                    // reopen the dialog, so the recorded action is called directly. phoneNumber is
                    // the number the user tapped continue with.
                    PendingLoginAction.PhoneContinue -> onContinue(phoneNumber)
                    PendingLoginAction.WechatAuth -> onWechatLogin()
                }
            }
        )
    }

    // The Box lets OtherLoginWay be aligned to the bottom edge on its own, over the Column that
    // stacks from the top.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_96)))
            Image(
                modifier = Modifier.size(dimensionResource(R.dimen.dp_100)),
                painter = painterResource(R.mipmap.ic_logo),
                contentDescription = null,
                contentScale = ContentScale.Crop
            )

            Text(
                stringResource(R.string.app_name),
                modifier = Modifier.padding(top = dimensionResource(R.dimen.dp_16)),
                color = ColorPalette.surfaceColor,
                fontWeight = FontWeight.Bold,
                fontSize = 20.sp
            )

            Spacer(Modifier.height(dimensionResource(R.dimen.dp_36)))

            PhoneNumberField(
                phoneNumber = phoneNumber,
                onPhoneNumberChange = onPhoneNumberChange
            )

            Spacer(Modifier.height(dimensionResource(R.dimen.dp_44)))

            // The click handler checks validity itself. An invalid number shows
            // errorPhoneLenFormat and returns before the consent check, so the dialog is never
            // offered for a bad number.
            GradientButton(enabled = isValidPhoneLength, onClick = {
                if (!isValidPhoneLength) {
                    ToastUtils.toast.showToast(errorPhoneLenFormat)
                    return@GradientButton
                }
                if (!agreed) {
                    // Recorded so that onConfirm replays onContinue with the number, not the
                    // onWechatLogin path.
                    pendingAction = PendingLoginAction.PhoneContinue
                    showAgreementDialog = true
                } else {
                    onContinue(phoneNumber)
                }
            })

            Spacer(Modifier.height(dimensionResource(R.dimen.dp_40)))

            // The checkbox changes agreed only through the caller, so a tap here and the dialog's
            // confirm both end up in onAgreedChange.
            AgreementRow(agreed = agreed, onAgreedChange = onAgreedChange)
        }
        // The arguments are positional and must follow OtherLoginWay's order: modifier, apple,
        // wechat, qq. onAppleLogin and onQqLogin are passed straight through without the consent
        // gate, unlike the wrapped ::onWechatClick.
        OtherLoginWay(Modifier.align(Alignment.BottomCenter), onAppleLogin, ::onWechatClick, onQqLogin)
    }
}

@Preview
@Composable
fun OtherLoginWayPreview() {
    // Uses every default no-op callback, so tapping the icons in the preview does nothing.
    OtherLoginWay()
}

@Composable
fun PhoneNumberField(
    phoneNumber: String,
    onPhoneNumberChange: (String) -> Unit
) {
    val shape = RoundedCornerShape(dimensionResource(R.dimen.dp_6))
    // Modifier order matters here. clip acts on the full-width, 48dp-tall bounds, then the 48dp
    // horizontal padding insets everything after it. So the rounded surface background and the Row
    // content sit inside those side margins.
    val fieldModifier = Modifier
        .fillMaxWidth()
        .height(dimensionResource(R.dimen.dp_48))
        .clip(shape)
        .padding(horizontal = dimensionResource(R.dimen.dp_48))
        .background(color = ColorPalette.surfaceColor, shape = shape)

    Row(
        modifier = fieldModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen.dp_20),
                end = dimensionResource(R.dimen.dp_18)
            ),
            text = stringResource(R.string.txt_phone_country_code),
            color = ColorPalette.textSecondary,
            fontSize = 14.sp
        )

        // A 1dp by 26dp vertical divider between the country code and the input.
        Box(
            modifier = Modifier
                .width(dimensionResource(R.dimen.dp_1))
                .height(dimensionResource(R.dimen.dp_26))
                .background(ColorPalette.dividerColor)
        )
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_16)))
        // Cleans up whatever the caller passes, so the field never shows more than 11 digits even
        // if phoneNumber came from elsewhere. For example, "138 0013 8000 99" keeps the digits
        // "1380013800099", and take(11) turns that into "13800138000".
        val digits = phoneNumber.filter { it.isDigit() }.take(11)
        // Each edit is filtered the same way before it reaches the caller. For example, pasted
        // "+86 138-0013-8000" becomes "8613800138000", then "86138001380" after take(11).
        // PhoneNumberVisualTransformation changes only what is drawn; the value sent up holds
        // digits alone.
        BasicTextField(
            value = digits,
            onValueChange = { input ->
                onPhoneNumberChange(input.filter { it.isDigit() }.take(11))
            },
            modifier = Modifier
                .weight(1f)
                .padding(end = dimensionResource(R.dimen.dp_20)),
            singleLine = true,
            textStyle = MaterialTheme.typography.bodyLarge.copy(
                color = ColorPalette.textSecondary,
                fontSize = 16.sp
            ),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            visualTransformation = PhoneNumberVisualTransformation(),
            decorationBox = { innerTextField ->
                Box(contentAlignment = Alignment.CenterStart) {
                    // The hint checks the raw phoneNumber, not digits, and is drawn under
                    // innerTextField in the same Box. It disappears as soon as the caller stores
                    // any text.
                    if (phoneNumber.isEmpty()) {
                        Text(
                            text = stringResource(R.string.txt_phone_num_hint),
                            color = ColorPalette.mutedColor,
                            fontSize = 14.sp
                        )
                    }
                    innerTextField()
                }
            }
        )
    }
}

@Composable
fun AgreementDialog(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    // Read here because the span onClick lambdas run outside composition and cannot read
    // LocalContext themselves.
    val context = LocalContext.current

    // Back press and outside taps are disabled, so the two buttons are the way out of the dialog.
    // usePlatformDefaultWidth = false lets the full-size Box below center the card with 48dp side
    // margins instead of using the platform dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(R.dimen.dp_48))
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_16)))
                    .background(color = ColorPalette.surfaceColor)
                    .padding(dimensionResource(R.dimen.dp_20)),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {
                    // Each span's onClick opens a policy page through WebViewActivity. runCatching
                    // absorbs any exception the launch throws, so a failed launch leaves the
                    // dialog open and shows no error.
                    RichText(
                        fullText = """请阅读并同意《用户协议》和《隐私政策》,请允许云帆统一管理本人账户信息""",
                        spans = listOf(
                            ComposeRichTextSpanSpec(
                                text = "《用户协议》",
                                color = ColorPalette.linkColor,
                                onClick = {
                                    runCatching {
                                        com.solvotor.ui.web.WebViewActivity.launcher.launchUrl(
                                            context = context,
                                            url = "https://www.legal.example/user_agreement.html",
                                            title = "用户协议"
                                        )
                                    }
                                }
                            ),
                            ComposeRichTextSpanSpec(
                                text = "《隐私政策》",
                                color = ColorPalette.linkColor,
                                onClick = {
                                    runCatching {
                                        com.solvotor.ui.web.WebViewActivity.launcher.launchUrl(
                                            context = context,
                                            url = "https://www.legal.example/privacy_agreement.html",
                                            title = "隐私政策"
                                        )
                                    }
                                }
                            )
                        ),
                        modifier = Modifier.fillMaxWidth(),
                        style = TextStyle(
                            color = ColorPalette.bodyColor,
                            fontSize = 14.sp,
                            textAlign = TextAlign.Center,
                            lineHeight = 20.sp
                        )
                    )

                    Spacer(Modifier.height(dimensionResource(R.dimen.dp_24)))

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The reject button calls onDismiss, which in LoginScreen hides the dialog
                        // without touching agreed.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .height(dimensionResource(R.dimen.dp_40))
                                .border(
                                    width = dimensionResource(R.dimen.dp_1),
                                    color = ColorPalette.mutedColor,
                                    shape = RoundedCornerShape(dimensionResource(R.dimen.dp_20))
                                )
                                .debouncedClickable {
                                    onDismiss()
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = "拒绝",
                                color = ColorPalette.cancelTextColor,
                                fontSize = 16.sp
                            )
                        }

                        Spacer(
                            modifier = Modifier
                                .width(dimensionResource(R.dimen.dp_16))
                        )
                        // The confirm button takes the other half of the row through the matching
                        // weight(1f). In LoginScreen its onConfirm sets agreed and then runs the
                        // pending action.
                        GradientBackgroundBox(
                            modifier = Modifier
                                .weight(1f)
                                .height(dimensionResource(R.dimen.dp_40))
                                .debouncedClickable { onConfirm() },
                            colors = listOf(ColorPalette.gradientStart, ColorPalette.gradientEnd),
                            direction = BackgroundGradientDirection.LeftToRight,
                            cornerRadius = dimensionResource(R.dimen.dp_20),
                            content = LoginComposableSingletons.agreeTextContent
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun AgreementRow(
    agreed: Boolean,
    onAgreedChange: (Boolean) -> Unit
) {
    // Read for the same reason as in AgreementDialog: the span callbacks run outside composition.
    val context = LocalContext.current

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen.dp_24)),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon shows agreed as passed in. A tap sends the opposite value up, and the icon
        // changes only after the caller stores it and recomposes.
        Image(
            painter = painterResource(
                id = if (agreed) {
                    R.drawable.ic_checkbox_selected
                } else {
                    R.drawable.ic_checkbox_unselected
                }
            ),
            contentDescription = "agree",
            modifier = Modifier
                .size(dimensionResource(R.dimen.dp_12))
                .debouncedClickable {
                    onAgreedChange(!agreed)
                }
        )
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_10)))
        // The links open the same two pages as the dialog's spans, and each launch is again
        // wrapped in runCatching.
        RichText(
            fullText = "我已阅读并同意《用户协议》和《隐私政策》",
            spans = listOf(
                ComposeRichTextSpanSpec(
                    text = stringResource(R.string.txt_user_agreement),
                    color = ColorPalette.linkColor,
                    onClick = {
                        runCatching {
                            com.solvotor.ui.web.WebViewActivity.launcher.launchUrl(
                                context = context,
                                url = "https://www.legal.example/user_agreement.html",
                                title = "用户协议"
                            )
                        }
                    }
                ),
                ComposeRichTextSpanSpec(
                    text = stringResource(R.string.txt_user_privacy),
                    color = ColorPalette.linkColor,
                    onClick = {
                        runCatching {
                            com.solvotor.ui.web.WebViewActivity.launcher.launchUrl(
                                context = context,
                                url = "https://www.legal.example/privacy_agreement.html",
                                title = "隐私政策"
                            )
                        }
                    }
                )
            ),
            style = TextStyle(
                color = ColorPalette.mutedColor,
                fontSize = 14.sp
            )
        )
    }
}

/**
 * Draws the primary continue button. The label comes from
 * LoginComposableSingletons.loginTextContent, and taps reach onClick through the debounced click
 * modifier.
 */
@Composable
fun GradientButton(enabled: Boolean, onClick: () -> Unit) {
    GradientBackgroundBox(
        modifier = Modifier
            .padding(horizontal = dimensionResource(R.dimen.dp_48))
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_40))
            .debouncedClickable(onClick = onClick),
        colors = listOf(ColorPalette.gradientStart, ColorPalette.gradientEnd),
        direction = BackgroundGradientDirection.LeftToRight,
        cornerRadius = 100.dp,
        content = LoginComposableSingletons.loginTextContent
    )
}

/**
 * Draws three 42dp icons, spaced 20dp apart and centered, in the order onAppleLogin,
 * onWechatLogin, onQqLogin, each calling only its own callback. The caller places the row through
 * modifier, as LoginScreen does with BottomCenter.
 */
@Composable
fun OtherLoginWay(
    modifier: Modifier = Modifier,
    onAppleLogin: () -> Unit = {},
    onWechatLogin: () -> Unit = {},
    onQqLogin: () -> Unit = {}
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = dimensionResource(R.dimen.dp_36)),
        horizontalArrangement = Arrangement.spacedBy(
            dimensionResource(R.dimen.dp_20),
            Alignment.CenterHorizontally
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.ic_login_apple),
            contentDescription = null,
            modifier = Modifier
                .size(dimensionResource(R.dimen.dp_42))
                .debouncedClickable { onAppleLogin() }
        )
        Image(
            painter = painterResource(R.drawable.ic_login_wechat),
            contentDescription = null,
            modifier = Modifier
                .size(dimensionResource(R.dimen.dp_42))
                .debouncedClickable { onWechatLogin() }
        )
        Image(
            painter = painterResource(R.drawable.ic_login_qq),
            contentDescription = null,
            modifier = Modifier
                .size(dimensionResource(R.dimen.dp_42))
                .debouncedClickable { onQqLogin() }
        )
    }
}
