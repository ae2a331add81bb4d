/*
 * Renders the record icon as the body of a composable lambda: a fixed drawable stretched to fill a
 * square sized by the dp_20 dimension, with a constant content description. The single INSTANCE is
 * the body that TaskComposableSingletons wraps. invoke() adapts the Function2 call from Compose
 * into RenderRecordIcon and returns Unit.
 */
package com.solvotor.create.ui.task;

import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.PrimitiveResources_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RecordIconLambda implements Function2<Composer, Integer, Unit> {
    public static final RecordIconLambda INSTANCE = new RecordIconLambda();

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void RenderRecordIcon(Composer $composer, int $changed) {
        // When the low two bits of $changed equal 2 and the composer is skipping, the group's
        // earlier output is kept and the image is not emitted again.
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
            return;
        }
        // Trace start and end sit under the same check, and the key matches the one
        // TaskComposableSingletons passes to composableLambdaInstance.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2019100725, $changed, -1, "com.solvotor.create.ui.task.ComposableSingletons$CreateTaskScreenKt.lambda-1.<anonymous> (CreateTaskScreen.kt:66)");
        }
        Painter painterResource = PainterResources_androidKt.painterResource(com.solvotor.resource.R.drawable.ic_record_white, $composer, 0);
        // FillBounds stretches the drawable to exactly the square size and ignores its aspect
        // ratio.
        ContentScale fillBounds = ContentScale.Companion.getFillBounds();
        float dimensionResource = PrimitiveResources_androidKt.dimensionResource(com.solvotor.resource.R.dimen.dp_20, $composer, 0);
        ImageKt.Image(painterResource, "\u8bb0\u5f55", SizeKt.size_3ABfNKs(Modifier.Companion, dimensionResource), null, fillBounds, 0.0f, null, $composer, 24624, 104);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    public RecordIconLambda() {
    }

    @Override
    public Unit invoke(Composer composer, Integer num) {
        RenderRecordIcon(composer, num.intValue());
        return Unit.INSTANCE;
    }
}
