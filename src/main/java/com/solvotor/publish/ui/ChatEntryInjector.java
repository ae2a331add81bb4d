/*
 * Fills the chatEntry field of a StoryPublishFragment with a LaunchNavigator taken from the
 * provider this injector holds. The constructor and create only store the provider, and nothing is
 * fetched until injectMembers runs. injectMembers calls get() once and hands the value to the
 * static setter.
 */
package com.solvotor.publish.ui;

import app.navigation.LaunchNavigator;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

/**
 * A {@link MembersInjector} for {@link StoryPublishFragment}
 */
@DaggerGenerated
@QualifierMetadata
public final class ChatEntryInjector implements MembersInjector<StoryPublishFragment> {
    public final Provider<LaunchNavigator> chatEntryProvider;

    public ChatEntryInjector(Provider<LaunchNavigator> chatEntryProvider) {
        this.chatEntryProvider = chatEntryProvider;
    }

    public static MembersInjector<StoryPublishFragment> create(
            Provider<LaunchNavigator> chatEntryProvider) {
        return new ChatEntryInjector(chatEntryProvider);
    }

    @Override
    public void injectMembers(StoryPublishFragment instance) {
        // Each call asks the provider again, so whether repeated injections share one
        // LaunchNavigator depends on how that provider is bound.
        injectChatEntry(instance, chatEntryProvider.get());
    }

    @InjectedFieldSignature("com.solvotor.publish.ui.StoryPublishFragment.chatEntry")
    public static void injectChatEntry(StoryPublishFragment instance, LaunchNavigator chatEntry) {
        // The field is written directly, so chatEntry has to be visible from this package for this
        // assignment to compile.
        instance.chatEntry = chatEntry;
    }
}
