/*
 * Supplies a Boolean under Hilt's view-model key-set qualifier for CreateTaskRecordVM. One shared
 * factory sits in a holder class that loads only when first used, so create() returns the same
 * object each time. get() boxes whatever isKeyEnabled() currently returns.
 */
package com.solvotor.create.ui.task;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata({"dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet"})
@ScopeMetadata
@DaggerGenerated
public final class CreateTaskRecordVMKeySetFactory implements Factory<Boolean> {

    public static final class CreateTaskRecordVMKeySetFactoryHolder {
        public static final CreateTaskRecordVMKeySetFactory instance = new CreateTaskRecordVMKeySetFactory();
    }

    public static CreateTaskRecordVMKeySetFactory create() {
        return CreateTaskRecordVMKeySetFactoryHolder.instance;
    }

    // Delegates to KeyModule.provide() on every call. Nothing is cached here.
    public static boolean isKeyEnabled() {
        return CreateTaskRecordVM_HiltModules.KeyModule.provide();
    }

    @Override // javax.inject.Provider
    public Boolean get() {
        return Boolean.valueOf(isKeyEnabled());
    }
}
