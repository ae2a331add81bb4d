/*
 * Renders the report form from a ReportUiState and turns each user action into a callback, keeping
 * no state of its own. ReportScreen lays out a title bar, a scrolling card and a submit button
 * pinned below the scroll area. The card holds the reason choices, a length-capped description and
 * an image grid. What the user sees changes only when the caller passes in a new state: picking a
 * reason, typing, adding an image or tapping an image's badge each just call out. The private
 * helpers each draw one piece and pass their taps straight to the lambdas that ReportScreen hands
 * them.
 */
package com.solvotor.personal.ui.report

import android.content.Context
import androidx.annotation.RequiresApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.GradientCheckbox as Checkbox
import com.solvotor.ui.widget.CommonTitleView as CommonTitle
import com.solvotor.ui.widget.GradientButton as PrimaryButton

/**
 * Stateless entry point. Every parameter has a default, so the preview can call it with nothing
 * but a state. Selection, text, images and the submit button's enabled flag all come from state
 * and are not computed here.
 */
@RequiresApi(13)
@Composable
fun ReportScreen(
    state: ReportUiState = ReportUiState(),
    onBackClick: () -> Unit = {},
    onReasonSelected: (ReportReason) -> Unit = {},
    onTextChanged: (String) -> Unit = {},
    onAddImage: () -> Unit = {},
    onImageClick: (String) -> Unit = {},
    onSubmitClick: () -> Unit = {}
) {
    // Read once per composition and reused for every image request built below.
    val ctx = LocalContext.current

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.background),
        contentAlignment = Alignment.TopStart
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            CommonTitle(
                title = "举报",
                backIconRes = R.drawable.ic_back_white,
                color = ColorPalette.textOnPrimary,
                onClick = onBackClick
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
            // weight(1f) gives the list only the height left over after the title and the bottom
            // button, so the submit button stays visible while the form scrolls. There is no top
            // padding because the spacer above already supplies that gap.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentPadding = PaddingValues(start = dimensionResource(R.dimen.dp_16), end = dimensionResource(R.dimen.dp_16), bottom = dimensionResource(R.dimen.dp_16))
            ) {
                // The whole card is a single lazy item, so every reason, the input and all the
                // images compose together rather than one by one.
                item {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_12)))
                            .background(ColorPalette.cardBackground)
                            .padding(dimensionResource(R.dimen.dp_16))
                    ) {
                        RequiredTitle(title = "请选择举报原因")
                        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_10)))
                        // A reason shows as selected only when its id equals selectedReasonId. A
                        // null id selects nothing, and two reasons sharing an id would both appear
                        // checked.
                        state.reasons.forEach { reason ->
                            ReasonItem(
                                reason = reason,
                                selected = state.selectedReasonId == reason.id,
                                onClick = { onReasonSelected(reason) }
                            )
                        }

                        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))

                        RequiredTitle(title = "举报说明")
                        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_10)))
                        // The field shows state.description rather than its own copy, so typed
                        // text appears only after the caller stores what onTextChanged reports.
                        DescriptionInput(
                            text = state.description,
                            onValueChange = onTextChanged,
                            maxLength = 120
                        )

                        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))

                        Text(text = "上传图片（最多6张）", fontSize = 12.sp, color = ColorPalette.textSecondary)
                        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_10)))
                        // Images and the add tile wrap onto new rows, with the same gap
                        // horizontally and vertically.
                        FlowRow(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12)),
                            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12))
                        ) {
                            // The index is discarded, so each tile and its badge know their image
                            // only by its url.
                            state.images.forEachIndexed { _, url ->
                                Box(
                                    modifier = Modifier
                                        .size(dimensionResource(R.dimen.dp_80))
                                ) {
                                    // Each url is loaded asynchronously and cropped to fill the
                                    // square tile.
                                    AsyncImage(
                                        model = ImageRequest.Builder(ctx as Context)
                                            .data(url)
                                            .build(),
                                        contentDescription = null,
                                        contentScale = ContentScale.Crop,
                                        modifier = Modifier
                                            .fillMaxSize()
                                            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_8))),
                                    )
                                    // The badge is shifted right and up by dp_10, so it sits
                                    // partly outside the tile's top-right corner. Tapping it
                                    // reports this image's url through onImageClick via
                                    // debouncedClick.
                                    Box(
                                        modifier = Modifier
                                            .align(Alignment.TopEnd)
                                            .offset(dimensionResource(R.dimen.dp_10), -(dimensionResource(R.dimen.dp_10)))
                                            .size(dimensionResource(R.dimen.dp_20))
                                            .background(
                                                ColorPalette.background.copy(alpha = 0.6f),
                                                RoundedCornerShape(dimensionResource(R.dimen.dp_10))
                                            )
                                            .debouncedClick(onClick = { onImageClick(url) }),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        Text(text = "×", color = ColorPalette.textOnPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                                    }
                                }
                            }
                            // The add tile appears only while there are fewer than six images.
                            // With five images it shows and reads 5/6; with six it disappears and
                            // only the thumbnails remain.
                            if ((state.images.size) < 6) AddImageItem(count = state.images.size, onClick = onAddImage)
                        }
                    }
                }
            }

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ColorPalette.background),
                contentAlignment = Alignment.TopStart
            ) {
                // The enabled state comes straight from submitEnabled; nothing on this screen
                // checks that a reason or a description has been given.
                PrimaryButton(
                    text = "提交",
                    onClick = onSubmitClick,
                    enabled = state.submitEnabled,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxWidth()
                        .padding(horizontal = dimensionResource(R.dimen.dp_16))
                        .padding(vertical = dimensionResource(R.dimen.dp_28))
                )
            }
        }
    }
}

