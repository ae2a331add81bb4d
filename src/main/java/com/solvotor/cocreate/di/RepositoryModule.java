/*
 * Registers, for Hilt's SingletonComponent, the implementation that backs each API or service
 * interface, plus the SseEventSource. Each @Binds method maps a requested interface to the
 * concrete class named by its parameter. @Singleton makes the component create that instance once
 * and hand the same object to every injection of the interface.
 */
package com.solvotor.cocreate.di;

import com.solvotor.core.network.repository.cocreation.CoCreationRepositoryImpl;
import com.solvotor.core.network.repository.config.AppConfigRepositoryImpl;
import com.solvotor.core.network.repository.home.HomeRepositoryImpl;
import com.solvotor.core.network.repository.login.LoginRepositoryImpl;
import com.solvotor.core.network.repository.message.MessageRepositoryImpl;
import com.solvotor.core.network.repository.publish.PublishRepositoryImpl;
import com.solvotor.core.network.repository.recreation.RecreationRepositoryImpl;
import com.solvotor.core.network.repository.search.SearchRepositoryImpl;
import com.solvotor.core.network.repository.user.UserRepositoryImpl;
import com.solvotor.core.network.sse.OkHttpSseEventSource;

import dagger.Binds;
import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import javax.inject.Singleton;

import api.AiCreationService;
import api.AppConfigApi;
import api.AuthApi;
import api.ChatApi;
import api.MediaWorkService;
import api.MessageApi;
import api.RoomStoryApi;
import api.SearchService;
import api.UserService;

import sse.SseEventSource;

import org.jetbrains.annotations.NotNull;

/**
 * Each interface may be bound only once in the component, so adding another binding for, say,
 * ChatApi would fail at build time.
 */
@Module
@InstallIn(SingletonComponent.class)
public abstract class RepositoryModule {

    /**
     * The scope sits on the binding, so all requests for RoomStoryApi share one cached object. A
     * direct request for CoCreationRepositoryImpl goes through that class's own binding instead.
     */
    @Singleton
    @Binds
    @NotNull
    public abstract RoomStoryApi bindCoCreationRepository(@NotNull CoCreationRepositoryImpl repo);

    @Singleton
    @Binds
    @NotNull
    public abstract AiCreationService bindPublishRepository(@NotNull PublishRepositoryImpl repo);

    @Singleton
    @Binds
    @NotNull
    public abstract MediaWorkService bindRecreationRepository(@NotNull RecreationRepositoryImpl repo);

    @Singleton
    @Binds
    @NotNull
    public abstract AppConfigApi bindAppConfigRepository(@NotNull AppConfigRepositoryImpl repo);

    @Singleton
    @Binds
    @NotNull
    public abstract SearchService bindSearchRepository(@NotNull SearchRepositoryImpl repo);

    @Singleton
    @Binds
    @NotNull
    public abstract MessageApi bindMessageRepository(@NotNull MessageRepositoryImpl repo);

    @Singleton
    @Binds
    @NotNull
    public abstract AuthApi bindLoginRepository(@NotNull LoginRepositoryImpl repo);

    @Singleton
    @Binds
    @NotNull
    public abstract ChatApi bindHomeRepository(@NotNull HomeRepositoryImpl repo);

    @Singleton
    @Binds
    @NotNull
    public abstract UserService bindUserRepository(@NotNull UserRepositoryImpl repo);

    /**
     * The same singleton rule applies here, so all consumers of SseEventSource receive one shared
     * OkHttpSseEventSource for the lifetime of the application component.
     */
    @Singleton
    @Binds
    @NotNull
    public abstract SseEventSource bindSseEventSource(@NotNull OkHttpSseEventSource impl);
}
