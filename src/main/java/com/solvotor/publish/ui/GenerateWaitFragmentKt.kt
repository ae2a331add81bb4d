/*
 * Renders a full-screen waiting page shown while roles are generated. It has a top bar with a
 * close icon, then a rounded card holding a Glide-loaded loading image, a progress line built from
 * progressText, and a two-line hint. The caller supplies progressText and onClose, and the
 * composable keeps no state of its own, so a new progress string from the caller redraws the text.
 * A preview feeds it a fixed value. A separate extension turns a nullable list of RelationRoleItem
 * into StoryRoleCreateVO values.
 */
package com.solvotor.publish.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.solvotor.common.model.vo.RelationRoleItem
import com.solvotor.common.model.vo.StoryRoleCreateVO
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick as debouncedClickable

import app.theme.ColorPalette

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun GenerateWaitContent(
    progressText: String,
    onClose: () -> Unit
) {
    // With enabled set to false, system back presses go to the default handling and never reach
    // onClose, so only the close icon calls it.
    BackHandler(enabled = false, onBack = onClose)

    // statusBarsPadding keeps every child below the status bar.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(ColorPalette.pageBackground()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This is the fixed-height top bar. The close icon uses align(CenterEnd), which
            // overrides this box's TopStart alignment and pins the icon to the right edge.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.dp_44))
                    .background(ColorPalette.cardBackground()),
                contentAlignment = Alignment.TopStart
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_close_black),
                    contentDescription = "Close",
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = dimensionResource(R.dimen.dp_16))
                        .size(dimensionResource(R.dimen.dp_20))
                        .debouncedClickable { onClose() },
                    tint = ColorPalette.primaryText()
                )
            }
            // This card fills the space under the top bar after a 10-unit gap. Its children are
            // centred horizontally and pushed down by the 140-unit spacer.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = dimensionResource(R.dimen.dp_10))
                    .background(
                        ColorPalette.cardBackground(),
                        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_16))
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_140)))

                // The drawable is loaded through Glide rather than painterResource. FillBounds
                // stretches it to the square 160 by 160 box, ignoring its own aspect ratio.
                GlideImage(
                    model = R.drawable.ic_generate_loading,
                    contentDescription = null,
                    modifier = Modifier
                        .width(dimensionResource(R.dimen.dp_160))
                        .height(dimensionResource(R.dimen.dp_160)),
                    contentScale = ContentScale.FillBounds
                )

                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))

                // progressText is appended to a fixed label after a space. For example, "45%"
                // shows as the label followed by " 45%", and an empty string leaves only a
                // trailing space.
                Text(
                    text = "角色生成中 $progressText",
                    style = TextStyle(
                        color = ColorPalette.primaryText(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center
                    )
                )

                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_10)))

                // The embedded newline forces a break at a fixed point. The style copies the
                // ambient LocalTextStyle, so only colour, size and alignment change from it.
                Text(
                    text = "请耐心等待，退出不会中断生成，稍后\n可在【草稿箱】中查看",
                    style = LocalTextStyle.current.copy(
                        color = ColorPalette.secondaryText(),
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    )
                )
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun GenerateWaitContentPreview() {
    GenerateWaitContent(progressText = "0%", onClose = { })
}

/**
 * A null receiver yields an empty list, so callers need no null check. Each item maps one-to-one
 * in the same order, with id becoming roleId.
 */
internal fun List<RelationRoleItem>?.toStoryRoleCreateList(): List<StoryRoleCreateVO> {
    return this?.map { StoryRoleCreateVO(roleId = it.id, image = it.image, name = it.name, presume = it.presume) }
        ?: emptyList()
}
