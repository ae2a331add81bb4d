/*
 * Maps the home tabs onto three page indices: 0 for recommend, and 1 and 2 for the two party
 * segments. It also converts page indices back to a tab and a party sub-tab.
 */
package com.solvotor.cocreate.home

import kotlin.ranges.coerceIn

object HomeTabIndex {
    const val INDEX_RECOMMEND = 0
    const val INDEX_PARTY_FIRST = 1
    const val INDEX_PARTY_SECOND = 2

    fun getTabCount(): Int = 3

    fun getTabIndex(primaryTab: HomeContainerFragment.InnerTab, partySegmentIndex: Int = 0): Int {
        return when (primaryTab) {
            HomeContainerFragment.InnerTab.RECOMMEND -> 0
            // The segment is clamped, so 5 gives 1 + 1 = 2 and -3 gives 1 + 0 = 1.
            HomeContainerFragment.InnerTab.PARTY -> 1 + partySegmentIndex.coerceIn(0, 1)
        }
    }

    /**
     * The result never drops below 0. For example, 2 gives 1, while 0 or -4 gives 0.
     */
    fun getPreviousIndex(currentIndex: Int): Int {
        if (currentIndex <= 0) {
            return 0
        }
        return currentIndex - 1
    }

    /**
     * Every index other than 0 maps to PARTY, including negative and out-of-range values.
     */
    fun getTabByIndex(index: Int): HomeContainerFragment.InnerTab =
        if (index == 0) HomeContainerFragment.InnerTab.RECOMMEND else HomeContainerFragment.InnerTab.PARTY

    /** The party sub-tab a page shows: 1 (joined) on the last page, else 0 (recommended). */
    fun getPartySubTabIndex(index: Int): Int = if (index >= INDEX_PARTY_SECOND) 1 else 0
}
