/*
 * Pairs a task vote option's id with its content text.
 */
package com.solvotor.create.ui.room

data class TaskVoteOptionItem(val optionId: Long, val content: String)
