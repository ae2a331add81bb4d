/*
 * Sets the personalEntry field of a TeenagerContentActivity to a ProfileNavigator taken from the
 * provider passed in at construction.
 */
package com.solvotor.personal.ui.teen;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import app.navigation.ProfileNavigator;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TeenagerContentActivity_MembersInjector implements MembersInjector<TeenagerContentActivity> {
  // Held for the injector's lifetime and queried once per injectMembers call.
  public final Provider<ProfileNavigator> personalEntryProvider;

  public TeenagerContentActivity_MembersInjector(
      Provider<ProfileNavigator> personalEntryProvider) {
    this.personalEntryProvider = personalEntryProvider;
  }

  public static MembersInjector<TeenagerContentActivity> create(
      Provider<ProfileNavigator> personalEntryProvider) {
    return new TeenagerContentActivity_MembersInjector(personalEntryProvider);
  }

  @Override
  public void injectMembers(TeenagerContentActivity instance) {
    // The provider is asked on each injection, so whether the value is new or shared follows the
    // provider's own scope.
    injectPersonalEntry(instance, personalEntryProvider.get());
  }

  @InjectedFieldSignature("com.solvotor.personal.ui.teen.TeenagerContentActivity.personalEntry")
  public static void injectPersonalEntry(TeenagerContentActivity instance,
      ProfileNavigator personalEntry) {
    // This direct field write requires personalEntry to be visible within the package, and the
    // activity holds null there until injection runs.
    instance.personalEntry = personalEntry;
  }
}
