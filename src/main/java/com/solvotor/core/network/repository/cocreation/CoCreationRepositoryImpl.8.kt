/*
 * Adapts room, task, vote, member, message and comment calls to suspend functions that return a
 * ResultWrapper. Every override follows the same path: it switches to Dispatchers.IO, then hands
 * NetworkCall.executeWithBaseResponse a block that calls one method on api.value. Its result is
 * whatever NetworkCall produces. The only shared state is the lazily built api, so the first
 * request from any method creates it.
 */
package com.solvotor.core.network.repository.cocreation

import api.RoomStoryApi
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.RoomMsgDto
import com.solvotor.common.model.dto.RoomTaskStartDto
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.DynamicCommentRespVO
import com.solvotor.common.model.vo.RoomTaskInfoVo
import com.solvotor.common.model.vo.TaskVoteCheckRespVO
import com.solvotor.common.model.vo.UserRoomMemberRespVO
import com.solvotor.core.network.call.NetworkCall
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Room, task, dynamic comment and discussion requests, each run on the IO
// dispatcher through NetworkCall.
class CoCreationRepositoryImpl : RoomStoryApi {
    /**
     * Publishes the Lazy itself as a field, not the built object. The default lazy is
     * synchronized, so concurrent first requests on IO threads run createApi only once and all
     * share its result.
     */
    @JvmField
    val api = lazy { createApi() }

    /**
     * Uses Any as the payload type, so callers only learn success or failure from the wrapper.
     */
    override suspend fun roomTaskStart(body: RoomTaskStartDto): ResultWrapper<Any> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            api.value.roomTaskStart(body)
        }
    }

    /**
     * A null status is forwarded unchanged; this method calls getRoomTaskInfoPage, which has a
     * different name.
     */
    override suspend fun roomTaskList(
        roomId: Long,
        status: String?,
        pageNo: String
    ): ResultWrapper<BaseListRespVO<RoomTaskInfoVo>> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            api.value.getRoomTaskInfoPage(roomId, status, pageNo)
        }
    }

    /**
     * Unlike roomTaskList, roomId here is a String, forwarded unchanged to getUserRoomMemberPage.
     */
    override suspend fun roomMember(
        roomId: String,
        pageNo: String
    ): ResultWrapper<BaseListRespVO<UserRoomMemberRespVO>> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            api.value.getUserRoomMemberPage(roomId, pageNo)
        }
    }

    override suspend fun roomVote(
        roomId: Long,
        voteCardNum: Int
    ): ResultWrapper<Boolean> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            api.value.roomVote(roomId, voteCardNum)
        }
    }

    override suspend fun getTaskVoteCheckByRoom(
        taskId: Long
    ): ResultWrapper<TaskVoteCheckRespVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            api.value.getTaskVoteCheckByRoom(taskId)
        }
    }

    /**
     * This block-body form behaves the same as the expression-bodied overrides above.
     */
    override suspend fun discussionLike(discussionId: Long, liked: Boolean): ResultWrapper<Any> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse { api.value.discussionLike(discussionId, liked) }
        }
    }

    /**
     * The paging values and parentId stay strings all the way to the api call.
     */
    override suspend fun getDynamicCommentParentPage(
        dynamicId: Long,
        parentId: String,
        pageNo: String,
        pageSize: String
    ): ResultWrapper<BaseListRespVO<DynamicCommentRespVO>> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                api.value.getDynamicCommentParentPage(
                    dynamicId,
                    parentId,
                    pageNo,
                    pageSize
                )
            }
        }
    }

    override suspend fun sendRoomMsg(body: RoomMsgDto): ResultWrapper<Any> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse { api.value.sendRoomMsg(body) }
        }
    }

    override suspend fun likeDynamicComment(commentId: Long, liked: Boolean): ResultWrapper<Any> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                api.value.likeDynamicComment(
                    commentId,
                    liked
                )
            }
        }
    }
}
