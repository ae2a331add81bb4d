/*
 * Sets LooksActivity's createEntry field to a MediaNavigator taken from createEntryProvider.
 * injectMembers asks the provider once per injection and passes the result to the static
 * injectCreateEntry, which assigns the field directly. The InjectedFieldSignature annotation
 * records which field that method writes.
 */
package com.solvotor.recreation.ui.looks;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import app.navigation.MediaNavigator;

@DaggerGenerated
@QualifierMetadata
public final class LooksActivity_MembersInjector implements MembersInjector<LooksActivity> {
  public final Provider<MediaNavigator> createEntryProvider;

  public LooksActivity_MembersInjector(Provider<MediaNavigator> createEntryProvider) {
    this.createEntryProvider = createEntryProvider;
  }

  public static MembersInjector<LooksActivity> create(Provider<MediaNavigator> createEntryProvider) {
    return new LooksActivity_MembersInjector(createEntryProvider);
  }

  @Override
  public void injectMembers(LooksActivity instance) {
    // This must run before the activity first reads createEntry; until then the field holds
    // whatever value it was initialised with.
    injectCreateEntry(instance, createEntryProvider.get());
  }

  @InjectedFieldSignature("com.solvotor.recreation.ui.looks.LooksActivity.createEntry")
  public static void injectCreateEntry(LooksActivity instance, MediaNavigator createEntry) {
    instance.createEntry = createEntry;
  }
}
