/*
 * Holds a Compose preview of the vote detail screen and a mapper from RecommendWorkDetailRespVO to
 * VoteDetailItem. The preview renders VoteDetailScreen with the shared screen style and the text
 * "29", passing null, zero or false for the rest. It runs inside a restart group that
 * recomposeVoteDetailActivityPreview reenters. The mapper turns nullable fields into display
 * strings and lists, and toWorkDetailState only delegates to it.
 */
package com.solvotor.create.ui.vote;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.tooling.preview.Preview;

import com.solvotor.common.model.vo.RecommendWorkDetailRespVO;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class VoteDetailActivityPreviewKt {
   @Composable
   @ComposableTarget(
      applier = "androidx.compose.ui.UiComposable"
   )
   @Preview(
      showBackground = true,
      widthDp = 375,
      heightDp = 812,
      backgroundColor = 4279045389L,
      name = "VoteDetailActivity Preview"
   )
   public static final void VoteDetailActivityPreview(Composer composer, int changed) {
      // The body runs when changed is non-zero or the composer is not skipping; otherwise
      // skipToGroupEnd keeps the previous output.
      Composer restartComposer = composer.startRestartGroup(1318225758);
      if (changed != 0 || !restartComposer.getSkipping()) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1318225758, changed, -1, "com.solvotor.create.ui.vote.VoteDetailActivityPreview (VoteDetailActivity.kt:256)");
         }

         VoteDetailScreenKt.VoteDetailScreen(
            VoteDetailScreenKt.getScreenStyle(),
            null,
            0L,
            false,
            null,
            null,
            null,
            null,
            "29",
            0,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            false,
            null,
            null,
            null,
            restartComposer,
            100663296,
            0,
            0,
            67108606
         );
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         restartComposer.skipToGroupEnd();
      }

      // A non-null scope means Compose may recompose this group later; the lambda then reruns the
      // preview with the same changed value.
      ScopeUpdateScope scope = restartComposer.endRestartGroup();
      if (scope != null) {
         scope.updateScope((scopeComposer, force) -> recomposeVoteDetailActivityPreview(changed, scopeComposer, force));
      }
   }

   public static final VoteDetailItem toWorkDetailState(RecommendWorkDetailRespVO work) {
      return mapWorkDetail(work);
   }

   public static final VoteDetailItem mapWorkDetail(RecommendWorkDetailRespVO work) {
      Long idValue = work.getId();
      String id = idValue != null ? idValue.toString() : null;
      if (id == null) {
         id = "";
      }

      String name = work.getName();
      if (name == null) {
         name = "";
      }

      // Only a non-blank name gets the title brackets: "Moon" becomes "《Moon》", while "  " passes
      // through unchanged.
      String storyTitle = !StringsKt.isBlank((CharSequence)name) ? "《" + name + "》" : name;
      String nickname = work.getNickname();
      if (nickname == null) {
         nickname = "";
      }

      // The handle is "@" plus the nickname, or "" when the nickname is blank; authorName below
      // keeps the plain nickname.
      String authorHandle = !StringsKt.isBlank((CharSequence)nickname) ? "@" + nickname : "";
      String coverValue = work.getCover();
      String cover = coverValue != null ? coverValue : "";
      Long userIdValue = work.getUserId();
      String authorId = userIdValue != null ? userIdValue.toString() : null;
      if (authorId == null) {
         authorId = "";
      }

      String nicknameValue = work.getNickname();
      String authorName = nicknameValue != null ? nicknameValue : "";
      List tagList = work.getTags();
      List tags = tagList != null ? tagList : CollectionsKt.emptyList();

      String prologue = work.getPrologue();
      if (prologue == null) {
         prologue = "";
      }

      Long collects = work.getCollects();
      // collects is cast from long to int, so 3000000000 would become -1294967296, and an absent
      // value gives 0. The other slots receive fixed nulls and "0".
      return new VoteDetailItem(id, storyTitle, null, null, authorHandle, tags, cover, authorId, authorName, collects != null ? (int)collects.longValue() : 0, prologue, null, "0", null, 10252, null);
   }

   /**
    * ORs 1 into changed and passes it through updateChangedFlags before calling the preview again
    * with the scope's composer.
    */
   public static final Unit recomposeVoteDetailActivityPreview(int changed, Composer composer, int force) {
      VoteDetailActivityPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
      return Unit.INSTANCE;
   }
}
