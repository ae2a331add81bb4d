/*
 * Holds one process-wide composable lambda, built once in the static initializer from
 * EmptyAlbumIconLambda. Callers share that instance rather than creating a new lambda on each
 * composition.
 */
package com.solvotor.personal.ui.component;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class OtherPersonalAlbumSingletons {
    @NotNull
    public static final OtherPersonalAlbumSingletons Instance;

    @NotNull
    public static Function2<Composer, Integer, Unit> otherPersonalAlbumSectionLambda;

    static {
        Instance = new OtherPersonalAlbumSingletons();
        // Key 631184680 is the same id the icon body uses for its trace event.
        otherPersonalAlbumSectionLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(631184680, false, EmptyAlbumIconLambda.Instance);
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getOtherPersonalAlbumSectionLambda() {
        return otherPersonalAlbumSectionLambda;
    }
}
