/*
 * Fills InspirationActivity's chatEntry field from a LaunchNavigator provider. injectMembers gets
 * one navigator per call and hands it to the static injectChatEntry, which assigns the field
 * directly. That direct assignment is why the field must be accessible from this package.
 */
package com.solvotor.create.ui.inspiration;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import app.navigation.LaunchNavigator;

@QualifierMetadata
@DaggerGenerated
public final class TeenSetPasswordEntryPoint implements MembersInjector<InspirationActivity> {
  /**
   * This provider is asked for a navigator each time an activity is injected.
   */
  public final Provider<LaunchNavigator> chatEntryProvider;

  public TeenSetPasswordEntryPoint(Provider<LaunchNavigator> chatEntryProvider) {
    this.chatEntryProvider = chatEntryProvider;
  }

  public static MembersInjector<InspirationActivity> create(
      Provider<LaunchNavigator> chatEntryProvider) {
    return new TeenSetPasswordEntryPoint(chatEntryProvider);
  }

  @Override
  public void injectMembers(InspirationActivity instance) {
    // A fresh get runs for each activity injected, so sharing depends on the provider.
    injectChatEntry(instance, chatEntryProvider.get());
  }

  @InjectedFieldSignature("com.solvotor.create.ui.inspiration.InspirationActivity.chatEntry")
  public static void injectChatEntry(InspirationActivity instance, LaunchNavigator chatEntry) {
    // The value is written as given, with no null check.
    instance.chatEntry = chatEntry;
  }
}
