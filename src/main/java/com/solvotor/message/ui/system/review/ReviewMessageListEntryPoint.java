/*
 * Declares the members-injection method that the review list activity's base class calls after
 * casting its activity component, which is where this interface is installed.
 */
package com.solvotor.message.ui.system.review;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = ReviewMessageListActivity.class
)
@GeneratedEntryPoint
public interface ReviewMessageListEntryPoint {
  void injectReviewMessageListActivity(ReviewMessageListActivity unsafeCast);
}
