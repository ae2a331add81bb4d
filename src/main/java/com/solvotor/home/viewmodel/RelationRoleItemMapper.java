/*
 * Converts a RelationRoleItem into a DetailRoleDisplay, copying id and image unchanged and turning
 * a null name into an empty string; a null item fails at getName.
 */
package com.solvotor.home.viewmodel;

import com.solvotor.common.model.vo.RelationRoleItem;

public final class RelationRoleItemMapper {
   public static final DetailRoleDisplay toViewItem(RelationRoleItem sourceItem) {
      return buildViewItem(sourceItem);
   }

   public static final DetailRoleDisplay buildViewItem(RelationRoleItem item) {
      String name = item.getName();
      return new DetailRoleDisplay(item.getId(), item.getImage(), name == null ? "" : name);
   }
}
