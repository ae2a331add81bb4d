/*
 * Declares the suspendable client calls for rooms, their stories, dynamics, comments, rankings,
 * tasks, discussions, promotions, gifts, co-creation, votes, orders, banners and versions. Each
 * one delivers a ResultWrapper through a Kotlin Continuation, wrapping a typed value, a list, a
 * cursor page (BaseListRespVO) or an open ? extends Object payload. Ids travel as long in most
 * room and task calls but as String in the chapter, discussion, order and work-detail calls, and
 * cursors and page sizes are always Strings. The nested DefaultParams helpers fill in fixed String
 * defaults for the parameters flagged in a bit mask, then delegate to the matching interface
 * method on the given instance.
 */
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

public interface RoomStoryApi {

    /**
     * Sits outside the grouped sections; it takes only a long id and returns an untyped payload,
     * so the wrapper carries no typed value back to the caller.
     */
    Object updateRoomItem(long id, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);

    // ===================== 房间相关 =====================
    Object createRoom(@NotNull RoomDetailDto roomDetailDto, @NotNull Continuation<? super ResultWrapper<Long>> continuation);

    /**
     * Joining sends a RoomJoinDto and gets a RoomJoinRespVO back, whereas createRoom above only
     * yields a Long payload.
     */
    Object joinRoom(@NotNull RoomJoinDto roomJoinDto, @NotNull Continuation<? super ResultWrapper<RoomJoinRespVO>> continuation);

    /**
     * The detail comes back as the same RoomDetailDto type that createRoom sends, so one model
     * serves as both request and response.
     */
    Object getRoomDetail(long roomId, @NotNull Continuation<? super ResultWrapper<RoomDetailDto>> continuation);

    /**
     * status is a plain int whose accepted values this signature does not constrain, and the call
     * reports only a Boolean payload.
     */
    Object setRoomStatus(long roomId, int status, @NotNull Continuation<? super ResultWrapper<Boolean>> continuation);

    Object getMyLatestRoom(@NotNull Continuation<? super ResultWrapper<MyLatestRoomVO>> continuation);

    /**
     * Unlike the vote pages below, this page takes a status String and no cursor argument.
     */
    Object getMyRoomPage(@NotNull String status, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<MyRoomPageItemVO>>> continuation);

    /**
     * cursor may be null here; DefaultParams.voteSquarePage replaces it with the String "15" when
     * bit 0b00010 of its mask is set, and otherwise passes the caller's value, null included.
     */
    Object getVoteSquarePage(@NotNull String roomType, @Nullable String cursor, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<VoteSquareRespVO>>> continuation);

    /**
     * Same cursor rule as getVoteSquarePage: the cursor is nullable, and DefaultParams.myVotePage
     * substitutes "15" under mask bit 0b00010.
     */
    Object getMyVotePage(@NotNull String tabType, @Nullable String cursor, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<MyVoteRespVO>>> continuation);

    /**
     * Pinning, deletion and muting return an open ? extends Object payload, while the public flag
     * and the two room checks return a Boolean payload.
     */
    Object setRoomPinned(long roomId, boolean pinStatus, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);

    Object setRoomPublic(long roomId, boolean publicStatus, @NotNull Continuation<? super ResultWrapper<Boolean>> continuation);

    Object deleteRoom(long roomId, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);

    Object setRoomMuted(long roomId, boolean enabled, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);

    Object checkRoomState(long roomId, @NotNull Continuation<? super ResultWrapper<Boolean>> continuation);

    /**
     * Like checkRoomState, it takes only a roomId; no user argument appears in the signature.
     */
    Object checkRoomMember(long roomId, @NotNull Continuation<? super ResultWrapper<Boolean>> continuation);

    /**
     * The request body is a free-form String-to-String map, so the type does not fix its required
     * keys and a misspelt key is not caught at compile time.
     */
    Object generateRoomWriting(@NotNull Map<String, String> requestBody, @NotNull Continuation<? super ResultWrapper<RoomAIWriteVO>> continuation);

