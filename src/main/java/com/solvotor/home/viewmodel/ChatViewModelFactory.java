/*
 * Builds ChatViewModel instances for Dagger by pulling one value from each of six providers and
 * passing them to the constructor. The providers are stored when the factory is constructed,
 * usually through create(), and get() resolves them in argument order on every call. Nothing is
 * cached, and the empty scope metadata marks the binding as unscoped. The qualifier metadata shows
 * that the Context provider supplies the application context.
 */
package com.solvotor.home.viewmodel;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import api.AppConfigApi;
import api.ChatApi;
import api.RoomStoryApi;
import api.UserService;
import sse.SseEventSource;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class ChatViewModelFactory implements Factory<ChatViewModel> {
  public final Provider<ChatApi> chatApiProvider;

  public final Provider<UserService> sessionProvider;

  public final Provider<AppConfigApi> settingsProvider;

  public final Provider<RoomStoryApi> apiProvider;

  public final Provider<SseEventSource> cacheProvider;

  public final Provider<Context> contextProvider;

  public ChatViewModelFactory(Provider<ChatApi> chatApiProvider,
      Provider<UserService> sessionProvider, Provider<AppConfigApi> settingsProvider,
      Provider<RoomStoryApi> apiProvider, Provider<SseEventSource> cacheProvider,
      Provider<Context> contextProvider) {
    this.chatApiProvider = chatApiProvider;
    this.sessionProvider = sessionProvider;
    this.settingsProvider = settingsProvider;
    this.apiProvider = apiProvider;
    this.cacheProvider = cacheProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ChatViewModel get() {
    // Each call queries every provider anew and builds a fresh ChatViewModel; whether the
    // dependencies themselves are shared depends on their own bindings.
    return newInstance(chatApiProvider.get(), sessionProvider.get(), settingsProvider.get(), apiProvider.get(), cacheProvider.get(), contextProvider.get());
  }

  public static ChatViewModelFactory create(Provider<ChatApi> chatApiProvider,
      Provider<UserService> sessionProvider, Provider<AppConfigApi> settingsProvider,
      Provider<RoomStoryApi> apiProvider, Provider<SseEventSource> cacheProvider,
      Provider<Context> contextProvider) {
    return new ChatViewModelFactory(chatApiProvider, sessionProvider, settingsProvider, apiProvider, cacheProvider, contextProvider);
  }

  /**
   * Constructs directly from already-resolved dependencies and skips the provider lookups; get()
   * funnels through here.
   */
  public static ChatViewModel newInstance(ChatApi chatApi, UserService session,
      AppConfigApi settings, RoomStoryApi api, SseEventSource cache, Context context) {
    return new ChatViewModel(chatApi, session, settings, api, cache, context);
  }
}
