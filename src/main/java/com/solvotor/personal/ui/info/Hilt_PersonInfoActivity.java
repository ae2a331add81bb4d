/*
 * Base activity that wires PersonInfoActivity into Hilt injection and view model creation. The
 * constructor registers a context-available listener, so field injection runs once a context
 * exists, before the subclass's onCreate body can touch injected fields. Injection and saved-state
 * setup both go through componentManager(), which lazily builds one ActivityComponentManager that
 * they share. onCreate binds the SavedStateHandleHolder after super.onCreate, and onDestroy clears
 * it.
 */
package com.solvotor.personal.ui.info;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.solvotor.ui.base.BaseComposeActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_PersonInfoActivity extends BaseComposeActivity implements GeneratedComponentManagerHolder {
   /**
    * Volatile so the unlocked first check in componentManager() sees a fully built manager
    * published by another thread.
    */
   public volatile ActivityComponentManager activityComponentManager;
   public final Object componentManagerLock = new Object();
   /**
    * Set before the injector call, so any later call to injectActivity returns without injecting a
    * second time.
    */
   public boolean injected = false;
   public SavedStateHandleHolder savedStateHandleHolder;

   public Hilt_PersonInfoActivity() {
      this.registerContextListener();
   }

   private void initSavedStateHandles() {
      SavedStateHandleHolder holder = this.componentManager().getSavedStateHandleHolder();
      this.savedStateHandleHolder = holder;
      // Only a holder reporting itself invalid is given the activity's default view model creation
      // extras; a valid one is used as is.
      if (holder.isInvalid()) {
         this.savedStateHandleHolder.setExtras(this.getDefaultViewModelCreationExtras());
      }

   }

   private void registerContextListener() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            // Injection is tied to context availability rather than onCreate, so it happens before
            // any subclass code in onCreate runs.
            Hilt_PersonInfoActivity.this.injectActivity();
         }
      });
   }

   public ActivityComponentManager createComponentManager() {
      return new ActivityComponentManager(this);
   }

   public void injectActivity() {
      if (!this.injected) {
         this.injected = true;
         ((PersonInfoActivityComponent)this.generatedComponent()).injectPersonInfoActivity((PersonInfoActivity)UnsafeCasts.<PersonInfoActivity>unsafeCast(this));
      }

   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Wraps the default factory so view models registered with Hilt are built by Hilt and any
      // others fall back to the superclass factory.
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   @CallSuper
   public void onCreate(@Nullable Bundle bundle) {
      super.onCreate(bundle);
      // Runs only after super.onCreate; onDestroy's null check covers destruction when this line
      // never ran.
      this.initSavedStateHandles();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      SavedStateHandleHolder holder = this.savedStateHandleHolder;
      if (holder != null) {
         holder.clear();
      }

   }

   @Override
   public final ActivityComponentManager componentManager() {
      // Double-checked locking: the unlocked check skips the lock once the manager exists, and the
      // second check under the lock stops two threads from each creating one.
      if (this.activityComponentManager == null) {
         synchronized (this.componentManagerLock) {
            if (this.activityComponentManager == null) {
               this.activityComponentManager = this.createComponentManager();
            }
         }
      }
      return this.activityComponentManager;
   }
}
