package com.solvotor.publish

import android.app.Application
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.carousel.BasUiState
import com.solvotor.common.model.vo.PaintStyleVO
import com.solvotor.common.model.vo.StoryRoleCreateVO
import com.solvotor.common.model.vo.VoiceVO
import com.solvotor.common.utils.DataStoreManager
import com.solvotor.publish.ui.GenerateWaitContent
import com.solvotor.publish.ui.ImageCreateContent
import com.solvotor.publish.ui.ImageCreateResultScreen
import com.solvotor.publish.ui.PublishContent
import com.solvotor.publish.ui.PublishEntranceScreen
import com.solvotor.publish.ui.RoleIntroduceContent
import com.solvotor.publish.ui.RoleListContent
import com.solvotor.publish.ui.RoleModelContent
import com.solvotor.publish.ui.RoleTimbreContent
import com.solvotor.publish.ui.StoryModelContent
import com.solvotor.publish.ui.StoryPickRoleUiModel
import com.solvotor.publish.ui.StoryPublishContent
import com.solvotor.publish.ui.StoryRoleCreateContent
import com.solvotor.publish.ui.StoryRolePickContent
import com.solvotor.publish.viewmodel.ImageCreateResultViewModel
import com.solvotor.publish.viewmodel.ImageCreateViewModel
import com.solvotor.publish.viewmodel.RoleModelViewModel
import com.solvotor.publish.viewmodel.StoryCreateViewModel
import com.solvotor.publish.viewmodel.VoiceTab
import com.solvotor.ui.composeHost
import com.solvotor.ui.widget.ListState
import com.solvotor.ui.withRegisteredHost
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The publish screens render their state and hand the taps of the jobs back to their hosts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PublishScreensTest {
    val compose = composeHost()

    @get:Rule
    val host = withRegisteredHost(compose)

    private val taps = mutableListOf<String>()

    @Before
    fun preferences() {
        DataStoreManager.init(ApplicationProvider.getApplicationContext())
    }

    @Test
    fun entranceOffersRoleStoryAndCertification() {
        compose.setContent {
            PublishEntranceScreen(
                isCertified = false, onCloseClick = { taps += "close" }, onImageWorksClick = { taps += "works" },
                onCertificationClick = { taps += "certify" }, onInspirationClick = { taps += "party" },
                onRoleClick = { taps += "role" }, onStoryClick = { taps += "story" }
            )
        }
        compose.onNodeWithText("创建虚拟角色").performClick()
        compose.onNodeWithText("创建故事").performClick()
        compose.onNodeWithText("创建灵感派对").performClick()
        assertEquals(listOf("role", "story", "party"), taps)
    }

    @Test
    fun roleTabGeneratesFromTheTypedLineOnceItIsLongEnough() {
        compose.setContent {
            PublishContent(
                onBack = {}, onDraftClick = {}, onStoryInputClick = {}, onRoleSelectClick = {},
                onTemplateClick = { taps += "template$it" }, onAiHelpClick = { taps += "help$it" },
                onSuggestionClick = {}, onRoleGenerateClick = { taps += "role:$it" }, onStoryGenerateClick = { taps += "story:$it" }
            )
        }
        compose.onNodeWithText("开始构建你想要的角色").assertExists()
        compose.onNode(hasSetTextAction()).performTextInput("雨夜")
        compose.onNodeWithText("确定生成").performClick()
        assertEquals(emptyList<String>(), taps)
        compose.onNode(hasSetTextAction()).performTextInput("里的侦探黑猫")
        compose.onNodeWithText("确定生成").performClick()
        assertEquals(listOf("role:雨夜里的侦探黑猫"), taps)
    }

    @Test
    fun storyTabShowsItsWorldInput() {
        compose.setContent {
            PublishContent(
                onBack = {}, onDraftClick = {}, onStoryInputClick = { taps += "input" }, onRoleSelectClick = { taps += "roles" },
                onTemplateClick = {}, onAiHelpClick = {}, onSuggestionClick = {}, onRoleGenerateClick = {},
                onStoryGenerateClick = {}, initialTab = 1
            )
        }
        compose.onNodeWithText("输入你想设定的世界观").assertExists()
        compose.onNodeWithText("可参与角色").assertExists()
    }

    @Test
    fun waitPageShowsItsProgress() {
        compose.setContent { GenerateWaitContent(progressText = "42%", onClose = {}) }
        compose.onNodeWithText("角色生成中 42%").assertExists()
    }

    @Test
    fun rolePickListsThePickedRolesAndConfirms() {
        compose.setContent {
            StoryRolePickContent(
                selectedRoles = listOf(StoryPickRoleUiModel("7", "黑猫侦探")), content = "雨夜里的一封无名信",
                onBackClick = {}, onAddRoleClick = { taps += "add" }, onRemoveRoleClick = { taps += "remove:$it" },
                onContentChange = {}, onTemplateClick = {}, onAiHelpClick = {}, onConfirmClick = { taps += "confirm" }
            )
        }
        compose.onNodeWithText("黑猫侦探").assertExists()
        compose.onNodeWithText("确定生成").performClick()
        assertEquals(listOf("confirm"), taps)
    }

    @Test
    fun roleModelGeneratesOnlyWithEveryFieldFilled() {
        val partial = RoleModelViewModel.UserInputInfo(roleName = "黑猫", roleSex = 1)
        val state = mutableStateOf(RoleModelViewModel.RoleModelUiState(inputInfo = partial))
        compose.setContent {
            RoleModelContent(
                uiState = state.value, isInputEnabled = true, onBackClick = {}, onSaveAndExitClick = { taps += "draft" },
                onAiHelpClick = { taps += "help" }, onAiHelpOptionToggle = {}, onAiHelpDismiss = {}, onAiHelpConfirm = {},
                onCreateAvatarClick = { taps += "avatar" }, onGenderClick = {}, onVoiceClick = { taps += "voice" },
                onGenerateClick = { taps += "generate" }
            )
        }
        compose.onNodeWithText("创建形象").performClick()
        compose.onNodeWithText("生成角色").performClick()
        assertEquals(listOf("avatar"), taps)
        state.value = RoleModelViewModel.RoleModelUiState(
            inputInfo = partial.copy(roleUrl = "https://img.example/cat.png", roleDescription = "雨夜里的侦探",
                roleOpenRemarks = "又下雨了。", roleIntroduction = "一只会破案的黑猫", roleTimbre = "少年")
        )
        compose.onNodeWithText("生成角色").performClick()
        assertEquals(listOf("avatar", "generate"), taps)
    }

    @Test
    fun roleListAndIntroduction() {
        compose.setContent {
            RoleListContent(
                uiState = StoryCreateViewModel.StoryCreateUiState(basUiState = BasUiState.EmptyState()),
                onBack = {}, onAdd = { taps += "add" }, onLoadMore = {}, onConfirm = {}, onRoleClick = {}
            )
        }
        compose.onNodeWithText("参与角色").assertExists()
    }

    @Test
    fun roleIntroductionShowsTheRole() {
        compose.setContent {
            RoleIntroduceContent(avatarUrl = null, roleName = "黑猫", roleSetting = "雨夜里的侦探", timbre = "少年",
                onBackClick = {}, onTimbreClick = { taps += "voice" })
        }
        compose.onNodeWithText("角色介绍").assertExists()
        compose.onNodeWithText("雨夜里的侦探").assertExists()
    }

    @Test
    fun storyModelShowsItsFieldsAndGenerates() {
        val role = StoryRoleCreateVO(roleId = 7, image = null, name = "黑猫侦探", presume = "雨夜里的侦探")
        compose.setContent {
            StoryModelContent(
                topBarHeight = null, onClose = {}, onNextClick = { _, _ -> }, storyName = "雨夜", onStoryNameChange = {},
                initStoryTitle = "雨夜", initStoryContent = "一封无名信引出的旧案", isDotLoading = false, roleInfo = role,
                roleList = listOf(role), roleCount = 1, storyCreateReturn = false, onAddRole = {}, onAddRoleI = {},
                onDelRoleInfo = {}, onRoleCheck = { taps += "check:$it" }, generateStory = { name, content -> taps += "$name|$content" }
            )
        }
        compose.onNodeWithText("故事名称").assertExists()
        // the opening is said by a picked role or the narrator
        compose.onNodeWithText("选择角色").performClick()
        compose.onNodeWithText("旁白").assertExists()
        compose.onNodeWithText("黑猫侦探").performClick()
        compose.onNodeWithText("生成故事").performClick()
        assertEquals(listOf("check:7", "雨夜|一封无名信引出的旧案"), taps)
    }

    @Test
    fun storyRoleCreationNeedsANameAndASetting() {
        compose.setContent {
            StoryRoleCreateContent(
                avatarUrl = "https://img.example/a.png", roleName = "黑猫", roleSetting = "雨夜里的侦探", voice = null,
                onBackClick = {}, onCreateAvatarClick = {}, onRoleNameChange = {}, onRoleSettingChange = {},
                onVoiceClick = {}, onGenerateClick = { taps += "generate" }
            )
        }
        compose.onNodeWithText("生成角色").performClick()
        assertEquals(listOf("generate"), taps)
    }

    @Test
    fun storyPublishPreviewsAndPublishes() {
        compose.setContent {
            StoryPublishContent(
                onBackClick = {}, coverUrl = null, isCoverLoading = true, storyName = "雨夜", opening = "门铃响了",
                remark = "一封无名信", prologueRoleName = "黑猫侦探", onPreviewClick = { taps += "preview" },
                onChangeSettingsClick = {}, onPublishClick = { taps += "publish" }
            )
        }
        compose.onNodeWithText("预览").performClick()
        compose.onNodeWithText("发布").performClick()
        assertEquals(listOf("preview", "publish"), taps)
    }

    @Test
    fun imageCreationOffersTheStylesAndGeneratesWhenAllowed() {
        val styles = listOf(PaintStyleVO("https://img.example/s1.png", "水彩", 1), PaintStyleVO("https://img.example/s2.png", "赛博", 2))
        val state = mutableStateOf(ImageCreateViewModel.ImageCreateUiState(paintStyles = styles))
        compose.setContent {
            ImageCreateContent(
                uiState = state.value, onCloseClick = {}, onContentChange = { taps += "text:$it" },
                onPickReferenceImageClick = { taps += "pick" }, onAiHelpClick = {}, onRemoveReferenceImageClick = {},
                onStyleClick = { taps += "style:$it" }, onMoreStyleClick = {}, onStylePickerDismiss = {},
                onStylePickerItemClick = {}, onConfirmClick = { taps += "generate" }
            )
        }
        compose.onNodeWithText("绘画风格").assertExists()
        compose.onNodeWithText("赛博").performClick()
        compose.onNodeWithText("确定生成").performClick()
        assertEquals(listOf("style:2"), taps)
        state.value = state.value.copy(content = "一只黑猫", selectedStyleId = "2", confirmEnabled = true)
        compose.onNodeWithText("确定生成").performClick()
        compose.waitUntil(5_000) { taps.size == 2 }
        assertEquals(listOf("style:2", "generate"), taps)
    }

    @Test
    fun aReferencePhotoAsksForTheAgreementOnce() {
        val state = ImageCreateViewModel.ImageCreateUiState(
            content = "一只黑猫", referenceImageUri = Uri.parse("file:///photos/cat.png"), confirmEnabled = true
        )
        compose.setContent {
            ImageCreateContent(
                uiState = state, onCloseClick = {}, onContentChange = {}, onPickReferenceImageClick = {}, onAiHelpClick = {},
                onRemoveReferenceImageClick = {}, onStyleClick = {}, onMoreStyleClick = {}, onStylePickerDismiss = {},
                onStylePickerItemClick = {}, onConfirmClick = { taps += "generate" }
            )
        }
        compose.onNodeWithText("确定生成").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("图片生成服务协议").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(emptyList<String>(), taps)
        compose.onNodeWithText("同意").performClick()
        compose.waitUntil(5_000) { taps.size == 1 }
        // agreed once: the next generation goes straight ahead
        compose.onNodeWithText("确定生成").performClick()
        compose.waitUntil(5_000) { taps.size == 2 }
        compose.onNodeWithText("图片生成服务协议").assertDoesNotExist()
    }

    @Test
    fun imageResultsArePickedAndUsed() {
        val state = ImageCreateResultViewModel.ImageCreateResultUiState(
            inputText = "一只黑猫", imgUrls = listOf("https://img.example/1.png", "https://img.example/2.png")
        )
        compose.setContent {
            ImageCreateResultScreen(
                uiState = state, onCloseClick = {}, onImageClick = { taps += "image:$it" }, onAddMoreClick = { taps += "more" },
                onDescriptionClick = { taps += "edit" }, onDescriptionEditorDismiss = {}, onDescriptionEditorTextChanged = {},
                onDescriptionEditorStyleClick = {}, onDescriptionEditorMoreStyleClick = {}, onStylePickerDismiss = {},
                onStylePickerItemClick = {}, onDescriptionEditorConfirmClick = {}, onSaveClick = { taps += "save" },
                onCreateClick = { taps += "use" }
            )
        }
        compose.onNodeWithText("封面描述：", substring = true).assertExists()
        compose.onNodeWithText("确定使用").performClick()
        assertEquals(listOf("use"), taps)
    }

    @Test
    fun voicesAreListedByTabAndPicked() {
        val voices = listOf(
            VoiceVO(id = 1, voiceName = "少年音", imageUrl = "", sex = 1, type = 1, voiceCode = "v1", primaryVoiceId = "p1",
                speechRate = 100, loudnessRate = 100, sampleUrl = "", status = 1),
            VoiceVO(id = 2, voiceName = "御姐音", imageUrl = "", sex = 2, type = 1, voiceCode = "v2", primaryVoiceId = "p2",
                speechRate = 100, loudnessRate = 100, sampleUrl = "", status = 1)
        )
        compose.setContent {
            RoleTimbreContent(
                onBack = {}, tabs = listOf(VoiceTab.Recommend, VoiceTab.Male, VoiceTab.Female, VoiceTab.My),
                tab = VoiceTab.Recommend, timbres = voices, uiState = BasUiState.DefaultBasUiState,
                loadState = ListState.LoadMoreState.LoadMoreNoMoreData, isLoading = false, isPreviewing = false,
                activeIndex = null, onTabSelected = { taps += "tab:$it" }, onLoadMore = {},
                onVoiceSelected = { taps += "voice:${it.voiceCode}" }, onPreview = { _, _, _ -> }, onStop = {},
                onMix = { picked, _, _ -> taps += "mix:${picked.size}" }
            )
        }
        compose.onNodeWithText("角色音色").assertExists()
        compose.onNodeWithText("御姐音").performClick()
        assertEquals("voice:v2", taps.last())
    }
}
