/*
 * Builds ArticlesListViewModel instances from an ApiService provider and an AuthService provider,
 * which are kept from construction and queried on every get. create is a static alternative to the
 * constructor, and newInstance holds the direct constructor call that get also uses.
 */
package ai.elvetro.app.ui.knowledge;

import ai.elvetro.app.services.ApiService;
import ai.elvetro.app.services.AuthService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArticlesListViewModel_Factory implements Factory<ArticlesListViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<AuthService> authServiceProvider;

  public ArticlesListViewModel_Factory(Provider<ApiService> apiServiceProvider,
      Provider<AuthService> authServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.authServiceProvider = authServiceProvider;
  }

  @Override
  public ArticlesListViewModel get() {
    // Provider lookups happen per call, so the services a new view model receives are shared or
    // fresh according to each provider's scope.
    return newInstance(apiServiceProvider.get(), authServiceProvider.get());
  }

  public static ArticlesListViewModel_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<AuthService> authServiceProvider) {
    return new ArticlesListViewModel_Factory(apiServiceProvider, authServiceProvider);
  }

  public static ArticlesListViewModel newInstance(ApiService apiService, AuthService authService) {
    // Both arguments are handed over unchanged, with the ApiService first and the AuthService
    // second.
    return new ArticlesListViewModel(apiService, authService);
  }
}
