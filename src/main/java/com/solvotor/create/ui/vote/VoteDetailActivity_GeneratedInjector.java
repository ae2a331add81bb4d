/*
 * Hilt entry point installed in the activity component; the component calls inject to fill the
 * injected members of a VoteDetailActivity.
 */
package com.solvotor.create.ui.vote;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = VoteDetailActivity.class
)
public interface VoteDetailActivity_GeneratedInjector {
  void inject(VoteDetailActivity voteDetailActivity);
}
