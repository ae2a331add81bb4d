/*
 * Sealed set of inputs to the real-name screen, covering loading, edits to the name, ID number and
 * agreement fields, the face-recognition click, meta info and face success.
 */
package com.solvotor.personal.ui.setting.authentication

import mvi.UiEvent

sealed class RealNameEvent : UiEvent {
    data object LoadData : RealNameEvent()
    data class OnRealNameChanged(val name: String) : RealNameEvent()
    data class OnIdNumberChanged(val idNumber: String) : RealNameEvent()
    data class OnAgreedChanged(val agreed: Boolean) : RealNameEvent()
    data object OnFaceRecognitionClick : RealNameEvent()
    data class OnMetaInfoReady(val metaInfo: String) : RealNameEvent()
    data class OnFaceSuccess(val certifyId: String) : RealNameEvent()
}
