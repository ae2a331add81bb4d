/*
 * Drives a screen with two paged lists of users, the users being followed and the followers, with
 * a row count for each. UI events enter through onEvent, which sets the page counters and starts a
 * load coroutine. Each load fetches one page from UserService and maps its rows through
 * toFollowItem. It then either replaces or appends to the list in state and updates the count and
 * view state. Finally it tells the matching refresh-layout state that the refresh or load-more has
 * finished. A successful follow click resets both counters to 1 and reloads both lists.
 */
package com.solvotor.personal.ui.fans

import androidx.lifecycle.viewModelScope
import app.carousel.BasUiState
import api.UserService
import app.theme.ColorPalette as AppColors
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.UserFollowInfoReqVO
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class FansListVM @Inject constructor(
    private val userRepository: UserService
) : BaseViewModel<FansListUiState, FansEvent>() {

    /**
     * Page number for the followed list, starting at 1 and sent to fetchUserFollowList as a
     * string; onEvent increments it before a load-more, and a failed load-more decrements it again
     * so the next attempt asks for the same page.
     */
    var followPage: Int = 1
    /**
     * Page number for the followers list, handled the same way as followPage but for
     * fetchUserFollowers.
     */
    var fansPage: Int = 1

    override fun createInitialState(): FansListUiState = FansListUiState()

    /**
     * Builds one list row from a response item; a null followUserId becomes an empty id, and a
     * null avatar or nickname becomes an empty string, e.g. followUserId 42 gives id "42".
     */
    private fun toFollowItem(vo: UserFollowInfoReqVO): FansUserItemUi {
        // 将接口返回的关注状态码映射为关注关系，未知或缺失时按 FOLLOWED 处理
        val relation = when (vo.followStatus) {
            2 -> FollowRelation.FOLLOWING
            3 -> FollowRelation.FOLLOWED
            4 -> FollowRelation.MUTUAL
            else -> FollowRelation.FOLLOWED
        }
        return FansUserItemUi(
            id = vo.followUserId?.toString().orEmpty(),
            avatarUrl = vo.avatar.orEmpty(),
            nickname = vo.nickname.orEmpty(),
            relation = relation
        )
    }

    private fun handleFollowClick(userId: String, currentRelation: FollowRelation) {
        viewModelScope.launch {
            // An id that is not an integer, such as "abc", ends the coroutine before any request
            // is made.
            val uid = userId.toIntOrNull() ?: return@launch
            val result = userRepository.fetchUserFollowCount(uid)
            when (result) {
                is ResultWrapper.Success -> {
                    // 操作成功后从第一页刷新关注列表和粉丝列表
                    followPage = 1
                    fansPage = 1
                    loadFollowList(isLoadMore = false)
                    loadFansList(isLoadMore = false)
                }
                is ResultWrapper.Failure -> {
                    // 失败时不做处理
                }
            }
        }
    }

    /**
     * With isLoadMore false the list is replaced and Loading is shown first; with true the current
     * rows stay visible and the new page is appended.
     */
    private fun loadFansList(isLoadMore: Boolean) {
        viewModelScope.launch {
            if (!isLoadMore) {
                updateState { copy(fansViewState = BasUiState.Loading) }
            }
            when (val result = userRepository.fetchUserFollowers(fansPage.toString())) {
                is ResultWrapper.Success -> {
                    val page: BaseListRespVO<UserFollowInfoReqVO>? = result.data
                    val rawList: List<UserFollowInfoReqVO> = page?.list ?: emptyList()
                    // A missing page or total counts as 0, and the count is clamped to be at least
                    // 0 after toInt.
                    val total = page?.total ?: 0L
                    val mappedList = rawList.map { toFollowItem(it) }
                    // For example, 20 rows already shown plus a load-more page of 10 gives 30
                    // rows, while a refresh that returns 5 rows leaves exactly 5.
                    val mergedList = if (isLoadMore) {
                        uiState.value.fansList + mappedList
                    } else {
                        mappedList
                    }
                    updateState {
                        copy(
                            fansCount = total.toInt().coerceAtLeast(0),
                            fansList = mergedList,
                            fansViewState = if (mergedList.isEmpty()) {
                                BasUiState.EmptyState("暂无粉丝～")
                            } else BasUiState.DefaultBasUiState
                        )
                    }
                    if (isLoadMore) {
                        // The second argument is whether this page returned any rows, so an empty
                        // page passes false.
                        uiState.value.fansRefreshLayoutState.finishLoadMore(true, rawList.isNotEmpty())
                    } else {
                        uiState.value.fansRefreshLayoutState.finishRefresh(true)
                    }
                }
                is ResultWrapper.Failure -> {
                    updateState {
                        copy(
                            fansViewState = if (uiState.value.fansList.isEmpty()) {
                                BasUiState.Error(result.exception.message ?: "加载失败", AppColors.errorColor())
                            } else BasUiState.DefaultBasUiState
                        )
                    }
                    if (isLoadMore) {
                        // Undoes the increment that onEvent made before this load-more, so a retry
                        // requests the same page again.
                        fansPage--
                        uiState.value.fansRefreshLayoutState.finishLoadMore(false, false)
                    } else {
                        uiState.value.fansRefreshLayoutState.finishRefresh(false, false)
                    }
                }
            }
        }
    }

    /**
     * Works the same way as loadFansList, but for the followed list, using followPage, followList,
     * followCount, followViewState and followRefreshLayoutState.
     */
    private fun loadFollowList(isLoadMore: Boolean) {
        viewModelScope.launch {
            if (!isLoadMore) {
                updateState { copy(followViewState = BasUiState.Loading) }
            }
            when (val result = userRepository.fetchUserFollowList(followPage.toString())) {
                is ResultWrapper.Success -> {
                    val page: BaseListRespVO<UserFollowInfoReqVO>? = result.data
                    val rawList: List<UserFollowInfoReqVO> = page?.list ?: emptyList()
                    val total = page?.total ?: 0L
                    val mappedList = rawList.map { toFollowItem(it) }
                    val mergedList = if (isLoadMore) {
                        uiState.value.followList + mappedList
                    } else {
                        mappedList
                    }
                    updateState {
                        copy(
                            followCount = total.toInt().coerceAtLeast(0),
                            followList = mergedList,
                            followViewState = if (mergedList.isEmpty()) {
                                BasUiState.EmptyState("暂无关注～")
                            } else BasUiState.DefaultBasUiState
                        )
                    }
                    if (isLoadMore) {
                        uiState.value.followRefreshLayoutState.finishLoadMore(true, rawList.isNotEmpty())
                    } else {
                        uiState.value.followRefreshLayoutState.finishRefresh(true)
                    }
                }
                is ResultWrapper.Failure -> {
                    updateState {
                        copy(
                            followViewState = if (uiState.value.followList.isEmpty()) {
                                BasUiState.Error(result.exception.message ?: "加载失败", AppColors.errorColor())
                            } else BasUiState.DefaultBasUiState
                        )
                    }
                    if (isLoadMore) {
                        // Undoes the increment that onEvent made for this failed load-more.
                        followPage--
                        uiState.value.followRefreshLayoutState.finishLoadMore(false, false)
                    } else {
                        uiState.value.followRefreshLayoutState.finishRefresh(false, false)
                    }
                }
            }
        }
    }

    override fun onEvent(event: FansEvent) {
        when (event) {
            // Starts both loads in separate coroutines using the current page numbers, without
            // resetting them.
            FansEvent.LoadData -> {
                loadFollowList(isLoadMore = false)
                loadFansList(isLoadMore = false)
            }
            FansEvent.OnFollowRefresh -> {
                // A refresh restarts from page 1 before it loads, so the fetched page replaces the
                // whole list.
                followPage = 1
                loadFollowList(isLoadMore = false)
            }
            FansEvent.OnFansRefresh -> {
                fansPage = 1
                loadFansList(isLoadMore = false)
            }
            FansEvent.OnFollowLoadMore -> {
                // Increments before the launch so the coroutine in loadFollowList reads the new
                // page number.
                followPage++
                loadFollowList(isLoadMore = true)
            }
            FansEvent.OnFansLoadMore -> {
                fansPage++
                loadFansList(isLoadMore = true)
            }
            is FansEvent.OnFollowClick -> {
                // Passes the clicked row's id and relation on; on success both lists are reloaded
                // from page 1.
                handleFollowClick(event.userId, event.currentRelation)
            }
        }
    }
}
