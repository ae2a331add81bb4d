/*
 * Sets SearchActivity's personalEntry field to a ProfileNavigator taken from a Dagger provider
 * each time injectMembers runs, using a static setter that writes the field directly.
 */
package com.solvotor.home.ui.search;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import app.navigation.ProfileNavigator;

@QualifierMetadata
@DaggerGenerated
public final class SearchActivity_MembersInjector implements MembersInjector<SearchActivity> {
  public final Provider<ProfileNavigator> personalEntryProvider;

  public SearchActivity_MembersInjector(Provider<ProfileNavigator> personalEntryProvider) {
    this.personalEntryProvider = personalEntryProvider;
  }

  public static MembersInjector<SearchActivity> create(
      Provider<ProfileNavigator> personalEntryProvider) {
    return new SearchActivity_MembersInjector(personalEntryProvider);
  }

  @Override
  public void injectMembers(SearchActivity instance) {
    // A get is made on every injection; the binding's scope decides whether the navigator is
    // shared.
    injectPersonalEntry(instance, personalEntryProvider.get());
  }

  @InjectedFieldSignature("com.solvotor.home.ui.search.SearchActivity.personalEntry")
  public static void injectPersonalEntry(SearchActivity instance,
      ProfileNavigator personalEntry) {
    instance.personalEntry = personalEntry;
  }
}
