package api;

import com.solvotor.common.model.base.ResultWrapper;
import com.solvotor.common.model.dto.ChatMsgDto;
import com.solvotor.common.model.dto.ClearAllMsgDto;
import com.solvotor.common.model.dto.QuickReplyDto;
import com.solvotor.common.model.dto.RollbackMsgDto;
import com.solvotor.common.model.vo.BaseListRespVO;
import com.solvotor.common.model.vo.ChatMsgVO;
import com.solvotor.common.model.vo.QuickReplyVO;
import com.solvotor.common.model.vo.RoleItem;
import com.solvotor.common.model.vo.StoryItem;
import com.solvotor.common.model.vo.UserConversationVO;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 聊天相关接口
 */
public interface ChatApi {

    /**
     * 获取用户会话
     */
    Object getUserConversation(@NotNull String conversation, @NotNull Continuation<? super ResultWrapper<UserConversationVO>> continuation);

    /**
     * 获取用户会话
     */
    Object getUserConversationByName(@NotNull String conversation, @NotNull Continuation<? super ResultWrapper<UserConversationVO>> continuation);

    /**
     * 请求消息列表
     * @param params 消息查询参数
     */
    Object getChatMessages(@NotNull ChatMsgDto params, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<ChatMsgVO>>> continuation);

    /**
     * 快速回复
     */
    Object sendQuickReply(@NotNull QuickReplyDto params, @NotNull Continuation<? super ResultWrapper<QuickReplyVO>> continuation);

    /**
     * 消息回滚
     */
    Object rollbackMessage(@NotNull RollbackMsgDto params, @NotNull Continuation<? super ResultWrapper<Boolean>> continuation);

    /**
     * 清空所有消息
     */
    Object clearAllMessages(@NotNull ClearAllMsgDto params, @NotNull Continuation<? super ResultWrapper<Boolean>> continuation);

    /**
     * 获取故事详情
     */
    Object getStoryItem(long storyId, @NotNull Continuation<? super ResultWrapper<StoryItem>> continuation);

    /**
     * 获取角色信息
     */
    Object getRoleItem(long roleId, @NotNull Continuation<? super ResultWrapper<RoleItem>> continuation);
}
