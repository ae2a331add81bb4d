package app.talrifen.api;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import com.solvotor.common.model.base.BaseResponse;
import com.solvotor.common.model.dto.DiscussionCreateDto;
import com.solvotor.common.model.dto.DiscussionLikeDto;
import com.solvotor.common.model.dto.DynamicCommentCreateDto;
import com.solvotor.common.model.dto.DynamicCommentLikeDto;
import com.solvotor.common.model.dto.DynamicLikeDto;
import com.solvotor.common.model.dto.OrderCreateDto;
import com.solvotor.common.model.dto.PostDynamicDto;
import com.solvotor.common.model.dto.RoomDetailDto;
import com.solvotor.common.model.dto.RoomJoinDto;
import com.solvotor.common.model.dto.RoomMemberRemoveDto;
import com.solvotor.common.model.dto.RoomMsgDto;
import com.solvotor.common.model.dto.RoomTaskCancelDto;
import com.solvotor.common.model.dto.RoomTaskCompleteDto;
import com.solvotor.common.model.dto.RoomTaskCreateDto;
import com.solvotor.common.model.dto.RoomTaskStartDto;
import com.solvotor.common.model.dto.RoomTaskVoteDto;
import com.solvotor.common.model.dto.RoomVoteDto;
import com.solvotor.common.model.dto.VersionDto;
import com.solvotor.common.model.vo.BannerRespVO;
import com.solvotor.common.model.vo.BaseListRespVO;
import com.solvotor.common.model.vo.DiscussionRespVO;
import com.solvotor.common.model.vo.DynamicCommentRespVO;
import com.solvotor.common.model.vo.TalrifenRecommendRoomRespVO;
import com.solvotor.common.model.vo.TalrifenStoryContentRespVO;
import com.solvotor.common.model.vo.TalrifenStoryTagRespVO;
import com.solvotor.common.model.vo.MyLatestRoomVO;
import com.solvotor.common.model.vo.MyRoomPageItemVO;
import com.solvotor.common.model.vo.MyVoteRespVO;
import com.solvotor.common.model.vo.OrderCreateRespVO;
import com.solvotor.common.model.vo.OrderPayParamsVO;
import com.solvotor.common.model.vo.PromotionHotAvailableVO;
import com.solvotor.common.model.vo.PromotionServiceItemVO;
import com.solvotor.common.model.vo.RecommendWorkDetailRespVO;
import com.solvotor.common.model.vo.RecordReadTimeRespVO;
import com.solvotor.common.model.vo.RoomAIWriteVO;
import com.solvotor.common.model.vo.RoomContributionRespVO;
import com.solvotor.common.model.vo.RoomCoverImageVO;
import com.solvotor.common.model.vo.RoomDynamicVO;
import com.solvotor.common.model.vo.RoomGiftConfigItemVO;
import com.solvotor.common.model.vo.RoomGiftRankDetailRespVO;
import com.solvotor.common.model.vo.RoomGiftRankRespVO;
import com.solvotor.common.model.vo.RoomGiftStatisticsItemVO;
import com.solvotor.common.model.vo.RoomJoinRespVO;
import com.solvotor.common.model.vo.RoomMemberSettingVo;
import com.solvotor.common.model.vo.RoomPromotionRecordRespVO;
import com.solvotor.common.model.vo.RoomRewardDetailRespVO;
import com.solvotor.common.model.vo.RoomTaskInfoVo;
import com.solvotor.common.model.vo.RoomTaskVoteInfoVo;
import com.solvotor.common.model.vo.StoryChapterInfoVo;
import com.solvotor.common.model.vo.StoryContentRespVO;
import com.solvotor.common.model.vo.StoryInfoRespVO;
import com.solvotor.common.model.vo.StoryVersionRespVO;
import com.solvotor.common.model.vo.TaskVoteCheckRespVO;
import com.solvotor.common.model.vo.TaskVoteRespVO;
import com.solvotor.common.model.vo.UserCoCreateInfoRespVO;
import com.solvotor.common.model.vo.UserRoomMemberRespVO;
import com.solvotor.common.model.vo.VoteSquareRespVO;
import com.solvotor.common.model.vo.VoteTopItemVO;
import com.solvotor.common.model.vo.request.RecordReadTimeReqVO;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each method is a Kotlin suspend function seen from Java. The Continuation comes last, and the
 * Object return is either the result or the coroutine suspension marker. Retrofit builds each
 * request from the annotations. Response keeps the HTTP status and headers, and BaseResponse is
 * the parsed body. Every path starts with "/", so Retrofit resolves it against the host of the
 * base URL and drops any path segment the base URL has. Paging arguments are Strings and are sent
 * exactly as given. Nothing on this side parses them or checks their range.
 */
public interface TalrifenApi {

