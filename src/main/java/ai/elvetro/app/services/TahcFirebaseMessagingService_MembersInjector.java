/*
 * Fills the authService and apiService fields of a TahcFirebaseMessagingService that already
 * exists, instead of constructing one. injectMembers reads both providers and writes each field
 * through its own static setter. The setters can also be called on their own with values the
 * caller already has.
 */
package ai.elvetro.app.services;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TahcFirebaseMessagingService_MembersInjector implements MembersInjector<TahcFirebaseMessagingService> {
  private final Provider<AuthService> authServiceProvider;

  private final Provider<ApiService> apiServiceProvider;

  public TahcFirebaseMessagingService_MembersInjector(Provider<AuthService> authServiceProvider,
      Provider<ApiService> apiServiceProvider) {
    this.authServiceProvider = authServiceProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<TahcFirebaseMessagingService> create(
      Provider<AuthService> authServiceProvider, Provider<ApiService> apiServiceProvider) {
    return new TahcFirebaseMessagingService_MembersInjector(authServiceProvider, apiServiceProvider);
  }

  @Override
  public void injectMembers(TahcFirebaseMessagingService instance) {
    // authService is assigned before apiService. Both are plain field writes, so the fields must
    // be visible to this package, and they are set only when injectMembers or one of the setters
    // runs.
    injectAuthService(instance, authServiceProvider.get());
    injectApiService(instance, apiServiceProvider.get());
  }

  public static void injectAuthService(TahcFirebaseMessagingService instance,
      AuthService authService) {
    instance.authService = authService;
  }

  public static void injectApiService(TahcFirebaseMessagingService instance,
      ApiService apiService) {
    instance.apiService = apiService;
  }
}
