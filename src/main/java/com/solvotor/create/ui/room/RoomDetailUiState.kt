/*
 * Holds the whole screen state for a co-creation room's detail page as one immutable value. It
 * covers room and story text, rank and member lists, chapters, task and vote flags, the room chat
 * with its input-restore fields, heat and promotion data, online users and daily tasks. Every
 * property has a default, so a bare constructor call gives a placeholder state, and updates are
 * made with copy, replacing only the fields that change. The companion's factory instead fills the
 * main sections with fixed literal data.
 */
package com.solvotor.create.ui.room

import com.solvotor.common.model.dto.SimpleSurpriseRankVO
import com.solvotor.common.model.vo.DailyTaskItemVO
import com.solvotor.common.model.vo.RoomPromotionRecordRespVO
import com.solvotor.resource.R
import com.solvotor.ui.widget.ListState

/**
 * Text fields default to "--" so an unloaded value reads as a dash placeholder, while URL and date
 * strings default to empty. Lists default to empty, and both request states start at RefreshIdle.
 * Nullable ids such as floatingVoteTaskId and ongoingTaskId use null for no task, and
 * hasReadEnough uses null for not yet fetched. Because data class equality compares every
 * property, bumping chatInputRestoreVersion makes a new state unequal to the old one. This holds
 * even when the restored text, roles and chapters are identical, so repeating the same restore
 * still counts as a change.
 */
