/*
 * Fills RecreationFragment's one injected field: create wraps a ProfileNavigator provider, and
 * injectMembers takes an instance from it and stores it in personalEntry through the static
 * setter, which writes the field directly.
 */
package com.solvotor.recreation.ui;

import app.navigation.ProfileNavigator;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class RecreationFragment_MembersInjector implements MembersInjector<RecreationFragment> {
  public final Provider<ProfileNavigator> personalEntryProvider;

  public RecreationFragment_MembersInjector(Provider<ProfileNavigator> personalEntryProvider) {
    this.personalEntryProvider = personalEntryProvider;
  }

  public static MembersInjector<RecreationFragment> create(Provider<ProfileNavigator> personalEntryProvider) {
    return new RecreationFragment_MembersInjector(personalEntryProvider);
  }

  @Override
  public void injectMembers(RecreationFragment instance) {
    // get runs on every injection, so whether fragments share one navigator depends on the
    // provider's scope.
    injectPersonalEntry(instance, personalEntryProvider.get());
  }

  @InjectedFieldSignature("com.solvotor.recreation.ui.RecreationFragment.personalEntry")
  public static void injectPersonalEntry(RecreationFragment instance, ProfileNavigator personalEntry) {
    instance.personalEntry = personalEntry;
  }
}
