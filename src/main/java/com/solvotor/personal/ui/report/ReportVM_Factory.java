/*
 * Creates ReportVM instances from a UserService provider and an application Context provider,
 * supplied through create or the constructor.
 */
package com.solvotor.personal.ui.report;

import android.content.Context;

import api.UserService;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class ReportVM_Factory implements Factory<ReportVM> {
  public final Provider<UserService> repositoryProvider;

  public final Provider<Context> contextProvider;

  public ReportVM_Factory(Provider<UserService> repositoryProvider,
      Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ReportVM get() {
    // Both providers are asked on every call and a fresh ReportVM comes back each time; any
    // sharing of the dependencies comes from the providers' own bindings.
    return newInstance(repositoryProvider.get(), contextProvider.get());
  }

  public static ReportVM_Factory create(Provider<UserService> repositoryProvider,
      Provider<Context> contextProvider) {
    return new ReportVM_Factory(repositoryProvider, contextProvider);
  }

  /**
   * Static route that needs no factory object; forwards both arguments to ReportVM's constructor
   * in the same order.
   */
  public static ReportVM newInstance(UserService repository, Context context) {
    return new ReportVM(repository, context);
  }
}
