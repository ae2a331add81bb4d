package com.solvotor.personal.ui.setting.off

import mvi.UiEffect

/**
 * 注销账号页副作用
 */
sealed class LogOffEffect : UiEffect {
    /**
     * 显示错误提示消息
     */
    data class ShowErrorMessage(val message: String) : LogOffEffect()

    /**
     * 注销成功 → 清除本地数据 → 导航到登录页
     */
    data object NavigateToLogin : LogOffEffect()

    /**
     * 导航到账号协议页
     */
    data object NavigateToAgreement : LogOffEffect()

    /**
     * 提示需先勾选账号协议
     */
    data object ShowAgreementRequiredMessage : LogOffEffect()
}
