/*
 * Records GetMoreCardsDialogViewModel's fully qualified name as a string, with a @KeepFieldType
 * field so shrinking keeps that view model type.
 */
package com.solvotor.create.ui.task;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class GetMoreCardsDialogViewModelNames {
    public static String className = "com.solvotor.create.ui.task.GetMoreCardsDialogViewModel";

    @KeepFieldType
    public static GetMoreCardsDialogViewModel viewModel;
}
