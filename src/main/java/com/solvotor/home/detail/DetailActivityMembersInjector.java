/*
 * Fills DetailActivity's injected fields from two providers. injectMembers asks each provider for
 * one value and hands it to a static setter, which writes the activity field directly. The static
 * setters can also be called on their own with already obtained values.
 */
package com.solvotor.home.detail;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import app.navigation.ProfileNavigator;

import api.UserService;

@QualifierMetadata
@DaggerGenerated
public final class DetailActivityMembersInjector implements MembersInjector<DetailActivity> {
  /**
   * Supplies the ProfileNavigator stored into the activity's personalEntry field.
   */
  public final Provider<ProfileNavigator> personalEntryProvider;

  /**
   * Supplies the UserService stored into the activity's userRepository field.
   */
  public final Provider<UserService> userRepositoryProvider;

  public DetailActivityMembersInjector(Provider<ProfileNavigator> personalEntryProvider,
      Provider<UserService> userRepositoryProvider) {
    this.personalEntryProvider = personalEntryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<DetailActivity> create(
      Provider<ProfileNavigator> personalEntryProvider,
      Provider<UserService> userRepositoryProvider) {
    return new DetailActivityMembersInjector(personalEntryProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(DetailActivity instance) {
    // Each injectMembers call calls get() once per provider, setting personalEntry first and then
    // userRepository.
    injectPersonalEntry(instance, personalEntryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  /**
   * The annotation records the fully qualified field that this setter writes.
   */
  @InjectedFieldSignature("com.solvotor.home.detail.DetailActivity.personalEntry")
  public static void injectPersonalEntry(DetailActivity instance, ProfileNavigator personalEntry) {
    instance.personalEntry = personalEntry;
  }

  @InjectedFieldSignature("com.solvotor.home.detail.DetailActivity.userRepository")
  public static void injectUserRepository(DetailActivity instance, UserService userRepository) {
    instance.userRepository = userRepository;
  }
}
