/*
 * Function object that discards its input and always returns null.
 */
package com.solvotor.create.ui.room.member

object NullResultFunction { operator fun invoke(value: Any?): Any? = null }
