/*
 * Draws the empty-state placeholder for a lazy list: a centred column holding an illustration, a
 * gap and a grey hint text. The composable is an extension on LazyItemScope, so it can only be
 * called inside a lazy list item block, as VoteDetailLambdas does.
 */
package com.solvotor.create.ui.vote

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solvotor.resource.R

object EmptyDataLambda {
    @Composable
    fun LazyItemScope.EmptyDataContent() {
        // Width fills the item; only vertical padding from the dp_32 dimension separates the
        // placeholder from neighbouring rows, and children stack from the top, centred
        // horizontally.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 0.dp,
                    vertical = dimensionResource(R.dimen.dp_32)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Decorative image, so there is no content description; Fit keeps its aspect ratio
            // inside the fixed width-by-height box.
            Image(
                painter = painterResource(R.drawable.ic_empty),
                contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_160))
                    .height(dimensionResource(R.dimen.dp_114)),
                contentScale = ContentScale.Fit
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))
            // The hint text and its colour are hard-coded here, not read from resources.
            Text(
                text = "暂无数据～",
                color = Color(0xFF9A9AA0),
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}
