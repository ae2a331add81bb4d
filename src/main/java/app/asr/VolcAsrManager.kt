/*
 * Wraps a single speech engine instance for streaming recognition and relays its events to an
 * AsrListener. init gets or reuses the engine and writes every option from the config, and
 * startRecognize installs the listener, runs initEngine once per engine, then sends directives
 * 2001 and 1000. stopRecognize sends 1100 and arms a main-thread timeout; a final result or stop
 * event arriving while a stop is pending cancels it, and a final result or the timeout sends
 * directive 1001. The volatile engine, initialized, stopPending and stopRunnable are shared
 * between caller, engine callbacks and the main handler. init must precede start and stop, and
 * destroy requires a fresh init.
 */
package app.asr

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bytedance.speech.speechengine.SpeechEngine
import com.bytedance.speech.speechengine.SpeechEngineDefines
import com.bytedance.speech.speechengine.SpeechEngineGenerator
import com.solvotor.common.utils.AppLogger
import org.json.JSONObject

object VolcAsrManager {
    private val TAG = "VolcAsrManager"
    private const val RESOURCE_ID = "volc.bigasr.sauc.duration"
    private const val ASR_ADDRESS = "wss://openspeech.bytedance.com"
    private const val ASR_URI = "/api/v3/sauc/bigmodel"
    /**
     * Delay after a successful stopRecognize before onStopTimeout runs, unless a stop event or
     * final result cancels it first.
     */
    private const val STOP_DELAY_MS = 800L

    @Volatile
    var engine: SpeechEngine? = null
        private set
    @Volatile
    private var initialized = false
    @Volatile
    private var stopPending = false
    @Volatile
    private var stopRunnable: Runnable? = null
    /**
     * Both the stop timeout and the restart after a final result run on the main looper.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Keeps an existing engine instead of creating a second one, and resets initialized so the
     * next startRecognize calls initEngine again. Returns true whenever it does not throw; an
     * IllegalArgumentException from applyOptions propagates to the caller.
     */
    fun init(context: Context, config: VolcAsrConfig): Boolean {
        AppLogger.debug(TAG, "init start")
        val instance = engine ?: SpeechEngineGenerator.getInstance().also { engine = it }
        instance.setContext(context.applicationContext)
        instance.createEngine()
        initialized = false
        applyOptions(instance, config)
        AppLogger.debug(TAG, "init success")
        return true
    }

    private fun applyOptions(engine: SpeechEngine, config: VolcAsrConfig) {
        // A blank appId, accessToken or uid throws here, before any option is written to the
        // engine.
        require(config.appId.isNotBlank())
        require(config.accessToken.isNotBlank())
        require(config.uid.isNotBlank())
        engine.setOptionString("engine_name", "asr")
        engine.setOptionString("uid", config.uid)
        // Optional strings are written only when non-null and non-blank; otherwise the option is
        // not set at all.
        config.deviceId?.takeIf { it.isNotBlank() }?.let {
            engine.setOptionString("device_id", it)
        }
        engine.setOptionString("log_level", config.logLevel)
        config.debugPath?.takeIf { it.isNotBlank() }?.let {
            engine.setOptionString("debug_path", it)
        }
        engine.setOptionString("appid", config.appId)
        engine.setOptionString("token", bearerToken(config.accessToken))
        engine.setOptionString("resource_id", RESOURCE_ID)
        engine.setOptionInt("protocol_type", 1)
        engine.setOptionString("asr_address", ASR_ADDRESS)
        engine.setOptionString("asr_uri", ASR_URI)
        config.cluster?.takeIf { it.isNotBlank() }?.let {
            engine.setOptionString("asr_cluster", it)
        }
        engine.setOptionInt("asr_conn_timeout", config.connTimeoutMs)
        engine.setOptionInt("asr_recv_timeout", config.recvTimeoutMs)
        engine.setOptionInt("asr_max_retry_times", config.maxRetryTimes)
        engine.setOptionString("recorder_data_source_type", config.recorderType)
        engine.setOptionBoolean("enable_get_volume", config.enableGetVolume)
        engine.setOptionInt("vad_max_speech_duration", config.maxSpeechDurationMs)
        engine.setOptionBoolean("asr_enable_ddc", config.enableDdc)

        // Optional SDK option key: show utterances
        val keyShowUtter = findSdkConstant("PARAMS_KEY_ASR_SHOW_UTTER_BOOL")
        if (keyShowUtter != null) {
            engine.setOptionBoolean(keyShowUtter, config.enableShowUtterances)
            AppLogger.debug(TAG, "applyOptions enableShowUtterances=${config.enableShowUtterances}")
        } else {
            AppLogger.warn(TAG, "applyOptions skip show_utterances, sdk constant missing")
        }

        // Optional SDK option key: ASR request params JSON
        val keyReqParams = findSdkConstant("PARAMS_KEY_ASR_REQ_PARAMS_STRING")
        if (keyReqParams != null) {
            // Returning here skips the warning below, which is reached both when the key is absent
            // and when buildRequestParams gives null.
            buildRequestParams(config)?.let { jsonString ->
                engine.setOptionString(keyReqParams, jsonString)
                AppLogger.debug(TAG, "applyOptions asrRequestParams=$jsonString")
                return
            }
        }
        AppLogger.warn(TAG, "applyOptions skip asrRequestParams, sdk constant missing")
    }

    /**
     * Builds the ASR request params JSON, or null when no result type is set.
     */
    private fun buildRequestParams(config: VolcAsrConfig): String? {
        val resultType = config.resultType
        // A resultType of "x" yields {"result_type":"x"}; a null or blank one sets no request
        // params.
        if (resultType.isNullOrBlank()) return null
        return JSONObject()
            .put("result_type", config.resultType)
            .toString()
    }

