/*
 * Records the view model's fully qualified class name as a string and as a typed static field,
 * both under Dagger keep annotations; instance is never assigned here and stays null.
 */
package com.solvotor.create.ui.recommend;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class CreateRecommendViewModelClassHolder {
  /**
   * The string must spell the exact package and class name, because it is plain text and not a
   * class literal.
   */
  public static String className = "com.solvotor.create.ui.recommend.CreateRecommendViewModel";

  @KeepFieldType
  public static CreateRecommendViewModel instance;
}
