/*
 * Holds three RowScope composable contents, two fixed text labels and one image, that can be
 * passed wherever a RowScope content lambda is expected.
 */
package com.solvotor.publish.ui

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.resource.R

/**
 * Shared button contents of the story creation screen.
 */
object StoryCreationButtonLambdas {

    /**
     * The text is 14sp and takes its colour from ColorPalette.labelTextColor(), unlike
     * confirmGenerateLabel.
     */
    val templateCreateLabel: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = {
        androidx.compose.material3.Text("模版创建", color = ColorPalette.labelTextColor(), fontSize = 14.sp)
    }

    /**
     * The image has a null content description and is sized from the dp_78 and dp_32 dimension
     * resources.
     */
    val aiHelperIcon: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = {
        androidx.compose.foundation.Image(
            painterResource(R.drawable.ic_ai_helper_write),
            null,
            Modifier.size(
                dimensionResource(R.dimen.dp_78),
                dimensionResource(R.dimen.dp_32),
            ),
        )
    }

    /**
     * The text is bold and 16sp with no colour set, so it uses the surrounding default content
     * colour.
     */
    val confirmGenerateLabel: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = {
        androidx.compose.material3.Text("确定生成", fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }
}
