/*
 * Dagger factory for the ApiService binding: get resolves Retrofit from its provider and hands it
 * to the static method, which forwards to AppModule.
 */
package ai.elvetro.app.di;

import ai.elvetro.app.services.ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Supplies the ApiService from AppModule.INSTANCE. Every get() reads the provider and calls
 * provideApiService again; nothing here caches it.
 */
public final class AppModule_ProvideApiServiceFactory implements Factory<ApiService> {
  /**
   * A provider, so Retrofit is resolved only when get runs.
   */
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiService get() {
    return provideApiService(retrofitProvider.get());
  }

  public static AppModule_ProvideApiServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideApiServiceFactory(retrofitProvider);
  }

  public static ApiService provideApiService(Retrofit retrofit) {
    // checkNotNullFromProvides throws when the module method returns null, since this binding is
    // not nullable.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideApiService(retrofit));
  }
}
