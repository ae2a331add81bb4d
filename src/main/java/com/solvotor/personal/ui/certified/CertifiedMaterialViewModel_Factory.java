/*
 * Builds CertifiedMaterialViewModel from a Context provider and a UserService provider. get()
 * resolves both on every call and passes them to newInstance in the order context, helper. The
 * class-level qualifier metadata names Hilt's ApplicationContext, so the context supplied is the
 * application context, not an activity.
 */
package com.solvotor.personal.ui.certified;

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
public final class CertifiedMaterialViewModel_Factory implements Factory<CertifiedMaterialViewModel> {
  public final Provider<Context> contextProvider;

  public final Provider<UserService> helperProvider;

  public CertifiedMaterialViewModel_Factory(Provider<Context> contextProvider,
      Provider<UserService> helperProvider) {
    this.contextProvider = contextProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public CertifiedMaterialViewModel get() {
    // Each call builds a new view model. The context is resolved before the helper, matching the
    // constructor's parameter order.
    return newInstance(contextProvider.get(), helperProvider.get());
  }

  public static CertifiedMaterialViewModel_Factory create(Provider<Context> contextProvider,
      Provider<UserService> helperProvider) {
    return new CertifiedMaterialViewModel_Factory(contextProvider, helperProvider);
  }

  /**
   * Callers that already hold both dependencies can build the view model here without any
   * provider.
   */
  public static CertifiedMaterialViewModel newInstance(Context context, UserService helper) {
    return new CertifiedMaterialViewModel(context, helper);
  }
}
