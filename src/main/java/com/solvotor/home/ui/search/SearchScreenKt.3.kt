/*
 * Draws a search bar with a back icon on the left and a rounded input pill on the right; the pill
 * holds a search icon, a single-line text field, a placeholder and a clear icon. The composable
 * keeps no text state of its own. Each keystroke goes to onValueChange, and the caller must pass
 * the new text back as value, or the field will not change. The keyboard's search key calls
 * onSearch, and the back and clear icons call onBack and onClear. The two functions at the end
 * each pass a caller-owned Boolean state and false to writeBooleanState.
 */
package com.solvotor.home.ui.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.sp
import com.solvotor.resource.R
import com.solvotor.ui.ext.clickAction
import com.solvotor.ui.widget.BackgroundBox
import app.theme.ColorPalette

/**
 * 顶部自绘搜索输入栏。
 *
 * 左侧：返回按钮。
 * 中间：输入框背景为圆角矩形，内部左侧是搜索图标，右侧在有输入内容时显示清空按钮。
 * 样式为项目自绘输入框。
 *
 * @param value 当前输入文本
 * @param onValueChange 输入变化回调
 * @param onSearch 搜索回调，键盘搜索键触发
 * @param onBack 返回回调
 * @param onClear 清空输入内容
 * @param focusRequester 外部持有的聚焦请求器
 */
@Composable
fun SearchInputBar(
    value: String,
    onValueChange: (String) -> Unit,
    onSearch: () -> Unit,
    onBack: () -> Unit,
    onClear: () -> Unit,
    focusRequester: FocusRequester,
) {
    // The outer row is full width with a fixed 44dp height and 16dp of top padding. Its children
    // are centered vertically, so the 20dp back icon and the 36dp pill share one center line.
    Row(
        modifier = Modifier
            .padding(top = dimensionResource(id = R.dimen.dp_16))
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.dp_44)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Color.Unspecified turns off tinting, so the drawable keeps its own colors.
        Icon(
            painter = painterResource(id = R.drawable.ic_back_white),
            contentDescription = "返回",
            modifier = Modifier
                .size(dimensionResource(id = R.dimen.dp_20))
                .clickAction(
                    onClick = onBack
                ),
            tint = Color.Unspecified,
        )
        // The 12dp gap separates the back icon from the pill that follows. The pill's weight of 1f
        // makes it take all the width left after the icon and this gap.
        Spacer(Modifier.width(dimensionResource(id = R.dimen.dp_12)))
        // 自定义输入框
        BackgroundBox(
            modifier = Modifier
                .weight(1f)
                .height(dimensionResource(id = R.dimen.dp_36)),
            roundValue = dimensionResource(id = R.dimen.dp_20),
            bgColor = ColorPalette.inputBackgroundColor(),
        ) {
            // The inner row fills the pill and insets its content horizontally.
            Row(
                Modifier
                    .fillMaxSize()
                    .padding(
                        start = dimensionResource(id = R.dimen.dp_12),
                        end = if (value.isNotEmpty()) {
                            // When text is present, the end inset shrinks to 10dp because the
                            // clear icon sits at the end. With empty text, both sides get 12dp.
                            dimensionResource(id = R.dimen.dp_10)
                        } else {
                            dimensionResource(id = R.dimen.dp_12)
                        },
                    ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The search icon is drawn as a plain Image and has no click handler.
                Image(
                    painter = painterResource(id = R.drawable.ic_search_white),
                    modifier = Modifier.size(dimensionResource(id = R.dimen.dp_20)),
                    contentDescription = "search",
                )
                Spacer(Modifier.width(dimensionResource(id = R.dimen.dp_8)))
                // The field's weight of 1f lets it take the space between the search icon and the
                // optional clear icon. The focusRequester is attached here, so the caller's
                // requestFocus calls land on this field.
                BasicTextField(
                    value = value,
                    onValueChange = onValueChange,
                    modifier = Modifier
                        .weight(1f)
                        .focusRequester(focusRequester),
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Search,
                    ),
                    keyboardActions = KeyboardActions(
                        onSearch = {
                            onSearch()
                        }
                    ),
                    textStyle = TextStyle(
                        color = ColorPalette.inputTextColor(),
                        fontSize = 14.sp,
                    ),
                    cursorBrush = SolidColor(ColorPalette.cursorColor()),
                    decorationBox = { inner ->
                        Box {
                            // inner() draws the editable text and the cursor. Anything drawn after
                            // it in the same Box is stacked on top of it.
                            inner()
                            // The placeholder appears only while value is empty. It uses the same
                            // color and size as the typed text.
                            if (value.isEmpty()) {
                                Text(
                                    text = "关键词/最新",
                                    style = TextStyle(
                                        color = ColorPalette.inputTextColor(),
                                        fontSize = 14.sp,
                                    ),
                                )
                            }
                        }
                    }
                )
                // The clear icon is composed only when there is text. Tapping it calls onClear,
                // and any emptying of the text happens through that callback.
                if (value.isNotEmpty()){
                    Image(
                        painter = painterResource(id = R.drawable.ic_clear_txt),
                        modifier = Modifier
                            .size(dimensionResource(id = R.dimen.dp_20))
                            .clickAction(
                                onClick = onClear
                            ),
                        contentDescription = "清除",
                    )
                }
            }
        }
    }
}

/**
 * Calls writeBooleanState with the given state and false.
 */
fun dismissSearchField(showSearchField: MutableState<Boolean>) {
    writeBooleanState(showSearchField, false)
}

/**
 * Has the same body as dismissSearchField and passes the same arguments to writeBooleanState.
 */
fun closeSearchField(showSearchField: MutableState<Boolean>) {
    writeBooleanState(showSearchField, false)
}
