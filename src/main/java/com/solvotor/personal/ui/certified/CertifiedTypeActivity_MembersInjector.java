/*
 * Fills the certifiedEntry field of a CertifiedTypeActivity with a CertifiedTypeNavigator from a
 * provider. injectMembers takes a navigator from the provider on each call and hands it to the
 * static setter. Other code can call that setter directly with a navigator it already holds.
 */
package com.solvotor.personal.ui.certified;

import app.navigation.CertifiedTypeNavigator;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class CertifiedTypeActivity_MembersInjector implements MembersInjector<CertifiedTypeActivity> {
  public final Provider<CertifiedTypeNavigator> certifiedEntryProvider;

  public CertifiedTypeActivity_MembersInjector(
      Provider<CertifiedTypeNavigator> certifiedEntryProvider) {
    this.certifiedEntryProvider = certifiedEntryProvider;
  }

  public static MembersInjector<CertifiedTypeActivity> create(
      Provider<CertifiedTypeNavigator> certifiedEntryProvider) {
    return new CertifiedTypeActivity_MembersInjector(certifiedEntryProvider);
  }

  @Override
  public void injectMembers(CertifiedTypeActivity instance) {
    // get() runs on every injection, so whether activities share a navigator depends on the
    // provider's scope.
    injectCertifiedEntry(instance, certifiedEntryProvider.get());
  }

  @InjectedFieldSignature("com.solvotor.personal.ui.certified.CertifiedTypeActivity.certifiedEntry")
  public static void injectCertifiedEntry(CertifiedTypeActivity instance,
      CertifiedTypeNavigator certifiedEntry) {
    instance.certifiedEntry = certifiedEntry;
  }
}
