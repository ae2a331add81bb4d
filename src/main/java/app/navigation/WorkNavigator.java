/*
 * Declares how work-detail and personal-image screens are opened and how Intents for them are
 * built. Each open method has a create method with matching arguments, except that
 * createPersonalImagesIntent also takes an optional source. The nested helpers default needResult
 * to false, saveTag to 0L and source to null when their mask bits are set.
 */
package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 作品详情跳转接口。
 */
public interface WorkNavigator {
    /** 打开作品详情页面。 */
    void openWorkDetails(@NotNull Activity activity, long workId, boolean needResult, long saveTag);

    /** 创建作品详情页 Intent。 */
    @NotNull
    Intent createWorkDetailsIntent(@NotNull Context context, long workId, boolean needResult, long saveTag);

    /**
     * 跳转到用户图片信息页面。
     *
     * @param activity 当前页面
     * @param userId 用户 ID
     */
    void openPersonalImages(@NotNull Activity activity, long userId);

    /** 创建用户图片信息页 Intent。 */
    @NotNull
    Intent createPersonalImagesIntent(@NotNull Context context, long userId, @Nullable String source);

    /** 带默认参数的调用入口，mask 中置位的参数取默认值。 */
    final class DefaultImpls {
        /**
         * Mask bit 4 marks source and replaces it with null; userId has no default.
         */
        public static Intent createPersonalImagesIntent$default(WorkNavigator navigator, Context context, long userId,
                String source, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createPersonalImagesIntent");
            }
            return navigator.createPersonalImagesIntent(context, userId, (mask & 4) != 0 ? null : source);
        }

        /**
         * Bits 4 and 8 map to needResult and saveTag, with defaults false and 0L. Example: mask
         * 0xC with needResult true and saveTag 7 builds the Intent with false and 0L.
         */
        public static Intent createWorkDetailsIntent$default(WorkNavigator navigator, Context context, long workId,
                boolean needResult, long saveTag, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createWorkDetailsIntent");
            }
            return navigator.createWorkDetailsIntent(context, workId, (mask & 4) != 0 ? false : needResult,
                    (mask & 8) != 0 ? 0L : saveTag);
        }

        /**
         * Uses the same bit mapping as the Intent helper above, then opens the screen instead of
         * returning an Intent.
         */
        public static void openWorkDetails$default(WorkNavigator navigator, Activity activity, long workId,
                boolean needResult, long saveTag, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openWorkDetails");
            }
            navigator.openWorkDetails(activity, workId, (mask & 4) != 0 ? false : needResult,
                    (mask & 8) != 0 ? 0L : saveTag);
        }
    }
}
