/*
 * Robolectric Compose tests that render each publish screen with fixed state and hand it callbacks
 * that only append a tag to the shared taps list. Each test then finds nodes by their visible
 * text, types or clicks, and compares the taps list with the calls the screen should have made, so
 * a gated action shows up as a missing entry. The compose host is registered as the test rule, and
 * DataStoreManager is initialised before each test, before any content is set.
 */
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
import com.solvotor.common.model.vo.StoryRoleCreateVO
import com.solvotor.common.utils.DataStoreManager
import com.solvotor.publish.ui.ImageCreateContent
import com.solvotor.publish.ui.PublishContent
import com.solvotor.publish.ui.RoleModelContent
import com.solvotor.publish.ui.StoryModelContent
import com.solvotor.publish.viewmodel.ImageCreateViewModel
import com.solvotor.publish.viewmodel.RoleModelViewModel
import com.solvotor.ui.composeHost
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
    /**
     * Compose test host that every test drives; it is wrapped as the JUnit rule below so its
     * lifecycle follows each test.
     */
    val compose = composeHost()

    @get:Rule
    val host = withRegisteredHost(compose)

    /**
     * Every callback under test appends a tagged string here; JUnit builds a new instance per
     * test, so the list starts empty in each one.
     */
    private val taps = mutableListOf<String>()

    @Before
    fun preferences() {
        // Runs before setContent in every test, so DataStoreManager is initialised with the
        // application context when any screen is composed.
        DataStoreManager.init(ApplicationProvider.getApplicationContext())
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
        // The role-building prompt is on screen without any tab being picked, so the role tab is
        // the one shown first.
        compose.onNodeWithText("开始构建你想要的角色").assertExists()
        // Types a two-character line, which is too short: the click below must not reach
        // onRoleGenerateClick.
        compose.onNode(hasSetTextAction()).performTextInput("雨夜")
        compose.onNodeWithText("确定生成").performClick()
        assertEquals(emptyList<String>(), taps)
        // performTextInput inserts at the cursor, so the field now holds the eight-character
        // concatenation asserted below, and generation goes through with that full text.
        compose.onNode(hasSetTextAction()).performTextInput("里的侦探黑猫")
        compose.onNodeWithText("确定生成").performClick()
        assertEquals(listOf("role:雨夜里的侦探黑猫"), taps)
    }




    @Test
    fun roleModelGeneratesOnlyWithEveryFieldFilled() {
        // Only name and sex are set, leaving image, description, opening remarks, introduction and
        // timbre empty.
        val partial = RoleModelViewModel.UserInputInfo(roleName = "黑猫", roleSex = 1)
        // Held in a mutable state so the test can swap in a complete input later and the content
        // recomposes without calling setContent again.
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
        // Creating an avatar is allowed with partial input, while generating is withheld, so only
        // "avatar" was recorded.
        assertEquals(listOf("avatar"), taps)
        // Fills every remaining field; the same generate button must now call onGenerateClick.
        state.value = RoleModelViewModel.RoleModelUiState(
            inputInfo = partial.copy(roleUrl = "https://img.example/cat.png", roleDescription = "雨夜里的侦探",
                roleOpenRemarks = "又下雨了。", roleIntroduction = "一只会破案的黑猫", roleTimbre = "少年")
        )
        compose.onNodeWithText("生成角色").performClick()
        assertEquals(listOf("avatar", "generate"), taps)
    }



    @Test
    fun storyModelShowsItsFieldsAndGenerates() {
        // Role id 7 is what onRoleCheck must report when this role is picked.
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
        // The narrator entry is offered next to the roles passed in roleList.
        compose.onNodeWithText("旁白").assertExists()
        compose.onNodeWithText("黑猫侦探").performClick()
        // generateStory receives the initial title and content; the tag joins them with a bar, and
        // its position after "check:7" shows the pick came first.
        compose.onNodeWithText("生成故事").performClick()
        assertEquals(listOf("check:7", "雨夜|一封无名信引出的旧案"), taps)
    }




    @Test
    fun aReferencePhotoAsksForTheAgreementOnce() {
        // A reference image is set and confirm is enabled, which is the case where the service
        // agreement must be accepted first.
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
        // The first confirm opens the agreement dialog instead of calling onConfirmClick; the
        // dialog can appear after a recomposition, hence waitUntil with a five-second limit.
        compose.onNodeWithText("确定生成").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("图片生成服务协议").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(emptyList<String>(), taps)
        // Accepting the agreement triggers the generation itself, so taps reaches one entry
        // without a second confirm.
        compose.onNodeWithText("同意").performClick()
        compose.waitUntil(5_000) { taps.size == 1 }
        // agreed once: the next generation goes straight ahead
        compose.onNodeWithText("确定生成").performClick()
        compose.waitUntil(5_000) { taps.size == 2 }
        // Within this composition the agreement stays accepted, so no dialog came back.
        compose.onNodeWithText("图片生成服务协议").assertDoesNotExist()
    }


}
