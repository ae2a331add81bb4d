/*
 * Uses the same ranking as RoomContributionRoleComparator. The two fixed role labels rank 0 and 1,
 * every other memberRole ranks 2, and lower ranks come first.
 */
package com.solvotor.create.ui.room

class RoomDetailRoleComparator : Comparator<RoomOnlineUserItem> {
    override fun compare(left: RoomOnlineUserItem, right: RoomOnlineUserItem): Int {
        val leftRank = when {
            left.memberRole == "组长" -> 0
            left.memberRole == "组员" -> 1
            else -> 2
        }
        val rightRank = when {
            right.memberRole == "组长" -> 0
            right.memberRole == "组员" -> 1
            else -> 2
        }
        // Equal ranks return 0, so a stable sort leaves those users in their incoming order.
        return compareValues(leftRank, rightRank)
    }
}
