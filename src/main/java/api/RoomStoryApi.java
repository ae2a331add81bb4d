package api;

import com.solvotor.common.model.base.ResultWrapper;
import com.solvotor.common.model.dto.DiscussionCreateDto;
import com.solvotor.common.model.dto.DynamicCommentCreateDto;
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

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Room and story endpoints written as Kotlin suspend functions in Java form. The Continuation
 * always comes last. The Object return is either the ResultWrapper value or the coroutine
 * suspension marker, so a caller must not cast it straight to the result type. Paging methods take
 * the cursor and the page size as strings and return BaseListRespVO.
 */
public interface RoomStoryApi {

    /**
     * The ResultWrapper<? extends Object> type here and on the other action calls carries no typed
     * payload, so callers can only inspect the wrapper itself.
     */
    @Nullable Object updateRoomItem(long id, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);

    // ===================== 房间相关 =====================
    @Nullable Object createRoom(@NotNull RoomDetailDto roomDetailDto, @NotNull Continuation<? super ResultWrapper<Long>> continuation);

    @Nullable Object joinRoom(@NotNull RoomJoinDto roomJoinDto, @NotNull Continuation<? super ResultWrapper<RoomJoinRespVO>> continuation);

    @Nullable Object getRoomDetail(long roomId, @NotNull Continuation<? super ResultWrapper<RoomDetailDto>> continuation);

    @Nullable Object setRoomStatus(long roomId, int status, @NotNull Continuation<? super ResultWrapper<Boolean>> continuation);

    @Nullable Object getMyLatestRoom(@NotNull Continuation<? super ResultWrapper<MyLatestRoomVO>> continuation);

    /**
     * status is a required string filter, and DefaultParams has no default for it.
     */
    @Nullable Object getMyRoomPage(@NotNull String status, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<MyRoomPageItemVO>>> continuation);

    /**
     * cursor may be null here. DefaultParams.voteSquarePage replaces it with "15" when mask bit
     * 0b00010 is set.
     */
    @Nullable Object getVoteSquarePage(@NotNull String roomType, @Nullable String cursor, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<VoteSquareRespVO>>> continuation);

    /**
     * Same shape as getVoteSquarePage. DefaultParams.myVotePage supplies "15" for cursor under
     * mask bit 0b00010.
     */
    @Nullable Object getMyVotePage(@NotNull String tabType, @Nullable String cursor, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<MyVoteRespVO>>> continuation);

    @Nullable Object setRoomPinned(long roomId, boolean pinStatus, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);

    @Nullable Object setRoomPublic(long roomId, boolean publicStatus, @NotNull Continuation<? super ResultWrapper<Boolean>> continuation);

    @Nullable Object deleteRoom(long roomId, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);

    @Nullable Object setRoomMuted(long roomId, boolean enabled, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);

    @Nullable Object checkRoomState(long roomId, @NotNull Continuation<? super ResultWrapper<Boolean>> continuation);

    @Nullable Object checkRoomMember(long roomId, @NotNull Continuation<? super ResultWrapper<Boolean>> continuation);

    @Nullable Object generateRoomWriting(@NotNull Map<String, String> requestBody, @NotNull Continuation<? super ResultWrapper<RoomAIWriteVO>> continuation);

    /**
     * Unlike the vote pages, cursor here is non-null, so even the first page needs an explicit
     * value.
     */
    @Nullable Object getUserRoomMemberPage(@NotNull String type, @NotNull String cursor, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<UserRoomMemberRespVO>>> continuation);

    @Nullable Object removeRoomMember(@NotNull RoomMemberRemoveDto removeDto, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);

    @Nullable Object getRoomMemberSetting(long roomId, @NotNull Continuation<? super ResultWrapper<RoomMemberSettingVo>> continuation);

    @Nullable Object checkStoryExists(@NotNull String fileType, @NotNull Continuation<? super ResultWrapper<Boolean>> continuation);

    @Nullable Object sendRoomMessage(@NotNull RoomMsgDto roomMsgDto, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);

    // ===================== 远端故事拉取 =====================
    @Nullable Object getStoryInfo(long roomId, @NotNull Continuation<? super ResultWrapper<StoryInfoRespVO>> continuation);
    @Nullable Object getStoryContent(long roomId, @NotNull Continuation<? super ResultWrapper<StoryContentRespVO>> continuation);
    @Nullable Object getRecordReadTime(long roomId, long historyId, @NotNull Continuation<? super ResultWrapper<RecordReadTimeRespVO>> continuation);

