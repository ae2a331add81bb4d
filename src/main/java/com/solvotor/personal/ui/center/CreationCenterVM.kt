/*
 * Backs the co-creation center screen: both the initial-load and pull-to-refresh actions run the
 * same load, which shows a loading state, fetches wallet, latest own room, H5 config and
 * recommended rooms, then writes one merged state. The recommended-rooms request decides the
 * outcome; the other three results only fill fields and fall back to defaults or earlier values
 * when they fail. The refresh layout held in the UI state is told to finish once, after the state
 * is written.
 */
package com.solvotor.personal.ui.center

import androidx.lifecycle.viewModelScope
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import api.AppConfigApi
import api.RoomStoryApi
import api.UserService
import app.theme.ColorPalette
import app.carousel.BasUiState

/**
 * 共创中心 ViewModel
 *
 * 以 [BaseViewModel] 为基类，交互事件经 [onEvent] 进入；
 * UI 状态统一为 [CreationCenterUiState]。
 */
@HiltViewModel
class CreationCenterVM @Inject constructor(
    private val coCreationRepository: RoomStoryApi,
    private val userRepository: UserService,
    private val appConfigRepository: AppConfigApi,
) : BaseViewModel<CreationCenterUiState, CreationCenterAction>() {

    override fun createInitialState(): CreationCenterUiState = CreationCenterUiState()

    /**
     * No incremental refresh exists; a refresh reloads every section.
     */
    override fun onEvent(event: CreationCenterAction) {
        when (event) {
            CreationCenterAction.LoadData -> loadData()
            CreationCenterAction.OnRefresh -> loadData()
        }
    }

    /**
     * 拉取共创中心数据：
     * - 钱包收益
     * - 当前用户最新共创作品
     * - 推荐房间列表（前 10 条）
     * - H5 配置中的激励说明 / 共创房间协议地址
     */
    private fun loadData() {
        viewModelScope.launch {
            updateState { it.copy(basUiState = BasUiState.Loading) }
            // These three requests start before the recommended-rooms call, so all four run at the
            // same time.
            val walletSummaryTask = async { userRepository.fetchWalletInfo() }
            val myCoCreationsTask = async { coCreationRepository.getMyLatestRoom() }
            val appConfigTask = async { appConfigRepository.getH5Config() }

            // This request runs in the launching coroutine itself, so its result is known before
            // any other result is awaited.
            val recommendedRoomsResult = coCreationRepository.getTalrifenRecommendRooms()

            // Only a Failure changes the state here; any non-Success result skips the rest of the
            // load.
            if (recommendedRoomsResult !is ResultWrapper.Success) {
                if (recommendedRoomsResult is ResultWrapper.Failure) {
                    // Binds the smart-cast Failure to a local so it can be used inside the
                    // updateState lambda.
                    val failure = recommendedRoomsResult
                    updateState {
                        it.copy(
                            // 仅当列表为空时才接管为整页 Error；有旧数据则保持当前内容。
                            basUiState = if (it.recommendedRooms.isEmpty()) {
                                BasUiState.Error(
                                    message = failure.exception.message ?: "加载失败",
                                )
                            } else {
                                BasUiState.DefaultBasUiState
                            },
                        )
                    }
                    // The return below does not cancel the three async tasks: as children of this
                    // launch they still finish, and their results are discarded.
                    uiState.value.refreshLayoutState.finishRefresh(success = false, hasData = true)
                }
                return@launch
            }

            // A failed or non-Success wallet result becomes null here rather than aborting the
            // load.
            val firstWalletSuccess = walletSummaryTask.await() as? ResultWrapper.Success
            val walletData = firstWalletSuccess?.data
            val cumulativeEarnings = walletData?.income
            // An income of 12.5 is shown as "12.50"; with no income, the previous totalEarnings
            // string is kept.
            val totalEarnings = cumulativeEarnings?.let { "%.2f".format(it) }
                ?: uiState.value.totalEarnings

            val myCoCreations = myCoCreationsTask.await()
            val latestCoCreation = (myCoCreations as? ResultWrapper.Success)?.data
            val latestMyWorks = listOfNotNull(latestCoCreation?.toMyWorkItem())
            // 0L stands for "no latest room" when the request failed or returned no data.
            val latestRoomId = latestCoCreation?.id ?: 0L
            // latestMyWorks holds at most one item, so this is true only when a latest room was
            // mapped.
            val hasLatestWork = latestMyWorks.isNotEmpty()

            val configData = appConfigTask.await()

            // The early return above guarantees Success here; orEmpty covers null data.
            val roomsData = (recommendedRoomsResult as? ResultWrapper.Success)?.data.orEmpty()
            // Only the first 10 rooms are mapped: 25 rooms in yields 10 out.
            val mappedRooms = roomsData.take(10).map { room -> room.toRecommendedRoom() }

            updateState {
                // This single copy replaces every section at once and clears the loading state;
                // todayIncome and yesterdayIncome are always written as "+0.00".
                it.copy(
                    totalEarnings = totalEarnings,
                    todayIncome = "+0.00",
                    yesterdayIncome = "+0.00",
                    participationCount = latestCoCreation?.commentCount?.toInt() ?: 0,
                    totalRewardEarnings = (latestCoCreation?.totalRewardAmount ?: 0.0).toString(),
                    readCount = latestCoCreation?.views?.toInt() ?: 0,
                    myIncomeTotal = cumulativeEarnings ?: 0.0,
                    myWorks = latestMyWorks,
                    hasLatestWork = hasLatestWork,
                    latestRoomId = latestRoomId,
                    incentiveUrl = configData?.talrifenConvention ?: "",
                    conventionUrl = configData?.coCreationRoomAgreement ?: "",
                    recommendedRooms = mappedRooms,
                    basUiState = BasUiState.DefaultBasUiState,
                )
            }

            // Called after the state write, so the refresh indicator stops only once the new data
            // is in place.
            uiState.value.refreshLayoutState.finishRefresh(success = true)
        }
    }
}
