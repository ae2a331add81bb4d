package com.solvotor.message.ui.system

import com.solvotor.common.model.vo.AuditMessageExtraDTO

/**
 * One message row; unless set, type is System and the audit extra is null.
 */
data class SysMessageItemUi(
    val id: String,
    val title: String,
    val content: String,
    val time: String,
    val type: SysMessageType = SysMessageType.System,
    val auditMessageExtraDTO: AuditMessageExtraDTO? = null
)
{
    fun isReview(): Boolean = type == SysMessageType.Review
}
