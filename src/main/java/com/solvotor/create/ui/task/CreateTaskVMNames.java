/*
 * Holds CreateTaskVM's fully qualified name as a string, with a @KeepFieldType field that keeps
 * that type during shrinking.
 */
package com.solvotor.create.ui.task;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class CreateTaskVMNames {
    public static String className = "com.solvotor.create.ui.task.CreateTaskVM";

    @KeepFieldType
    public static CreateTaskVM viewModel;
}
