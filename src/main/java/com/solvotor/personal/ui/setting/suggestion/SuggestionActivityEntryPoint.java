/*
 * Declares the injection hook that Hilt's activity component implements. Hilt_SuggestionActivity
 * casts its component to this interface to fill a SuggestionActivity's members.
 */
package com.solvotor.personal.ui.setting.suggestion;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SuggestionActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SuggestionActivityEntryPoint {
  void injectSuggestionActivity(SuggestionActivity arg0);
}
