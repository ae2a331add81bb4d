/*
 * Renders the material-submission step of a certification flow as a stateless Compose form. Every
 * value comes from CertifiedBasicInfoState and CertifiedMaterialUiState, and every user action
 * goes out through a callback, so the caller owns all state changes and recomposes with the new
 * state. CertifiedMaterialSubmitContent builds one scrolling column holding the step tabs and a
 * bordered card made from certifiedFormShape and certifiedFormBorderBrush. The card holds the
 * ID-card boxes, the material thumbnail row, the agreement checkbox and the submit button.
 * certifiedMaterialUploadRow and CertifiedAgreementCheckbox keep no state of their own and report
 * only an index or a toggled value back.
 */
package com.solvotor.personal.ui.certified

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
import androidx.compose.foundation.layout.offset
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClickable
import com.solvotor.ui.widget.GradientButton

@Composable
fun CertifiedMaterialSubmitContent(
    basicInfoState: CertifiedBasicInfoState,
    state: CertifiedMaterialUiState,
    onRealNameClick: () -> Unit,
    onFrontClick: () -> Unit,
    onBackClick: () -> Unit,
    onAddMaterial: () -> Unit,
    onRemoveMaterial: (Int) -> Unit,
    onNoticeClick: () -> Unit,
    onAgreedChange: (Boolean) -> Unit,
    onSubmit: () -> Unit
) {
    // The scroll state is remembered so the position survives recomposition, and the whole form,
    // card included, scrolls as one column.
    val scroll = rememberScrollState()
    // Shape and brush are resolved once here because both read resources or the palette inside
    // composition, and are then handed to the card's borderedBackground.
    val cardShape = certifiedFormShape()
    val cardBorderBrush = certifiedFormBorderBrush()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scroll)
            .padding(horizontal = dimensionResource(R.dimen.dp_16)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_64)))
        // The literal 1 selects which step CertifiedStepTabs shows as current on this screen.
        CertifiedStepTabs(1)
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_36)))
        Text(
            text = "提交材料审核",
            color = ColorPalette.textPrimary(),
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium
        )
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .borderedBackground(cardShape, cardBorderBrush)
                .padding(
                    top = dimensionResource(R.dimen.dp_16),
                    bottom = dimensionResource(R.dimen.dp_24)
                )
        ) {
            // The header row is clickable only while basicInfoState.isRealNameVerified is false.
            // Once it is verified, the plain Modifier is chained instead, so onRealNameClick can
            // no longer fire from here.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(R.dimen.dp_16))
                    .then(
                        if (!basicInfoState.isRealNameVerified) {
                            Modifier.debouncedClickable(onClick = onRealNameClick)
                        } else {
                            Modifier
                        }
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "手持身份证",
                    modifier = Modifier.weight(1f),
                    color = ColorPalette.textPrimary(),
                    fontSize = 16.sp
                )
            }
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))
            // Each upload box has weight 1f, so the two split the padded width equally after the
            // 8dp gap. Their paths come straight from state, and taps are forwarded unchanged to
            // onFrontClick or onBackClick.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(R.dimen.dp_16)),
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_8)),
                verticalAlignment = Alignment.Top
            ) {
                IdCardUploadBox(
                    path = state.idCardFrontPath,
                    iconRes = R.drawable.ic_card_front,
                    label = "手持人照面",
                    onClick = onFrontClick,
                    modifier = Modifier.weight(1f)
                )
                IdCardUploadBox(
                    path = state.idCardBackPath,
                    iconRes = R.drawable.ic_card_back,
                    label = "手持国徽面",
                    onClick = onBackClick,
                    modifier = Modifier.weight(1f)
                )
            }
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_24)))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(R.dimen.dp_16)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "上传资料",
                    color = ColorPalette.textPrimary(),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
                // The limit in this hint is only text. Whether the add cell appears is decided by
                // state.canAddMaterial, so whoever builds the state must keep the two in
                // agreement.
                Text(
                    text = "（最多可上传9张）",
                    color = ColorPalette.textSecondary(),
                    fontSize = 14.sp
                )
            }
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
            // The whole notice row, arrow included, is one debounced tap target for onNoticeClick.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(R.dimen.dp_16))
                    .debouncedClickable(onClick = onNoticeClick),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "可提交相关资质证明",
                    color = ColorPalette.textSecondary(),
                    fontSize = 12.sp
                )
                CertifiedRightArrow()
            }
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
            // Thumbnails and the add cell come from state.materialItems and state.canAddMaterial.
            // Add and remove are forwarded without any local change to the list.
            certifiedMaterialUploadRow(
                items = state.materialItems,
                canAdd = state.canAddMaterial,
                onAdd = onAddMaterial,
                onRemove = onRemoveMaterial
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_20)))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(R.dimen.dp_16)),
                verticalAlignment = Alignment.Top
            ) {
                // The 1dp top padding lowers the 14dp box toward the first line of the text beside
                // it, which uses a 14sp line height with includeFontPadding disabled.
                CertifiedAgreementCheckbox(
                    checked = state.isAgreed,
                    onCheckedChange = onAgreedChange,
                    modifier = Modifier.padding(top = dimensionResource(R.dimen.dp_1))
                )
                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
                Text(
                    text = "承诺上传的材料真实可信，如虚假，官方有权取消认证，如造成合作纠纷，有权保留追责权利",
                    modifier = Modifier.weight(1f),
                    color = ColorPalette.textSecondary(),
                    style = TextStyle(
                        fontSize = 10.sp,
                        lineHeight = 14.sp,
                        platformStyle = PlatformTextStyle(includeFontPadding = false)
                    )
                )
            }
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_20)))
            // Whether the button is enabled depends on state.canSubmit alone, so any requirement
            // such as agreement or uploaded images has to be folded into that flag by the state
            // holder. The start and end lists each repeat a single palette colour.
            GradientButton(
                text = "提交",
                onClick = onSubmit,
                enabled = state.canSubmit,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(R.dimen.dp_16)),
                startColors = listOf(ColorPalette.buttonPrimary(), ColorPalette.buttonPrimary()),
                endColors = listOf(ColorPalette.buttonSecondary(), ColorPalette.buttonSecondary()),
                height = dimensionResource(R.dimen.dp_44)
            )
        }
        // The bottom spacer leaves 24dp below the card when the column is scrolled to its end.
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_24)))
    }
}

