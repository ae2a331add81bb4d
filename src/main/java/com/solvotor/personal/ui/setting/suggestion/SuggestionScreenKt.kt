/*
 * Renders a feedback form as a stateless Compose screen: a text field capped at 200 characters, a
 * category picker, a flow of attached image thumbnails and a submit button pinned near the bottom.
 * Every value shown is read from SuggestionUiState, and every user action is only reported through
 * a callback. The caller therefore owns the state and must write each change back for the screen
 * to update. The category picker opens a bottom sheet whose rows report the chosen label and then
 * hide the sheet again. The preview composable supplies sample state and keeps the no-op
 * callbacks.
 */
package com.solvotor.personal.ui.setting.suggestion

import androidx.annotation.RequiresApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.solvotor.resource.R
import app.theme.ColorPalette

import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.BottomSheetDialog
import com.solvotor.ui.widget.CommonLine
import com.solvotor.ui.widget.CommonSingleItem
import com.solvotor.ui.widget.CommonTitleView as CommonTitle
import com.solvotor.ui.widget.GradientCheckbox as Checkbox
import com.solvotor.ui.widget.GradientButton
import com.solvotor.ui.widget.rememberBottomSheetState

@RequiresApi(13)
@Preview(showBackground = true)
@Composable
fun SuggestionScreenPreview() {
    // The sample category matches one of the three sheet labels exactly, so its checkbox renders
    // checked. The two image entries are remote URLs that Coil must fetch, so their thumbnails may
    // stay blank where there is no network.
    SuggestionScreen(
        state = SuggestionUiState(
            problemDescription = "提交后闪退，复现步骤：进入章节详情后点击返回。",
            selectedFeedbackItem = "产品功能",
            selectedImages = listOf("https://picsum.photos/200/200?1", "https://picsum.photos/200/200?2")
        )
    )
}

/**
 * Every callback defaults to an empty lambda, so a caller may wire only the actions it handles,
 * and any unwired action silently does nothing.
 */
