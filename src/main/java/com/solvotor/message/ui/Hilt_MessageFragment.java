/*
 * Base class for MessageFragment that ties Hilt injection to the fragment lifecycle. On attach it
 * wraps the host context with a FragmentComponentManager wrapper, then injects members once
 * through MessageFragmentEntryPoint, using the component that componentManager() builds lazily.
 * getContext and onGetLayoutInflater hand out wrapped contexts so lookups and inflated views reach
 * the fragment's component, and the default ViewModel factory is routed through Hilt's fragment
 * factory.
 */
package com.solvotor.message.ui;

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

public abstract class Hilt_MessageFragment extends BaseComposeFragment implements GeneratedComponentManagerHolder {
  /**
   * Built by initContextWrapper on first need and then reused; getContext returns it in place of
   * the raw host context.
   */
  public ContextWrapper contextWrapper;

  /**
   * Read together with the wrapper; when true, getContext keeps returning the wrapper even after
   * super.getContext() has become null.
   */
  public boolean contextWrapperFixDisabled = false;

  /**
   * Volatile so the unlocked first check in componentManager() sees an instance published under
   * componentLock by another thread.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  /**
   * Shared by both onAttach overloads, which may both run, so that only the first call to inject
   * does any work.
   */
  public boolean injected = false;

  /* Private. Initializes the ContextWrapper, if needed. */
  private void initContextWrapper() {
    // Runs only once; later calls keep the first wrapper and the first reading of the fix flag.
    if (contextWrapper == null) {
      this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      this.contextWrapperFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: a cheap unlocked read first, then a recheck under the lock so at
    // most one manager is ever created.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component manager. This can be overridden to return a different implementation.
   */
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /* Injects the fragment's members, only once. */
  public void inject() {
    // The flag is set before injecting, so a reentrant call during injection returns without
    // injecting twice.
    if (!injected) {
      injected = true;
      ((MessageFragmentEntryPoint) generatedComponent()).injectMessageFragment((MessageFragment) UnsafeCasts.<MessageFragment>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // After detach the host context is null; unless the fix is disabled, report null rather than
    // hand back the old wrapper.
    if (super.getContext() == null && !contextWrapperFixDisabled) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned with a wrapped context so views it inflates resolve dependencies from
    // this fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // Rejects reattaching to another activity: an existing wrapper must belong to the same
    // activity, otherwise checkState throws with this message.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! "
      + "Hilt Fragments should not be retained.");
    initContextWrapper();
    inject();
  }
}
