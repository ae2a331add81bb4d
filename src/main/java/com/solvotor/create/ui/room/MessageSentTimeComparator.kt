/*
 * Orders messages by ascending sentTime, so earlier messages come first and equal times tie.
 */
package com.solvotor.create.ui.room

import io.rong.imlib.model.Message

class MessageSentTimeComparator : Comparator<Message> {

    override fun compare(left: Message, right: Message): Int {
        return compareValues(left.sentTime, right.sentTime)
    }

}
