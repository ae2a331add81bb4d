/*
 * A shared, content-free composable body used as lambda3. It returns early when Compose may skip
 * it. Otherwise it only brackets an empty span with trace events when tracing is active.
 */
package com.solvotor.create.ui.room;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableLambda3 implements Function2 {
    public static final ComposableLambda3 INSTANCE = new ComposableLambda3();

    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    @Composable
    public final void invoke(Composer $composer, int $changed) {
        // Skip path: the flags report no change and the composer is skipping, so the group ends
        // immediately without any trace event.
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
            return;
        }
        // The key given to traceEventStart matches the one RoomDetailScreenSingletons passes to
        // composableLambdaInstance for this body.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-718148017, $changed, -1, "com.solvotor.create.ui.room.ComposableSingletons$RoomDetailScreenKt.lambda-3.<anonymous> (RoomDetailScreen.kt:889)");
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    /**
     * Bridge from the raw Function2 call. Arguments that are not a Composer and a Number fail with
     * ClassCastException.
     */
    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
