/*
 * Runs the invite screen. It loads the user's agent code, requests invite data with it, and
 * renders that data as a logo-stamped QR bitmap. It also copies the invite link to the clipboard
 * and saves posters to the album. Each intent starts its own coroutine in viewModelScope and
 * writes results into InviteCodeUiState through updateState, reporting outcomes as ShowToast
 * effects. Copying the link reads targetUrl, which stays blank until a load succeeds, so LoadData
 * must run before OnCopyLinkClick can succeed.
 */
package com.solvotor.personal.ui.setting.invite

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.Base64
import androidx.lifecycle.viewModelScope
import api.UserService
import com.blankj.utilcode.util.GsonUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.vo.UseInfoVO
import com.solvotor.common.utils.ImageAlbumSaver
import com.solvotor.common.utils.UserUtil
import com.solvotor.resource.R
import com.solvotor.ui.capture.loadNetworkBitmapAsync
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * ViewModel for invite page data orchestration.
 */
@HiltViewModel
class InviteCodeVM @Inject constructor(
    private val userRepository: UserService,
    @ApplicationContext private val appContext: Context
) : BaseViewModel<InviteCodeUiState, InviteIntent>() {

    /**
     * Create initial state instance.
     */
    override fun createInitialState(): InviteCodeUiState = InviteCodeUiState()
    /**
     * Handle MVI intents.
     */
    override fun onEvent(event: InviteIntent) {
        // Every InviteIntent maps to exactly one private handler, and each handler launches its
        // own coroutine instead of blocking the caller.
        when (event) {
            InviteIntent.LoadData -> loadInviteQrCode()
            InviteIntent.OnCopyLinkClick -> copyInviteLink()
            is InviteIntent.SavePoster -> savePoster(event.bitmap)
        }
    }

    /**
     * Encode content into a QR code bitmap.
     */
    private fun encodeQrBitmap(content: String, size: Int): Bitmap {
        // Error correction level H can recover roughly 30% of damaged codewords. This lets the
        // centred logo from overlayLogo cover part of the code and still let it scan. A margin of
        // 1 keeps a thin quiet zone.
        val hints = hashMapOf<EncodeHintType, Any>(
            EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H,
            EncodeHintType.MARGIN to 1,
            EncodeHintType.CHARACTER_SET to "UTF-8"
        )
        // The writer scales the modules to fill a size by size matrix, so each matrix cell maps to
        // one pixel.
        val bitMatrix = MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints)
        // Pixels are stored row by row, so cell (x, y) lands at index y * size + x.
        val pixels = IntArray(size * size)
        for (y in 0 until size) {
            val offset = y * size
            for (x in 0 until size) {
                pixels[offset + x] = if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        // A bitmap built from a pixel array is immutable, which is why overlayLogo draws on a
        // copy.
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }

    /**
     * Create a QR code bitmap with a centered logo overlay.
     */
    private fun createQrBitmapWithLogo(content: String, size: Int): Bitmap {
        val qrBitmap = encodeQrBitmap(content, size)
        // If the logo resource cannot be decoded, the plain QR code is returned without an
        // overlay.
        val logoBitmap = BitmapFactory.decodeResource(appContext.resources, R.mipmap.ic_logo)
            ?: return qrBitmap
        return overlayLogo(qrBitmap, logoBitmap)
    }

    /**
     * Draw the logo bitmap onto the center of a mutable copy of the QR code.
     */
    private fun overlayLogo(qrBitmap: Bitmap, logoBitmap: Bitmap): Bitmap {
        // The copy is mutable so a Canvas can draw onto it; the original QR bitmap is left
        // unchanged.
        val result = qrBitmap.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(result)
        val qrSize = result.width
        val center = qrSize / 2
        // For the 720-pixel code from loadInviteQrCode: center 360, logoTotal 172 and logoSize
        // 122. The white pad then spans 274 to 446 with corner radius about 30.96, and the logo
        // spans 299 to 421.
        val logoTotal = (qrSize * 0.24f).toInt()
        val logoSize = (qrSize * 0.17f).toInt()
        val left = center - logoTotal / 2f
        val top = center - logoTotal / 2f
        val right = center + logoTotal / 2f
        val bottom = center + logoTotal / 2f
        val cornerRadius = logoTotal * 0.18f
        val bgRectF = RectF(left, top, right, bottom)
        val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            style = Paint.Style.FILL
        }
        // The white rounded pad is drawn first, so the logo sits on a clean background instead of
        // on the QR modules.
        canvas.drawRoundRect(bgRectF, cornerRadius, cornerRadius, bgPaint)
        // These coordinates use integer division, unlike the float pad bounds, because Rect takes
        // ints.
        val logoLeft = center - logoSize / 2
        val logoTop = center - logoSize / 2
        val logoRight = center + logoSize / 2
        val logoBottom = center + logoSize / 2
        val logoRect = Rect(logoLeft, logoTop, logoRight, logoBottom)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        // A null source rect scales the whole logo into logoRect.
        canvas.drawBitmap(logoBitmap, null, logoRect, paint)
        return result
    }

    /**
     * Copy invite link to the system clipboard.
     */
    private fun copyInviteLink() {
        viewModelScope.launch {
            // targetUrl is only filled by a successful loadInviteQrCode. Before that, or after a
            // failed load, it is blank and only the toast is sent.
            val targetUrl = uiState.value.targetUrl.trim()
            if (targetUrl.isBlank()) {
                sendEffect(InviteSideEffect.ShowToast("链接为空"))
                return@launch
            }
            val clipboard = appContext.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            if (clipboard == null) {
                sendEffect(InviteSideEffect.ShowToast("复制失败"))
                return@launch
            }
            clipboard.setPrimaryClip(ClipData.newPlainText("invite_link", targetUrl))
            sendEffect(InviteSideEffect.ShowToast("复制成功"))
        }
    }

    /**
     * Load user info and invite code data.
     */
    private fun loadInviteQrCode() {
        viewModelScope.launch {
            // The error is cleared on entry so a retry does not keep showing the previous failure.
            updateState { it.copy(isLoading = true, errorMessage = null) }
            val currentUserId = UserUtil.getUserId()
            // A non-positive id is treated as no usable user, so the method stops before any
            // network call.
            if (currentUserId <= 0) {
                updateState { it.copy(isLoading = false, errorMessage = "用户信息异常") }
                sendEffect(InviteSideEffect.ShowToast("用户信息异常"))
                return@launch
            }

            // These values start from the current state, so a failed or partial user-info response
            // does not wipe what is already shown.
            var nickname = uiState.value.nickname
            var avatarUrl = uiState.value.avatarUrl
            var agentCode = ""
            val userInfoResult = userRepository.fetchUserInfo(currentUserId)
            if (userInfoResult is ResultWrapper.Success) {
                val userInfo: UseInfoVO? = userInfoResult.data
                // A null or blank nickname falls back to the current one. A null avatar, by
                // contrast, becomes an empty string and clears it.
                nickname = userInfo?.nickname?.trim()?.ifBlank { uiState.value.nickname } ?: uiState.value.nickname
                avatarUrl = userInfo?.avatar?.trim() ?: ""
                agentCode = userInfo?.agentCode?.trim() ?: ""
            }
            // A failed user-info call stops here without touching nickname or avatar. Any result
            // that is neither Success nor Failure leaves agentCode empty and ends in the
            // missing-code branch below.
            if (userInfoResult is ResultWrapper.Failure) {
                updateState { it.copy(isLoading = false, errorMessage = "获取用户信息失败") }
                sendEffect(InviteSideEffect.ShowToast("获取用户信息失败"))
                return@launch
            }
            if (agentCode.isBlank()) {
                updateState { it.copy(nickname = nickname, avatarUrl = avatarUrl, isLoading = false, errorMessage = "邀请码缺失") }
                sendEffect(InviteSideEffect.ShowToast("邀请码缺失"))
                return@launch
            }
            // The avatar is loaded before the QR request, so both the success and failure branches
            // below can store it.
            val avatarBitmap = loadAvatarBitmap(avatarUrl)

            // The agent code is sent to setUserPassword, and its response data is what the QR code
            // encodes.
            val qrCodeResult = userRepository.setUserPassword(1,agentCode)
            if (qrCodeResult is ResultWrapper.Success) {
                val json = GsonUtils.toJson(qrCodeResult.data)
                // The response is serialised with Gson and then re-read as JSON to pick out
                // targetUrl. A missing key gives an empty string.
                val targetUrl = JSONObject(json).optString("targetUrl", "")
                // The QR code carries the whole response JSON, Base64 encoded
                val qrBase64 = Base64.encodeToString(
                    json.toByteArray(),
                    Base64.NO_WRAP
                )
                // Building and scanning the 720 by 720 pixel array is CPU work, so it runs on the
                // Default dispatcher.
                val qrBitmap = withContext(Dispatchers.Default) {
                    createQrBitmapWithLogo(qrBase64, 720)
                }
                updateState {
                    it.copy(
                        nickname = nickname,
                        avatarUrl = avatarUrl,
                        posterAvatarBitmap = avatarBitmap,
                        targetUrl = targetUrl,
                        qrBitmap = qrBitmap,
                        qrBase64 = qrBase64,
                        isLoading = false,
                        errorMessage = null
                    )
                }
            } else if (qrCodeResult is ResultWrapper.Failure) {
                // The exception's own message is preferred and the fixed text is used only when it
                // is null. Clearing targetUrl stops a stale link from being copied.
                val message = qrCodeResult.exception.message ?: "获取邀请码失败"
                updateState {
                    it.copy(
                        nickname = nickname,
                        avatarUrl = avatarUrl,
                        posterAvatarBitmap = avatarBitmap,
                        targetUrl = "",
                        isLoading = false,
                        errorMessage = message
                    )
                }
                sendEffect(InviteSideEffect.ShowToast(message))
            }
        }
    }

    /**
     * Load the avatar bitmap from the given URL and store it in the state.
     */
    private suspend fun loadAvatarBitmap(url: String): Bitmap? {
        val normalizedUrl = url.trim()
        if (normalizedUrl.isBlank()) {
            return null
        }
        // A null result from the network loader means no avatar, and the state is left unchanged.
        val bitmap = loadNetworkBitmapAsync(appContext, normalizedUrl, 256) ?: return null
        // The previous bitmap is recycled only when a different instance replaces it, so the new
        // bitmap stays usable.
        uiState.value.posterAvatarBitmap?.let { previous ->
            if (previous !== bitmap) {
                previous.recycle()
            }
        }
        updateState {
            it.copy(posterAvatarBitmap = bitmap)
        }
        return bitmap
    }

    /**
     * Return the cached avatar bitmap, loading it from the current avatar URL if absent.
     */
    suspend fun getAvatarBitmap(): Bitmap? {
        // A cached bitmap is returned without any network call; otherwise the stored avatarUrl is
        // loaded, and a blank URL yields null.
        val current = uiState.value.posterAvatarBitmap
        if (current != null) {
            return current
        }
        val url = uiState.value.avatarUrl
        return loadAvatarBitmap(url)
    }

    /**
     * Save poster bitmap and emit toast feedback.
     */
    private fun savePoster(bitmap: Bitmap) {
        // The passed bitmap belongs to this method in every path. While a save is already running,
        // the new bitmap is recycled and dropped.
        if (uiState.value.isSaving) {
            bitmap.recycle()
            return
        }

        viewModelScope.launch {
            updateState { it.copy(isSaving = true) }
            val result = ImageAlbumSaver.saveBitmap(appContext, bitmap)
            // The bitmap is recycled after the save whatever the result, so callers must not use
            // it again.
            bitmap.recycle()
            updateState { it.copy(isSaving = false) }
            when (result) {
                is ImageAlbumSaver.SaveResult.Success -> {
                    sendEffect(InviteSideEffect.ShowToast("已保存至相册"))
                }
                is ImageAlbumSaver.SaveResult.Failure -> {
                    sendEffect(InviteSideEffect.ShowToast("保存失败"))
                }
            }
        }
    }
}
