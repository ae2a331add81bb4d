/*
 * Implements MediaNavigator by turning navigation requests into activity launches. Most methods
 * build an intent, add only the non-null arguments as extras, and start it at once.
 * openCollectionReading runs on the caller's lifecycleScope instead. It fetches the room detail
 * and then the first chapter page through the injected RoomStoryApi. It starts ReadingActivity
 * only when both calls succeed and yield a positive story id and at least one chapter id. Every
 * failure on that path shows a toast and ends the coroutine without navigating.
 */
package com.solvotor.cocreate.entry

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import app.navigation.MediaNavigator

import api.RoomStoryApi

import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.MediaPreviewItemDto
import com.solvotor.common.utils.ToastUtils
import com.solvotor.create.ui.inspiration.InspirationActivity
import com.solvotor.create.ui.inspiration.getCoverImage
import com.solvotor.create.ui.inspiration.getTitle
import com.solvotor.create.ui.inspiration.party.InspirationPartyActivity
import com.solvotor.create.ui.preivew.MediaPreviewActivity
import com.solvotor.create.ui.preivew.MediaPreviewItem
import com.solvotor.create.ui.reading.ReadingActivity
import com.solvotor.create.ui.room.CreateRoomActivity
import com.solvotor.create.ui.room.RoomDetailActivity
import com.solvotor.create.ui.task.CreateTaskActivity
import com.solvotor.create.ui.version.VersionActivity

import javax.inject.Inject

