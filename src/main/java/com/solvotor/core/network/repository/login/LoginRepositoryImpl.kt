/*
 * Implements the AuthApi login calls over a network service that NetworkClient creates on first
 * use, after which every call reuses it. Each request switches to Dispatchers.IO, runs through
 * NetworkCall.executeWithBaseResponse and returns a ResultWrapper to the caller. loginByPassword
 * and getLoginToken only delegate to smsLogin and sendSmsCode.
 */
package com.solvotor.core.network.repository.login

import api.AuthApi
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.base.toNonNull
import com.solvotor.common.model.dto.ThirdLoginDto
import com.solvotor.common.model.vo.UserAuthInfoVO
import com.solvotor.core.network.call.NetworkCall
import com.solvotor.core.network.call.NetworkClient
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.api2.AuthApi as AuthService

class LoginRepositoryImpl @Inject constructor() : AuthApi {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still build the service
     * only once.
     */
    private val apiLazy by lazy { createApi() }

    private fun createApi(): AuthService =
        NetworkClient.instance.createService(AuthService::class.java)

    private fun getApi(): AuthService = apiLazy

    override suspend fun loginWithThird(thirdLoginDto: ThirdLoginDto): ResultWrapper<UserAuthInfoVO> =
        withContext(Dispatchers.IO) {
            // The result goes through toNonNull, which smsLogin does not apply to its own result.
            NetworkCall.executeWithBaseResponse { getApi().thirdLogin(thirdLoginDto) }.toNonNull()
        }

    override suspend fun loginByPhone(flashToken: String): ResultWrapper<UserAuthInfoVO> =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                // The request body pairs the flash token with the TERMINAL code.
                getApi().flashLogin(
                    mapOf(
                        "flashToken" to flashToken,
                        "terminal" to TERMINAL
                    )
                )
            }.toNonNull()
        }

    /**
     * 短信验证码登录
     * @param phone 手机号
     * @param code 验证码
     */
    override suspend fun loginByPassword(phone: String, code: String) = smsLogin(phone, code)

    /**
     * 获取短信验证码
     * @param mobile 手机号
     * @param scene 短信发送场景
     */

    override suspend fun getLoginToken(
        mobile: String,
        scene: String
    ): ResultWrapper<String> =
        sendSmsCode(mobile, scene)

    /**
     * TERMINAL is sent as the "terminal" field in the flash and SMS login bodies but not in the
     * SMS code request.
     */
    companion object {
        /**
         * 终端编号
         */
        const val TERMINAL = 31
    }

    /**
     * 获取短信验证码
     * @param mobile 手机号
     * @param scene 短信发送场景
     */

    suspend fun sendSmsCode(
        mobile: String,
        scene: String
    ): ResultWrapper<String> = withContext(Dispatchers.IO) {
        // linkedMapOf keeps insertion order, so the body lists mobile before scene.
        NetworkCall.executeWithBaseResponse { getApi().sendSmsCode(linkedMapOf("mobile" to mobile, "scene" to scene)) }
    }

    /**
     * 短信验证码登录
     * @param phone 手机号
     * @param smsCode 验证码
     */
    suspend fun smsLogin(
        phone: String,
        smsCode: String
    ): ResultWrapper<UserAuthInfoVO> = withContext(Dispatchers.IO) {
        // The wrapper is returned without toNonNull, so loginByPassword gets it as
        // executeWithBaseResponse built it.
        NetworkCall.executeWithBaseResponse {
            getApi().smsLogin(
                linkedMapOf<String, Any>(
                    "mobile" to phone,
                    "code" to smsCode,
                    "terminal" to TERMINAL
                )
            )
        }
    }


}
