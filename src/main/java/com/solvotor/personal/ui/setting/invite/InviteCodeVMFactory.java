/*
 * Builds InviteCodeVM from a UserService and an application-qualified Context, each drawn from its
 * provider. get() asks both providers on every call and passes the results to newInstance, so each
 * call builds a new ViewModel. create and newInstance let other code build the factory, or the
 * ViewModel itself, without calling the constructor directly.
 */
package com.solvotor.personal.ui.setting.invite;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import api.UserService;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class InviteCodeVMFactory implements Factory<InviteCodeVM> {
  public final Provider<UserService> serviceProvider;

  public final Provider<Context> contextProvider;

  public InviteCodeVMFactory(Provider<UserService> serviceProvider,
      Provider<Context> contextProvider) {
    this.serviceProvider = serviceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public InviteCodeVM get() {
    return newInstance(serviceProvider.get(), contextProvider.get());
  }

  public static InviteCodeVMFactory create(Provider<UserService> serviceProvider,
      Provider<Context> contextProvider) {
    return new InviteCodeVMFactory(serviceProvider, contextProvider);
  }

  public static InviteCodeVM newInstance(UserService service, Context context) {
    return new InviteCodeVM(service, context);
  }
}