    /**
     * Here the cursor is required, unlike the nullable cursors of the vote pages above, and there
     * is no page-size argument.
     */
    Object getUserRoomMemberPage(@NotNull String type, @NotNull String cursor, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<UserRoomMemberRespVO>>> continuation);

    Object removeRoomMember(@NotNull RoomMemberRemoveDto removeDto, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);

    Object getRoomMemberSetting(long roomId, @NotNull Continuation<? super ResultWrapper<RoomMemberSettingVo>> continuation);

    /**
     * Existence is checked by a fileType String alone, with no room or story id, and the answer
     * comes back as a Boolean payload.
     */
    Object checkStoryExists(@NotNull String fileType, @NotNull Continuation<? super ResultWrapper<Boolean>> continuation);

    /**
     * Room messages go out as a RoomMsgDto and return an untyped payload.
     */
    Object sendRoomMessage(@NotNull RoomMsgDto roomMsgDto, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);

    // ===================== 远端故事拉取 =====================
    Object getStoryInfo(long roomId, @NotNull Continuation<? super ResultWrapper<StoryInfoRespVO>> continuation);
    /**
     * Uses the same roomId key as getStoryInfo but yields StoryContentRespVO, so a caller needing
     * both info and content makes two calls.
     */
    Object getStoryContent(long roomId, @NotNull Continuation<? super ResultWrapper<StoryContentRespVO>> continuation);
    Object getRecordReadTime(long roomId, long historyId, @NotNull Continuation<? super ResultWrapper<RecordReadTimeRespVO>> continuation);

    // ===================== 封面 =====================
    Object getRoomCoverImage(@NotNull Map<String, Long> roomIds, @NotNull Continuation<? super ResultWrapper<RoomCoverImageVO>> continuation);
    /**
     * Selects a cover by an int type code with no room id, whereas getRoomCoverImage above takes a
     * map of Long room ids keyed by String.
     */
    Object getRoomCoverImageByType(int type, @NotNull Continuation<? super ResultWrapper<RoomCoverImageVO>> continuation);
    /**
     * The body is typed Map<String, ? extends Object>, so values of mixed types can be passed in,
     * but an implementation cannot add entries other than null through this type.
     */
    Object searchRoomCover(@NotNull Map<String, ? extends Object> requestBody, @NotNull Continuation<? super ResultWrapper<RoomCoverImageVO>> continuation);

    // ===================== 动态 =====================
    Object getDynamicList(@NotNull Map<String, ? extends Object> params, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<RoomDynamicVO>>> continuation);
    Object deleteRoomDynamic(long roomId, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);
    Object getRoomDynamic(long dynamicId, @NotNull Continuation<? super ResultWrapper<RoomDynamicVO>> continuation);
    /**
     * Posting returns a Long payload, the same payload type that createRoom and
     * createDynamicComment return.
     */
    Object postDynamic(@NotNull PostDynamicDto postDynamicDto, @NotNull Continuation<? super ResultWrapper<Long>> continuation);

    // ===================== 动态评论 =====================
    Object createDynamicComment(@NotNull DynamicCommentCreateDto commentDto, @NotNull Continuation<? super ResultWrapper<Long>> continuation);
    /**
     * DefaultParams.getDynamicCommentParentPage can default sort to "0" (mask bit 0b00010) and
     * pageSize to "20" (bit 0b01000); cursor has no default and must always be supplied.
     */
    Object getDynamicCommentParentPage(long commentId, @NotNull String sort, @NotNull String cursor, @NotNull String pageSize, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<DynamicCommentRespVO>>> continuation);
    /**
     * Same shape as the parent page, but its DefaultParams helper defaults only pageSize to "20",
     * so sort must be given even when bit 0b00010 is set.
     */
    Object getDynamicCommentReplyPage(long commentId, @NotNull String sort, @NotNull String cursor, @NotNull String pageSize, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<DynamicCommentRespVO>>> continuation);
    
