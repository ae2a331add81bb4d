/*
 * Stores the signed-in user's auth record and profile as JSON strings under two keys in a suspend
 * key-value store, and derives login state, tokens, user ID and preference flags from them. Auth
 * data is read through Gson into UserAuthInfoVO, or as a JSONObject for single fields. Profile
 * updates read the stored profile, copy it with one field changed and write it back, so they do
 * nothing until a profile exists.
 */
package com.solvotor.common.utils

import com.blankj.utilcode.util.GsonUtils
import com.solvotor.common.model.vo.UseInfoVO
import com.solvotor.common.model.vo.UserAuthInfoVO
import java.time.Instant
import org.json.JSONObject

object UserUtil {

    // 访问令牌（accessToken）键
    private const val ACCESS_TOKEN = "accessToken"
    // 用户ID键
    private const val USER_ID = "userId"

    // 用户鉴权信息挂靠于该键值
    private const val USER_AUTH_INFO_KV_KEY = "user_auth_info"
    /**
     * The profile key is separate from the auth key, so clearUserInfo and clearUserAuthInfo each
     * remove only their own record.
     */
    private const val USER_INFO_KV_KEY = "user_info"

    // 常量：一天的毫秒数
    const val ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L

    // 用户是否登录 --> 能拿到鉴权信息且未接近过期
    suspend fun isUserLogin(): Boolean {
        getUserAuthInfo() ?: return false
        // For example, with an expiry 2 hours away, 7,200,000 ms remain, which falls within the
        // one-day window, so this returns false.
        return !isAuthExpiringSoon()
    }

    // 解析日期字符串为毫秒时间戳
    private fun parseToEpochMillis(dateTime: String): Long? {
        return try {
            Instant.parse(dateTime).toEpochMilli()
        } catch (_: Throwable) {
            null
        }
    }

    // 是否开启了青少年模式？
    suspend fun isTeenagerEnabled(): Boolean = UserUtil.getUserInfo()?.teenModeEnabled == 1

    // 将“青少年模式”的变更持久化
    suspend fun updateTeenModeEnabled(teenMode: Int) {
        (getUserInfo() ?: return)
            .copy(teenModeEnabled = teenMode)
            .let { saveUserInfo(GsonUtils.toJson(it)) }
    }

    // 是否开启了个性化推荐？（无记录时默认开启）
    suspend fun isPersonalizedRecommendationEnabled(): Boolean {
        // Both a missing profile and a null field fall back to true.
        return getUserInfo()?.personalizedRecommendationEnabled ?: true
    }

    // 将“是否开启个性化推荐”的变更持久化
    suspend fun updatePersonalizedRecommendationEnabled(isEnabled: Boolean) {
        (getUserInfo() ?: return)
            .copy(personalizedRecommendationEnabled = isEnabled)
            .let { saveUserInfo(GsonUtils.toJson(it)) }
    }

    // 用户鉴权信息是否将要过期？（参数为提前量，默认 1 天）
    suspend fun isAuthExpiringSoon(
        threshold: Long = ONE_DAY_MILLIS
    ): Boolean {
        // 若无鉴权信息，则视为未过期，返回 false
        val auth = getUserAuthInfo() ?: return false
        // 计算剩余毫秒数
        val remaining = auth.expiresTime - System.currentTimeMillis()
        // The range includes both ends; a negative remainder lies outside it and gives false.
        return remaining in 0L..threshold
    }

    // 从 KV 存储中读取原始 JSON 字符串形式的用户鉴权信息
    suspend fun getRawUserAuthInfo(): String = DataStoreManager.get(key = USER_AUTH_INFO_KV_KEY, default = "")

    // 从 KV 存储中读取并反序列化为用户鉴权信息
    suspend fun getUserAuthInfo(): UserAuthInfoVO? = getRawUserAuthInfo()
        .let { raw -> if (raw.isEmpty()) null else GsonUtils.fromJson(raw, UserAuthInfoVO::class.java) }

    // 将用户鉴权信息的 JSON 字符串写入 KV 存储（直接覆盖旧值）
    suspend fun saveUserAuthInfo(jsonString: String) {
        // The string is stored as given and is parsed only when it is read later.
        DataStoreManager.set(key = USER_AUTH_INFO_KV_KEY, value = jsonString)
    }

    // 将用户鉴权信息解析为 JSONObject，为空或解析失败时返回 null
    private suspend fun parseUserLoginInfoJson(): JSONObject? = getRawUserAuthInfo()
        .takeIf { it.isNotBlank() }
        ?.let { jsonString ->
            runCatching {
                // Malformed JSON throws here and becomes null, which makes getAccessToken return
                // "" and getUserId return -1. A record that parses but has no userId gives 0
                // instead.
                JSONObject(jsonString)
            }.getOrNull()
        }

    // 获取目前登录用户信息中的访问令牌
    suspend fun getAccessToken(): String = parseUserLoginInfoJson()?.optString(ACCESS_TOKEN, "").orEmpty()

    // 获取目前登录用户信息中的用户ID（无登录信息时为 -1）
    suspend fun getUserId(): Int = parseUserLoginInfoJson()?.optInt(USER_ID, 0) ?: -1

    // 获取目前登录用户信息中的融云令牌
    suspend fun getRongCloudToken(): String = getUserInfo()?.rongCloudToken.orEmpty()

    // 清除 KV 存储中的用户信息（删除对应键值）
    suspend fun clearUserInfo() {
        DataStoreManager.remove(key = USER_INFO_KV_KEY)
    }
    // 清除 KV 存储中的用户鉴权信息（删除对应键值）
    suspend fun clearUserAuthInfo() {
        DataStoreManager.remove(key = USER_AUTH_INFO_KV_KEY)
    }

    // 存储用户信息，持久化用户信息变更
    suspend fun saveUserInfo(jsonString: String) {
        DataStoreManager.set(key = USER_INFO_KV_KEY, value = jsonString)
    }

    // 获取用户信息
    suspend fun getUserInfo()
    : UseInfoVO?
    {
        val rawInfo = DataStoreManager.get(key = USER_INFO_KV_KEY, default = "")
        // The store's default is "", so an empty value means no profile was saved or it was
        // cleared.
        if (rawInfo.isEmpty()) return null
        return GsonUtils.fromJson(rawInfo, UseInfoVO::class.java)
    }
}
