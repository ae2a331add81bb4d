/*
 * Sets up the application only in the main process, which is detected by comparing the process
 * name with the package name. onCreate synchronously initializes networking, local storage, toasts
 * and a kicked-offline handler, and registers SDK initializers and error reporting. Later, inside
 * appScope, it initializes the registered SDKs if privacy consent was given and then fetches
 * backend init config. The registrations must therefore happen before the coroutine launches. Only
 * SdkInitializerRegistry is initialized in that coroutine.
 */
package com.solvotor.cocreate

import android.app.ActivityManager
import android.app.Application
import android.content.Intent
import android.os.Build
import android.os.Process
import api.AppConfigApi
import app.login.ShanYanSdkInitializer
import com.solvotor.cocreate.sdk.OssSdkInitializer
import com.solvotor.cocreate.sdk.RongSdkInitializer
import com.solvotor.cocreate.sdk.WechatSdkInitializer
import com.solvotor.common.sdk.SdkInitializerRegistry
import com.solvotor.common.sdk.VolcSdkInitializer
import com.solvotor.common.utils.AppLogger
import com.solvotor.common.utils.DataStoreManager
import com.solvotor.common.utils.PrivacyConsentManager
import com.solvotor.common.utils.ToastUtils
import com.solvotor.core.network.call.NetworkClient
import com.solvotor.login.ui.LoginActivity
import com.solvotor.ui.dialog.KickedOfflineDialogManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.HiltAndroidApp
import dagger.hilt.components.SingletonComponent
import registry.InitializerRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import reporting.ErrorReportingInitializer

/**
 * 应用入口类
 */
@HiltAndroidApp
class SolvotorApp : Hilt_SolvotorApp() {

    /**
     * Application 级协程作用域，生命周期与进程一致。
     *
     * ## SupervisorJob
     * 一个子协程失败不会连带取消其它兄弟协程。
     */
    val appScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * 判断当前进程是否是主进程
     * Android 9+：使用系统 API Application.getProcessName() 获取进程名
     * Android 9 以下：通过 ActivityManager.getRunningAppProcesses() 匹配 PID
     */
    private fun isMainProcess(): Boolean {
        // Android 9+ exposes the process name directly; older versions fall back to a PID lookup
        // that can yield null.
        val processName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            getCurrentProcessName()
        }
        // A null name never equals packageName, so an unresolved process counts as non-main and
        // skips all initialization.
        return processName == packageName
    }


    /**
     * 获取当前进程名称
     * @return 当前进程名称，如果无法获取则返回null
     */
    private fun getCurrentProcessName(): String? {
        val pid = Process.myPid()
        val am = getSystemService(ACTIVITY_SERVICE) as? ActivityManager
        // Yields null if the ActivityManager is unavailable, the process list is null, or no entry
        // matches this PID.
        return am?.runningAppProcesses?.find { it.pid == pid }?.processName
    }

    override fun onCreate() {
        super.onCreate()
        // 只在主进程中执行初始化逻辑
        if (isMainProcess()) {
            AppLogger.setEnabled(false)
            //  网络模块初始化
            NetworkClient.init(this)
            // 本地存数据持久化初始化
            DataStoreManager.init(this)
            // toast 初始化
            ToastUtils.init(this)
            // 注册踢下线弹窗，回调中跳转到登录页面并清空任务栈
            KickedOfflineDialogManager.register(this) { activity ->
                val intent = LoginActivity.createIntent(activity)
                // NEW_TASK with CLEAR_TASK discards the existing back stack, so the login screen
                // becomes the new task root and back cannot return to the kicked session.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                activity.startActivity(intent)
                // 关闭当前Activity
                activity.finish()
            }

            // SDK 注册
            val sdkReg = SdkInitializerRegistry
            // OSS SDK
            sdkReg.register(OssSdkInitializer())
            // 融云 SDK
            sdkReg.register(RongSdkInitializer())
            // 微信 SDK
            sdkReg.register(WechatSdkInitializer())
            // 闪验 SDK
            sdkReg.register(ShanYanSdkInitializer())
            // 火山引擎 SDK
            sdkReg.register(VolcSdkInitializer())

            // 异常上报初始化
            InitializerRegistry.register(ErrorReportingInitializer())

            // 隐私已同意时初始化已注册的 SDK，随后拉取后台初始化配置
            appScope.launch {
                // Runs on Dispatchers.Default; without consent the registered SDKs are left
                // uninitialized here, but the config fetch below still runs.
                val hasAgreedPrivacy = PrivacyConsentManager.isAgreed()

                if (hasAgreedPrivacy) {
                    // SDK 初始化在主线程执行
                    withContext(Dispatchers.Main.immediate) {
                        // From the Default dispatcher this hops to the main thread and suspends
                        // until initialization returns, so the config fetch starts only
                        // afterwards.
                        SdkInitializerRegistry.initialize(this@SolvotorApp)
                    }
                }

                // 拉取后台初始化配置
                fetchAppInitConfig()
            }
        }
    }

    /** Application 级 Hilt 入口 */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface AppConfigEntryPoint {
        /**
         * Lets the Application pull the AppConfigApi binding from the singleton component on
         * demand.
         */
        fun getAppConfigRepository(): AppConfigApi
    }

    /** 拉取后台初始化配置，失败时忽略 */
    private suspend fun fetchAppInitConfig() {
        // Any exception from the entry point lookup or the fetch is caught and the result
        // discarded, so a failure never cancels sibling work in appScope.
        runCatching {
            val entryPoint = EntryPointAccessors.fromApplication(
                this,
                AppConfigEntryPoint::class.java
            )
            entryPoint.getAppConfigRepository().fetchAppInitConfig()
        }
    }
}
