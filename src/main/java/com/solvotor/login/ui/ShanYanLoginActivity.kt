/*
 * Hosts the ShanYan one-tap login layout through BaseActivity's view binding and removes window
 * dimming during data initialization, before initViews runs.
 */
package com.solvotor.login.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import com.solvotor.login.databinding.ActivityShanyanLoginBinding
import com.solvotor.ui.base.BaseActivity

/**
 * 闪验一键登录页面。
 */
class ShanYanLoginActivity : BaseActivity<ActivityShanyanLoginBinding>() {

    companion object {
        const val RESULT_KEY = "key_shan_yan_result"
    }
    var resultSent: Boolean = false

    override fun onInitData(savedInstanceState: Bundle?) {
        super.onInitData(savedInstanceState)
        //设置activity无透明背景层
        window.setDimAmount(0f)
        //取消背景变暗
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        initViews()
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityShanyanLoginBinding {
    return ActivityShanyanLoginBinding.inflate(inflater)
}

    fun initViews() {
    }
}
