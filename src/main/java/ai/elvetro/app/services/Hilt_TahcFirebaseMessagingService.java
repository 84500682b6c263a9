/*
 * Hilt base for the messaging service. The component manager is created lazily under a private
 * lock and serves both generatedComponent and the injection that onCreate runs first. The
 * constructor is package-private, so only classes in this package can extend it.
 */
package ai.elvetro.app.services;

import androidx.annotation.CallSuper;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects the service from ServiceC before FirebaseMessagingService starts; ServiceComponentManager
 * builds ServiceC from the application's SingletonC.
 */
public abstract class Hilt_TahcFirebaseMessagingService extends FirebaseMessagingService implements GeneratedComponentManagerHolder {
  /**
   * Volatile so that a manager created under the lock is seen fully built by threads reading it
   * without the lock.
   */
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_TahcFirebaseMessagingService() {
    super();
  }

  @CallSuper
  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final ServiceComponentManager componentManager() {
    // The unlocked check is the fast path; the second check under the lock stops two threads from
    // both creating a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    // The flag keeps a second onCreate call from injecting the fields again.
    if (!injected) {
      injected = true;
      ((TahcFirebaseMessagingService_GeneratedInjector) this.generatedComponent()).injectTahcFirebaseMessagingService(UnsafeCasts.<TahcFirebaseMessagingService>unsafeCast(this));
    }
  }
}
