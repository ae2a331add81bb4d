/*
 * Fills the five navigator fields of PersonalActivity. Each field has its own provider, passed in
 * once at construction. injectMembers asks every provider for a value and writes it through a
 * static setter, one setter per field. Because the setters are public and static, the same
 * assignments can also be made without an injector instance.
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
public final class PersonalActivityMembersInjector implements MembersInjector<PersonalActivity> {
    /**
     * These fields are declared in a different order from the constructor parameters; only the
     * parameter order matters to callers.
     */
    public final Provider<CertifiedTypeNavigator> certifiedEntryProvider;
    public final Provider<LaunchNavigator> chatEntryProvider;
    public final Provider<MediaNavigator> createEntryProvider;
    public final Provider<ProfileNavigator> personalEntryProvider;
    public final Provider<WorkNavigator> recreationEntryProvider;

    /**
     * Every provider has a distinct type, so passing them in the wrong order fails to compile
     * instead of mixing up fields.
     */
    public PersonalActivityMembersInjector(Provider<LaunchNavigator> chatEntryProvider2, Provider<ProfileNavigator> personalEntryProvider2, Provider<MediaNavigator> createEntryProvider2, Provider<WorkNavigator> recreationEntryProvider2, Provider<CertifiedTypeNavigator> certifiedEntryProvider2) {
        this.chatEntryProvider = chatEntryProvider2;
        this.personalEntryProvider = personalEntryProvider2;
        this.createEntryProvider = createEntryProvider2;
        this.recreationEntryProvider = recreationEntryProvider2;
        this.certifiedEntryProvider = certifiedEntryProvider2;
    }

    /**
     * Takes the same argument order as the constructor and only forwards to it.
     */
    public static MembersInjector<PersonalActivity> create(Provider<LaunchNavigator> chatEntryProvider2, Provider<ProfileNavigator> personalEntryProvider2, Provider<MediaNavigator> createEntryProvider2, Provider<WorkNavigator> recreationEntryProvider2, Provider<CertifiedTypeNavigator> certifiedEntryProvider2) {
        return new PersonalActivityMembersInjector(chatEntryProvider2, personalEntryProvider2, createEntryProvider2, recreationEntryProvider2, certifiedEntryProvider2);
    }

    @Override
    public void injectMembers(PersonalActivity instance) {
        // The providers are read on every call, so each injection takes whatever each provider
        // returns at that moment. The fields are set in this fixed order, from chatEntry to
        // certifiedEntry.
        injectChatEntry(instance, this.chatEntryProvider.get());
        injectPersonalEntry(instance, this.personalEntryProvider.get());
        injectCreateEntry(instance, this.createEntryProvider.get());
        injectRecreationEntry(instance, this.recreationEntryProvider.get());
        injectCertifiedEntry(instance, this.certifiedEntryProvider.get());
    }

    /**
     * The annotation names the target field, and the field has to be reachable from this package
     * for the direct assignment to compile.
     */
    @InjectedFieldSignature("com.solvotor.personal.ui.PersonalActivity.chatEntry")
    public static void injectChatEntry(PersonalActivity instance, LaunchNavigator chatEntry) {
        instance.chatEntry = chatEntry;
    }

    @InjectedFieldSignature("com.solvotor.personal.ui.PersonalActivity.personalEntry")
    public static void injectPersonalEntry(PersonalActivity instance, ProfileNavigator personalEntry) {
        instance.personalEntry = personalEntry;
    }

    @InjectedFieldSignature("com.solvotor.personal.ui.PersonalActivity.createEntry")
    public static void injectCreateEntry(PersonalActivity instance, MediaNavigator createEntry) {
        instance.createEntry = createEntry;
    }

    @InjectedFieldSignature("com.solvotor.personal.ui.PersonalActivity.recreationEntry")
    public static void injectRecreationEntry(PersonalActivity instance, WorkNavigator recreationEntry) {
        instance.recreationEntry = recreationEntry;
    }

    @InjectedFieldSignature("com.solvotor.personal.ui.PersonalActivity.certifiedEntry")
    public static void injectCertifiedEntry(PersonalActivity instance, CertifiedTypeNavigator certifiedEntry) {
        instance.certifiedEntry = certifiedEntry;
    }
}