    /**
     * 获取协作房间详情
     *
     * @param id Long Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/talrifen-room/get")
    Object getRoom(@Query("id") long id, @NotNull Continuation<? super Response<BaseResponse<RoomDetailDto>>> continuation);

    /**
     * 保存协作房间信息
     *
     * @param dto RoomDetailDto Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @POST("/app-api/user/talrifen-room/save")
    Object saveRoom(@Body @NotNull RoomDetailDto dto, @NotNull Continuation<? super Response<BaseResponse<Long>>> continuation);

    /**
     * 获取故事信息
     *
     * @param id Long Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/talrifen-story/get")
    Object getStory(@Query("id") long id, @NotNull Continuation<? super Response<BaseResponse<StoryInfoRespVO>>> continuation);

    /**
     * 获取我最近的房间信息
     *
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/talrifen-room/my-latest")
    Object getMyLatestRoom(@NotNull Continuation<? super Response<BaseResponse<MyLatestRoomVO>>> continuation);

    /**
     * 检查是否允许为该故事创建房间
     *
     * @param storyId Long Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/talrifen-room/check-allow")
    Object checkRoomAllowed(@Query("storyId") long storyId, @NotNull Continuation<? super Response<BaseResponse<Boolean>>> continuation);

    /**
     * 删除房间
     *
     * @param id Long Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @DELETE("/app-api/user/talrifen-room/delete")
    Object deleteRoom(@Query("id") long id, @NotNull Continuation<? super Response<BaseResponse<Object>>> continuation);

    /**
     * 协作推荐接口，热门
     *
     * @param pageSize int Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/talrifen-room/recommend/list")
    Object roomRecommendHotList(@Query("pageSize") int pageSize, @NotNull Continuation<? super Response<BaseResponse<List<TalrifenRecommendRoomRespVO>>>> continuation);

    /**
     * 推荐列表
     *
     * @param pageNo String Type.
     * @param pageSize String Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/talrifen-room/recommend/page")
    Object roomRecommendList(@Query("pageNo") @NotNull String pageNo, @Query("pageSize") @Nullable String pageSize, @NotNull Continuation<? super Response<BaseResponse<BaseListRespVO<UserCoCreateInfoRespVO>>>> continuation);

    /**
     * 推荐房间列表
     *
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/talrifen-room/recommended-list")
    Object getRecommendedRooms(@NotNull Continuation<? super Response<BaseResponse<List<UserCoCreateInfoRespVO>>>> continuation);

    /**
     * 加入房间
     *
     * @param dto RoomJoinDto Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @POST("/app-api/user/talrifen-room/join")
    Object joinRoom(@Body @NotNull RoomJoinDto dto, @NotNull Continuation<? super Response<BaseResponse<RoomJoinRespVO>>> continuation);

    /**
     * 获取房间用户贡献列表
     *
     * @param roomId Long Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/talrifen-room/contribution/list")
    Object getRoomContributions(@Query("roomId") long roomId, @NotNull Continuation<? super Response<BaseResponse<List<RoomContributionRespVO>>>> continuation);

    /**
     * 获取房间用户贡献列表, 在线成员
     *
     * @param roomId Long Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/talrifen-room/contribution/online-list")
    Object getRoomOnlineContributions(@Query("roomId") long roomId, @NotNull Continuation<? super Response<BaseResponse<List<RoomContributionRespVO>>>> continuation);

    /**
     * 我的房间列表
     *
     * @param queryType String Type.
     * @param pageNo String Type.
     * @param pageSize String Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/talrifen-room/my/page")
    Object roomMy(@Query("queryType") @NotNull String queryType, @Query("pageNo") @NotNull String pageNo, @Query("pageSize") @Nullable String pageSize, @NotNull Continuation<? super Response<BaseResponse<BaseListRespVO<UserCoCreateInfoRespVO>>>> continuation);

    /**
     * 我的房间列表
     *
     * @param pageNo String Type.
     * @param pageSize String Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/talrifen-room/my/page-new")
    Object roomMyPageNew(@Query("pageNo") @NotNull String pageNo, @Query("pageSize") @Nullable String pageSize, @NotNull Continuation<? super Response<BaseResponse<BaseListRespVO<MyRoomPageItemVO>>>> continuation);

    /**
     * 房间成员列表
     *
     * @param roomId String Type.
     * @param pageNo String Type.
     * @param pageSize String Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/talrifen-room/member/page")
    Object roomMember(@Query("roomId") @NotNull String roomId, @Query("pageNo") @NotNull String pageNo, @Query("pageSize") @Nullable String pageSize, @NotNull Continuation<? super Response<BaseResponse<BaseListRespVO<UserRoomMemberRespVO>>>> continuation);

    /**
     * 获取房间成员列表
     *
     * @param roomId Long Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/talrifen-room/member/list")
    Object getRoomMemberList(@Query("roomId") long roomId, @NotNull Continuation<? super Response<BaseResponse<RoomMemberSettingVo>>> continuation);

    /**
     * 移除房间成员
     *
     * @param dto RoomMemberRemoveDto Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @POST("/app-api/user/talrifen-room/member/remove")
    Object removeRoomMember(@Body @NotNull RoomMemberRemoveDto dto, @NotNull Continuation<? super Response<BaseResponse<Object>>> continuation);

    /**
     * 解散协作房间
     *
     * @param id Long Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @PUT("/app-api/user/talrifen-room/disband")
    Object disbandRoom(@Query("id") long id, @NotNull Continuation<? super Response<BaseResponse<Object>>> continuation);

    /**
     * 帮写
     *
     * @param params Map Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @POST("/app-api/ai/talrifen-help/helpWriteRoom")
    Object helpWriteRoom(@Body @NotNull Map<String, String> params, @NotNull Continuation<? super Response<BaseResponse<RoomAIWriteVO>>> continuation);

    /**
     * 讨论区父评论列表
     *
     * @param roomId String Type.
     * @param parentId String Type.
     * @param pageNo String Type.
     * @param pageSize String Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/talrifen-room/discussion/parent/page")
    Object discussionParentPage(@Query("roomId") @NotNull String roomId, @Query("parentId") @NotNull String parentId, @Query("pageNo") @NotNull String pageNo, @Query("pageSize") @NotNull String pageSize, @NotNull Continuation<? super Response<BaseResponse<BaseListRespVO<DiscussionRespVO>>>> continuation);

    /**
     * 讨论区子评论列表
     *
     * @param roomId String Type.
     * @param parentId String Type.
     * @param pageNo String Type.
     * @param pageSize String Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/talrifen-room/discussion/reply/page")
    Object discussionReplyPage(@Query("roomId") @NotNull String roomId, @Query("parentId") @NotNull String parentId, @Query("pageNo") @NotNull String pageNo, @Query("pageSize") @NotNull String pageSize, @NotNull Continuation<? super Response<BaseResponse<BaseListRespVO<DiscussionRespVO>>>> continuation);

    /**
     * 新增讨论区评论或回复
     *
     * @param dto DiscussionCreateDto Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @POST("/app-api/user/talrifen-room/discussion/create")
    Object createDiscussion(@Body @NotNull DiscussionCreateDto dto, @NotNull Continuation<? super Response<BaseResponse<Object>>> continuation);

    /**
     * 删除讨论区评论或回复
     *
     * @param id Long Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @POST("/app-api/user/talrifen-room/discussion/delete/{id}")
    Object deleteDiscussion(@Path("id") long id, @NotNull Continuation<? super Response<BaseResponse<Boolean>>> continuation);

    /**
     * 评论点赞
     *
     * @param dto DiscussionLikeDto Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @POST("/app-api/user/talrifen-room/discussion/like")
    Object likeDiscussion(@Body @NotNull DiscussionLikeDto dto, @NotNull Continuation<? super Response<BaseResponse<Object>>> continuation);

    /**
     * 获取房间故事内容
     *
     * @param roomId Long Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/talrifen-room/story-content")
    Object getRoomStoryContent(@Query("roomId") long roomId, @NotNull Continuation<? super Response<BaseResponse<TalrifenStoryContentRespVO>>> continuation);

    /**
     * 获取房间文章标签
     *
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/talrifen-room/story-tag-list")
    Object getStoryTags(@NotNull Continuation<? super Response<BaseResponse<List<TalrifenStoryTagRespVO>>>> continuation);

    /**
     * 开启任务
     *
     * @param dto RoomTaskStartDto Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @POST("/app-api/user/talrifen-task/start")
    Object startTask(@Body @NotNull RoomTaskStartDto dto, @NotNull Continuation<? super Response<BaseResponse<Object>>> continuation);

    /**
     * 任务投票
     *
     * @param dto RoomTaskVoteDto Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @POST("/app-api/user/talrifen-task/vote")
    Object voteTask(@Body @NotNull RoomTaskVoteDto dto, @NotNull Continuation<? super Response<BaseResponse<Object>>> continuation);

    /**
     * 任务详情
     *
     * @param taskId Long Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/talrifen-task/vote/info")
    Object getTaskVoteInfo(@Query("taskId") long taskId, @NotNull Continuation<? super Response<BaseResponse<TaskVoteRespVO>>> continuation);

    /**
     * 获取任务详情
     *
     * @param taskId Long Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/talrifen-task/get")
    Object getTask(@Query("taskId") long taskId, @NotNull Continuation<? super Response<BaseResponse<RoomTaskInfoVo>>> continuation);

    /**
     * 结束任务
     *
     * @param dto RoomTaskCompleteDto Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @POST("/app-api/user/talrifen-task/complete")
    Object completeTask(@Body @NotNull RoomTaskCompleteDto dto, @NotNull Continuation<? super Response<BaseResponse<Object>>> continuation);

    /**
     * 取消任务
     *
     * @param dto RoomTaskCancelDto Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @POST("/app-api/user/talrifen-task/cancel")
    Object cancelTask(@Body @NotNull RoomTaskCancelDto dto, @NotNull Continuation<? super Response<BaseResponse<Object>>> continuation);

    /**
     * 根据任务id查看投票信息
     *
     * @param taskId Long Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/talrifen-task/vote/info")
    Object getRoomTaskVoteInfo(@Query("taskId") long taskId, @NotNull Continuation<? super Response<BaseResponse<RoomTaskVoteInfoVo>>> continuation);

    /**
     * 根据房间id查看是否有进行中的投票
     *
     * @param roomId Long Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/talrifen-task/vote/checkByRoom")
    Object checkTaskVoteByRoom(@Query("roomId") long roomId, @NotNull Continuation<? super Response<BaseResponse<TaskVoteCheckRespVO>>> continuation);

    /**
     * 获取进行中的任务
     *
     * @param roomId Long Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/talrifen-task/ongoing")
    Object getOngoingTask(@Query("roomId") long roomId, @NotNull Continuation<? super Response<BaseResponse<RoomTaskInfoVo>>> continuation);

    /**
     * 获取房间任务列表 分页
     *
     * @param roomId Long Type.
     * @param status String Type.
     * @param pageNo String Type.
     * @param pageSize String Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/talrifen-task/page")
    Object roomTaskList(@Query("roomId") long roomId, @Query("status") @Nullable String status, @Query("pageNo") @NotNull String pageNo, @Query("pageSize") @Nullable String pageSize, @NotNull Continuation<? super Response<BaseResponse<BaseListRespVO<RoomTaskInfoVo>>>> continuation);

    /**
     * 文章章节列表 分页
     *
     * @param storyId String Type.
     * @param roomId String Type.
     * @param pageNo String Type.
     * @param pageSize String Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/talrifen-story-chapter/page")
    Object storyChapterList(@Query("storyId") @NotNull String storyId, @Query("roomId") @NotNull String roomId, @Query("pageNo") @NotNull String pageNo, @Query("pageSize") @Nullable String pageSize, @NotNull Continuation<? super Response<BaseResponse<BaseListRespVO<StoryChapterInfoVo>>>> continuation);

    /**
     * 任务创建
     *
     * @param dto RoomTaskCreateDto Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @POST("/app-api/user/talrifen-task/create")
    Object createTask(@Body @NotNull RoomTaskCreateDto dto, @NotNull Continuation<? super Response<BaseResponse<Object>>> continuation);

    /**
     * 获取章节内容
     *
     * @param chapterId Long Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/talrifen-story-chapter/content")
    Object getStoryChapterContent(@Query("chapterId") long chapterId, @NotNull Continuation<? super Response<BaseResponse<StoryContentRespVO>>> continuation);

    /**
     * 易推首页 热门推广
     *
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/talrifen-room-promotion/hot/available")
    Object getHotPromotionAvailable(@NotNull Continuation<? super Response<BaseResponse<PromotionHotAvailableVO>>> continuation);

    /**
     * 易推 曝光推广套餐列表
     *
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/talrifen-room-promotion/exposure/services")
    Object getExposurePromotionServices(@NotNull Continuation<? super Response<BaseResponse<List<PromotionServiceItemVO>>>> continuation);

    /**
     * 易推 热门推广套餐列表
     *
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/talrifen-room-promotion/hot/services")
    Object getHotPromotionServices(@NotNull Continuation<? super Response<BaseResponse<List<PromotionServiceItemVO>>>> continuation);

    /**
     * 易推 推广记录列表
     *
     * @param roomId Long Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/talrifen-room-promotion/record/list")
    Object getRoomPromotionRecords(@Query("roomId") long roomId, @NotNull Continuation<? super Response<BaseResponse<List<RoomPromotionRecordRespVO>>>> continuation);

    /**
     * 投票广场 置顶列表
     *
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/talrifen-room-vote/square/top")
    Object getVoteSquareTop(@NotNull Continuation<? super Response<BaseResponse<List<VoteTopItemVO>>>> continuation);

    /**
     * 投票广场 全部列表
     *
     * @param pageNo String Type.
     * @param pageSize String Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/talrifen-room-vote/square/page")
    Object voteSquarePage(@Query("pageNo") @NotNull String pageNo, @Query("pageSize") @Nullable String pageSize, @NotNull Continuation<? super Response<BaseResponse<BaseListRespVO<VoteSquareRespVO>>>> continuation);

    /**
     * 投票广场 已投票列表
     *
     * @param pageNo String Type.
     * @param pageSize String Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/talrifen-room-vote/my/page")
    Object myVotePage(@Query("pageNo") @NotNull String pageNo, @Query("pageSize") @Nullable String pageSize, @NotNull Continuation<? super Response<BaseResponse<BaseListRespVO<MyVoteRespVO>>>> continuation);

    /**
     * 投票
     *
     * @param dto RoomVoteDto Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @POST("/app-api/user/talrifen-room-vote/vote")
    Object submitRoomVote(@Body @NotNull RoomVoteDto dto, @NotNull Continuation<? super Response<BaseResponse<Boolean>>> continuation);

    /**
     * ai 生成封面接口
     *
     * @param params Map Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @POST("/app-api/ai/image/generateRoomCover")
    Object generateRoomCover(@Body @NotNull Map<String, Object> params, @NotNull Continuation<? super Response<BaseResponse<RoomCoverImageVO>>> continuation);

    /**
     * 查询封面生成结果
     *
     * @param taskId int Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/ai/image/getGenerateRoomCoverResult")
    Object fetchRoomCoverResult(@Query("taskId") int taskId, @NotNull Continuation<? super Response<BaseResponse<RoomCoverImageVO>>> continuation);

    /**
     * ai生成封面接口 提交故事id
     *
     * @param storyId Map Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @POST("/app-api/ai/image/generateRoomCoverImageByStory")
    Object generateRoomCoverFromStory(@Body @NotNull Map<String, Long> storyId, @NotNull Continuation<? super Response<BaseResponse<RoomCoverImageVO>>> continuation);

    /**
     * 阅读记录
     *
     * @param param RecordReadTimeReqVO Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @POST("/app-api/user/talrifen-room-vote/record-read-time")
    Object recordReadTime(@Body @NotNull RecordReadTimeReqVO param, @NotNull Continuation<? super Response<BaseResponse<RecordReadTimeRespVO>>> continuation);

    /**
     * 获取打赏礼物列表
     *
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/talrifen-room-gift/room")
    Object getRoomGiftConfigs(@NotNull Continuation<? super Response<BaseResponse<List<RoomGiftConfigItemVO>>>> continuation);

    /**
     * 获取礼物配置列表
     *
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/talrifen-room-gift/config/list")
    Object getGiftConfigList(@NotNull Continuation<? super Response<BaseResponse<List<RoomGiftConfigItemVO>>>> continuation);

    /**
     * 获取房间打赏排行
     *
     * @param roomId Long Type.
     * @param rankType int Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/talrifen-room-gift/room/{roomId}/rank")
    Object getRoomGiftRank(@Path("roomId") long roomId, @Query("rankType") int rankType, @NotNull Continuation<? super Response<BaseResponse<RoomGiftRankDetailRespVO>>> continuation);

    /**
     * 获取房间打赏详情（分页）
     *
     * @param roomId Long Type.
     * @param pageNo String Type.
     * @param pageSize String Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/talrifen-room-gift/room/{roomId}/reward-detail")
    Object getRoomRewardDetail(@Path("roomId") long roomId, @Query("pageNo") @NotNull String pageNo, @Query("pageSize") @NotNull String pageSize, @NotNull Continuation<? super Response<BaseResponse<RoomRewardDetailRespVO>>> continuation);

    /**
     * 获取房间打赏人数
     *
     * @param roomId Long Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/talrifen-room-gift/room/{roomId}/simple-rank")
    Object getRoomGiftSimpleRank(@Path("roomId") long roomId, @NotNull Continuation<? super Response<BaseResponse<List<RoomGiftRankRespVO>>>> continuation);

    /**
     * 获取房间礼物统计列表
     *
     * @param roomId Long Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/talrifen-room-gift/room/{roomId}/statistics")
    Object getRoomGiftStatistics(@Path("roomId") long roomId, @NotNull Continuation<? super Response<BaseResponse<List<RoomGiftStatisticsItemVO>>>> continuation);

    /**
     * 新增动态
     *
     * @param dto PostDynamicDto Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @POST("/app-api/user/dynamic/create")
    Object createDynamic(@Body @NotNull PostDynamicDto dto, @NotNull Continuation<? super Response<BaseResponse<Long>>> continuation);

    /**
     * 动态点赞
     *
     * @param dto DynamicLikeDto Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @POST("/app-api/user/dynamic/like")
    Object likeDynamic(@Body @NotNull DynamicLikeDto dto, @NotNull Continuation<? super Response<BaseResponse<Boolean>>> continuation);

    /**
     * 删除动态
     *
     * @param id Long Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @POST("/app-api/user/dynamic/delete/{id}")
    Object deleteDynamic(@Path("id") long id, @NotNull Continuation<? super Response<BaseResponse<Object>>> continuation);

    /**
     * 查看动态
     *
     * @param id Long Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/dynamic/get/{id}")
    Object getDynamic(@Path("id") long id, @NotNull Continuation<? super Response<BaseResponse<RoomDynamicVO>>> continuation);

    /**
     * 分页查询动态
     *
     * @param condition Map Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @POST("/app-api/user/dynamic/page")
    Object getDynamicPage(@Body @NotNull Map<String, Object> condition, @NotNull Continuation<? super Response<BaseResponse<BaseListRespVO<RoomDynamicVO>>>> continuation);

    /**
     * 动态评论点赞
     *
     * @param dto DynamicCommentLikeDto Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @POST("/app-api/user/dynamic/comment/like")
    Object likeDynamicComment(@Body @NotNull DynamicCommentLikeDto dto, @NotNull Continuation<? super Response<BaseResponse<Object>>> continuation);

    /**
     * 评论列表
     *
     * @param dynamicId long Type.
     * @param parentId String Type.
     * @param pageNo String Type.
     * @param pageSize String Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/dynamic/comment/parent/page")
    Object getDynamicCommentParentPage(@Query("dynamicId") long dynamicId, @Query("parentId") @NotNull String parentId, @Query("pageNo") @NotNull String pageNo, @Query("pageSize") @NotNull String pageSize, @NotNull Continuation<? super Response<BaseResponse<BaseListRespVO<DynamicCommentRespVO>>>> continuation);

    /**
     * 回复列表
     *
     * @param dynamicId long Type.
     * @param parentId String Type.
     * @param pageNo String Type.
     * @param pageSize String Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/dynamic/comment/reply/page")
    Object getDynamicCommentReplyPage(@Query("dynamicId") long dynamicId, @Query("parentId") @NotNull String parentId, @Query("pageNo") @NotNull String pageNo, @Query("pageSize") @NotNull String pageSize, @NotNull Continuation<? super Response<BaseResponse<BaseListRespVO<DynamicCommentRespVO>>>> continuation);

    /**
     * 评论删除
     *
     * @param id Long Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @POST("/app-api/user/dynamic/comment/delete/{id}")
    Object deleteDynamicComment(@Path("id") long id, @NotNull Continuation<? super Response<BaseResponse<Object>>> continuation);

    /**
     * 新增评论或回复
     *
     * @param dto DynamicCommentCreateDto Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @POST("/app-api/user/dynamic/comment/create")
    Object createDynamicComment(@Body @NotNull DynamicCommentCreateDto dto, @NotNull Continuation<? super Response<BaseResponse<Long>>> continuation);

    /**
     * 获取首页轮播
     *
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/recommend/banner-list")
    Object getBannerList(@NotNull Continuation<? super Response<BaseResponse<List<BannerRespVO>>>> continuation);

    /**
     * 获取推荐作品明细
     *
     * @param id String Type.
     * @param type String Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/recommend/work-detail")
    Object getRecommendWorkDetail(@Query("id") @NotNull String id, @Query("type") @NotNull String type, @NotNull Continuation<? super Response<BaseResponse<RecommendWorkDetailRespVO>>> continuation);

    /**
     * 订单创建
     *
     * @param dto OrderCreateDto Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @POST("/app-api/user/order/create")
    Object createOrder(@Body @NotNull OrderCreateDto dto, @NotNull Continuation<? super Response<BaseResponse<OrderCreateRespVO>>> continuation);

    /**
     * 获取支付参数
     *
     * @param orderNo String Type.
     * @param payType String Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/order/get/params")
    Object getOrderPayParams(@Query("orderNo") @NotNull String orderNo, @Query("payType") @NotNull String payType, @NotNull Continuation<? super Response<BaseResponse<OrderPayParamsVO>>> continuation);

    /**
     * 订单完成状态更新
     *
     * @param orderNo String Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @POST("/app-api/user/order/complete/{orderNo}")
    Object completeOrder(@Path("orderNo") @NotNull String orderNo, @NotNull Continuation<? super Response<BaseResponse<Boolean>>> continuation);

    /**
     * 文章版本历史列表
     *
     * @param roomId String Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/talrifen-story-version/page")
    Object getStoryVersionPage(@Query("roomId") @NotNull String roomId, @NotNull Continuation<? super Response<BaseResponse<BaseListRespVO<StoryVersionRespVO>>>> continuation);

    /**
     * 房间版本切换恢复
     *
     * @param dto VersionDto Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @POST("/app-api/user/talrifen-story-version/recover")
    Object recoverStoryVersion(@Body @NotNull VersionDto dto, @NotNull Continuation<? super Response<BaseResponse<Object>>> continuation);

    /**
     * 查询我参与的房间
     *
     * @param continuation Object Type
     * @return Object Type
     */
    @GET("/app-api/user/talrifen-room/my/participated")
    Object getMyParticipatedRooms(@NotNull Continuation<? super Response<BaseResponse<List<UserCoCreateInfoRespVO>>>> continuation);

