/*
 * Deletes a work when typeValue is 1, otherwise a story, and runs the collect-cancel handling only
 * after a successful delete.
 */
package com.solvotor.personal.ui

import com.solvotor.common.model.base.ResultWrapper

internal suspend fun PersonalVM.deleteUserWork(work: MediaWork, id: Long) {
    val response = if (work.typeValue == 1L) {
        userRepository.deleteWork(id)
    } else {
        userRepository.deleteStory(id)
    }
    if (response is ResultWrapper.Success) {
        handleCollectCancel(work)
    }
}
