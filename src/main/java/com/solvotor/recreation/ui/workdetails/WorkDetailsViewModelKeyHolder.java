/*
 * Keeps WorkDetailsViewModel's fully qualified name as a string alongside a field of that type, so
 * a shrinker keeps the class and can update the name to match.
 */
package com.solvotor.recreation.ui.workdetails;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class WorkDetailsViewModelKeyHolder {
    public static String viewModelClassName = "com.solvotor.recreation.ui.workdetails.WorkDetailsViewModel";

    @KeepFieldType
    public static WorkDetailsViewModel keepViewModelType;
}
