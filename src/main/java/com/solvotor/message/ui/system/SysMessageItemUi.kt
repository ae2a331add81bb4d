/*
 * One row of the system message list, with every field already formatted as display text.
 */
package com.solvotor.message.ui.system

import com.solvotor.common.model.vo.AuditMessageExtraDTO

data class SysMessageItemUi(
    val idText: String,
    val titleText: String,
    val contentText: String,
    val timeText: String,
    val typeValue: SysMessageType = SysMessageType.System,
    val auditMessageExtra: AuditMessageExtraDTO? = null
)
{
    /**
     * True only for items that the view model mapped from server type 2.
     */
    val isReview: Boolean get() = typeValue == SysMessageType.Review
}
