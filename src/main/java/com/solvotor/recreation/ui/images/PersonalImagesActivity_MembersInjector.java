/*
 * Fills PersonalImagesActivity's three injected navigator fields from three providers. The
 * constructor and create take the providers in a fixed order: ProfileNavigator,
 * CertifiedTypeNavigator, MediaNavigator. injectMembers pulls one instance from each and hands it
 * to the matching static setter, which writes the field directly.
 */
package com.solvotor.recreation.ui.images;

import app.navigation.CertifiedTypeNavigator;
import app.navigation.MediaNavigator;
import app.navigation.ProfileNavigator;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class PersonalImagesActivity_MembersInjector implements MembersInjector<PersonalImagesActivity> {
  public final Provider<ProfileNavigator> personalEntryProvider;

  public final Provider<CertifiedTypeNavigator> certifiedEntryProvider;

  public final Provider<MediaNavigator> createEntryProvider;

  /**
   * Each parameter has a distinct provider type, so passing them in the wrong order fails to
   * compile rather than cross-wiring fields.
   */
  public PersonalImagesActivity_MembersInjector(Provider<ProfileNavigator> personalEntryProvider,
      Provider<CertifiedTypeNavigator> certifiedEntryProvider,
      Provider<MediaNavigator> createEntryProvider) {
    this.personalEntryProvider = personalEntryProvider;
    this.certifiedEntryProvider = certifiedEntryProvider;
    this.createEntryProvider = createEntryProvider;
  }

  public static MembersInjector<PersonalImagesActivity> create(Provider<ProfileNavigator> personalEntryProvider,
      Provider<CertifiedTypeNavigator> certifiedEntryProvider,
      Provider<MediaNavigator> createEntryProvider) {
    return new PersonalImagesActivity_MembersInjector(personalEntryProvider, certifiedEntryProvider, createEntryProvider);
  }

  @Override
  public void injectMembers(PersonalImagesActivity instance) {
    // Fields are set in declaration order; each get is a fresh request, so whether activities
    // share a navigator depends on each provider's scope.
    injectPersonalEntry(instance, personalEntryProvider.get());
    injectCertifiedEntry(instance, certifiedEntryProvider.get());
    injectCreateEntry(instance, createEntryProvider.get());
  }

  /**
   * The signature annotation names the field this setter writes,
   * PersonalImagesActivity.personalEntry; the same pattern holds for the two setters below.
   */
  @InjectedFieldSignature("com.solvotor.recreation.ui.images.PersonalImagesActivity.personalEntry")
  public static void injectPersonalEntry(PersonalImagesActivity instance, ProfileNavigator personalEntry) {
    instance.personalEntry = personalEntry;
  }

  @InjectedFieldSignature("com.solvotor.recreation.ui.images.PersonalImagesActivity.certifiedEntry")
  public static void injectCertifiedEntry(PersonalImagesActivity instance, CertifiedTypeNavigator certifiedEntry) {
    instance.certifiedEntry = certifiedEntry;
  }

  @InjectedFieldSignature("com.solvotor.recreation.ui.images.PersonalImagesActivity.createEntry")
  public static void injectCreateEntry(PersonalImagesActivity instance, MediaNavigator createEntry) {
    instance.createEntry = createEntry;
  }
}
