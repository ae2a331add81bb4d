package com.solvotor.publish.viewmodel

import androidx.lifecycle.viewModelScope
import com.solvotor.common.utils.ImageAlbumSaver
import kotlinx.coroutines.launch

private fun ImageCreateResultViewModel.saveSelectedImage(url: String) {
    viewModelScope.launch {
        // The watermarked URL, not the one passed in, is what gets saved.
        val targetUrl = ImageCreateResultViewModel.withWatermark(url)
        val result = ImageAlbumSaver.saveToAlbum(appContext, targetUrl)
        // The saving flag is cleared whatever the result, before the toast is emitted.
        updateState { it.copy(isSavingToAlbum = false) }
        when (result) {
            is ImageAlbumSaver.SaveResult.SaveSuccess -> {
                emitEffect(ImageCreateResultViewModel.UiEffect.ShowToast("已保存至相册"))
            }
            is ImageAlbumSaver.SaveResult.SaveFailure -> {
                emitEffect(ImageCreateResultViewModel.UiEffect.ShowToast("保存失败"))
            }
        }
    }
}
