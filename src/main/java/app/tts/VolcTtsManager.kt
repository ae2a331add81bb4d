/*
 * Drives a speech engine SDK as one shared text-to-speech pipeline. Init configures and
 * initializes the engine once, speak queues trimmed text, and the engine is started on demand with
 * the current start payload. Engine messages arrive in handleEngineMessage, which updates the
 * started and session flags, forwards events to the TtsListener and posts follow-up work to the
 * main looper. Queued texts are flushed only while the engine is started and no session is open:
 * each flush opens a session, sends every queued text, then finishes the session. A stack of
 * payload scopes, or a direct override, picks the start payload, and changing it stops a running
 * engine.
 */
package app.tts

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bytedance.speech.speechengine.SpeechEngine
import com.bytedance.speech.speechengine.SpeechEngineGenerator
import com.solvotor.common.utils.AppLogger
import org.json.JSONObject

object VolcTtsManager {
    private const val logTag = "VolcTtsManagerV2"
    private const val ttsAddress = "wss://openspeech.bytedance.com"
    private const val ttsUri = "/api/v3/tts/bidirection"
    private const val resourceId = "volc.service_type.10029"
    private const val defaultPayload =
        "{\"user\": {\"uid\": \"12345\"},\"req_params\": {\"speaker\": \"ICL_zh_female_wenrounvshen_239eff5e8ffa_tob\",\"audio_params\": { \"format\": \"mp3\", \"sample_rate\": 24000 }}}"

    @Volatile
    private var engine: SpeechEngine? = null

    @Volatile
    private var engineInitialized = false

    /**
     * engineStarted turns true only when the engine reports its start message. engineStarting
     * covers the gap after the start directive, so startEngine does not send that directive twice.
     */
    @Volatile
    private var engineStarted = false

    @Volatile
    private var engineStarting = false

    /**
     * sessionActive is true from a successful session start in sendPendingTexts until a failure,
     * an error message, or an end-of-speech or end-of-playback message clears it. While it is
     * true, new texts wait in pendingTexts.
     */
    @Volatile
    private var sessionActive = false

    /**
     * finishScheduled collapses repeated scheduleFlush calls into a single posted sendPendingTexts
     * until that post runs.
     */
    @Volatile
    private var finishScheduled = false

    private var listener: TtsListener? = null

    private var playerEnabled = true
    /**
     * Holds texts waiting for the next session, in the order speak received them.
     */
    private val pendingTexts = ArrayDeque<String>()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * replaceUid substitutes uid for YOURUID in payloads. uid is null before init and after
     * destroy, and then payloads pass through unchanged.
     */
    private var uid: String? = null
    /**
     * uidPayload is the fallback when no scope or override supplies a payload. startPayload is the
     * value last written to the start_engine_payload option and sent with the start directive.
     */
    private var uidPayload = defaultPayload
    private var startPayload = defaultPayload
    /**
     * Only the last entry's payload counts, and each scopeId appears at most once because
     * pushScopeSync removes earlier entries first.
     */
    private val scopeQueue = ArrayDeque<PayloadScope>()

    fun initWithParams(
        context: Context,
        appId: String,
        token: String,
        uid: String,
        ttsCluster: String,
        deviceId: String? = null,
        logLevel: String = "DEBUG",
        debugPath: String? = null,
        enablePlayer: Boolean = true,
        enableProgress: Boolean = false,
        enableAudioDataCallback: Boolean = false,
        ttsListener: TtsListener? = null,
    ): Boolean {
        // Packs the arguments into a config and returns initWithConfig's result.
        val cfg = VolcTtsV2Config(
            appId = appId,
            token = token,
            uid = uid,
            deviceId = deviceId,
            ttsCluster = ttsCluster,
            logLevel = logLevel,
            debugPath = debugPath,
            enablePlayer = enablePlayer,
            enableProgress = enableProgress,
            enableAudioDataCallback = enableAudioDataCallback,
        )
        return initWithConfig(context, cfg, ttsListener)
    }

    fun initWithConfig(
        context: Context,
        config: VolcTtsV2Config,
        ttsListener: TtsListener? = null,
    ): Boolean {
        // uid and the payloads are set before initEngine because applyConfig writes startPayload
        // into the engine options. If the engine is already initialized, these fields and the
        // listener still change, but the engine options are not rewritten.
        uid = config.uid
        uidPayload = buildPayload(config.uid)
        startPayload = currentPayload()
        // The listener is assigned before initialization so an init failure reaches onError. The
        // message listener is registered only when init succeeds.
        listener = ttsListener
        val ok = initEngine(context, config)
        if (ok) {
            registerEngineListener()
        }
        return ok
    }

