package app.tts

/**
 * 初始化配置
 * @property appId APP ID
 * @property token 用户 Token
 * @property uid 用户 ID
 * @property deviceId 设备 ID
 * @property ttsCluster TTS 集群
 * @property logLevel 日志级别
 * @property debugPath 日志路径
 * @property enablePlayer 是否启用播放器
 * @property enableProgress 是否启用播放进度
 * @property enableAudioDataCallback 是否启用音频回调
 */
data class VolcTtsV2Config(
    val appId: String,
    val token: String,
    val uid: String,
    val deviceId: String? = null,
    val ttsCluster: String,
    val logLevel: String = "DEBUG",
    val debugPath: String? = null,
    val enablePlayer: Boolean = true,
    val enableProgress: Boolean = false,
    val enableAudioDataCallback: Boolean = false
)
