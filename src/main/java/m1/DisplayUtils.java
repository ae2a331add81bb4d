package m1;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Fills the view's background with the colour; radii are top-left, top-right, bottom-right, bottom-left in px. */
    public static void setRoundedBackground(View view, int color, float[] radii) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadii(new float[]{radii[0], radii[0], radii[1], radii[1], radii[2], radii[2], radii[3], radii[3]});
        view.setBackground(background);
    }
}