    /**
     * 发送房间消息
     *
     * @param dto RoomMsgDto Type.
     * @param continuation Object Type
     * @return Object Type
     */
    @POST("/app-api/user/im-message/send-room-msg")
    Object sendRoomMessage(@Body @NotNull RoomMsgDto dto, @NotNull Continuation<? super Response<BaseResponse<Object>>> continuation);

    // Default-argument helpers: bits in mask mark parameters that take their default value
    final class DefaultImpls {
        /**
         * Fills in defaults for discussionParentPage when a Kotlin caller leaves arguments out.
         * Each bit of mask stands for one parameter in declaration order: 1 is roomId, 2 is
         * parentId, 4 is pageNo and 8 is pageSize. For example, mask 10 (2 | 8) sends parentId "0"
         * and pageSize "20", and keeps the given roomId and pageNo. roomId and pageNo have no
         * default, so their bits are never checked and the passed values always go through.
         */
        public static Object discussionParentPage$default(TalrifenApi talrifenApi, String roomId, String parentId, String pageNo, String pageSize, Continuation continuation, int mask, Object handler) {
            String resolvedParentId;
            String resolvedPageSize;
            // A non-null handler marks a super call with default arguments, which this helper
            // cannot route. It throws before any request is built rather than calling the
            // interface method with half-resolved values.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: discussionParentPage");
            }
            // The default parentId is the string "0", not null or empty, so the request always
            // carries a parentId query value when the caller omits it.
            if ((mask & 2) != 0) {
                resolvedParentId = "0";
            } else {
                resolvedParentId = parentId;
            }
            // Discussion pages default to 20 items, not the 15 that most other paged calls here
            // use. Changing one of these defaults does not change the others.
            if ((mask & 8) != 0) {
                resolvedPageSize = "20";
            } else {
                resolvedPageSize = pageSize;
            }
            // Defaults are resolved before delegating, so the interface method only ever sees
            // final values. pageNo and the continuation are passed on unchanged.
            return talrifenApi.discussionParentPage(roomId, resolvedParentId, pageNo, resolvedPageSize, continuation);
        }

