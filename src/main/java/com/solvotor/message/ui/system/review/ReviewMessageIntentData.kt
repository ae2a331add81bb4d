/*
 * Carries one message's fields to the review screen as a Serializable intent extra; the audit
 * extra may be null.
 */
package com.solvotor.message.ui.system.review

import com.solvotor.common.model.vo.AuditMessageExtraDTO
import java.io.Serializable

data class ReviewMessageIntentData(
    val id: String,
    val title: String,
    val content: String,
    val time: String,
    val auditMessageExtraDTO: AuditMessageExtraDTO?
) : Serializable
