/*
 * Composable content that draws nothing: it only opens and closes a trace section when tracing is
 * on, and is shared as one INSTANCE that PersonInfoScreenSingletons wraps.
 */
package com.solvotor.personal.ui.info;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/* compiled from: PersonInfoScreen.kt */
public final class PersonInfoScreenLambda implements Function2<Composer, Integer, Unit> {
    public static final PersonInfoScreenLambda INSTANCE = new PersonInfoScreenLambda();

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Composer composer, Integer num) {
        // Unboxes the change flags and returns Unit so the object fits the Function2 shape Compose
        // invokes.
        renderContent(composer, num.intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void renderContent(Composer composer, int i) {
        // The low two bits of i are change flags, and 2 means nothing changed; for example i = 6
        // gives 6 & 3 = 2, so when the composer allows skipping, the group is jumped over.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            // The key -990054861 is the same one PersonInfoScreenSingletons passes to
            // composableLambdaInstance.
            ComposerKt.traceEventStart(-990054861, i, -1, "com.solvotor.personal.ui.info.ComposableSingletons$PersonInfoScreenKt.lambda-1.<anonymous> (PersonInfoScreen.kt:290)");
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
