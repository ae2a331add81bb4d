/*
 * An entry point installed in the activity component. Calling injectActivity on that component
 * fills the activity's injected fields, as Hilt_InspirationPartyActivity.inject() does.
 */
package com.solvotor.create.ui.inspiration.party;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = InspirationPartyActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface InspirationPartyInjector {
  void injectActivity(InspirationPartyActivity activity);
}
