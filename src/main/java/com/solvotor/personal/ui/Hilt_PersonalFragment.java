/*
 * Adds Hilt injection to a Compose fragment base by wrapping the host context. The first onAttach
 * or getContext() builds a ContextWrapper around the fragment's own context and reads the
 * get-context flag from that context. onAttach then calls inject(), which resolves the fragment
 * component and hands this instance, cast to PersonalFragment, to its entry point. getContext()
 * returns the wrapper, and onGetLayoutInflater clones the inflater into a wrapper so that inflated
 * views see the same component.
 */
package com.solvotor.personal.ui;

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

public abstract class Hilt_PersonalFragment extends BaseComposeFragment implements GeneratedComponentManagerHolder {
    public volatile FragmentComponentManager componentManager;
    /**
     * Built once and then reused; onAttach compares the activity it resolves to with any newly
     * attached activity.
     */
    public ContextWrapper contextWrapper;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;
    /**
     * When false, getContext() returns null while the fragment has no context of its own.
     */
    public boolean getContextFixDisabled = false;

    private void initContextWrapper() {
        // The null test means the flag is read only once, together with the wrapper.
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override // dagger.hilt.internal.GeneratedComponentManagerHolder
    public final FragmentComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public void inject() {
        if (!this.injected) {
            this.injected = true;
            ((PersonalFragmentEntryPoint) generatedComponent()).injectFragment((PersonalFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override // dagger.hilt.internal.GeneratedComponentManager
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // Example: a detached fragment with the fix enabled gets null here rather than a wrapper.
        if (super.getContext() == null && !this.getContextFixDisabled) {
            return null;
        }
        initContextWrapper();
        return this.contextWrapper;
    }

    @Override // androidx.fragment.app.Fragment
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // androidx.fragment.app.Fragment
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        boolean z = true;
        // z stays true on the first attach, when there is no wrapper yet, or when the wrapper
        // still resolves to this activity; reattaching a retained fragment to a different activity
        // makes it false.
        if (this.contextWrapper != null && FragmentComponentManager.findActivity(this.contextWrapper) != activity) {
            z = false;
        }
        Preconditions.checkState(z, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        // Both onAttach overloads can run for one attach; the injected flag keeps injection to a
        // single pass.
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // The clone carries a context from this fragment's component, so views inflated through it
        // are bound to the fragment rather than only to the activity.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }
}
