/*
 * Builds two pieces of the certification screen: a tappable info row with an icon, a label and a
 * status, and a first-work exposure block made of a header and a tip bar with a publish button.
 * CertifiedBasicInfoRow hands its status styling to CertifiedStatusText. FirstWorkExposureItem
 * turns exposureType into an enabled flag and passes the flag, the raw type and onClick to
 * FirstWorkPublishButton. The item itself attaches no click handler.
 */
package com.solvotor.personal.ui.certified

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import theme.AppColors
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick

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
    // Adds the debounced click only when clickable is true; otherwise the modifier chain is left
    // unchanged and onClick is never wired, so a disabled row does not react to taps.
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
        // The weight makes the label take the width left after the icon, spacer and status are
        // measured, which keeps the status at the end edge.
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = AppColors.textPrimary(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal
        )
        // statusEmphasized is forwarded as highlighted, so with the default of true the status is
        // shown emphasized.
        CertifiedStatusText(text = status, highlighted = statusEmphasized)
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
    // Only exposure types 0 and 2 enable the button; for example, 1 or any other value gives
    // false.
    val isEnabled = exposureType == 0 || exposureType == 2
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The bottom padding separates the header from the tip bar below it.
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

        // The clip comes before background so the tint is drawn inside the rounded shape, and
        // padding comes after so the space sits inside the tinted area.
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
            // The weighted tip text wraps within the remaining width, so the button keeps its own
            // size.
            Text(
                text = "发布内容需原创且符合认证类型",
                modifier = Modifier.weight(1f),
                color = AppColors.tipText(),
                fontSize = 12.sp,
                lineHeight = 16.sp
            )
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
            // Both the raw type and the derived flag are passed, so the button can tell apart
            // types that share the same enabled state, such as 0 and 2.
            FirstWorkPublishButton(
                exposureType = exposureType,
                isEnabled = isEnabled,
                onClick = onClick
            )
        }
    }
}
