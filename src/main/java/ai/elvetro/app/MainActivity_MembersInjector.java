/*
 * Fills MainActivity's authService field from a Provider. injectMembers calls get() on the
 * provider on each call and passes the result to the static setter, which can also be called
 * directly with a ready AuthService.
 */
package ai.elvetro.app;

import ai.elvetro.app.services.AuthService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<AuthService> authServiceProvider;

  public MainActivity_MembersInjector(Provider<AuthService> authServiceProvider) {
    this.authServiceProvider = authServiceProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<AuthService> authServiceProvider) {
    return new MainActivity_MembersInjector(authServiceProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectAuthService(instance, authServiceProvider.get());
  }

  public static void injectAuthService(MainActivity instance, AuthService authService) {
    // The field is assigned directly, so MainActivity must keep authService visible to this
    // package rather than private.
    instance.authService = authService;
  }
}
