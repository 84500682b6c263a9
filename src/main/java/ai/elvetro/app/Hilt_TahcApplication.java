/*
 * Application base for TahcApplication: onCreate injects the application's fields, at most once,
 * before the platform's onCreate runs, and generatedComponent reads the component through the one
 * manager field created with the instance.
 */
package ai.elvetro.app;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of TahcApplication: owns the root component, built on first use from the Dagger component
 * that dagger-compiler generates for TahcApplication_HiltComponents.SingletonC.
 */
public abstract class Hilt_TahcApplication extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  /**
   * The manager calls this supplier when the component is first needed; the context module
   * receives this application.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerTahcApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_TahcApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection comes first, so fields are set when the rest of onCreate runs.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    // The flag keeps a repeated call from injecting again.
    if (!injected) {
      injected = true;
      ((TahcApplication_GeneratedInjector) generatedComponent()).injectTahcApplication(UnsafeCasts.<TahcApplication>unsafeCast(this));
    }
  }
}
