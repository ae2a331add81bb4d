/*
 * Implements RoomStoryApi by turning each interface call into one request on a TalrifenApi service
 * obtained from NetworkClient.createService. Every override follows the same path: it switches to
 * Dispatchers.IO, makes one service call or request-helper call inside
 * NetworkCall.executeWithBaseResponse, and returns the wrapper that comes back, sometimes passed
 * through toNonNull first. The only shared state is the lazily built service. Methods reach it as
 * api, through bare helper calls, or by passing the repository itself to storyVersionRecover,
 * storyVersionList and storyChapterList. No method keeps anything between calls, so the class
 * itself imposes no order on them.
 */
package com.solvotor.core.network.repository.cocreation

import api.RoomStoryApi
import app.talrifen.api.TalrifenApi
import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.base.toNonNull
import com.solvotor.common.model.dto.DiscussionCreateDto
import com.solvotor.common.model.dto.DynamicCommentCreateDto
import com.solvotor.common.model.dto.DynamicLikeDto
import com.solvotor.common.model.dto.OrderCreateDto
import com.solvotor.common.model.dto.PostDynamicDto
import com.solvotor.common.model.dto.RoomDetailDto
import com.solvotor.common.model.dto.RoomJoinDto
import com.solvotor.common.model.dto.RoomMemberRemoveDto
import com.solvotor.common.model.dto.RoomMsgDto
import com.solvotor.common.model.dto.RoomTaskCancelDto
import com.solvotor.common.model.dto.RoomTaskCompleteDto
import com.solvotor.common.model.dto.RoomTaskCreateDto
import com.solvotor.common.model.dto.RoomTaskStartDto
import com.solvotor.common.model.dto.RoomTaskVoteDto
import com.solvotor.common.model.dto.VersionDto
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.DiscussionRespVO
import com.solvotor.common.model.vo.DynamicCommentRespVO
import com.solvotor.common.model.vo.MyLatestRoomVO
import com.solvotor.common.model.vo.MyRoomPageItemVO
import com.solvotor.common.model.vo.MyVoteRespVO
import com.solvotor.common.model.vo.OrderCreateRespVO
import com.solvotor.common.model.vo.OrderPayParamsVO
import com.solvotor.common.model.vo.PromotionHotAvailableVO
import com.solvotor.common.model.vo.PromotionServiceItemVO
import com.solvotor.common.model.vo.RecommendWorkDetailRespVO
import com.solvotor.common.model.vo.RecordReadTimeRespVO
import com.solvotor.common.model.vo.RoomAIWriteVO
import com.solvotor.common.model.vo.RoomContributionRespVO
import com.solvotor.common.model.vo.RoomCoverImageVO
import com.solvotor.common.model.vo.RoomDynamicVO
import com.solvotor.common.model.vo.RoomGiftConfigItemVO
import com.solvotor.common.model.vo.RoomGiftRankDetailRespVO
import com.solvotor.common.model.vo.RoomGiftRankRespVO
import com.solvotor.common.model.vo.RoomGiftStatisticsItemVO
import com.solvotor.common.model.vo.RoomJoinRespVO
import com.solvotor.common.model.vo.RoomMemberSettingVo
import com.solvotor.common.model.vo.RoomPromotionRecordRespVO
import com.solvotor.common.model.vo.RoomRewardDetailRespVO
import com.solvotor.common.model.vo.RoomTaskInfoVo
import com.solvotor.common.model.vo.RoomTaskVoteInfoVo
import com.solvotor.common.model.vo.StoryChapterInfoVo
import com.solvotor.common.model.vo.StoryContentRespVO
import com.solvotor.common.model.vo.StoryInfoRespVO
import com.solvotor.common.model.vo.StoryVersionRespVO
import com.solvotor.common.model.vo.TalrifenStoryContentRespVO
import com.solvotor.common.model.vo.TaskVoteCheckRespVO
import com.solvotor.common.model.vo.TaskVoteRespVO
import com.solvotor.common.model.vo.UserCoCreateInfoRespVO
import com.solvotor.common.model.vo.UserRoomMemberRespVO
import com.solvotor.common.model.vo.VoteSquareRespVO
import com.solvotor.common.model.vo.VoteTopItemVO
import com.solvotor.core.network.call.NetworkCall
import com.solvotor.core.network.call.NetworkClient
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * Every method runs its request on Dispatchers.IO and returns a ResultWrapper, not the raw response.
 */
