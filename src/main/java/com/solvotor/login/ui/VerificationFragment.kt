/*
 * Shows a six-digit SMS code entry screen for a phone number taken from the fragment arguments,
 * and connects it to a LoginViewModel shared with the activity. A completed code goes to login,
 * and a resend tap goes to fetchSmsCode. Each ErrorState message from the view model's uiState is
 * shown as a toast and bumps a counter. VerificationScreen watches that counter to clear the input
 * and reopen the keyboard. The screen keeps its own typed text, a 60-second countdown driven by a
 * LaunchedEffect keyed on the remaining seconds, and a focus requester for a transparent
 * BasicTextField whose decoration draws OtpBoxes. The on-screen back icon and the system back
 * press both go through handleBack.
 */
package com.solvotor.login.ui

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.fragment.app.activityViewModels
import com.solvotor.common.utils.ToastUtils
import com.solvotor.login.LoginState
import com.solvotor.login.LoginViewModel
import com.solvotor.ui.base.BaseComposeFragment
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import kotlinx.coroutines.delay

class VerificationFragment : BaseComposeFragment() {

    companion object {
        const val PHONE_NUMBER_KEY = "phone_number"

        /**
         * PageContent reads the number back under the same key and falls back to an empty string
         * when the argument is absent.
         */
        fun newInstance(phoneNumber: String): VerificationFragment {
            return VerificationFragment().apply {
                arguments = Bundle().apply {
                    putString(PHONE_NUMBER_KEY, phoneNumber)
                }
            }
        }
    }

    /**
     * Scoped to the hosting activity, so this fragment and other fragments of that activity get
     * the same view model instance and uiState.
     */
    private val loginViewModel: LoginViewModel by activityViewModels()
    @Composable
    override fun PageContent() {
        val phoneNumber = arguments?.getString(PHONE_NUMBER_KEY).orEmpty()
        // Only ever increases, so each error produces a new key value for VerificationScreen's
        // reset effect, while the initial 0 means no reset.
        var resetCounter by remember { mutableIntStateOf(0) }

        // 错误提示
        LaunchedEffect(Unit) {
            // Keyed on Unit, so collection starts once per composition and is cancelled when
            // PageContent leaves composition; ErrorState with a null message is ignored.
            loginViewModel.uiState.collect { state ->

                if (state is LoginState.ErrorState) {
                    state.message?.let { errorMessage ->
                        ToastUtils.toast.show(errorMessage)
                        // Changing this state recomposes VerificationScreen with a new
                        // resetCounter, which restarts its LaunchedEffect(resetCounter) and clears
                        // the typed code.
                        resetCounter++
                    }

                }
            }
        }

        VerificationScreen(
            phone = phoneNumber,
            onBack = ::handleBack,
            resetCounter = resetCounter,
            onCodeComplete = { smsCode ->
                submitSmsCode(phoneNumber, smsCode)
            },
            onResend = {
                requestSmsCode(phoneNumber)
            }
        )
    }
    private fun requestSmsCode(phoneNumber: String) {
        // Reached only through onResendClick, after the countdown hit zero and had already been
        // set back to 60.
        loginViewModel.fetchSmsCode(
            mobile = phoneNumber,
            scene = "1",
            reSend = true
        )
    }
    private fun submitSmsCode(phoneNumber: String, smsCode: String) {
        // Invoked once each time the input goes from fewer than six digits to exactly six.
        loginViewModel.login(
            phone = phoneNumber,
            smsCode = smsCode
        )
    }


    /**
     * The activity is notified through LoginActionListener when it implements it; otherwise the
     * activity is finished.
     */
    private fun handleBack() {
        val listener = activity as? LoginActionListener
        if (listener != null) {
            listener.onPhoneContinue()
        } else {
            activity?.finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so the callback is removed with the view; while enabled it
        // takes every back press instead of the default handling.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBack()
            }
        })
    }
}

/**
 * 验证码输入框组件
 */
