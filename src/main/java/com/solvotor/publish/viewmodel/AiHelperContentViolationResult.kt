/*
 * Result of a content-violation rollback: the remaining chat messages and the toast text to show.
 */
package com.solvotor.publish.viewmodel

import com.solvotor.publish.model.AiHelperChatMessage

data class AiHelperContentViolationResult(
    val messages: List<AiHelperChatMessage>,
    val toastMessage: String
)