    // ===================== 排行榜与贡献 =====================
    Object getRoomGiftRanks(long roomId, @NotNull Continuation<? super ResultWrapper<? extends List<RoomGiftRankRespVO>>> continuation);
    /**
     * Adds an int giftType to the roomId and returns a single detail object, rather than the list
     * that getRoomGiftRanks gives.
     */
    Object getRoomGiftRankDetail(long roomId, int giftType, @NotNull Continuation<? super ResultWrapper<RoomGiftRankDetailRespVO>> continuation);
    Object getRoomContributions(long roomId, @NotNull Continuation<? super ResultWrapper<? extends List<RoomContributionRespVO>>> continuation);
    Object getRoomPromotionRecords(long roomId, @NotNull Continuation<? super ResultWrapper<? extends List<RoomPromotionRecordRespVO>>> continuation);
    /**
     * Identical in signature to getRoomContributions: both take only a roomId and return a list of
     * RoomContributionRespVO.
     */
    Object getRoomContributionSummary(long roomId, @NotNull Continuation<? super ResultWrapper<? extends List<RoomContributionRespVO>>> continuation);
    /**
     * cursor is required here, but DefaultParams.getRoomRewardDetail swaps in "15" when mask bit
     * 0b00100 is set; type has no default.
     */
    Object getRoomRewardDetail(long roomId, @NotNull String type, @NotNull String cursor, @NotNull Continuation<? super ResultWrapper<RoomRewardDetailRespVO>> continuation);

    // ===================== 任务 =====================
    Object createRoomTask(@NotNull RoomTaskCreateDto taskCreateDto, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);
    /**
     * Each task transition (start, cancel, completion and vote) takes its own DTO and returns an
     * untyped payload, so the resulting task state can only be read back through the task query
     * calls below.
     */
    Object startRoomTask(@NotNull RoomTaskStartDto taskStartDto, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);
    Object cancelRoomTask(@NotNull RoomTaskCancelDto taskCancelDto, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);
    Object completeRoomTask(@NotNull RoomTaskCompleteDto taskCompleteDto, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);
    Object voteRoomTask(@NotNull RoomTaskVoteDto taskVoteDto, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);
    Object getRoomTaskInfo(long roomId, @NotNull Continuation<? super ResultWrapper<RoomTaskInfoVo>> continuation);
    /**
     * Returns the same RoomTaskInfoVo as getRoomTaskInfo, but keyed by a relRoomId instead of a
     * roomId.
     */
    Object getRoomTaskSummary(long relRoomId, @NotNull Continuation<? super ResultWrapper<RoomTaskInfoVo>> continuation);
    /**
     * sort may be null while cursor may not, and no DefaultParams helper covers this page, so
     * every argument is passed explicitly.
     */
    Object getRoomTaskInfoPage(long relRoomId, @Nullable String sort, @NotNull String cursor, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<RoomTaskInfoVo>>> continuation);
    Object getRoomTaskVoteInfo(long roomId, @NotNull Continuation<? super ResultWrapper<RoomTaskVoteInfoVo>> continuation);
    Object getTaskVote(long relTaskId, @NotNull Continuation<? super ResultWrapper<TaskVoteRespVO>> continuation);
    /**
     * Vote details and the vote check are both keyed by relTaskId, not by the room id that
     * getRoomTaskVoteInfo uses.
     */
    Object getTaskVoteCheck(long relTaskId, @NotNull Continuation<? super ResultWrapper<TaskVoteCheckRespVO>> continuation);
    /**
     * Takes only a roomId and returns an untyped payload; the action itself is not a parameter.
     */
    Object submitRoomAction(long roomId, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);

    // ===================== 章节列表 =====================
    Object getStoryChapterPage(@NotNull String relStoryId, @NotNull String cursor, @NotNull String pageSize, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<StoryChapterInfoVo>>> continuation);

    // ===================== 讨论/评论 =====================
    Object createDiscussion(@NotNull DiscussionCreateDto discussionCreateDto, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);
    /**
     * All four arguments are Strings. DefaultParams.discussionParentPage defaults orderBy to "0"
     * under mask bit 0b00010 and cursor to "20" under bit 0b01000; relParentId and type have no
     * default.
     */
    Object getDiscussionParentPage(@NotNull String relParentId, @NotNull String orderBy, @NotNull String type, @NotNull String cursor, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<DiscussionRespVO>>> continuation);
    /**
     * Its helper, DefaultParams.discussionReplyPage, defaults only the cursor, to "20" under bit
     * 0b01000, so orderBy must always be supplied.
     */
    Object getDiscussionReplyPage(@NotNull String relParentId, @NotNull String orderBy, @NotNull String type, @NotNull String cursor, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<DiscussionRespVO>>> continuation);

