/*
 * Keeps one shared composable lambda for each of the four ComposableLambda bodies, so the room
 * detail screen can reuse these instances rather than create new ones. Each static field wraps a
 * singleton body with composableLambdaInstance, using the same integer key that body passes to
 * traceEventStart and false for the tracked flag. The getters return those static fields.
 */
package com.solvotor.create.ui.room;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class RoomDetailScreenSingletons {
    @NotNull
    public static final RoomDetailScreenSingletons INSTANCE = new RoomDetailScreenSingletons();

    /**
     * The double cast through raw Function2 gives the library result its typed signature. Because
     * the fields are static and not final, reassigning one changes what every getter returns.
     */
    @NotNull
    public static Function2<Composer, Integer, Unit> lambda1 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1616970055, false, ComposableLambda1.INSTANCE);

    @NotNull
    public static Function2<Composer, Integer, Unit> lambda2 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-412513488, false, ComposableLambda2.INSTANCE);

    @NotNull
    public static Function2<Composer, Integer, Unit> lambda3 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-718148017, false, ComposableLambda3.INSTANCE);

    @NotNull
    public static Function2<Composer, Integer, Unit> lambda4 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(646083767, false, ComposableLambda4.INSTANCE);

    /**
     * Instance getters over static fields, so INSTANCE.getLambda1() and
     * RoomDetailScreenSingletons.lambda1 yield the same object.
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
}
