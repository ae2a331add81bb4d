/*
 * Installed in the activity component; Hilt_PersonalImagesActivity casts its component to this
 * type and calls inject to fill PersonalImagesActivity's fields.
 */
package com.solvotor.recreation.ui.images;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = PersonalImagesActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface PersonalImagesActivityEntryPoint {
  void inject(PersonalImagesActivity personalImagesActivity);
}