    /**
     * Returns -1 without an engine, the non-zero initEngine or start code after calling
     * listener.onError, or 0 on success.
     */
    fun startRecognize(listener: AsrListener): Int {
        AppLogger.debug(TAG, "startRecognize")
        val instance = engine ?: return -1
        // Cancels a timeout left over from an earlier stop, so it cannot send directive 1001 into
        // this new session.
        stopRunnable?.let { mainHandler.removeCallbacks(it) }
        stopRunnable = null
        stopPending = false
        // The listener is replaced on every start; events reach dispatchEvent with the latest one.
        instance.setListener { type, data, len ->
            dispatchEvent(listener, type, data, len)
        }
        // initEngine runs once per engine. Only init or destroy resets the flag, which makes the
        // next start initialize again.
        if (!initialized) {
            val initCode = instance.initEngine()
            if (initCode != 0) {
                AppLogger.error(TAG, "initEngine failed code=$initCode")
                listener.onError(initCode, "initEngine failed")
                return initCode
            }
            initialized = true
        }

        // The result of directive 2001 is only logged; start proceeds whatever it returns.
        val stopCode = instance.sendDirective(2001, "")
        AppLogger.error(TAG, "stop engine code=$stopCode")

        val startCode = instance.sendDirective(1000, "")
        if (startCode != 0) {
            AppLogger.error(TAG, "start engine failed code=$startCode")
            listener.onError(startCode, "start engine failed")
            return startCode
        }
        AppLogger.debug(TAG, "startRecognize success")
        return 0
    }

    fun stopRecognize(): Int {
        AppLogger.debug(TAG, "stopRecognize")
        val instance = engine ?: return -1
        stopRunnable?.let { mainHandler.removeCallbacks(it) }
        stopRunnable = null
        // Set before the directive is sent, so a final result delivered during or right after the
        // send is handled as the stop's result.
        stopPending = true
        val stopCode = instance.sendDirective(1100, "")

        // On a non-zero code no timeout is armed and the pending flag is cleared again.
        if (stopCode != 0) {
            stopPending = false
            return stopCode
        }
        stopRunnable = Runnable { onStopTimeout() }.also { mainHandler.postDelayed(it, STOP_DELAY_MS) }
        AppLogger.debug(TAG, "stopRecognize finishCode=$stopCode scheduledStop=$STOP_DELAY_MS")
        return 0
    }

    /**
     * Routes known event types to their callbacks; every event, including unlisted types, is then
     * also passed raw to onSpeechMessage.
     */
    private fun dispatchEvent(listener: AsrListener, type: Int, data: ByteArray, len: Int) {
        when (type) {
            1001 -> {
                AppLogger.debug(TAG, "onEngineStart")
                listener.onStart()
            }
            1002 -> {
                AppLogger.debug(TAG, "onEngineStop")
                stopRunnable?.let { mainHandler.removeCallbacks(it) }
                stopRunnable = null
                stopPending = false
                listener.onStop()
            }
            1003 -> {
                val msg = decodeBytes(data, len)
                AppLogger.error(TAG, "onError type=$type msg=$msg")
                // The listener receives the event type 1003 as the error code, not a code parsed
                // from the payload.
                listener.onError(type, msg)
            }
            1600 -> {
                val msg = decodeBytes(data, len)
                // A numeric payload such as "42" gives 42; anything else gives null alongside the
                // raw text.
                listener.onResult(msg.toIntOrNull(), msg)
            }
            1204 -> {
                val msg = decodeBytes(data, len)
                AppLogger.debug(TAG, "onFinalResult: $msg")
                listener.onFinalResult(msg)
                // Only the first final result after a stop acts: it cancels the timeout and posts
                // restartEngine, so directive 1001 is sent on the main thread after this callback
                // returns.
                if (stopPending) {
                    stopPending = false
                    stopRunnable?.let { mainHandler.removeCallbacks(it) }
                    stopRunnable = null
                    mainHandler.post { restartEngine() }
                }
            }
            1201 -> {
                val msg = decodeBytes(data, len)
                AppLogger.verbose(TAG, "onPartialResult: $msg")
                listener.onPartialResult(msg)
            }
        }
        listener.onSpeechMessage(type, data, len)
    }

    private fun restartEngine() {
        engine?.sendDirective(1001, "")
    }

    /**
     * Same directive as restartEngine, used when no final result or stop event arrived within
     * STOP_DELAY_MS.
     */
    private fun onStopTimeout() {
        stopRunnable = null
        stopPending = false
        engine?.sendDirective(1001, "")
    }

    /**
     * Clears all stop state and drops the engine, so init has to run again before recognizing.
     */
    fun destroy() {
        stopRunnable?.let { mainHandler.removeCallbacks(it) }
        stopRunnable = null
        stopPending = false
        engine?.destroyEngine()
        engine = null
        initialized = false
    }

    private fun decodeBytes(data: ByteArray, len: Int): String {
        if (len <= 0) return ""
        // Clamps len to the array, so len 10 with a 6-byte array decodes 6 bytes.
        val size = len.coerceAtMost(data.size)
        return String(data, 0, size, Charsets.UTF_8)
    }

    private fun bearerToken(token: String): String {
        // "abc" becomes "Bearer;abc"; an already prefixed token is left unchanged, so the prefix
        // is never doubled.
        return if (token.startsWith("Bearer;")) token else "Bearer;$token"
    }

    /**
     * Looks up an optional SDK constant by reflection; returns null when it is absent or not a string.
     */
    private fun findSdkConstant(name: String): String? {
        return try {
            val field = SpeechEngineDefines::class.java.getField(name)
            // Static field, so no receiver instance is needed.
            field.get(null) as? String
        } catch (e: Throwable) {
            null
        }
    }
}
