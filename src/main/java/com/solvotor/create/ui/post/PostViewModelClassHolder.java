/*
 * Pairs a static field typed as PostViewModel, which stays null, with that class's fully qualified
 * name held as a string.
 */
package com.solvotor.create.ui.post;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class PostViewModelClassHolder {
  @KeepFieldType
  public static PostViewModel postViewModelReference;

  public static String postViewModelClassName = "com.solvotor.create.ui.post.PostViewModel";
}
