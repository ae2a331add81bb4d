/*
 * Declares the injection hook on the activity-scoped Hilt component that fills the injected fields
 * of a CertifiedTypeActivity.
 */
package com.solvotor.personal.ui.certified;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = CertifiedTypeActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface CertifiedTypeActivityEntryPoint {
  void inject(CertifiedTypeActivity certifiedTypeActivity);
}
