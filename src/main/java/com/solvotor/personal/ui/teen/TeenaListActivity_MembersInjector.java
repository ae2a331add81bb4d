/*
 * Fills the teenEntry and personalEntry fields of a TeenaListActivity from two providers passed in
 * at construction. injectMembers asks each provider for a value at the moment it runs, so whether
 * the object is new or shared depends on the provider. It writes teenEntry before personalEntry.
 * The static inject methods let a caller set one field directly without going through a provider.
 */
package com.solvotor.personal.ui.teen;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import app.navigation.FeedbackNavigator;
import app.navigation.ProfileNavigator;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TeenaListActivity_MembersInjector implements MembersInjector<TeenaListActivity> {
  // Supplies the FeedbackNavigator that goes into the activity's teenEntry field. It is held for
  // the injector's lifetime and queried on each injection.
  public final Provider<FeedbackNavigator> teenEntryProvider;

  public final Provider<ProfileNavigator> personalEntryProvider;

  public TeenaListActivity_MembersInjector(Provider<FeedbackNavigator> teenEntryProvider,
      Provider<ProfileNavigator> personalEntryProvider) {
    this.teenEntryProvider = teenEntryProvider;
    this.personalEntryProvider = personalEntryProvider;
  }

  public static MembersInjector<TeenaListActivity> create(
      Provider<FeedbackNavigator> teenEntryProvider,
      Provider<ProfileNavigator> personalEntryProvider) {
    return new TeenaListActivity_MembersInjector(teenEntryProvider, personalEntryProvider);
  }

  @Override
  public void injectMembers(TeenaListActivity instance) {
    // Both fields are assigned directly, so they must be visible from this package, and they stay
    // unset until this method runs.
    injectTeenEntry(instance, teenEntryProvider.get());
    injectPersonalEntry(instance, personalEntryProvider.get());
  }

  @InjectedFieldSignature("com.solvotor.personal.ui.teen.TeenaListActivity.teenEntry")
  public static void injectTeenEntry(TeenaListActivity instance, FeedbackNavigator teenEntry) {
    instance.teenEntry = teenEntry;
  }

  @InjectedFieldSignature("com.solvotor.personal.ui.teen.TeenaListActivity.personalEntry")
  public static void injectPersonalEntry(TeenaListActivity instance,
      ProfileNavigator personalEntry) {
    instance.personalEntry = personalEntry;
  }
}
