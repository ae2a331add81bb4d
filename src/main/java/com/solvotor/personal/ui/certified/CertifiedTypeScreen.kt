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

val voiceActorType = CertifiedTypeItem(
    id = "voice_actor",
    titleText = "配音演员",
    certifyTypeName = null,
    certifyFileUrl = null
)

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
    // With no keys, the gradient is built once and reused across recompositions.
    val brush = remember {
        Brush.horizontalGradient(
            listOf(
                AppColors.gradientStart, AppColors.gradientEnd
            )
        )
    }

    // Registered only while a type is selected, so system back returns to the type list via
    // onCancel; on the list itself, back falls through to outer handlers.
    if (selectedType != null) {
        BackHandler(onBack = onCancel)
    }

    // With no type selected, the header uses the official certified icon.
    val iconRes = selectedType?.let { getCertifiedIconRes(it.certifyTypeName, it.titleText) }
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
            // Drawn before the Column, so the Column's content paints over the medal wherever they
            // overlap.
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
            // Only this Column is inset below the status bar; the background and the medal's fixed
            // top offset are not.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .statusBarsPadding()
                    .padding(top = dimensionResource(id = R.dimen.dp_12)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The header's back button mirrors system back: cancel the selected type first,
                // and leave the screen only from the list.
                CertifiedTypeHeader(iconRes = iconRes, onBack = if (selectedType != null) onCancel else onBackClick)
                // The target is a Boolean, so the transition runs only between list and detail;
                // step changes and swaps between two selected types recompose without it.
                AnimatedContent(
                    targetState = selectedType == null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    transitionSpec = { contentTransform(this) },
                    label = "certified_page_transition"
                ) { isTypeListShown ->
                    if (isTypeListShown) {
                        renderTypeList(materialState.certificationTypes, materialState.certificationTypesViewState, brush, onTypeSelect, onConfirm)
                    } else {
                        // Step 0 shows the type group; every other step value goes to the material
                        // content.
                        if (certifiedStep == 0) {
                            CertifiedTypeGroup(basicInfoState, onAction, onSecondaryAction, onTertiaryAction)
                        } else {
                            CertifiedScreenContent(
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