import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class CreateEntryImpl @Inject constructor(
    private val repository: RoomStoryApi
) : MediaNavigator {

    override fun openRoomDetail(activity: Activity, roomId: String?, storyId: String?) {
        val intent = Intent(activity, RoomDetailActivity::class.java)
        // Null ids are skipped rather than written, so RoomDetailActivity finds those keys
        // missing.
        roomId?.let { intent.putExtra("extra_room_id", it) }
        storyId?.let { intent.putExtra("extra_story_id", it) }
        activity.startActivity(intent)
    }

    override fun openImagePreview(activity: Activity, roomId: String) {
        // A roomId that does not parse as a Long, such as "abc", becomes 0L instead of throwing.
        InspirationActivity.start(activity, roomId.toLongOrNull() ?: 0L)
    }

    override fun openCreateRoom(
        activity: Activity,
        storyId: Int?,
        roomId: Int?,
        storySourceType: Int?,
        coverUrl: String?,
        coverTitle: String?,
        coverDescription: String?,
        publishDate: String?
    ) {
        // Each optional argument becomes an extra only when it is non-null. The Int arguments are
        // stored as Int extras and the rest as String extras.
        val intent = Intent(activity, CreateRoomActivity::class.java)
        storyId?.let { intent.putExtra("extra_story_id", it) }
        roomId?.let { intent.putExtra("extra_room_id", it) }
        storySourceType?.let { intent.putExtra("extra_story_source_type", it) }
        coverUrl?.let { intent.putExtra("extra_cover_url", it) }
        coverTitle?.let { intent.putExtra("extra_cover_title", it) }
        coverDescription?.let { intent.putExtra("extra_cover_description", it) }
        publishDate?.let { intent.putExtra("extra_publish_date", it) }
        activity.startActivity(intent)
    }

    override fun openSettingsPage(activity: Activity, chapterId: String) {
        // 空实现
    }

    override fun openVersionManage(activity: Activity, roomId: String?) {
        val intent = Intent(activity, VersionActivity::class.java)
        roomId?.let { intent.putExtra("extra_room_id", it) }
        activity.startActivity(intent)
    }

    override fun openCollectionReading(
        activity: Activity,
        roomId: Long,
        openDiscussion: Boolean,
        pinCommentId: Long
    ) {
        // A zero or negative room id ends the call before any request is made.
        if (roomId <= 0L) return
        // Without a LifecycleOwner there is no scope to run the requests in, so the call does
        // nothing. Binding the coroutine to the activity's lifecycleScope cancels it when the
        // activity is destroyed.
        val lifecycleOwner = activity as? LifecycleOwner ?: return
        lifecycleOwner.lifecycleScope.launch {
            // On failure, the toast shows the exception message, or a fixed fallback when that
            // message is null or blank.
            val room = when (val roomResult = repository.getRoomDetail(roomId)) {
                is ResultWrapper.Success -> roomResult.data
                is ResultWrapper.Failure -> {
                    ToastUtils.show(roomResult.exception.message.orEmpty().ifBlank { "加载房间详情失败" }, 3)
                    return@launch
                }
            }
            // A successful result can still carry null data, which gets its own toast.
            if (room == null) {
                ToastUtils.show("未获取到房间详情", 3)
                return@launch
            }
            // A storyId that is null, 0 or negative is treated as missing.
            val easyStoryId = room.storyId?.takeIf { it > 0 }
            if (easyStoryId == null) {
                ToastUtils.show("故事id为空", 3)
                return@launch
            }
            // Only page "1" is requested, so chapterIds covers at most that page. Each chapter
            // contributes its positive chapterId, else its positive id, else nothing. For example,
            // chapterId = 0 with id = 42 gives 42, and a chapter with both null is dropped.
            val chapterIds = when (
                val chapterResult = repository.getStoryChapterPage(
                    easyStoryId.toString(),
                    roomId.toString(),
                    "1"
                )
            ) {
                is ResultWrapper.Success -> chapterResult.data
                    ?.list
                    .orEmpty()
                    .mapNotNull { chapter ->
                        chapter.chapterId?.takeIf { it > 0L } ?: chapter.id?.takeIf { it > 0L }
                    }
                is ResultWrapper.Failure -> {
                    ToastUtils.show(chapterResult.exception.message.orEmpty().ifBlank { "加载集合章节失败" }, 3)
                    return@launch
                }
            }
            // The first surviving id is the chapter the reader opens on. An empty list shows a
            // toast and stops.
            val initialChapterId = chapterIds.firstOrNull()
            if (initialChapterId == null) {
                ToastUtils.show("暂无集合内容", 3)
                return@launch
            }
            // The two requests suspend, so the activity may have finished in the meantime. In that
            // case the launch is skipped.
            if (activity.isFinishing || activity.isDestroyed) return@launch
            // pageNo matches the single page fetched above, and missing votes default to 0.
            ReadingActivity.startActivity(
                context = activity,
                roomId = roomId,
                storyId = easyStoryId,
                chapterId = initialChapterId,
                chapterIdList = chapterIds.toLongArray(),
                pageNo = 1,
                votes = room.votes ?: 0L,
                storyName = room.getTitle(),
                storyCover = room.getCoverImage(),
                openDiscussion = openDiscussion,
                pinCommentId = pinCommentId
            )
        }
    }

    override fun openMessages(activity: Activity) {
        activity.startActivity(Intent(activity, CreateTaskActivity::class.java))
    }
    override fun createMediaPreviewIntent(
        context: Context,
        items: List<MediaPreviewItemDto>,
        initialIndex: Int,
        enableSave: Boolean,
        enableDelete: Boolean
    ): Intent {
        // Each DTO is copied field by field into a MediaPreviewItem with its order kept, so
        // initialIndex points to the same position in both lists. The intent is returned and not
        // started.
        return MediaPreviewActivity.createIntent(
            context = context,
            items = items.map { item ->
                MediaPreviewItem(
                    id = item.id,
                    path = item.path,
                    isVideo = item.isVideo
                )
            },
            initialIndex = initialIndex,
            enableSaveOnLongPress = enableSave,
            showDelete = enableDelete
        )
    }

    override fun openNotifications(activity: Activity) {
        val intent = InspirationPartyActivity.createIntent(activity)
        activity.startActivity(intent)
    }
}
