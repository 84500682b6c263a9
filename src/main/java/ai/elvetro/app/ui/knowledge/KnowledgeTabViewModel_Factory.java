/*
 * Builds KnowledgeTabViewModel instances from an ApiService provider and an AuthService provider
 * that are captured at construction. get queries both providers and forwards the results to
 * newInstance. create is a static wrapper around the constructor.
 */
package ai.elvetro.app.ui.knowledge;

import ai.elvetro.app.services.ApiService;
import ai.elvetro.app.services.AuthService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KnowledgeTabViewModel_Factory implements Factory<KnowledgeTabViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<AuthService> authServiceProvider;

  public KnowledgeTabViewModel_Factory(Provider<ApiService> apiServiceProvider,
      Provider<AuthService> authServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.authServiceProvider = authServiceProvider;
  }

  @Override
  public KnowledgeTabViewModel get() {
    // The providers are consulted on every call, so whether two view models share a service
    // depends on that provider's scope.
    return newInstance(apiServiceProvider.get(), authServiceProvider.get());
  }

  public static KnowledgeTabViewModel_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<AuthService> authServiceProvider) {
    return new KnowledgeTabViewModel_Factory(apiServiceProvider, authServiceProvider);
  }

  public static KnowledgeTabViewModel newInstance(ApiService apiService, AuthService authService) {
    // The services are forwarded unchanged, ApiService first and AuthService second.
    return new KnowledgeTabViewModel(apiService, authService);
  }
}
