/*
 * Sets up the room screen: it reads launch extras to either open an existing room or seed a new
 * room from story cover data, then renders CreateRoomScreen from CreateRoomVM's state. User input
 * on the screen is forwarded to the view model. The view model's one-off events come back through
 * eventFlow and are turned into navigation, finishing the page, toasts or launches of the cover
 * publishing flow. Two result launchers pass what the member page and the cover page return back
 * into the view model.
 */
package com.solvotor.create.ui.room

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.navigation.MediaNavigator
import app.navigation.RoomCoverNavigator
import com.solvotor.common.utils.ToastUtils
import com.solvotor.create.ui.room.member.RoomMemberActivity
import com.solvotor.ui.ext.SetStatusBarColor as StatusBarEffect
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest

@AndroidEntryPoint
class CreateRoomActivity : Hilt_CreateRoomActivity() {

    companion object {
        // Intent 参数键：编辑/查看现有房间或携带新建故事封面数据进入页面时使用。
        const val EXTRA_STORY_ID = "extra_story_id"
        const val EXTRA_ROOM_ID = "extra_room_id"
        const val EXTRA_STORY_SOURCE_TYPE = "extra_story_source_type"
        const val EXTRA_COVER_URL = "extra_cover_url"
        const val EXTRA_COVER_TITLE = "extra_cover_title"
        const val EXTRA_COVER_DESCRIPTION = "extra_cover_description"
        const val EXTRA_PUBLISH_DATE = "extra_publish_date"
    }

    // Hilt 注入跳转到房间详情页的入口。
    @Inject
    lateinit var createEntry: MediaNavigator

    // Hilt 注入跳转到封面发布图片流程的能力。
    @Inject
    lateinit var publishEntry: RoomCoverNavigator

    // Activity 级别 ViewModel，房间页整个生命周期使用同一份状态。
    private val viewModel: CreateRoomVM by viewModels()

