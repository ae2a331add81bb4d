/*
 * Runs the invite-code page: it asks the view model to load data, draws InviteCodeScreen from the
 * collected UI state, and turns the screen's buttons into copy, save and WeChat share actions.
 * Saving and sharing both render an off-screen poster composable into a bitmap as wide as the
 * screen. Sharing hands that bitmap to WechatShareManager, while saving passes it to the view
 * model in a SavePoster intent. One launched effect shows the view model's toast effects and also
 * reports WeChat share results. A loading popup covers the page while data loads, a save runs or a
 * share is being sent.
 */
package com.solvotor.personal.ui.setting.invite

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.permission.PermissionTipRequesterHost
import app.permission.rememberPermissionTipRequester
import com.solvotor.common.utils.ToastUtils
import com.solvotor.ui.base.BaseComposeActivity
import com.solvotor.ui.capture.ComposeBitmapCapture
import com.solvotor.ui.widget.DotLoadingPopup
import com.solvotor.ui.widget.PermissionMessages
import com.solvotor.wechat.WechatShareManager
import com.solvotor.wechat.WechatShareResultBus
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint
class InviteCodeActivity : Hilt_InviteCodeActivity() {

    private val viewModel: InviteCodeVM by viewModels()

    override fun shouldShowStatusBar(): Boolean = false
    override fun getStatusBarColor(): Int = Color.TRANSPARENT

    override fun onInitData(savedInstanceState: Bundle?) {
        // Starts loading. Until uiState carries a qrBitmap, the save and share helpers stop early
        // with a toast.
        viewModel.onEvent(InviteIntent.LoadData)
    }

    @Composable
    override fun PageContent() {
        // The State object is kept rather than its value, so the nested helpers read state.value
        // when they run and see the latest QR bitmap and nickname, not a snapshot from this
        // composition.
        val state = viewModel.uiState.collectAsStateWithLifecycle()
        val context = LocalContext.current
        val density = LocalDensity.current
        val scope = rememberCoroutineScope()
        val permissionTipRequester = rememberPermissionTipRequester()
        // Screen width in pixels, used as the capture width. For example, 360dp at density 3 gives
        // 1080px.
        val screenWidthPx = with(density) { LocalConfiguration.current.screenWidthDp.dp.roundToPx() }
        var isSharing by remember { mutableStateOf(false) }

        // Returns null without capturing when no QR bitmap exists yet. The avatar is fetched first
        // because the poster composable takes it as a ready bitmap.
        suspend fun capturePosterBitmap(): Bitmap? {
            if (state.value.qrBitmap == null) return null
            val avatar = viewModel.getAvatarBitmap()
            return ComposeBitmapCapture.capture(
                context = this@InviteCodeActivity,
                targetWidthPx = screenWidthPx
            ) {
                InviteSharePosterContent(
                    state = state.value,
                    nickname = state.value.nickname,
                    qrBitmap = state.value.qrBitmap,
                    posterAvatarBitmap = avatar
                )
            }
        }

        // The QR and WeChat checks run before the coroutine starts, so these cases show their own
        // toasts and never raise the loading popup.
        fun sharePosterToWechat(scene: WechatShareManager.ShareScene) {
            if (state.value.qrBitmap == null) {
                ToastUtils.show("邀请码生成中，请稍后")
                return
            }
            if (!WechatShareManager.isApiReady()) {
                ToastUtils.show("请先安装微信")
                return
            }
            scope.launch {
                isSharing = true
                try {
                    val bitmap = capturePosterBitmap()
                    if (bitmap == null) {
                        ToastUtils.show("分享失败")
                        return@launch
                    }
                    val success = WechatShareManager.shareImage(context, bitmap, scene)
                    // The bitmap is recycled as soon as shareImage returns, whether or not it
                    // succeeded, so it must not be used after this line.
                    bitmap.recycle()
                    // This reflects only the send call. The user-facing outcome arrives later
                    // through WechatShareResultBus.
                    if (!success) {
                        ToastUtils.show("分享失败")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.show("分享失败")
                } finally {
                    // Runs on every path, including the early return, so the popup always clears.
                    isSharing = false
                }
            }
        }

        // On API 29 and above, onGranted runs at once with no request. Below that,
        // WRITE_EXTERNAL_STORAGE is requested through the tip requester, and a denial shows a
        // toast.
        fun requestStoragePermission(onGranted: () -> Unit) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                onGranted()
            } else {
                permissionTipRequester.requestPermission(
                    permission = Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    title = "存储权限说明",
                    message = PermissionMessages.storagePermissionMessage(),
                    onGranted = onGranted,
                    onDenied = {
                        ToastUtils.show("保存失败")
                    }
                )
            }
        }

        // No isSharing-style flag is set here. The popup relies on the view model's isSaving, and
        // the bitmap is handed over in SavePoster rather than recycled.
        fun captureAndSavePoster() {
            if (state.value.qrBitmap == null) {
                ToastUtils.show("邀请码生成中，请稍后")
                return
            }
            scope.launch {
                try {
                    val bitmap = capturePosterBitmap()
                    if (bitmap == null) {
                        ToastUtils.show("保存失败")
                        return@launch
                    }
                    viewModel.onEvent(InviteIntent.SavePoster(bitmap))
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.show("保存失败")
                }
            }
        }

        LaunchedEffect(Unit) {
            // Effects are collected in a child coroutine because the share-result collect below
            // suspends for the whole effect lifetime. collectLatest cancels a pending handler when
            // a newer effect arrives.
            launch {
                viewModel.effectFlow.collectLatest { effect ->
                    when (effect) {
                        is InviteSideEffect.ShowToast -> ToastUtils.show(effect.message)
                    }
                }
            }
            WechatShareResultBus.results.collect { result ->
                when (result.result) {
                    WechatShareResultBus.Result.SUCCESS -> {
                        ToastUtils.show("分享成功")
                    }
                    // A cancelled share shows nothing.
                    WechatShareResultBus.Result.CANCEL -> {
                    }
                    WechatShareResultBus.Result.FAILED -> {
                        ToastUtils.show(
                            message = result.errStr?.takeIf { it.isNotBlank() } ?: "分享失败"
                        )
                    }
                }
            }
        }


        InviteCodeScreen(
            state = state.value,
            onBackClick = { finish() },
            onCopyLinkClick = { viewModel.onEvent(InviteIntent.OnCopyLinkClick) },
            onDownloadClick = { requestStoragePermission(::captureAndSavePoster) },
            onWechatClick = { sharePosterToWechat(WechatShareManager.ShareScene.SESSION) },
            onFriendsClick = { sharePosterToWechat(WechatShareManager.ShareScene.TIMELINE) }
        )

        // 真正渲染权限提示弹窗
        PermissionTipRequesterHost(permissionTipRequester)
        // isSharing covers only capture and sending, not the wait for WeChat's result.
        DotLoadingPopup(
            visible = state.value.isLoading || state.value.isSaving || isSharing
        )
    }
}
