/*
 * Closed set of invite-screen actions sent as UiEvents; only SavePoster carries data, the poster
 * bitmap to save.
 */
package com.solvotor.personal.ui.setting.invite

import android.graphics.Bitmap
import mvi.UiEvent

sealed class InviteIntent : UiEvent{
    data object LoadData : InviteIntent()
    data object OnCopyLinkClick : InviteIntent() // 点击“复制链接”
    data class SavePoster(val bitmap: Bitmap) : InviteIntent() // 保存海报
}
