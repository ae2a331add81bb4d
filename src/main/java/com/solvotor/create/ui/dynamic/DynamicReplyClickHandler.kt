/*
 * Adapts a comment callback into a callable object; invoke goes through dispatch, which hands the
 * DynamicCommentRespVO to onReply unchanged.
 */
package com.solvotor.create.ui.dynamic

import com.solvotor.common.model.vo.DynamicCommentRespVO

/**
 * 将评论转交给回调
 */
class DynamicReplyClickHandler(private val onReply: (DynamicCommentRespVO) -> Unit) : (DynamicCommentRespVO) -> Unit {
    fun dispatch(reply: DynamicCommentRespVO) {
        onReply(reply)
    }
    override fun invoke(reply: DynamicCommentRespVO) {
        dispatch(reply)
    }
}
