/*
 * Agent details parsed from the updateUserProfile success data and shown on the agent card.
 */
package com.solvotor.personal.ui.scan

data class ScanAgentCardInfo(
    val nickName: String,
    val avatar: String,
    val agentName: String,
    val agentCode: String,
    val isBindAgent: Boolean,
)
