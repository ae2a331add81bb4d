/*
 * Screen states for a scan: idle, a parsed agent card, or a business error message that stays on
 * screen.
 */
package com.solvotor.personal.ui.scan

sealed class ScanState {
    object IdleState : ScanState()

    data class AgentCard(
        val info: ScanAgentCardInfo,
    ) : ScanState()

    /** 业务错误，不弹 Toast */
    data class ErrorCard(
        val message: String = "",
    ) : ScanState()
}
