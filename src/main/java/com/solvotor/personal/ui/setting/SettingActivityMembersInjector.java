/*
 * Fills SettingActivity's two injected fields. injectMembers gets a CallbackNavigator and a
 * FeedbackNavigator from their providers and passes each to a static setter that assigns the field
 * directly. The static setters can also be called one at a time to set a single field without
 * using the providers.
 */
package com.solvotor.personal.ui.setting;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import app.navigation.CallbackNavigator;
import app.navigation.FeedbackNavigator;

@QualifierMetadata
@DaggerGenerated
public final class SettingActivityMembersInjector implements MembersInjector<SettingActivity> {
  public final Provider<CallbackNavigator> loginEntryProvider;

  public final Provider<FeedbackNavigator> teenEntryProvider;

  /**
   * Holds the two providers without calling them; values are fetched only when injectMembers runs.
   */
  public SettingActivityMembersInjector(Provider<CallbackNavigator> loginEntryProvider,
      Provider<FeedbackNavigator> teenEntryProvider) {
    this.loginEntryProvider = loginEntryProvider;
    this.teenEntryProvider = teenEntryProvider;
  }

  public static MembersInjector<SettingActivity> create(
      Provider<CallbackNavigator> loginEntryProvider,
      Provider<FeedbackNavigator> teenEntryProvider) {
    return new SettingActivityMembersInjector(loginEntryProvider, teenEntryProvider);
  }

  @Override
  public void injectMembers(SettingActivity instance) {
    // The fields are set in order, loginEntry first and then teenEntry. If a provider throws, the
    // fields after it stay unset.
    injectLoginEntry(instance, loginEntryProvider.get());
    injectTeenEntry(instance, teenEntryProvider.get());
  }

  @InjectedFieldSignature("com.solvotor.personal.ui.setting.SettingActivity.loginEntry")
  public static void injectLoginEntry(SettingActivity instance, CallbackNavigator loginEntry) {
    // A direct field write, so loginEntry must be visible from this package, which Java requires
    // of any non-private field.
    instance.loginEntry = loginEntry;
  }

  @InjectedFieldSignature("com.solvotor.personal.ui.setting.SettingActivity.teenEntry")
  public static void injectTeenEntry(SettingActivity instance, FeedbackNavigator teenEntry) {
    // Same pattern as injectLoginEntry, for teenEntry.
    instance.teenEntry = teenEntry;
  }
}
