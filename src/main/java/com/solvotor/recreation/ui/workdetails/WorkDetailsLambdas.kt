package com.solvotor.recreation.ui.workdetails

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import app.theme.ColorPalette
import com.solvotor.resource.R

/**
 * 用于在列表中填充一个背景块
 */
val backgroundItem: @Composable LazyItemScope.() -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(height = dimensionResource(id = R.dimen.dp_12))
            .background(color = ColorPalette.separatorColor)
    )
}

/**
 * 用于在列表中填充一个间隔
 */
val spacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(
        modifier = Modifier
            .height(height = dimensionResource(id = R.dimen.dp_16))
    )
}
