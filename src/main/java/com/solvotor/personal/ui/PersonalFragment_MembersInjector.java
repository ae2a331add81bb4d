/*
 * Assigns PersonalFragment's five navigator fields. One provider per field is stored at
 * construction. Each injectMembers call fetches a value from every provider and stores it through
 * a matching static setter. The setters are public and static, so the same assignments can be made
 * without an injector instance.
 */
package com.solvotor.personal.ui;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import app.navigation.CertifiedTypeNavigator;
import app.navigation.LaunchNavigator;
import app.navigation.MediaNavigator;
import app.navigation.ProfileNavigator;
import app.navigation.WorkNavigator;

@QualifierMetadata
@DaggerGenerated
public final class PersonalFragment_MembersInjector implements MembersInjector<PersonalFragment> {
    /**
     * Declaration order here differs from the constructor's parameter order, which is the one
     * callers must follow.
     */
    public final Provider<CertifiedTypeNavigator> certifiedEntryProvider;
    public final Provider<LaunchNavigator> chatEntryProvider;
    public final Provider<MediaNavigator> createEntryProvider;
    public final Provider<ProfileNavigator> personalEntryProvider;
    public final Provider<WorkNavigator> recreationEntryProvider;

    /**
     * All five providers have different types, so a misordered argument list fails to compile
     * instead of swapping fields.
     */
    public PersonalFragment_MembersInjector(Provider<LaunchNavigator> chatEntryProvider2, Provider<ProfileNavigator> personalEntryProvider2, Provider<MediaNavigator> createEntryProvider2, Provider<WorkNavigator> recreationEntryProvider2, Provider<CertifiedTypeNavigator> certifiedEntryProvider2) {
        this.chatEntryProvider = chatEntryProvider2;
        this.personalEntryProvider = personalEntryProvider2;
        this.createEntryProvider = createEntryProvider2;
        this.recreationEntryProvider = recreationEntryProvider2;
        this.certifiedEntryProvider = certifiedEntryProvider2;
    }

    /**
     * Static shortcut with the same parameter order, forwarding to the constructor.
     */
    public static MembersInjector<PersonalFragment> create(Provider<LaunchNavigator> chatEntryProvider2, Provider<ProfileNavigator> personalEntryProvider2, Provider<MediaNavigator> createEntryProvider2, Provider<WorkNavigator> recreationEntryProvider2, Provider<CertifiedTypeNavigator> certifiedEntryProvider2) {
        return new PersonalFragment_MembersInjector(chatEntryProvider2, personalEntryProvider2, createEntryProvider2, recreationEntryProvider2, certifiedEntryProvider2);
    }

    @Override
    public void injectMembers(PersonalFragment instance) {
        // Providers are queried on each call, not cached, so every injection uses each provider's
        // current result. The assignments always run in this order, chatEntry first and
        // certifiedEntry last.
        injectChatEntry(instance, this.chatEntryProvider.get());
        injectPersonalEntry(instance, this.personalEntryProvider.get());
        injectCreateEntry(instance, this.createEntryProvider.get());
        injectRecreationEntry(instance, this.recreationEntryProvider.get());
        injectCertifiedEntry(instance, this.certifiedEntryProvider.get());
    }

    /**
     * The string names the field written below; that field must be visible in this package for the
     * assignment to compile.
     */
    @InjectedFieldSignature("com.solvotor.personal.ui.PersonalFragment.chatEntry")
    public static void injectChatEntry(PersonalFragment instance, LaunchNavigator chatEntry) {
        instance.chatEntry = chatEntry;
    }

    @InjectedFieldSignature("com.solvotor.personal.ui.PersonalFragment.personalEntry")
    public static void injectPersonalEntry(PersonalFragment instance, ProfileNavigator personalEntry) {
        instance.personalEntry = personalEntry;
    }

    @InjectedFieldSignature("com.solvotor.personal.ui.PersonalFragment.createEntry")
    public static void injectCreateEntry(PersonalFragment instance, MediaNavigator createEntry) {
        instance.createEntry = createEntry;
    }

    @InjectedFieldSignature("com.solvotor.personal.ui.PersonalFragment.recreationEntry")
    public static void injectRecreationEntry(PersonalFragment instance, WorkNavigator recreationEntry) {
        instance.recreationEntry = recreationEntry;
    }

    @InjectedFieldSignature("com.solvotor.personal.ui.PersonalFragment.certifiedEntry")
    public static void injectCertifiedEntry(PersonalFragment instance, CertifiedTypeNavigator certifiedEntry) {
        instance.certifiedEntry = certifiedEntry;
    }
}
