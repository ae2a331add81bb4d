/*
 * Implements ReadDetailNavigator by packing chapter-reading parameters into string-keyed extras on
 * an explicit intent for WorkReadDetailActivity, then starting it from the caller.
 */
package com.solvotor.cocreate.entry

import android.app.Activity
import android.content.Intent

import app.navigation.ReadDetailNavigator
import com.solvotor.personal.ui.work.WorkReadDetailActivity

import javax.inject.Inject

class WorkReadNavigatorImpl @Inject constructor() : ReadDetailNavigator {

    override fun openReadDetail(
        activity: Activity,
        roomId: String?,
        storyId: String?,
        chapterId: String?,
        chapterTitle: String?,
        chapterPageNo: Int,
        prevCount: Int,
        nextCount: Int,
        serialState: String?
    ) {
        val intent =
            Intent(activity, WorkReadDetailActivity::class.java)
        // Null string arguments are skipped rather than stored, so on the receiving side those
        // keys are absent instead of holding null values.
        roomId?.let { intent.putExtra("extra_room_id", it) }
        storyId?.let { intent.putExtra("extra_story_id", it) }
        chapterId?.let { intent.putExtra("extra_chapter_id", it) }
        chapterTitle?.let { intent.putExtra("extra_chapter_title", it) }
        // The Int arguments are non-nullable, so these three extras are always present.
        intent.putExtra("extra_chapter_page_no", chapterPageNo)
        intent.putExtra("extra_prev_count", prevCount)
        intent.putExtra("extra_next_count", nextCount)
        serialState?.let { intent.putExtra("extra_serial_state", it) }

        activity.startActivity(intent)
    }
}
