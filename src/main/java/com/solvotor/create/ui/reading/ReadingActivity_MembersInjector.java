/*
 * Injects ReadingActivity's personalEntry field with a ProfileNavigator. Each injectMembers call
 * draws one value from the stored provider and passes it to the static injectPersonalEntry. That
 * method writes the field directly, so the field must stay accessible and assignable from this
 * package.
 */
package com.solvotor.create.ui.reading;

import app.navigation.ProfileNavigator;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class ReadingActivity_MembersInjector implements MembersInjector<ReadingActivity> {
  public final Provider<ProfileNavigator> personalEntryProvider;

  public ReadingActivity_MembersInjector(Provider<ProfileNavigator> personalEntryProvider) {
    this.personalEntryProvider = personalEntryProvider;
  }

  public static MembersInjector<ReadingActivity> create(
      Provider<ProfileNavigator> personalEntryProvider) {
    return new ReadingActivity_MembersInjector(personalEntryProvider);
  }

  @Override
  public void injectMembers(ReadingActivity instance) {
    injectPersonalEntry(instance, personalEntryProvider.get());
  }

  @InjectedFieldSignature("com.solvotor.create.ui.reading.ReadingActivity.personalEntry")
  public static void injectPersonalEntry(ReadingActivity instance, ProfileNavigator personalEntry) {
    // This is a plain assignment: any earlier value is overwritten, and a null from the provider
    // is stored as null.
    instance.personalEntry = personalEntry;
  }
}