    // ===================== 推广 =====================
    Object getPromotionServiceList(@NotNull Continuation<? super ResultWrapper<? extends List<PromotionServiceItemVO>>> continuation);
    /**
     * Has the same signature as getPromotionServiceList apart from the name: no arguments and a
     * List<PromotionServiceItemVO> result.
     */
    Object getPromotionServices(@NotNull Continuation<? super ResultWrapper<? extends List<PromotionServiceItemVO>>> continuation);
    Object getPromotionHotAvailable(@NotNull Continuation<? super ResultWrapper<PromotionHotAvailableVO>> continuation);

    // ===================== 礼物 =====================
    Object getRoomGiftConfigList(@NotNull Continuation<? super ResultWrapper<? extends List<RoomGiftConfigItemVO>>> continuation);
    /**
     * Same signature as getRoomGiftConfigList. Neither takes a room id, unlike
     * getRoomGiftStatistics below.
     */
    Object getRoomGiftConfigItems(@NotNull Continuation<? super ResultWrapper<? extends List<RoomGiftConfigItemVO>>> continuation);
    Object getRoomGiftStatistics(long roomId, @NotNull Continuation<? super ResultWrapper<? extends List<RoomGiftStatisticsItemVO>>> continuation);

    // ===================== 用户/合作创建 =====================
    Object getUserCoCreatePage(@NotNull String tabType, @NotNull String cursor, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<UserCoCreateInfoRespVO>>> continuation);
    /**
     * Unlike getUserCoCreatePage, it takes no tabType, only a cursor.
     */
    Object getUserCoCreateList(@NotNull String cursor, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<UserCoCreateInfoRespVO>>> continuation);
    Object getUserCoCreateInfos(@NotNull Continuation<? super ResultWrapper<? extends List<UserCoCreateInfoRespVO>>> continuation);
    /**
     * This and getUserCoCreateInfos both return an unpaged list of UserCoCreateInfoRespVO with no
     * arguments, the same item type the two paged calls above use.
     */
    Object getUserCoCreateInfoList(@NotNull Continuation<? super ResultWrapper<? extends List<UserCoCreateInfoRespVO>>> continuation);

    // ===================== 投票 =====================
    Object getVoteTopItems(@NotNull Continuation<? super ResultWrapper<? extends List<VoteTopItemVO>>> continuation);

    // ===================== 订单 =====================
    Object getOrderPayParams(@NotNull String orderNo, @NotNull String payType, @NotNull Continuation<? super ResultWrapper<OrderPayParamsVO>> continuation);
    /**
     * createOrder returns an OrderCreateRespVO, while getOrderPayParams above is addressed by an
     * orderNo String plus a payType String.
     */
    Object createOrder(@NotNull OrderCreateDto orderCreateDto, @NotNull Continuation<? super ResultWrapper<OrderCreateRespVO>> continuation);

    // ===================== Banner =====================
    Object getBanners(@NotNull Continuation<? super ResultWrapper<? extends List<BannerRespVO>>> continuation);

    // ===================== Talrifen =====================
    Object getTalrifenStoryContent(long id, @NotNull Continuation<? super ResultWrapper<TalrifenStoryContentRespVO>> continuation);
    Object getTalrifenStoryTags(@NotNull Continuation<? super ResultWrapper<? extends List<TalrifenStoryTagRespVO>>> continuation);
    /**
     * Tags and recommended rooms take no arguments and return lists; of the three calls in this
     * group, only the story content call needs an id.
     */
    Object getTalrifenRecommendRooms(@NotNull Continuation<? super ResultWrapper<? extends List<TalrifenRecommendRoomRespVO>>> continuation);


    // ===================== 版本 =====================
    Object reportVersion(@NotNull VersionDto versionDto, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);
    /**
     * Story versions are paged by a required cursor String, while reportVersion above sends a
     * VersionDto and returns an untyped payload.
     */
    Object getStoryVersionPage(@NotNull String cursor, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<StoryVersionRespVO>>> continuation);

