/*
 * Dagger members injector that sets MainActivity's teenEntry field from a FeedbackNavigator
 * provider.
 */
package com.solvotor.cocreate;

import app.navigation.FeedbackNavigator;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  public final Provider<FeedbackNavigator> teenEntryProvider;

  public MainActivity_MembersInjector(Provider<FeedbackNavigator> teenEntryProvider) {
    this.teenEntryProvider = teenEntryProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<FeedbackNavigator> teenEntryProvider) {
    return new MainActivity_MembersInjector(teenEntryProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Calls get() on every injection, so the field receives whatever instance the binding's scope
    // yields at that moment.
    injectTeenEntry(instance, teenEntryProvider.get());
  }

  @InjectedFieldSignature("com.solvotor.cocreate.MainActivity.teenEntry")
  public static void injectTeenEntry(MainActivity instance, FeedbackNavigator teenEntry) {
    // Direct field write, so the field must stay non-private and visible from this package for
    // this assignment to compile.
    instance.teenEntry = teenEntry;
  }
}
