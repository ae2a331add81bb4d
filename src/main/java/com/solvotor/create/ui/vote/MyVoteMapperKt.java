/*
 * Turns a MyVoteRespVO response into a MyVoteItem, replacing each null field with a usable value.
 * Ids become strings or "", and numbers default to 0. Cover and title are trimmed, and tags are
 * cleaned and capped. toMyVoteItem only delegates to mapMyVote, so both give the same item.
 */
package com.solvotor.create.ui.vote;

import com.solvotor.common.model.vo.MyVoteRespVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * 我的投票映射
 */
public final class MyVoteMapperKt {
   public static final MyVoteItem toMyVoteItem(MyVoteRespVO vote) {
      return mapMyVote(vote);
   }

   /**
    * A null vote throws at the first getter; only its fields may be null.
    */
   public static final MyVoteItem mapMyVote(MyVoteRespVO vote) {
      Long idValue = vote.getId();
      String id = idValue != null ? idValue.toString() : null;
      if (id == null) {
         id = "";
      }

      Long roomIdValue = vote.getRoomId();
      String roomId = roomIdValue != null ? roomIdValue.toString() : null;
      if (roomId == null) {
         roomId = "";
      }

      Long storyIdValue = vote.getStoryId();
      String storyId = storyIdValue != null ? storyIdValue.toString() : null;
      if (storyId == null) {
         storyId = "";
      }

      // Without a story id the room id is used instead
      if (StringsKt.isBlank(storyId)) {
         roomIdValue = vote.getRoomId();
         storyId = roomIdValue != null ? roomIdValue.toString() : null;
         if (storyId == null) {
            storyId = "";
         }
      }

      String coverValue = vote.getStoryCover();
      // Cover and title are trimmed, so " a.png " becomes "a.png"; the remark below is kept
      // exactly as received.
      String storyCover = coverValue != null ? StringsKt.trim(coverValue).toString() : null;
      if (storyCover == null) {
         storyCover = "";
      }

      String roomTitle = vote.getRoomTitle();
      String trimmedTitle = roomTitle != null ? StringsKt.trim(roomTitle).toString() : null;
      String storyTitle;
      if (trimmedTitle == null) {
         storyTitle = "";
      } else {
         storyTitle = trimmedTitle;
      }

      // A title that is missing or whitespace only, such as "   " trimmed to "", gets the fixed
      // placeholder.
      storyTitle = StringsKt.isBlank(storyTitle) ? "未命名" : storyTitle;
      String remarkValue = vote.getRemark();
      String remark = remarkValue != null ? remarkValue : "";
      List tagList = vote.getStoryTags();
      Iterable tagSource;
      if (tagList == null) {
         tagSource = (Iterable)CollectionsKt.emptyList();
      } else {
         tagSource = tagList;
      }

      // Blank tags are dropped before take keeps the first four, so ["a", " ", "b", "c", "d", "e"]
      // gives ["a", "b", "c", "d"].
      Collection nonBlankTags = (Collection)(new ArrayList());

      for(Object element : tagSource) {
         String tag = (String)element;
         if (!StringsKt.isBlank((CharSequence)tag)) {
            nonBlankTags.add(element);
         }
      }

      List tags = CollectionsKt.take((Iterable)nonBlankTags, 4);
      Long votesValue = vote.getVotes();
      long totalVotes = votesValue != null ? votesValue : 0L;
      // Own vote count, else the total votes, else zero
      Long myVoteCount = vote.getMyVoteCount();
      if (myVoteCount == null) {
         myVoteCount = vote.getVotes();
      }
      long followCount = myVoteCount != null ? myVoteCount : 0L;
      // followInfo reads only myVoteCount, without the votes fallback: with myVoteCount null and
      // votes 12, followCount is 12 but followInfo is "0".
      Long myVoteCountValue = vote.getMyVoteCount();
      String followInfo = myVoteCountValue != null ? myVoteCountValue.toString() : null;
      if (followInfo == null) {
         followInfo = "0";
      }

      // Rank and status fall back to 0 when absent.
      Integer rankValue = vote.getRank();
      int rank = rankValue != null ? rankValue : 0;
      Integer statusValue = vote.getStatus();
      int status = statusValue != null ? statusValue : 0;
      return new MyVoteItem(id, roomId, storyId, storyCover, storyTitle, remark, followInfo, tags, totalVotes, followCount, rank, status);
   }
}
