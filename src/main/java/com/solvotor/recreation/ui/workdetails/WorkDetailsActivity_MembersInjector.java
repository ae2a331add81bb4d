/*
 * Fills WorkDetailsActivity's createEntry and personalEntry fields from two providers.
 * injectMembers takes a value from each provider per call and hands it to the matching static
 * setter, createEntry first and personalEntry second. create only builds the injector around the
 * providers.
 */
package com.solvotor.recreation.ui.workdetails;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import app.navigation.MediaNavigator;
import app.navigation.ProfileNavigator;

@DaggerGenerated
@QualifierMetadata
public final class WorkDetailsActivity_MembersInjector implements MembersInjector<WorkDetailsActivity> {
  /**
   * Supplies the MediaNavigator written into createEntry.
   */
  public final Provider<MediaNavigator> createEntryProvider;

  public final Provider<ProfileNavigator> personalEntryProvider;

  public WorkDetailsActivity_MembersInjector(Provider<MediaNavigator> createEntryProvider,
      Provider<ProfileNavigator> personalEntryProvider) {
    this.createEntryProvider = createEntryProvider;
    this.personalEntryProvider = personalEntryProvider;
  }

  public static MembersInjector<WorkDetailsActivity> create(
      Provider<MediaNavigator> createEntryProvider, Provider<ProfileNavigator> personalEntryProvider) {
    return new WorkDetailsActivity_MembersInjector(createEntryProvider, personalEntryProvider);
  }

  @Override
  public void injectMembers(WorkDetailsActivity instance) {
    // A fresh get per injection; whether the instance is shared depends on the provider's binding.
    injectCreateEntry(instance, createEntryProvider.get());
    injectPersonalEntry(instance, personalEntryProvider.get());
  }

  @InjectedFieldSignature("com.solvotor.recreation.ui.workdetails.WorkDetailsActivity.createEntry")
  public static void injectCreateEntry(WorkDetailsActivity instance, MediaNavigator createEntry) {
    // Direct field write, so createEntry must be visible from this package.
    instance.createEntry = createEntry;
  }

  @InjectedFieldSignature("com.solvotor.recreation.ui.workdetails.WorkDetailsActivity.personalEntry")
  public static void injectPersonalEntry(WorkDetailsActivity instance,
      ProfileNavigator personalEntry) {
    // personalEntry has the same visibility requirement as createEntry.
    instance.personalEntry = personalEntry;
  }
}
