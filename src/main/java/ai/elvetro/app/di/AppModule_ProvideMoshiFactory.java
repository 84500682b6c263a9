/*
 * Dagger factory for the Moshi binding; it has no dependencies, so every create call returns one
 * shared factory.
 */
package ai.elvetro.app.di;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the Moshi from AppModule.INSTANCE. Every get() calls provideMoshi again; nothing here
 * caches it.
 */
public final class AppModule_ProvideMoshiFactory implements Factory<Moshi> {
  @Override
  public Moshi get() {
    return provideMoshi();
  }

  public static AppModule_ProvideMoshiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Moshi provideMoshi() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideMoshi());
  }

  /**
   * Holder idiom: the factory is built when create first reads INSTANCE, and class initialization
   * makes that thread-safe.
   */
  private static final class InstanceHolder {
    private static final AppModule_ProvideMoshiFactory INSTANCE = new AppModule_ProvideMoshiFactory();
  }
}