    // ===================== 封面 =====================
    @Nullable Object getRoomCoverImage(@NotNull Map<String, Long> roomIds, @NotNull Continuation<? super ResultWrapper<RoomCoverImageVO>> continuation);
    @Nullable Object getRoomCoverImageByType(int type, @NotNull Continuation<? super ResultWrapper<RoomCoverImageVO>> continuation);
    @Nullable Object searchRoomCover(@NotNull Map<String, ? extends Object> requestBody, @NotNull Continuation<? super ResultWrapper<RoomCoverImageVO>> continuation);

    // ===================== 动态 =====================
    @Nullable Object getDynamicList(@NotNull Map<String, ? extends Object> params, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<RoomDynamicVO>>> continuation);
    @Nullable Object deleteRoomDynamic(long roomId, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);
    @Nullable Object getRoomDynamic(long dynamicId, @NotNull Continuation<? super ResultWrapper<RoomDynamicVO>> continuation);
    @Nullable Object postDynamic(@NotNull PostDynamicDto postDynamicDto, @NotNull Continuation<? super ResultWrapper<Long>> continuation);

    // ===================== 动态评论 =====================
    @Nullable Object createDynamicComment(@NotNull DynamicCommentCreateDto commentDto, @NotNull Continuation<? super ResultWrapper<Long>> continuation);
    /**
     * sort, cursor and pageSize are all non-null strings.
     * DefaultParams.getDynamicCommentParentPage can fill sort with "0" and pageSize with "20".
     */
    @Nullable Object getDynamicCommentParentPage(long commentId, @NotNull String sort, @NotNull String cursor, @NotNull String pageSize, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<DynamicCommentRespVO>>> continuation);
    /**
     * Only pageSize has a default ("20") in DefaultParams, so sort must always come from the
     * caller.
     */
    @Nullable Object getDynamicCommentReplyPage(long commentId, @NotNull String sort, @NotNull String cursor, @NotNull String pageSize, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<DynamicCommentRespVO>>> continuation);
    
    // ===================== 排行榜与贡献 =====================
    @Nullable Object getRoomGiftRanks(long roomId, @NotNull Continuation<? super ResultWrapper<? extends List<RoomGiftRankRespVO>>> continuation);
    @Nullable Object getRoomGiftRankDetail(long roomId, int giftType, @NotNull Continuation<? super ResultWrapper<RoomGiftRankDetailRespVO>> continuation);
    @Nullable Object getRoomContributions(long roomId, @NotNull Continuation<? super ResultWrapper<? extends List<RoomContributionRespVO>>> continuation);
    @Nullable Object getRoomPromotionRecords(long roomId, @NotNull Continuation<? super ResultWrapper<? extends List<RoomPromotionRecordRespVO>>> continuation);
    @Nullable Object getRoomContributionSummary(long roomId, @NotNull Continuation<? super ResultWrapper<? extends List<RoomContributionRespVO>>> continuation);
    /**
     * DefaultParams.getRoomRewardDetail fills cursor with "15" under mask bit 0b00100.
     */
    @Nullable Object getRoomRewardDetail(long roomId, @NotNull String type, @NotNull String cursor, @NotNull Continuation<? super ResultWrapper<RoomRewardDetailRespVO>> continuation);

    // ===================== 任务 =====================
    @Nullable Object createRoomTask(@NotNull RoomTaskCreateDto taskCreateDto, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);
    @Nullable Object startRoomTask(@NotNull RoomTaskStartDto taskStartDto, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);
    @Nullable Object cancelRoomTask(@NotNull RoomTaskCancelDto taskCancelDto, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);
    @Nullable Object completeRoomTask(@NotNull RoomTaskCompleteDto taskCompleteDto, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);
    @Nullable Object voteRoomTask(@NotNull RoomTaskVoteDto taskVoteDto, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);
    @Nullable Object getRoomTaskInfo(long roomId, @NotNull Continuation<? super ResultWrapper<RoomTaskInfoVo>> continuation);
    @Nullable Object getRoomTaskSummary(long relRoomId, @NotNull Continuation<? super ResultWrapper<RoomTaskInfoVo>> continuation);
    /**
     * sort may be null here while cursor may not, and no defaults are defined for this method.
     */
    @Nullable Object getRoomTaskInfoPage(long relRoomId, @Nullable String sort, @NotNull String cursor, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<RoomTaskInfoVo>>> continuation);
    @Nullable Object getRoomTaskVoteInfo(long roomId, @NotNull Continuation<? super ResultWrapper<RoomTaskVoteInfoVo>> continuation);
    @Nullable Object getTaskVote(long relTaskId, @NotNull Continuation<? super ResultWrapper<TaskVoteRespVO>> continuation);
    @Nullable Object getTaskVoteCheck(long relTaskId, @NotNull Continuation<? super ResultWrapper<TaskVoteCheckRespVO>> continuation);
    @Nullable Object submitRoomAction(long roomId, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);

