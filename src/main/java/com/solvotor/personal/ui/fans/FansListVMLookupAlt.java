/*
 * Keeps the FansListVM type and its fully qualified class name side by side; the string names the
 * same class as the field type.
 */
package com.solvotor.personal.ui.fans;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class FansListVMLookupAlt {

    @KeepFieldType
    public static FansListVM viewModelTypeAlt;
    public static String classNameAlt = "com.solvotor.personal.ui.fans.FansListVM";
}
