/*
 * Holds a rollback outcome as a success flag plus a message.
 */
package com.solvotor.home.viewmodel

data class RollbackResult(
    val success: Boolean,
    val message: String
)