    // ===================== 章节列表 =====================
    @Nullable Object getStoryChapterPage(@NotNull String relStoryId, @NotNull String cursor, @NotNull String pageSize, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<StoryChapterInfoVo>>> continuation);

    // ===================== 讨论/评论 =====================
    @Nullable Object createDiscussion(@NotNull DiscussionCreateDto discussionCreateDto, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);
    /**
     * DefaultParams.discussionParentPage fills orderBy with "0" and cursor with "20". type has no
     * default.
     */
    @Nullable Object getDiscussionParentPage(@NotNull String relParentId, @NotNull String orderBy, @NotNull String type, @NotNull String cursor, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<DiscussionRespVO>>> continuation);
    /**
     * Only cursor has a default ("20") in DefaultParams, so orderBy must always be passed.
     */
    @Nullable Object getDiscussionReplyPage(@NotNull String relParentId, @NotNull String orderBy, @NotNull String type, @NotNull String cursor, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<DiscussionRespVO>>> continuation);

    // ===================== 推广 =====================
    @Nullable Object getPromotionServiceList(@NotNull Continuation<? super ResultWrapper<? extends List<PromotionServiceItemVO>>> continuation);
    @Nullable Object getPromotionServices(@NotNull Continuation<? super ResultWrapper<? extends List<PromotionServiceItemVO>>> continuation);
    @Nullable Object getPromotionHotAvailable(@NotNull Continuation<? super ResultWrapper<PromotionHotAvailableVO>> continuation);

    // ===================== 礼物 =====================
    @Nullable Object getRoomGiftConfigList(@NotNull Continuation<? super ResultWrapper<? extends List<RoomGiftConfigItemVO>>> continuation);
    @Nullable Object getRoomGiftConfigItems(@NotNull Continuation<? super ResultWrapper<? extends List<RoomGiftConfigItemVO>>> continuation);
    @Nullable Object getRoomGiftStatistics(long roomId, @NotNull Continuation<? super ResultWrapper<? extends List<RoomGiftStatisticsItemVO>>> continuation);

    // ===================== 用户/合作创建 =====================
    @Nullable Object getUserCoCreatePage(@NotNull String tabType, @NotNull String cursor, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<UserCoCreateInfoRespVO>>> continuation);
    @Nullable Object getUserCoCreateList(@NotNull String cursor, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<UserCoCreateInfoRespVO>>> continuation);
    @Nullable Object getUserCoCreateInfos(@NotNull Continuation<? super ResultWrapper<? extends List<UserCoCreateInfoRespVO>>> continuation);
    @Nullable Object getUserCoCreateInfoList(@NotNull Continuation<? super ResultWrapper<? extends List<UserCoCreateInfoRespVO>>> continuation);

    // ===================== 投票 =====================
    @Nullable Object getVoteTopItems(@NotNull Continuation<? super ResultWrapper<? extends List<VoteTopItemVO>>> continuation);

    // ===================== 订单 =====================
    @Nullable Object getOrderPayParams(@NotNull String orderNo, @NotNull String payType, @NotNull Continuation<? super ResultWrapper<OrderPayParamsVO>> continuation);
    @Nullable Object createOrder(@NotNull OrderCreateDto orderCreateDto, @NotNull Continuation<? super ResultWrapper<OrderCreateRespVO>> continuation);

    // ===================== Banner =====================
    @Nullable Object getBanners(@NotNull Continuation<? super ResultWrapper<? extends List<BannerRespVO>>> continuation);

    // ===================== Talrifen =====================
    @Nullable Object getTalrifenStoryContent(long id, @NotNull Continuation<? super ResultWrapper<TalrifenStoryContentRespVO>> continuation);
    @Nullable Object getTalrifenStoryTags(@NotNull Continuation<? super ResultWrapper<? extends List<TalrifenStoryTagRespVO>>> continuation);
    @Nullable Object getTalrifenRecommendRooms(@NotNull Continuation<? super ResultWrapper<? extends List<TalrifenRecommendRoomRespVO>>> continuation);


    // ===================== 版本 =====================
    @Nullable Object reportVersion(@NotNull VersionDto versionDto, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);
    @Nullable Object getStoryVersionPage(@NotNull String cursor, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<StoryVersionRespVO>>> continuation);

    // ===================== 作品详情接口 =====================
    @Nullable Object getRecommendWorkDetail(@NotNull String workId, @NotNull String workType, @NotNull Continuation<? super ResultWrapper<RecommendWorkDetailRespVO>> continuation);

