/*
 * Drives the home screen's recommendation feed. It pages a recommend list from the user service
 * into the UI state and keeps a cursor index that selection, pinning, removal and voice playback
 * all read and adjust. When auto-play is on, an item's prologue is cleaned, split into sentences
 * and spoken through VolcTtsManager. The TTS engine is initialised lazily from remote config, and
 * an item that asked to play too early is replayed once it is ready. Collect toggles go to the
 * server with a per-item guard against duplicate submits. On construction it restores the
 * auto-play preference, records the user id and registers a default network callback that retries
 * the RongCloud IM connect; onCleared unregisters it.
 */
package com.solvotor.home.viewmodel

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.viewModelScope
import api.AppConfigApi
import api.RoomStoryApi
import api.UserService
import app.carousel.BasUiState
import app.tts.VolcTtsManager
import app.tts.VolcTtsV2Config
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.vo.UserRecommendVO
import com.solvotor.common.sdk.RongImConnector
import com.solvotor.common.utils.AppLogger
import com.solvotor.common.utils.DataStoreManager
import com.solvotor.common.utils.ToastUtils
import com.solvotor.common.utils.UserUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.rong.imlib.RongIMClient
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import text.BracketHighlighter

/**
 * Hilt injects the three APIs and the application context, which is used for the connectivity
 * system service and for TTS initialisation.
 */
