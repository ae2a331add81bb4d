package com.solvotor.personal.ui.setting.off

import mvi.UiEvent

/**
 * 注销账号页事件
 */
sealed class LogOffEvent : UiEvent {
    /** 页面初始化时加载的事件 */
    data object LoadData : LogOffEvent()

    /** 勾选账号协议 */
    data class OnAgreedChanged(val agreed: Boolean) : LogOffEvent()

    /** 点击"注销"按钮 */
    data object OnConfirmLogOffClick : LogOffEvent()

    /** 弹窗关闭/取消 */
    data object OnDismissConfirmDialog : LogOffEvent()

    /** 弹窗确认：执行注销请求 */
    data object OnConfirmDialogClick : LogOffEvent()

    /** 点击协议名称，跳转协议页 */
    data object OnAgreementClick : LogOffEvent()
}
