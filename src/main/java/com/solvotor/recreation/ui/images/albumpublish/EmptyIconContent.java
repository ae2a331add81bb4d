/*
 * Draws the empty-state icon as a composable body that a composable lambda wrapper can call as a
 * two-argument function. invoke unboxes the change flags and passes them to drawEmptyIcon.
 * drawEmptyIcon either skips, when Compose reports nothing has changed, or emits an Icon painted
 * from a drawable resource. When tracing is active, the drawing is wrapped in start and end trace
 * events.
 */
package com.solvotor.recreation.ui.images.albumpublish;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.res.PainterResources_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class EmptyIconContent implements Function2<Composer, Integer, Unit> {
    public static final EmptyIconContent INSTANCE = new EmptyIconContent();

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void drawEmptyIcon(Composer composer, int $changed) {
        // Draws unless the low two bits of $changed equal 2 and the composer is skipping, which
        // together mean the inputs are unchanged. For example, $changed of 2 while skipping goes
        // straight to skipToGroupEnd.
        if (!((($changed & 3) == 2) && composer.getSkipping())) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(794484549, $changed, -1, "com.solvotor.recreation.ui.images.albumpublish.ComposableSingletons$MediaAlbumPublishScreenKt.lambda-1.<anonymous> (MediaAlbumPublishScreen.kt:159)");
            }
            // A null content description and an Unspecified tint are passed, so the icon carries
            // no accessibility label and keeps the drawable's own colors.
            IconKt.Icon_ww6aTOc_3(PainterResources_androidKt.painterResource(com.solvotor.resource.R.drawable.ic_images_empty, composer, 0), null, null, Color.Companion.getUnspecified_0d7_KjU(), composer, 3120, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping still has to close the current group so the composer's slot table stays in
            // step with the groups that were opened.
            composer.skipToGroupEnd();
        }
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Composer $composer, Integer $changed) {
        drawEmptyIcon($composer, $changed.intValue());
        return Unit.INSTANCE;
    }
}
