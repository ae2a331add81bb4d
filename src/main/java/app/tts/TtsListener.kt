package app.tts

/** TTS 事件监听器 */
interface TtsListener {
    /** 开始 */
    fun onStart() {}

    /** 结束 */
    fun onStop() {}

    /** 合成开始 */
    fun onSentenceBegin(text: String?) {}

    /** 合成结束 */
    fun onSentenceEnd(text: String?) {}

    /** 错误回调 */
    fun onError(errorCode: Int, errorMsg: String?, text: String?) {}

    /** 接收到合成文本 */
    fun onTextReceived(text: String?) {}

    /** 合成进度 */
    fun onProgress(text: String?) {}

    /** 音频回调 */
    fun onAudioData(data: ByteArray, audioDataLen: Int) {}

    /** 取消合成 */
    fun onCancel() {}

    /** 播放进度 */
    fun onPlayProgress(text: String?, progress: Double?) {}
}
