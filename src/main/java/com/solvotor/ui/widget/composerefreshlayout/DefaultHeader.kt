/*
 * Draws the pull-down refresh header: an icon and a status line, 56dp tall and full width.
 * DefaultRefreshHeader takes the status from a pull-down state. MaterialPullRefreshHeader works
 * the status out from a drag progress and a refreshing flag. Both hand the status to
 * RefreshHeaderContent, which alone decides what is drawn. Apart from the animated arrow angle the
 * content holds no state, so each new status simply recomposes it.
 */
package com.solvotor.ui.widget.composerefreshlayout

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solvotor.resource.R

/**
 * Only componentStatus is read from the state, so the header follows that status alone. The
 * transparent background leaves whatever is behind the header visible.
 */
@Composable
fun DefaultRefreshHeader(
    state: ActionState.PullDownState, color: Color = Color(0xFF808080)
) {
    val modifier = Modifier
        .height(56.dp)
        .background(Color.Transparent)
        .fillMaxWidth()
    RefreshHeaderContent(
        status = state.componentStatus, color = color, modifier = modifier
    )
}

@Composable
internal fun MaterialPullRefreshHeader(
    progress: Float, refreshing: Boolean, color: Color = Color(0xFF808080), modifier: Modifier = Modifier
) {
    // Refreshing wins over progress, so a running refresh shows the spinner even at zero progress.
    // Otherwise a progress of 1 or more, such as 1.2 after an overshoot, means ready. A progress
    // of 0.5 means dragging, and 0 or a negative value means idle.
    val status = if (refreshing) {
        ActionComponentStatus.ActionInProgress
    } else if (progress >= 1) {
        ActionComponentStatus.ReadyForAction
    } else if (progress > 0) {
        ActionComponentStatus.Dragging
    } else {
        ActionComponentStatus.IDLE
    }

    // The fixed height and full width are chained after the caller's modifier, so the caller's own
    // modifiers come first in the chain.
    val headerModifier = modifier
        .height(56.dp)
        .fillMaxWidth()
    RefreshHeaderContent(
        status = status, color = color, modifier = headerModifier
    )
}

@Composable
fun RefreshHeaderContent(
    status: ActionComponentStatus, color: Color, modifier: Modifier = Modifier
) {
    Box(modifier, contentAlignment = Alignment.TopStart) {

        // Arrow flips once the pull passes the trigger point or a refresh is running
        val rotateAngle by animateFloatAsState(
            targetValue = if (status == ActionComponentStatus.ReadyForAction || status == ActionComponentStatus.ActionInProgress) {
                90f
            } else {
                -90f
            }
        )
        Row(
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // While a refresh runs, the spinner takes the arrow's place. Any status whose
            // isFinishing is true shows neither icon, only its text.
            if (status == ActionComponentStatus.ActionInProgress) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .padding(end = 12.dp)
                        .size(24.dp),
                    color = color,
                    strokeWidth = 2.dp
                )
            } else if (!status.isFinishing) {
                // The extra 2dp padding after size draws the arrow at 20dp inside its 24dp slot.
                // The angle is read inside the graphicsLayer block, so each animation frame
                // updates the layer's rotation instead of recomposing the row.
                Image(
                    painter = painterResource(id = R.drawable.ic_arrow_left),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(end = 12.dp)
                        .size(24.dp)
                        .padding(2.dp)
                        .graphicsLayer {
                            rotationZ = rotateAngle
                        },
                    colorFilter = ColorFilter.tint(color)
                )
            }

            // Dragging and any other status not listed fall to the empty string, so the row keeps
            // its icon but shows no words.
            val text = when (status) {
                ActionComponentStatus.IDLE -> stringResource(R.string.header_idle)
                ActionComponentStatus.ReadyForAction -> stringResource(R.string.header_pulling)
                ActionComponentStatus.ActionInProgress -> stringResource(R.string.header_refreshing)
                ActionComponentStatus.ActionSuccess -> stringResource(R.string.header_complete)
                ActionComponentStatus.ActionFailed -> stringResource(R.string.header_failed)
                else -> ""
            }

            // The text uses the same colour as the arrow tint and the spinner, so one colour
            // argument styles the whole header.
            Text(text, color = color)
        }
    }
}
