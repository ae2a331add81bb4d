/*
 * Reorders a discussion list so that one chosen item leads it. moveToFront forwards to
 * moveToFrontById. That method scans for the first item whose id equals the target, then returns a
 * new list holding that item followed by every other item in its original order.
 */
package com.solvotor.create.ui.reading;

import com.solvotor.common.model.vo.DiscussionRespVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class DiscussionListKt {
   public static final int PAGE_SIZE = 10;

   public static final List moveToFront(List list, long targetId) {
      return moveToFrontById(list, targetId);
   }

   // Moves the discussion with the given id to the head of the list; other items keep their order.
   public static final List<DiscussionRespVO> moveToFrontById(List<DiscussionRespVO> list, long targetId) {
      // A non-positive id is treated as no target, and the input list comes back unchanged.
      if (targetId <= 0L) {
         return list;
      } else {
         Iterable items = (Iterable)list;
         int foundIndex = -1;
         int position = 0;

         for(Iterator iterator = items.iterator(); iterator.hasNext(); ++position) {
            Object element = iterator.next();
            DiscussionRespVO it = (DiscussionRespVO)element;
            Long id = it.getId();
            // The Long is unboxed only after the null test, so null ids never match. With
            // duplicate ids, only the first match is moved.
            if (id != null && id == targetId) {
               foundIndex = position;
               break;
            }
         }

         int index = foundIndex != -1 ? foundIndex : 0;
         // If the id is not found or the item is already first, the same list instance is returned
         // without a copy.
         if (index <= 0) {
            return list;
         } else {
            // Example: ids [3, 5, 7] with target 7 give index 2, head [7] and rest [3, 5], so the
            // result is [7, 3, 5].
            List head = CollectionsKt.listOf(list.get(index));
            items = (Iterable)list;
            Collection rest = (Collection)(new ArrayList());
            int nextIndex = 0;
            Iterator restIterator = items.iterator();

            while(restIterator.hasNext()) {
               Object element = restIterator.next();
               int i = nextIndex++;
               // The counter turns negative after Integer.MAX_VALUE elements, and this call then
               // throws instead of misplacing items.
               if (i < 0) {
                  CollectionsKt.throwIndexOverflow();
               }

               DiscussionRespVO item = (DiscussionRespVO)element;
               if (i != index) {
                  rest.add(element);
               }
            }

            return CollectionsKt.plus((Collection)head, (Iterable)rest);
         }
      }
   }
}
