/*
 * Declares one entry point that launches a page by URL with a request code, an optional title and
 * two boolean display flags. The nested helper fills in defaults for parameters whose mask bit is
 * set, then calls launch.
 */
package app.navigation;

import android.app.Activity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 页面启动跳转接口。
 */
public interface LaunchNavigator {

    /**
     * 启动目标页面并返回结果。
     *
     * @param activity 当前页面
     * @param requestCode 请求码
     * @param launchUrl 地址
     * @param title 标题（可空）
     * @param showTitle 是否显示标题
     * @param finishOnBack 返回时是否结束
     */
    void launch(
            @NotNull Activity activity,
            int requestCode,
            @NotNull String launchUrl,
            @Nullable String title,
            boolean showTitle,
            boolean finishOnBack
    );

    /** 带默认参数的调用入口，mask 中置位的参数取默认值。 */
    final class DefaultImpls {
        /**
         * Mask bits 8, 0x10 and 0x20 map to title, showTitle and finishOnBack, with defaults null,
         * false and false; activity, requestCode and launchUrl always pass through. Example: mask
         * 0x28 gives title null and finishOnBack false, and leaves showTitle as passed.
         */
        public static void launch$default(LaunchNavigator navigator, Activity activity, int requestCode,
                String launchUrl, String title, boolean showTitle, boolean finishOnBack, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: launch");
            }
            navigator.launch(activity, requestCode, launchUrl, (mask & 8) != 0 ? null : title,
                    (mask & 0x10) != 0 ? false : showTitle, (mask & 0x20) != 0 ? false : finishOnBack);
        }
    }
}
