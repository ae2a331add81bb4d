/*
 * Supplies the Boolean key-set entry for OtherPersonalVM by calling
 * OtherPersonalVM_HiltModules.KeyModule.provide. create hands back one shared instance.
 */
package com.solvotor.personal.ui;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class OtherPersonalVMKeySetFactory implements Factory<Boolean> {
    public static OtherPersonalVMKeySetFactory create() {
        return OtherPersonalVMKeySetFactory.InstanceHolder.INSTANCE;
    }

    public static boolean provideKeySetValue() {
        return OtherPersonalVM_HiltModules.KeyModule.provide();
    }

    @Override
    public Boolean get() {
        return provideKeySetValue();
    }

    /**
     * The holder class is initialized on the first access through create, so the singleton is
     * built lazily and exactly once under JVM class-initialization locking.
     */
    public static final class InstanceHolder {
        public static final OtherPersonalVMKeySetFactory INSTANCE = new OtherPersonalVMKeySetFactory();
    }
}
