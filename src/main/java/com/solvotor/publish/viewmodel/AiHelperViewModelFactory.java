/*
 * Builds AiHelperViewModel instances for dependency injection from four providers. Each get()
 * pulls one value from every provider and passes the values to newInstance in the view model
 * constructor's parameter order. The static create() and newInstance() let wiring code build the
 * factory or the view model without holding an instance. The qualifier metadata records that the
 * Context argument is bound under Hilt's ApplicationContext qualifier.
 */
package com.solvotor.publish.viewmodel;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import api.AppConfigApi;
import api.AiCreationService;
import sse.SseEventSource;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AiHelperViewModelFactory implements Factory<AiHelperViewModel> {
  /**
   * Despite its name, this provider supplies the SseEventSource, which is the view model's first
   * constructor argument.
   */
  public final Provider<SseEventSource> viewModelProvider;

  public final Provider<AiCreationService> repositoryProvider;

  /**
   * Supplies the AppConfigApi passed as the third constructor argument.
   */
  public final Provider<AppConfigApi> assistantProvider;

  public final Provider<Context> contextProvider;

  public AiHelperViewModelFactory(Provider<SseEventSource> viewModelProvider,
      Provider<AiCreationService> repositoryProvider,
      Provider<AppConfigApi> assistantProvider, Provider<Context> contextProvider) {
    this.viewModelProvider = viewModelProvider;
    this.repositoryProvider = repositoryProvider;
    this.assistantProvider = assistantProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AiHelperViewModel get() {
    // A new view model is built on every call, and each provider is read once per call. Whether a
    // dependency is shared or fresh depends only on how that provider is bound.
    return newInstance(viewModelProvider.get(), repositoryProvider.get(), assistantProvider.get(), contextProvider.get());
  }

  public static AiHelperViewModelFactory create(Provider<SseEventSource> viewModelProvider,
      Provider<AiCreationService> repositoryProvider,
      Provider<AppConfigApi> assistantProvider, Provider<Context> contextProvider) {
    return new AiHelperViewModelFactory(viewModelProvider, repositoryProvider, assistantProvider, contextProvider);
  }

  public static AiHelperViewModel newInstance(SseEventSource viewModel,
      AiCreationService repository, AppConfigApi assistant, Context context) {
    return new AiHelperViewModel(viewModel, repository, assistant, context);
  }
}