    /**
     * Synchronized so concurrent callers initialize the engine at most once. An engine that exists
     * but failed to initialize is reused rather than recreated. On failure it reports onError with
     * the SDK result, or -1 when there is no result, and returns false.
     */
    @Synchronized
    private fun initEngine(context: Context, config: VolcTtsV2Config): Boolean {
        AppLogger.debug(logTag, "initEngine.")
        if (engineInitialized) {
            // 已初始化
            return true
        }
        if (engine == null) {
            AppLogger.debug(logTag, "create engine.")
            engine = SpeechEngineGenerator.getInstance()
            engine?.createEngine()
        }

        AppLogger.debug(logTag, "sdk version:" + engine?.version)

        // The application context is stored instead of the given one, so the singleton does not
        // keep an Activity alive.
        engine?.setContext(context.applicationContext)


        applyConfig(config)

        val ret = engine?.initEngine()
        if (ret == null || ret != 0) {
            AppLogger.debug(logTag, "initEngine failed: $ret")
            listener?.onError(ret ?: -1, "initEngine failed", null)
            return false
        }
        engineInitialized = true
        AppLogger.debug(logTag, "initEngine success")
        return true
    }

    /**
     * Throws IllegalArgumentException when appId, token, uid or ttsCluster is blank. The exception
     * propagates out of initWithConfig, leaving the engine created but not initialized. The debug
     * path and device id are set only when non-blank.
     */
    private fun applyConfig(config: VolcTtsV2Config) {
        require(config.appId.isNotBlank())
        require(config.token.isNotBlank())
        require(config.uid.isNotBlank())
        require(config.ttsCluster.isNotBlank())

        engine?.setOptionString("engine_name", "bitts")
        engine?.setOptionString("log_level", config.logLevel)
        if (!config.debugPath.isNullOrBlank()) {
            engine?.setOptionString("debug_path", config.debugPath)
        }

        engine?.setOptionString("uid", config.uid)
        if (!config.deviceId.isNullOrBlank()) {
            engine?.setOptionString("device_id", config.deviceId)
        }
        engine?.setOptionBoolean(
            "tts_enable_player",
            config.enablePlayer,
        )
        playerEnabled = config.enablePlayer
        engine?.setOptionBoolean(
            "enable_player_audio_callback",
            config.enableAudioDataCallback,
        )

        engine?.setOptionString("appid", config.appId)
        engine?.setOptionString("token", buildBearerToken(config.token))
        engine?.setOptionString("tts_address", ttsAddress)
        engine?.setOptionString("tts_uri", ttsUri)
        engine?.setOptionString("resource_id", resourceId)
        engine?.setOptionString("tts_cluster", config.ttsCluster)
        engine?.setOptionString("start_engine_payload", startPayload)
        AppLogger.debug(logTag, "startPayload ready")
    }

    private fun registerEngineListener() {
        engine?.setListener { type, data, len ->
            dispatchEngineMessage(type, data, len)
        }
    }

    private fun dispatchEngineMessage(type: Int, data: ByteArray?, len: Int) {
        handleEngineMessage(type, data, len)
    }

