/*
 * Wraps MoreIconComposable and BlackStateComposable in ComposableLambda objects, each keyed by the
 * same number its body passes to traceEventStart. The lambdas are read through getters on
 * INSTANCE.
 */
package com.solvotor.personal.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

// Holds the composable lambda singletons used by OtherPersonalScreen.
public final class OtherPersonalScreenLambdas {
    @NotNull
    public static final OtherPersonalScreenLambdas INSTANCE = new OtherPersonalScreenLambdas();
    /**
     * The false argument makes the lambda untracked. The field is public and non-final, so the
     * getter returns whatever is stored when it is called.
     */
    @NotNull
    public static Function2<Composer, Integer, Unit> moreIconLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-403313670, false, com.solvotor.personal.ui.MoreIconComposable.INSTANCE);
    @NotNull
    public static Function2<Composer, Integer, Unit> blackStateLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-1512267861, false, com.solvotor.personal.ui.BlackStateComposable.INSTANCE);

    @NotNull
    public final Function2<Composer, Integer, Unit> getMoreIconLambda() {
        return moreIconLambda;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getBlackStateLambda() {
        return blackStateLambda;
    }
}