data class RoomDetailUiState(
    val roomStatus: Long = 0L,
    val roomTitle: String = "--",
    val roomOwner: String = "--",
    val roomDescriptionText: String = "--",
    val storyNameText: String = "--",
    val storyRemarkText: String = "--",
    val storyPublishDateText: String = "",
    val coverUrl: String = "",
    val coverRes: Int = R.drawable.ic_cover_default,
    val storyTagsText: String = "--",
    val wordCountText: String = "--",
    val chapterCountText: String = "--",
    val coCreatorCountText: String = "--",
    val rankItems: List<RoomRankItem> = emptyList(),
    val roleArchives: List<RoleArchiveItem> = emptyList(),
    val coCreateMembers: List<CoCreateMemberItem> = emptyList(),
    val memberRequestState: ListState = ListState.RefreshState.RefreshIdle,
    val userStatus: Long = -1L,
    val currentMemberCount: Long = 0L,
    val maxMemberCount: Long = 0L,
    val coCreateBottomAction: CoCreateBottomAction = CoCreateBottomAction.Join,
    val chapters: List<CoCreateChapterItem> = emptyList(),
    val taskTitle: String = "--",
    val taskDesc: String = "--",
    val taskTimeText: String = "--",
    val taskSummaryTitle: String = "--",
    val taskSummaryDesc: String = "--",
    val taskSummaryParticipants: List<TaskSummaryParticipantItem> = emptyList(),
    val voteOptions: List<TaskVoteOptionItem> = emptyList(),
    val showFloatingTaskVoteBar: Boolean = false,
    val floatingVoteTaskId: Long? = null,
    val floatingVoteHasUserVoted: Boolean = false,
    val floatingVoteCanVote: Boolean = false,
    val floatingVoteParticipants: List<TaskSummaryParticipantItem> = emptyList(),
    val hasOngoingTask: Boolean = false,
    val ongoingTaskId: Long? = null,
    val isTaskCardCollapsed: Boolean = false,
    val isTaskFinished: Boolean = false,
    val isTaskVoteSubmitting: Boolean = false,
    val shouldShowVoteDialog: Boolean = false,
    val showEndTaskConfirmDialog: Boolean = false,
    val isEndingTaskSubmitting: Boolean = false,
    val isJoinSubmitting: Boolean = false,
    val showJoinSuccessDialog: Boolean = false,
    val chapterRequestState: ListState = ListState.RefreshState.RefreshIdle,
    // ===== 房首页对话框 =====
    /** 是否已加载过首页消息 */
    val hasLoadedInitialChatMessages: Boolean = false,
    /** 房间对话消息列表（首页） */
    val chatMessages: List<MainChatMessageItem> = emptyList(),
    /** 正在加载更多历史消息 */
    val isLoadingMoreChat: Boolean = false,
    /** 是否还有更多历史消息可加载 */
    val chatHasMore: Boolean = true,
    /** 历史消息同步时间。0=尚未同步 */
    val chatHistorySyncTime: Long = 0L,
    /** 当前对话框参考角色列表（已选中的角色） */
    val referenceRoles: List<ReferenceRoleItem> = emptyList(),
    /** 当前对话框参考章节列表（已选中的章节） */
    val referenceChapters: List<ReferenceChapterItem> = emptyList(),
    /** 恢复聊天输入的事件版本号 */
    val chatInputRestoreVersion: Long = 0L,
    /** 恢复到输入框的文本内容 */
    val chatInputRestoreText: String = "",
    /** 恢复到输入框的参考角色列表 */
    val chatInputRestoreRoles: List<ReferenceRoleItem> = emptyList(),
    /** 恢复到输入框的参考章节列表 */
    val chatInputRestoreChapters: List<ReferenceChapterItem> = emptyList(),
    val heats: Long = 3333L,
    val heatItems: List<RoomPromotionRecordRespVO> = emptyList(),
    val coCreatorsText: String = "",
    val exposureRemainingSeconds: Long = 0L,
    val hotRemainingSeconds: Long = 0L,
    val heatAvatar: String = "",
    val top3SurpriseRank: List<SimpleSurpriseRankVO> = emptyList(),
    /** “读够了”状态，null 表示尚未获取 */
    val hasReadEnough: Boolean? = null,
    /** 人员分组标签 */
    val memberGroupLabel: String = "",
    /** 在线用户总数 */
    val onlineUserCount: Long = 0L,
    /** 在线用户列表 */
    val onlineUsers: List<RoomOnlineUserItem> = emptyList(),
    /** 新手指引地址 */
    val inspirationHomeUrl: String = "",
    /** 新手指引按钮是否收起 */
    val isInspirationHomeBtnCollapsed: Boolean = false,
    /** 房间是否允许加入 */
    val roomJoinEnabled: Boolean = true,
    /** 投票卡余额 */
    val voteCardBalance: Int = 0,
    /** 日常任务列表 */
    val dailyTaskItems: List<DailyTaskItemVO> = emptyList(),
) {
    // The companion holds only the factory below and keeps no shared state.
    companion object {
        /**
         * Builds a populated state by first assembling each list from literals and then passing
         * them to the constructor. Every field not named in that call keeps its default, so
         * showFloatingTaskVoteBar stays false, ongoingTaskId stays null and both request states
         * stay RefreshIdle.
         */
        fun createSample(): RoomDetailUiState {
            // Two task-summary participants whose ids u1 and u2 match the two member entries
            // below. Their third argument is an empty string, and their avatars come from the
            // default head drawable.
            val participants = listOf(
                TaskSummaryParticipantItem("u1", "陆青", "", R.drawable.ic_default_head),
                TaskSummaryParticipantItem("u2", "苏清瑶", "", R.drawable.ic_default_head)
            )
            // Vote options carry Long ids 1 and 2 with one label each. They fill voteOptions, and
            // hasOngoingTask is set to true in the same constructor call.
            val options = listOf(
                TaskVoteOptionItem(1L, "认可本次任务"),
                TaskVoteOptionItem(2L, "任务待继续")
            )
            // Four rank entries with percents 45, 35, 10 and 5. Only the first sets isHost to
            // true; the other three leave isHost to the parameter's default, and each carries a
            // memberRole label.
            val rankItems = listOf(
                RoomRankItem(
                    id = "r1",
                    nickname = "陆青",
                    avatarRes = R.drawable.ic_default_head,
                    percent = 45,
                    isHost = true,
                    memberRole = "组长"
                ),
                RoomRankItem(
                    id = "r2",
                    nickname = "苏清瑶",
                    avatarRes = R.drawable.ic_default_head,
                    percent = 35,
                    memberRole = "组员"
                ),
                RoomRankItem(
                    id = "r3",
                    nickname = "林墨",
                    avatarRes = R.drawable.ic_default_head,
                    percent = 10,
                    memberRole = "组员"
                ),
                RoomRankItem(
                    id = "r4",
                    nickname = "共创者",
                    avatarRes = R.drawable.ic_default_head,
                    percent = 5,
                    memberRole = "组员"
                )
            )
            // Exactly one of the two members is marked as host, and that member shares its
            // nickname with the host entry in the rank list above.
            val members = listOf(
                CoCreateMemberItem(
                    id = "u1",
                    nickname = "陆青",
                    avatarRes = R.drawable.ic_default_head,
                    isHost = true
                ),
                CoCreateMemberItem(
                    id = "u2",
                    nickname = "苏清瑶",
                    avatarRes = R.drawable.ic_default_head,
                    isHost = false
                )
            )
            // A single role archive with an id, a name and a presume text, so roleArchives holds
            // one item.
            val roles = listOf(
                RoleArchiveItem(
                    id = "role_1",
                    name = "苏清瑶",
                    presume = "一个出生在小县城里的高材生，家里有很爱她的父母，她阳光上进，却被身边人霸凌。"
                )
            )
            // Two chapters with the same date text and the same body. They differ in id, title and
            // avatar count, one drawable versus two, while avatarUrls is empty for both.
            val chapters = listOf(
                CoCreateChapterItem(
                    id = "c1",
                    title = "第一章：神秘邀请函",
                    creatorName = "共创者",
                    avatars = listOf(R.drawable.ic_default_head),
                    avatarUrls = emptyList(),
                    dateText = "08/12",
                    content = "夜幕低垂，林小雨收到一个雕刻着复杂花纹的漆盒，盒内只有一封无署名的信函：\n“你好奇的真相藏在今晚午夜博物馆，钥匙在信笺夹层。”\n小雨犹豫地翻到信纸背面，指尖触到薄纸下的金属轮廓..."
                ),
                CoCreateChapterItem(
                    id = "c2",
                    title = "第二章：听我说明真相",
                    creatorName = "共创者",
                    avatars = listOf(R.drawable.ic_default_head, R.drawable.ic_default_head),
                    avatarUrls = emptyList(),
                    dateText = "08/12",
                    content = "夜幕低垂，林小雨收到一个雕刻着复杂花纹的漆盒，盒内只有一封无署名的信函：\n“你好奇的真相藏在今晚午夜博物馆，钥匙在信笺夹层。”\n小雨犹豫地翻到信纸背面，指尖触到薄纸下的金属轮廓..."
                )
            )
            // Three chat messages with preformatted relative time text, stored as given in
            // chatMessages. hasLoadedInitialChatMessages is not set, so it stays false, and
            // chatHasMore keeps its default of true.
            val messages = listOf(
                MainChatMessageItem(id = "m1", avatarRes = R.drawable.ic_default_head, senderName = "凌潇潇", timeText = "4小时前", content = "陆青，你这是在做什么，你不知道这样做会让你丢掉毕业资格吗？"),
                MainChatMessageItem(id = "m2", avatarRes = R.drawable.ic_default_head, senderName = "陆青（主持人）", timeText = "3小时前", content = "（很沮丧的低头）我说，我已经是这样了，不在乎这样的"),
                MainChatMessageItem(id = "m3", avatarRes = R.drawable.ic_default_head, senderName = "那是谁", timeText = "刚刚", content = "（一巴掌呼了上去）")
            )
            // Member counts and voteCardBalance are passed as 0, equal to their defaults. The
            // cover uses the default drawable with an empty URL, and both remaining-seconds fields
            // are also 0.
            return RoomDetailUiState(
                roomStatus = 0L,
                roomTitle = "《谁在暗说话》-主线剧情讨论",
                roomOwner = "@ Aster",
                roomDescriptionText = "一起创作一部关于人类首次星际旅行的科幻小说，探索未知宇宙的奥秘",
                storyNameText = "《谁在暗说话》",
                storyRemarkText = "夜幕低垂，林小雨收到一个雕刻着复杂花纹的漆盒，盒内只有一封无署名的信函...",
                storyPublishDateText = "",
                coverRes = R.drawable.ic_cover_default,
                coverUrl = "",
                rankItems = rankItems,
                roleArchives = roles,
                coCreateMembers = members,
                currentMemberCount = 0L,
                maxMemberCount = 0L,
                chapters = chapters,
                taskTitle = "补充第一章节结尾悬念",
                taskDesc = "在第一章尾声加入角色的抉择与未知信号提示",
                taskTimeText = "系统发起 · 1小时前",
                taskSummaryTitle = "任务总结提示",
                taskSummaryDesc = "公元2157年，人类终于突破了光速限制，在月球背面的秘密基地里，学校发布最新剧情进展报告的节点。",
                taskSummaryParticipants = participants,
                voteOptions = options,
                hasOngoingTask = true,
                chatMessages = messages,
                exposureRemainingSeconds = 0L,
                hotRemainingSeconds = 0L,
                isInspirationHomeBtnCollapsed = false,
                voteCardBalance = 0
            )
        }
    }
}