    /**
     * Message codes are SDK constants named by the log text in each branch, and codes not listed
     * are ignored. State written here is also read by main-looper tasks, hence the volatile flags.
     */
    private fun handleEngineMessage(type: Int, data: ByteArray?, len: Int) {
        // player cancel notification
        if (type == 1409) {
            listener?.onCancel()
            return
        }
        when (type) {
            1001 -> {
                AppLogger.debug(logTag, "message engine start.")
                // This is the only place engineStarted becomes true. The flush is posted so
                // sendPendingTexts runs on the main looper like enqueueText.
                engineStarted = true
                engineStarting = false
                listener?.onStart()
                mainHandler.post {
                    onEngineStartPosted()
                }
            }

            1002 -> {
                AppLogger.debug(logTag, "message engine stop.")
                engineStarted = false
                engineStarting = false
                sessionActive = false
                listener?.onStop()
                // The engine restarts only if texts are still waiting, for example after
                // updateStartPayload stopped it with clearPending false. After stopEngineSync, or
                // a payload change that clears the queue, it stays stopped until the next speak.
                if (pendingTexts.isNotEmpty()) {
                    mainHandler.post {
                        onEngineStopPosted()
                    }
                }
            }

            1003 -> {
                val errText = decodeText(data, len)
                AppLogger.error(logTag, "message engine error:${errText}")
                // JSON without err_code gives code 0 from optInt. Non-JSON text gives a null code,
                // so the message type is reported with the raw text as the message.
                val (code, message, requestId) = parseError(errText)
                sessionActive = false
                listener?.onError(
                    code ?: type,
                    message ?: errText,
                    requestId,
                )

            }

            3008 -> {
                AppLogger.debug(logTag, "message tts_sentence start.")
                val progressText = decodeText(data, len)
                listener?.onProgress(progressText)

            }

            3009 -> {
                AppLogger.debug(logTag, "message tts_sentence end.")
                val progressText = decodeText(data, len)
                listener?.onSentenceEnd(progressText)
            }

            3010 -> {
                AppLogger.debug(logTag, "message tts_response.")
            }

            3011 -> {
                AppLogger.debug(logTag, "message tts_ended.")
                // End of speech and end of playback both close the session and schedule a flush,
                // so texts queued during a session go out in the next one.
                sessionActive = false
                mainHandler.post {
                    onTtsEndPosted()
                }
            }

            // raw audio data
            3018 -> {
                if (data != null && len > 0) {
                    // Example: len 4096 with a 1024-byte array gives safeLen 1024. The whole array
                    // is passed, so the listener must read only the first safeLen bytes.
                    val safeLen = len.coerceAtMost(data.size)
                    listener?.onAudioData(data, safeLen)
                }
            }

            3019 -> {
                AppLogger.debug(logTag, "message player start play audio.")
                val progressText = decodeText(data, len)
                listener?.onSentenceBegin(progressText)
            }

            3020 -> {
                AppLogger.debug(logTag, "message player finish play audio.")
                val progressText = decodeText(data, len)
                listener?.onTextReceived(progressText)
                sessionActive = false
                mainHandler.post {
                    onPlayerFinishPosted()
                }
            }
        }
    }

    private fun onEngineStartPosted() {
        scheduleFlush()
    }

    private fun onEngineStopPosted() {
        startEngine()
    }

    private fun onTtsEndPosted() {
        scheduleFlush()
    }

    private fun onPlayerFinishPosted() {
        scheduleFlush()
    }

    /**
     * Whitespace-only text is dropped. The trimmed text is queued through a main-looper post, so
     * queue changes stay on that thread whatever thread calls speak.
     */
    fun speak(text: String) {
        AppLogger.debug(logTag, "speak: $text")
        val normalized = text.trim()
        if (normalized.isEmpty()) {
            return
        }
        mainHandler.post {
            enqueueText(normalized)
        }
    }

    /**
     * startEngine does nothing when the engine is already started or starting. The scheduled flush
     * sends nothing until the start message sets engineStarted, and that message schedules its own
     * flush.
     */
    private fun enqueueText(text: String) {
        pendingTexts.addLast(text)
        startEngine()
        scheduleFlush()
    }

    private fun scheduleFlush() {
        if (finishScheduled) {
            return
        }
        finishScheduled = true
        mainHandler.post {
            // The flag is cleared before sending, so a flush requested during sendPendingTexts, as
            // after a finish failure, posts a fresh task.
            finishScheduled = false
            sendPendingTexts()
        }
    }

    private fun sendPendingTexts() {
        // Called while a session is open, this returns at once, and the texts go out after the
        // session-ending message schedules another flush.
        if (!engineStarted || sessionActive) {
            return
        }
        if (pendingTexts.isEmpty()) {
            return
        }
        val eng = engine ?: return
        // The log calls this directive START_SESSION. If it fails, the texts stay queued and
        // nothing retries until another flush is scheduled.
        val startResult = eng.sendDirective(3002, "")
        if (startResult != 0) {
            AppLogger.error(logTag, "sendDirective START_SESSION failed: $startResult")
            listener?.onError(startResult, "start session failed", null)
            return
        }
        sessionActive = true
        AppLogger.debug(logTag, "sendDirective START_SESSION success")
        // Example: queue [a, b] where a is accepted and b fails. b goes back to the front, the
        // session is cancelled, and b waits for a later flush.
        while (pendingTexts.isNotEmpty()) {
            val text = pendingTexts.removeFirst()
            val params = JSONObject().put(
                "req_params", JSONObject().put("text", text)
            ).toString()
            val taskResult = eng.sendDirective(
                3005,
                params,
            )
            if (taskResult != 0) {
                AppLogger.error(logTag, "sendDirective TASK_REQUEST failed: $taskResult")
                pendingTexts.addFirst(text)
                listener?.onError(taskResult, "task request failed", null)
                val cancelResult =
                    eng.sendDirective(3003, "")
                if (cancelResult != 0) {
                    AppLogger.error(logTag, "sendDirective CANCEL_SESSION failed: $cancelResult")
                }
                sessionActive = false
                return
            }
            AppLogger.debug(logTag, "sendDirective TASK_REQUEST success")
        }
        // FINISH_SESSION is sent after every text has been accepted. On failure the session flag
        // is cleared and a flush is rescheduled, which sends nothing unless new texts arrive
        // first.
        val finishResult = eng.sendDirective(3004, "")
        if (finishResult != 0) {
            AppLogger.error(logTag, "sendDirective FINISH_SESSION failed: $finishResult")
            listener?.onError(finishResult, "finish session failed", null)
            sessionActive = false
            scheduleFlush()
            return
        }
        AppLogger.debug(logTag, "sendDirective FINISH_SESSION success")
    }

