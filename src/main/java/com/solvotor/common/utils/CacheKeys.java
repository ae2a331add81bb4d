package com.solvotor.common.utils;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

/**
 * Each string names a cache entry. Renaming one leaves any value stored under the old string
 * unreachable, and two keys with equal strings would share one entry.
 */
@StabilityInferred(parameters = 1)
public final class CacheKeys {

    /**
     * These two keys hold the privacy consent flag and the cached user info.
     */
    @NotNull public static final String privacyAgreedKey = "privacy_agreed";
    @NotNull public static final String userInfoKey = "user_info";

    /** User auth cache. */
    @NotNull public static final String userAuthInfoKey = "user_auth_info";
    /** Cached login snapshot. */
    @NotNull public static final String cachedLoginKey = "cached_login";

    /** Audio auto-play setting. */
    @NotNull public static final String audioAutoPlayKey = "audio_auto_play";

    /** Global search keyword history. */
    @NotNull public static final String searchHistoryKey = "search_history";

    /** Work search keyword history. */
    @NotNull public static final String workSearchHistoryKey = "work_search_history";

    /** Work reader page mode. */
    @NotNull public static final String workReadPageModeKey = "work_read_page_mode";

    /** AI 生图协议：用户是否同意。 */
    @NotNull public static final String imageGenerateAgreementKey = "image_generate_agreement";

    /** Cached app init config. */
    @NotNull public static final String appInitConfigKey = "app_init_config";

    /** Date the teenager-mode dialog was last dismissed. */
    @NotNull public static final String teenagerDialogDismissedDateKey = "teenager_dialog_dismissed_date";

    /**
     * Sole instance; the private constructor blocks others, and every key is a static constant.
     */
    @NotNull public static final CacheKeys INSTANCE = new CacheKeys();

    private CacheKeys() {}
}
