/*
 * Shows a Compose screen where the user builds a story role from an avatar, a name, a role setting
 * and a voice, checks the input, and sends it to the creation service. The avatar, voice and
 * result values live in fragment-level state holders. The image and voice screens fill them
 * through fragment result listeners, and onSaveInstanceState persists them. When creation
 * succeeds, completeCreation publishes the role under RESULT_KEY_CREATED_STORY_ROLE and then pops
 * the back stack. The back button goes through the same method, and it only navigates back when no
 * role exists yet.
 */
package com.solvotor.publish.ui

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.StoryRoleCreateDto
import com.solvotor.common.model.vo.StoryRoleCreateVO
import com.solvotor.common.utils.ToastUtils
import com.solvotor.resource.R
import com.solvotor.ui.base.BaseCoreFragment
import com.solvotor.ui.widget.DotLoadingPopup
import dagger.hilt.android.AndroidEntryPoint
import api.AiCreationService
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class StoryRoleCreateFragment : Hilt_StoryRoleCreateFragment() {

    @Inject
    lateinit var publishRepository: AiCreationService

    /**
     * Holds the bundle the image screen last handed back; while it is non-null, the avatar button
     * reopens the result screen instead of starting a new image creation.
     */
    private var restoreArgs: Bundle? = null

    private val imageUrl = mutableStateOf<String?>(null)
    private val voiceName = mutableStateOf<String?>(null)
    private val voiceCode = mutableStateOf<String?>(null)
    /**
     * Becomes non-null only after a successful create, and from then on createRole refuses to
     * submit again.
     */
    private val roleState = mutableStateOf<StoryRoleCreateVO?>(null)
    private val loadingState = mutableStateOf(false)

    @Composable
    override fun PageContent() {
        val currentImage = imageUrl.value
        // The name and setting survive recreation through Compose saved state, unlike the image
        // and voice, which are written in onSaveInstanceState.
        val currentName = rememberSaveable { mutableStateOf("") }
        val currentPresume = rememberSaveable { mutableStateOf("") }
        val currentVoiceName = rememberSaveable { mutableStateOf<String?>(null) }

        // Copies the voice chosen on the timbre screen into the saveable local; reading voiceName
        // here makes a new selection trigger recomposition.
        if (currentVoiceName.value != voiceName.value) {
            currentVoiceName.value = voiceName.value
        }

        // Built once and reused; it tags the image screen with this class name and type 2, and
        // adds the story id only when it is positive, so an id of 0 is left out.
        val imageArgs = remember {
            Bundle().apply {
                putString("key_result_back_to_tag", StoryRoleCreateFragment::class.java.simpleName)
                putInt("key_ai_polish_type", 2)
                arguments?.takeIf { it.containsKey(KEY_STORY_ID) }?.getInt(KEY_STORY_ID)?.let {
                    if (it > 0) putInt(KEY_STORY_ID, it)
                }
            }
        }

        StoryRoleCreateContent(
            avatarUrl = currentImage,
            roleName = currentName.value,
            roleSetting = currentPresume.value,
            voice = currentVoiceName.value,
            onBackClick = { completeCreation() },
            onCreateAvatarClick = { openImageCreate(imageArgs) },
            onRoleNameChange = { currentName.value = it },
            onRoleSettingChange = { currentPresume.value = it },
            onVoiceClick = { openTimbreSelection() },
            onGenerateClick = {
                createRole(
                    storyId = arguments?.takeIf { it.containsKey(KEY_STORY_ID) }?.getInt(KEY_STORY_ID),
                    avatar = currentImage,
                    name = currentName.value,
                    presume = currentPresume.value,
                    voiceCode = voiceCode.value
                )
            }
        )

        DotLoadingPopup(visible = loadingState.value)
    }

    /**
     * Checks run in order and stop at the first failure with a toast: duplicate or in-flight
     * submit, story id missing or not above zero, blank avatar, blank name, then a setting shorter
     * than 5 characters, so a 4-character setting is rejected.
     */
    fun createRole(storyId: Int?, avatar: String?, name: String, presume: String, voiceCode: String?) {
        if (roleState.value != null || loadingState.value) return
        val targetId = storyId?.takeIf { it > 0 } ?: run { ToastUtils.show("获取故事ID失败", 3); return }
        if (avatar.isNullOrBlank()) { ToastUtils.show("请先生成角色形象", 3); return }
        if (name.isBlank()) { ToastUtils.show("请输入角色名称", 3); return }
        if (presume.length < 5) { ToastUtils.show("角色设定至少5个字", 3); return }
        // Set before launching, so further taps hit the guard above until the finally block clears
        // it.
        loadingState.value = true
        lifecycleScope.launch {
            try {
                val result = publishRepository.createStoryRole(
                    StoryRoleCreateDto(storyId = targetId, image = avatar, name = name.trim(), presume = presume.trim(), voiceCode = voiceCode)
                )
                // On success the returned role is stored before completeCreation runs, because
                // that method reads roleState to decide whether to publish a result; any other
                // result type does nothing.
                if (result is ResultWrapper.Success) { roleState.value = result.data; ToastUtils.show("生成成功", 3); completeCreation() }
                if (result is ResultWrapper.Failure) ToastUtils.show(result.exception.message ?: "生成失败", 3)
            } finally { loadingState.value = false }
        }
    }

    private fun completeCreation() {
        val role = roleState.value ?: run { goBack(); return }
        // An absent target becomes an empty string, which never matches "Add".
        val target = arguments?.getString(KEY_STORY_ROLE_CREATE_TARGET).orEmpty()
        setFragmentResult(RESULT_KEY_CREATED_STORY_ROLE, Bundle().apply {
            // The role id is written only when it is non-null, so the receiver must check for the
            // key before reading it.
            putString(BUNDLE_KEY_TARGET, target); role.roleId?.let { putInt(BUNDLE_KEY_ROLE_ID, it) }
            putString(BUNDLE_KEY_IMAGE, role.image); putString(BUNDLE_KEY_NAME, role.name); putString(BUNDLE_KEY_PRESUME, role.presume)
        })
        val fm = activity?.supportFragmentManager ?: run { goBack(); return }
        // For "Add", it looks for a back stack entry named after StoryModelFragment; popBackStack
        // with flags 0 removes everything above that entry and keeps the entry itself. If no entry
        // matches, it falls through to goBack.
        if (target == "Add") {
            // Return to the story model screen if it is on the back stack
            for (index in 0 until fm.backStackEntryCount) {
                if (fm.getBackStackEntryAt(index).name == StoryModelFragment::class.java.simpleName) {
                    fm.popBackStack(StoryModelFragment::class.java.simpleName, 0); return
                }
            }
        }
        goBack()
    }

    private fun openImageCreate(args: Bundle) {
        val latestArgs = restoreArgs
        if (latestArgs != null) {
            // Hands over a copy, so the result screen never shares the stored bundle instance.
            startFragment(ImageCreateResultFragment.newInstance(Bundle(latestArgs)), R.id.publish_fragment_content)
        } else {
            startFragment(ImageCreateFragment.newInstance(args), R.id.publish_fragment_content)
        }
    }

    private fun openTimbreSelection() {
        startFragment(RoleTimbreFragment.newInstance(), R.id.publish_fragment_content)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restoreArgs = savedInstanceState?.getBundle(KEY_LATEST_IMAGE_RESULT_ARGS)
        savedInstanceState?.let {
            imageUrl.value = it.getString(KEY_SAVED_IMAGE_URL)
            voiceName.value = it.getString(KEY_SAVED_VOICE_NAME)
            voiceCode.value = it.getString(KEY_SAVED_VOICE_CODE)
        }
        // A blank url keeps the current image, but restoreArgs is always replaced, and it becomes
        // null when the result carries no restore_args.
        setFragmentResultListener("""image_create_result_selected_image""") { _, result ->
            val newUrl = result.getString("url").orEmpty()
            if (newUrl.isNotBlank()) imageUrl.value = newUrl
            restoreArgs = result.getBundle("restore_args")
        }
        setFragmentResultListener("result_key_selected_voice") { _, result ->
            val name = result.getString("bundle_key_voice_name").orEmpty()
            val code = result.getString("bundle_key_voice_code").orEmpty()
            val oldCode = voiceCode.value
            // Name and code fall back separately, so a result with only a code changes the code
            // and keeps the old name.
            voiceName.value = name.ifBlank { voiceName.value }
            voiceCode.value = code.ifBlank { oldCode }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        restoreArgs?.let { outState.putBundle(KEY_LATEST_IMAGE_RESULT_ARGS, Bundle(it)) }
        outState.putString(KEY_SAVED_IMAGE_URL, imageUrl.value)
        outState.putString(KEY_SAVED_VOICE_NAME, voiceName.value)
        outState.putString(KEY_SAVED_VOICE_CODE, voiceCode.value)
    }

    companion object {
        const val KEY_STORY_ID = "key_story_id"; const val KEY_STORY_ROLE_CREATE_TARGET = "key_story_role_create_target"
        const val RESULT_KEY_CREATED_STORY_ROLE = "result_key_created_story_role"
        const val BUNDLE_KEY_TARGET = "bundle_key_target"; const val BUNDLE_KEY_ROLE_ID = "bundle_key_role_id"
        const val BUNDLE_KEY_IMAGE = "bundle_key_image"; const val BUNDLE_KEY_NAME = "bundle_key_name"; const val BUNDLE_KEY_PRESUME = "bundle_key_presume"
        const val KEY_LATEST_IMAGE_RESULT_ARGS = "key_latest_image_result_args"
        private const val KEY_SAVED_IMAGE_URL = "key_saved_image_url"; private const val KEY_SAVED_VOICE_NAME = "key_saved_voice_name"
        private const val KEY_SAVED_VOICE_CODE = "key_saved_voice_code"

        /**
         * Arguments are assigned only when a bundle is passed; without one there is no story id,
         * and createRole will refuse to submit.
         */
        fun newInstance(target: Bundle? = null) = StoryRoleCreateFragment().apply {
            target?.let { arguments = it }
        }
    }
}
