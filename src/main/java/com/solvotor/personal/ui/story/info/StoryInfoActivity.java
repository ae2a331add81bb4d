/*
 * Compose activity whose content installs only a back handler, and pressing back finishes the
 * activity. Content keeps the back callback in a remembered slot, nests it in replace groups with
 * optional tracing, and passes it to BackHandler.Content.
 */
package com.solvotor.personal.ui.story.info;

import androidx.annotation.RequiresApi;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.StabilityInferred;

import com.solvotor.ui.base.BaseComposeActivity;

import components.BackHandler;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.Nullable;

@StabilityInferred(
   parameters = 1
)
public final class StoryInfoActivity extends BaseComposeActivity {
   public static final int stabilityFlag = 0;

   @Override
   @RequiresApi(13)
   @Composable
   @ComposableTarget(
      applier = "androidx.compose.ui.UiComposable"
   )
   public void Content(@Nullable Composer composer, int changed) {
      // Each startReplaceGroup is matched by an endReplaceGroup, and traceEventEnd runs only when
      // tracing is in progress.
      composer.startReplaceGroup(-652380069);
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(-652380069, changed, -1, "com.solvotor.personal.ui.story.info.StoryInfoActivity.PageContent (StoryInfoActivity.kt:20)");
      }

      composer.startReplaceGroup(-2069413665);
      // The back callback is recreated only when this activity instance changes
      boolean invalid = ((changed & 14 ^ 6) > 4 && composer.changed(this)) || (changed & 6) == 4;
      Object remembered = composer.rememberedValue();
      // On the first composition the slot holds the Empty marker, so the callback is built at
      // least once.
      if (invalid || remembered == Composer.Companion.getEmpty()) {
         remembered = (Function0<Unit>) () -> finishPage(this);
         composer.updateRememberedValue(remembered);
      }

      Function0 onBack = (Function0) remembered;
      composer.endReplaceGroup();
      BackHandler.Content(onBack, composer, 0, 0);
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      composer.endReplaceGroup();
   }

   /**
    * Returns Unit.INSTANCE so the remembered lambda fits Function0<Unit>.
    */
   public static final Unit finishPage(StoryInfoActivity activity) {
      activity.finish();
      return Unit.INSTANCE;
   }
}
