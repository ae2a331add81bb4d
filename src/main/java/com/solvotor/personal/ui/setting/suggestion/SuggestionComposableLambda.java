/*
 * Stateless composable lambda body that draws nothing. renderLambda only emits start and end trace
 * events while tracing is on, or skips the group, and invoke adapts an untyped Function2 call to
 * it so one shared INSTANCE can be wrapped by SuggestionComposables.
 */
package com.solvotor.personal.ui.setting.suggestion;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SuggestionComposableLambda implements Function2 {
  public static final SuggestionComposableLambda INSTANCE = new SuggestionComposableLambda();

  @Composable
  @ComposableTarget(
      applier = "androidx.compose.ui.UiComposable"
  )
  public final void renderLambda(Composer $composer, int $changed) {
    // The body runs unless the low two bits of $changed equal 2 and the composer reports it may
    // skip; for example, $changed 6 gives 6 & 3 = 2, so skipToGroupEnd is used when skipping is
    // allowed.
    if ((($changed & 3) != 2) || !$composer.getSkipping()) {
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(-1941010154, $changed, -1, "com.solvotor.personal.ui.setting.suggestion.ComposableSingletons$SuggestionScreenKt.lambda-1.<anonymous> (SuggestionScreen.kt:272)");
      }

      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd();
      }
    } else {
      $composer.skipToGroupEnd();
    }
  }

  @Override
  public Object invoke(Object p0, Object p1) {
    // Unboxes the integer argument through Number and returns Unit, the value a Kotlin Function2
    // caller expects.
    renderLambda((Composer) p0, ((Number) p1).intValue());
    return Unit.INSTANCE;
  }
}
