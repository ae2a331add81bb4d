package m2;

import android.content.Context;

public final class ResourceUtils {

    private ResourceUtils() {
    }

    /** The string resource; key names the text a host may replace, and this app replaces none. */
    public static String getString(Context context, int resId, String key) {
        return context.getString(resId);
    }
}
