/*
 * Declares how certification-type screens are opened, and how Intents for them are built, from an
 * Activity or Context and an optional selected type ID. Some methods start a screen directly,
 * while the create methods return an Intent the caller can launch itself. The nested helper lets a
 * caller leave out selectedId: null is passed to the real method in its place.
 */
package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 认证类型跳转接口。
 */
public interface CertifiedTypeNavigator {
    /**
     * 打开认证类型选择页。
     *
     * @param activity 当前页面
     * @param selectedId 当前选中的认证类型 ID
     */
    void openCertifiedType(@NotNull Activity activity, @Nullable Integer selectedId);

    /**
     * 创建认证类型选择页 Intent。
     *
     * @param context 上下文
     * @param selectedId 当前选中的认证类型 ID
     */
    @NotNull
    Intent createCertifiedTypeIntent(@NotNull Context context, @Nullable Integer selectedId);

    /**
     * 创建基础认证页 Intent。
     *
     * @param context 上下文
     */
    @NotNull
    Intent createCertifiedTypeBaseIntent(@NotNull Context context);

    /**
     * 打开认证结果页。
     *
     * @param activity 当前页面
     */
    void openCertifiedTypeResult(@NotNull Activity activity);

    /**
     * 打开认证详情/编辑页。
     *
     * @param activity 当前页面
     */
    void openCertifiedTypeManage(@NotNull Activity activity);

    /**
     * 创建认证详情/编辑页 Intent。
     *
     * @param context 上下文
     */
    @NotNull
    Intent createCertifiedTypeDetailIntent(@NotNull Context context);

    /** 带默认参数的调用入口，mask 中置位的参数取默认值。 */
    final class DefaultImpls {
        /**
         * The bit with value 1<<n in mask marks parameter n of the interface method, counting
         * context as parameter 0, so value 2 stands for selectedId. Example: mask 2 with
         * selectedId 5 calls createCertifiedTypeIntent(context, null), while mask 0 passes 5
         * through unchanged.
         */
        public static Intent createCertifiedTypeIntent$default(CertifiedTypeNavigator navigator, Context context,
                Integer selectedId, int mask, Object marker) {
            // A non-null marker is rejected, so every caller of this helper must pass null.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createCertifiedTypeIntent");
            }
            return navigator.createCertifiedTypeIntent(context, (mask & 2) != 0 ? null : selectedId);
        }

        /**
         * Same rule as the Intent helper above: mask bit 2 swaps selectedId for null before
         * delegating to openCertifiedType.
         */
        public static void openCertifiedType$default(CertifiedTypeNavigator navigator, Activity activity,
                Integer selectedId, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openCertifiedType");
            }
            navigator.openCertifiedType(activity, (mask & 2) != 0 ? null : selectedId);
        }
    }
}
