/*
 * Sets MyWorksListActivity.createEntry to a MediaNavigator taken from the provider on each
 * injectMembers call. The static injectCreateEntry writes the field directly and can also be used
 * on its own.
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
public final class MyWorksListActivity_MembersInjector implements MembersInjector<MyWorksListActivity> {
  public final Provider<MediaNavigator> createEntryProvider;

  public MyWorksListActivity_MembersInjector(Provider<MediaNavigator> createEntryProvider) {
    this.createEntryProvider = createEntryProvider;
  }

  public static MembersInjector<MyWorksListActivity> create(
      Provider<MediaNavigator> createEntryProvider) {
    return new MyWorksListActivity_MembersInjector(createEntryProvider);
  }

  @Override
  public void injectMembers(MyWorksListActivity instance) {
    // The provider is read at every injection, so each activity gets whatever the provider returns
    // at that moment.
    injectCreateEntry(instance, createEntryProvider.get());
  }

  @InjectedFieldSignature("com.solvotor.personal.ui.center.MyWorksListActivity.createEntry")
  public static void injectCreateEntry(MyWorksListActivity instance, MediaNavigator createEntry) {
    // This is a direct field write, so createEntry must stay non-private under the name given in
    // InjectedFieldSignature.
    instance.createEntry = createEntry;
  }
}
