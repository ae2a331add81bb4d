/*
 * Base class that lets Hilt inject a GenerateWaitFragment built on BaseComposeFragment. On attach
 * it wraps the host context in a fragment-level ContextWrapper, then injects through a
 * FragmentComponentManager that is built lazily. getContext and the layout inflater hand out that
 * wrapper instead of the raw host context. The wrapper is made once per instance, and attaching
 * again to a different activity fails the state check in onAttach(Activity).
 */
package com.solvotor.publish.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.solvotor.ui.base.BaseComposeFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_GenerateWaitFragment extends BaseComposeFragment implements GeneratedComponentManagerHolder {
    /**
     * Volatile and assigned under componentManagerLock, so the unlocked null check in
     * componentManager sees a fully built manager.
     */
    public volatile FragmentComponentManager componentManagerCache;
    public boolean contextFixDisabled = false;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;
    public ContextWrapper contextWrapper;

    private void attachContextWrapper() {
        // The guard keeps the first wrapper. contextFixDisabled is read from the same host
        // context, at the same moment.
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked creation, so that racing callers still end up sharing one manager.
        if (this.componentManagerCache == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManagerCache == null) {
                    this.componentManagerCache = createComponentManager();
                }
            }
        }
        return this.componentManagerCache;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public void inject() {
        // The flag is set before injecting. A second onAttach call therefore skips the entry
        // point.
        if (!this.injected) {
            this.injected = true;
            ((GenerateWaitFragmentEntryPoint) generatedComponent()).injectGenerateWaitFragment((GenerateWaitFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Before the first attach, the host context is null and the flag is still false, so this
        // returns null. After that, the cached wrapper is returned.
        if (super.getContext() == null && !this.contextFixDisabled) {
            return null;
        }
        attachContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        attachContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this inflater see the fragment wrapper as their context, so they
        // can reach the fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // This check has to run before attachContextWrapper, because that method never replaces a
        // wrapper that already exists. A wrapper tied to another activity would otherwise be kept
        // without notice.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        attachContextWrapper();
        inject();
    }
}