        /**
         * Only pageSize (bit 8) has a default here. parentId has none, so a reply page always uses
         * the caller's parentId. With mask 8 and pageNo "2", the request goes out with pageNo "2"
         * and pageSize "20".
         */
        public static Object discussionReplyPage$default(TalrifenApi talrifenApi, String roomId, String parentId, String pageNo, String pageSize, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: discussionReplyPage");
            }
            // Reassigning the parameter only changes the local copy used for this call. The
            // caller's own value is left as it was.
            if ((mask & 8) != 0) {
                pageSize = "20";
            }
            return talrifenApi.discussionReplyPage(roomId, parentId, pageNo, pageSize, continuation);
        }

        /**
         * Follows the same rules as discussionParentPage, keyed by dynamicId instead of roomId.
         * Bit 2 gives parentId "0" and bit 8 gives pageSize "20". With mask 0, every argument
         * passes through untouched.
         */
        public static Object getDynamicCommentParentPage$default(TalrifenApi talrifenApi, long dynamicId, String parentId, String pageNo, String pageSize, Continuation continuation, int mask, Object handler) {
            String resolvedParentId;
            String resolvedPageSize;
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getDynamicCommentParentPage");
            }
            if ((mask & 2) != 0) {
                resolvedParentId = "0";
            } else {
                resolvedParentId = parentId;
            }
            if ((mask & 8) != 0) {
                resolvedPageSize = "20";
            } else {
                resolvedPageSize = pageSize;
            }
            return talrifenApi.getDynamicCommentParentPage(dynamicId, resolvedParentId, pageNo, resolvedPageSize, continuation);
        }

        /**
         * Mirrors discussionReplyPage. Bit 8 alone sets pageSize to "20", and parentId must always
         * come from the caller.
         */
        public static Object getDynamicCommentReplyPage$default(TalrifenApi talrifenApi, long dynamicId, String parentId, String pageNo, String pageSize, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getDynamicCommentReplyPage");
            }
            if ((mask & 8) != 0) {
                pageSize = "20";
            }
            return talrifenApi.getDynamicCommentReplyPage(dynamicId, parentId, pageNo, pageSize, continuation);
        }

        /**
         * pageSize is the third parameter, so its bit is 4. roomId (bit 1) and pageNo (bit 2) have
         * no default. Reward detail pages hold 15 rows by default, which is smaller than the 20
         * used for discussion pages.
         */
        public static Object getRoomRewardDetail$default(TalrifenApi talrifenApi, long roomId, String pageNo, String pageSize, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getRoomRewardDetail");
            }
            // The interface declares pageSize @NotNull for this call. If the caller omits it, this
            // default is what fills it.
            if ((mask & 4) != 0) {
                pageSize = "15";
            }
            return talrifenApi.getRoomRewardDetail(roomId, pageNo, pageSize, continuation);
        }

        public static Object myVotePage$default(TalrifenApi talrifenApi, String pageNo, String pageSize, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: myVotePage");
            }
            if ((mask & 2) != 0) {
                pageSize = "15";
            }
            return talrifenApi.myVotePage(pageNo, pageSize, continuation);
        }

        /**
         * pageSize comes after roomId (bit 1) and pageNo (bit 2), so its bit is 4 and its default
         * is "15". An explicit null is kept as null, and the request then has no pageSize query.
         */
        public static Object roomMember$default(TalrifenApi talrifenApi, String roomId, String pageNo, String pageSize, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: roomMember");
            }
            if ((mask & 4) != 0) {
                pageSize = "15";
            }
            return talrifenApi.roomMember(roomId, pageNo, pageSize, continuation);
        }

        /**
         * queryType, pageNo and pageSize take bits 1, 2 and 4. Only pageSize has a default, "15",
         * so queryType and pageNo are always the caller's values.
         */
        public static Object roomMy$default(TalrifenApi talrifenApi, String queryType, String pageNo, String pageSize, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: roomMy");
            }
            if ((mask & 4) != 0) {
                pageSize = "15";
            }
            return talrifenApi.roomMy(queryType, pageNo, pageSize, continuation);
        }

        /**
         * Bit 2 is pageSize, with a default of "15". This matches roomMy even though the endpoint
         * differs, so changing one default does not change the other.
         */
        public static Object roomMyPageNew$default(TalrifenApi talrifenApi, String pageNo, String pageSize, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: roomMyPageNew");
            }
            if ((mask & 2) != 0) {
                pageSize = "15";
            }
            return talrifenApi.roomMyPageNew(pageNo, pageSize, continuation);
        }

        /**
         * pageSize is the only parameter, so its bit is 1. Unlike the other paged calls it is an
         * int, not a String, and it defaults to 10 rooms.
         */
        public static Object roomRecommendHotList$default(TalrifenApi talrifenApi, int pageSize, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: roomRecommendHotList");
            }
            // Mask 1 sends pageSize=10. Mask 0 sends whatever int the caller gave, including 0 or
            // a negative number, with no check here.
            if ((mask & 1) != 0) {
                pageSize = 10;
            }
            return talrifenApi.roomRecommendHotList(pageSize, continuation);
        }

        /**
         * Bit 2 is pageSize, with a default of "15". pageNo has no default and is required from
         * the caller.
         */
        public static Object roomRecommendList$default(TalrifenApi talrifenApi, String pageNo, String pageSize, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: roomRecommendList");
            }
            if ((mask & 2) != 0) {
                pageSize = "15";
            }
            return talrifenApi.roomRecommendList(pageNo, pageSize, continuation);
        }

        /**
         * roomId, status, pageNo and pageSize take bits 1, 2, 4 and 8. status has no default, so
         * callers must always pass it, and null is allowed; a null status leaves that query
         * parameter out. Only pageSize at bit 8 falls back to "15".
         */
        public static Object roomTaskList$default(TalrifenApi talrifenApi, long roomId, String status, String pageNo, String pageSize, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: roomTaskList");
            }
            if ((mask & 8) != 0) {
                pageSize = "15";
            }
            return talrifenApi.roomTaskList(roomId, status, pageNo, pageSize, continuation);
        }

        /**
         * storyId, roomId, pageNo and pageSize take bits 1, 2, 4 and 8. Only pageSize has a
         * default, "15". Both ids are sent as the caller's strings.
         */
        public static Object storyChapterList$default(TalrifenApi talrifenApi, String storyId, String roomId, String pageNo, String pageSize, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: storyChapterList");
            }
            if ((mask & 8) != 0) {
                pageSize = "15";
            }
            return talrifenApi.storyChapterList(storyId, roomId, pageNo, pageSize, continuation);
        }

        /**
         * Bit 2 is pageSize, with a default of "15". This matches myVotePage, so both vote square
         * lists page in the same step size unless a caller sets one.
         */
        public static Object voteSquarePage$default(TalrifenApi talrifenApi, String pageNo, String pageSize, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: voteSquarePage");
            }
            if ((mask & 2) != 0) {
                pageSize = "15";
            }
            return talrifenApi.voteSquarePage(pageNo, pageSize, continuation);
        }
    }
}
