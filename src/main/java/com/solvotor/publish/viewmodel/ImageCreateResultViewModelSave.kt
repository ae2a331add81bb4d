/*
 * Saves a generated image to the album. A watermark is appended to the URL first, then
 * ImageAlbumSaver stores it using the app context.
 */
package com.solvotor.publish.viewmodel

import androidx.lifecycle.viewModelScope
import com.solvotor.common.utils.ImageAlbumSaver
import kotlinx.coroutines.launch

internal fun ImageCreateResultViewModel.saveSelectedImage(url: String) {
    viewModelScope.launch {
        val targetUrl = ImageCreateResultViewModel.appendWatermark(url)
        val result = ImageAlbumSaver.save(appContext, targetUrl)
        // isSavingToAlbum is cleared on both outcomes, before the Success or Failure toast is
        // sent.
        updateState { it.copy(isSavingToAlbum = false) }
        when (result) {
            is ImageAlbumSaver.SaveResult.Success -> {
                sendEffect(ImageCreateResultViewModel.UiEffect.ShowToast("已保存至相册"))
            }
            is ImageAlbumSaver.SaveResult.Failure -> {
                sendEffect(ImageCreateResultViewModel.UiEffect.ShowToast("保存失败"))
            }
        }
    }
}
