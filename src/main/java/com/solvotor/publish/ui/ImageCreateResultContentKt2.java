/*
 * Decides whether the image-create-result screen must be redrawn and, if so, passes all fourteen
 * arguments to ImageCreateResultContentKt.imageCreateResultScreen. It builds two dirty masks:
 * $dirty covers the ui state and the first nine callbacks, and $dirty1 covers the last four. Each
 * bit comes from asking the composer whether an argument instance changed, unless the caller's
 * flags already settle it. When every argument is unchanged and the composer is skipping, the body
 * is skipped. On both paths the restart group is closed and a lambda is stored that re-enters
 * through updateImageCreateResultContent.
 */
package com.solvotor.publish.ui;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;

import com.solvotor.publish.viewmodel.ImageCreateResultViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ImageCreateResultContentKt2 {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final void imageCreateResultContent(
            ImageCreateResultViewModel.ImageCreateResultUiState uiState,
            Function0<Unit> onBack,
            Function1<? super Integer, Unit> onIndexSelected,
            Function0<Unit> onRetry,
            Function0<Unit> onDownload,
            Function0<Unit> onShare,
            Function1<? super String, Unit> onInputChange,
            Function1<? super String, Unit> onDescriptionChange,
            Function0<Unit> onStyleClick,
            Function0<Unit> onGenerate,
            Function1<? super String, Unit> onStyleSelected,
            Function0<Unit> onPreview,
            Function0<Unit> onEditDescription,
            Function0<Unit> onSubmit,
            Composer $composer,
            final int $changed,
            final int $changed1) {
        int $dirty1;
        int $dirty;
        final int $dirty0;
        // The restart group opened here is closed by endRestartGroup below on both the skip and
        // the run path, and the same key is reused for the trace event.
        Composer $composer2 = $composer.startRestartGroup(-604879031);
        int $dirty2 = $changed;
        // Each argument owns a three-bit slot, starting at bit 1 and spaced three bits apart: the
        // ui state uses mask 6, onBack 48, onIndexSelected 384 and so on. A slot is only queried
        // when the caller left it zero. A changed instance sets the higher bit (4 here), and an
        // unchanged one sets the lower bit (2 here).
        $dirty2 = ($changed & 6) == 0 ? $dirty2 | ($composer2.changedInstance(uiState) ? 4 : 2) : $dirty2;
        if (($changed & 48) == 0) {
            $dirty = $dirty2 | ($composer2.changedInstance(onBack) ? 32 : 16);
        } else {
            $dirty = $dirty2;
        }
        if (($changed & 384) == 0) {
            $dirty = $dirty | ($composer2.changedInstance(onIndexSelected) ? 256 : 128);
        }
        if (($changed & 3072) == 0) {
            $dirty = $dirty | ($composer2.changedInstance(onRetry) ? 2048 : 1024);
        }
        if (($changed & 24576) == 0) {
            $dirty = $dirty | ($composer2.changedInstance(onDownload) ? 16384 : 8192);
        }
        if (($changed & 196608) == 0) {
            $dirty = $dirty | ($composer2.changedInstance(onShare) ? 131072 : 65536);
        }
        if (($changed & 1572864) == 0) {
            $dirty = $dirty | ($composer2.changedInstance(onInputChange) ? 1048576 : 524288);
        }
        if (($changed & 12582912) == 0) {
            $dirty = $dirty | ($composer2.changedInstance(onDescriptionChange) ? 8388608 : 4194304);
        }
        if (($changed & 100663296) == 0) {
            $dirty = $dirty | ($composer2.changedInstance(onStyleClick) ? 67108864 : 33554432);
        }
        if (($changed & 805306368) == 0) {
            $dirty = $dirty | ($composer2.changedInstance(onGenerate) ? 536870912 : 268435456);
        }
        // The second mask restarts slot numbering at bit 1 for onStyleSelected, onPreview,
        // onEditDescription and onSubmit, because bit 0 plus ten slots already fill the first int
        // up to bit 30.
        int $dirty12 = $changed1;
        $dirty12 = ($changed1 & 6) == 0 ? $dirty12 | ($composer2.changedInstance(onStyleSelected) ? 4 : 2) : $dirty12;
        if (($changed1 & 48) == 0) {
            $dirty12 = $dirty12 | ($composer2.changedInstance(onPreview) ? 32 : 16);
        }
        if (($changed1 & 384) == 0) {
            $dirty12 = $dirty12 | ($composer2.changedInstance(onEditDescription) ? 256 : 128);
        }
        if (($changed1 & 3072) == 0) {
            $dirty1 = $dirty12 | ($composer2.changedInstance(onSubmit) ? 2048 : 1024);
        } else {
            $dirty1 = $dirty12;
        }
        // 306783379 keeps bit 0 and the lower "unchanged" bit of each of the ten slots
        // (1+2+16+128+...+268435456). Equality with that value minus one means bit 0 is clear and
        // every slot reported no change, and 1171/1170 make the same test for four slots. Example:
        // if onBack is a new instance, bit 32 is set instead of 16, so the masked value lacks 16
        // and the screen is redrawn.
        if (($dirty & 306783379) == 306783378 && ($dirty1 & 1171) == 1170 && $composer2.getSkipping()) {
            $composer2.skipToGroupEnd();
            $dirty0 = $dirty;
        } else {
            if (ComposerKt.isTraceInProgress()) {
                $dirty0 = $dirty;
                // The start here and the traceEventEnd call below are each guarded by their own
                // isTraceInProgress check.
                ComposerKt.traceEventStart(-604879031, $dirty, $dirty1, "com.solvotor.publish.ui.ImageCreateResultContent (ImageCreateResultFragment.kt:364)");
            } else {
                $dirty0 = $dirty;
            }
            // Bit 0 is cleared from both masks before they are passed on: 2147483646 keeps bits 1
            // to 30, and 8190 keeps bits 1 to 12. The callee therefore gets only the per-argument
            // slots.
            ImageCreateResultContentKt.imageCreateResultScreen(uiState, onBack, onIndexSelected, onRetry, onDownload, onShare, onInputChange, onDescriptionChange, onStyleClick, onGenerate, onStyleSelected, onPreview, onEditDescription, onSubmit, $composer2, $dirty0 & 2147483646, $dirty1 & 8190);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // When endRestartGroup returns null, no restart lambda is stored. The lambda captures the
        // caller's original $changed and $changed1 rather than the dirty masks, so a restart
        // queries each argument again.
        ScopeUpdateScope endRestartGroup = $composer2.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((composer, $force) -> updateImageCreateResultContent(uiState, onBack, onIndexSelected, onRetry, onDownload, onShare, onInputChange, onDescriptionChange, onStyleClick, onGenerate, onStyleSelected, onPreview, onEditDescription, onSubmit, $changed, $changed1, composer, $force));
        }
    }

    // Recomposition callback: re-runs the content with the original change flags marked as forced.
    public static final Unit updateImageCreateResultContent(
            ImageCreateResultViewModel.ImageCreateResultUiState uiState,
            Function0 onBack,
            Function1 onIndexSelected,
            Function0 onRetry,
            Function0 onDownload,
            Function0 onShare,
            Function1 onInputChange,
            Function1 onDescriptionChange,
            Function0 onStyleClick,
            Function0 onGenerate,
            Function1 onStyleSelected,
            Function0 onPreview,
            Function0 onEditDescription,
            Function0 onSubmit,
            int changed,
            int changed1,
            Composer composer,
            int force) {
        // Only the first mask gets bit 0 before updateChangedFlags, and the second is passed
        // through updateChangedFlags as is. The composer used is the one handed to the restart
        // lambda.
        imageCreateResultContent(uiState, onBack, onIndexSelected, onRetry, onDownload, onShare, onInputChange, onDescriptionChange, onStyleClick, onGenerate, onStyleSelected, onPreview, onEditDescription, onSubmit, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), RecomposeScopeImplKt.updateChangedFlags(changed1));
        return Unit.INSTANCE;
    }

    /**
     * Takes the same arguments in the same order as imageCreateResultContent, with the composer
     * placed before the two masks, and adds nothing to the call.
     */
    public static final void invokeImageCreateResultContent(
            ImageCreateResultViewModel.ImageCreateResultUiState uiState,
            Function0 onBack,
            Function1 onIndexSelected,
            Function0 onRetry,
            Function0 onDownload,
            Function0 onShare,
            Function1 onInputChange,
            Function1 onDescriptionChange,
            Function0 onStyleClick,
            Function0 onGenerate,
            Function1 onStyleSelected,
            Function0 onPreview,
            Function0 onEditDescription,
            Function0 onSubmit,
            Composer composer,
            int changed,
            int changed1) {
        imageCreateResultContent(uiState, onBack, onIndexSelected, onRetry, onDownload, onShare, onInputChange, onDescriptionChange, onStyleClick, onGenerate, onStyleSelected, onPreview, onEditDescription, onSubmit, composer, changed, changed1);
    }
}
