/*
 * Renders a certification screen: a full-screen background and a medal image, a header whose back
 * action depends on whether a type is picked, and an animated body that switches between a type
 * list and per-type steps. CertifiedTypeScreen reads selectedType, certifiedStep and
 * basicInfoState from one CertifiedMaterialUiState and forwards its callbacks to whichever body is
 * shown. Apart from a remembered gradient brush, it keeps no state of its own. Step 0 shows a
 * basic-info card built from CertifiedBasicInfoRow and FirstWorkExposureItem, and any other step
 * shows the material submit content. Two previews drive the screen, one with a selected type at
 * step 0 and one with default state.
 */
package com.solvotor.personal.ui.certified

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import app.theme.ColorPalette as AppColors
import com.solvotor.resource.R
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import com.solvotor.ui.ext.debouncedClick


/**
 * Every callback except onBackClick defaults to a no-op, so a caller wires only what its step
 * needs. Once a type is chosen, onCancel serves as both the system back and the header back.
 */
@Composable
fun CertifiedTypeScreen(
    modifier: Modifier = Modifier,
    materialState: CertifiedMaterialUiState,
    onBackClick: () -> Unit,
    onTypeSelect: (CertifiedTypeItem) -> Unit = {},
    onCancel: () -> Unit = {},
    onAction: () -> Unit = {},
    onSecondaryAction: () -> Unit = {},
    onTertiaryAction: () -> Unit = {},
    onTypeClick: () -> Unit = {},
    onBackPress: () -> Unit = {},
    onDismiss: () -> Unit = {},
    onIndexSelect: (Int) -> Unit = {},
    onSubmit: () -> Unit = {},
    onToggle: (Boolean) -> Unit = {},
    onRefresh: () -> Unit = {},
    onConfirm: () -> Unit = {}
) {
    val selectedType = materialState.selectedType
    val certifiedStep = materialState.certifiedStep
    val basicInfoState = materialState.basicInfoState
    // The brush is remembered with no keys, so it is built once and the same instance is handed to
    // the type list on every recomposition.
    val brush = remember {
        Brush.horizontalGradient(
            listOf(
                AppColors.gradientStart, AppColors.gradientEnd
            )
        )
    }

    // BackHandler is composed only while a type is selected, so system back returns to the list
    // through onCancel. When the selection is null the handler leaves composition and back is
    // handled further up.
    if (selectedType != null) {
        BackHandler(onBack = onCancel)
    }

    // The icon comes from the selected type's certifyType and title. With no selection it falls
    // back to ic_offficial_certified.
    val iconRes = selectedType?.let { getCertifiedIconRes(it.certifyType, it.title) }
        ?: R.drawable.ic_offficial_certified
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // 背景图填充全屏
        Image(
            painter = painterResource(id = R.drawable.bg_certified_screen),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )

        // 内容区域
        Box(
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding(),
            contentAlignment = Alignment.TopStart
        ) {
            // The medal is drawn before the Column, so where the two overlap the column's content
            // paints on top of it.
            Image(
                painter = painterResource(id = R.drawable.ic_solvotor_medal),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(
                        top = dimensionResource(id = R.dimen.dp_62),
                        end = dimensionResource(id = R.dimen.dp_18)
                    )
            )
            // statusBarsPadding here, together with navigationBarsPadding on the parent Box, keeps
            // content clear of both system bars while the background image still fills the whole
            // screen.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .statusBarsPadding()
                    .padding(top = dimensionResource(id = R.dimen.dp_12)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The header's back mirrors BackHandler: it calls onCancel when a type is selected
                // and onBackClick when the list is shown.
                CertifiedTypeHeader(iconRes = iconRes, onBack = if (selectedType != null) onCancel else onBackClick)
                // targetState is a Boolean, so the transition runs only when the selection flips
                // between null and non-null. Moving from certifiedStep 0 to 1 inside a selected
                // type swaps the content without this animation. weight(1f) gives the body the
                // height left below the header.
                AnimatedContent(
                    targetState = selectedType == null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    transitionSpec = { contentTransform() },
                    label = "certified_page_transition"
                ) { isTypeListShown ->
                    if (isTypeListShown) {
                        // The list receives the certification types, basUiState, the shared brush,
                        // and the select and confirm callbacks.
                        CertifiedTypeListContent(materialState.certificationTypes, materialState.basUiState, brush, onTypeSelect, onConfirm)
                    } else {
                        // Any certifiedStep other than 0 falls to the submit branch; for example,
                        // step 1, step 5 or a negative value all show the submit content.
                        if (certifiedStep == 0) {
                            CertifiedBasicInfoContent(basicInfoState, onAction, onSecondaryAction, onTertiaryAction)
                        } else {
                            // onAction also reaches CertifiedBasicInfoContent as its first
                            // callback, so the same lambda serves both steps.
                            CertifiedMaterialSubmitContent(
                                basicInfoState, materialState, onAction, onTypeClick, onBackPress, onDismiss,
                                onIndexSelect, onSubmit, onToggle, onRefresh
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Step-0 body: a vertically scrolling column with the step tabs fixed at 0, a title, and a card
 * for real-name, phone binding and first-work exposure. Each callback is passed straight to its
 * row.
 */
@Composable
fun CertifiedBasicInfoContent(
    state: CertifiedBasicInfoState,
    onRealNameClick: () -> Unit,
    onPhoneBindClick: () -> Unit,
    onPublishClick: () -> Unit,
) {
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = dimensionResource(R.dimen.dp_20)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_64)))
        CertifiedStepTabs(selectedStep = 0)
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_36)))
        Text(
            text = "基本信息审核",
            color = ColorPalette.y3(),
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium,
        )
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))
        // The Box is sized by the inner Column. matchParentSize makes the background image stretch
        // to that measured size instead of setting it.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            Image(
                painter = painterResource(R.drawable.bg_certified),
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.FillBounds,
            )
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = dimensionResource(R.dimen.dp_16),
                            vertical = dimensionResource(R.dimen.dp_16),
                        ),
                verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_16)),
                horizontalAlignment = Alignment.Start,
            ) {
                // The status text and both flags come from isRealNameVerified. For example, false
                // gives "未认证" with emphasis and taps enabled, while true gives "已认证" with no
                // emphasis and a row that ignores taps.
                CertifiedBasicInfoRow(
                    R.drawable.ic_real_name,
                    "实名认证",
                    if (state.isRealNameVerified) "已认证" else "未认证",
                    !state.isRealNameVerified,
                    !state.isRealNameVerified,
                    onRealNameClick,
                )
                // This row follows the same pattern as the real-name row, driven by isPhoneBound:
                // "未绑定" is shown emphasized and clickable, and "已绑定" is shown inert.
                CertifiedBasicInfoRow(
                    R.drawable.ic_phone_bind,
                    "手机号绑定",
                    if (state.isPhoneBound) "已绑定" else "未绑定",
                    !state.isPhoneBound,
                    !state.isPhoneBound,
                    onPhoneBindClick,
                )
                // mediaPublishStatus is passed as a raw Int, and FirstWorkExposureItem decides
                // from it whether its button is clickable.
                FirstWorkExposureItem(
                    exposureType = state.mediaPublishStatus,
                    onClick = onPublishClick,
                )
            }
        }
        // The trailing spacer keeps a gap below the card when the column is scrolled to its end.
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_24)))
    }
}

