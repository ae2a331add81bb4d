/*
 * Keeps the home screen's composable slot contents as properties of one object, so each lambda is
 * built once and the same instance can be handed to layouts again and again. One lambda fills the
 * pull-to-refresh header, and two fill Box slots with text or a search bar. Two others draw
 * nothing.
 */
package com.solvotor.home.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import com.solvotor.resource.R
import com.solvotor.ui.widget.composerefreshlayout.ActionState
import com.solvotor.ui.widget.composerefreshlayout.DotsPullRefreshHeader

// Composable lambdas shared by the home screen.
object HomeComposableSingletons {
    /**
     * Hands the pull-down state from the refresh layout straight to DotsPullRefreshHeader, so the
     * header redraws as that state changes.
     */
    val pullRefreshContentLambda: @Composable BoxScope.(state: ActionState.PullDownState) -> Unit =
        { state -> DotsPullRefreshHeader(state) }

    /**
     * Centred in the enclosing Box, with 16dp of side padding to keep long text off the edges.
     */
    val backgroundTextLambda: @Composable BoxScope.() -> Unit = {
        Text(
            text = "快去发布故事吧～",
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = dimensionResource(R.dimen.dp_16)),
            color = ColorPalette.P0(),
            fontSize = 14.sp
        )
    }

    /**
     * Has an empty body, so a slot given this lambda stays blank.
     */
    val gradientBackgroundLambda: @Composable BoxScope.() -> Unit = {}

    /**
     * Also empty, so a successful image load draws nothing through this slot.
     */
    val subcomposeImageLambda: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Success) -> Unit =
        {}

    /**
     * The Row fills the Box's height and centres its children vertically, so the icon and label
     * sit on one line midway down.
     */
    val searchRowLambda: @Composable BoxScope.() -> Unit = {
        Row(
            modifier = Modifier.fillMaxHeight(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A 20dp square icon, inset 16dp from the start edge.
            Image(
                painter = painterResource(R.drawable.ic_search_white),
                contentDescription = "search",
                modifier = Modifier
                    .padding(start = dimensionResource(R.dimen.dp_16))
                    .width(dimensionResource(R.dimen.dp_20))
                    .height(dimensionResource(R.dimen.dp_20))
            )
            // Puts a 16dp gap between the icon and its label.
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_16)))
            Text(
                text = "探索更多",
                color = ColorPalette.W1(),
                fontSize = 14.sp
            )
        }
    }
}
