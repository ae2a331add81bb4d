/*
 * Dagger members injector that fills LoginActivity's mainEntry and teenEntry fields from two
 * providers. injectMembers pulls a value from each provider and assigns the fields in that order
 * through the static helpers. The helpers write the fields directly, so those fields must be
 * visible from this package and non-final.
 */
package com.solvotor.login.ui;

import app.navigation.FeedbackNavigator;
import app.navigation.ScreenNavigator;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  public final Provider<ScreenNavigator> mainEntryProvider;

  public final Provider<FeedbackNavigator> teenEntryProvider;

  public LoginActivity_MembersInjector(Provider<ScreenNavigator> mainEntryProvider,
      Provider<FeedbackNavigator> teenEntryProvider) {
    this.mainEntryProvider = mainEntryProvider;
    this.teenEntryProvider = teenEntryProvider;
  }

  public static MembersInjector<LoginActivity> create(Provider<ScreenNavigator> mainEntryProvider,
      Provider<FeedbackNavigator> teenEntryProvider) {
    return new LoginActivity_MembersInjector(mainEntryProvider, teenEntryProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // Values are resolved at injection time, one provider call each, and no null check is made
    // before assignment.
    injectMainEntry(instance, mainEntryProvider.get());
    injectTeenEntry(instance, teenEntryProvider.get());
  }

  /**
   * The annotation records the target field's fully qualified name, and the method body is a plain
   * field assignment.
   */
  @InjectedFieldSignature("com.solvotor.login.ui.LoginActivity.mainEntry")
  public static void injectMainEntry(LoginActivity instance, ScreenNavigator mainEntry) {
    instance.mainEntry = mainEntry;
  }

  @InjectedFieldSignature("com.solvotor.login.ui.LoginActivity.teenEntry")
  public static void injectTeenEntry(LoginActivity instance, FeedbackNavigator teenEntry) {
    instance.teenEntry = teenEntry;
  }
}
