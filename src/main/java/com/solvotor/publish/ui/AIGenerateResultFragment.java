/*
 * Renders the AI generation result page from inside Compose. It builds three click callbacks and
 * hands them to renderAIGenerateResultContent. Each callback is kept with rememberedValue and
 * updateRememberedValue, so a recomposition reuses the stored instance instead of allocating a new
 * one. The first callback, passed as onRefresh, leaves the page through goBack. The other two only
 * show a short toast with a fixed label.
 */
package com.solvotor.publish.ui;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.StabilityInferred;

import com.solvotor.common.utils.ToastUtils;
import com.solvotor.ui.base.BaseComposeFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class AIGenerateResultFragment extends BaseComposeFragment {
    public static final int $stable = 0;

    @Override
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    @Composable
    public void PageContent(@Nullable Composer $composer, int $changed) {
        // Every startReplaceGroup here, including this outer one, is paired with an
        // endReplaceGroup. The outer group closes after tracing ends, so an early return added in
        // this method would leave the groups unbalanced.
        $composer.startReplaceGroup(2021094645);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2021094645, $changed, -1, "com.solvotor.publish.ui.AIGenerateResultFragment.PageContent (AIGenerateResultFragment.kt:52)");
        }
        $composer.startReplaceGroup(722250451);
        // This callback captures the fragment instance, so it is rebuilt when the composer reports
        // that this instance changed or when nothing has been stored yet. Otherwise the stored
        // instance is reused.
        boolean $dirty = ($changed & 14 ^ 6) > 4 && $composer.changed(this) || ($changed & 6) == 4;
        Object it$iv = $composer.rememberedValue();
        if ($dirty || it$iv == Composer.Companion.getEmpty()) {
            it$iv = new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    AIGenerateResultFragment.this.goBack();
                    return Unit.INSTANCE;
                }
            };
            $composer.updateRememberedValue(it$iv);
        }
        Function0 onRefresh = (Function0) it$iv;
        $composer.endReplaceGroup();
        $composer.startReplaceGroup(722252184);
        Object it$iv2 = $composer.rememberedValue();
        // This callback captures nothing, so it is created only on the first composition, when the
        // slot still holds the empty marker. Later passes reuse it.
        if (it$iv2 == Composer.Companion.getEmpty()) {
            it$iv2 = new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    ToastUtils.toast.s("重新生成");
                    return Unit.INSTANCE;
                }
            };
            $composer.updateRememberedValue(it$iv2);
        }
        Function0 onFirstAction = (Function0) it$iv2;
        $composer.endReplaceGroup();
        $composer.startReplaceGroup(722255960);
        Object it$iv3 = $composer.rememberedValue();
        // This one is kept in the same way as the previous callback, in its own group so that the
        // three stored slots stay separate.
        if (it$iv3 == Composer.Companion.getEmpty()) {
            it$iv3 = new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    ToastUtils.toast.s("一键成文");
                    return Unit.INSTANCE;
                }
            };
            $composer.updateRememberedValue(it$iv3);
        }
        Function0 onSecondAction = (Function0) it$iv3;
        $composer.endReplaceGroup();
        // The arguments go in order as onRefresh, first action, second action. Passing the same
        // stored instances on each pass keeps these arguments equal from one recomposition to the
        // next.
        AIGenerateResultFragmentKt.renderAIGenerateResultContent(onRefresh, onFirstAction, onSecondAction, $composer, 432);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
    }
}
