/*
 * Same pairing as PersonInfoVMNameHolder with field order swapped: PersonInfoVM's class name as a
 * string, plus a field whose type is kept.
 */
package com.solvotor.personal.ui.info;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class PersonInfoVMRefHolder {
    public static String className = "com.solvotor.personal.ui.info.PersonInfoVM";
    @KeepFieldType
    public static PersonInfoVM viewModelRef;
}
