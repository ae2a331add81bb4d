package app.asr

/** Events of a recognition session started by VolcAsrManager.startRecognize; override what you need. */
interface AsrListener {
    fun onStart() {}

    fun onStop() {}

    fun onError(code: Int, message: String?) {}

    /** A status payload; code is the payload when it is a whole number. */
    fun onResult(code: Int?, message: String) {}

    fun onPartialResult(result: String) {}

    fun onFinalResult(result: String) {}

    /** Every engine event, raw, after the typed callbacks above. */
    fun onSpeechMessage(type: Int, data: ByteArray, len: Int) {}
}
