/*
 * Reports whether lastVisible has reached total - 2, e.g. 18 or 19 of 20.
 */
package com.solvotor.ui.widget

class StaggeredGridScrollTargetCheck {
    suspend operator fun invoke(it: Pair<Int, Int?>): Boolean {
        val (total, lastVisible) = it
        return total > 0 && lastVisible != null && lastVisible >= total - 2
    }
}
