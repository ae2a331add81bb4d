/*
 * Supplies the FansListVM key-set marker as a boxed Boolean. Its single instance lives in the
 * nested Holder, which is initialized on the first call to create. get delegates to KeyModule's
 * provider, which returns true.
 */
package com.solvotor.personal.ui.fans;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@ScopeMetadata
@QualifierMetadata({"dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet"})
public final class HiltViewModelMapKeySetFactory implements Factory<Boolean> {

    public static final class Holder {
        public static final HiltViewModelMapKeySetFactory INSTANCE = new HiltViewModelMapKeySetFactory();
    }

    public static HiltViewModelMapKeySetFactory create() {
        return Holder.INSTANCE;
    }

    public static boolean provideFansListVMKeySet() {
        return FansListVM_HiltModules.KeyModule.provideFansListVMKey();
    }

    @Override // javax.inject.Provider
    public Boolean get() {
        return Boolean.valueOf(provideFansListVMKeySet());
    }
}
