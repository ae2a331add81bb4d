/*
 * Same content as ReportVMNameHolder in the reverse field order: ReportVM's class name string and
 * a field whose type is kept.
 */
package com.solvotor.personal.ui.report;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class ReportVMRefHolder {
    public static String className = "com.solvotor.personal.ui.report.ReportVM";
    @KeepFieldType
    public static ReportVM viewModelRef;
}
