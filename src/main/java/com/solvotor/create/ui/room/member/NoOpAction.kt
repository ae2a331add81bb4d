/*
 * Empty action that LeftMemberItemRenderer remembers as its row click handler.
 */
package com.solvotor.create.ui.room.member

object NoOpAction { fun doNothing() {} }