    private fun startEngine() {
        if (engineStarted || engineStarting) {
            return
        }
        val eng = engine ?: return
        engineStarting = true
        // SYNC_STOP is sent before every start and its result is only logged. A start failure
        // resets engineStarting so a later enqueue can try again.
        val syncStopResult = eng.sendDirective(2001, "")
        AppLogger.debug(logTag, "sendDirective SYNC_STOP: $syncStopResult")
        val startResult =
            eng.sendDirective(1000, startPayload)
        if (startResult != 0) {
            engineStarting = false
            AppLogger.error(logTag, "sendDirective START_ENGINE failed: $startResult")
            listener?.onError(startResult, "start engine failed", null)
            return
        }
        AppLogger.debug(logTag, "sendDirective START_ENGINE success")
    }

    fun stopEngineAsync() {
        mainHandler.post { stopEngineSync() }
    }

    /**
     * Clears the queue and all flags before sending the stop directive. The resulting stop message
     * then finds no pending texts and does not restart. Scopes and payloads are kept.
     */
    private fun stopEngineSync() {
        val eng = engine ?: return
        pendingTexts.clear()

        engineStarted = false
        engineStarting = false
        sessionActive = false
        finishScheduled = false
        // stop engine
        eng.sendDirective(1001, "")
    }

    fun applyPayloadAsync(payload: String, clearPending: Boolean = true) {
        if (payload.isBlank()) {
            return
        }
        mainHandler.post { applyPayloadSync(payload, clearPending) }
    }

    private fun applyPayloadSync(payload: String, clearPending: Boolean) {
        // A blank payload never gets here, so replaceUid returns non-null and the uidPayload
        // fallback is not reached. The override ignores scopes until the next push, release or
        // reset recomputes the payload.
        val effectivePayload = replaceUid(payload) ?: uidPayload
        updateStartPayload(effectivePayload, clearPending)
    }

    fun pushScopeAsync(scopeId: String, payload: String? = null, clearPending: Boolean = true) {
        if (scopeId.isBlank()) {
            return
        }
        mainHandler.post { pushScopeSync(scopeId, payload, clearPending) }
    }

    private fun pushScopeSync(scopeId: String, payload: String?, clearPending: Boolean) {
        // Re-pushing an existing id moves it to the top. Example: push A, push B, push A again
        // leaves [B, A], so A's payload wins.
        removeScopesById(scopeId)
        scopeQueue.addLast(PayloadScope(scopeId = scopeId, payload = payload))
        updateStartPayload(currentPayload(), clearPending)
    }

    fun releaseScopeAsync(scopeId: String, clearPending: Boolean = true) {
        if (scopeId.isBlank()) {
            return
        }
        mainHandler.post { releaseScopeSync(scopeId, clearPending) }
    }

    private fun releaseScopeSync(scopeId: String, clearPending: Boolean) {
        // Releasing the top scope falls back to the payload of the scope below it, or to
        // uidPayload when the stack becomes empty.
        removeScopesById(scopeId)
        updateStartPayload(currentPayload(), clearPending)
    }

    fun resetScopesAsync(clearPending: Boolean = true) {
        mainHandler.post { resetScopesSync(clearPending) }
    }

    private fun resetScopesSync(clearPending: Boolean) {
        scopeQueue.clear()
        updateStartPayload(uidPayload, clearPending)
    }

