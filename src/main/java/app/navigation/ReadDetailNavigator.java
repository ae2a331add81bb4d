package app.navigation;

import android.app.Activity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 阅读详情跳转接口。
 */
public interface ReadDetailNavigator {
    /**
     * 打开阅读详情页。
     *
     * @param activity 当前页面
     * @param userId 用户 ID
     * @param otherUserId 对方用户 ID
     * @param chatGroupId 会话 ID
     * @param userName 展示名称
     * @param onlineStatus 是否在线
     * @param themeColor 聊天主题
     * @param viewStatus 已读状态
     * @param senderImageUrl 头像
     */
    void openReadDetail(
            @NotNull Activity activity,
            @Nullable String userId,
            @Nullable String otherUserId,
            @Nullable String chatGroupId,
            @Nullable String userName,
            int onlineStatus,
            int themeColor,
            int viewStatus,
            @Nullable String senderImageUrl
    );

    /** 带默认参数的调用入口，mask 中置位的参数取默认值。 */
    final class DefaultImpls {
        /**
         * Bits follow parameter order, with activity at bit 1. 2 to 0x10 set the four leading
         * strings to null, 0x20, 0x40 and 0x80 set onlineStatus, themeColor and viewStatus to 1,
         * and 0x100 sets senderImageUrl to null. Mask 0x1FE therefore passes only activity as
         * given.
         */
        public static void openReadDetail$default(ReadDetailNavigator navigator, Activity activity, String userId,
                String otherUserId, String chatGroupId, String userName, int onlineStatus, int themeColor,
                int viewStatus, String senderImageUrl, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openReadDetail");
            }
            navigator.openReadDetail(activity, (mask & 2) != 0 ? null : userId, (mask & 4) != 0 ? null : otherUserId,
                    (mask & 8) != 0 ? null : chatGroupId, (mask & 0x10) != 0 ? null : userName,
                    (mask & 0x20) != 0 ? 1 : onlineStatus, (mask & 0x40) != 0 ? 1 : themeColor,
                    (mask & 0x80) != 0 ? 1 : viewStatus, (mask & 0x100) != 0 ? null : senderImageUrl);
        }
    }
}
