/*
 * Hosts a Compose page for a room: it takes the room from launch extras, forwards user actions to
 * InspirationViewModel as InspirationEvent values and opens other screens. onSetupView reads an
 * optional Gson-serialized RoomDetailDto and the raw room and story id extras, pushes the ids into
 * the view model, then sends LoadPage. PageContent renders InspirationScreen from the collected
 * uiState. Three result launchers turn returns from the post editor, dynamic detail and reading
 * screens into refresh, like-sync or reload events. Most helpers resolve ids the same way: a
 * positive id from the loaded room detail first, then the matching intent extra.
 */
package com.solvotor.create.ui.inspiration

import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.navigation.LaunchNavigator
import com.blankj.utilcode.util.GsonUtils
import com.solvotor.common.model.dto.RoomDetailDto
import com.solvotor.common.model.vo.RoomDynamicVO
import com.solvotor.common.model.vo.RoomTaskInfoVo
import com.solvotor.common.model.vo.StoryChapterInfoVo
import com.solvotor.common.utils.ToastUtils
import com.solvotor.create.ui.dynamic.DynamicDetailActivity
import com.solvotor.create.ui.post.PostActivity
import com.solvotor.create.ui.reading.ReadingActivity
import com.solvotor.create.ui.room.member.RoomMemberActivity
import com.solvotor.ui.ext.SetStatusBarColor as ApplySystemBars
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class InspirationActivity : Hilt_InspirationActivity() {

    /**
     * Builds and starts the launch intent. The extra keys here are the ones that onSetupView and
     * the id fallbacks read back.
     */
    companion object InspirationLauncher {
        const val REQUEST_CODE = 2
        const val EXTRA_ROOM_ID = "extra_room_id"
        const val EXTRA_STORY_ID = "extra_story_id"
        const val EXTRA_ROOM_DETAIL_JSON = "extra_room_detail_json"

        /**
         * The id defaults of 0 end up as absent, because every reader keeps only positive values.
         * The DTO is stored as JSON only when it is non-null.
         */
        fun createIntent(
            context: Context,
            roomId: Long = 0,
            storyId: Long = 0,
            roomDetailDto: RoomDetailDto? = null
        ): Intent {
            return Intent(context, InspirationActivity::class.java).apply {
                putExtra(EXTRA_ROOM_ID, roomId)
                putExtra(EXTRA_STORY_ID, storyId)
                roomDetailDto?.let {
                    putExtra(EXTRA_ROOM_DETAIL_JSON, GsonUtils.toJson(it))
                }
            }
        }

        fun start(
            context: Context,
            roomId: Long = 0,
            storyId: Long = 0,
            roomDetailDto: RoomDetailDto? = null
        ) {
            context.startActivity(createIntent(context, roomId, storyId, roomDetailDto))
        }
    }

    /**
     * Hilt supplies this before onSetupView runs, and only openChat uses it.
     */
    @Inject
    lateinit var chatEntry: LaunchNavigator

    private val viewModel: InspirationViewModel by viewModels()

    /**
     * These launchers are registered as property initializers, so registration happens during
     * construction, before the activity is started, as the Activity Result API requires.
     */
    private val postLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onPostResult(result) }

    private val dynamicDetailLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onDynamicResult(result) }

    private val readingLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onVoteResult(result) }

    override fun getStatusBarColor(): Int = Color.parseColor("#FF292929")

    /**
     * The order matters: the DTO ids go in first, the resolved room and story ids next, and
     * LoadPage is sent last. For example, a DTO with id 0 and a room extra of 12 gives
     * setRoomId(12). If neither value is positive, both fallbacks yield null, because a missing
     * extra reads as -1.
     */
    override fun onSetupView() {
        val dtoJson = intent.getStringExtra(EXTRA_ROOM_DETAIL_JSON)
        val passedDto = dtoJson?.let { GsonUtils.fromJson(it, RoomDetailDto::class.java) }

        passedDto?.let { viewModel.updateRoomIds(it) }
        viewModel.setRoomId(passedDto?.id?.takeIf { it > 0 } ?: intent.getLongExtra(EXTRA_ROOM_ID, -1).takeIf { it > 0 })
        viewModel.setStoryId(passedDto?.storyId?.takeIf { it > 0 } ?: intent.getLongExtra(EXTRA_STORY_ID, -1).takeIf { it > 0 })
        viewModel.onEvent(InspirationEvent.LoadPage)
    }

    @Composable
    override fun PageContent() {
        ApplySystemBars(0, false)
        // The lambdas below read uiState.value when they are invoked, so each click uses the
        // latest room detail rather than the one captured at composition.
        val uiState = viewModel.uiState.collectAsStateWithLifecycle()
        InspirationScreen(
            state = uiState.value,
            onBack = ::finish,
            onSearch = { openMemberList(uiState.value.roomDetail) },
            onPublish = { openChat(uiState.value.roomDetail) },
            onPageChange = { onTabChanged(it) },
            onCreate = { viewModel.onEvent(InspirationEvent.TaskLoadMore) },
            onShare = { viewModel.onEvent(InspirationEvent.TaskRefresh) },
            onTask = { viewModel.onEvent(InspirationEvent.CollectionLoadMore) },
            onDetail = { viewModel.onEvent(InspirationEvent.CollectionRefresh) },
            onRule = { viewModel.onEvent(InspirationEvent.DynamicLoadMore) },
            onLoadMore = { viewModel.onEvent(InspirationEvent.DynamicRefresh) },
            onDynamic = { openDynamicDetail(it) },
            onDynamicLike = { toggleDynamicLike(it) },
            onChapterMore = { openPostEditor(uiState.value.roomDetail) },
            onChapter = { openReading(uiState.value, it) },
            onTaskItem = { onTaskAction(it) },
            onTaskEdit = { onTaskClick(it) },
            onTaskDelete = { onTaskAction(it) },
            onConfirmEnd = { viewModel.onEvent(InspirationEvent.ConfirmEndTask) },
            onDismissEnd = { viewModel.onEvent(InspirationEvent.DismissEndConfirm) },
            onTaskCard = { viewModel.onEvent(InspirationEvent.DismissTaskDetail) },
        )
    }

    private fun onTabChanged(position: Int) {
        viewModel.onEvent(InspirationEvent.TabSelected(position))
    }

    /**
     * Only a RESULT_OK return from the post editor refreshes the dynamic list; a cancelled post
     * changes nothing.
     */
    private fun onPostResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            viewModel.onEvent(InspirationEvent.RefreshDynamicList)
        }
    }

    /**
     * Syncs one item's like state without a reload. It stops early unless the result is OK, data
     * is present and the returned id is positive. A missing like flag or count is sent as false or
     * 0.
     */
    private fun onDynamicResult(result: ActivityResult) {
        if (result.resultCode != RESULT_OK) return
        val data = result.data ?: return
        val dynamicId = data.getLongExtra("result_dynamic_id", 0L)
        if (dynamicId <= 0L) return
        viewModel.onEvent(
            InspirationEvent.SyncDynamicLike(
                dynamicId = dynamicId,
                liked = data.getBooleanExtra("result_liked", false),
                likeCount = data.getIntExtra("result_like_count", 0)
            )
        )
    }

    /**
     * This handler does not check the result code. It reloads the whole page whenever the returned
     * intent carries a true "result_extra_voted" flag.
     */
    private fun onVoteResult(result: ActivityResult) {
        val data = result.data ?: return
        if (data.getBooleanExtra("result_extra_voted", false)) {
            viewModel.onEvent(InspirationEvent.LoadPage)
        }
    }

    /**
     * Items whose id is null are ignored, so no detail screen opens for them.
     */
    private fun openDynamicDetail(dynamic: RoomDynamicVO) {
        dynamic.id?.toLong()?.let { id ->
            dynamicDetailLauncher.launch(DynamicDetailActivity.createIntent(this, id))
        }
    }

    /**
     * Requests the opposite of the current state, with a null liked treated as not liked. So liked
     * = null sends true, and liked = true sends false.
     */
    private fun toggleDynamicLike(dynamic: RoomDynamicVO) {
        dynamic.id?.toLong()?.let { id ->
            viewModel.onEvent(InspirationEvent.ToggleDynamicLike(id, !(dynamic.liked ?: false)))
        }
    }

    private fun onTaskClick(task: RoomTaskInfoVo) {
        task.id?.toLong()?.let { viewModel.onEvent(InspirationEvent.EndTaskClick(it)) }
    }

    private fun onTaskAction(task: RoomTaskInfoVo) {
        viewModel.onEvent(InspirationEvent.ViewTaskClick(task))
    }

    /**
     * The room id comes from the detail id, then the room extra. If neither is positive, the
     * method returns without launching the editor.
     */
    private fun openPostEditor(roomDetailDto: RoomDetailDto?) {
        val roomId = roomDetailDto?.id?.takeIf { it > 0 }
            ?: intent.getLongExtra(EXTRA_ROOM_ID, 0L).takeIf { it > 0 }
            ?: return
        postLauncher.launch(PostActivity.createIntent(this, roomId))
    }

    private fun openReading(state: InspirationUiState, currentChapter: StoryChapterInfoVo) {
        val list = state.collectionItems
        // These ids prefer the loaded room detail and fall back to the launch extras.
        val roomId = state.roomDetail?.id?.takeIf { it > 0 } ?: intent.getLongExtra(EXTRA_ROOM_ID, 0L)
        val storyId = state.roomDetail?.storyId?.takeIf { it > 0 } ?: intent.getLongExtra(EXTRA_STORY_ID, 0L)
        // A null chapter id is sent as 0. The id list drops null entries, so it can be shorter
        // than collectionItems.
        val chapterId = currentChapter.chapterId ?: 0L
        val chapterIds = list.mapNotNull { it.chapterId }.toLongArray()
        val currentPage = viewModel.currentCollectionPage()
        // Missing votes become 0, and a missing title or cover becomes an empty string, so
        // ReadingActivity always gets non-null values.
        val totalVotes = state.roomDetail?.votes ?: 0L
        val roomTitle = state.roomDetail?.title ?: ""
        val coverUrl = state.roomDetail?.displayCover ?: ""

        readingLauncher.launch(
            ReadingActivity.createIntent(
                context = this,
                roomId = roomId,
                storyId = storyId,
                chapterId = chapterId,
                chapterIdList = chapterIds,
                pageNo = currentPage,
                votes = totalVotes,
                storyName = roomTitle,
                storyCover = coverUrl
            )
        )
    }

    /**
     * Needs a loaded room detail with a positive id and has no fallback to the launch extras. The
     * room id is passed as an Int.
     */
    private fun openMemberList(roomDetailDto: RoomDetailDto?) {
        val room = roomDetailDto ?: return
        val roomId = room.id?.takeIf { it > 0 } ?: return

        val intent = Intent(this, RoomMemberActivity::class.java)
        intent.putExtra("extra_room_id", roomId.toInt())
        // If the maximum member count is absent or not positive, 6 is used. The user status extra
        // is added only when it is present.
        intent.putExtra("extra_max_members", room.maxMember?.toInt()?.takeIf { it > 0 } ?: 6)
        room.userStatus?.let { intent.putExtra("extra_user_status", it.toLong()) }
        startActivity(intent)
    }

    /**
     * The story id comes from the detail, then the story extra. If neither is positive, a toast is
     * shown and nothing is launched.
     */
    private fun openChat(roomDetailDto: RoomDetailDto?) {
        val target = roomDetailDto?.storyId?.takeIf { it > 0 }
            ?: intent.getLongExtra(EXTRA_STORY_ID, 0L).takeIf { it > 0 }
        if (target == null) {
            ToastUtils.showToast("故事id为空", 3)
            return
        }
        // A blank or missing cover is passed as null. REQUEST_CODE and the story id as a string go
        // to chatEntry along with it.
        val coverValue = roomDetailDto?.storyCoverCandidate?.takeIf { it.isNotBlank() }
        chatEntry.launch(this, REQUEST_CODE, target.toString(), coverValue, false, false)
    }
}
