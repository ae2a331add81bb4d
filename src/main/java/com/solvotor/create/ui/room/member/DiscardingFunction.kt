/*
 * Function object that ignores its argument and always returns null.
 */
package com.solvotor.create.ui.room.member

object DiscardingFunction { operator fun invoke(value: Any?): Any? = null }
