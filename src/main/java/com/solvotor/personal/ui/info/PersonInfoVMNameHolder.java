/*
 * Pairs PersonInfoVM's fully qualified class name with a field of type PersonInfoVM; the
 * annotations mark the string as a class identifier and the field type as one to keep.
 */
package com.solvotor.personal.ui.info;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class PersonInfoVMNameHolder {
    @KeepFieldType
    public static PersonInfoVM viewModelRef;

    public static String className = "com.solvotor.personal.ui.info.PersonInfoVM";
}
