/*
 * Ties the WorkDetailsViewModel name string to a typed field of that class, so both are kept, and
 * kept consistent, when code is shrunk.
 */
package com.solvotor.recreation.ui.workdetails;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class WorkDetailsViewModelNameHolder {
    public static String viewModelClassName = "com.solvotor.recreation.ui.workdetails.WorkDetailsViewModel";

    @KeepFieldType
    public static WorkDetailsViewModel keepViewModelType;
}
