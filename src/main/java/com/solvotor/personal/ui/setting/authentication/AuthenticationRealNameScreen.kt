/*
 * Shows the real-name authentication page as a composable. It loads a background drawable with
 * Coil at the screen's pixel size and crops it to fill the whole box. On top of it, a column holds
 * a title bar with a back icon and a fixed-height spacer. The only input is onBack, which is
 * handed to the title bar's click handler; the screen holds no state of its own.
 */
package com.solvotor.personal.ui.setting.authentication

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.solvotor.resource.R
import com.solvotor.ui.widget.CommonTitleView as CommonTitle

@Composable
fun AuthenticationRealNameScreen(
    onBack: () -> Unit = {},
) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current

    // 获取屏幕尺寸
    val screenWidthPx = with(density) {
        configuration.screenWidthDp.dp.toPx().toInt()
    }
    val screenHeightPx = with(density) {
        configuration.screenHeightDp.dp.toPx().toInt()
    }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // 背景图片
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(R.drawable.ic_login_bg)
                .size(width = screenWidthPx, height = screenHeightPx)  // 指定加载尺寸
                .allowHardware(false)
                .build(),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // Declared after the image in the same Box, so the column is drawn on top of the
        // background.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CommonTitle(
                title = "实名认证",
                backIconRes = R.drawable.ic_back,
                onClick = onBack
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_24)))
        }

    }
}
