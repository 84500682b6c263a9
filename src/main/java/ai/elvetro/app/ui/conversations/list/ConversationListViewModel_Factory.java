/*
 * Creates ConversationListViewModel for Hilt from an ApiService, an AuthService and a
 * SocketService. create stores the three providers. Each get call reads them in that order and
 * passes the values to newInstance, which calls the constructor. Unlike the detail screen's
 * factory, no SavedStateHandle is taken.
 */
package ai.elvetro.app.ui.conversations.list;

import ai.elvetro.app.services.ApiService;
import ai.elvetro.app.services.AuthService;
import ai.elvetro.app.services.SocketService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConversationListViewModel_Factory implements Factory<ConversationListViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<AuthService> authServiceProvider;

  private final Provider<SocketService> socketServiceProvider;

  public ConversationListViewModel_Factory(Provider<ApiService> apiServiceProvider,
      Provider<AuthService> authServiceProvider, Provider<SocketService> socketServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.authServiceProvider = authServiceProvider;
    this.socketServiceProvider = socketServiceProvider;
  }

  @Override
  public ConversationListViewModel get() {
    // All three providers are read again on each call, so whether two ViewModels share a service
    // is decided by the bindings behind the providers, not by this factory.
    return newInstance(apiServiceProvider.get(), authServiceProvider.get(), socketServiceProvider.get());
  }

  public static ConversationListViewModel_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<AuthService> authServiceProvider, Provider<SocketService> socketServiceProvider) {
    return new ConversationListViewModel_Factory(apiServiceProvider, authServiceProvider, socketServiceProvider);
  }

  public static ConversationListViewModel newInstance(ApiService apiService,
      AuthService authService, SocketService socketService) {
    return new ConversationListViewModel(apiService, authService, socketService);
  }
}
