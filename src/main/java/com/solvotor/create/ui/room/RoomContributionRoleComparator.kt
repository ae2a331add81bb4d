/*
 * Ranks online users by memberRole. One fixed label ranks 0, a second ranks 1, and every other
 * value ranks 2; lower ranks sort first.
 */
package com.solvotor.create.ui.room

class RoomContributionRoleComparator : Comparator<RoomOnlineUserItem> {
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
        // Users of equal rank compare as 0, so a stable sort keeps their existing relative order.
        return compareValues(leftRank, rightRank)
    }
}
