/*
 * Two extension functions, one per view model, pick a repository call from the item's type (1
 * versus any other value). Each removes the item from the shown list only when that call succeeds.
 * A failure leaves the list unchanged.
 */
package com.solvotor.personal.ui

import com.solvotor.common.model.base.ResultWrapper

internal suspend fun OtherPersonalVM.deleteUserWork(work: StoryItem, id: Long) {
    // A typeValue of 1 is deleted as a role. Every other value, including unknown ones, is
    // deleted as a story.
    when (work.type) {
        1L -> {
            // Type 1 goes to unblockUser and every other type goes to blockUser, both with the
            // same id.
            when (userRepository.unblockUser(id)) {
                is ResultWrapper.Success -> {
                    removeWork(work)
                }

                is ResultWrapper.Failure -> {
                }
            }
        }

        else -> {
            when (userRepository.blockUser(id)) {
                is ResultWrapper.Success -> {
                    removeWork(work)
                }

                is ResultWrapper.Failure -> {
                }
            }
        }
    }
}

internal suspend fun PersonalVM.deleteUserWork(work: StoryItem, id: Long) {
    val response = if (work.type == 1L) {
        userRepository.unblockUser(id)
    } else {
        userRepository.blockUser(id)
    }
    if (response is ResultWrapper.Success) {
        // This variant removes the item through removeCollectedItem rather than removeWork.
        removeCollectedItem(work)
    }
}
