/*
 * Draws the personal page background by passing an optional modifier to the dark gradient
 * background. The function opens a restart group and computes change flags for its one parameter
 * to decide whether it can skip. It then registers a restart lambda that calls it again with the
 * same modifier and default mask.
 */
package com.solvotor.personal.ui.component;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;

import com.solvotor.ui.widget.RecreationDarkGradientBackgroundKt;

import kotlin.Unit;

import org.jetbrains.annotations.Nullable;

public final class PersonalPageBackgroundKt {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final void PersonalPageBackground(@Nullable Modifier modifier, @Nullable Composer composer, int changed, int defaults) {
        int i;
        Composer composer2;
        Composer $composer = composer.startRestartGroup(-1165251874);
        // Bit 0 of defaults means the caller omitted modifier; OR-ing in 6 marks that parameter's
        // slot as settled, so the skip test below can pass.
        if ((defaults & 1) != 0) {
            i = changed | 6;
        } else if ((changed & 6) == 0) {
            // 4 marks the modifier as changed and 2 as unchanged. For example, changed 0 with an
            // unchanged modifier gives i = 2, so i & 3 is 2 and a skipping composer reuses the old
            // output. A changed modifier gives i = 4, which forces the body to run.
            i = ($composer.changed(modifier) ? 4 : 2) | changed;
        } else {
            i = changed;
        }
        if ((i & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
            composer2 = $composer;
        } else {
            Modifier personalPageModifier = (defaults & 1) != 0 ? Modifier.Companion : modifier;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1165251874, i, -1, "com.solvotor.personal.ui.component.PersonalPageBackground (PersonalPageBackground.kt:10)");
            }
            // Mask 14 keeps bits 1 to 3, the modifier's slot, so the gradient background can make
            // its own skip decision from the same information.
            RecreationDarkGradientBackgroundKt.RecreationDarkGradientBackground(personalPageModifier, $composer, i & 14, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            composer2 = $composer;
            // The restart lambda captures the resolved modifier. On the skip path the caller's
            // value, possibly null, is kept instead, and the defaults mask resolves it again on
            // the next run.
            modifier = personalPageModifier;
        }
        ScopeUpdateScope endRestartGroup = composer2.endRestartGroup();
        if (endRestartGroup != null) {
            Modifier finalModifier = modifier;
            endRestartGroup.updateScope((composer3, changed1) -> PersonalPageBackground$lambda$0(finalModifier, changed, defaults, composer3, (int) changed1));
        }
    }

    public static final Unit PersonalPageBackground$lambda$0(Modifier $modifier, int $changed, int $default, Composer composer, int changed1) {
        // The restart ignores the incoming flags. It sets bit 0 on the original flags before
        // passing them through updateChangedFlags, and it passes the same defaults mask.
        PersonalPageBackground($modifier, composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1), $default);
        return Unit.INSTANCE;
    }
}
