/*
 * Builds AuthService instances for Dagger. get reads a Context and an ApiService from the stored
 * providers when it runs and passes them, in that order, to the AuthService constructor through
 * newInstance.
 */
package ai.elvetro.app.services;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthService_Factory implements Factory<AuthService> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiService> apiServiceProvider;

  public AuthService_Factory(Provider<Context> contextProvider,
      Provider<ApiService> apiServiceProvider) {
    this.contextProvider = contextProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public AuthService get() {
    // Both providers are read on every get call, so whether the same Context or ApiService comes
    // back each time depends on the providers given to create.
    return newInstance(contextProvider.get(), apiServiceProvider.get());
  }

  public static AuthService_Factory create(Provider<Context> contextProvider,
      Provider<ApiService> apiServiceProvider) {
    return new AuthService_Factory(contextProvider, apiServiceProvider);
  }

  public static AuthService newInstance(Context context, ApiService apiService) {
    return new AuthService(context, apiService);
  }
}
