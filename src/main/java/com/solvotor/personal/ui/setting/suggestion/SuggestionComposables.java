/*
 * Holds one shared composable lambda built around SuggestionComposableLambda.INSTANCE. It is
 * created once when the class loads and is exposed through getLambda1.
 */
package com.solvotor.personal.ui.setting.suggestion;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class SuggestionComposables {
  @NotNull
  public static final SuggestionComposables INSTANCE = new SuggestionComposables();

  /**
   * The key -1941010154 matches the one SuggestionComposableLambda passes to traceEventStart, and
   * false creates the lambda without tracking.
   */
  @NotNull
  public static Function2<Composer, Integer, Unit> lambda1 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-1941010154, false, SuggestionComposableLambda.INSTANCE);

  @NotNull
  public final Function2<Composer, Integer, Unit> getLambda1() {
    return lambda1;
  }
}
