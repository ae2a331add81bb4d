/*
 * A singleton composable body that emits one vertical spacer, sized from a dimension resource,
 * unless Compose allows the call to be skipped. RoomDetailScreenSingletons exposes it as lambda4,
 * and trace events bracket the spacer only while tracing is active.
 */
package com.solvotor.create.ui.room;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.PrimitiveResources_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableLambda4 implements Function2 {
    public static final ComposableLambda4 INSTANCE = new ComposableLambda4();

    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    @Composable
    public final void invoke(Composer $composer, int $changed) {
        // Unchanged flags together with a skipping composer end the group here, so the spacer is
        // not re-emitted and its dimension is not re-read.
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(646083767, $changed, -1, "com.solvotor.create.ui.room.ComposableSingletons$RoomDetailScreenKt.lambda-4.<anonymous> (RoomDetailScreen.kt:919)");
        }
        // The height comes from dp_12 through dimensionResource, so it follows the resource
        // configuration rather than a fixed value. Both calls receive 0 as their changed flags.
        SpacerKt.Spacer(SizeKt.height_3ABfNKs(Modifier.Companion, PrimitiveResources_androidKt.dimensionResource(com.solvotor.resource.R.dimen.dp_12, $composer, 0)), $composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    /**
     * The untyped Function2 entry point unboxes the flags from a Number and returns Unit after
     * running the typed body.
     */
    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
