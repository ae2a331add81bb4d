/*
 * Entry point in the activity component whose inject method lets Hilt_RankWebViewActivity fill a
 * RankWebViewActivity's injected members.
 */
package com.solvotor.create.ui.web;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = RankWebViewActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface RankWebViewActivity_GeneratedInjector {
  void inject(RankWebViewActivity rankWebViewActivity);
}
