/*
 * String keys and action values shared by room cover screens for extras and results; the class
 * holds only constants.
 */
package app.navigation;

import org.jetbrains.annotations.NotNull;

public final class RoomCoverKeys {
    /**
     * Single shared instance; every member is static, so it holds no state.
     */
    @NotNull
    public static final RoomCoverKeys INSTANCE = new RoomCoverKeys();

    /** 封面地址结果。 */
    @NotNull
    public static final String RESULT_COVER_URL_KEY = "publish_result_room_cover_url";

    /** 封面目标标识。 */
    @NotNull
    public static final String EXTRA_ROOM_COVER_TARGET = "extra_room_cover_target";

    /** 封面 Fragment 透传参数。 */
    @NotNull
    public static final String EXTRA_ROOM_COVER_FRAGMENT_ARGS = "extra_room_cover_fragment_args";

    @NotNull
    public static final String ROOM_COVER_IMAGE_CREATE_ACTION = "room_cover_image_create";

    @NotNull
    public static final String ROOM_COVER_IMAGE_RESULT_ACTION = "room_cover_image_result";

    private RoomCoverKeys() {}
}
