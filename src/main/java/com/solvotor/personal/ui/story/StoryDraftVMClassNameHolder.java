/*
 * Holds StoryDraftVM's fully qualified name beside a typed field, so a code shrinker can keep the
 * two consistent.
 */
package com.solvotor.personal.ui.story;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class StoryDraftVMClassNameHolder {
  @KeepFieldType
  public static StoryDraftVM storyDraftVmKey;

  public static String storyDraftVmName = "com.solvotor.personal.ui.story.StoryDraftVM";
}
