/*
 * Fills the createEntry field of a CreationCenterActivity with a MediaNavigator from a provider.
 * injectMembers takes one navigator from the provider on each call and passes it to the static
 * setter, which other code can also call directly with a navigator it already holds.
 */
package com.solvotor.personal.ui.center;

import app.navigation.MediaNavigator;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class CreationCenterActivity_MembersInjector implements MembersInjector<CreationCenterActivity> {
  public final Provider<MediaNavigator> createEntryProvider;

  public CreationCenterActivity_MembersInjector(Provider<MediaNavigator> createEntryProvider) {
    this.createEntryProvider = createEntryProvider;
  }

  public static MembersInjector<CreationCenterActivity> create(
      Provider<MediaNavigator> createEntryProvider) {
    return new CreationCenterActivity_MembersInjector(createEntryProvider);
  }

  @Override
  public void injectMembers(CreationCenterActivity instance) {
    // The provider's get() runs on every injection, so whether activities share one navigator
    // depends on how that provider is scoped.
    injectCreateEntry(instance, createEntryProvider.get());
  }

  @InjectedFieldSignature("com.solvotor.personal.ui.center.CreationCenterActivity.createEntry")
  public static void injectCreateEntry(CreationCenterActivity instance, MediaNavigator createEntry) {
    instance.createEntry = createEntry;
  }
}