@HiltViewModel
class HomeViewModel @Inject constructor(
    private val userRepository: UserService,
    private val appConfigRepository: AppConfigApi,
    private val coCreationRepository: RoomStoryApi,
    @ApplicationContext private val appContext: Context
) : BaseViewModel<HomeUiState, HomeEvent>() {
    companion object {
        private const val LOG_TAG = "RongHomeConnect"
        private const val FIRST_PAGE = 1
        private const val PAGE_SIZE = 10
        /**
         * Server business type codes sent by collectChange: an item of type 1 maps to 2, and an
         * item of type 2 maps to 3.
         */
        private const val BUSINESS_TYPE_ROLE = 2
        private const val BUSINESS_TYPE_STORY = 3
        /**
         * The lookbehind splits just after each listed punctuation mark or newline, so the mark
         * stays on its own sentence: "你好。再见！" gives "你好。", "再见！" and a trailing empty piece that
         * splitSentences filters out.
         */
        private val SENTENCE_SPLIT_REGEX = Regex("(?<=[。！？，：；、.!?;\\n])")
    }

    // =========================
    // 1) 成员变量
    //    - Flow：页面表层状态
    //    - var：内部缓存/状态位（用于逻辑判断，不一定要驱动 UI）
    // =========================
    private var connectAttempted = false
    private var connecting = false
    private var connected = false
    private var networkCallbackRegistered = false
    /**
     * Lazy, so the system service is looked up once on first use; it holds null if the service is
     * not a ConnectivityManager.
     */
    private val connectivityManagerLazy by lazy { resolveConnectivityManager() }

    /**
     * Last page loaded successfully; load-more asks for currentPage + 1, so a failed page is
     * requested again next time.
     */
    private var currentPage = FIRST_PAGE
    /**
     * True only while a load-more fetch runs, so overlapping load-more calls are dropped.
     */
    private var loadingMore: Boolean = false

    /**
     * Holds "type_id" keys of collect requests in flight; a second tap on the same item is ignored
     * until the first request finishes.
     */
    private val collectingKeys = mutableSetOf<String>()


    /**
     * Set only from the result of initWithConfig and never reset here, so the engine is
     * initialised at most once per successful call.
     */
    private var voiceInitialized: Boolean = false
    /**
     * Item that asked to speak before TTS was ready; initVoiceIfNeeded plays it after a successful
     * init.
     */
    private var pendingAutoPlayItem: UserRecommendVO? = null
    /**
     * Key of the last prologue sent to TTS, so re-selecting the same item with the same text does
     * not restart speech.
     */
    private var lastPlayKey: String? = null

    private val errorMessageState = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = errorMessageState

    private val selectedRecommendState = MutableStateFlow<UserRecommendVO?>(null)
    val selectedRecommend: StateFlow<UserRecommendVO?> = selectedRecommendState

    private val pinnedRecommendState = MutableStateFlow<UserRecommendVO?>(null)
    val pinnedRecommend: StateFlow<UserRecommendVO?> = pinnedRecommendState

    /**
     * Cursor into recommendList; currentIndexState mirrors it to the UI only on removal and
     * reinsertion, and null there means no current position.
     */
    private var currentIndex: Int = 0
    private val currentIndexState = MutableStateFlow<Int?>(null)
    val currentIndexFlow: StateFlow<Int?> = currentIndexState

    private val autoPlayState = MutableStateFlow(false)
    val autoPlayFlow: StateFlow<Boolean> = autoPlayState

    /**
     * onAvailable clears connectAttempted so the connect guard lets a new attempt through; onLost
     * only marks the session as disconnected and does not reconnect.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            connectAttempted = false
            connectRongOnHomeEnter()
        }
        override fun onLost(network: Network) {
            connected = false
        }
    }

    /**
     * A DataStore read failure falls back to auto-play off, and the user id is written into state
     * in the same coroutine.
     */
    init {
        viewModelScope.launch {
            val savedAutoPlay = runCatching {
                DataStoreManager.get("audio_auto_play", false)
            }.getOrDefault(false)
            autoPlayState.value = savedAutoPlay
            val userId = UserUtil.getUserId().toLong()
            updateState { state ->
                state.copy(currentUserId = userId)
            }
        }
        // Registered synchronously, while the preference read above runs later in the coroutine.
        registerNetworkCallback()
    }

    // =========================
    // 2) 事件入口：onEvent(event)
    // =========================
    override fun createInitialState(): HomeUiState = HomeUiState()
    /**
     * Routes UI events to the public loaders and to collectChange; the other public methods are
     * called directly.
     */
    override fun onEvent(event: HomeEvent) {
        when (event) {
            is HomeEvent.LoadHomeData -> loadHomeData()
            is HomeEvent.RefreshHomeData -> refreshHomeData()
            is HomeEvent.LoadMoreHomeData -> loadMoreHomeData()
            is HomeEvent.OnLoginSuccess -> onLoginSuccessRefresh()
            is HomeEvent.CollectChange -> {
                val target = event.item
                collectChange(target)
            }
        }
    }
    // =========================
    // 3) 列表状态更新
    // =========================
    fun toggleCollect(type: Int, id: Long) {
        // Local-only flip for the item matching type and id. For example, isCollect null and
        // collects 5 become true and 6; a null count becomes 0 in either direction.
        updateState { state ->
            val updated = state.recommendList.map { item ->
                if (item.type == type && item.id == id) {
                    val current = item.isCollect ?: false
                    val collects = item.collects
                    val newCollect = !current
                    val newCollects = if (newCollect) {
                        collects?.plus(1) ?: 0
                    } else {
                        collects?.minus(1) ?: 0
                    }
                    item.copy(isCollect = newCollect, collects = newCollects)
                } else {
                    item
                }
            }
            state.copy(recommendList = updated)
        }
    }

    fun clearPendingAutoPlay() {
        pendingAutoPlayItem = null
    }

    fun toggleAutoPlay() {
        setAutoPlay(!autoPlayState.value)
    }

    fun clearCurrentIndex() {
        currentIndexState.value = null
    }

    /**
     * Items are identified by the id and type pair, the same rule every list operation here uses.
     */
    fun isSameRecommend(first: UserRecommendVO, second: UserRecommendVO): Boolean {
        return first.id == second.id && first.type == second.type
    }

    // =========================
    // 5) 数据加载
    // =========================
    fun loadHomeData() {
        // Resets paging and clears the list behind a loading state; the vote plaza covers are
        // awaited before the first page is fetched.
        viewModelScope.launch {
            currentPage = FIRST_PAGE
//            如果显示骨架就更新isLoadingFlag
            updateState { state ->
                state.copy(
                    recommendList = emptyList(),
                    hasMoreData = true,
                    isRefreshing = false,
                    isLoading = true,
                    errorMessage = null,
                    basUiState = BasUiState.Loading
                )
            }
            loadVotePlazaTopCovers()
            fetchPage(page = FIRST_PAGE, isLoadMore = false, isRefresh = false)
        }
    }
    /**
     * An item with a null or blank id, or a type other than 1 or 2, is ignored without a request.
     */
    fun collectChange(item: UserRecommendVO) {
        val businessId = item.id?.toString().orEmpty()
        if (businessId.isBlank()) return
        val businessType = when (item.type) {
            1 -> BUSINESS_TYPE_ROLE
            2 -> BUSINESS_TYPE_STORY
            else -> return
        }
        val collectKey = "${item.type}_$businessId"
        // add returns false when the key is already present, which is what blocks a duplicate
        // submit.
        if (!collectingKeys.add(collectKey)) return
        viewModelScope.launch {
            updateState { state -> state.copy(isCollectSubmitting = true) }
            try {
                val result = userRepository.updateUserRemark(businessType, businessId)
                if (result is ResultWrapper.Success) {
                    // Only an explicit false counts as not collected; a null isCollect takes the
                    // uncollect branch.
                    if (item.isCollect == false) {
                        // The passed item's count is changed in place; applyRecommendUpdate then
                        // flips isCollect on the list entry with the same id and type.
                        item.collects = item.collects?.plus(1) ?: 0
                        ToastUtils.show("收藏成功")
                    } else {
                        item.collects = item.collects?.minus(1) ?: 0
                        ToastUtils.show("取消收藏")
                    }
                    applyRecommendUpdate(item)
                }
            } finally {
                    // In finally, so the submitting flag and the in-flight key are cleared even
                    // when the request throws.
                    updateState { state -> state.copy(isCollectSubmitting = false) }
                collectingKeys.remove(collectKey)
            }
        }
    }
    fun loadMoreHomeData() {
        // Skipped while a load-more or refresh is running, or after the last page was reached.
        if (loadingMore || uiState.value.isRefreshing || !uiState.value.hasMoreData) return
        viewModelScope.launch { fetchPage(page = currentPage + 1, isLoadMore = true, isRefresh = false) }
    }

    /**
     * Reloads page one without clearing the list, so the old items stay visible until the new page
     * replaces them.
     */
    fun refreshHomeData() {
//        防异步重复执行
        if (uiState.value.isRefreshing) return
        viewModelScope.launch {
            currentPage = FIRST_PAGE
//            如果不存在下拉刷新就更新isRefreshing
            updateState { state -> state.copy(isRefreshing = true, errorMessage = null) }
            loadVotePlazaTopCovers()
            fetchPage(page = FIRST_PAGE, isLoadMore = false, isRefresh = true)
        }
    }
    /**
     * The feature flag is applied first; when disabled, covers are emptied and no vote request is
     * made.
     */
    private suspend fun loadVotePlazaTopCovers() {
        val votePlazaEnabled = appConfigRepository.isEnabled()
        updateState { state -> state.copy(showVotePlaza = votePlazaEnabled) }
        if (!votePlazaEnabled) {
            updateState { state -> state.copy(votePlazaTopCovers = emptyList()) }
            return
        }
        val result = coCreationRepository.getVoteTopItems()
        // On failure the previous covers are left as they were.
        if (result is ResultWrapper.Success) {
            // Takes at most three items, preferring cover over storyCover and dropping items where
            // both are blank, so fewer than three covers can result.
            val topItems = result.data.orEmpty().take(3)
            val covers = topItems.mapNotNull { item ->
                val cover = item.cover.orEmpty().trim()
                if (cover.isNotBlank()) {
                    cover
                } else {
                    item.storyCover.orEmpty().trim().ifBlank { null }
                }
            }
            updateState { state -> state.copy(votePlazaTopCovers = covers) }
        }
    }
     /**
      * Clears all three connect flags so the IM connect runs again with the token of the user who
      * just logged in, then reloads page one without clearing the list.
      */
     fun onLoginSuccessRefresh() {
        viewModelScope.launch {
            val userId = UserUtil.getUserId().toLong()
            updateState { state -> state.copy(currentUserId = userId) }
            connected = false
            connecting = false
            connectAttempted = false
            connectRongOnHomeEnter()
            currentPage = FIRST_PAGE
            // 先拉投票广场前三
            loadVotePlazaTopCovers()
            fetchPage(page = FIRST_PAGE, isLoadMore = false, isRefresh = false)

        }
    }
    // =========================
    // 4) 分页请求与状态赋值
    // =========================
    private suspend fun fetchPage(page: Int, isLoadMore: Boolean, isRefresh: Boolean) {
        // The isLoadMore flag decides whether the page is appended to the current list or replaces
        // it.
        if (isLoadMore) loadingMore = true
        when (val result = userRepository.fetchRecommendList(page, PAGE_SIZE)) {
            is ResultWrapper.Success -> {
                // 1) 拿到本页 list + 总数 total
                val data = result.data
                val list = data.list
                // 3) 基于 existing + 本页, 生成新列表
                val mergedList = (if (isLoadMore) uiState.value.recommendList else emptyList()) + list
                // 1) 更新页码
                currentPage = page
                // 2) 刷新/首次 -> 重置游标
                if (!isLoadMore) currentIndex = 0
                // 4) 判断是否还有更多(直接用 mergedList.size)
                val hasMore = mergedList.size < data.total && list.isNotEmpty()
                updateState { state ->
                    state.copy(
                        recommendList = mergedList,
                        hasMoreData = hasMore,
                        isRefreshing = false,
                        isLoading = false,
                        errorMessage = null,
                        basUiState = if (mergedList.isEmpty()) BasUiState.EmptyState() else BasUiState.DefaultBasUiState
                    )
                }
            }
            is ResultWrapper.Failure -> {
                // The existing list is kept on failure; the full error state is shown only when
                // nothing is on screen.
                val message = result.exception.message ?: "加载失败，请稍后重试"
                updateState { state ->
                    state.copy(
                        isRefreshing = false,
                        isLoading = false,
                        errorMessage = message,
                        basUiState = if (state.recommendList.isEmpty()) {
                            BasUiState.Error(message = message)
                        } else {
                            BasUiState.DefaultBasUiState
                        }
                    )
                }
            }
        }
        // Cleared on both result branches; refresh also drops its spinner here.
        if (isLoadMore) loadingMore = false

        if (isRefresh) updateState { state -> state.copy(isRefreshing = false) }
    }

    /**
     * Besides publishing the selection, it moves the item to just after the current position.
     */
    fun onSelectRecommend(recommend: UserRecommendVO) {
        selectedRecommendState.value = recommend
        updateRecommendList(recommend)
    }

    fun onPinRecommend(recommend: UserRecommendVO) {
        pinnedRecommendState.value = recommend
        updateRecommendList(recommend)
    }

    fun onRemoveRecommend(id: Long, type: Int) {
        removeRecommend(id, type)
    }

    /**
     * Adjusts the cursor so it keeps pointing at the same item. With 5 items and cursor 2,
     * removing index 0 gives cursor 1, while removing index 2 keeps cursor 2. If the cursor was on
     * the last item and that item is removed, it moves back one.
     */
    fun removeRecommend(id: Long, type: Int) {
        val current = uiState.value.recommendList
        val removeIndex = current.indexOfFirst { it.id == id && it.type == type }
        if (removeIndex < 0) return
        val updated = current.filterNot { it.id == id && it.type == type }
        if (updated.isEmpty()) {
            currentIndex = 0
        } else {
            if (removeIndex < currentIndex) {
                currentIndex = (currentIndex - 1).coerceAtLeast(0)
            } else if (removeIndex == currentIndex) {
                currentIndex = currentIndex.coerceAtMost(updated.lastIndex)
            }
        }
        lastPlayKey = null
        pendingAutoPlayItem = null
        // Speech and pending playback are stopped, since the removed item may be the one being
        // spoken.
        VolcTtsManager.stopEngineAsync()
        currentIndexState.value = if (updated.isNotEmpty()) {
            currentIndex.coerceIn(0, updated.lastIndex)
        } else {
            null
        }
        updateState { state ->
            state.copy(
                recommendList = updated,
                basUiState = if (updated.isEmpty()) BasUiState.EmptyState() else BasUiState.DefaultBasUiState
            )
        }
    }

    /**
     * The cursor follows the item even when auto-play is off; playback itself needs auto-play on
     * and an initialised engine.
     */
    fun playRecommendVoice(item: UserRecommendVO) {
        val index = uiState.value.recommendList.indexOfFirst { target ->
            target.id == item.id && target.type == item.type
        }
        if (index >= 0) {
            currentIndex = index
        }
        if (!autoPlayState.value) return
        if (!voiceInitialized) {
            pendingAutoPlayItem = item
            initVoiceIfNeeded()
            return
        }
        val rawPrologue = item.prologue.orEmpty()
        val displayText = BracketHighlighter.stripBrackets(rawPrologue, BracketHighlighter.BracketState())
        // Brackets are stripped and whitespace runs collapsed to single spaces before checking for
        // blank text.
        val cleanText = displayText.replace("\\s+".toRegex(), " ").trim()
        if (cleanText.isBlank()) return
        // The key includes the text, so the same item replays if its prologue changes.
        val playKey = "${item.id}_${item.type}_$cleanText"
        if (playKey == lastPlayKey) return
        lastPlayKey = playKey
        val mixVoices = buildMixVoices(item)
        val singleVoiceId = buildSingleVoiceId(item)
        // Mixed voices take priority over a single voice; with neither, the engine scopes are
        // reset instead of applying a payload.
        val payload = when {
            mixVoices != null -> buildMixVoiceRequest(mixVoices)
            !singleVoiceId.isNullOrBlank() -> buildSingleVoiceRequest(singleVoiceId)
            else -> null
        }
        if (payload != null) {
            VolcTtsManager.applyPayloadAsync(payload, false)
        } else {
            VolcTtsManager.resetScopesAsync(false)
        }
        // Current speech is stopped before the new sentences are queued, in order, one speak call
        // each.
        VolcTtsManager.stopEngineAsync()
        splitSentences(cleanText).forEach { sentence ->
            VolcTtsManager.speak(sentence)
        }
    }

    /**
     * Only type 1 items have voices. The id and weight lists must be the same length and
     * non-empty: ids [a, b] with weights [0.6, 0.4] give [(a, 0.6), (b, 0.4)].
     */
    fun buildMixVoices(item: UserRecommendVO): List<Pair<String, Float>>? {
        if (item.type != 1) return null
        val ids = item.ttsVoice?.mixVoiceIds.orEmpty()
        val weights = item.ttsVoice?.mixWeights.orEmpty()
        if (ids.size != weights.size) return null
        return ids.zip(weights).takeIf { it.isNotEmpty() }
    }

    /**
     * Returns the primary voice id of a type 1 item, or null when it is missing or blank.
     */
    fun buildSingleVoiceId(item: UserRecommendVO): String? {
        if (item.type != 1) return null
        val primary = item.ttsVoice?.primaryVoiceId
        if (!primary.isNullOrBlank()) return primary
        return null
    }

    /**
     * Each pair becomes a source_speaker and mix_factor entry under mix_speaker, with the fixed
     * mix speaker name and mp3 audio params.
     */
    private fun buildMixVoiceRequest(speakers: List<Pair<String, Float>>): String {
        val list = JSONArray().apply {
            speakers.forEach { (id, weight) ->
                put(
                    JSONObject()
                        .put("source_speaker", id)
                        .put("mix_factor", weight)
                )
            }
        }
        return JSONObject()
            .put("user", JSONObject().put("uid", "YOURUID"))
            .put(
                "req_params",
                JSONObject()
                    .put("speaker", "custom_mix_bigtts")
                    .put(
                        "audio_params",
                        JSONObject()
                            .put("format", "mp3")
                            .put("sample_rate", 24000)
                    )
                    .put("mix_speaker", JSONObject().put("speakers", list))
            )
            .toString()
    }

    /**
     * Same request shape as the mix version, with the voice id as speaker and no mix_speaker
     * block.
     */
    private fun buildSingleVoiceRequest(voiceId: String): String {
        return JSONObject()
            .put("user", JSONObject().put("uid", "YOURUID"))
            .put(
                "req_params",
                JSONObject()
                    .put("speaker", voiceId)
                    .put(
                        "audio_params",
                        JSONObject()
                            .put("format", "mp3")
                            .put("sample_rate", 24000)
                    )
            )
            .toString()
    }

    /**
     * True only for a Success whose data is exactly true; a failure or a null value means not
     * allowed.
     */
    suspend fun roomCheckAllow(id: Long): Boolean {
        val result = coCreationRepository.checkRoomState(id)
        return result is ResultWrapper.Success && result.data == true
    }

    /**
     * Removes any existing copy, then inserts the target right after the cursor, clamped to the
     * list end. For example, [A, B, C, D] with cursor 1 and target C becomes [A, B, D], C is
     * inserted at 2, and the cursor becomes 2.
     */
    fun updateRecommendList(target: UserRecommendVO) {
        val list = uiState.value.recommendList.filterNot { item ->
            item.id == target.id && item.type == target.type
        }
        val updated = if (list.isEmpty()) {
            listOf(target)
        } else {
            val insertIndex = (currentIndex.coerceAtLeast(0) + 1).coerceAtMost(list.size)
            list.toMutableList().apply {
                add(insertIndex, target)
            }
        }
        val newIndex = updated.indexOfFirst { it.id == target.id && it.type == target.type }
        currentIndex = newIndex.coerceAtLeast(0)
        currentIndexState.value = newIndex.coerceAtLeast(0)
        updateState { state ->
            state.copy(
                recommendList = updated,
                basUiState = BasUiState.DefaultBasUiState
            )
        }
    }

    /**
     * Only isCollect is flipped here.
     */
    private fun applyRecommendUpdate(item: UserRecommendVO) {
        updateState { state ->
            val updated = state.recommendList.map { target ->
                if (target.id == item.id && target.type == item.type) {
                    target.copy(isCollect = !(target.isCollect ?: false))
                } else {
                    target
                }
            }
            state.copy(recommendList = updated)
        }
    }

    /**
     * Does nothing when the value is unchanged, so persisting and the engine stop or init run only
     * on a real change.
     */
    fun setAutoPlay(enabled: Boolean) {
        if (autoPlayState.value == enabled) return
        autoPlayState.value = enabled
        viewModelScope.launch {
            DataStoreManager.set("audio_auto_play", enabled)
        }
        // Turning off clears the dedup key and the pending item, so the next play after
        // re-enabling is not skipped.
        if (!enabled) {
            lastPlayKey = null
            pendingAutoPlayItem = null
            VolcTtsManager.stopEngineAsync()
        } else {
            initVoiceIfNeeded()
        }
    }

    /**
     * Pieces are trimmed and empty ones dropped, so text ending in punctuation yields no blank
     * sentence.
     */
    fun splitSentences(text: String): List<String> {
        if (text.isEmpty()) return emptyList()
        return SENTENCE_SPLIT_REGEX.split(text)
            .map { it.trim() }
            .filter { it.isNotEmpty() }
    }

    /**
     * With missing or invalid config nothing is initialised and pendingAutoPlayItem stays set.
     */
    fun initVoiceIfNeeded() {
        if (voiceInitialized) return
        viewModelScope.launch {
            val cfg = appConfigRepository.getVolcConfig()
            if (cfg == null || !cfg.isValid()) return@launch
            val liveTtsConfig = VolcTtsV2Config(
                appId = cfg.appId!!,
                token = cfg.accessToken!!,
                uid = UserUtil.getUserId().toString(),
                deviceId = UserUtil.getUserId().toString(),
                ttsCluster = cfg.ttsClusterId!!
            )
            // The result of initWithConfig becomes the initialised flag; on false, later calls try
            // again.
            voiceInitialized = VolcTtsManager.initWithConfig(appContext, liveTtsConfig)
            if (voiceInitialized) {
                pendingAutoPlayItem?.let { item ->
                    pendingAutoPlayItem = null
                    // The pending item is cleared before replaying, and the replay now passes the
                    // initialised check; lastPlayKey still suppresses duplicates.
                    playRecommendVoice(item)
                }
            }
        }
    }


    /**
     * 进入首页时连接融云 IM。
     */
    fun connectRongOnHomeEnter() {
        // 防御式保护：若当前实例已连接成功/连接中/已尝试过连接，直接返回。
        // 注意这里不是 Activity 生命周期级保护，而是 HomeViewModel 实例级保护。
        if (connected) {
            AppLogger.debug(LOG_TAG, "skip connect: already connected")
            return
        }
        if (connecting) {
            AppLogger.debug(LOG_TAG, "skip connect: connecting in progress")
            return
        }
        if (connectAttempted) {
            AppLogger.debug(LOG_TAG, "skip connect: already tried in current HomeViewModel lifecycle")
            return
        }
        // Both flags are set before the coroutine starts, so a second call made meanwhile is
        // skipped.
        connectAttempted = true
        connecting = true

        viewModelScope.launch {
            val token = UserUtil.getRongCloudToken()
            AppLogger.debug(
                LOG_TAG,
                "start connect: tokenEmpty=${token.isBlank()}, tokenLength=${token.length}"
            )
            // Every terminal callback clears connecting. Success keeps connectAttempted set, so
            // later calls skip; error, token expiry and timeout clear it so a later trigger can
            // retry.
            RongImConnector.connect(token = token, listener = object : RongImConnector.ConnectListener {
                override fun onSuccess(userId: String?) {
                    connecting = false
                    connected = true
                    AppLogger.debug(LOG_TAG, "onSuccess: userId=${userId.orEmpty()}")

                }

                override fun onError(errorCode: RongIMClient.ConnectionErrorCode) {
                    connecting = false
                    connected = false
                    connectAttempted = false
                    AppLogger.error(
                        LOG_TAG,
                        "onError: code=${errorCode.value}, name=${errorCode.name}"
                    )

                }

                override fun onTokenExpired() {
                    connecting = false
                    connected = false
                    connectAttempted = false
                    AppLogger.warn(LOG_TAG, "onError: token expired, should refresh token and reconnect")
                }

                // Database open status is only logged and does not change any connect flag.
                override fun onDatabaseOpened(success: Boolean) {
                    AppLogger.debug(LOG_TAG, "onDatabaseOpened: success=$success")
                }

                override fun onTimeout() {
                    connecting = false
                    connected = false
                    connectAttempted = false
                    AppLogger.warn(LOG_TAG, "onError: connect timeout, retry when network is better")

                }
            })
        }
    }

    /**
     * Returns the lazily resolved manager, which may be null.
     */
    fun getConnectivityManager(): ConnectivityManager? {
        return connectivityManagerLazy
    }

    private fun resolveConnectivityManager(): ConnectivityManager? {
        val manager = appContext.getSystemService(Context.CONNECTIVITY_SERVICE)
        return manager as? ConnectivityManager
    }

    /**
     * The flag is set only after registration returns without throwing; a failure is logged and
     * leaves the method callable again.
     */
    fun registerNetworkCallback() {
        if (networkCallbackRegistered) return
        val manager = getConnectivityManager() ?: return
        runCatching {
            manager.registerDefaultNetworkCallback(networkCallback)
            networkCallbackRegistered = true
        }.onFailure { throwable ->
            AppLogger.warn(LOG_TAG, "register network callback failed: ${throwable.message.orEmpty()}")
        }
    }

    /**
     * Unregistration errors are swallowed, and the flag is cleared either way before the base
     * cleanup runs.
     */
    override fun onCleared() {
        if (networkCallbackRegistered) {
            runCatching {
                getConnectivityManager()?.unregisterNetworkCallback(networkCallback)
            }
            networkCallbackRegistered = false
        }
        super.onCleared()
    }

}
