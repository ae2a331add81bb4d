/*
 * Draws a DotLoadingView as a composable body. It is packaged as a Function2 singleton so that
 * VersionScreenComposables can wrap it in a composable lambda, and invoke unboxes the composer and
 * change flags before forwarding them to renderLoading.
 */
package com.solvotor.create.ui.version;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.solvotor.ui.widget.DotLoadingViewKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LoadingLambda implements Function2 {
    public static final LoadingLambda INSTANCE = new LoadingLambda();

    @Composable()
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void renderLoading(Composer $composer, int $changed) {
        // Nothing changed since the last composition: skip this group
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
            return;
        }
        // Trace events are recorded only while a composition trace is in progress, and the start
        // and end calls are paired around the draw.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(639673219, $changed, -1,
                    "com.solvotor.create.ui.version.ComposableSingletons$VersionScreenKt.lambda-1.<anonymous> (VersionScreen.kt:114)");
        }
        DotLoadingViewKt.DotLoadingView(true, false, null, $composer, 6, 6);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override()
    public Object invoke(Object $composer, Object $changed) {
        // Function2 works on objects, so the flags arrive boxed as a Number, and Unit stands in
        // for the void result.
        renderLoading((Composer) $composer, ((Number) $changed).intValue());
        return Unit.INSTANCE;
    }
}
