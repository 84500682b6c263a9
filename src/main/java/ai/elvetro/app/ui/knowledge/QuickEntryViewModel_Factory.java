/*
 * Builds QuickEntryViewModel instances from an ApiService provider and an AuthService provider
 * stored at construction. Each get fetches both services and passes them to newInstance. create is
 * a static form of the constructor.
 */
package ai.elvetro.app.ui.knowledge;

import ai.elvetro.app.services.ApiService;
import ai.elvetro.app.services.AuthService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuickEntryViewModel_Factory implements Factory<QuickEntryViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<AuthService> authServiceProvider;

  public QuickEntryViewModel_Factory(Provider<ApiService> apiServiceProvider,
      Provider<AuthService> authServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.authServiceProvider = authServiceProvider;
  }

  @Override
  public QuickEntryViewModel get() {
    // Fresh lookups happen on each call, so service sharing between view models follows each
    // provider's own scope.
    return newInstance(apiServiceProvider.get(), authServiceProvider.get());
  }

  public static QuickEntryViewModel_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<AuthService> authServiceProvider) {
    return new QuickEntryViewModel_Factory(apiServiceProvider, authServiceProvider);
  }

  public static QuickEntryViewModel newInstance(ApiService apiService, AuthService authService) {
    // Arguments go straight through, ApiService first and AuthService second, in constructor
    // order.
    return new QuickEntryViewModel(apiService, authService);
  }
}
