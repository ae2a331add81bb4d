/*
 * Renders the basic-information review step of the certification flow as a scrollable column: step
 * tabs with the first tab active, a title, then a card whose stretched background image sits
 * behind two status rows and a first-work exposure item. Each row's label and flags come from
 * CertifiedBasicInfoState, and taps go straight to the caller's callbacks without any state change
 * here. Two previews render CertifiedTypeScreen, one with a submitted type and step 0 and one with
 * a default state.
 */
package com.solvotor.personal.ui.certified

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.solvotor.resource.R
import app.theme.ColorPalette

/**
 * Sample certification type, used only by the first preview below.
 */
private val voiceActorType =
    CertifiedTypeItem(
        certifyType = "voice_actor",
        title = "配音演员",
    )

/**
 * Stateless: all data comes from state and every tap is forwarded to its callback, so the caller
 * must supply fresh state after a verification or publish completes.
 */
@Composable
fun CertifiedBasicInfoContent(
    state: CertifiedBasicInfoState,
    onRealNameClick: () -> Unit,
    onPhoneBindClick: () -> Unit,
    onPublishClick: () -> Unit,
) {
    // Padding comes after verticalScroll, so it insets the scrolled content while the scroll area
    // itself keeps the full width.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = dimensionResource(R.dimen.dp_20)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_64)))
        // Index 0 marks this screen as the first step of the tabs.
        CertifiedStepTabs(activeIndex = 0)
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_36)))
        Text(
            text = "基本信息审核",
            color = ColorPalette.y3(),
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium,
        )
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            // matchParentSize takes the Box size only after the Column below has been measured, so
            // the image follows the content height instead of setting it; FillBounds stretches it
            // without keeping the aspect ratio.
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
                // The status text switches between verified and not verified, and the negated flag
                // is passed twice, so both of those arguments are true only while real-name
                // verification is still pending.
                CertifiedBasicInfoRow(
                    R.drawable.ic_real_name,
                    "实名认证",
                    if (state.isRealNameVerified) "已认证" else "未认证",
                    !state.isRealNameVerified,
                    !state.isRealNameVerified,
                    onRealNameClick,
                )
                // Same pattern as the row above, driven by isPhoneBound.
                CertifiedBasicInfoRow(
                    R.drawable.ic_phone_bind,
                    "手机号绑定",
                    if (state.isPhoneBound) "已绑定" else "未绑定",
                    !state.isPhoneBound,
                    !state.isPhoneBound,
                    onPhoneBindClick,
                )
                // Shows the media publish status as it is, with no mapping here.
                FirstWorkExposureItem(
                    exposureType = state.mediaPublishStatus,
                    onClick = onPublishClick,
                )
            }
        }
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_24)))
    }
}

@Preview(showBackground = true, widthDp = 375, heightDp = 812)
@Composable
private fun CertifiedBasicInfoPreview() {
    // Preview with the voice-actor type as the submitted type and step 0.
    CertifiedTypeScreen(
        state =
            CertifiedMaterialUiState(
                submittedCertifiedTypeName = voiceActorType,
                currentStep = 0,
            ),
        onBackClick = {},
    )
}

@Preview(showBackground = true, widthDp = 375, heightDp = 812)
@Composable
private fun CertifiedTypeScreenPreview() {
    // Preview with every field of CertifiedMaterialUiState left at its default.
    CertifiedTypeScreen(
        state =
            CertifiedMaterialUiState(),
        onBackClick = {},
    )
}
