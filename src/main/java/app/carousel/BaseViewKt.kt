/*
 * Renders a screen from a BasUiState: the ready state shows the caller's content, while the
 * loading, empty, error and no-permission states each show either a caller-supplied slot or a
 * built-in default view. BaseView does the dispatch, and renderState passes its receiver and all
 * slots unchanged to BaseView, so both call styles behave the same. The default views stack an
 * icon, spacing and text in a centered column. Only the error view is interactive: it calls the
 * state's onRetry when its button is tapped.
 */
package app.carousel

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solvotor.resource.R

/**
 * Each optional slot is used only when it is non-null. A null slot falls back to the matching
 * Default view, so callers override only the states they need. Every slot except loadingContent
 * receives the current state object so it can read that state's fields.
 */
@Composable
fun BaseView(
    state: app.carousel.BasUiState,
    content: @Composable () -> kotlin.Unit,
    modifier: Modifier = Modifier,
    loadingContent: @Composable (() -> kotlin.Unit)? = null,
    emptyContent: (@Composable (BasUiState.EmptyState) -> kotlin.Unit)? = null,
    errorContent: (@Composable (BasUiState.Error) -> kotlin.Unit)? = null,
    noPermissionContent: (@Composable (BasUiState.NoPermission) -> kotlin.Unit)? = null
) {
    Box(
        modifier = modifier
            .fillMaxSize(),
        contentAlignment = when (state) {
            // DefaultBasUiState is matched by equality, so ready content starts at the top-left
            // like a normal layout. Every other state is centered in the full-size box, which puts
            // the default column views in the middle of the screen.
            BasUiState.DefaultBasUiState -> androidx.compose.ui.Alignment.TopStart
            else -> androidx.compose.ui.Alignment.Center
        }
    ) {
        // This branch and the alignment above must agree on which state is the ready one. If only
        // one changes, real content would be centered or a placeholder pinned to the corner.
        when (state) {
            is BasUiState.DefaultBasUiState -> content()
            is BasUiState.Loading -> {
                if (loadingContent != null) {
                    loadingContent()
                } else {
                    DefaultLoadingView()
                }
            }

            is BasUiState.EmptyState -> {
                if (emptyContent != null) {
                    emptyContent(state)
                } else {
                    DefaultEmptyView(state)
                }
            }

            is BasUiState.Error -> if (errorContent != null) {
                errorContent(state)
            } else {
                DefaultNetworkErrorView(state)
            }

            is BasUiState.NoPermission -> {
                if (noPermissionContent != null) {
                    noPermissionContent(state)
                } else {
                    DefaultNoPermissionView(state)
                }
            }
        }
    }
}

/**
 * BaseView called on the state itself, as `state.renderState(content = { ... })`.
 */
@Composable
fun BasUiState.renderState(
    content: @Composable () -> kotlin.Unit,
    modifier: Modifier = Modifier,
    loadingContent: @Composable (() -> kotlin.Unit)? = null,
    emptyContent: (@Composable (BasUiState.EmptyState) -> kotlin.Unit)? = null,
    errorContent: (@Composable (BasUiState.Error) -> kotlin.Unit)? = null,
    noPermissionContent: (@Composable (BasUiState.NoPermission) -> kotlin.Unit)? = null
) = BaseView(this, content, modifier, loadingContent, emptyContent, errorContent, noPermissionContent)

/**
 * 内部渲染空视图
 */
@Composable
fun DefaultEmptyView(emptyState: BasUiState.EmptyState) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.Center,
        horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally
    ) {

        // A null icon means the bundled empty illustration at 122 by 118 dp. A supplied icon
        // composable replaces it entirely and sets its own size.
        if (emptyState.icon == null) {
            Image(
                painter = painterResource(id = R.drawable.ic_empty_common),
                contentDescription = null,
                modifier = Modifier
                    .width(122.dp)
                    .height(118.dp),
                contentScale = ContentScale.Fit
            )
        } else {
            // The icon is invoked inside this column, so it inherits the horizontal centering.
            emptyState.icon.invoke()
        }
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = emptyState.message,
            color = emptyState.textColor,
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * 内部渲染加载中视图
 */
@Composable
internal fun DefaultLoadingView() {
    // Loading carries no state fields, so the default is just the shared LoadingIndicator.
    LoadingIndicator()
}

/**
 * 内部渲染网络错误视图
 */
@Composable
fun DefaultNetworkErrorView(error: BasUiState.Error) {
    // Stacks the error icon, the message and the retry button from top to bottom, with gaps of 8
    // dp and then 32 dp.
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.Center,
        horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally
    ) {
        // With no iconTint, Color.Unspecified tells Icon to draw the drawable in its own colors
        // instead of tinting it.
        Icon(
            painter = painterResource(id = R.drawable.ic_net_error),
            contentDescription = null,
            modifier = Modifier.size(122.dp, 118.dp),
            tint = error.iconTint ?: Color.Unspecified
        )
        Spacer(
            modifier = Modifier
                .height(8.dp)
        )
        Text(
            text = error.message,
            color = error.textColor,
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )

        Spacer(
            modifier = Modifier
                .height(32.dp)
        )

        // The 18 dp corner radius is half of the 36 dp height, which gives the button fully
        // rounded ends. Each tap calls the state's onRetry.
        Box(
            modifier = Modifier
                .size(width = 120.dp, height = 36.dp)
                .border(
                    width = 1.dp,
                    color = Color(0xFF8C86F4),
                    shape = RoundedCornerShape(18.dp)
                )
                .clickable { error.onRetry.invoke() },
            contentAlignment = Alignment.Center
        ) {
            // The label uses the same color as the border, so the outlined button reads as one
            // element.
            Text(
                text = "重试",
                color = Color(0xFF8C86F4),
                fontSize = 14.sp
            )
        }
    }
}


/**
 * Shows a lock icon, then the state's title and description, both in its textColor. Unlike the
 * error view, it offers no action.
 */
@Composable
fun DefaultNoPermissionView(noPermission: BasUiState.NoPermission) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.Center,
        horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally
    ) {
        // Uses the theme's error color at 60 percent alpha, so the icon follows the active
        // MaterialTheme instead of a fixed color.
        Icon(
            imageVector = Icons.Filled.Lock,
            contentDescription = null,
            modifier = Modifier.size(64.dp),
            tint = MaterialTheme.colorScheme.error.copy(alpha = 0.6f)
        )

        Spacer(
            modifier = Modifier
                .height(16.dp)
        )

        Text(
            text = noPermission.title,
            color = noPermission.textColor,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge
        )

        Spacer(
            modifier = Modifier
                .height(24.dp)
        )

        // The description uses bodyMedium under the bodyLarge title, with 24 dp between them, so
        // the two read as heading and detail.
        Text(
            text = noPermission.description,
            color = noPermission.textColor,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
    }

}
