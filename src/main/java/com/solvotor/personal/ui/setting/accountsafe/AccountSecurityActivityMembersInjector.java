/*
 * Fills AccountSecurityActivity's two navigator fields. injectMembers pulls a value from each
 * provider and hands it to a static setter that writes the field directly. The
 * @InjectedFieldSignature markers name the field each setter fills.
 */
package com.solvotor.personal.ui.setting.accountsafe;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import app.navigation.CertifiedTypeNavigator;
import app.navigation.ProfileNavigator;

@QualifierMetadata
@DaggerGenerated
public final class AccountSecurityActivityMembersInjector implements MembersInjector<AccountSecurityActivity> {
  /**
   * Supplies the CertifiedTypeNavigator written into certifiedEntry.
   */
  public final Provider<CertifiedTypeNavigator> certifiedEntryProvider;

  /**
   * Supplies the ProfileNavigator written into personalEntry.
   */
  public final Provider<ProfileNavigator> personalEntryProvider;

  public AccountSecurityActivityMembersInjector(
      Provider<CertifiedTypeNavigator> certifiedEntryProvider,
      Provider<ProfileNavigator> personalEntryProvider) {
    this.certifiedEntryProvider = certifiedEntryProvider;
    this.personalEntryProvider = personalEntryProvider;
  }

  public static MembersInjector<AccountSecurityActivity> create(
      Provider<CertifiedTypeNavigator> certifiedEntryProvider,
      Provider<ProfileNavigator> personalEntryProvider) {
    return new AccountSecurityActivityMembersInjector(certifiedEntryProvider, personalEntryProvider);
  }

  @Override
  public void injectMembers(AccountSecurityActivity instance) {
    // Each injection asks the providers anew. Whether the same navigator comes back each time
    // depends on how those types are bound and scoped.
    injectCertifiedEntry(instance, certifiedEntryProvider.get());
    injectPersonalEntry(instance, personalEntryProvider.get());
  }

  @InjectedFieldSignature("com.solvotor.personal.ui.setting.accountsafe.AccountSecurityActivity.certifiedEntry")
  public static void injectCertifiedEntry(AccountSecurityActivity instance,
      CertifiedTypeNavigator certifiedEntry) {
    // This is a plain field write, so certifiedEntry must be visible from this package and cannot
    // be private.
    instance.certifiedEntry = certifiedEntry;
  }

  @InjectedFieldSignature("com.solvotor.personal.ui.setting.accountsafe.AccountSecurityActivity.personalEntry")
  public static void injectPersonalEntry(AccountSecurityActivity instance,
      ProfileNavigator personalEntry) {
    // The same direct write for personalEntry. It can be called without an injector instance.
    instance.personalEntry = personalEntry;
  }
}
