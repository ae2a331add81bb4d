/*
 * Keeps the publish button's label as one composable lambda stored in an object, so WorkPostScreen
 * receives the same instance on every recomposition instead of a newly allocated one.
 */
package com.solvotor.recreation.ui.post

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.solvotor.resource.R
import app.theme.ColorPalette

/** WorkPostScreen 的稳定 lambda 缓存，避免每帧重新分配。 */
internal object WorkPostScreenSingletons {
  /**
   * Padding comes from dimension resources, while the text size is a fixed 14sp.
   */
  val publishButtonLambda: @Composable BoxScope.() -> Unit = {
    Text(
      text = "发布",
      modifier = Modifier.padding(
        horizontal = dimensionResource(R.dimen.dp_18),
        vertical = dimensionResource(R.dimen.dp_4),
      ),
      color = ColorPalette.buttonText,
      fontSize = 14.sp,
      fontWeight = FontWeight.Normal,
    )
  }
}
