package com.solvotor.common.utils

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.util.Base64
import androidx.annotation.MainThread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.security.MessageDigest

/**
 * 通用语音播放器（适配语音对话、TTS等场景）
 *
 * 特性：
 * - 支持：本地文件路径 / 可直接播放的URI / http(s) URL / Base64 音频
 * - 播放模型：最小实现（Idle/Preparing/Playing/Paused/Completed/Error），可用来驱动 UI 的 isPlaying
 * - 自动处理并发：上一次播放未结束时，会先释放旧的 MediaPlayer 再开始新的
 * - 音频焦点：播放时申请焦点，结束/停止时释放
 * - 生命周期：提供 resume()/release() 方便接 Activity/Fragment 生命周期回调
 *
 * 推荐用法（对话界面示例）：
 * - 点击气泡/喇叭：VoicePlayerUtil.play(context, audioUrl) { state -> ... }
 * - Activity/Fragment.onResume：VoicePlayerUtil.resume { state -> ... }
 * - Activity/Fragment.onPause：VoicePlayerUtil.pause() 或 VoicePlayerUtil.stop()
 * - Activity/Fragment.onDestroy：VoicePlayerUtil.release()
 */
object VoicePlayerUtil {
    /**
     * 对外暴露的最小播放状态模型，用于驱动 UI（例如控制 isPlaying 高亮/动画）。
     */
    enum class State {
        /**
         * Usual path is Idle → Preparing → Playing ⇄ Paused → Completed. Error comes from blank
         * input, a synchronous setDataSource/prepare failure, a MediaPlayer error callback or a
         * failed Base64 decode/write.
         */
        Idle, Preparing, Playing, Paused, Completed, Error
    }

    /**
     * 播放器内部状态（单例播放器模型）
     * - mediaPlayer：当前复用/创建的播放器
     * - audioManager / audioFocusListener：音频焦点管理
     * - state：当前播放状态（用于 UI 驱动）
     * - currentSource：当前播放的源（文件路径/URI/URL），用于“重复播放触发暂停/继续”逻辑
     */
    @Volatile
    private var audioManager: AudioManager? = null

    @Volatile
    private var audioFocusListener: AudioManager.OnAudioFocusChangeListener? = null

    @Volatile
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Written by setState, which notifies the caller. releasePlayer resets it to Idle directly,
     * with no callback.
     */
    @Volatile
    private var state: State = State.Idle

    @Volatile
    private var currentSource: String? = null

    /**
     * Base64 -> 临时文件 -> MediaPlayer 播放
     * 注意：这里使用单一作用域，同一时间只保留一个 Base64 准备任务。
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Holds at most one pending Base64 decode job. playBase64 cancels it before launching a new
     * one, and releasePlayer cancels it too.
     */
    @Volatile
    private var playJob: Job? = null

    /** 获取当前播放的源 */
    fun getCurrentSource(): String? = currentSource

    /** 获取当前播放状态（供 UI 根据状态渲染 isPlaying/是否展示进度等） */
    fun getState(): State = state

    /** 获取当前播放器是否处于 playing 状态（便捷方法） */
    fun isPlaying(): Boolean = mediaPlayer?.isPlaying == true

    /**
     * 播放音频/语音
     *
     * @param context 用于音频焦点管理与 content:// 解析
     * @param source 音频源：建议传“服务端返回的真实音频 URL(http/https)”或本地文件 Uri(file:///...)
     * @param onStateChanged UI 监听回调：用于更新 isPlaying 按钮状态（切换按钮/隐藏动画）
     *
     * 注意：如果内容是 `data:audio/xxx;base64,...` 或纯 base64，请使用 [playBase64]。
     */
    @MainThread
    fun play(
        context: Context,
        source: String,
        onStateChanged: ((State) -> Unit)? = null
    ) {
        // A blank source never touches the current player: whatever is playing keeps playing, and
        // only the callback sees Error.
        if (source.isBlank()) {
            setState(State.Error, onStateChanged)
            return
        }

        // Only Playing and Paused toggle. releasePlayer clears currentSource after a stop, an
        // error or a release, so the same source then starts from scratch. After Completed the
        // source is kept, but the state falls into the restart branch.
        if (currentSource == source) {
            when (state) {
                State.Playing -> {
                    pause(onStateChanged)
                    return
                }

                State.Paused -> {
                    resume(onStateChanged)
                    return
                }

                else -> {
                    // 同一个 source，但当前是 Idle/Preparing/Completed/Error，直接重新播放
                }
            }
        }

        // 同时只允许单条语音播放：有新任务就先释放旧播放器
        releasePlayer()
        // Gives up focus held under the previous listener before requestAudioFocus overwrites
        // audioFocusListener. Otherwise the old listener could no longer be abandoned.
        abandonAudioFocus()

        val appContext = context.applicationContext
        requestAudioFocus(appContext)

        // Set before any listener fires, so a quick second tap on the same source during Preparing
        // restarts it rather than toggling.
        currentSource = source
        val player = MediaPlayer()
        mediaPlayer = player
        setState(State.Preparing, onStateChanged)

        // 统一给语音消息类内容使用：MEDIA + SPEECH
        val attrs = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_MEDIA)
            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            .build()
        player.setAudioAttributes(attrs)

