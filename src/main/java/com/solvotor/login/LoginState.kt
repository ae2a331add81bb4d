/*
 * Models the login flow as a closed set of states: idle, loading, success carrying the user's auth
 * info, or error carrying an optional message, so a `when` over them can cover every case.
 */
package com.solvotor.login

import com.solvotor.common.model.vo.UserAuthInfoVO

sealed class LoginState {

    object IdleState : LoginState() {
        /**
         * Equality is by type, so any IdleState instance equals this one, and the fixed hash code
         * keeps hashing consistent with that.
         */
        override fun equals(other: Any?): Boolean = this === other || other is IdleState

        override fun hashCode(): Int = 1536022441

        override fun toString(): String = "Idle"
    }

    object LoadingState : LoginState() {
        override fun equals(other: Any?): Boolean = this === other || other is LoadingState

        override fun hashCode(): Int = -264651449

        override fun toString(): String = "Loading"
    }

    /**
     * 登录成功状态
     */
    data class LoginSuccessState(val loginInfo: UserAuthInfoVO) : LoginState() {
        override fun toString(): String = "LoginSuccess(loginInfo=$loginInfo)"
    }

    /**
     * 错误状态
     */
    data class ErrorState(val message: String?) : LoginState() {
        override fun toString(): String = "Error(message=$message)"
    }
}
