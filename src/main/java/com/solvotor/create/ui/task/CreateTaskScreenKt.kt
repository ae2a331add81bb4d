/*
 * Renders the create-task page as a stateless Compose screen. Every value it shows comes from a
 * CreateTaskUiState, and every edit or tap goes back out through a callback. CreateTaskScreen
 * stacks a title bar, two CreateTaskInputField boxes for the title and the description, and a
 * submit button at the bottom. Each field's counter string is built from the state's text length
 * and its maximum. The fields read state.taskTitle and state.taskDescription, so typed text
 * appears only after the caller puts the value from onTitleChange or onDescriptionChange back into
 * the state. Three previews render the screen from fixed states.
 */
package com.solvotor.create.ui.task

import androidx.annotation.RequiresApi
import androidx.compose.foundation.background
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.foundation.Image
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
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import app.theme.ColorPalette
import com.solvotor.resource.R
import com.solvotor.ui.widget.CommonTitleView
import com.solvotor.ui.widget.GradientButton

/**
 * Rounded input box with a placeholder and a length counter. Single-line fields show the
 * counter next to the text, multi-line fields show it in the bottom-end corner.
 */
@Composable
private fun CreateTaskInputField(
    value: String,
    placeholder: String,
    supportingText: String,
    modifier: Modifier = Modifier,
    singleLine: Boolean,
    onValueChange: (String) -> Unit
) {
    // The clip comes before the background so the fill gets the rounded corners. The padding comes
    // after it, so the inset sits inside the coloured area rather than around it.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_12)))
            .background(fieldBackgroundColor)
            .padding(
                horizontal = dimensionResource(id = R.dimen.dp_14),
                vertical = dimensionResource(id = R.dimen.dp_12)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // In the single-line layout the counter shares a row with the text. In the multi-line
        // layout the text takes the full width and the counter is overlaid in the Box's corner.
        if (singleLine) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the field only the width left after the spacer and counter are
                // measured, so long input scrolls inside the field instead of pushing the counter
                // out of the row.
                BasicTextField(
                    value = value,
                    onValueChange = onValueChange,
                    modifier = Modifier.weight(1f),
                    textStyle = TextStyle(
                        color = ColorPalette.primaryText(),
                        fontSize = 14.sp
                    ),
                    singleLine = true,
                    cursorBrush = SolidColor(ColorPalette.primaryText()),
                    decorationBox = { innerTextField ->
                        Box(
                            modifier = Modifier.fillMaxWidth(),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // The placeholder sits under innerTextField in the same Box and
                            // vanishes once value has any character. Nothing here caps the length,
                            // so the counter can exceed its maximum if the caller passes longer
                            // text.
                            if (value.isEmpty()) {
                                Text(
                                    text = placeholder,
                                    color = hintTextColor,
                                    fontSize = 14.sp
                                )
                            }
                            innerTextField()
                        }
                    }
                )
                // The spacer keeps a dp_8 gap between the end of the text and the counter.
                Spacer(modifier = Modifier.size(dimensionResource(id = R.dimen.dp_8)))
                Text(
                    text = supportingText,
                    color = hintTextColor,
                    fontSize = 12.sp
                )
            }
        } else {
            // The dp_36 end padding reserves a strip on the right, so wrapped lines stop short of
            // the corner where the counter is drawn.
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = dimensionResource(id = R.dimen.dp_36)),
                textStyle = TextStyle(
                    color = ColorPalette.primaryText(),
                    fontSize = 14.sp
                ),
                singleLine = false,
                cursorBrush = SolidColor(ColorPalette.primaryText()),
                decorationBox = { innerTextField ->
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        if (value.isEmpty()) {
                            Text(
                                text = placeholder,
                                color = hintTextColor,
                                fontSize = 14.sp
                            )
                        }
                        innerTextField()
                    }
                }
            )
            // The counter is aligned to the outer Box's bottom-end corner, so its position depends
            // on the height the caller sets through modifier. Without a fixed height the Box only
            // wraps the text.
            Text(
                text = supportingText,
                modifier = Modifier.align(Alignment.BottomEnd),
                color = hintTextColor,
                fontSize = 12.sp
            )
        }
    }
}

/**
 * The record entry icon in the title bar: the record drawable drawn as a dp_20 square.
 */
@Composable
private fun recordIcon() {
    // FillBounds stretches the drawable to fill the dp_20 square even if its aspect ratio differs.
    Image(
        painter = painterResource(R.drawable.ic_record_white),
        contentDescription = "记录",
        modifier = Modifier.size(dimensionResource(R.dimen.dp_20)),
        contentScale = ContentScale.FillBounds
    )
}

