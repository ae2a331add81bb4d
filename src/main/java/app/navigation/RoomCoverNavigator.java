/*
 * Declares how room cover screens are opened and how Intents for creating covers and showing image
 * results are built. Several entry points take an int idempotency value that is passed straight
 * through. The nested helper defaults only the flag of the image-result Intent.
 */
package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface RoomCoverNavigator {

    /**
     * Returns an Intent for creating a cover for roomId, carrying the given idempotency value.
     */
    @NotNull
    Intent createRoomCoverCreateIntent(@NotNull Context context, @NotNull String roomId, int idempotency);

    /**
     * 打开封面设置页面。
     */
    void openRoomCoverSettings(@NotNull Activity activity);

    /**
     * 打开历史封面页面。
     */
    void openRoomCoverHistory(@NotNull Activity activity);

    /**
     * 打开封面管理列表。
     */
    void openRoomCoverList(@NotNull Activity activity);

    /**
     * 打开封面创建页面。
     */
    void openRoomCoverPicker(@NotNull Activity activity, int idempotency);

    /**
     * 打开封面结果页。
     */
    void openRoomCoverResult(@NotNull Activity activity, int idempotency);

    /**
     * 创建封面图片结果页 Intent。
     */
    @NotNull
    Intent createRoomCoverImageResultIntent(@NotNull Context context, @NotNull String chatId,
            @NotNull List<String> imagePath, int flag);

    /** 带默认参数的调用入口，mask 中置位的参数取默认值。 */
    final class DefaultImpls {
        /**
         * Mask bit 8 marks flag, the fourth parameter after context, chatId and imagePath, and
         * replaces it with 0; the other three always pass through unchanged.
         */
        public static Intent createRoomCoverImageResultIntent$default(RoomCoverNavigator navigator, Context context,
                String chatId, List<String> imagePath, int flag, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createRoomCoverImageResultIntent");
            }
            return navigator.createRoomCoverImageResultIntent(context, chatId, imagePath, (mask & 8) != 0 ? 0 : flag);
        }
    }
}
