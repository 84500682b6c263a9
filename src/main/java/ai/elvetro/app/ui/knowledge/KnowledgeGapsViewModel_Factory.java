/*
 * Builds KnowledgeGapsViewModel instances from an ApiService provider and an AuthService provider.
 * Both are stored when the factory is made and queried on each get. create wraps the constructor
 * as a static call, and newInstance performs the constructor call that get relies on.
 */
package ai.elvetro.app.ui.knowledge;

import ai.elvetro.app.services.ApiService;
import ai.elvetro.app.services.AuthService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KnowledgeGapsViewModel_Factory implements Factory<KnowledgeGapsViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<AuthService> authServiceProvider;

  public KnowledgeGapsViewModel_Factory(Provider<ApiService> apiServiceProvider,
      Provider<AuthService> authServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.authServiceProvider = authServiceProvider;
  }

  @Override
  public KnowledgeGapsViewModel get() {
    // Each get makes new provider lookups, so sharing of the services across view models follows
    // whatever scope each provider has.
    return newInstance(apiServiceProvider.get(), authServiceProvider.get());
  }

  public static KnowledgeGapsViewModel_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<AuthService> authServiceProvider) {
    return new KnowledgeGapsViewModel_Factory(apiServiceProvider, authServiceProvider);
  }

  public static KnowledgeGapsViewModel newInstance(ApiService apiService, AuthService authService) {
    // The services pass through unchanged, in the same order as the view model's constructor
    // parameters.
    return new KnowledgeGapsViewModel(apiService, authService);
  }
}
