package app.navigation;

import android.app.Activity;

import org.jetbrains.annotations.NotNull;

/**
 * 帮助与反馈模块跳转接口。
 */
public interface FeedbackNavigator {

    /**
     * 跳转到帮助中心页面。
     *
     * @param sourceActivity 当前页面
     */
    void openHelpCenter(@NotNull Activity sourceActivity);

    /**
     * 跳转到意见反馈页面。
     *
     * @param sourceActivity 当前页面
     */
    void openFeedback(@NotNull Activity sourceActivity);
}
