/*
 * Holds one composable lambda built once from PersonInfoScreenLambda.INSTANCE, exposed both as the
 * static lambda1 field and through getLambda1().
 */
package com.solvotor.personal.ui.info;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/* compiled from: PersonInfoScreen.kt */
public final class PersonInfoScreenSingletons {

    @NotNull
    public static final PersonInfoScreenSingletons INSTANCE = new PersonInfoScreenSingletons();

    @NotNull
    public static Function2<Composer, Integer, Unit> lambda1 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-990054861, false, PersonInfoScreenLambda.INSTANCE);

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda1() {
        return lambda1;
    }
}