/**
 * This is composable only because dimensionResource needs a composition, and each call builds a
 * new shape whose corners use the 8dp resource.
 */
@Composable
fun certifiedFormShape(): RoundedCornerShape = RoundedCornerShape(dimensionResource(R.dimen.dp_8))

/**
 * A gradient through three palette colours. With no start or end given, linearGradient runs from
 * the top-left to the bottom-right of the drawn area.
 */
@Composable
fun certifiedFormBorderBrush(): Brush = Brush.linearGradient(
    colors = listOf(
        ColorPalette.borderStart(),
        ColorPalette.borderMiddle(),
        ColorPalette.borderEnd()
    )
)

/**
 * A stateless checkbox: a tap calls onCheckedChange with the inverse of checked, and nothing
 * changes on screen until the caller passes the new value back in.
 */
@Composable
fun CertifiedAgreementCheckbox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    // The outer 14dp box fixes the footprint and tap target, so the layout does not shift between
    // the 14dp checked icon and the 12dp unchecked square.
    Box(
        modifier = modifier
            .size(dimensionResource(R.dimen.dp_14))
            .debouncedClickable { onCheckedChange(!checked) },
        contentAlignment = Alignment.Center
    ) {
        if (checked) {
            Image(
                painter = painterResource(R.drawable.icon_agreed),
                contentDescription = null,
                modifier = Modifier.size(dimensionResource(R.dimen.dp_14))
            )
        } else {
            // The unchecked look is a 12dp square outlined by a 1dp border in the secondary text
            // colour with 2dp corners, centred in the 14dp box.
            Box(
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_12))
                    .border(1.dp, ColorPalette.textSecondary(), RoundedCornerShape(2.dp))
            )
        }
    }
}

/**
 * Draws a single row of material thumbnails, followed by an optional add cell. All cells share
 * CertifiedMaterialCellSize and a 6dp gap.
 */
@Composable
private fun certifiedMaterialUploadRow(
    items: List<CertifiedMaterialItem>,
    canAdd: Boolean,
    onAdd: () -> Unit,
    onRemove: (Int) -> Unit
) {
    val itemSize = CertifiedMaterialCellSize
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen.dp_16)),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_6)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The index sent to onRemove is the item's position in the list at this composition. For
        // example, tapping the third thumbnail calls onRemove(2), so the caller must remove by
        // position from that same list.
        items.forEachIndexed { index, item ->
            Box(
                modifier = Modifier.size(itemSize),
            ) {

                CertifiedMaterialImage(
                    imagePath = item.filePath,
                    modifier = Modifier
                        .fillMaxSize()
                )
                // The delete badge is aligned to the top-end corner and shifted 4dp right and 4dp
                // up, so it overhangs the thumbnail. It is declared after the image so it draws on
                // top of it.
                Image(
                    painter = painterResource(R.drawable.icon_certified_delete),
                    contentDescription = "删除",
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(x = 4.dp, y = (-4).dp)
                        .size(dimensionResource(R.dimen.dp_16))
                        .debouncedClickable { onRemove(index) },
                    contentScale = ContentScale.Fit
                )
            }
        }
        // When canAdd is false, the add cell is left out entirely rather than shown disabled, so
        // the row then holds only thumbnails.
        if (canAdd) {
            Box(
                modifier = Modifier
                    .size(itemSize)
                    .background(ColorPalette.uploadBackground(), RoundedCornerShape(6.dp))
                    .debouncedClickable(onClick = onAdd),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(R.drawable.icon_upload),
                    contentDescription = "上传",
                    modifier = Modifier.size(dimensionResource(R.dimen.dp_20))
                )
            }
        }
    }
}
