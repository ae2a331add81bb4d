/*
 * Draws the privacy settings page with Jetpack Compose: a title bar with a back icon, a vertical
 * gap, and a padded list that holds one blacklist row. The composable keeps no state of its own.
 * It only forwards taps through the onBackClick and onBlacklistClick callbacks, so the caller
 * decides what each tap does. A preview renders the page with a default state and empty callbacks.
 */
package com.solvotor.personal.ui.setting.privacy

import androidx.annotation.RequiresApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solvotor.resource.R
import com.solvotor.ui.widget.CommonSingleItem
import com.solvotor.ui.widget.CommonTitleView as CommonTitle
import app.theme.ColorPalette

// --- Pure UI ---
@RequiresApi(13)
@Preview(showBackground = true, backgroundColor = 0x0000000)
@Composable
fun PrivacySettingsScreenPreview() {
    // The preview passes a default state and empty lambdas, so taps do nothing in the design view.
    PrivacySettingsScreen(
        state = PrivacySettingsUiState(),
        onBackClick = { },
        onBlacklistClick = { }
    )
}

/**
 * Both callbacks default to empty lambdas, so a caller may wire only the ones it needs. The back
 * tap goes to the title bar and the blacklist tap goes to the single list row.
 */
@RequiresApi(13)
@Composable
fun PrivacySettingsScreen(
    state: PrivacySettingsUiState,
    onBackClick: () -> Unit = {},
    onBlacklistClick: () -> Unit = {},
) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    // Using LocalDensity as the receiver lets dp values be converted to pixels inside this block.
    with(LocalDensity.current) {
        val screenWidth = configuration.screenWidthDp.dp.toPx()
        val screenHeight = configuration.screenHeightDp.dp.toPx()
        // The outer and inner boxes both fill the screen and align to the top-start corner, so the
        // column below starts at the top-left.
        Box(
            contentAlignment = Alignment.TopStart, modifier = Modifier.fillMaxSize()
        ) {
            Box(
                contentAlignment = Alignment.TopStart, modifier = Modifier.fillMaxSize()
            ) {
                // This column stacks the title bar, the gap and the settings list from the top.
                // The inner list column adds horizontal padding from a dimension resource and no
                // vertical padding. Its blacklist row uses a resource-sized icon and a title text
                // size of 14.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier.fillMaxSize()
                ) {
                    //标题栏
                    CommonTitle(
                        title = "隐私设置",
                        backIconRes = R.drawable.ic_back_white,
                        onClick = onBackClick
                    )
                    // The gap height comes from a dimension resource rather than a literal dp
                    // value, so it follows whatever the resources define.
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_24)))
                    // 设置列表
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = dimensionResource(R.dimen.dp_20), vertical = 0.dp)
                    ) {
                        //黑名单
                        CommonSingleItem(title = "黑名单", onClick = onBlacklistClick, rightIconRes = R.drawable.ic_right_arrow, iconSize = dimensionResource(R.dimen.dp_48), titleColor = ColorPalette.textColor(), itemPaddinngHorizontal = dimensionResource(R.dimen.dp_8), titleTextSize = 14)

                    }

                }
            }
        }
    }
}
