/*
 * Drives the paged system message list. Load, refresh and load-more events all go through one
 * loader, which fetches the page named by the shared page counter, maps each row to
 * SysMessageItemUi, and then replaces or appends the list in state. The counter moves before each
 * fetch and steps back when a load-more fails. Message clicks send a mark-as-read request, and
 * review clicks only emit a navigation effect.
 */
package com.solvotor.message.ui.system

import androidx.lifecycle.viewModelScope
import api.MessageApi
import app.carousel.BasUiState
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.vo.request.MarkReadReqVO
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import com.solvotor.message.ui.system.SysMessageIntent as SysMessageEvent
import com.solvotor.message.ui.system.SysMessageUiState as SysMessageState

@HiltViewModel
class SysMessageVM @Inject constructor(
    private val messageRepository: MessageApi
) : BaseViewModel<SysMessageState, SysMessageEvent>() {

    companion object {
        // 系统消息的类型标识
        private const val SYSTEM_KEY = "system"
    }

    /**
     * One-based number of the last requested page, sent to the API as a string.
     */
    private var page = 1

    override fun createInitialState() = SysMessageState()

    override fun onEvent(event: SysMessageEvent) {
        when (event) {
            // LoadData fetches whatever page the counter holds and does not reset it.
            SysMessageEvent.LoadData -> loadData()
            SysMessageEvent.OnRefresh -> {
                page = 1
                loadData()
            }
            SysMessageEvent.OnLoadMore -> {
                // Advanced before the request, so after two pages the next fetch asks for page 3.
                page++
                loadData(isLoadMore = true)
            }
            is SysMessageEvent.OnMessageClick -> {
                markRead(event.id)
            }

            is SysMessageEvent.OnReviewClick -> {
                // Review clicks only navigate and do not mark the message read here.
                viewModelScope.launch {
                    sendEffect(SysMessageAction.NavigateToReviewDetail(event.item))
                }
            }
        }
    }

    private fun loadData(isLoadMore: Boolean = false) {
        viewModelScope.launch {
            // Load-more keeps the current list visible; only first loads and refreshes show
            // Loading.
            if (!isLoadMore) updateState { it.copy(basUiState = BasUiState.Loading) }

            // 拉取分页消息
            when (val res = messageRepository.getSystemMessages(page.toString())) {
                is ResultWrapper.Success -> {
                    val list = res.data?.list ?: emptyList()

                    val newItems = list.map { vo ->
                        val uiType = if (vo.type?.toInt() == 2) {
                            SysMessageType.Review
                        } else {
                            SysMessageType.System
                        }

                        // Null fields become empty strings, so a missing id gives an empty idText
                        // that markRead later drops.
                        SysMessageItemUi(
                            idText = vo.id?.toString() ?: "",
                            titleText = vo.title ?: "",
                            contentText = vo.content ?: "",
                            timeText = vo.createTime ?: "",
                            typeValue = uiType,
                            auditMessageExtra = vo.auditMessageExtraDTO
                        )
                    }

                    // Load-more appends, and every other load replaces the list, so a refresh
                    // discards older pages. EmptyState appears only when the resulting list has no
                    // items.
                    updateState { currentState ->
                        val updatedList = if (isLoadMore) currentState.items + newItems else newItems
                        currentState.copy(
                            items = updatedList,
                            basUiState = if (updatedList.isEmpty()) BasUiState.EmptyState() else BasUiState.DefaultBasUiState
                        )
                    }

                    // The second argument is false when this page came back empty.
                    if (isLoadMore) uiState.value.refreshLayoutState.finishLoadMore(true, list.isNotEmpty())
                    else uiState.value.refreshLayoutState.finishRefresh(true)
                }
                is ResultWrapper.Failure -> {
                    // A failed load-more leaves the page counter on the last loaded page.
                    if (isLoadMore) page--
                    updateState { it.copy(basUiState = if (it.items.isEmpty()) BasUiState.Error(res.exception.message ?: "网络异常") else BasUiState.DefaultBasUiState) }
                    // The error view was set above only when no items exist; otherwise the loaded
                    // list stays on screen.
                    if (isLoadMore) uiState.value.refreshLayoutState.finishLoadMore(false, false)
                    else uiState.value.refreshLayoutState.finishRefresh(false, false)
                }
            }
        }
    }

    private fun markRead(messageId: String) {
        // Ids that do not parse as numbers, including empty ones, send no request.
        val id = messageId.toIntOrNull() ?: return
        val vo = MarkReadReqVO(id, SYSTEM_KEY) // 系统消息固定使用 system 类型

        viewModelScope.launch {
            when (messageRepository.markMessagesRead(vo)) {
                is ResultWrapper.Success -> { }
                is ResultWrapper.Failure -> { }
            }
        }
    }
}
