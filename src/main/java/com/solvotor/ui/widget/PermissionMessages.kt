package com.solvotor.ui.widget

/** The explanations shown above a system permission request (PermissionTipRequester). */
object PermissionMessages {
    fun storagePermissionMessage() = "用于读取和保存相册中的图片、视频，以便上传头像、作品和保存图片。"
    fun albumPermissionMessage() = "用于从相册中选择图片或视频。"
    fun cameraPermissionMessage() = "用于拍摄照片，以便上传头像、作品或完成认证。"
    fun albumPermissionNote() = "我们需要访问您的相册，以便选择图片作为举报材料。"
    fun recordAudioTip() = "用于按住说话时录制语音，并识别为文字发送。"
}
