/*
 * Injects WorkPostActivity's createEntry field with a MediaNavigator taken from the provider it
 * holds. create() and the constructor only store the provider, and nothing is resolved until
 * injectMembers runs.
 */
package com.solvotor.recreation.ui.post;

import app.navigation.MediaNavigator;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class WorkPostActivity_MembersInjector implements MembersInjector<WorkPostActivity> {
  public final Provider<MediaNavigator> createEntryProvider;

  public WorkPostActivity_MembersInjector(Provider<MediaNavigator> createEntryProvider) {
    this.createEntryProvider = createEntryProvider;
  }

  public static MembersInjector<WorkPostActivity> create(
      Provider<MediaNavigator> createEntryProvider) {
    return new WorkPostActivity_MembersInjector(createEntryProvider);
  }

  @Override
  public void injectMembers(WorkPostActivity instance) {
    // Calls get() afresh on every injection, so whether activities share one navigator depends on
    // how the provider is bound.
    injectCreateEntry(instance, createEntryProvider.get());
  }

  @InjectedFieldSignature("com.solvotor.recreation.ui.post.WorkPostActivity.createEntry")
  public static void injectCreateEntry(WorkPostActivity instance, MediaNavigator createEntry) {
    instance.createEntry = createEntry;
  }
}
