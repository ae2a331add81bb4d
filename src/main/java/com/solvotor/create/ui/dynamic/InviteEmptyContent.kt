/*
 * Draws a placeholder item: a 160 dp image above a 14 sp invitation text in the l1 palette colour,
 * both centred horizontally in a full-width column.
 */
package com.solvotor.create.ui.dynamic

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.resource.R

/**
 * 空评论时的邀请提示内容
 */
object InviteEmptyContent {
    @Composable
    fun Content(scope: LazyItemScope) {
        // The column only wraps its children, so its height is 40 dp top padding, plus the 160 dp
        // image, the dp_16 gap and the text height, plus 40 dp bottom padding.
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 40.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Because contentDescription is null, accessibility services treat the image as
            // decorative and announce only the text.
            Image(
                painter = painterResource(R.drawable.ic_chat_empty),
                contentDescription = null,
                modifier = Modifier.size(160.dp)
            )
            // The gap comes from the dp_16 dimension resource, so it follows that resource's value
            // rather than a fixed dp.
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))
            Text(
                text = "快邀请小伙伴一起来讨论吧～",
                color = ColorPalette.l1(),
                fontSize = 14.sp
            )
        }
    }
}
