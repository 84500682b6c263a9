/*
 * Builds SocketService instances for Dagger from an AuthService and a Moshi. get reads each one
 * from its provider when it runs and passes them, in that order, to the constructor through
 * newInstance.
 */
package ai.elvetro.app.services;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SocketService_Factory implements Factory<SocketService> {
  private final Provider<AuthService> authServiceProvider;

  private final Provider<Moshi> moshiProvider;

  public SocketService_Factory(Provider<AuthService> authServiceProvider,
      Provider<Moshi> moshiProvider) {
    this.authServiceProvider = authServiceProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public SocketService get() {
    return newInstance(authServiceProvider.get(), moshiProvider.get());
  }

  public static SocketService_Factory create(Provider<AuthService> authServiceProvider,
      Provider<Moshi> moshiProvider) {
    return new SocketService_Factory(authServiceProvider, moshiProvider);
  }

  /**
   * Lets other Dagger code build a SocketService from values it already holds, without going
   * through the providers.
   */
  public static SocketService newInstance(AuthService authService, Moshi moshi) {
    return new SocketService(authService, moshi);
  }
}
