package m2;

import com.blankj.utilcode.util.SPUtils;

/**
 * Values kept for the user across launches, or null when none is kept under the key.
 */
public final class UserInfoState {

    private UserInfoState() {
    }

    public static String get(String key) {
        return SPUtils.getInstance().getString(key, null);
    }
}
