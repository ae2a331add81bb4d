/*
 * Declares the Hilt entry point, installed in the activity component, through which the dependency
 * graph injects the fields of a GetMoreCardsDialogActivity instance when it is created.
 */
package com.solvotor.create.ui.task;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = GetMoreCardsDialogActivity.class)
@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
public interface GetMoreCardsDialogActivityEntryPoint {
    void injectGetMoreCardsDialogActivity(GetMoreCardsDialogActivity getMoreCardsDialogActivity);
}
