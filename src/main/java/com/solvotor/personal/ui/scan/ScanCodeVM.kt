/*
 * Turns a scanned code string into an agent card, an error card or a toast. onScanSuccess decodes
 * the Base64 JSON payload and sends its three fields to userRepository.updateUserProfile. A
 * successful result is parsed into ScanAgentCardInfo and held in uiStateFlow. A business failure
 * becomes an ErrorCard state, and any other failure becomes a toast effect. onConfirmBindAgent
 * reads back the AgentCard state, so it only does anything after a successful scan, and resetState
 * returns the screen to IdleState.
 */
package com.solvotor.personal.ui.scan

import android.util.Base64

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.blankj.utilcode.util.GsonUtils
import com.solvotor.common.model.base.NetworkException
import com.solvotor.common.model.base.ResultWrapper

import dagger.hilt.android.lifecycle.HiltViewModel

import api.UserService

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import org.json.JSONObject

@HiltViewModel
class ScanCodeVM @Inject constructor(
    private val userRepository: UserService
) : ViewModel() {

    /**
     * Persistent screen state, replaced as a whole; only resetState and onScanSuccess write it.
     */
    private val mutableUiState = MutableStateFlow<ScanState>(ScanState.IdleState)
    val uiStateFlow = mutableUiState.asStateFlow()

    /**
     * One-shot events with no replay, so an event emitted while nothing collects is lost; the
     * one-slot buffer lets the non-suspending tryEmit succeed when a collector is busy.
     */
    private val effectChannel = MutableSharedFlow<ScanEffect>(extraBufferCapacity = 1)
    val effectFlow = effectChannel.asSharedFlow()


    fun resetState() {
        mutableUiState.value = ScanState.IdleState
    }

    fun onConfirmBindAgent() {
        // Returns silently unless the state is an AgentCard whose agent is not yet bound and has a
        // non-blank agentCode.
        val current = uiStateFlow.value as? ScanState.AgentCard ?: return
        val info = current.info ?: return
        if (info.isBindAgent) return
        if (info.agentCode.isBlank()) return
        viewModelScope.launch {
            // The agentCode is passed to updateUserAvatar; only a Success emits BindSuccessEffect,
            // and the AgentCard state is left unchanged either way.
            userRepository.updateUserAvatar(info.agentCode).apply {
                if (this is ResultWrapper.Success<*>) {
                    effectChannel.emit(ScanEffect.BindSuccessEffect)
                }
                if (this is ResultWrapper.Failure) {
                }
            }
        }
    }

    /**
     * A payload that fails to parse only shows a toast: no request is sent and the current state
     * is kept.
     */
    fun onScanSuccess(scanContent: String) {
        val payload = parseCheckJumpPayload(scanContent)
        if (payload == null) {
            // tryEmit is used because this runs outside a coroutine; the buffer slot is what lets
            // it deliver to a busy collector.
            effectChannel.tryEmit(
                ScanEffect.ShowToast(
                    message = "二维码无效"
                )
            )
            return
        }

        viewModelScope.launch {
            userRepository.updateUserProfile(
                payload.checkJumpUrl,
                payload.type,
                payload.code
            ).apply {
                if (this is ResultWrapper.Success<*>) {
                    // Success data that cannot be parsed into agent info falls back to a toast,
                    // and the state stays as it was.
                    parseAgentInfo(data)?.let {
                        mutableUiState.value = ScanState.AgentCard(it)
                    } ?: run {
                        effectChannel.emit(
                            ScanEffect.ShowToast(
                                message = "识别失败"
                            )
                        )
                    }

                }
                if (this is ResultWrapper.Failure) {
                    val message = (this as? ResultWrapper.Failure)?.exception?.message ?: "识别失败"
                    // A BusinessError is kept on screen as an ErrorCard, while other exceptions
                    // become a toast; both use the exception message, or the fixed fallback text
                    // when that message is null.
                    if (exception is NetworkException.BusinessError) {
                        mutableUiState.value = ScanState.ErrorCard(message)
                    } else {
                        effectChannel.emit(
                            ScanEffect.ShowToast(
                                message = message
                            )
                        )
                    }

                }
            }
        }
    }

    /**
     * Accepts a JSON number, truncated by toInt (2.9 gives 2), or a numeric string with
     * surrounding spaces (" 3 " gives 3); a missing key, JSON null or other text gives null.
     */
    private fun getIntOrNull(json: JSONObject, key: String): Int? {
        val v = json.opt(key) ?: return null
        return when (v) {
            is Number -> v.toInt()
            is String -> v.trim().toIntOrNull()
            else -> null
        }
    }

    /**
     * Round-trips raw through Gson to JSON text, then parses the "param" text a second time; e.g.
     * {"isBindAgent":true,"param":"{\"agentCode\":\"A1\"}"} gives agentCode "A1" with the other
     * fields "". A missing param yields "", which JSONObject rejects, so runCatching returns null.
     */
    private fun parseAgentInfo(raw: Any?): ScanAgentCardInfo? {
        return runCatching {
            val root = JSONObject(GsonUtils.toJson(raw))
            val isBindAgent = root.optBoolean("isBindAgent", false)
            val paramStr = root.optString("param", "")
            val param = JSONObject(paramStr)
            ScanAgentCardInfo(
                nickName = param.optString("nickName", ""),
                avatar = param.optString("avatar", ""),
                agentName = param.optString("agentName", ""),
                agentCode = param.optString("agentCode", ""),
                isBindAgent = isBindAgent
            )
        }.getOrNull()
    }

    /** 二维码内容为 Base64 编码的 JSON */
    private fun parseCheckJumpPayload(qrContent: String): CheckJumpPayload? {
        // Bad Base64 and malformed JSON both throw inside runCatching and become null.
        return runCatching {
            val decoded = Base64.decode(qrContent, Base64.DEFAULT)
            val json = JSONObject(String(decoded, Charsets.UTF_8))
            val checkJumpUrl = json.optString("checkJumpUrl").trim()
            val type = getIntOrNull(json, "type")
            val code = json.optString("code").trim()
            // All three fields are required; for example, a type of "abc" or a code of only spaces
            // rejects the whole payload.
            if (checkJumpUrl.isBlank() || type == null || code.isBlank()) {
                null
            } else {
                CheckJumpPayload(
                    checkJumpUrl = checkJumpUrl,
                    type = type,
                    code = code
                )
            }
        }.getOrNull()
    }

}
