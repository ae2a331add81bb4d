/*
 * Declares entry points for media, room, message and settings screens, plus one method that builds
 * a media preview Intent from a list of preview items and a start index. Each helper in
 * DefaultImpls takes the same arguments as its interface method plus a mask and a marker. For each
 * parameter whose bit is set in the mask, the helper replaces the passed value with a fixed
 * default, then delegates to the interface method. The first parameter, the Activity or Context,
 * has no default and is always passed through.
 */
package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solvotor.common.model.dto.MediaPreviewItemDto;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 媒体相关跳转接口。
 */
public interface MediaNavigator {
    /**
     * 打开版本管理页。
     *
     * @param activity 当前页面
     * @param versionId 版本 ID
     */
    void openVersionManage(@NotNull Activity activity, @Nullable String versionId);

    /**
     * 打开图集阅读详情页。
     *
     * @param activity 当前页面
     * @param collectionId 图集 ID
     * @param isSave 是否保存
     * @param workType 作品类型
     */
    void openCollectionReading(@NotNull Activity activity, long collectionId, boolean isSave, long workType);

    /**
     * 创建媒体预览 Intent。
     *
     * @param context 上下文
     * @param images 图片列表
     * @param startIndex 起始索引
     * @param showWatermark 是否添加水印
     * @param allowSave 是否允许保存到本地
     */
    @NotNull
    Intent createMediaPreviewIntent(
            @NotNull Context context,
            @NotNull List<MediaPreviewItemDto> images,
            int startIndex,
            boolean showWatermark,
            boolean allowSave
    );

    /**
     * 打开设置页。
     *
     * @param activity 当前页面
     * @param saveTag 保存标记
     */
    void openSettingsPage(@NotNull Activity activity, @NotNull String saveTag);

    /**
     * 打开房间详情页。
     *
     * @param activity 当前页面
     * @param roomId 房间 ID
     * @param roomName 房间名称
     */
    void openRoomDetail(@NotNull Activity activity, @Nullable String roomId, @Nullable String roomName);

    /**
     * 打开消息页。
     *
     * @param activity 当前页面
     */
    void openMessages(@NotNull Activity activity);

    /**
     * 打开通知页。
     *
     * @param activity 当前页面
     */
    void openNotifications(@NotNull Activity activity);

    /**
     * 打开图片预览页。
     *
     * @param activity 当前页面
     * @param imageUrl 图片地址
     */
    void openImagePreview(@NotNull Activity activity, @NotNull String imageUrl);

    /**
     * 打开创建房间页面。
     *
     * @param activity 当前页面
     * @param budget 预算（可空）
     * @param basicPrice 收费价格（可空）
     * @param theme 主题（可空）
     * @param videoPrice 视频通话价格（可空）
     * @param voicePrice 语音通话价格（可空）
     * @param contractPrice 约稿价格（可空）
     * @param cover 封面地址（可空）
     */
    void openCreateRoom(
            @NotNull Activity activity,
            @Nullable Integer budget,
            @Nullable Integer basicPrice,
            @Nullable Integer theme,
            @Nullable String videoPrice,
            @Nullable String voicePrice,
            @Nullable String contractPrice,
            @Nullable String cover
    );

    /** 带默认参数的调用入口，mask 中置位的参数取默认值。 */
    final class DefaultImpls {
        /**
         * Bits 4, 8 and 0x10 map to startIndex, showWatermark and allowSave, with defaults 0, true
         * and false; context and images always pass through. Example: mask 0x1C with startIndex 3
         * builds the Intent with index 0, watermark on and saving off.
         */
        public static Intent createMediaPreviewIntent$default(MediaNavigator navigator, Context context,
                List<MediaPreviewItemDto> images, int startIndex, boolean showWatermark, boolean allowSave, int mask,
                Object marker) {
            // Only a null marker is accepted; any other value throws before the navigator is
            // called.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createMediaPreviewIntent");
            }
            return navigator.createMediaPreviewIntent(context, images, (mask & 4) != 0 ? 0 : startIndex,
                    (mask & 8) != 0 ? true : showWatermark, (mask & 0x10) != 0 ? false : allowSave);
        }

        /**
         * Bit 4 replaces isSave with false and bit 8 replaces workType with 0L; collectionId has
         * no default. Example: mask 8 with workType 2 calls openCollectionReading(activity, id,
         * isSave, 0L).
         */
        public static void openCollectionReading$default(MediaNavigator navigator, Activity activity,
                long collectionId, boolean isSave, long workType, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openCollectionReading");
            }
            navigator.openCollectionReading(activity, collectionId, (mask & 4) != 0 ? false : isSave,
                    (mask & 8) != 0 ? 0L : workType);
        }

        /**
         * Bits 2 through 0x80 map in order to budget, basicPrice, theme, videoPrice, voicePrice,
         * contractPrice and cover, and each default is null. Example: mask 0xFE nulls all seven,
         * while mask 0x80 nulls only cover and keeps the three Integer and three price values.
         */
        public static void openCreateRoom$default(MediaNavigator navigator, Activity activity, Integer budget,
                Integer basicPrice, Integer theme, String videoPrice, String voicePrice, String contractPrice,
                String cover, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openCreateRoom");
            }
            navigator.openCreateRoom(activity, (mask & 2) != 0 ? null : budget, (mask & 4) != 0 ? null : basicPrice,
                    (mask & 8) != 0 ? null : theme, (mask & 0x10) != 0 ? null : videoPrice,
                    (mask & 0x20) != 0 ? null : voicePrice, (mask & 0x40) != 0 ? null : contractPrice,
                    (mask & 0x80) != 0 ? null : cover);
        }

        /**
         * Bit 2 nulls roomId and bit 4 nulls roomName. Mask 6 opens the detail page with both set
         * to null.
         */
        public static void openRoomDetail$default(MediaNavigator navigator, Activity activity, String roomId,
                String roomName, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openRoomDetail");
            }
            navigator.openRoomDetail(activity, (mask & 2) != 0 ? null : roomId, (mask & 4) != 0 ? null : roomName);
        }

        /**
         * Bit 2 is the only default: it replaces versionId with null.
         */
        public static void openVersionManage$default(MediaNavigator navigator, Activity activity, String versionId,
                int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openVersionManage");
            }
            navigator.openVersionManage(activity, (mask & 2) != 0 ? null : versionId);
        }
    }
}
