/*
 * Builds ArticleDetailViewModel instances by pulling an ApiService, an AuthService and a
 * SavedStateHandle from three providers each time get is called. The providers are stored once at
 * construction. create is a static shorthand for the constructor, and newInstance performs the
 * plain constructor call, so it can be used directly when all three dependencies are already at
 * hand.
 */
package ai.elvetro.app.ui.knowledge;

import ai.elvetro.app.services.ApiService;
import ai.elvetro.app.services.AuthService;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArticleDetailViewModel_Factory implements Factory<ArticleDetailViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<AuthService> authServiceProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ArticleDetailViewModel_Factory(Provider<ApiService> apiServiceProvider,
      Provider<AuthService> authServiceProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.authServiceProvider = authServiceProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ArticleDetailViewModel get() {
    // Every call asks each provider afresh, so whether services are shared between view models
    // depends on each provider's own scope; the arguments are passed in the view model
    // constructor's order.
    return newInstance(apiServiceProvider.get(), authServiceProvider.get(), savedStateHandleProvider.get());
  }

  public static ArticleDetailViewModel_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<AuthService> authServiceProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ArticleDetailViewModel_Factory(apiServiceProvider, authServiceProvider, savedStateHandleProvider);
  }

  public static ArticleDetailViewModel newInstance(ApiService apiService, AuthService authService,
      SavedStateHandle savedStateHandle) {
    // get and any direct caller both go through this one constructor call, so the argument order
    // only has to be kept in step here.
    return new ArticleDetailViewModel(apiService, authService, savedStateHandle);
  }
}
