/*
 * Declares the hook installed in the activity component; Hilt_SearchActivity casts its component
 * to this type to inject a SearchActivity.
 */
package com.solvotor.home.ui.search;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SearchActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SearchActivityEntryPoint {
  void injectSearchActivity(SearchActivity activity);
}
