/*
 * Wraps each of the six EmptyIconLambda objects in a composable lambda and keeps the results in
 * public static fields that are read through instance getters on INSTANCE. The static block fills
 * every field once, when the class is initialized. Each wrap uses a fixed key equal to the trace
 * key inside the matching EmptyIconLambda class, which ties each field to one drawing routine. All
 * six fields end up drawing the same ic_empty_common icon.
 */
package com.solvotor.create.ui.inspiration;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/* Holds the composable lambdas that draw the empty-state icon. */
public final class InspirationComposableSingletons {
    /**
     * Getters are instance methods, so callers reach the static fields through this shared object.
     */
    @NotNull
    public static final InspirationComposableSingletons INSTANCE = new InspirationComposableSingletons();

    /**
     * This field is set in the static block from EmptyIconLambda1; the others follow the same
     * pattern with their own classes.
     */
    @NotNull
    public static Function2<Composer, Integer, Unit> lambda1;

    @NotNull
    public static Function2<Composer, Integer, Unit> lambda2;

    @NotNull
    public static Function2<Composer, Integer, Unit> lambda3;

    @NotNull
    public static Function2<Composer, Integer, Unit> lambda4;

    @NotNull
    public static Function2<Composer, Integer, Unit> lambda5;

    @NotNull
    public static Function2<Composer, Integer, Unit> lambda6;

    /**
     * Each getter returns the stored static field, so repeated calls return the same wrapped
     * object, not a new lambda.
     */
    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda1() {
        return lambda1;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda2() {
        return lambda2;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda3() {
        return lambda3;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda4() {
        return lambda4;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda5() {
        return lambda5;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda6() {
        return lambda6;
    }

    static {
        EmptyIconLambda1 emptyIconLambda1 = EmptyIconLambda1.INSTANCE;
        // The false flag is composableLambdaInstance's tracked argument. The cast through raw
        // Function2 gives the returned object the field's generic type.
        lambda1 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-1040565742, false, emptyIconLambda1);
        EmptyIconLambda2 emptyIconLambda2 = EmptyIconLambda2.INSTANCE;
        // The key 51849967 matches the trace key inside EmptyIconLambda2, as each wrap here
        // matches its class.
        lambda2 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(51849967, false, emptyIconLambda2);
        EmptyIconLambda3 emptyIconLambda3 = EmptyIconLambda3.INSTANCE;
        // The key here matches the trace key in EmptyIconLambda3, so renaming or re-keying one
        // side alone breaks that pairing.
        lambda3 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-1523933216, false, emptyIconLambda3);
        EmptyIconLambda4 emptyIconLambda4 = EmptyIconLambda4.INSTANCE;
        // This wraps EmptyIconLambda4 under the same key it uses for tracing, with tracked set to
        // false.
        lambda4 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1096244541, false, emptyIconLambda4);
        EmptyIconLambda5 emptyIconLambda5 = EmptyIconLambda5.INSTANCE;
        // This wraps EmptyIconLambda5 with its own trace key.
        lambda5 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1274984272, false, emptyIconLambda5);
        EmptyIconLambda6 emptyIconLambda6 = EmptyIconLambda6.INSTANCE;
        // This is the last wrap; all six fields are set once the static block finishes.
        lambda6 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-839427237, false, emptyIconLambda6);
    }
}
