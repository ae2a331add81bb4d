/*
 * Sets a ChatActivity's chat API field and media navigator field from two Dagger providers.
 * injectMembers fetches homeRepository first, then createEntry, and hands each value to a static
 * setter that assigns the field.
 */
package com.solvotor.home.ui.chat;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import api.ChatApi;
import app.navigation.MediaNavigator;

@QualifierMetadata
@DaggerGenerated
public final class ChatActivity_MembersInjector implements MembersInjector<ChatActivity> {
  public final Provider<ChatApi> homeRepositoryProvider;

  public final Provider<MediaNavigator> createEntryProvider;

  /**
   * Stores the providers unchanged; nothing is fetched until injectMembers.
   */
  public ChatActivity_MembersInjector(Provider<ChatApi> homeRepositoryProvider,
      Provider<MediaNavigator> createEntryProvider) {
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.createEntryProvider = createEntryProvider;
  }

  public static MembersInjector<ChatActivity> create(Provider<ChatApi> homeRepositoryProvider,
      Provider<MediaNavigator> createEntryProvider) {
    return new ChatActivity_MembersInjector(homeRepositoryProvider, createEntryProvider);
  }

  @Override
  public void injectMembers(ChatActivity instance) {
    // A get is made on each provider at every call, so scoping decides whether instances are
    // shared.
    injectHomeRepository(instance, homeRepositoryProvider.get());
    injectCreateEntry(instance, createEntryProvider.get());
  }

  @InjectedFieldSignature("com.solvotor.home.ui.chat.ChatActivity.homeRepository")
  public static void injectHomeRepository(ChatActivity instance, ChatApi homeRepository) {
    instance.homeRepository = homeRepository;
  }

  @InjectedFieldSignature("com.solvotor.home.ui.chat.ChatActivity.createEntry")
  public static void injectCreateEntry(ChatActivity instance, MediaNavigator createEntry) {
    instance.createEntry = createEntry;
  }
}
