/*
 * Builds HomeViewModel instances for Dagger from four providers, which are stored by the
 * constructor or create() and resolved in argument order on each get(). Nothing is cached, so each
 * get() yields a new ViewModel. The qualifier metadata shows that the Context provider supplies
 * the application context rather than an activity.
 */
package com.solvotor.home.viewmodel;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import api.AppConfigApi;
import api.RoomStoryApi;
import api.UserService;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class HomeViewModelFactory implements Factory<HomeViewModel> {
  public final Provider<UserService> sessionProvider;

  public final Provider<AppConfigApi> settingsProvider;

  public final Provider<RoomStoryApi> apiProvider;

  public final Provider<Context> contextProvider;

  public HomeViewModelFactory(Provider<UserService> sessionProvider,
      Provider<AppConfigApi> settingsProvider, Provider<RoomStoryApi> apiProvider,
      Provider<Context> contextProvider) {
    this.sessionProvider = sessionProvider;
    this.settingsProvider = settingsProvider;
    this.apiProvider = apiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public HomeViewModel get() {
    // Providers are queried left to right, matching the constructor order of session, settings,
    // api and context.
    return newInstance(sessionProvider.get(), settingsProvider.get(), apiProvider.get(), contextProvider.get());
  }

  public static HomeViewModelFactory create(Provider<UserService> sessionProvider,
      Provider<AppConfigApi> settingsProvider, Provider<RoomStoryApi> apiProvider,
      Provider<Context> contextProvider) {
    return new HomeViewModelFactory(sessionProvider, settingsProvider, apiProvider, contextProvider);
  }

  /**
   * Usable with already-resolved dependencies, without any providers.
   */
  public static HomeViewModel newInstance(UserService session, AppConfigApi settings,
      RoomStoryApi api, Context context) {
    return new HomeViewModel(session, settings, api, context);
  }
}
