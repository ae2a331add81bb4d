package com.solvotor.login

/**
 * 登录 表单 状态
 */
data class LoginFormState(val phoneNumber: String = "", val agreed: Boolean = false)