    /**
     * Returns early when the payload is unchanged, so repeated identical scopes cause no restart.
     * A started or starting engine is marked stopped and sent the stop directive. It restarts with
     * the new payload only through the stop message if texts remain, or on the next speak.
     */
    private fun updateStartPayload(payload: String, clearPending: Boolean) {
        AppLogger.debug(logTag, "normalizePayload: $payload")
        if (startPayload == payload) {
            return
        }
        startPayload = payload
        engine?.setOptionString("start_engine_payload", startPayload)
        if (clearPending) {
            pendingTexts.clear()
            sessionActive = false
            finishScheduled = false
        }
        // stop a running engine so the next start uses the new payload
        if (engineStarted || engineStarting) {
            engineStarted = false
            engineStarting = false
            engine?.sendDirective(1001, "")
        }
    }

    private fun removeScopesById(scopeId: String) {
        val iterator = scopeQueue.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().scopeId == scopeId) {
                iterator.remove()
            }
        }
    }

    /**
     * Only the top scope is consulted. Example: push A with "x", then push B with null, gives
     * uidPayload rather than "x".
     */
    private fun currentPayload(): String {
        val payload = scopeQueue.lastOrNull()?.payload
        return replaceUid(payload) ?: uidPayload
    }

    fun destroyEngineAsync() {
        mainHandler.post { destroyEngineSync() }
    }

    /**
     * Sends the stop directive before destroying the engine, then resets every field to its
     * pre-init value. A new init call is required before speak can play anything.
     */
    private fun destroyEngineSync() {
        val eng = engine
        pendingTexts.clear()
        scopeQueue.clear()
        engineStarted = false
        engineStarting = false
        sessionActive = false
        finishScheduled = false
        eng?.sendDirective(1001, "")
        eng?.destroyEngine()
        engine = null
        listener = null
        engineInitialized = false
        playerEnabled = true
        uid = null
        uidPayload = defaultPayload
        startPayload = defaultPayload
    }

    /**
     * Clamps len to the array size: len 10 with a 6-byte array decodes the first 6 bytes. Null
     * data or len ≤ 0 gives an empty string.
     */
    private fun decodeText(data: ByteArray?, len: Int): String {
        if (data == null || len <= 0) {
            return ""
        }
        val safeLen = len.coerceAtMost(data.size)
        return String(data, 0, safeLen, Charsets.UTF_8)
    }

    /**
     * Example: "abc" becomes "Bearer;abc", while "Bearer;abc" is returned unchanged.
     */
    private fun buildBearerToken(token: String): String {
        return if (token.startsWith("Bearer;")) {
            token
        } else {
            "Bearer;$token"
        }
    }

    /**
     * Returns defaultPayload with every YOURUID occurrence replaced by uid.
     */
    private fun buildPayload(uid: String): String {
        return defaultPayload.replace("YOURUID", uid)
    }

    /**
     * Returns null for null or blank input so callers can fall back to uidPayload. With no uid
     * set, the payload is returned unchanged.
     */
    private fun replaceUid(payload: String?): String? {
        if (payload.isNullOrBlank()) {
            return null
        }
        val uidValue = uid ?: ""
        if (uidValue.isBlank()) {
            return payload
        }
        return payload.replace("YOURUID", uidValue)
    }

    /**
     * Never throws: a parse failure returns a null code and request id, with the raw text as the
     * message, or null when the text is blank.
     */
    private fun parseError(errText: String): Triple<Int?, String?, String?> {
        return runCatching {
            val json = JSONObject(errText)
            val requestId = json.optString("req_id").ifBlank { null }
            val code = json.optInt("err_code")
            val message = json.optString("err_msg").ifBlank { null }
            Triple(code, message, requestId)
        }.getOrElse { _ ->
            Triple(null, errText.ifBlank { null }, null)
        }
    }

    /**
     * optDouble yields NaN when progress is missing or not a number, and NaN is mapped to null.
     * Unparseable text gives two nulls.
     */
    private fun parseProgress(text: String): Pair<String?, Double?> {
        return runCatching {
            val json = JSONObject(text)
            val requestId = json.optString("reqid").ifBlank { null }
            val progress = json.optDouble("progress")
            Pair(requestId, if (progress.isNaN()) null else progress)
        }.getOrElse { _ ->
            Pair(null, null)
        }
    }

    /**
     * A null payload makes currentPayload fall back to uidPayload while this scope is on top.
     */
    private data class PayloadScope(
        val scopeId: String,
        val payload: String?,
    )

}
