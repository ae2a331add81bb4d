package a2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * The OCR pages' theme: colours and images a host may customize. This app customizes none, so
 * each colour is the default it is asked with and there are no custom images (null).
 */
public final class ThemeProvider {
    /** The "take requirements" link colour. */
    private static final int TAKE_REQUEST_COLOR = 0xFF1677FF;
    private static final ThemeProvider INSTANCE = new ThemeProvider();

    public static ThemeProvider getInstance() {
        return INSTANCE;
    }

    public int getTakeRequestColor(Context context, String theme) {
        return TAKE_REQUEST_COLOR;
    }

    public int getInfoTipsColor(Context context, int defaultColorRes) {
        return ContextCompat.getColor(context, defaultColorRes);
    }

    public int getBottomTipsColor(Context context, int defaultColorRes) {
        return ContextCompat.getColor(context, defaultColorRes);
    }

    public int getOcrActionSheetMaskColor(Context context, int defaultColorRes) {
        return ContextCompat.getColor(context, defaultColorRes);
    }

    public int getChooseCancelColor(Context context, int defaultColorRes) {
        return ContextCompat.getColor(context, defaultColorRes);
    }

    public int getChooseTakePhotoColor(Context context, int defaultColorRes) {
        return ContextCompat.getColor(context, defaultColorRes);
    }

    public int getChooseFromAlbumColor(Context context, int defaultColorRes) {
        return ContextCompat.getColor(context, defaultColorRes);
    }

    public static Drawable getTakeButtonBackground() {
        return null;
    }

    public static Drawable getFrontPlaceholder() {
        return null;
    }

    public static Drawable getBackPlaceholder() {
        return null;
    }

    public static Bitmap getCachedBackIcon() {
        return null;
    }
}
