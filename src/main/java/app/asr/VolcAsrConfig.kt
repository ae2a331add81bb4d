package app.asr

/** Settings of a speech-recognition session (VolcAsrManager.init); the app's config supplies the ids. */
data class VolcAsrConfig(
    val appId: String,
    val accessToken: String,
    val uid: String,
    val deviceId: String? = null,
    val cluster: String? = null,
    val namespace: String? = null,
    val userId: String? = null,
    val enabled: Boolean = true,
    val logLevel: String = "warn",
    val debugPath: String? = null,
    val connTimeoutMs: Int = 12_000,
    val recvTimeoutMs: Int = 8_000,
    val maxRetryTimes: Int = 0,
    val recorderType: String = "Recorder",
    val enableGetVolume: Boolean = false,
    val maxSpeechDurationMs: Int = 60_000,
    val enableDdc: Boolean = false,
    val enableShowUtterances: Boolean = false,
    val resultType: String? = null
)
