/*
 * Creates ConversationDetailViewModel for Hilt from four dependencies: ApiService, AuthService,
 * SocketService and a SavedStateHandle. create stores the providers. get reads each provider when
 * it is called and passes the values to newInstance, which calls the constructor. The static
 * newInstance can also be called directly with values the caller already holds.
 */
package ai.elvetro.app.ui.conversations.detail;

import ai.elvetro.app.services.ApiService;
import ai.elvetro.app.services.AuthService;
import ai.elvetro.app.services.SocketService;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConversationDetailViewModel_Factory implements Factory<ConversationDetailViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<AuthService> authServiceProvider;

  private final Provider<SocketService> socketServiceProvider;

  /**
   * Holds the source of the SavedStateHandle, the one dependency here that comes from
   * androidx.lifecycle rather than from the services package.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ConversationDetailViewModel_Factory(Provider<ApiService> apiServiceProvider,
      Provider<AuthService> authServiceProvider, Provider<SocketService> socketServiceProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.authServiceProvider = authServiceProvider;
    this.socketServiceProvider = socketServiceProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ConversationDetailViewModel get() {
    // The arguments follow the constructor's order: apiService, authService, socketService, then
    // savedStateHandle. That order is also the order in which each provider's get runs, and all
    // four are read again on every call.
    return newInstance(apiServiceProvider.get(), authServiceProvider.get(), socketServiceProvider.get(), savedStateHandleProvider.get());
  }

  public static ConversationDetailViewModel_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<AuthService> authServiceProvider, Provider<SocketService> socketServiceProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ConversationDetailViewModel_Factory(apiServiceProvider, authServiceProvider, socketServiceProvider, savedStateHandleProvider);
  }

  public static ConversationDetailViewModel newInstance(ApiService apiService,
      AuthService authService, SocketService socketService, SavedStateHandle savedStateHandle) {
    return new ConversationDetailViewModel(apiService, authService, socketService, savedStateHandle);
  }
}
