/*
 * Stand-in for BlurView 3.x (eightbitlab.com.blurview), written for this project: no registry
 * serves it. A plain FrameLayout that keeps its blur settings and draws no blur: its children and
 * background show as they are.
 */
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {
    private BlurTarget blurTarget;
    private Drawable frameClearDrawable;
    private float blurRadius;
    private boolean blurAutoUpdate;

    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BlurView setupWith(BlurTarget target) {
        blurTarget = target;
        return this;
    }

    public BlurView setFrameClearDrawable(Drawable drawable) {
        frameClearDrawable = drawable;
        return this;
    }

    public BlurView setBlurRadius(float radius) {
        blurRadius = radius;
        return this;
    }

    public BlurView setBlurAutoUpdate(boolean enabled) {
        blurAutoUpdate = enabled;
        return this;
    }
}
