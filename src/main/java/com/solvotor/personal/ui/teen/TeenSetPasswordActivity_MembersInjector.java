/*
 * Fills the teenEntry and mainEntry fields of a TeenSetPasswordActivity from two providers passed
 * in at construction. injectMembers asks each provider for a value at the moment it runs, so
 * whether the object is new or shared depends on the provider. It writes teenEntry before
 * mainEntry. The static inject methods let a caller set one field directly without going through a
 * provider.
 */
package com.solvotor.personal.ui.teen;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import app.navigation.FeedbackNavigator;
import app.navigation.ScreenNavigator;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TeenSetPasswordActivity_MembersInjector implements MembersInjector<TeenSetPasswordActivity> {
  // Supplies the FeedbackNavigator that goes into the activity's teenEntry field. It is held for
  // the injector's lifetime and queried on each injection.
  public final Provider<FeedbackNavigator> teenEntryProvider;

  public final Provider<ScreenNavigator> mainEntryProvider;

  public TeenSetPasswordActivity_MembersInjector(Provider<FeedbackNavigator> teenEntryProvider,
      Provider<ScreenNavigator> mainEntryProvider) {
    this.teenEntryProvider = teenEntryProvider;
    this.mainEntryProvider = mainEntryProvider;
  }

  public static MembersInjector<TeenSetPasswordActivity> create(
      Provider<FeedbackNavigator> teenEntryProvider, Provider<ScreenNavigator> mainEntryProvider) {
    return new TeenSetPasswordActivity_MembersInjector(teenEntryProvider, mainEntryProvider);
  }

  @Override
  public void injectMembers(TeenSetPasswordActivity instance) {
    // Both fields are assigned directly, so they must be visible from this package, and they stay
    // unset until this method runs.
    injectTeenEntry(instance, teenEntryProvider.get());
    injectMainEntry(instance, mainEntryProvider.get());
  }

  @InjectedFieldSignature("com.solvotor.personal.ui.teen.TeenSetPasswordActivity.teenEntry")
  public static void injectTeenEntry(TeenSetPasswordActivity instance, FeedbackNavigator teenEntry) {
    instance.teenEntry = teenEntry;
  }

  @InjectedFieldSignature("com.solvotor.personal.ui.teen.TeenSetPasswordActivity.mainEntry")
  public static void injectMainEntry(TeenSetPasswordActivity instance, ScreenNavigator mainEntry) {
    instance.mainEntry = mainEntry;
  }
}
