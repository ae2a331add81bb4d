/*
 * Holds PersonalVM's fully qualified class name as a string, plus a typed static field that keeps
 * the PersonalVM type referenced.
 */
package com.solvotor.personal.ui;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class PersonalVMKeyHolder {
    @KeepFieldType
    public static PersonalVM personalVmHolder = null;
    public static String personalVmClassName = "com.solvotor.personal.ui.PersonalVM";
}