    // 默认参数版本：mask 中置位的参数使用默认值
    public static final class DefaultParams {
 	    /**
 	     * DefaultParams gives Java callers the default arguments of the Kotlin methods. Bit n of
 	     * mask stands for the n-th argument after api, counted from 0, and a set bit replaces that
 	     * argument with its default. Unset bits, and bits for arguments without a default, leave
 	     * the values as passed. ignore must be null. Here roomType is bit 0 and cursor is bit 1,
 	     * so mask 0b00010 turns any cursor into "15".
 	     */
 	    public static Object voteSquarePage(RoomStoryApi api, String roomType, String cursor, Continuation cont, int mask, Object ignore) {
	        // Any non-null ignore is rejected with UnsupportedOperationException before the mask
	        // is read, so in that case the call never reaches api.
	        if (ignore != null) {
	            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: voteSquarePage");
	        }
	        if ((mask & 0b00010) != 0) cursor = "15";
	        return api.getVoteSquarePage(roomType, cursor, cont);
	    }

		/**
		 * tabType is bit 0 and cursor is bit 1. Mask 0b00010 gives cursor "15", and other bits
		 * leave both arguments untouched.
		 */
		public static Object myVotePage(RoomStoryApi api, String tabType, String cursor, Continuation cont, int mask, Object ignore) {
	        if (ignore != null) {
	            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: myVotePage");
	        }
	        if ((mask & 0b00010) != 0) cursor = "15";
	        return api.getMyVotePage(tabType, cursor, cont);
	    }

        /**
         * commentId is bit 0, sort bit 1, cursor bit 2 and pageSize bit 3. For example, mask
         * 0b01010 sends sort "0" and pageSize "20" with the caller's cursor. Mask 0b00100 changes
         * nothing, because cursor has no default.
         */
        public static Object getDynamicCommentParentPage(RoomStoryApi api, long commentId, String sort, String cursor, String pageSize, Continuation cont, int mask, Object ignore) {
            if (ignore != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getDynamicCommentParentPage");
            }
            if ((mask & 0b00010) != 0) sort = "0";
            if ((mask & 0b01000) != 0) pageSize = "20";
            return api.getDynamicCommentParentPage(commentId, sort, cursor, pageSize, cont);
        }

        /**
         * Same bit layout as the parent-page helper, but only pageSize (bit 3, 0b01000) has a
         * default. Setting bit 1 does not replace sort.
         */
        public static Object getDynamicCommentReplyPage(RoomStoryApi api, long commentId, String sort, String cursor, String pageSize, Continuation cont, int mask, Object ignore) {
            if (ignore != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getDynamicCommentReplyPage");
            }
            if ((mask & 0b01000) != 0) pageSize = "20";
            return api.getDynamicCommentReplyPage(commentId, sort, cursor, pageSize, cont);
        }

        /**
         * roomId is bit 0, type bit 1 and cursor bit 2. Mask 0b00100 gives cursor "15".
         */
        public static Object getRoomRewardDetail(RoomStoryApi api, long roomId, String type, String cursor, Continuation cont, int mask, Object ignore) {
            if (ignore != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getRoomRewardDetail");
            }
            if ((mask & 0b00100) != 0) cursor = "15";
            return api.getRoomRewardDetail(roomId, type, cursor, cont);
        }

        /**
         * relParentId is bit 0, orderBy bit 1, type bit 2 and cursor bit 3. For example, mask
         * 0b01010 sends orderBy "0" and cursor "20". Bit 2 has no effect, since type has no
         * default.
         */
        public static Object discussionParentPage(RoomStoryApi api, String relParentId, String orderBy, String type, String cursor, Continuation cont, int mask, Object ignore) {
            if (ignore != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: discussionParentPage");
            }
            if ((mask & 0b00010) != 0) orderBy = "0";
            if ((mask & 0b01000) != 0) cursor = "20";
            return api.getDiscussionParentPage(relParentId, orderBy, type, cursor, cont);
        }

        /**
         * Only cursor (bit 3, 0b01000) has a default here, "20". orderBy is always passed through
         * as given, even when bit 1 is set.
         */
        public static Object discussionReplyPage(RoomStoryApi api, String relParentId, String orderBy, String type, String cursor, Continuation cont, int mask, Object ignore) {
            if (ignore != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: discussionReplyPage");
            }
            if ((mask & 0b01000) != 0) cursor = "20";
            return api.getDiscussionReplyPage(relParentId, orderBy, type, cursor, cont);
        }
    }
}
