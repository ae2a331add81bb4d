/*
 * Holds one review message's display fields and works out, from its audit and appeal codes, which
 * appeal action the screen offers.
 */
package com.solvotor.message.ui.system.review

data class ReviewMessageDetailUi(
    val title: String = "",
    val content: String = "",
    val time: String = "",
    val messageId: String = "",
    val auditReason: String? = null,
    val appealStatus: Long? = null,
    val auditStatus: Long? = null,
    val workId: Long? = null,
    val workType: String? = null,
) {
    /**
     * Appeal needs both a work id and a work type; if either is missing, both Appeal branches
     * below are skipped.
     */
    fun canAppeal(): Boolean = if (workId == null) false else if (workType == null) false else true

    // Maps the audit and appeal status codes to the action offered to the user.
    val actionState: ReviewActionState get() =
        when {
            auditStatus == -1L && (appealStatus == null || appealStatus == 0L) && canAppeal() -> ReviewActionState.Appeal
            auditStatus == 0L && appealStatus == 1L -> ReviewActionState.Appealing
            auditStatus == -1L && appealStatus == 1L -> ReviewActionState.ViewDetailEdit
            auditStatus == 100L && appealStatus == 1L -> ReviewActionState.ViewDetailDetail
            // Fallback for any other code pair, such as audit 100 with appeal 0, which still
            // offers Appeal when no appeal is in progress.
            canAppeal() && !isAppealing() -> ReviewActionState.Appeal
            else -> ReviewActionState.Disabled
        }

    fun isAppealing(): Boolean = appealStatus == 1L
}
