package d2;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public final class ImageHelper {

    private ImageHelper() {
    }

    /** Shows the placeholder, or the default resource when there is none: as the image of an ImageView, else as the background. */
    public static void applyPlaceholder(View view, Drawable placeholder, int defaultResId) {
        if (view instanceof ImageView) {
            if (placeholder != null) {
                ((ImageView) view).setImageDrawable(placeholder);
            } else {
                ((ImageView) view).setImageResource(defaultResId);
            }
        } else if (placeholder != null) {
            view.setBackground(placeholder);
        } else {
            view.setBackgroundResource(defaultResId);
        }
    }

    /** A null drawable keeps the view's own background. */
    public static void setBackground(View view, Drawable drawable) {
        if (drawable != null) {
            view.setBackground(drawable);
        }
    }
}
