/*
 * Collects vote screen effects and turns each one into a UI action. A vote dialog request writes
 * its item, emoji index and visibility flag into shared Compose state, while the navigation
 * effects start the room or work detail activity from the stored context.
 */
package com.solvotor.create.ui.vote

import android.content.Context
import android.content.Intent

import androidx.compose.runtime.MutableState

import com.solvotor.create.ui.room.RoomDetailActivity

import kotlinx.coroutines.flow.FlowCollector

class RouteEventCollector<T>(
    private val context: Context,
    private val voteState: MutableState<VoteSquareItem?>,
    private val countState: MutableState<Int>,
    private val flagState: MutableState<Boolean>,
) : FlowCollector<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        // The cast throws ClassCastException if the flow emits anything other than a VoteEffect.
        val event = value as VoteEffect
        when (event) {
            is VoteEffect.ShowVoteDialog -> {
                // Item and emoji index are set before the flag, so an observer that reacts to the
                // flag already sees both of them filled.
                voteState.value = event.item
                countState.value = event.emojiIndex
                flagState.value = true
            }

            is VoteEffect.GoToRoom -> {
                context.startActivity(
                    Intent(context, RoomDetailActivity::class.java)
                        .putExtra(
                            "extra_room_id",
                            event.item.id,
                        )
                        .putExtra(
                            "extra_story_id",
                            event.item.storyId,
                        ),
                )
            }

            is VoteEffect.GoToWorkDetail -> {
                VoteDetailActivity.start(
                    context,
                    event.item.storyId,
                    event.item.id,
                    event.item.type,
                    event.item.title,
                )
            }
        }
    }
}
