/*
 * Fills the personalEntry field of a DynamicDetailActivity: injectMembers asks the provider for a
 * ProfileNavigator on each call and passes it to the static setter, which writes the field
 * directly.
 */
package com.solvotor.create.ui.dynamic;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import app.navigation.ProfileNavigator;

@QualifierMetadata
@DaggerGenerated
public final class DynamicDetailActivityMembersInjector implements MembersInjector<DynamicDetailActivity> {
  public final Provider<ProfileNavigator> personalEntryProvider;

  public DynamicDetailActivityMembersInjector(Provider<ProfileNavigator> personalEntryProvider) {
    this.personalEntryProvider = personalEntryProvider;
  }

  public static MembersInjector<DynamicDetailActivity> create(
      Provider<ProfileNavigator> personalEntryProvider) {
    return new DynamicDetailActivityMembersInjector(personalEntryProvider);
  }

  @Override
  public void injectMembers(DynamicDetailActivity instance) {
    // A new get() is made per injection, so whether activities share one navigator depends on how
    // the provider's binding is scoped.
    injectPersonalEntry(instance, personalEntryProvider.get());
  }

  @InjectedFieldSignature("com.solvotor.create.ui.dynamic.DynamicDetailActivity.personalEntry")
  public static void injectPersonalEntry(DynamicDetailActivity instance,
      ProfileNavigator personalEntry) {
    instance.personalEntry = personalEntry;
  }
}
