/*
 * Orders chapters by ascending chapterNum; a null number counts as Long.MAX_VALUE, so unnumbered
 * chapters sort last.
 */
package com.solvotor.create.ui.room

import com.solvotor.common.model.vo.ChapterInfo

class ChapterNumComparator : Comparator<ChapterInfo> {

    override fun compare(left: ChapterInfo, right: ChapterInfo): Int {
        return compareValues(left.chapterNum ?: Long.MAX_VALUE, right.chapterNum ?: Long.MAX_VALUE)
    }

}
