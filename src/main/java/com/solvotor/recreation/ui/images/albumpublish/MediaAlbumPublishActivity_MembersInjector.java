/*
 * Fills MediaAlbumPublishActivity's createEntry field with a MediaNavigator taken from a provider.
 * injectMembers asks createEntryProvider for a value on each call and hands it to the static
 * injectCreateEntry, which assigns the field directly. Because injectCreateEntry is static, other
 * injection code can set the field without an injector instance.
 */
package com.solvotor.recreation.ui.images.albumpublish;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import app.navigation.MediaNavigator;

@DaggerGenerated
@QualifierMetadata
public final class MediaAlbumPublishActivity_MembersInjector implements MembersInjector<MediaAlbumPublishActivity> {
  public final Provider<MediaNavigator> createEntryProvider;

  public MediaAlbumPublishActivity_MembersInjector(Provider<MediaNavigator> createEntryProvider) {
    this.createEntryProvider = createEntryProvider;
  }

  public static MembersInjector<MediaAlbumPublishActivity> create(
      Provider<MediaNavigator> createEntryProvider) {
    return new MediaAlbumPublishActivity_MembersInjector(createEntryProvider);
  }

  @Override
  public void injectMembers(MediaAlbumPublishActivity instance) {
    // The provider is asked again on every injection, so whether two activities share one
    // navigator depends only on how the provider is scoped.
    injectCreateEntry(instance, createEntryProvider.get());
  }

  @InjectedFieldSignature("com.solvotor.recreation.ui.images.albumpublish.MediaAlbumPublishActivity.createEntry")
  public static void injectCreateEntry(MediaAlbumPublishActivity instance, MediaNavigator createEntry) {
    instance.createEntry = createEntry;
  }
}
