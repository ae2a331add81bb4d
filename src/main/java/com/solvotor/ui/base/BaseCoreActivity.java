/*
 * A portrait-only base activity whose final setup method runs a fixed sequence: optional
 * edge-to-edge styling built from the overridable status-bar and background hooks, then
 * onInitData, then onSetupView. onCreate does not call setup itself, so a subclass has to call it
 * once its content is ready. setStatusBarColor lets callers change the bar colour and icon
 * contrast later.
 */
package com.solvotor.ui.base;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.annotation.ColorInt;
import androidx.compose.runtime.internal.StabilityInferred;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.FragmentActivity;

import com.solvotor.ui.ext.EdgeToEdgeKt;

import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public abstract class BaseCoreActivity extends FragmentActivity {

    public boolean shouldShowStatusBar() {
        return true;
    }

    public int getStatusBarColor() {
        return 0;
    }

    public boolean isStatusBarLight() {
        return true;
    }

    public boolean useStatusBarStyle() {
        return true;
    }

    public void onSetupView() {
    }

    public void onInitData(@Nullable Bundle savedInstanceState) {
    }

    public @Nullable Drawable getBackgroundDrawable() {
        return null;
    }

    /**
     * The styling step reads all four styling hooks in one call, so turning off useStatusBarStyle
     * skips it and leaves those hooks unused.
     */
    public final void setup(@Nullable Bundle savedInstanceState) {
        if (useStatusBarStyle()) {
            EdgeToEdgeKt.applyEdgeToEdge(
                    this,
                    shouldShowStatusBar(),
                    getStatusBarColor(),
                    getBackgroundDrawable(),
                    isStatusBarLight()
            );
        }
        // Data is initialised before views are set up, so onSetupView can rely on state that
        // onInitData restored from savedInstanceState.
        onInitData(savedInstanceState);
        onSetupView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The orientation is set before super.onCreate runs, so the activity starts out in
        // portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
    }

    public final void setStatusBarColor(@ColorInt final int color, boolean isLight) {
        getWindow().setStatusBarColor(color);
        WindowInsetsControllerCompat controller =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // A null controller leaves only the colour changed, without touching icon contrast.
        if (controller != null) {
            controller.setAppearanceLightStatusBars(isLight);
        }
    }

    // Default-argument bridge: bit 2 of the mask means isLight takes its default of true.
    public static void setStatusBarColor$default(BaseCoreActivity activity, int color, boolean isLight, int mask,
            Object marker) {
        // A non-null marker is rejected outright; only a null marker reaches the real call.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setStatusBarColor");
        }
        activity.setStatusBarColor(color, (mask & 2) != 0 ? true : isLight);
    }
}
