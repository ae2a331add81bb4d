/*
 * Holds one composable lambda that wraps LoadingLambda. It is created once when the class loads,
 * so every caller of getContent shares the same instance.
 */
package com.solvotor.create.ui.version;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class VersionScreenComposables {
  @NotNull()
  public static final VersionScreenComposables INSTANCE = new VersionScreenComposables();
  @NotNull()
  public static Function2<Composer, Integer, Unit> content = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(639673219,
      false, LoadingLambda.INSTANCE);

  @NotNull()
  public final Function2<Composer, Integer, Unit> getContent() {
    return content;
  }
}
