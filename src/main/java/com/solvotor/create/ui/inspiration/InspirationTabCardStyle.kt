package com.solvotor.create.ui.inspiration

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.dimensionResource

import com.solvotor.resource.R

/**
 * 灵感工坊Tab卡片公共样式修饰符
 *
 * @param shape 卡片形状
 */
@Composable
fun Modifier.inspirationTabCard(shape: Shape): Modifier =
    this
        .clip(shape)
        .background(InspirationGradients.verticalBrush)
        .border(
            width = dimensionResource(id = R.dimen.dp_0_5),
            brush = InspirationGradients.linearBrush,
            shape = shape
        )
