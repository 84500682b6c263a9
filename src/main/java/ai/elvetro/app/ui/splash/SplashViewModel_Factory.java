/*
 * Creates SplashViewModel for Dagger: get asks the stored AuthService provider for an instance on
 * every call and hands it to newInstance, which invokes the constructor.
 */
package ai.elvetro.app.ui.splash;

import ai.elvetro.app.services.AuthService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final Provider<AuthService> authServiceProvider;

  public SplashViewModel_Factory(Provider<AuthService> authServiceProvider) {
    this.authServiceProvider = authServiceProvider;
  }

  @Override
  public SplashViewModel get() {
    // Each call queries the provider again, so whether AuthService instances are shared depends on
    // how that binding is scoped.
    return newInstance(authServiceProvider.get());
  }

  public static SplashViewModel_Factory create(Provider<AuthService> authServiceProvider) {
    return new SplashViewModel_Factory(authServiceProvider);
  }

  public static SplashViewModel newInstance(AuthService authService) {
    return new SplashViewModel(authService);
  }
}
