/*
 * Fills InteractionListActivity's four navigator fields. The constructor stores one provider per
 * field; injectMembers asks each provider for a value and writes it through the matching static
 * setter, which callers can also use on its own with a ready value.
 */
package com.solvotor.message.ui.interaction;

import app.navigation.LaunchNavigator;
import app.navigation.MediaNavigator;
import app.navigation.ProfileNavigator;
import app.navigation.WorkNavigator;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class InteractionListActivityMembersInjector implements MembersInjector<InteractionListActivity> {
  /**
   * Feeds personalEntry; field names here differ from the navigator types, so match each provider
   * by the setter that consumes it.
   */
  public final Provider<ProfileNavigator> personalEntryProvider;

  public final Provider<LaunchNavigator> chatEntryProvider;

  public final Provider<WorkNavigator> recreationEntryProvider;

  public final Provider<MediaNavigator> createEntryProvider;

  public InteractionListActivityMembersInjector(Provider<ProfileNavigator> personalEntryProvider,
      Provider<LaunchNavigator> chatEntryProvider,
      Provider<WorkNavigator> recreationEntryProvider,
      Provider<MediaNavigator> createEntryProvider) {
    this.personalEntryProvider = personalEntryProvider;
    this.chatEntryProvider = chatEntryProvider;
    this.recreationEntryProvider = recreationEntryProvider;
    this.createEntryProvider = createEntryProvider;
  }

  public static MembersInjector<InteractionListActivity> create(
      Provider<ProfileNavigator> personalEntryProvider, Provider<LaunchNavigator> chatEntryProvider,
      Provider<WorkNavigator> recreationEntryProvider,
      Provider<MediaNavigator> createEntryProvider) {
    return new InteractionListActivityMembersInjector(personalEntryProvider, chatEntryProvider, recreationEntryProvider, createEntryProvider);
  }

  @Override
  public void injectMembers(InteractionListActivity instance) {
    // Fields are set in this fixed order, each provider queried once per call; if one get()
    // throws, the fields after it stay unset.
    injectPersonalEntry(instance, personalEntryProvider.get());
    injectChatEntry(instance, chatEntryProvider.get());
    injectRecreationEntry(instance, recreationEntryProvider.get());
    injectCreateEntry(instance, createEntryProvider.get());
  }

  /**
   * The annotation names the exact field this setter writes,
   * InteractionListActivity.personalEntry.
   */
  @InjectedFieldSignature("com.solvotor.message.ui.interaction.InteractionListActivity.personalEntry")
  public static void injectPersonalEntry(InteractionListActivity instance,
      ProfileNavigator personalEntry) {
    instance.personalEntry = personalEntry;
  }

  @InjectedFieldSignature("com.solvotor.message.ui.interaction.InteractionListActivity.chatEntry")
  public static void injectChatEntry(InteractionListActivity instance, LaunchNavigator chatEntry) {
    instance.chatEntry = chatEntry;
  }

  @InjectedFieldSignature("com.solvotor.message.ui.interaction.InteractionListActivity.recreationEntry")
  public static void injectRecreationEntry(InteractionListActivity instance,
      WorkNavigator recreationEntry) {
    instance.recreationEntry = recreationEntry;
  }

  @InjectedFieldSignature("com.solvotor.message.ui.interaction.InteractionListActivity.createEntry")
  public static void injectCreateEntry(InteractionListActivity instance,
      MediaNavigator createEntry) {
    instance.createEntry = createEntry;
  }
}
