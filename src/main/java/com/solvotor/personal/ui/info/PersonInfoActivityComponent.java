/*
 * Entry point installed in the activity component; its single method fills a PersonInfoActivity's
 * injected fields, and Hilt_PersonInfoActivity casts its component to this type to call it.
 */
package com.solvotor.personal.ui.info;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
   topLevelClass = PersonInfoActivity.class
)
@GeneratedEntryPoint
@InstallIn({ActivityComponent.class})
public interface PersonInfoActivityComponent {
   void injectPersonInfoActivity(PersonInfoActivity activity);
}
