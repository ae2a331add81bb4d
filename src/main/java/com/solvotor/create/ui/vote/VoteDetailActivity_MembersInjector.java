/*
 * Fills the personalEntry field of a VoteDetailActivity with a ProfileNavigator. create only wraps
 * the provider. injectMembers fetches one value from it on each call and hands it to
 * injectPersonalEntry, which assigns the field directly, so that field must stay reachable from
 * this package.
 */
package com.solvotor.create.ui.vote;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import app.navigation.ProfileNavigator;

@QualifierMetadata
@DaggerGenerated
public final class VoteDetailActivity_MembersInjector implements MembersInjector<VoteDetailActivity> {
  public final Provider<ProfileNavigator> personalEntryProvider;

  public VoteDetailActivity_MembersInjector(Provider<ProfileNavigator> personalEntryProvider) {
    this.personalEntryProvider = personalEntryProvider;
  }

  public static MembersInjector<VoteDetailActivity> create(
      Provider<ProfileNavigator> personalEntryProvider) {
    return new VoteDetailActivity_MembersInjector(personalEntryProvider);
  }

  @Override
  public void injectMembers(VoteDetailActivity instance) {
    // Each injection performs a fresh provider lookup; whether instances are shared depends on
    // that provider's scope.
    injectPersonalEntry(instance, personalEntryProvider.get());
  }

  @InjectedFieldSignature("com.solvotor.create.ui.vote.VoteDetailActivity.personalEntry")
  public static void injectPersonalEntry(VoteDetailActivity instance,
      ProfileNavigator personalEntry) {
    instance.personalEntry = personalEntry;
  }
}