@Composable
private fun OtpBoxes(
    code: String,
    boxCount: Int,
    highlightIndex: Int,
    modifier: Modifier = Modifier,
) {
    // 只有验证码不足时才展示高亮框的位置逻辑，输满时不展示高亮边框
    val activeIndex = if (code.length < boxCount) highlightIndex else -1
    // With code "123" and highlightIndex 3, only box 3 gets the 2dp border. With "123456",
    // activeIndex is -1, so no box matches.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // 逐个绘制验证码输入框，根据索引展示已输入字符并处理高亮
        (0 until boxCount).forEach { index ->
            val boxValue = code.getOrNull(index)?.toString().orEmpty()
            // The same shape is used for clip, background and border so all three corners line up.
            val shape = RoundedCornerShape(8.dp)
            val isActive = index == activeIndex
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .clip(shape)
                    .background(ColorPalette.inputBackground(), shape)
                    .border(
                        width = if (isActive) 2.dp else 0.dp,
                        color = if (isActive) ColorPalette.primaryText() else Color.Transparent,
                        shape = shape
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // Boxes past the end of the code get an empty string from getOrNull/orEmpty, so
                // they render blank.
                Text(
                    text = boxValue,
                    color = ColorPalette.primaryText(),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

/**
 * 验证码页面
 * @param phone  用于展示验证码发送的手机号
 * @param onBack 点返回按钮时触发
 * @param resetCounter 用于从外部重置输入与键盘状态
 * @param onCodeComplete 验证码输入完成后回调
 * @param onResend 点击重新获取时触发（倒计时结束后）
 */
@Composable
fun VerificationScreen(
    phone: String,
    onBack: () -> Unit,
    resetCounter: Int,
    onCodeComplete: (String) -> Unit,
    onResend: () -> Unit = {},
) {
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    val otpValue = remember { mutableStateOf(TextFieldValue("")) }
    // Starts at 60 on first composition, treating the code as just sent; remember keeps it across
    // recompositions only.
    val remainingSeconds = remember { mutableIntStateOf(60) }

    // 初次展示时自动唤起键盘
    LaunchedEffect(Unit) {
        // Runs after the first composition, when focusRequester is already attached to the
        // BasicTextField below.
        focusRequester.requestFocus()
        keyboardController?.show()
    }

    // 倒计时 60s 逻辑，倒数结束后允许重新获取
    LaunchedEffect(remainingSeconds.intValue) {
        // Each decrement changes this effect's key, so the effect relaunches and waits another
        // second. At 0 nothing changes and ticking stops. Resetting to 60 starts it again, and 60
        // reaches 0 after about 60 ticks.
        if (remainingSeconds.intValue > 0) {
            delay(1000)
            remainingSeconds.intValue -= 1
        }
    }

    // 由外部触发的重置信号
    LaunchedEffect(resetCounter) {
        // Skips the initial 0 so first display does not clear anything, and puts the cursor at
        // position 0 of the empty text.
        if (resetCounter > 0) {
            otpValue.value = TextFieldValue("", TextRange(0))
            focusRequester.requestFocus()
            keyboardController?.show()
        }
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = dimensionResource(R.dimen.dp_24), top = dimensionResource(R.dimen.dp_68)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 顶部返回按钮
            Image(
                painter = painterResource(R.drawable.ic_back_white),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .debouncedClick { onBack() }
            )
            Spacer(modifier = Modifier.height(68.dp))

            // 标题与第二文本，展示手机号信息
            Text(
                "手机号验证",
                color = ColorPalette.primaryText(),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                "验证码已发送 +86 $phone",
                color = ColorPalette.secondaryText(),
                fontSize = 14.sp,
            )
            Spacer(modifier = Modifier.height(28.dp))

            // 隐藏式输入框加自定义渲染，让光标隐藏但输入仍可用
            val value = otpValue.value

            // Text and cursor are transparent, so the real field is invisible while still
            // receiving keyboard input; OtpBoxes shows the digits instead.
            BasicTextField(
                value = value,
                onValueChange = { incoming ->
                    onOtpInputChanged(onCodeComplete, otpValue, incoming)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester)
                    .debouncedClick {
                        // Lets a tap on the boxes bring the keyboard back after it was dismissed.
                        requestFocusAndShowKeyboard(focusRequester, keyboardController)
                    },
                textStyle = TextStyle(color = Color.Transparent),
                singleLine = true,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.NumberPassword
                ),
                cursorBrush = SolidColor(Color.Transparent),
                decorationBox = { innerTextField ->
                    Box(contentAlignment = Alignment.TopStart) {
                        // Still composed so editing works; OtpBoxes is drawn after it and sits on
                        // top.
                        innerTextField()
                        // coerceAtMost(5) keeps the highlight within the six boxes; at six digits
                        // OtpBoxes drops the highlight anyway.
                        OtpBoxes(
                            code = otpValue.value.text,
                            boxCount = 6,
                            highlightIndex = otpValue.value.text.length.coerceAtMost(5),
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                }
            )

            Spacer(modifier = Modifier.height(18.dp))

            // 右侧的重新获取区域，控制倒计时文案与点击行为
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = dimensionResource(R.dimen.dp_24))
                    .debouncedClick { onResendClick(onResend, remainingSeconds) },
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The label reads "Ns后重新获取" while counting, and "重新获取" at 0, when taps take
                // effect.
                Text(
                    text = if (remainingSeconds.intValue > 0) {
                        "${remainingSeconds.intValue}s后重新获取"
                    } else {
                        "重新获取"
                    },
                    color = ColorPalette.accentText(),
                    fontSize = 12.sp,
                )
            }
        }
    }
}

// 点击时聚焦并拉起键盘
private fun requestFocusAndShowKeyboard(
    requester: FocusRequester,
    keyboardController: SoftwareKeyboardController?,
) {
    requester.requestFocus()
    keyboardController?.show()
}

// 隐藏输入框内容变化时清洗数字、限制长度并光标置尾
private fun onOtpInputChanged(
    onCodeComplete: (String) -> Unit,
    otpValue: MutableState<TextFieldValue>,
    incoming: TextFieldValue,
) {
    val previous = otpValue.value.text
    // Pasting "12a3-45678" keeps digits "12345678", then take(6) yields "123456".
    val sanitized = incoming.text.filter { it.isDigit() }.take(6)
    // Forces the cursor to the end so any further typing appends rather than inserting mid-code.
    otpValue.value = TextFieldValue(sanitized, TextRange(sanitized.length))
    // Comparing with the previous length prevents repeat submissions from edits that leave six
    // digits. Deleting one digit and retyping it fires again.
    if (previous.length < 6 && sanitized.length == 6) {
        onCodeComplete(sanitized)
    }
}

// 重新获取逻辑，未到 0 秒时不触发回调，触发后重置倒计时
private fun onResendClick(
    onResend: () -> Unit,
    remainingSeconds: MutableIntState,
) {
    if (remainingSeconds.intValue > 0) return
    // Setting 60 changes the countdown effect's key and restarts the ticking before the resend
    // request goes out.
    remainingSeconds.intValue = 60
    onResend.invoke()
}


@Preview
@Composable
fun VerificationScreenPreview() {
    // Uses resetCounter 0, so the reset effect does nothing in the preview.
    VerificationScreen(
        phone = "12345678901",
        onBack = {},
        resetCounter = 0,
        onCodeComplete = {}
    )
}
