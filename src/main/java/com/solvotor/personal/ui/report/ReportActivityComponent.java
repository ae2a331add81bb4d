/*
 * Entry point in the activity component whose single method injects a ReportActivity;
 * Hilt_ReportActivity casts its component to this type to call it.
 */
package com.solvotor.personal.ui.report;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
   topLevelClass = ReportActivity.class
)
@GeneratedEntryPoint
@InstallIn({ActivityComponent.class})
public interface ReportActivityComponent {
   void injectReportActivity(ReportActivity activity);
}
