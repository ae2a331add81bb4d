/*
 * Converts a VoteSquareRespVO response into a VoteSquareItem, replacing every null field with an
 * empty string, zero, false or an empty list. toVoteSquareItem only delegates to mapVoteSquare.
 * Tags are cleaned first and ids become strings. The title gets a placeholder when blank, and
 * counts, flags, rank, remark and status are copied with defaults.
 */
package com.solvotor.create.ui.vote;

import com.solvotor.common.model.vo.VoteSquareRespVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class VoteSquareMapperKt {
   public static final VoteSquareItem toVoteSquareItem(VoteSquareRespVO vote) {
      return mapVoteSquare(vote);
   }

   /**
    * A null vote throws at the first getter; only its fields may be null.
    */
   public static final VoteSquareItem mapVoteSquare(VoteSquareRespVO vote) {
      List tagList = vote.getStoryTags();
      Iterable tagSource;
      if (tagList == null) {
         tagSource = (Iterable)CollectionsKt.emptyList();
      } else {
         tagSource = tagList;
      }

      Collection nonBlankTags = (Collection)(new ArrayList());

      for(Object element : tagSource) {
         String tag = (String)element;
         if (!StringsKt.isBlank((CharSequence)tag)) {
            nonBlankTags.add(element);
         }
      }

      // Blank tags are dropped before take keeps at most four, so blanks never use up a slot; a
      // null list yields an empty one.
      List storyTags = CollectionsKt.take((Iterable)nonBlankTags, 4);
      Long idValue = vote.getId();
      String id = idValue != null ? idValue.toString() : null;
      if (id == null) {
         id = "";
      }

      Long storyIdValue = vote.getStoryId();
      String storyId = storyIdValue != null ? storyIdValue.toString() : null;
      if (storyId == null) {
         storyId = "";
      }

      String title = vote.getTitle();
      if (title == null) {
         title = "";
      }

      // The title is checked for blankness but not trimmed, so " Vote " keeps its spaces, while ""
      // or "   " becomes the fixed placeholder.
      String storyTitle = StringsKt.isBlank(title) ? "未命名投票" : title;
      String coverValue = vote.getStoryCover();
      // Only the cover is trimmed here, so " c.png " becomes "c.png".
      String storyCover = coverValue != null ? StringsKt.trim(coverValue).toString() : null;
      if (storyCover == null) {
         storyCover = "";
      }

      Long heatsValue = vote.getHeats();
      long heats = heatsValue != null ? heatsValue : 0L;
      Long votesValue = vote.getVotes();
      long votes = votesValue != null ? votesValue : 0L;
      Integer memberCountValue = vote.getMemberCount();
      int memberCount = memberCountValue != null ? memberCountValue : 0;
      Integer maxMemberValue = vote.getMaxMember();
      int maxMember = maxMemberValue != null ? maxMemberValue : 0;
      Boolean userHasVotedValue = vote.getUserHasVoted();
      // Missing flags count as false, so an absent userHasVoted reads as not yet voted.
      boolean userHasVoted = userHasVotedValue != null ? userHasVotedValue : false;
      Boolean hasReadEnoughValue = vote.getHasReadEnough();
      boolean hasReadEnough = hasReadEnoughValue != null ? hasReadEnoughValue : false;
      Integer rankValue = vote.getRank();
      int rank = rankValue != null ? rankValue : 0;
      String remarkValue = vote.getRemark();
      String remark = remarkValue != null ? remarkValue : "";
      Integer statusValue = vote.getStatus();
      // Status starts at 0 and keeps that value when the response has none.
      int status = 0;
      status = statusValue != null ? statusValue : status;
      // The fourth argument is always the literal "2", whatever the response holds.
      return new VoteSquareItem(id, storyId, storyTitle, "2", storyCover, storyTags, heats, votes, memberCount, maxMember, userHasVoted, hasReadEnough, rank, remark, status);
   }
}
