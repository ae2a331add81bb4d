/*
 * Declares the Hilt entry point, installed in the activity component, through which the dependency
 * graph injects the fields of a CreateTaskActivity instance.
 */
package com.solvotor.create.ui.task;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = CreateTaskActivity.class)
@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
public interface CreateTaskActivityEntryPoint {
    void injectCreateTaskActivity(CreateTaskActivity createTaskActivity);
}
