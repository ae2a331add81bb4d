/*
 * Sets VideoFeedActivity's two navigator fields from providers. injectMembers asks each provider
 * for a value on every call and assigns it through the static setters, personalEntry first and
 * certifiedEntry second. create only wraps the two providers in a new injector.
 */
package com.solvotor.recreation.ui.videofeed;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import app.navigation.CertifiedTypeNavigator;
import app.navigation.ProfileNavigator;

@DaggerGenerated
@QualifierMetadata
public final class VideoFeedActivity_MembersInjector implements MembersInjector<VideoFeedActivity> {
  /**
   * Source for the ProfileNavigator written into personalEntry.
   */
  public final Provider<ProfileNavigator> personalEntryProvider;

  public final Provider<CertifiedTypeNavigator> certifiedEntryProvider;

  public VideoFeedActivity_MembersInjector(Provider<ProfileNavigator> personalEntryProvider,
      Provider<CertifiedTypeNavigator> certifiedEntryProvider) {
    this.personalEntryProvider = personalEntryProvider;
    this.certifiedEntryProvider = certifiedEntryProvider;
  }

  public static MembersInjector<VideoFeedActivity> create(
      Provider<ProfileNavigator> personalEntryProvider,
      Provider<CertifiedTypeNavigator> certifiedEntryProvider) {
    return new VideoFeedActivity_MembersInjector(personalEntryProvider, certifiedEntryProvider);
  }

  @Override
  public void injectMembers(VideoFeedActivity instance) {
    // Whether the same navigator comes back on each injection depends on how the provider is
    // bound, not on this class.
    injectPersonalEntry(instance, personalEntryProvider.get());
    injectCertifiedEntry(instance, certifiedEntryProvider.get());
  }

  @InjectedFieldSignature("com.solvotor.recreation.ui.videofeed.VideoFeedActivity.personalEntry")
  public static void injectPersonalEntry(VideoFeedActivity instance, ProfileNavigator personalEntry) {
    // Writes the field directly, so personalEntry must be visible from this package.
    instance.personalEntry = personalEntry;
  }

  @InjectedFieldSignature("com.solvotor.recreation.ui.videofeed.VideoFeedActivity.certifiedEntry")
  public static void injectCertifiedEntry(VideoFeedActivity instance,
      CertifiedTypeNavigator certifiedEntry) {
    // Same direct write for certifiedEntry, which has the same visibility need.
    instance.certifiedEntry = certifiedEntry;
  }
}
