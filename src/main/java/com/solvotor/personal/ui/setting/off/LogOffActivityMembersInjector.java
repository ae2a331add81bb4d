/*
 * Fills the loginEntry field of LogOffActivity with a CallbackNavigator. injectMembers takes one
 * navigator from the provider on each call and hands it to the static injectLoginEntry, which
 * writes the field directly. That field therefore has to be reachable from this package.
 */
package com.solvotor.personal.ui.setting.off;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import app.navigation.CallbackNavigator;

@QualifierMetadata
@DaggerGenerated
public final class LogOffActivityMembersInjector implements MembersInjector<LogOffActivity> {
  public final Provider<CallbackNavigator> loginEntryProvider;

  public LogOffActivityMembersInjector(Provider<CallbackNavigator> loginEntryProvider) {
    this.loginEntryProvider = loginEntryProvider;
  }

  public static MembersInjector<LogOffActivity> create(
      Provider<CallbackNavigator> loginEntryProvider) {
    return new LogOffActivityMembersInjector(loginEntryProvider);
  }

  @Override
  public void injectMembers(LogOffActivity instance) {
    injectLoginEntry(instance, loginEntryProvider.get());
  }

  @InjectedFieldSignature("com.solvotor.personal.ui.setting.off.LogOffActivity.loginEntry")
  public static void injectLoginEntry(LogOffActivity instance, CallbackNavigator loginEntry) {
    instance.loginEntry = loginEntry;
  }
}
