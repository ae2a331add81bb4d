/*
 * Draws the ic_black_state drawable in a fixed 122 by 118 dp box, scaled with ContentScale.Fit and
 * with no content description. INSTANCE is wrapped as blackStateLambda in
 * OtherPersonalScreenLambdas. Compose reaches renderBlackState through invoke, which unpacks the
 * Composer and the change flags.
 */
package com.solvotor.personal.ui;

import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BlackStateComposable implements Function2 {
    public static final BlackStateComposable INSTANCE = new BlackStateComposable();

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void renderBlackState(Composer composer, int changed) {
        // The body is skipped only when the low two bits of changed equal 2 and the composer
        // allows skipping. For example, changed 6 gives 6 & 3 = 2 and may skip, while changed 1
        // gives 1 and always draws.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1512267861, changed, -1, "com.solvotor.personal.ui.ComposableSingletons$OtherPersonalScreenKt.lambda-2.<anonymous> (OtherPersonalScreen.kt:1215)");
            }

            // Width is applied first and height second, so the image box ends up 122 dp wide and
            // 118 dp tall.
            ImageKt.Image(PainterResources_androidKt.painterResource(com.solvotor.resource.R.drawable.ic_black_state, composer, 0), null, SizeKt.height_3ABfNKs(SizeKt.width_3ABfNKs(Modifier.Companion, Dp.constructor_impl(122)), Dp.constructor_impl(118)), null, ContentScale.Companion.getFit(), 0.0F, null, composer, 25008, 104);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // A non-Composer first argument or a non-Number second argument throws ClassCastException
        // here.
        renderBlackState((Composer) p1, ((Number) p2).intValue());
        return Unit.INSTANCE;
    }
}
