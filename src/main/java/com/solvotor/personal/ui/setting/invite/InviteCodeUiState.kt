/*
 * Immutable state for the invite screen, holding the user's nickname and avatar, the invite link
 * with its QR bitmap and Base64 text, and saving, loading and error flags.
 */
package com.solvotor.personal.ui.setting.invite

import android.graphics.Bitmap
import app.carousel.BasUiState
import mvi.UiState

/**
 * Every field has a default, so a no-argument instance gives the initial state.
 */
data class InviteCodeUiState(
    // 用户数据
    val nickname: String = "输入的是名字",
    val avatarUrl: String = "",
    val posterAvatarBitmap: Bitmap? = null,

    // 链接数据
    val targetUrl: String = "",
    val qrBitmap: Bitmap? = null,

    // 二维码的 Base64
    val qrBase64: String = "",

    val isSaving: Boolean = false,
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.DefaultBasUiState
) : UiState
