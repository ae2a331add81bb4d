/*
 * Declares entry points for the personal center, followers, edit-profile, settings and report
 * screens. The nested helper supplies defaults only for saveTag, which becomes null, and for the
 * report type, which becomes 1. userId and isBack are always passed as given.
 */
package app.navigation;

import android.app.Activity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 我的模块跳转接口。
 */
public interface ProfileNavigator {
    /** 跳转到个人中心页面。 */
    void openPersonalCenter(@NotNull Activity activity, @NotNull String userId, boolean isBack, @Nullable String saveTag);

    /** 跳转到关注页面。 */
    void openFollowers(@NotNull Activity activity);

    /** 跳转到编辑资料页面。 */
    void openEditProfile(@NotNull Activity activity);

    /** 跳转到设置页面。 */
    void openSettings(@NotNull Activity activity);

    /**
     * 跳转到举报页面。
     *
     * @param activity 当前页面
     * @param userId 被举报用户 ID
     * @param type 举报类型，默认 1。
     */
    void openReport(@NotNull Activity activity, @NotNull String userId, int type);

    /** 带默认参数的调用入口，mask 中置位的参数取默认值。 */
    final class DefaultImpls {
        /**
         * Mask bit 8 marks saveTag, the fourth parameter counting activity as the first; bits 2
         * and 4 are ignored here, so userId and isBack are never replaced.
         */
        public static void openPersonalCenter$default(ProfileNavigator navigator, Activity activity, String userId,
                boolean isBack, String saveTag, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openPersonalCenter");
            }
            navigator.openPersonalCenter(activity, userId, isBack, (mask & 8) != 0 ? null : saveTag);
        }

        /**
         * Mask bit 4 replaces type with 1. Example: mask 4 with type 3 calls openReport(activity,
         * userId, 1).
         */
        public static void openReport$default(ProfileNavigator navigator, Activity activity, String userId, int type,
                int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openReport");
            }
            navigator.openReport(activity, userId, (mask & 4) != 0 ? 1 : type);
        }
    }
}
