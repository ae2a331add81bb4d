/*
 * Gives a composition one RefreshLayoutState that survives recompositions. The outer replace group
 * brackets tracing, and the inner group holds the remembered slot. On the first composition the
 * slot is empty, so a new state is created and stored. Later calls return that same object.
 */
package com.solvotor.ui.widget.composerefreshlayout;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RefreshLayoutStateKt {

    @NotNull
    public static final String stateName = "RefreshLayoutState";

    @Composable
    @NotNull
    public static final RefreshLayoutState rememberRefreshLayoutState(@Nullable Composer composer, int changed) {
        composer.startReplaceGroup(-880320758);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-880320758, changed, -1, "com.solvotor.ui.widget.composerefreshlayout.rememberRefreshLayoutState (RefreshLayoutState.kt:50)");
        }

        // The replace groups must close in reverse order of opening, inner first, or the
        // composer's group structure breaks.
        composer.startReplaceGroup(-407526299);
        Object it = composer.rememberedValue();

        if (it == Composer.Companion.getEmpty()) {
            RefreshLayoutState created = new RefreshLayoutState();
            composer.updateRememberedValue(created);
            it = created;
        }

        RefreshLayoutState refreshLayoutState = (RefreshLayoutState) it;
        composer.endReplaceGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return refreshLayoutState;
    }
}
