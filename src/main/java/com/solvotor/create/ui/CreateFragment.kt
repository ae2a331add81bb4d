/*
 * Builds the creation page as a Compose screen inside a fragment and sends its clicks on to other
 * screens. PageContent hands CreateListScreen four click lambdas, and each handler wraps its
 * navigation in loginGate, so the room, story, rank and banner jumps run only inside that
 * callback. The embedded-in-home flag goes into the arguments Bundle in newInstance and is read
 * back by isEmbeddedInHome. The activity-scoped CreateViewModel is asked for a daily sign-in from
 * onResume, onVisibilityChanged and refreshWhenShown, so one appearance can trigger more than one
 * call.
 */
package com.solvotor.create.ui

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.solvotor.common.model.vo.BannerRespVO
import com.solvotor.common.utils.ToastUtils
import com.solvotor.create.ui.vote.VoteDetailActivity
import com.solvotor.create.ui.web.RankWebViewActivity
import com.solvotor.ui.ext.SetStatusBarColor as StatusBarStyle
import com.solvotor.ui.web.WebViewActivity
import dagger.hilt.android.AndroidEntryPoint
import app.navigation.MediaNavigator
import app.navigation.RoomCoverNavigator
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * 创作页 Fragment，可通过参数以内嵌形式出现在首页中。
 *
 * 交互约定：
 * - 点击操作统一交由 [loginGate] 拦截，回调中再执行后续跳转。
 */
@AndroidEntryPoint
class CreateFragment : Hilt_CreateFragment() {
    /**
     * Scoped to the host activity, so other fragments of the same activity share this instance and
     * its state.
     */
    private val viewModel: CreateViewModel by activityViewModels()
    @Inject lateinit var createEntry: MediaNavigator
    @Inject lateinit var publishEntry: RoomCoverNavigator

    /**
     * 处理 Banner 点击事件：经 [loginGate] 后按 Banner 配置跳转（网页/详情/投票/提示）
     */
    private fun onBannerClick(banner: BannerRespVO) {
        loginGate { handleBanner(banner) }
    }

    private fun handleBanner(vo: BannerRespVO) {
        navigateToBannerTarget(vo)
    }

    /** 点击榜单入口，打开排行页 */
    private fun onRankClick() {
        loginGate { openRankPage() }
    }

    private fun openRankPage() {
        lifecycleScope.launch {
            // The coroutine can run after the fragment has been detached; a null activity skips
            // the launch instead of crashing.
            val act = activity ?: return@launch
            RankWebViewActivity.launch(act)
        }
    }

    /** 点击房间，打开对应页面 */
    private fun onRoomClick(roomId: String) {
        loginGate { openRoom(roomId) }
    }

    private fun openRoom(roomId: String) {
        // A non-numeric id becomes null rather than throwing: "42" passes 42, "4a" passes null.
        activity?.let { act ->
            createEntry.openCreateRoom(
                act,
                null,
                roomId.toIntOrNull(),
                null, null, null, null, null
            )
        }
    }

    /** 点击故事：跳转房间故事详情 */
    private fun onStoryClick(roomId: String, storyId: String) {
        loginGate { publishStory(roomId, storyId) }
    }

    private fun publishStory(roomId: String, storyId: String) {
        activity?.let { createEntry.openRoomDetail(it, roomId, storyId) }
    }

    companion object {
        /** 传参 Key：标记是否以内嵌 Fragment 的形式出现在首页中 */
        const val argEmbeddedInHome = "arg_embedded_in_home"

        /**
         * 创建实例。
         *
         * @param arguments 可传递原有参数
         * @param embeddedInHome true=在首页作为内嵌Fragment呈现
         */
        fun newInstance(arguments: Bundle? = null, embeddedInHome: Boolean = false): CreateFragment {
            // A caller's Bundle is reused and written into, not copied, and any existing value
            // under argEmbeddedInHome is overwritten.
            val bundle = arguments ?: Bundle()
            bundle.putBoolean(argEmbeddedInHome, embeddedInHome)
            return CreateFragment().apply { setArguments(bundle) }
        }
    }

    @Composable
    override fun PageContent() {
        StatusBarStyle(-1, false)
        CreateListScreen(isEmbeddedInHome(), {
            onRoomClick(it)
        }, {roomId, storyId ->
            onStoryClick(roomId, storyId)
        }, {
            onBannerClick(it)
        }, {
            onRankClick()
        }, loginGate)
    }

    //region --- 私有方法 ---
    private fun isEmbeddedInHome(): Boolean = arguments?.getBoolean(argEmbeddedInHome, false) == true

    /**
     * Type 1 opens an external URL, type 2 resolves an internal target by targetType, and any
     * other type shows the upgrade prompt.
     */
    private fun navigateToBannerTarget(vo: BannerRespVO) {
        when (vo.type) {
            1 -> {
                // 外链
                val url = vo.targetUrl.orEmpty()
                // An empty or blank URL, including a null targetUrl, does nothing.
                if (url.isNotBlank()) {
                    activity?.let { WebViewActivity.launchUrl(it, url, vo.title) }
                }
            }
            2 -> {
                // 内部
                val id = vo.targetId?.toString().orEmpty()
                // A null targetId yields an empty id, so nothing opens. For example, targetType 2
                // with targetId 7 opens the cover picker with 7, targetType 3 opens vote detail
                // with "7", and any other targetType opens room detail without a story.
                if (id.isNotBlank()) {
                    activity?.let { ctx ->
                        when (vo.targetType) {
                            2 -> vo.targetId?.let { publishEntry.openRoomCoverPicker(ctx, it.toInt()) }
                            3 -> VoteDetailActivity.start(ctx,id,"","3")
                            else -> createEntry.openRoomDetail(ctx, id, null)
                        }
                    }
                }
            }
            else -> ToastUtils.show("请升级APP")
        }
    }
    //endregion

    fun refreshWhenShown(isShown: Boolean) {
        // Lets a host that shows and hides this fragment itself request the sign-in check.
        if (isShown) {
            viewModel.dailySignIn()
        }
    }

    override fun onResume() {
        super.onResume()
           // A fragment hidden by a transaction still resumes with its activity; this check stops
           // sign-in while it is not shown.
           if (!isHidden) {
                viewModel.dailySignIn()
           }
    }

    /**
     * Fragment 可见性变化时触发签到检查
     *
     * @param visible 可见性状态
     */
    override fun onVisibilityChanged(visible: Boolean) {
        // Only a change to visible triggers sign-in; becoming hidden does nothing.
        if (visible) {
            viewModel.dailySignIn()
        }
    }
}