/** The service of repository, for the request helpers of this package. */
internal fun getApiOf(repository: CoCreationRepositoryImpl): TalrifenApi = repository.api

/** Page size of the list requests whose callers give none. */
internal const val DEFAULT_PAGE_SIZE = "10"

/**
 * Has no constructor parameters, so the injector can build it without any bindings. The service is
 * not injected: each repository instance asks NetworkClient for one the first time api is read.
 */
class CoCreationRepositoryImpl @Inject constructor() : RoomStoryApi {

    /**
     * Built on first access rather than at injection time. Kotlin's default lazy is synchronized,
     * so two IO threads reading it at the same moment still share one instance. It is internal
     * rather than private so that the package-level getApiOf can return it.
     */
    internal val api by lazy { createApi() }

    /** The service, for the request helpers of this package. */
    internal fun getApiOf(): TalrifenApi = api


    /**
     * Keeps the service factory beside the class, so the service type is named in one place, and
     * lazy calls it once per repository on success.
     */
    companion object {
        /**
         * If createService throws, the exception reaches whichever call touched api first. The
         * lazy value stays unset, so the next access tries again.
         */
        private fun createApi(): TalrifenApi = NetworkClient.createService(TalrifenApi::class.java)
    }

    /**
     * Gets vote data for one task through getTaskVoteInfo. getTaskVoteCheck takes the same kind of
     * id but calls getTaskVoteCheckByRoom.
     */
    override suspend fun getTaskVote(taskId: Long): ResultWrapper<TaskVoteRespVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { getTaskVoteInfo(taskId) }
    }

    /**
     * Draws on fetchPromotionExposureServices. getPromotionServices returns the same element type
     * from fetchPromotionHotServices, so the two lists are not interchangeable.
     */
    override suspend fun getPromotionServiceList(): ResultWrapper<List<PromotionServiceItemVO>> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { fetchPromotionExposureServices() }
    }

    /**
     * Typed ResultWrapper<Any>, so callers can read success or failure but get no typed payload.
     * The body is sent unchanged.
     */
    override suspend fun completeRoomTask(body: RoomTaskCompleteDto): ResultWrapper<Any> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { roomTaskComplete(body) }
    }

    /**
     * Returns the short rank list for a room. The per-type breakdown comes from
     * getRoomGiftRankDetail.
     */
    override suspend fun getRoomGiftRanks(roomId: Long): ResultWrapper<List<RoomGiftRankRespVO>> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { getRoomGiftSimpleRank(roomId) }
    }

    /**
     * The request is roomStoryContentList, keyed by room id. Text for a single chapter comes from
     * getStoryContent instead.
     */
    override suspend fun getTalrifenStoryContent(roomId: Long): ResultWrapper<TalrifenStoryContentRespVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { roomStoryContentList(roomId) }
    }

    /**
     * Both id and type are strings and go through unchanged; nothing here parses or checks them.
     */
    override suspend fun getRecommendWorkDetail(id: String, type: String): ResultWrapper<RecommendWorkDetailRespVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { getWorkDetail(id, type) }
    }

    /**
     * Reads config items from fetchRoomGiftList. getRoomGiftConfigList yields the same type from
     * fetchRoomGiftConfigList.
     */
    override suspend fun getRoomGiftConfigItems(): ResultWrapper<List<RoomGiftConfigItemVO>> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { fetchRoomGiftList() }
    }

    override suspend fun createRoomTask(body: RoomTaskCreateDto): ResultWrapper<Any> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { roomTaskCreate(body) }
    }

    /**
     * Looks up the ongoing task by room id through roomTaskOngoing. getRoomTaskSummary returns the
     * same type but is keyed by task id.
     */
    override suspend fun getRoomTaskInfo(roomId: Long): ResultWrapper<RoomTaskInfoVo> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { roomTaskOngoing(roomId) }
    }

    /**
     * Draws on myParticipatedList. getUserCoCreateInfoList returns the same type from
     * roomStoryRecommendedList.
     */
    override suspend fun getUserCoCreateInfos(): ResultWrapper<List<UserCoCreateInfoRespVO>> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { myParticipatedList() }
    }


    /**
     * Passes a story id to roomCheckAllow and returns its Boolean; no room is fetched by this
     * call.
     */
    override suspend fun checkRoomState(storyId: Long): ResultWrapper<Boolean> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            roomCheckAllow(storyId)
        }
    }

    /**
     * The only request made is api.deleteDynamic with the given id.
     */
    override suspend fun updateRoomItem(id: Long): ResultWrapper<Any> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            api.deleteDynamic(id)
        }
    }

    /**
     * Hands the repository, not the service, to storyVersionRecover. The qualified this is needed
     * because inside the withContext block a plain this is the CoroutineScope receiver, not the
     * repository.
     */
    override suspend fun reportVersion(body: VersionDto): ResultWrapper<Any> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            storyVersionRecover(this@CoCreationRepositoryImpl, body)
        }
    }

    /**
     * The data type is Long?, so a successful result can still carry no value. No toNonNull step
     * is applied here.
     */
    override suspend fun createDynamicComment(body: DynamicCommentCreateDto): ResultWrapper<Long?> =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                api.createDynamicComment(body)
            }
        }

    /**
     * Sends the id to roomDelete. deleteRoom, by contrast, calls api.deleteDynamicComment.
     */
    override suspend fun deleteRoomDynamic(id: Long): ResultWrapper<Any> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            roomDelete(id)
        }
    }

    /**
     * Uses fetchPromotionHotServices, the counterpart of getPromotionServiceList's exposure
     * request.
     */
    override suspend fun getPromotionServices(): ResultWrapper<List<PromotionServiceItemVO>> =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                fetchPromotionHotServices()
            }
        }

    override suspend fun getRoomGiftStatistics(roomId: Long): ResultWrapper<List<RoomGiftStatisticsItemVO>> =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                api.getRoomGiftStatistics(roomId)
            }
        }

    /**
     * Fetches a single dynamic by id; getDynamicList serves the paged form through
     * api.getDynamicPage.
     */
    override suspend fun getRoomDynamic(id: Long): ResultWrapper<RoomDynamicVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            api.getDynamic(id)
        }
    }

    /**
     * All four arguments are strings passed through in order, and the caller chooses the page
     * size. getRoomTaskInfoPage, by contrast, pins the size to DEFAULT_PAGE_SIZE.
     */
    override suspend fun getDiscussionReplyPage(
        roomId: String,
        parentId: String,
        pageNo: String,
        pageSize: String
    ): ResultWrapper<BaseListRespVO<DiscussionRespVO>> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            api.discussionReplyPage(roomId, parentId, pageNo, pageSize)
        }
    }

    override suspend fun getRoomMemberSetting(roomId: Long): ResultWrapper<RoomMemberSettingVo> =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                roomMemberSetting(roomId)
            }
        }


    /**
     * Saves the room through roomSave and returns a Long on success.
     */
    override suspend fun createRoom(body: RoomDetailDto): ResultWrapper<Long> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                roomSave(body)
            }
        }
    }

    override suspend fun removeRoomMember(body: RoomMemberRemoveDto): ResultWrapper<Any?> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                roomMemberRemove(body)
            }
        }
    }

    /**
     * The only request made is completeOrder with the order number, and its Boolean becomes the
     * result.
     */
    override suspend fun checkStoryExists(orderNo: String): ResultWrapper<Boolean> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                completeOrder(orderNo)
            }
        }
    }

    /**
     * Returns story metadata by id. Chapter lists and chapter text come from getStoryChapterPage
     * and getStoryContent.
     */
    override suspend fun getStoryInfo(id: Long): ResultWrapper<StoryInfoRespVO> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                api.getStory(id)
            }
        }
    }

    /**
     * Gets vote info for one task through roomTaskVoteInfo, a separate request from getTaskVote's
     * getTaskVoteInfo.
     */
    override suspend fun getRoomTaskVoteInfo(taskId: Long): ResultWrapper<RoomTaskVoteInfoVo> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                roomTaskVoteInfo(taskId)
            }
        }
    }

    /**
     * Calls api.generateRoomCoverFromStory, then applies toNonNull so the result matches the
     * declared non-null RoomCoverImageVO. searchRoomCover follows the same pattern with
     * api.generateRoomCover.
     */
    override suspend fun getRoomCoverImage(params: Map<String, Long?>): ResultWrapper<RoomCoverImageVO> {
        return withContext(Dispatchers.IO) {
            val result = NetworkCall.executeWithBaseResponse {
                api.generateRoomCoverFromStory(params)
            }
            result.toNonNull()
        }
    }

    /**
     * The list data is declared nullable, unlike getDiscussionReplyPage, so callers must handle a
     * success that carries no list.
     */
    override suspend fun getDiscussionParentPage(
        roomId: String,
        parentId: String,
        pageNo: String,
        pageSize: String
    ): ResultWrapper<BaseListRespVO<DiscussionRespVO>?> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                api.discussionParentPage(roomId, parentId, pageNo, pageSize)
            }
        }
    }

    /**
     * The response data is nullable: a successful order call may still return no
     * OrderCreateRespVO.
     */
    override suspend fun createOrder(body: OrderCreateDto): ResultWrapper<OrderCreateRespVO?> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                api.createOrder(body)
            }
        }
    }

    /**
     * roomId is a Long while the paging values stay strings, and the caller supplies pageSize.
     */
    override suspend fun getRoomRewardDetail(
        roomId: Long,
        pageNo: String,
        pageSize: String
    ): ResultWrapper<RoomRewardDetailRespVO?> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                api.getRoomRewardDetail(roomId, pageNo, pageSize)
            }
        }
    }


    /**
     * Passes the repository and the room id string to storyVersionList. No paging arguments are
     * taken.
     */
    override suspend fun getStoryVersionPage(roomId: String): ResultWrapper<BaseListRespVO<StoryVersionRespVO>> =
        withContext(Dispatchers.IO) { NetworkCall.executeWithBaseResponse { storyVersionList(this@CoCreationRepositoryImpl, roomId) } }

    override suspend fun getStoryContent(chapterId: Long): ResultWrapper<StoryContentRespVO> =
        withContext(Dispatchers.IO) { NetworkCall.executeWithBaseResponse { api.getStoryChapterContent(chapterId) } }

    /**
     * Looks up a task by task id through roomTaskInfo. It returns the same RoomTaskInfoVo type as
     * getRoomTaskInfo's room-keyed lookup.
     */
    override suspend fun getRoomTaskSummary(taskId: Long): ResultWrapper<RoomTaskInfoVo> =
        withContext(Dispatchers.IO) { NetworkCall.executeWithBaseResponse { roomTaskInfo(taskId) } }

    override suspend fun createDiscussion(body: DiscussionCreateDto): ResultWrapper<Any?> =
        withContext(Dispatchers.IO) { NetworkCall.executeWithBaseResponse { api.createDiscussion(body) } }

    /**
     * Calls api.getRoomContributions. getRoomContributionSummary returns the same type from
     * roomContributionOnlineList.
     */
    override suspend fun getRoomContributions(roomId: Long): ResultWrapper<List<RoomContributionRespVO>> =
        withContext(Dispatchers.IO) { NetworkCall.executeWithBaseResponse { api.getRoomContributions(roomId) } }

    override suspend fun getUserCoCreateInfoList(): ResultWrapper<List<UserCoCreateInfoRespVO>> =
        withContext(Dispatchers.IO) { NetworkCall.executeWithBaseResponse { roomStoryRecommendedList() } }

    override suspend fun getVoteTopItems(): ResultWrapper<List<VoteTopItemVO>> =
        withContext(Dispatchers.IO) { NetworkCall.executeWithBaseResponse { fetchTalrifenRoomVoteTop() } }

    override suspend fun cancelRoomTask(body: RoomTaskCancelDto): ResultWrapper<Any?> =
        withContext(Dispatchers.IO) { NetworkCall.executeWithBaseResponse { roomTaskCancel(body) } }

    /**
     * Map values are non-null Any and go to api.getDynamicPage unchanged. toNonNull then makes the
     * result match the declared non-null list type.
     */
    override suspend fun getDynamicList(params: Map<String, Any>): ResultWrapper<BaseListRespVO<RoomDynamicVO>> =
        withContext(Dispatchers.IO) {
            val result = NetworkCall.executeWithBaseResponse { api.getDynamicPage(params) }
            result.toNonNull()
        }

    /**
     * The only request made is roomDisband with the given id.
     */
    override suspend fun submitRoomAction(id: Long): ResultWrapper<Any?> =
        withContext(Dispatchers.IO) { NetworkCall.executeWithBaseResponse { roomDisband(id) } }


    override suspend fun getRoomPromotionRecords(
        roomId: Long,
    ): ResultWrapper<List<RoomPromotionRecordRespVO>> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { promotionRecordList(roomId) }
    }

    override suspend fun getRoomGiftConfigList(): ResultWrapper<List<RoomGiftConfigItemVO>> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { fetchRoomGiftConfigList() }
    }

    /**
     * pageSize may be null and is forwarded as null. DEFAULT_PAGE_SIZE is not substituted here.
     */
    override suspend fun getVoteSquarePage(
        pageNo: String,
        pageSize: String?,
    ): ResultWrapper<BaseListRespVO<VoteSquareRespVO>> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { api.voteSquarePage(pageNo, pageSize) }
    }

    /**
     * Follows the same nullable pageSize rule as getVoteSquarePage.
     */
    override suspend fun getMyVotePage(
        pageNo: String,
        pageSize: String?,
    ): ResultWrapper<BaseListRespVO<MyVoteRespVO>> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { api.myVotePage(pageNo, pageSize) }
    }

    override suspend fun getRoomContributionSummary(roomId: Long): ResultWrapper<List<RoomContributionRespVO>> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { roomContributionOnlineList(roomId) }
    }

    /**
     * rankType is an Int passed straight to fetchRoomGiftRank, with no range check here.
     */
    override suspend fun getRoomGiftRankDetail(
        roomId: Long,
        rankType: Int,
    ): ResultWrapper<RoomGiftRankDetailRespVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { fetchRoomGiftRank(roomId, rankType) }
    }

    override suspend fun getMyLatestRoom(): ResultWrapper<MyLatestRoomVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { roomMyLatest() }
    }

    override suspend fun getPromotionHotAvailable(): ResultWrapper<PromotionHotAvailableVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { fetchPromotionHotAvailable() }
    }

    /**
     * dynamicId is a Long but parentId stays a String. Both paging values are strings supplied by
     * the caller.
     */
    override suspend fun getDynamicCommentReplyPage(
        dynamicId: Long,
        parentId: String,
        pageNo: String,
        pageSize: String,
    ): ResultWrapper<BaseListRespVO<DynamicCommentRespVO>> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { api.getDynamicCommentReplyPage(dynamicId, parentId, pageNo, pageSize) }
    }


    /**
     * The return type is inferred from roomMy. Changing that helper's result type therefore
     * changes this override's signature, which must still match RoomStoryApi.
     */
    override suspend fun getUserCoCreatePage(queryType: String, pageNo: String) =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse { roomMy(queryType, pageNo) }
        }

    /**
     * The return type is also inferred, here from bannerList, so the same signature coupling
     * applies.
     */
    override suspend fun getBanners() =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse { bannerList() }
        }

    /**
     * The inferred type includes the toNonNull step. Note that taskId is an Int here, while other
     * task ids in this class are Long.
     */
    override suspend fun getRoomCoverImageByType(taskId: Int) = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { fetchRoomCover(taskId) }.toNonNull()
    }

    /**
     * Params are string-only. toNonNull makes the result match the declared non-null
     * RoomAIWriteVO.
     */
    override suspend fun generateRoomWriting(params: Map<String, String>): ResultWrapper<RoomAIWriteVO> =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse { roomAIWriteResult(params) }.toNonNull()
        }

    /**
     * The type is inferred from roomStoryTagList, so that helper decides this override's
     * signature.
     */
    override suspend fun getTalrifenStoryTags() = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { roomStoryTagList() }
    }
    /**
     * The type is inferred from roomRecommendHotList.
     */
    override suspend fun getTalrifenRecommendRooms() = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { roomRecommendHotList() }
    }

    /**
     * Sends the id to discussionDelete, and that call's result type also decides this override's
     * inferred type.
     */
    override suspend fun checkRoomMember(id: Long) = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { discussionDelete(id) }
    }

    /**
     * The order number and pay type are strings forwarded unchanged, and the data may be null on
     * success.
     */
    override suspend fun getOrderPayParams(orderNo: String, payType: String): ResultWrapper<OrderPayParamsVO?> =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse { fetchOrderPayParams(orderNo, payType) }
        }

    override suspend fun joinRoom(body: RoomJoinDto): ResultWrapper<RoomJoinRespVO?> =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse { roomJoin(body) }
        }

    /**
     * The duration goes through as given, with no unit conversion, and zero or negative values are
     * not filtered here.
     */
    override suspend fun getRecordReadTime(
        roomId: Long,
        readDurationSeconds: Long
    ): ResultWrapper<RecordReadTimeRespVO?> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { recordReadTime(roomId, readDurationSeconds) }
    }


    override suspend fun startRoomTask(body: RoomTaskStartDto): ResultWrapper<Any> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            roomTaskStart(body)
        }
    }

    /**
     * The page size is pinned to DEFAULT_PAGE_SIZE. For example, pageNo "2" asks for items 11 to
     * 20 if pages count from 1. status may be null and is forwarded as is.
     */
    override suspend fun getRoomTaskInfoPage(
        roomId: Long,
        status: String?,
        pageNo: String
    ): ResultWrapper<BaseListRespVO<RoomTaskInfoVo>> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            api.roomTaskList(roomId, status, pageNo, DEFAULT_PAGE_SIZE)
        }
    }

    /**
     * The room id is a String here, while most room ids in this class are Long. Only pageNo is
     * given; no page size is sent.
     */
    override suspend fun getUserRoomMemberPage(
        roomId: String,
        pageNo: String
    ): ResultWrapper<BaseListRespVO<UserRoomMemberRespVO>> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            roomMember(roomId, pageNo)
        }
    }

    /**
     * Sends roomId and voteCardNum to roomVote and returns its Boolean. voteCardNum is not checked
     * for zero or negative values here.
     */
    override suspend fun setRoomStatus(
        roomId: Long,
        voteCardNum: Int
    ): ResultWrapper<Boolean> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            roomVote(roomId, voteCardNum)
        }
    }

    /**
     * Passes the task id as the only argument to getTaskVoteCheckByRoom.
     */
    override suspend fun getTaskVoteCheck(
        taskId: Long
    ): ResultWrapper<TaskVoteCheckRespVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            getTaskVoteCheckByRoom(taskId)
        }
    }

    /**
     * The call made is discussionLike, with the discussion id and the liked flag.
     */
    override suspend fun setRoomPinned(discussionId: Long, liked: Boolean): ResultWrapper<Any> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse { discussionLike(discussionId, liked) }
        }
    }

    /**
     * The arguments are positional, so swapping pageNo and pageSize, which are both strings, would
     * still compile but send the wrong values.
     */
    override suspend fun getDynamicCommentParentPage(
        dynamicId: Long,
        parentId: String,
        pageNo: String,
        pageSize: String
    ): ResultWrapper<BaseListRespVO<DynamicCommentRespVO>> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                api.getDynamicCommentParentPage(
                    dynamicId,
                    parentId,
                    pageNo,
                    pageSize
                )
            }
        }
    }

    override suspend fun sendRoomMessage(body: RoomMsgDto): ResultWrapper<Any> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse { sendRoomMsg(body) }
        }
    }

    /**
     * The call made is likeDynamicComment, with the comment id and the liked flag.
     */
    override suspend fun setRoomMuted(commentId: Long, liked: Boolean): ResultWrapper<Any> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                likeDynamicComment(
                    commentId,
                    liked
                )
            }
        }
    }


    /**
     * Returns RoomDetailDto, the same type createRoom takes as its body.
     */
    override suspend fun getRoomDetail(id: Long): ResultWrapper<RoomDetailDto> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse { roomDetail(id) }
        }
    }

    override suspend fun getMyRoomPage(pageNo: String): ResultWrapper<BaseListRespVO<MyRoomPageItemVO>> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse { roomMyPageNew(pageNo) }
        }
    }

    /**
     * The only request made is api.deleteDynamicComment with the given id.
     */
    override suspend fun deleteRoom(id: Long): ResultWrapper<Any> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse { api.deleteDynamicComment(id) }
        }
    }

    /**
     * Paged by pageNo only, through roomRecommendList.
     */
    override suspend fun getUserCoCreateList(pageNo: String): ResultWrapper<BaseListRespVO<UserCoCreateInfoRespVO>> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse { roomRecommendList(pageNo) }
        }
    }

    /**
     * toNonNull makes the result match the declared non-null Long.
     */
    override suspend fun postDynamic(body: PostDynamicDto): ResultWrapper<Long> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse { postDynamicResult(body) }.toNonNull()
        }
    }

    /**
     * Passes the repository plus story id, room id and page number, all strings, to
     * storyChapterList.
     */
    override suspend fun getStoryChapterPage(
        storyId: String,
        roomId: String,
        pageNo: String
    ): ResultWrapper<BaseListRespVO<StoryChapterInfoVo>> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse { storyChapterList(this@CoCreationRepositoryImpl, storyId, roomId, pageNo) }
        }
    }

    override suspend fun voteRoomTask(body: RoomTaskVoteDto): ResultWrapper<Any> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse { roomTaskVote(body) }
        }
    }

    /**
     * DynamicLikeDto is built positionally as (dynamicId, liked), so its constructor's parameter
     * order must stay the same.
     */
    override suspend fun setRoomPublic(dynamicId: Long, liked: Boolean): ResultWrapper<Boolean> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse { api.likeDynamic(DynamicLikeDto(dynamicId, liked)) }
        }
    }

    /**
     * Map values may be null and are forwarded unchanged to api.generateRoomCover before toNonNull
     * is applied.
     */
    override suspend fun searchRoomCover(params: Map<String, Any?>): ResultWrapper<RoomCoverImageVO> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse { api.generateRoomCover(params) }.toNonNull()
        }
    }
}
