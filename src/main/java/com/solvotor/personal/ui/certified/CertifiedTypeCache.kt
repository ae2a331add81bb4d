/*
 * Stores one selected certification type per signed-in user as JSON in DataStoreManager, keyed by
 * the prefix plus the user id; save overwrites it, get reads it back and getAsTypeItem converts
 * it.
 */
package com.solvotor.personal.ui.certified

import androidx.annotation.Keep
import com.blankj.utilcode.util.GsonUtils
import com.solvotor.common.utils.DataStoreManager
import com.solvotor.common.utils.UserUtil

/**
 * 原创内容认证 - 类型选择缓存
 * 只缓存最后一次选择的认证类型
 *
 * 说明：
 * - 仅保存一个“已选认证类型”对象
 * - 按用户隔离 key
 */
object CertifiedTypeCache {

    const val keyPrefix = "certified_selected_type_"

    @Keep
    data class CachedType(val certifyType: String, val title: String)

    /**
     * User 42 maps to certified_selected_type_42.
     */
    private fun keyFor(userId: Int): String = "$keyPrefix$userId"

    /** 获取缓存的已选类型（未选时返回 null） */
    suspend fun get(): CachedType? {
        val uid = UserUtil.getUserId()
        // A non-positive id counts as no signed-in user, so nothing is read here, and save also
        // writes nothing.
        if (uid <= 0) return null

        val key = keyFor(uid)
        val json = DataStoreManager.get(key, "")
        if (json.isBlank()) return null

        // Malformed JSON or a blank certifyType yields null instead of throwing.
        return runCatching { GsonUtils.fromJson(json, CachedType::class.java) }
            .getOrNull()?.takeIf { it.certifyType.isNotBlank() }
    }

    /** 获取缓存并转换为 CertifiedTypeItem */
    suspend fun getAsTypeItem(): CertifiedTypeItem? {
        val cached = get() ?: return null
        return CertifiedTypeItem(certifyType = cached.certifyType, title = cached.title)
    }

    /** 缓存当前选择的类型（覆盖之前的选择） */
    suspend fun save(item: CertifiedTypeItem) {
        val uid = UserUtil.getUserId()
        if (uid <= 0 || item.certifyType.isBlank()) return
        DataStoreManager.set(keyFor(uid), GsonUtils.toJson(CachedType(item.certifyType, item.title)))
    }
}
