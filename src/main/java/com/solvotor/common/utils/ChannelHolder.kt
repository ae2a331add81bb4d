package com.solvotor.common.utils

import android.content.Context
import com.tencent.vasdolly.helper.ChannelReaderUtil

/**
 * 渠道标识持有者
 *
 * 通过 [loadChannel] 读取渠道标识，
 * 后续通过 [getChannel] 获取，保存以供全局使用。
 */
object ChannelHolder {

    const val DEFAULT_CHANNEL = "default"

    /**
     * Stays null until loadChannel() runs, so earlier reads get DEFAULT_CHANNEL.
     */
    private var channel: String? = null

    /**
     * 读取并保存渠道标识。
     *
     * @param context 上下文
     */
    fun loadChannel(context: Context) {
        // A null or empty result is stored as is; getChannel() maps it to the default.
        channel = ChannelReaderUtil.getChannel(context)
    }

    /**
     * 获取已保存的渠道标识，未读取到或为空时返回 [DEFAULT_CHANNEL]。
     */
    fun getChannel(): String = channel?.takeIf { it.isNotEmpty() } ?: DEFAULT_CHANNEL
}
