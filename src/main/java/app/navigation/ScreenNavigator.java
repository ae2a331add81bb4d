package app.navigation;

import android.app.Activity;

import org.jetbrains.annotations.NotNull;

/**
 * 公共页面跳转接口。
 */
public interface ScreenNavigator {
    /** 打开关于页面。 */
    void openAbout(@NotNull Activity activity);

    /** 打开帮助页面。 */
    void openHelp(@NotNull Activity activity);
}
