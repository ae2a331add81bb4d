/*
 * Holds one shared composable lambda for the record icon. It is built once, when the class loads,
 * by wrapping RecordIconLambda.INSTANCE under key 2019100725. getRecordIconContent() returns that
 * same instance to every caller.
 */
package com.solvotor.create.ui.task;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class TaskComposableSingletons {
    @NotNull
    public static final TaskComposableSingletons INSTANCE = new TaskComposableSingletons();
    @NotNull
    public static Function2<Composer, Integer, Unit> recordIconContent = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(2019100725,
            false, RecordIconLambda.INSTANCE);
    
    @NotNull
    public final Function2<Composer, Integer, Unit> getRecordIconContent() {
        return recordIconContent;
    }
}
