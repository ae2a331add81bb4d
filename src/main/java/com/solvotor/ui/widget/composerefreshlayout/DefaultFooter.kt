/*
 * Builds the pull-up footer of a refresh layout from an ActionState.PullUpState. The component
 * status and hasMoreData choose a text message and a leading indicator, and both sit in one
 * centered row inside a full-width box 56dp tall. The leading slot shows a spinner while the
 * action runs, a tinted arrow whose rotation animates between the pulling and ready phases, or
 * nothing. The state is read again on every recomposition, so the footer follows whatever status
 * the layout sets.
 */
package com.solvotor.ui.widget.composerefreshlayout

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solvotor.resource.R

@Composable
fun DefaultRefreshFooter(
    state: ActionState.PullUpState,
    color: Color = Color(0xFF808080)
) {
    val componentStatus = state.componentStatus
    // Branches are checked in order, so Resetting beats every other case and the no-more text
    // appears only while idle or dragging; for example, ActionSuccess with hasMoreData false still
    // shows the complete message.
    val message = when {
        componentStatus == ActionComponentStatus.Resetting -> ""
        (componentStatus == ActionComponentStatus.IDLE || componentStatus == ActionComponentStatus.Dragging) && !state.hasMoreData -> stringResource(
            R.string.footer_no_more
        )

        componentStatus == ActionComponentStatus.ActionInProgress -> {
            stringResource(R.string.footer_refreshing)
        }

        componentStatus == ActionComponentStatus.ActionSuccess -> {
            stringResource(R.string.footer_complete)
        }

        componentStatus == ActionComponentStatus.ActionFailed -> {
            stringResource(R.string.footer_failed)
        }

        componentStatus == ActionComponentStatus.ReadyForAction -> {
            stringResource(R.string.footer_pulling)
        }

        else -> {
            // Reached for IDLE or Dragging when more data exists, and for any status not matched
            // above.
            stringResource(R.string.footer_idle)
        }
    }
    // The box aligns to the top start, but the row overrides this with its own center alignment.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.align(Alignment.Center),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The arrow points up once the pull is far enough to trigger loading
            val rotationState = animateFloatAsState(
                if (componentStatus == ActionComponentStatus.ReadyForAction
                    || componentStatus == ActionComponentStatus.ActionInProgress
                )
                    -90f
                else 90f
            )
            // With no else branch, no indicator is drawn when neither case matches, and the text
            // alone stays centered.
            when {
                componentStatus == ActionComponentStatus.ActionInProgress -> {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .padding(end = 12.dp)
                            .size(24.dp),
                        color = color,
                        strokeWidth = 2.dp
                    )
                }

                // The arrow is hidden when there is no more data or when isFinishing() returns
                // true.
                state.hasMoreData && !componentStatus.isFinishing() -> {
                    Image(
                        painter = painterResource(R.drawable.ic_arrow_left),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(end = 12.dp)
                            .size(24.dp)
                            .padding(2.dp)
                            .graphicsLayer {
                                // Reading the animated value inside the graphicsLayer block
                                // applies each rotation frame in the layer phase instead of
                                // recomposing the row.
                                rotationZ = rotationState.currentRotation()
                            },
                        colorFilter = ColorFilter.tint(color)
                    )
                }
            }

            Text(
                text = message,
                color = color
            )
        }
    }
}

/**
 * Only reads the value, which keeps that read inside the lambda above.
 */
private fun State<Float>.currentRotation() = this.value
