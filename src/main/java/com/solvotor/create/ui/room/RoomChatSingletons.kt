/*
 * Provides two ready-made Compose content lambdas for a chat list: a loading row that runs inside
 * a lazy list item scope, and an empty-state block that receives a BasUiState.EmptyState. Sizes
 * and spacing come from dimension resources in com.solvotor.resource.R rather than literal dp
 * values; the 14sp text size is the only literal size.
 */
package com.solvotor.create.ui.room

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.solvotor.resource.R
import app.carousel.BasUiState
import app.theme.ColorPalette as AppColors

/**
 * Because these lambdas are vals on an object, each is created once and every caller shares the
 * same instance.
 */
object RoomChatSingletons {
    // Lazy list item with a centered progress indicator.
    val loadingItemContent: @Composable LazyItemScope.() -> Unit = {
        Box(modifier = Modifier.fillMaxWidth().padding(vertical = dimensionResource(R.dimen.dp_8)), contentAlignment = Alignment.Center) { CircularProgressIndicator(modifier = Modifier.size(dimensionResource(R.dimen.dp_24)), strokeWidth = dimensionResource(R.dimen.dp_2)) }
    }

    // Empty state: illustration followed by an invitation text.
    val emptyChatContent: @Composable (BasUiState.EmptyState) -> Unit = {
        Column(modifier = Modifier.padding(dimensionResource(R.dimen.dp_16)), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            // A null contentDescription marks the illustration as decorative for accessibility;
            // ContentScale.Fit scales the drawable to fit the 169 by 169 box.
            Image(painter = painterResource(R.drawable.ic_chat_empty), contentDescription = null, modifier = Modifier.width(dimensionResource(R.dimen.dp_169)).height(dimensionResource(R.dimen.dp_169)), contentScale = ContentScale.Fit)
            // This spacer sets the only gap between the illustration and the text.
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
            // The text uses the theme color t1 and is centered, matching the column's horizontal
            // alignment.
            Text(text = "\u5feb\u9080\u8bf7\u5c0f\u4f19\u4f34\u4e00\u8d77\u6765\u73a9\u5427\uff5e", color = AppColors.t1(), fontSize = 14.sp, textAlign = TextAlign.Center)
        }
    }
}
