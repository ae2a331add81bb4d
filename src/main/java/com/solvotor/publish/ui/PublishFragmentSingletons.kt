/*
 * Provides shared RowScope slot lambdas for row content such as button bodies: two text labels and
 * one drawable, each defined twice under different names with identical content. Because they live
 * in an object, each property returns the same lambda instance on every read, so callers pass a
 * stable value instead of building a new lambda per composition.
 */
package com.solvotor.publish.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette as AppColors

object PublishFragmentSingletons {
    val createTemplateLabel: (@Composable RowScope.() -> Unit) = {
        Text("模板创建", color = AppColors.labelColor(), fontSize = 14.sp) }

    /**
     * The width comes from dp_78 and the height from dp_32. The content description is null, so
     * the image is not announced.
     */
    val writeIcon: (@Composable RowScope.() -> Unit) = {
        Image(painterResource(com.solvotor.resource.R.drawable.ic_ai_helper_write), null,
            Modifier.size(dimensionResource(com.solvotor.resource.R.dimen.dp_78), dimensionResource(com.solvotor.resource.R.dimen.dp_32)))
    }

    val confirmGenerateLabel: (@Composable RowScope.() -> Unit) = {
        Text("确定生成", fontSize = 16.sp, fontWeight = FontWeight.Bold) }

    /**
     * This has the same text, colour and font size as createTemplateLabel.
     */
    val createTemplateButtonLabel: (@Composable RowScope.() -> Unit) = {
        Text("模板创建", color = AppColors.labelColor(), fontSize = 14.sp) }

    val writeIconButton: (@Composable RowScope.() -> Unit) = {
        Image(painterResource(com.solvotor.resource.R.drawable.ic_ai_helper_write), null,
            Modifier.size(dimensionResource(com.solvotor.resource.R.dimen.dp_78), dimensionResource(com.solvotor.resource.R.dimen.dp_32)))
    }

    val confirmGenerateBoldLabel: (@Composable RowScope.() -> Unit) = {
        Text("确定生成", fontSize = 16.sp, fontWeight = FontWeight.Bold) }
}