@RequiresApi(13)
@Composable
fun CreateTaskScreen(
    state: CreateTaskUiState,
    onBackClick: () -> Unit,
    onSecondaryClick: (() -> Unit)? = {  },
    onTitleChange: (String) -> Unit,
    onDescriptionChange: (String) -> Unit,
    onSubmitClick: () -> Unit
) {
    Column(modifier = Modifier
        .fillMaxSize()
        .background(ColorPalette.pageBackground()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        // The trailing lambda supplies the title bar's extra action slot, which holds the record
        // icon button.
        CommonTitleView(title = state.pageTitle, color = ColorPalette.primaryText(), backIconRes = R.drawable.ic_back_white, onClick = onBackClick) {
            // A null onSecondaryClick becomes an empty lambda, so the button is still shown and
            // tappable but does nothing.
            IconButton(onClick = onSecondaryClick ?: {}) {
                recordIcon()
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(id = R.dimen.dp_20))
                .padding(top = dimensionResource(id = R.dimen.dp_24)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                "任务标题",
                color = ColorPalette.primaryText(),
                fontSize = 14.sp
            )
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_8)))
            // The counter shows the current length over the maximum. For example, a title of "abc"
            // with a titleMaxLength of 50 shows "3/50". String.length counts UTF-16 units, so an
            // emoji outside the basic plane counts as 2.
            CreateTaskInputField(
                value = state.taskTitle,
                placeholder = "请输入标题",
                supportingText = "${state.taskTitle.length}/${state.titleMaxLength}",
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                onValueChange = onTitleChange
            )

            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_20)))
            Text(
                "任务描述",
                color = ColorPalette.primaryText(),
                fontSize = 14.sp
            )
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_8)))
            // The description field is given a fixed dp_120 height, which gives the multi-line
            // field its box and places its bottom-end counter.
            CreateTaskInputField(
                value = state.taskDescription,
                placeholder = "补充期望产出或参考段落",
                supportingText = "${state.taskDescription.length}/${state.descriptionMaxLength}",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(id = R.dimen.dp_120)),
                singleLine = false,
                onValueChange = onDescriptionChange
            )
        }

        // The weighted spacer takes all the leftover height in the outer Column, which pins the
        // button to the bottom of the screen.
        Spacer(modifier = Modifier.weight(1f))
        // The button is enabled only when canSubmit is true and isSubmitting is false, so a
        // submission already in progress blocks another tap. Both gradient stops are
        // gradientStart, so the enabled fill is a single colour.
        GradientButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(id = R.dimen.dp_20),
                    end = dimensionResource(id = R.dimen.dp_20),
                    bottom = dimensionResource(id = R.dimen.dp_40)
                ),
            text = "确认",
            onClick = onSubmitClick,
            enabled = state.canSubmit && !state.isSubmitting,
            enabledColors = listOf(ColorPalette.gradientStart(), ColorPalette.gradientStart()),
            height = dimensionResource(id = R.dimen.dp_48),
            cornerRadius = dimensionResource(id = R.dimen.dp_24)
        )
    }
}

@RequiresApi(13)
@Preview(name = "空状态-按钮禁用", showBackground = true, backgroundColor = 0xFF000000)
@Composable
private fun CreateTaskScreenEmptyPreview() {
    // Uses the default CreateTaskUiState, so the fields show their placeholders and each counter
    // starts at 0.
    CreateTaskScreen(
        state = CreateTaskUiState(),
        onBackClick = {},
        onSecondaryClick = {},
        onTitleChange = {},
        onDescriptionChange = {},
        onSubmitClick = {},
    )
}

@RequiresApi(13)
@Preview(name = "已填写-按钮可点", showBackground = true, backgroundColor = 0xFF000000)
@Composable
private fun CreateTaskScreenFilledPreview() {
    // Uses CreateTaskUiState.sample() to preview the screen with content filled in.
    CreateTaskScreen(
        state = CreateTaskUiState.sample(),
        onBackClick = {},
        onSecondaryClick = {},
        onTitleChange = {},
        onDescriptionChange = {},
        onSubmitClick = {},
    )
}

@RequiresApi(13)
@Preview(name = "仅标题-按钮禁用", showBackground = true, backgroundColor = 0xFF000000)
@Composable
private fun CreateTaskScreenTitleOnlyPreview() {
    // Sets canSubmit to false explicitly, so the button renders disabled even though a title is
    // present.
    CreateTaskScreen(
        state = CreateTaskUiState(
            taskTitle = "示例标题",
            taskDescription = "",
            canSubmit = false
        ),
        onBackClick = {},
        onSecondaryClick = {},
        onTitleChange = {},
        onDescriptionChange = {},
        onSubmitClick = {},
    )
}

/**
 * These top-level values are read once, when the file's class is initialised. They are not re-read
 * on recomposition, unlike the ColorPalette.primaryText() calls made inside the composables.
 */
private val fieldBackgroundColor = ColorPalette.inputBackground()
private val hintTextColor = ColorPalette.hintText()
