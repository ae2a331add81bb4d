/*
 * Fills MessageFragment's injected field: injectMembers asks the stored provider for a
 * LaunchNavigator on every call and writes it to chatEntry through the static injectChatEntry,
 * which callers can also use directly with a ready value.
 */
package com.solvotor.message.ui;

import app.navigation.LaunchNavigator;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class MessageFragmentMembersInjector implements MembersInjector<MessageFragment> {
  public final Provider<LaunchNavigator> chatEntryProvider;

  public MessageFragmentMembersInjector(Provider<LaunchNavigator> chatEntryProvider) {
    this.chatEntryProvider = chatEntryProvider;
  }

  public static MembersInjector<MessageFragment> create(
      Provider<LaunchNavigator> chatEntryProvider) {
    return new MessageFragmentMembersInjector(chatEntryProvider);
  }

  @Override
  public void injectMembers(MessageFragment instance) {
    // Whether get() returns a new or a shared navigator depends on how the provider is bound, not
    // on this class.
    injectChatEntry(instance, chatEntryProvider.get());
  }

  @InjectedFieldSignature("com.solvotor.message.ui.MessageFragment.chatEntry")
  public static void injectChatEntry(MessageFragment instance, LaunchNavigator chatEntry) {
    instance.chatEntry = chatEntry;
  }
}
