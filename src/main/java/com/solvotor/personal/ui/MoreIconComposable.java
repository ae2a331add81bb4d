/*
 * Draws the ic_more_white drawable as a 24 dp square with a fixed content description, for use as
 * moreIconLambda in OtherPersonalScreenLambdas. invoke casts its two arguments to Composer and
 * Number and delegates to renderMoreIcon, so any other argument types raise ClassCastException.
 */
package com.solvotor.personal.ui;

import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MoreIconComposable implements Function2 {
    public static final MoreIconComposable INSTANCE = new MoreIconComposable();

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void renderMoreIcon(Composer composer, int changed) {
        // Skipping needs two things: the low two bits of changed equal 2, and a composer that
        // allows skipping. With changed 2 the body may skip; with changed 0 it always draws.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-403313670, changed, -1, "com.solvotor.personal.ui.ComposableSingletons$OtherPersonalScreenKt.lambda-1.<anonymous> (OtherPersonalScreen.kt:582)");
            }

            // Content scale and the other image options keep their defaults here, unlike the black
            // state image, which forces Fit.
            ImageKt.Image(PainterResources_androidKt.painterResource(com.solvotor.resource.R.drawable.ic_more_white, composer, 0), "更多", SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(24)), null, null, 0.0F, null, composer, 432, 120);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

    }

    @Override
    public Object invoke(Object p1, Object p2) {
        renderMoreIcon((Composer) p1, ((Number) p2).intValue());
        return Unit.INSTANCE;
    }
}