@Composable
fun SuggestionScreen(
    state: SuggestionUiState,
    onBack: () -> Unit = {},
    onContentChange: (String) -> Unit = {},
    onCategoryChange: (String) -> Unit = {},
    onAddImage: () -> Unit = {},
    onRemoveImage: (String) -> Unit = {},
    onSubmit: () -> Unit = {}
) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    val screenWidthPx = with(LocalDensity.current) { configuration.screenWidthDp.dp.toPx() }
    val screenHeightPx = with(LocalDensity.current) { configuration.screenHeightDp.dp.toPx() }

    val keyboardController = LocalSoftwareKeyboardController.current
    // The remembered sheet state is shared by the picker row, which shows the sheet, and by each
    // sheet row and checkbox, which hide it after a choice.
    val bottomSheetState = rememberBottomSheetState()

    // These labels are both displayed in the sheet and passed verbatim to onCategoryChange. A row
    // is checked only when state.selectedFeedbackItem equals its label as a string, so a stored
    // value spelled differently leaves every row unchecked.
    val categories = listOf("产品功能", "活动相关", "客服反馈")

    // The outer Box stacks the form and the bottom sheet. The sheet is declared after the form, so
    // it draws above both the form and the submit button, which the inner Box aligns to its bottom
    // center.
    Box(modifier = Modifier.fillMaxSize()) {
        Box(modifier = Modifier.fillMaxSize()) {
            Column(modifier = Modifier.fillMaxSize()) {
                CommonTitle(
                    title = "意见反馈",
                    backIconRes = R.drawable.ic_back_white,
                    onClick = onBack
                )

                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_24)))

                // 反馈内容输入区
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(horizontal = dimensionResource(R.dimen.dp_20))
                ) {
                    // The input card has a fixed 187dp height. The text field fills it, and the
                    // hint and character counter are overlaid at its top-start and bottom-end
                    // corners, inside the same 12dp padding.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(187.dp)
                            .background(
                                ColorPalette.cardBackground(),
                                RoundedCornerShape(dimensionResource(R.dimen.dp_12))
                            )
                            .padding(dimensionResource(R.dimen.dp_12))
                    ) {
                        // The field is fully controlled. It shows only state.problemDescription, so the
                        // caller must write the onContentChange value back into state or typing
                        // has no visible effect.
                        BasicTextField(
                            value = state.problemDescription,
                            onValueChange = { newText ->
                                if (newText.length <= 200) {
                                    // An edit that would make the text longer than 200 characters
                                    // is dropped whole rather than trimmed. For example, pasting
                                    // 50 characters into a 180-character text gives 230, so
                                    // nothing is reported and the text stays at 180. Length counts
                                    // UTF-16 units, so a character outside the Basic Multilingual
                                    // Plane, such as most emoji, uses two of the 200.
                                    onContentChange(newText)
                                }
                            },
                            modifier = Modifier.fillMaxSize(),
                            textStyle = TextStyle(
                                color = ColorPalette.primaryColor(),
                                fontSize = 14.sp
                            ),
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Text,
                                imeAction = ImeAction.Done
                            ),
                            keyboardActions = KeyboardActions(
                                onDone = { keyboardController?.hide() }
                            ),
                            maxLines = 10,
                            cursorBrush = SolidColor(ColorPalette.accent())
                        )
                        // The hint is drawn only while the description is empty, at the same 14sp
                        // and top-start position as the field's first line, so it sits where typed
                        // text will appear.
                        if (state.problemDescription.isEmpty()) {
                            Text(
                                text = "请输入问题描述,以便我们提供更好的帮助",
                                color = ColorPalette.hintText(),
                                fontSize = 14.sp,
                                modifier = Modifier.align(Alignment.TopStart)
                            )
                        }
                        // The counter reads the state length directly, for example "37/200". Typed
                        // edits are refused past 200, but text supplied longer through the state
                        // itself would still show a numerator above 200.
                        Text(
                            text = "${state.problemDescription.length}/200",
                            color = ColorPalette.secondaryText(),
                            fontSize = 12.sp,
                            modifier = Modifier
                                .align(Alignment.BottomEnd)
                                .padding(top = dimensionResource(R.dimen.dp_4))
                        )
                    }
                    // The picker row hides the soft keyboard before showing the sheet, so a
                    // keyboard left open by the text field is not kept up over the sheet. Its
                    // subtitle shows the current selection, which is null until a category is
                    // picked.
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))
                    // 反馈领域选择
                    CommonSingleItem(
                        title = "选择需反馈项",
                        onClick = {
                            keyboardController?.hide()
                            bottomSheetState.show()
                        },
                        subtitle = state.selectedFeedbackItem,
                        rightIconRes = R.drawable.ic_right_arrow,
                        height = dimensionResource(R.dimen.dp_48),
                        shapeBackground = ColorPalette.cardBackground(),
                        shapeCornor = dimensionResource(R.dimen.dp_8),
                        titleColor = ColorPalette.primaryColor(),
                        titleTextSize = 14,
                        subTitleColor = if (state.selectedFeedbackItem != null) {
                            // A chosen category is drawn in the primary color. A null selection
                            // falls back to the secondary text color, so the unfilled state looks
                            // dimmer.
                            ColorPalette.primaryColor()
                        } else {
                            ColorPalette.secondaryText()
                        }
                    )
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))
                    // 上传图片区域
                    FlowRow(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12)),
                        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12))
                    ) {
                        // Each entry becomes one 80dp tile, and its string is used both as the
                        // Coil request data and as the argument to onRemoveImage. The caller
                        // therefore removes images by value, so two equal entries cannot be told
                        // apart by this callback.
                        state.selectedImages.forEach { imageUri ->
                            Box(modifier = Modifier.size(dimensionResource(R.dimen.dp_80))) {
                                // Crop scales the image to cover the whole square and cuts off the
                                // overflow. The clip then rounds the corners to 8dp to match the
                                // add tile.
                                AsyncImage(
                                    model = ImageRequest.Builder(context)
                                        .data(imageUri)
                                        .build(),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_8))),
                                    contentScale = ContentScale.Crop
                                )
                                // 关闭按钮
                                Box(
                                    modifier = Modifier
                                        .align(Alignment.TopEnd)
                                        .offset(dimensionResource(R.dimen.dp_10), -dimensionResource(R.dimen.dp_10))
                                        .size(dimensionResource(R.dimen.dp_20))
                                        .background(
                                            Color.Black.copy(alpha = 0.6f),
                                            RoundedCornerShape(dimensionResource(R.dimen.dp_10))
                                        )
                                        .clickable { onRemoveImage(imageUri) },
                                    contentAlignment = Alignment.Center
                                ) {
                                    // The badge holding this mark is shifted 10dp right and 10dp
                                    // up, half of its 20dp size, so its center sits on the tile's
                                    // top-right corner. The 12dp flow spacing leaves room for the
                                    // part that sticks out. Tapping anywhere on the badge calls
                                    // onRemoveImage with this tile's entry.
                                    Text(
                                        text = "×",
                                        color = Color.White,
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                }
                            }
                        }
                        // 添加按钮
                        if (state.selectedImages.size < 6) {
                            // The add tile appears only while fewer than six images are attached.
                            // With five it still shows, and once a sixth is added it disappears.
                            // Hiding this tile is the only limit applied here, since onAddImage
                            // itself does not check the count.
                            Box(
                                modifier = Modifier
                                    .size(dimensionResource(R.dimen.dp_80))
                                    .background(
                                        ColorPalette.cardBackground(),
                                        RoundedCornerShape(dimensionResource(R.dimen.dp_8))
                                    )
                                    .clickable { onAddImage() },
                                contentAlignment = Alignment.Center
                            ) {
                                Column(
                                    horizontalAlignment = Alignment.CenterHorizontally,
                                    verticalArrangement = Arrangement.Center
                                ) {
                                    Text(
                                        text = "+",
                                        color = ColorPalette.iconTint(),
                                        fontSize = 24.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // 提交按钮
            GradientButton(
                text = "提交",
                onClick = onSubmit,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(horizontal = 43.dp)
                    .padding(bottom = 68.dp),
                height = dimensionResource(R.dimen.dp_48),
                cornerRadius = dimensionResource(R.dimen.dp_24),
            )
        }

        // 选择反馈菜单
        BottomSheetDialog(
            state = bottomSheetState,
            sheetHead = {}
        ) {
            // The sheet body is drawn on the primary color, and the 32dp bottom padding keeps the
            // last row clear of the sheet's lower edge.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        ColorPalette.primaryColor()
                    )
                    .padding(
                        bottom = dimensionResource(R.dimen.dp_32)
                    )
            ) {
                // The index is used only to decide where dividers go. The category string itself
                // is what gets reported and compared.
                categories.forEachIndexed { index, category ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(56.dp)
                            .debouncedClick {
                                // A choice is reported before the sheet hides. Picking the
                                // category that is already selected still calls onCategoryChange
                                // with the same value.
                                onCategoryChange(category)
                                bottomSheetState.hide()
                            }
                            .padding(horizontal = 20.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text(
                            text = category,
                            fontSize = 16.sp,
                            color = ColorPalette.bodyText()
                        )

                        // The checkbox ignores the new checked value it receives and repeats the
                        // row's action. Tapping an already-checked box therefore re-sends the same
                        // category instead of clearing it, and no path in this sheet returns the
                        // selection to null.
                        Checkbox(
                            checked = state.selectedFeedbackItem == category,
                            size = dimensionResource(R.dimen.dp_20),
                            onCheckedChange = {
                                onCategoryChange(category)
                                bottomSheetState.hide()
                            }
                        )
                    }
                    // Dividers go only between rows: with three categories at indices 0, 1 and 2,
                    // one follows index 0 and one follows index 1, and none follows the last row.
                    if (index < categories.size - 1) {
                        CommonLine(
                            thickness = 20.dp,
                            color = ColorPalette.divider()
                        )
                    }
                }
            }
        }
    }
}
