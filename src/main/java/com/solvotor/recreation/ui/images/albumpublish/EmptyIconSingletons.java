/*
 * Keeps one composable lambda that wraps EmptyIconContent. It is built once when the class loads,
 * so every caller of getEmptyIconLambda receives the same instance. The numeric key passed in is
 * the same one EmptyIconContent uses for its trace event.
 */
package com.solvotor.recreation.ui.images.albumpublish;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class EmptyIconSingletons {
    @NotNull
    public static final EmptyIconSingletons INSTANCE = new EmptyIconSingletons();

    @NotNull
    public static Function2<Composer, Integer, Unit> emptyIconLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(794484549, false, EmptyIconContent.INSTANCE);

    @NotNull
    public final Function2<Composer, Integer, Unit> getEmptyIconLambda() {
        return emptyIconLambda;
    }
}