        // Each listener captures this call's onStateChanged, so later state changes for this
        // player go to the callback of the play() call that created it.
        player.setOnPreparedListener {
            // prepareAsync 完成后触发 prepared，此时开始播放
            it.start()
            setState(State.Playing, onStateChanged)
        }
        // The player and currentSource are kept after completion. The next play() or stop()
        // releases them.
        player.setOnCompletionListener {
            setState(State.Completed, onStateChanged)
            abandonAudioFocus()
            // 注意：播放结束后不立刻 release，下一次播放时再释放或替换
        }
        // Returning true marks the error as handled, so MediaPlayer does not also invoke the
        // completion listener.
        player.setOnErrorListener { _, what, extra ->
            AppLogger.instance.warn(
                "VoicePlayerUtil",
                "MediaPlayer error what=$what extra=$extra"
            )
            setState(State.Error, onStateChanged)
            releasePlayer()
            abandonAudioFocus()
            true
        }

        try {
            val isNetwork = source.startsWith("http://", ignoreCase = true) ||
                source.startsWith("https://", ignoreCase = true)
            if (isNetwork) {
                player.setDataSource(source)
            } else {
                player.setDataSource(appContext, Uri.parse(source))
            }
            // prepareAsync returns at once, and playback starts in the prepared listener. The
            // catch below only covers synchronous failures from setDataSource or prepareAsync.
            // Later failures arrive through the error listener.
            player.prepareAsync()
        } catch (e: Throwable) {
            AppLogger.instance.error("VoicePlayerUtil", "prepare failed: $source", e)
            setState(State.Error, onStateChanged)
            releasePlayer()
            abandonAudioFocus()
        }
    }

    /**
     * 播放 Base64 音频（自动写入缓存文件，然后播放）
     *
     * 适用场景：
     * - 接口直接返回 data:audio/xxx;base64,...
     * - 只返回纯 base64，不返回可下载的 URL
     */
    @MainThread
    fun playBase64(
        context: Context,
        base64: String,
        onStateChanged: ((State) -> Unit)? = null
    ) {
        if (base64.isBlank()) {
            setState(State.Error, onStateChanged)
            return
        }
        // 取消上一条仍在准备的 Base64 任务，避免旧任务解码完成后启动播放
        playJob?.cancel()
        // 没有正在播放/暂停的语音时，先把状态切到 Preparing
        if (state != State.Playing && state != State.Paused) {
            // While a clip is playing or paused, its state is left as is, so the UI keeps showing
            // it until the decoded file replaces it in play().
            setState(State.Preparing, onStateChanged)
        }
        // Main.immediate runs the block at once on the main thread until withContext switches to
        // IO. It then resumes on the main thread, so play() runs there.
        playJob = scope.launch {
            val appContext = context.applicationContext
            val audioUri = prepareAudioUriFromBase64(appContext, base64)
            // A decode or cache-write failure also stops whatever was playing, because the player
            // and focus are released before Error is reported.
            if (audioUri.isNullOrBlank()) {
                releasePlayer()
                abandonAudioFocus()
                setState(State.Error, onStateChanged)
                return@launch
            }
            // 复用既有播放链路：会自动切换 source、处理并发/音频焦点/状态回调
            play(appContext, audioUri, onStateChanged)
        }
    }

    /**
     * 释放当前 MediaPlayer（但不会清空音频焦点，由 stop/release 决定）
     */
    private fun releasePlayer() {
        // When called from play() inside the playBase64 coroutine, this cancels that very job.
        // play() has no suspension point after it, so play() still runs to the end.
        playJob?.cancel()
        playJob = null

        val p = mediaPlayer
        mediaPlayer = null
        if (p != null) {
            runCatching {
                p.reset()
                p.release()
            }
        }
        currentSource = null
        state = State.Idle
    }

    /** 申请音频焦点（短暂获取） */
    private fun requestAudioFocus(context: Context) {
        // If the service is unavailable, no focus is requested and the previous audioManager
        // reference stays.
        val am = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return
        audioManager = am
        val listener = AudioManager.OnAudioFocusChangeListener { focusChange ->
            when (focusChange) {
                // pause() is called without a callback here, so after a focus loss only getState()
                // reports Paused. No UI callback is invoked. Gains and ducking are ignored.
                AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    // 失焦自动暂停
                    pause()
                }

                else -> Unit
            }
        }
        audioFocusListener = listener

        // 使用 GAIN_TRANSIENT 申请焦点
        runCatching {
            // The legacy stream-based request is used. Its result is not checked, so playback
            // proceeds even if focus is denied.
            am.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        }
    }

    /** 释放音频焦点 */
    private fun abandonAudioFocus() {
        // Does nothing until requestAudioFocus has stored both the manager and the listener. After
        // release() clears them, it stays a no-op until the next play().
        val am = audioManager ?: return
        val listener = audioFocusListener ?: return
        runCatching {
            am.abandonAudioFocus(listener)
        }
    }

    /** 设置状态并回调给 UI（用于切换按钮 isPlaying） */
    private fun setState(newState: State, onStateChanged: ((State) -> Unit)?) {
        // The callback runs synchronously on the caller's thread, after the field is updated.
        state = newState
        onStateChanged?.invoke(newState)
    }

    /**
     * 停止播放（用户主动停止/离开页面）
     */
    @MainThread
    fun stop(onStateChanged: ((State) -> Unit)? = null) {
        // Unlike release(), keeps the audioManager and listener references. Only their focus
        // request is abandoned.
        releasePlayer()
        abandonAudioFocus()
        setState(State.Idle, onStateChanged)
    }

    /**
     * 暂停播放（不释放 MediaPlayer，仅暂停）
     */
    @MainThread
    fun pause(onStateChanged: ((State) -> Unit)? = null) {
        val player = mediaPlayer ?: return
        // Preparing, Completed and Error are ignored, so pause cannot run before prepareAsync has
        // finished.
        if (state != State.Playing) return
        runCatching {
            player.pause()
        }
        setState(State.Paused, onStateChanged)
    }

    /**
     * 恢复播放（Activity/Fragment.onResume 时调用）
     */
    @MainThread
    fun resume(onStateChanged: ((State) -> Unit)? = null) {
        val player = mediaPlayer ?: return
        // Only a Paused player restarts. A Completed clip must go through play() again.
        if (state != State.Paused) return
        runCatching {
            player.start()
        }
        setState(State.Playing, onStateChanged)
    }

    /**
     * 彻底释放播放器资源（Activity/Fragment.onDestroy 必须调用）
     * 通常用于：旧页面不再使用语音播放时释放 MediaPlayer，避免泄露。
     */
    @MainThread
    fun release(onStateChanged: ((State) -> Unit)? = null) {
        // Also clears the focus references, so a later abandonAudioFocus() cannot act on a
        // listener from this session.
        releasePlayer()
        abandonAudioFocus()
        audioManager = null
        audioFocusListener = null
        currentSource = null
        setState(State.Idle, onStateChanged)
    }

    /**
     * 约定：Base64 解码后写入应用缓存目录（cacheDir），并按 MD5(bytes)+ext 命名，实现去重复用。
     * - 同一段 bytes 重复点击播放时会命中已存在的文件，减少重复写盘。
     */
    suspend fun prepareAudioUriFromBase64(
        context: Context,
        base64: String,
        defaultExt: String = "mp3"
    ): String? = withContext(Dispatchers.IO) {
        if (base64.isBlank()) return@withContext null

        val parsed = parseDataUri(base64) ?: return@withContext null
        val (bytes, ext) = parsed

        // 应用专用缓存目录
        val cacheDir = File(context.cacheDir, "voice_cache")
        if (!cacheDir.exists()) {
            runCatching { cacheDir.mkdirs() }
        }

        // The extension comes from the data URI header, or from defaultExt when there is none. For
        // example, " .WAV" becomes "WAV", and a blank value falls back to defaultExt.
        val safeExt = (ext ?: defaultExt).trim().trimStart('.').ifBlank { defaultExt }
        val fileName = "voice_${md5Hex(bytes)}.$safeExt"
        val outFile = File(cacheDir, fileName)

        // 若已存在且非空则直接复用（避免重复写）
        if (!outFile.exists() || outFile.length() == 0L) {
            // Files that are missing or zero length are written. An existing non-empty file with
            // the same hash is reused as is.
            runCatching {
                outFile.writeBytes(bytes)
            }.onFailure { e ->
                AppLogger.instance.error("VoicePlayerUtil", "write cache failed: ${outFile.absolutePath}", e)
                return@withContext null
            }
        }

        // 返回 file:// uri string，供 play() 使用
        Uri.fromFile(outFile).toString()
    }

    /**
     * 支持两种常见输入格式：
     * 1) data:audio/xxx;base64,<payload>
     * 2) 纯 <payload>（没有 data: 前缀）
     *
     * 返回值：<payload Base64 解码后的 bytes, 推测出的 ext>
     */
    private fun parseDataUri(dataUriOrBase64: String): Pair<ByteArray, String?>? {
        val raw = dataUriOrBase64.trim()

        val commaIndex = raw.indexOf(',')
        val base64Part: String
        var ext: String? = null

        // The header branch needs a comma after position 0. Any other input, including "data:"
        // without a comma, is decoded whole as Base64.
        if (raw.startsWith("data:", ignoreCase = true) && commaIndex > 0) {
            val header = raw.substring(0, commaIndex) // data:audio/xxx;base64
            base64Part = raw.substring(commaIndex + 1)

            // 从 header 中提取音频 MIME 的子类型，例如：
            // - data:audio/wav;base64,... => wav
            // - data:audio/x-wav;base64,... => wav（常见变体，这里做归一化）
            // - data:audio/mpeg;base64,... => mp3
            // - data:audio/mp4;base64,... => m4a
            val mimeSub = header.substringAfter("data:", "")
                .substringBefore(';', "")
                .substringAfter("audio/", "")
            ext = mimeSub.takeIf { it.isNotBlank() }
            // Traced example: "data:audio/x-wav;base64,…" gives the header
            // "data:audio/x-wav;base64", then "audio/x-wav", then "x-wav", then "wav". A header
            // without ';' yields "" and therefore null, and the extension falls back to
            // defaultExt. Unknown subtypes such as "webm" pass through in their original case.
            ext = when (ext?.lowercase()) {
                "wav", "x-wav" -> "wav"
                "mpeg" -> "mp3"
                "mp3" -> "mp3"
                "mp4" -> "m4a"
                "aac" -> "m4a"
                "m4a" -> "m4a"
                "ogg" -> "ogg"
                else -> ext
            }
        } else {
            base64Part = raw
        }

        // Decoding errors are logged and turned into null, so callers see a failed parse rather
        // than an exception.
        return try {
            val bytes = Base64.decode(base64Part, Base64.DEFAULT)
            bytes to ext
        } catch (e: Throwable) {
            AppLogger.instance.error("VoicePlayerUtil", "base64 decode failed", e)
            null
        }
    }

    /**
     * 为 bytes 生成 MD5 hex，用作缓存文件名（去重/复用）。
     */
    private fun md5Hex(bytes: ByteArray): String {
        val md = MessageDigest.getInstance("MD5")
        val digest = md.digest(bytes)
        val sb = StringBuilder(digest.size * 2)
        for (b in digest) {
            // Masking with 0xF after the shift undoes sign extension. For example, byte 0xFF (-1)
            // gives (-1 shr 4) and 0xF = 15, so "f", and -1 and 0xF = 15, so "f", giving "ff".
            // Each byte always yields two digits, so the name is 32 hex characters.
            sb.append(((b.toInt() shr 4) and 0xF).toString(16))
            sb.append((b.toInt() and 0xF).toString(16))
        }
        return sb.toString()
    }
}
