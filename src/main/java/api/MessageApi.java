/*
 * Declares the suspendable message-centre calls: three cursor-paged list fetches wrapped in
 * BaseListRespVO, one message-state fetch, and four calls that send a request object and get back
 * a ResultWrapper whose payload type is left open. Every method follows the Kotlin coroutine
 * convention: it takes a trailing Continuation and returns an Object that is either the result or
 * the suspension marker.
 */
package api;

import com.solvotor.common.model.base.ResultWrapper;
import com.solvotor.common.model.dto.ChatMessageOperationDTO;
import com.solvotor.common.model.dto.MessageOperationDTO;
import com.solvotor.common.model.vo.BaseListRespVO;
import com.solvotor.common.model.vo.InteractionMessageItemRespVO;
import com.solvotor.common.model.vo.MessageStateResVO;
import com.solvotor.common.model.vo.SystemMessageItemRespVO;
import com.solvotor.common.model.vo.request.ChatConversationVO;
import com.solvotor.common.model.vo.request.MarkReadReqVO;
import com.solvotor.common.model.vo.request.WorkAppealReqVO;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Only getInteractionMessages accepts a null cursor and takes a page size, passed as a String. The
 * system-message and conversation lists require a non-null cursor and take no page size. The four
 * request calls return no typed data, only the wrapper.
 */
public interface MessageApi {

    /**
     * 获取交互消息列表
     */
    Object getInteractionMessages(@Nullable String cursor, @NotNull String pageSize, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<InteractionMessageItemRespVO>>> continuation);

    /**
     * 获取系统通知列表
     */
    Object getSystemMessages(@NotNull String cursor, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<SystemMessageItemRespVO>>> continuation);

    /**
     * 获取会话列表
     */
    Object getChatConversations(@NotNull String cursor, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<ChatConversationVO>>> continuation);

    /**
     * 获取消息状态
     */
    Object getMessageState(@NotNull Continuation<? super ResultWrapper<MessageStateResVO>> continuation);

    /**
     * 操作消息
     */
    Object operateMessage(@NotNull MessageOperationDTO messageOperationDTO, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);

    /**
     * 操作聊天消息
     */
    Object operateChatMessage(@NotNull ChatMessageOperationDTO chatMessageOperationDTO, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);

    /**
     * 标记消息已读
     */
    Object markMessagesRead(@NotNull MarkReadReqVO markReadReqVO, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);

    /**
     * 提交作品申诉
     */
    Object submitWorkAppeal(@NotNull WorkAppealReqVO workAppealReqVO, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);
}
