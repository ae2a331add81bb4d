/*
 * Holds one Compose lambda that is created once in a static field and reused, so callers share one
 * instance instead of allocating a new one on each composition. The lambda's body emits nothing.
 * It only opens and closes trace events, or skips to the end of its group.
 */
package com.solvotor.ui.widget.composerefreshlayout;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class ComposableSingletons {

    @NotNull
    public static final ComposableSingletons INSTANCE = new ComposableSingletons();

    @NotNull
    public static Function2<Composer, Integer, Unit> composableLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(
            1050955308,
            false,
            Lambda1.INSTANCE
    );

    @NotNull
    public final Function2<Composer, Integer, Unit> getComposableLambda() {
        return composableLambda;
    }

    public static final class Lambda1 implements Function2 {

        public static final Lambda1 INSTANCE = new Lambda1();

        @Composable
        @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
        public final void content(Composer composer, int changed) {
            // This is the standard skip check. When the low two bits of changed are 2 and the
            // composer is skipping, skipToGroupEnd runs. Otherwise the body runs, and here that
            // only records trace start and end.
            if (((changed & 3) != 2 || !composer.getSkipping())) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(1050955308, changed, -1, "com.solvotor.ui.widget.composerefreshlayout.ComposableSingletons$RefreshLayoutExtKt.lambda-1.<anonymous> (RefreshLayoutExt.kt:129)");
                }
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                return;
            }
            composer.skipToGroupEnd();
        }

        @Override
        public Object invoke(Object o1, Object o2) {
            // Unboxes the Integer change mask and returns Unit, as the untyped Function2 contract
            // requires.
            content((Composer) o1, ((Number) o2).intValue());
            return Unit.INSTANCE;
        }
    }
}