    // ===================== 作品详情接口 =====================
    Object getRecommendWorkDetail(@NotNull String workId, @NotNull String workType, @NotNull Continuation<? super ResultWrapper<RecommendWorkDetailRespVO>> continuation);

    // 默认参数版本：mask 中置位的参数使用默认值
    public static final class DefaultParams {
 	    /**
 	     * Mask bits follow the parameter order after api, starting from bit 0, so roomType is bit
 	     * 0b00001 and cursor is bit 0b00010. For example, mask 2 sends cursor "15", and mask 0
 	     * passes the caller's cursor, which may be null.
 	     */
 	    public static Object voteSquarePage(RoomStoryApi api, String roomType, String cursor, Continuation cont, int mask, Object ignore) {
	        // Any non-null final argument makes the helper throw before delegating, so only a null
	        // value lets the call reach the interface method.
	        if (ignore != null) {
	            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: voteSquarePage");
	        }
	        // Other mask bits, including 0b00001 for roomType, are ignored.
	        if ((mask & 0b00010) != 0) cursor = "15";
	        // Delegation goes through the interface, so the api instance's own implementation
	        // handles the request with the resolved cursor.
	        return api.getVoteSquarePage(roomType, cursor, cont);
	    }

		/**
		 * Same scheme as voteSquarePage: tabType is bit 0b00001 and cursor is bit 0b00010, and
		 * only cursor has a default.
		 */
		public static Object myVotePage(RoomStoryApi api, String tabType, String cursor, Continuation cont, int mask, Object ignore) {
	        if (ignore != null) {
	            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: myVotePage");
	        }
	        // With mask 3, for example, tabType stays untouched and cursor is set to "15".
	        if ((mask & 0b00010) != 0) cursor = "15";
	        return api.getMyVotePage(tabType, cursor, cont);
	    }

        /**
         * commentId is bit 0b00001, sort 0b00010, cursor 0b00100 and pageSize 0b01000. With mask
         * 10 (0b01010), sort becomes "0" and pageSize "20", while commentId and cursor pass
         * through.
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
         * Mirrors the parent-page helper except that sort has no default, so mask 10 here changes
         * only pageSize to "20" and sends the caller's sort.
         */
        public static Object getDynamicCommentReplyPage(RoomStoryApi api, long commentId, String sort, String cursor, String pageSize, Continuation cont, int mask, Object ignore) {
            if (ignore != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getDynamicCommentReplyPage");
            }
            if ((mask & 0b01000) != 0) pageSize = "20";
            return api.getDynamicCommentReplyPage(commentId, sort, cursor, pageSize, cont);
        }

        /**
         * roomId is bit 0b00001, type 0b00010 and cursor 0b00100. Mask 4 turns cursor into "15",
         * and a set type bit has no effect.
         */
        public static Object getRoomRewardDetail(RoomStoryApi api, long roomId, String type, String cursor, Continuation cont, int mask, Object ignore) {
            if (ignore != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getRoomRewardDetail");
            }
            if ((mask & 0b00100) != 0) cursor = "15";
            return api.getRoomRewardDetail(roomId, type, cursor, cont);
        }

        /**
         * relParentId is bit 0b00001, orderBy 0b00010, type 0b00100 and cursor 0b01000, so mask 10
         * yields orderBy "0" and cursor "20".
         */
        public static Object discussionParentPage(RoomStoryApi api, String relParentId, String orderBy, String type, String cursor, Continuation cont, int mask, Object ignore) {
            if (ignore != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: discussionParentPage");
            }
            if ((mask & 0b00010) != 0) orderBy = "0";
            // This cursor default is "20", not the "15" that the vote and reward helpers use for
            // their cursors.
            if ((mask & 0b01000) != 0) cursor = "20";
            return api.getDiscussionParentPage(relParentId, orderBy, type, cursor, cont);
        }

        /**
         * Only cursor has a default here, so mask 10 replaces cursor with "20" but keeps the
         * caller's orderBy.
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
