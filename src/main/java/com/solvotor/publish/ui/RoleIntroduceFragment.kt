/*
 * Shows a role's avatar, name and setting, read from fragment arguments, together with a timbre
 * name kept in Compose state. The timbre starts from the arguments in onCreate and is replaced
 * whenever a result arrives under "result_key_selected_voice". The timbre button opens
 * RoleTimbreFragment in publish_fragment_content, and the back button leaves the page.
 */
package com.solvotor.publish.ui

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.setFragmentResultListener
import com.solvotor.resource.R
import com.solvotor.ui.base.BaseComposeFragment

/**
 * 角色介绍页 Fragment
 * 展示角色头像、名称、设定和音色，支持返回和进入音色选择页
 */
class RoleIntroduceFragment : BaseComposeFragment() {

    /** 当前选中的音色名称 */
    private val selectedVoiceName = mutableStateOf<String?>(null)

    companion object {
        const val AVATAR_URL_KEY = "key_avatar_url"
        const val ROLE_NAME_KEY = "key_role_name"
        const val ROLE_SETTING_KEY = "key_role_setting"
        const val TIMBRE_NAME_KEY = "key_timbre_name"

        /**
         * 构建传递角色信息的参数包
         * @param avatarUrl 角色头像URL
         * @param roleName 角色名称
         * @param roleSetting 角色设定
         * @param timbreName 当前音色名称
         * @return Bundle 参数包
         */
        fun buildArguments(
            avatarUrl: String?,
            roleName: String,
            roleSetting: String,
            timbreName: String?
        ): Bundle = Bundle().apply {
            // A null avatarUrl or timbreName is stored as is. PageContent later reads a missing
            // avatar as null, while the name and setting fall back to empty strings.
            putString(AVATAR_URL_KEY, avatarUrl)
            putString(ROLE_NAME_KEY, roleName)
            putString(ROLE_SETTING_KEY, roleSetting)
            putString(TIMBRE_NAME_KEY, timbreName)
        }

        fun newInstance(arguments: Bundle? = null): RoleIntroduceFragment = RoleIntroduceFragment().apply {
            // With null arguments the fragment has no arguments bundle, so every read yields null
            // and the name and setting show as empty.
            arguments?.let { setArguments(it) }
        }
    }

    @Composable
    override fun PageContent() {
        val avatarUrl = getArguments()?.getString(AVATAR_URL_KEY)
        val roleName = getArguments()?.getString(ROLE_NAME_KEY) ?: ""
        val roleSetting = getArguments()?.getString(ROLE_SETTING_KEY) ?: ""

        RoleIntroduceContent(
            avatarUrl = avatarUrl,
            roleName = roleName,
            roleSetting = roleSetting,
            timbre = selectedVoiceName.value,
            onBackClick = { onBackClick() },
            onTimbreClick = { onTimbreClick() }
        )
    }

    /**
     * 初始化时从参数包中读取音色名称，并注册选择结果回调
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val initialTimbre = getArguments()?.getString(TIMBRE_NAME_KEY)
        // The state is a plain instance field, so a recreated fragment starts again from the
        // argument value, not from a voice picked earlier.
        selectedVoiceName.value = initialTimbre

        setFragmentResultListener("result_key_selected_voice") { _, bundle ->
            val newTimbre = bundle.getString("bundle_key_voice_name")
            // A result bundle without the voice-name key sets the state to null, which clears the
            // shown timbre.
            selectedVoiceName.value = newTimbre
        }
    }

    /**
     * 返回按钮点击回调，返回上一页
     */
    private fun onBackClick() {
        goBack()
    }

    /**
     * 切换音色按钮点击回调，进入音色选择页
     */
    private fun onTimbreClick() {
        startFragment(RoleTimbreFragment.newInstance(), R.id.publish_fragment_content)
    }
}