@Preview(showBackground = true, widthDp = 375, heightDp = 812)
@Composable
private fun CertifiedBasicInfoPreview() {
    // Selecting voiceActorType at step 0 makes this preview render the basic-info branch rather
    // than the type list.
    CertifiedTypeScreen(
        materialState =
            CertifiedMaterialUiState(
                selectedType = voiceActorType,
                certifiedStep = 0,
            ),
        onBackClick = {},
    )
}

@Preview(showBackground = true, widthDp = 375, heightDp = 812)
@Composable
private fun CertifiedTypeScreenPreview() {
    // This preview uses the CertifiedMaterialUiState defaults, so which branch it shows depends on
    // the default selectedType.
    CertifiedTypeScreen(
        materialState =
            CertifiedMaterialUiState(),
        onBackClick = {},
    )
}

/**
 * 认证页基础信息项。
 *
 * 可点击时整行响应点击。
 *
 * @param iconRes 左侧图标资源
 * @param label 标签文案
 * @param status 右侧状态文案
 * @param statusEmphasized 是否强调右侧状态，默认强调
 * @param clickable 当前项是否可点击
 * @param onClick 点击回调
 */
@Composable
fun CertifiedBasicInfoRow(
    @DrawableRes iconRes: Int,
    label: String,
    status: String,
    statusEmphasized: Boolean = true,
    clickable: Boolean = true,
    onClick: () -> Unit = {}
) {
    // debouncedClick is attached only when clickable is true; otherwise the row carries no click
    // modifier at all. When attached, the whole row, including the icon and status, is the tap
    // target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .let { if (clickable) it.debouncedClick(onClick = onClick) else it },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier.size(dimensionResource(R.dimen.dp_42))
        )
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
        // weight(1f) lets the label take the remaining width, which pushes the status text to the
        // end edge.
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = AppColors.textPrimary(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal
        )
        // statusEmphasized is forwarded as showArrow, so the default of true shows the arrow.
        CertifiedStatusText(text = status, showArrow = statusEmphasized)
    }
}

/**
 * 首作品曝光项。
 *
 * @param exposureType 曝光状态
 * @param onClick 点击回调
 */
@Composable
fun FirstWorkExposureItem(
    exposureType: Int,
    onClick: () -> Unit
) {
    // Only values 0 and 2 enable the button; for example, 1 or 3 renders it non-clickable. The raw
    // value is still passed on as state.
    val isEnabled = exposureType == 0 || exposureType == 2
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = dimensionResource(R.dimen.dp_12)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_first_work_revealed),
                contentDescription = null,
                modifier = Modifier.size(dimensionResource(R.dimen.dp_40))
            )
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_12)))
            Text(
                text = "首作品曝光",
                modifier = Modifier.weight(1f),
                color = AppColors.textPrimary(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal
            )
        }

        // clip comes before background so the tip fill is drawn with rounded corners. The padding
        // comes after it, so the spacing sits inside the coloured area.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_10)))
                .background(AppColors.tipBackground())
                .padding(
                    horizontal = dimensionResource(R.dimen.dp_12),
                    vertical = dimensionResource(R.dimen.dp_10)
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the tip text wrap within the width left beside the button instead of
            // pushing the button off the row.
            Text(
                text = "发布内容需原创且符合认证类型",
                modifier = Modifier.weight(1f),
                color = AppColors.tipText(),
                fontSize = 12.sp,
                lineHeight = 16.sp
            )
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
            // The button gets both the raw exposure state and the derived clickable flag, so it
            // can vary its look by state while taps follow isEnabled.
            FirstWorkPublishButton(
                state = exposureType,
                clickable = isEnabled,
                onClick = onClick
            )
        }
    }
}