/**
 * Marks a section as required by following its title with a star in the error color.
 */
@Composable
private fun RequiredTitle(title: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(text = title, fontSize = 14.sp, color = ColorPalette.textPrimary)
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
        Text(text = "*", fontSize = 14.sp, color = ColorPalette.error)
    }
}

/**
 * Square tile the same size as a thumbnail. count only feeds the counter text, so hiding the tile
 * at the limit is up to the caller.
 */
@Composable
private fun AddImageItem(count: Int, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .size(dimensionResource(R.dimen.dp_80))
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_8)))
            .background(ColorPalette.surface)
            .debouncedClick(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = "+", fontSize = 24.sp, fontWeight = FontWeight.Normal, color = ColorPalette.textSecondary)
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_4)))
            // Shows progress toward the fixed cap of six, for example 3 images gives 3/6.
            Text(text = "${count}/6", fontSize = 12.sp, color = ColorPalette.textSecondary)
        }
    }
}

/**
 * Fixed-height text box, with the hint and the counter layered over the field inside a Box.
 */
@Composable
private fun DescriptionInput(
    text: String,
    onValueChange: (String) -> Unit,
    maxLength: Int
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_120))
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_10)))
            .background(ColorPalette.surface)
            .padding(dimensionResource(R.dimen.dp_12))
    ) {
        // Input longer than maxLength is cut before it is reported. Pasting 150 characters into an
        // empty field with maxLength 120 passes on only the first 120.
        BasicTextField(
            value = text,
            onValueChange = { v ->
                onValueChange(v.take(maxLength))
            },
            textStyle = TextStyle(fontSize = 14.sp, color = ColorPalette.textPrimary),
            maxLines = 6,
            modifier = Modifier.fillMaxSize()
        )
        // Because of isBlank, text made only of whitespace still shows the hint. The hint is drawn
        // after the field, so it appears on top of it.
        if (text.isBlank()) Text(
            text = "为帮助审核人员尽快处理，请补充详细描述",
            fontSize = 14.sp,
            color = ColorPalette.textHint,
            modifier = Modifier.align(Alignment.TopStart)
        )
        // Counts the text passed in, so "hello" shows 5/120 at this screen's limit. Input is
        // truncated before it is reported, so the count exceeds maxLength only if the caller
        // supplies a longer string.
        Text(
            text = "${text.length}/${maxLength}",
            fontSize = 12.sp,
            color = ColorPalette.textHint,
            modifier = Modifier.align(Alignment.BottomEnd)
        )
    }
}

/**
 * One selectable reason row; the row and its checkbox both report the same reason.
 */
@Composable
private fun ReasonItem(
    reason: ReportReason,
    selected: Boolean,
    onClick: () -> Unit
) {
    // The whole row is a tap target, so tapping the label selects the reason just as tapping the
    // box does.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = dimensionResource(R.dimen.dp_8))
            .debouncedClick(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The new checked value is ignored and onClick is called either way, so tapping a reason
        // that is already selected reports it again. Whether that clears the choice is up to the
        // caller.
        Checkbox(
            checked = selected,
            onCheckedChange = { onClick() },
            size = dimensionResource(R.dimen.dp_18)
        )
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_10)))
        // Selected labels use the primary text color and the others the secondary one; long labels
        // are cut to one line with an ellipsis.
        Text(
            text = reason.label,
            fontSize = 14.sp,
            color = if (selected) ColorPalette.textPrimary else ColorPalette.textSecondary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Design-time preview. The reasons come from the ReportUiState default, and "illegal" appears
 * checked only if that list holds a reason with that id.
 */
@Preview(showBackground = true)
@Composable
private fun ReportScreenPreview() {
    ReportScreen(
        state = ReportUiState(
            selectedReasonId = "illegal",
            description = "描述文字",
            images = emptyList(),
            submitEnabled = true
        )
    )
}
