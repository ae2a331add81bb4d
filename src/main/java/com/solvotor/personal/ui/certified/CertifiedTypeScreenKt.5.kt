/*
 * Provides small building blocks for a certified-type screen: a status-to-label mapping, a rounded
 * add tile, an image checkbox and a Boolean-keyed slide-and-fade transition. The composables hold
 * no state; each reports taps through its callback and relies on the caller to pass back new
 * values.
 */
package com.solvotor.personal.ui.certified

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import app.theme.ColorPalette
import com.solvotor.resource.R
import com.solvotor.ui.ext.customClickable

/**
 * Each of these no-op helpers discards any argument and returns Unit, matching the callback shapes
 * for items, toggles, indexes and plain actions.
 */
private fun ignoreItemSelect(_ignored: CertifiedTypeItem) = Unit

private fun ignoreToggle(_ignored: Boolean) = Unit

private fun ignoreIndex(_ignored: Int) = Unit

private fun ignoreClick() = Unit

private fun ignoreDismiss() = Unit

private fun ignoreConfirm() = Unit

private fun ignoreCancel() = Unit

private fun ignoreBack() = Unit

private fun ignoreSubmit() = Unit

private fun ignoreRefresh() = Unit

/**
 * Only statuses 1 and 3 get their own labels; every other value, including 0, 2 and negatives,
 * yields the third label.
 */
fun statusText(status: Int): String = when (status) {
    1 -> "审核中"
    3 -> "已通过"
    else -> "去发布"
}

@Composable
fun CertifiedAddMaterialItem(
    onClick: () -> Unit
) {
    // Clip comes before background, so the fill takes the tile's rounded shape.
    Box(
        modifier = Modifier
            .size(dimensionResource(R.dimen.dp_80))
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_10)))
            .background(ColorPalette.itemBackground())
            .customClickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(R.drawable.ic_add_white),
            contentDescription = "添加资料",
            modifier = Modifier.size(dimensionResource(R.dimen.dp_22))
        )
    }
}

@Composable
fun CertifiedAgreementCheckbox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    // A tap sends the inverse of checked to onCheckedChange; the image changes only when the
    // caller supplies the new value.
    Image(
        painter = painterResource(
            if (checked) R.drawable.ic_checkbox_selected else R.drawable.ic_checkbox_unselected
        ),
        contentDescription = null,
        modifier = modifier
            .size(dimensionResource(R.dimen.dp_12))
            .customClickable(onClick = { onCheckedChange(!checked) })
    )
}

private fun AnimatedContentTransitionScope<Boolean>.contentTransform(): ContentTransform {
   // Target false brings new content in from the right and sends old content left; true reverses
   // both, each over 280 ms with fades. In a 400 px container going to false, new content starts
   // at x=400 and old ends at x=-400.
   return if (!targetState) {
       slideInHorizontally(animationSpec = tween(280)) { it } + fadeIn(tween(280)) togetherWith
               slideOutHorizontally(animationSpec = tween(280)) { -it } + fadeOut(tween(280))
   } else {
       slideInHorizontally(animationSpec = tween(280)) { -it } + fadeIn(tween(280)) togetherWith
               slideOutHorizontally(animationSpec = tween(280)) { it } + fadeOut(tween(280))
   }
}
