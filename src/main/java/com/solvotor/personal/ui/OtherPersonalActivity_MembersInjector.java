/*
 * Fills the four navigator fields of OtherPersonalActivity from providers held since construction.
 * Each injectMembers call pulls one value from every provider and writes it through a static
 * per-field setter. Those setters can also be called alone to set a single field.
 */
package com.solvotor.personal.ui;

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
public final class OtherPersonalActivity_MembersInjector implements MembersInjector<OtherPersonalActivity> {
  /**
   * Each provider feeds the activity field with the same prefix. personalEntryProvider supplies a
   * ProfileNavigator, chatEntryProvider a LaunchNavigator, createEntryProvider a MediaNavigator
   * and recreationEntryProvider a WorkNavigator.
   */
  public final Provider<ProfileNavigator> personalEntryProvider;

  public final Provider<LaunchNavigator> chatEntryProvider;

  public final Provider<MediaNavigator> createEntryProvider;

  public final Provider<WorkNavigator> recreationEntryProvider;

  public OtherPersonalActivity_MembersInjector(
      Provider<ProfileNavigator> personalEntryProvider,
      Provider<LaunchNavigator> chatEntryProvider,
      Provider<MediaNavigator> createEntryProvider,
      Provider<WorkNavigator> recreationEntryProvider) {
    this.personalEntryProvider = personalEntryProvider;
    this.chatEntryProvider = chatEntryProvider;
    this.createEntryProvider = createEntryProvider;
    this.recreationEntryProvider = recreationEntryProvider;
  }

  /**
   * Static factory equivalent to the constructor, taking the providers in the same order.
   */
  public static MembersInjector<OtherPersonalActivity> create(
      Provider<ProfileNavigator> personalEntryProvider,
      Provider<LaunchNavigator> chatEntryProvider,
      Provider<MediaNavigator> createEntryProvider,
      Provider<WorkNavigator> recreationEntryProvider) {
    return new OtherPersonalActivity_MembersInjector(personalEntryProvider, chatEntryProvider, createEntryProvider, recreationEntryProvider);
  }

  @Override
  public void injectMembers(OtherPersonalActivity instance) {
    // Providers are read in a fixed order: personal, chat, create, recreation. A get that throws
    // leaves every later field unset.
    injectPersonalEntry(instance, personalEntryProvider.get());
    injectChatEntry(instance, chatEntryProvider.get());
    injectCreateEntry(instance, createEntryProvider.get());
    injectRecreationEntry(instance, recreationEntryProvider.get());
  }

  /**
   * Writes the field directly, so OtherPersonalActivity.personalEntry must stay non-private and
   * keep the name recorded in InjectedFieldSignature.
   */
  @InjectedFieldSignature("com.solvotor.personal.ui.OtherPersonalActivity.personalEntry")
  public static void injectPersonalEntry(OtherPersonalActivity instance,
      ProfileNavigator personalEntry) {
    instance.personalEntry = personalEntry;
  }

  @InjectedFieldSignature("com.solvotor.personal.ui.OtherPersonalActivity.chatEntry")
  public static void injectChatEntry(OtherPersonalActivity instance, LaunchNavigator chatEntry) {
    instance.chatEntry = chatEntry;
  }

  @InjectedFieldSignature("com.solvotor.personal.ui.OtherPersonalActivity.createEntry")
  public static void injectCreateEntry(OtherPersonalActivity instance, MediaNavigator createEntry) {
    instance.createEntry = createEntry;
  }

  @InjectedFieldSignature("com.solvotor.personal.ui.OtherPersonalActivity.recreationEntry")
  public static void injectRecreationEntry(OtherPersonalActivity instance,
      WorkNavigator recreationEntry) {
    instance.recreationEntry = recreationEntry;
  }
}
