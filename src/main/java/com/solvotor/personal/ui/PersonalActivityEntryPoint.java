/*
 * Declares the method that Hilt_PersonalActivity.inject() calls on the activity component;
 * installing it in ActivityComponent makes that component provide it.
 */
package com.solvotor.personal.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({ActivityComponent.class})
@OriginatingElement(topLevelClass = PersonalActivity.class)
@GeneratedEntryPoint
public interface PersonalActivityEntryPoint {
    void injectActivity(PersonalActivity personalActivity);
}
