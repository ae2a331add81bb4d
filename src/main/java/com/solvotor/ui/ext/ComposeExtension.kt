/*
 * Compose helpers that set the hosting Activity's status or navigation bar color and icon
 * appearance, plus two plain extensions that read the app's version name and format a timestamp.
 * Both bar helpers get the window from LocalContext and do nothing when that context is not an
 * Activity. They differ only in that the status bar helper caches its update lambda with remember.
 * The two non-Compose functions catch any exception and return an empty string instead.
 */
package com.solvotor.ui.ext

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun SetNavigationBarColor(color: Int, lightIcons: Boolean = true) {
    val context: Context = LocalContext.current
    val view: View = LocalView.current

    // 核心逻辑：在 SideEffect 中执行，确保在每次重组时都执行一次
    SideEffect {
        val activity = context as? Activity
        val window = activity?.window

        window?.also {
            // 设置导航栏颜色
            it.navigationBarColor = color
            // 设置导航栏图标颜色（深色或浅色）
            WindowCompat.getInsetsController(it, view)?.isAppearanceLightNavigationBars = lightIcons
        }
    }
}

@Composable
fun SetStatusBarColor(color: Int, lightIcons: Boolean = true) {
    val context: Context = LocalContext.current
    val view: View = LocalView.current

    // 按颜色、图标、上下文和视图缓存更新逻辑
    val updateColor = remember(color, context, view, lightIcons) {
        { // 这是一个 lambda，颜色、图标、上下文或视图变化时都会创建一个新的
            val activity = context as? Activity
            val window = activity?.window

            window?.also {
                // 设置状态栏颜色
                it.statusBarColor = color
                // 设置状态栏图标颜色（深色或浅色）
                val insetsController = WindowCompat.getInsetsController(it, view)
                insetsController?.isAppearanceLightStatusBars = lightIcons
            }
            Unit
        }
    }

    // 核心逻辑：在 SideEffect 中执行，确保在每次重组时都执行一次
    SideEffect {
        updateColor()
    }
}

fun String.appVersionName(context: Context): String = runCatching {
    // API 33 and above use the PackageInfoFlags overload, and older levels use the int-flags one;
    // flags are zero in both cases.
    val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        context.packageManager.getPackageInfo(context.packageName, PackageManager.PackageInfoFlags.of(0))
    } else {
        context.packageManager.getPackageInfo(context.packageName, 0)
    }
    // A null versionName also gives an empty string, the same result as a failed lookup.
    packageInfo.versionName ?: ""
}.getOrElse { "" }

fun Long.formatTimestamp(
    pattern: String? = "yyyy-MM-dd"
): String = runCatching {
    // 自动处理秒/毫秒时间戳
    val timestampMillis = if (this < 1_000_000_000_000L) {
        this * 1000 // 可能是秒，转换为毫秒
    } else {
        this // 可能是毫秒，直接使用
    }
    // A null or invalid pattern makes SimpleDateFormat throw, and getOrElse turns that into an
    // empty string; the default locale decides month and day names.
    SimpleDateFormat(pattern, Locale.getDefault()).format(Date(timestampMillis))
}.getOrElse { "" }
