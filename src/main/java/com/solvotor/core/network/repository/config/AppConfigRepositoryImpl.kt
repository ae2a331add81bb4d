/*
 * Fetches app configuration over the network and keeps it in memory, and also stores the full init
 * config as JSON in DataStore. The Volc config is cached for the process only after a successful
 * fetch, behind a mutex with a second check inside the lock. H5 and sys config share one stored
 * init-config record. Reads try memory first, then the stored JSON, then fetchAppInitConfig, which
 * on success fills both fields and rewrites the stored JSON. Network calls run on Dispatchers.IO
 * through NetworkCall, using a service built on first use.
 */
package com.solvotor.core.network.repository.config

import api.AppConfigApi
import com.google.gson.Gson
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.base.toNonNull
import com.solvotor.common.model.vo.AppInitConfigVO
import com.solvotor.common.model.vo.H5ConfigVO
import com.solvotor.common.model.vo.PaintStyleVO
import com.solvotor.common.model.vo.SysConfigVO
import com.solvotor.common.model.vo.VoiceVO
import com.solvotor.common.model.vo.VolcConfigVO
import com.solvotor.common.utils.DataStoreManager
import com.solvotor.core.network.call.NetworkCall
import com.solvotor.core.network.call.NetworkClient
import service.AppConfigService
import service.fetchVoices
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class AppConfigRepositoryImpl @Inject constructor() : AppConfigApi {

    /**
     * Kotlin's default lazy is synchronized, so createApi runs at most once even when several IO
     * threads call getApi together.
     */
    private val apiLazy: Lazy<AppConfigService> = lazy { createApi() }

    override suspend fun fetchVolcConfig(): ResultWrapper<VolcConfigVO> {
        // 进程级懒加载：已缓存直接返回，不再走接口；并发调用串行化避免雪崩
        volcConfig?.let { return it }
        return mutex.withLock {
            // A coroutine that waited on the mutex finds the value stored by the one before it and
            // skips the call. Failures are not cached, so the next call retries.
            volcConfig?.let { return@withLock it }
            val wrapper = withContext(Dispatchers.IO) {
                NetworkCall.executeWithBaseResponse { getApi().fetchVolcConfig() }.toNonNull()
            }
            if (wrapper is ResultWrapper.Success) volcConfig = wrapper
            wrapper
        }
    }

    /** 进程内懒加载缓存（火山配置） */
    @Volatile private var volcConfig: ResultWrapper.Success<VolcConfigVO>? = null

    // 并发防护 + JSON 解析器
    private val gson = Gson()
    /**
     * Only the Volc fetch takes this lock. The H5 and sys paths can call the network concurrently.
     */
    private val mutex = Mutex()

    override suspend fun fetchVoices(params: Map<String, String>?): ResultWrapper<List<VoiceVO>> =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse { getApi().fetchVoices(params) }.toNonNull()
        }

    override suspend fun fetchPaintStyles(): ResultWrapper<List<PaintStyleVO>> =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse { getApi().fetchPaintStyles() }.toNonNull()
        }

    /**
     * Stays null until fetchVolcConfig has succeeded once in this process.
     */
    override fun getVolcConfig(): VolcConfigVO? = volcConfig?.data

    override suspend fun fetchH5Config(): H5ConfigVO? {
        // 1. 内存命中
        h5Config?.let { return it }

        // 2. 本地缓存命中 → 直接返回
        runCatching {
            val cached = DataStoreManager.get(KEY_APP_INIT_CONFIG, "")
            if (cached.isNotBlank()) {
                val appInit = gson.fromJson(cached, AppInitConfigVO::class.java)
                // A stored record that has h5 avoids the network entirely. One with only sys still
                // falls through to the fetch below.
                appInit?.h5?.let {
                    h5Config = it
                    // runCatching is inline, so this return leaves fetchH5Config itself; a
                    // read or parse exception is swallowed and falls through to the network.
                    return it
                }
                // 缓存有 sys 配置但无 h5：加载 sys 配置用于 isCertificationEnabled()
                appInit?.sys?.let { sysConfig = it }
            }
        }

        // 3. 本地无 H5 缓存 → 同步拉取全量配置（H5 + sys）
        runCatching { fetchAppInitConfig() }

        // Null if the fetch failed or threw, since runCatching swallows it, or if the response
        // carried no h5.
        return h5Config
    }

    override suspend fun fetchAppInitConfig(): ResultWrapper<AppInitConfigVO> =
        withContext(Dispatchers.IO) {
            val wrapper = NetworkCall.executeWithBaseResponse {
                getApi().fetchAppInitConfig()
            }
            if (wrapper is ResultWrapper.Success) {
                // A Success whose data is null sets both fields to null.
                h5Config = wrapper.data?.h5
                sysConfig = wrapper.data?.sys
                // 写入本地（全量配置）
                val json = gson.toJson(wrapper.data)
                // Written only on success, so a failed fetch leaves the previously stored JSON in
                // place.
                DataStoreManager.set(KEY_APP_INIT_CONFIG, json)
            }
            wrapper
        }

    override suspend fun hasUpdate(): Boolean {
        val sys = getOrLoadSysConfig()
        // True only when certificationEnabled is exactly 1. A null sys config gives false.
        return sys?.certificationEnabled == 1
    }

    override fun getH5Config(): H5ConfigVO? = h5Config

    /**
     * Only the exact string "0" disables this. A null h5Config or a null field both give true.
     */
    override fun isEnabled(): Boolean = h5Config?.talrifenRoomRank != "0"

    private fun createApi(): AppConfigService {
        return NetworkClient.createService(AppConfigService::class.java)
    }

    private fun getApi(): AppConfigService {
        return apiLazy.value
    }

    @Volatile
    private var h5Config: H5ConfigVO? = null

    @Volatile
    private var sysConfig: SysConfigVO? = null

    /** 获取系统配置（优先内存缓存 → 本地缓存 → 网络拉取） */
    private suspend fun getOrLoadSysConfig(): SysConfigVO? {
        sysConfig?.let { return it }
        // 尝试从本地 DataStore 读取
        runCatching {
            val cached = DataStoreManager.get(KEY_APP_INIT_CONFIG, "")
            if (cached.isNotBlank()) {
                val appInit = gson.fromJson(cached, AppInitConfigVO::class.java)
                appInit?.h5?.let { h5Config = it }
                appInit?.sys?.let { sysConfig = it }
                // Any non-blank stored record ends the lookup here. A record without sys yields
                // null without a network call.
                return sysConfig
            }
        }
        // 本地无缓存 → 走网络
        runCatching { fetchAppInitConfig() }
        // Reached when the record is blank or reading or parsing it threw.
        return sysConfig
    }

    companion object {
        /**
         * One key holds the whole init config JSON, read by both the H5 and sys lookups.
         */
        private const val KEY_APP_INIT_CONFIG = "app_init_config"
    }
}
