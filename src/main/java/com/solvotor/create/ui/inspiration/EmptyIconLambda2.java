/*
 * Draws the shared ic_empty_common drawable as a Material3 icon, packaged as a Compose function
 * object with one shared INSTANCE. invoke casts its arguments to the composer and the change-flag
 * int and passes them to renderEmptyIcon. renderEmptyIcon either draws the icon or skips its group
 * when nothing changed.
 */
package com.solvotor.create.ui.inspiration;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.res.PainterResources_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class EmptyIconLambda2 implements Function2 {
    /**
     * InspirationComposableSingletons wraps this single object once, in its static block, as
     * lambda2.
     */
    public static final EmptyIconLambda2 INSTANCE = new EmptyIconLambda2();

    @Override
    public Object invoke(Object composer, Object num) {
        renderEmptyIcon((Composer) composer, ((Number) num).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void renderEmptyIcon(Composer composer, int i) {
        // The body is skipped only when (i & 3) equals 2 and the composer is skipping. For
        // example, i = 6 gives 2 and may skip, while i = 1 gives 1 and always draws.
        if ((i & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                // This trace key is the same number InspirationComposableSingletons uses when
                // wrapping this object as lambda2.
                ComposerKt.traceEventStart(51849967, i, -1, "com.solvotor.create.ui.inspiration.ComposableSingletons$InspirationViewModelKt.lambda-2.<anonymous> (InspirationViewModel.kt:325)");
            }
            // The icon has no content description and no modifier, and the Color.Unspecified tint
            // keeps the drawable's own colors.
            IconKt.Icon_ww6aTOc_3(PainterResources_androidKt.painterResource(com.solvotor.resource.R.drawable.ic_empty_common, composer, 0), null, null, Color.Companion.getUnspecified_0d7_KjU(), composer, 3120, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        // This is the skip path: the composer reuses the group it recorded before, and no icon
        // call is made.
        composer.skipToGroupEnd();
    }
}
