/*
 * Builds PersonalVM instances from four service providers. get() resolves each provider and hands
 * the results to newInstance, which calls the PersonalVM constructor. create and newInstance are
 * static entry points for code that already holds providers or plain services.
 */
package com.solvotor.personal.ui;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import api.AppConfigApi;
import api.MediaWorkService;
import api.RoomStoryApi;
import api.UserService;

@QualifierMetadata
@ScopeMetadata
@DaggerGenerated
public final class PersonalVM_Factory implements Factory<PersonalVM> {
    public final Provider<AppConfigApi> certifiedProvider;
    public final Provider<RoomStoryApi> chatProvider;
    public final Provider<MediaWorkService> personalProvider;
    public final Provider<UserService> recreationProvider;

    /**
     * The parameter order UserService, RoomStoryApi, MediaWorkService, AppConfigApi is also the
     * order that newInstance and the PersonalVM constructor use; the order of the fields above
     * does not matter.
     */
    public PersonalVM_Factory(Provider<UserService> recreationProvider2, Provider<RoomStoryApi> chatProvider2, Provider<MediaWorkService> personalProvider2, Provider<AppConfigApi> certifiedProvider2) {
        this.recreationProvider = recreationProvider2;
        this.chatProvider = chatProvider2;
        this.personalProvider = personalProvider2;
        this.certifiedProvider = certifiedProvider2;
    }

    @Override // javax.inject.Provider
    public PersonalVM get() {
        // Builds a new view model on every call. Arguments are evaluated left to right, so the
        // UserService provider is resolved first and the AppConfigApi provider last.
        return newInstance(this.recreationProvider.get(), this.chatProvider.get(), this.personalProvider.get(), this.certifiedProvider.get());
    }

    public static PersonalVM_Factory create(Provider<UserService> recreationProvider2, Provider<RoomStoryApi> chatProvider2, Provider<MediaWorkService> personalProvider2, Provider<AppConfigApi> certifiedProvider2) {
        return new PersonalVM_Factory(recreationProvider2, chatProvider2, personalProvider2, certifiedProvider2);
    }

    /**
     * Parameter names differ from the provider field names; each value is matched by type and
     * position alone.
     */
    public static PersonalVM newInstance(UserService recreationService, RoomStoryApi chatSocketApi, MediaWorkService payStatusApi, AppConfigApi accountStoreApi) {
        return new PersonalVM(recreationService, chatSocketApi, payStatusApi, accountStoreApi);
    }
}