    // 启动房间成员页的结果启动器，成员页返回后这里决定是否刷新房间详情。
    private val roomMemberLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onMemberResult(result)
    }

    // 启动封面发布页的结果启动器，发布页关闭时 Activity Result 承接更新后的封面 URL。
    private val publishLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        onPublishResult(result)
    }

    override fun shouldShowStatusBar(): Boolean = false

    // 安全区使用黑色背景。
    override fun getBackgroundDrawable(): Drawable? =
        ContextCompat.getDrawable(this, com.solvotor.resource.R.drawable.bg_safe_area_black_background)

    override fun getStatusBarColor(): Int = Color.BLACK

    override fun onSetupView() {
        // getIntExtra returns -1 when the extra is absent, and takeIf turns that into null, so a
        // caller that actually sends -1 is treated the same as sending nothing.
        val storyId = intent
            ?.getIntExtra(EXTRA_STORY_ID, -1)
            ?.takeIf { it != -1 }
        val storySourceType = intent
            ?.getIntExtra(EXTRA_STORY_SOURCE_TYPE, -1)
            ?.takeIf { it != -1 }
        // orEmpty turns every missing string extra into "", so the payload never holds null text
        // and the checks below can use isNotBlank.
        val coverUrl = intent?.getStringExtra(EXTRA_COVER_URL).orEmpty()
        val coverTitle = intent?.getStringExtra(EXTRA_COVER_TITLE).orEmpty()
        val coverDescription = intent?.getStringExtra(EXTRA_COVER_DESCRIPTION).orEmpty()
        val publishDate = intent?.getStringExtra(EXTRA_PUBLISH_DATE).orEmpty()
        val createArgs = CreateRoomStoryPayload(
            id = storyId,
            sourceType = storySourceType,
            imageUrl = coverUrl,
            title = coverTitle,
            description = coverDescription,
            date = publishDate
        )
        // 已有房间 ID 走“查看/编辑现有房间”，没有房间 ID 才走“从故事封面新建房间”；两者互斥。
        val roomId = intent
            ?.getIntExtra(EXTRA_ROOM_ID, -1)
            ?.takeIf { it != -1 }
        when {
            // A room ID takes priority even when story extras are also present; those extras are
            // still handed to openRoom instead of being dropped.
            roomId != null -> viewModel.openRoom(roomId, createArgs)
            // 没有传任何建房参数时不做初始化。
            createArgs.id != null ||
                createArgs.sourceType != null ||
                createArgs.imageUrl.isNotBlank() ||
                createArgs.title.isNotBlank() ||
                createArgs.description.isNotBlank() ||
                createArgs.date.isNotBlank() -> viewModel.applyStoryPayload(createArgs)
        }
    }

    @Composable
    override fun PageContent() {
        // 状态栏统一为黑色并使用亮色图标。
        StatusBarEffect(color = Color.BLACK, lightIcons = false)

        // 以生命周期感知的方式收集页面状态。
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()
        // 收集页面单次事件，在 Activity 侧执行关闭页面、跳转等副作用。
        LaunchedEffect(Unit) {
            // collectLatest cancels the handling of an event that is still suspended when a newer
            // one arrives, and LaunchedEffect(Unit) starts this collector once while PageContent
            // stays in composition.
            viewModel.eventFlow.collectLatest { event ->
                when (event) {
                    is CreateRoomEvent.NavigateToRoomDetail -> {
                        // Both IDs are passed as strings, and finish runs right after, so pressing
                        // back from the detail page does not return to this form.
                        createEntry.openRoomDetail(
                            this@CreateRoomActivity,
                            event.roomId.toString(),
                            event.storyId.toString(),
                        )
                        finish()
                    }

                    // Settings and disband events close the page without setting any activity
                    // result.
                    CreateRoomEvent.FinishAfterSetting,
                    CreateRoomEvent.FinishAfterDisband -> finish()

                    is CreateRoomEvent.Failure -> ToastUtils.show(event.message, 3)
                    is CreateRoomEvent.OpenRoomCoverImageCreate ->
                        publishLauncher.launch(
                            publishEntry.createRoomCoverCreateIntent(
                                this@CreateRoomActivity,
                                event.roomTitle,
                                event.storyId,
                            )
                        )

                    is CreateRoomEvent.OpenRoomCoverImageResult -> {
                        // Both cover events launch through publishLauncher, so whichever cover
                        // page closes, its result reaches onPublishResult.
                        publishLauncher.launch(
                            publishEntry.createRoomCoverImageResultIntent(
                                this@CreateRoomActivity,
                                event.inputText,
                                event.initialImgUrls,
                                0,
                            )
                        )
                    }
                }
            }
        }

        // Story type clicks do nothing here, and the edit-cover and upload-cover actions call the
        // same view model method.
        CreateRoomScreen(
            uiState = uiState,
            onBack = { finish() },
            onRoomTitleChange = viewModel::onRoomTitleChange,
            onRoomDescriptionChange = viewModel::onRoomDescriptionChange,
            onStoryTypeClick = {},
            onStoryTypesSave = viewModel::onStoryTypesConfirm,
            onMembersClick = {
                // 只有已存在房间才能进入成员管理页，否则交给 ViewModel 处理。
                if (uiState.roomId != null) {
                    // Launching through roomMemberLauncher, not startActivity, is what routes the
                    // member page's result into onMemberResult.
                    roomMemberLauncher.launch(
                        android.content.Intent(this@CreateRoomActivity, RoomMemberActivity::class.java).apply {
                            // This literal key has the same value as EXTRA_ROOM_ID.
                            putExtra("extra_room_id", uiState.roomId)
                            // When the state has no member limit yet, 6 is sent. For example,
                            // maxMembers = null sends 6, and maxMembers = 4 sends 4.
                            putExtra("extra_max_members", uiState.maxMembers ?: 6)
                        }
                    )
                } else {
                    // When the room has no ID yet, the click goes to onDismiss instead of opening
                    // the member page.
                    viewModel.onDismiss()
                }
            },
            onMaxMembersSave = viewModel::onMaxMembersConfirm,
            onAgreementCheckedChange = viewModel::onAgreementChange,
            onCreateRoomClick = viewModel::onConfirmClick,
            onSaveRoomClick = viewModel::onSaveClick,
            onDisbandRoomClick = viewModel::onDisbandRoomClick,
            onEditCoverClick = viewModel::onEditCoverClick,
            onUploadCoverClick = viewModel::onEditCoverClick,
            onAiHelperClick = viewModel::onAiHelperPartyNameClick,
        )
    }

    // 成员页返回时，若要求刷新房间详情，则按返回的房间 ID 重新加载。
    private fun onMemberResult(result: ActivityResult) {
        // Each guard returns silently, so a refresh needs all of these: RESULT_OK, a data Intent,
        // the refresh flag set to true and a room ID other than -1.
        if (result.resultCode != Activity.RESULT_OK) return
        val data = result.data ?: return
        if (!data.getBooleanExtra("extra_refresh_room_detail", false)) return
        val roomId = data.getIntExtra("extra_result_room_id", -1)
        if (roomId == -1) return
        // For example, a result with the refresh flag true and extra_result_room_id = 12 passes 12
        // to onStorySelected. The same result with the ID missing stops at the -1 check above.
        viewModel.onStorySelected(roomId)
    }

    // 读取发布页返回的新封面 URL，非空时通过 `setCoverUrl()` 更新表单状态。
    private fun onPublishResult(result: ActivityResult) {
        // Cancelled or failed publishing leaves the current cover unchanged.
        if (result.resultCode != Activity.RESULT_OK) return
        val imageUrl = result.data
            ?.getStringExtra("publish_result_room_cover_url")
            .orEmpty()
        // A missing or whitespace-only URL is ignored, so it never clears a cover that is already
        // set.
        if (imageUrl.isBlank()) return
        viewModel.onCoverImageChange(imageUrl)
    }
}
