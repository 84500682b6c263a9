/*
 * Builds ProfileViewModel instances for Dagger: get pulls a Context and an AuthService from the
 * stored providers on each call and passes them to newInstance, which calls the constructor
 * directly.
 */
package ai.elvetro.app.ui.profile;

import ai.elvetro.app.services.AuthService;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<AuthService> authServiceProvider;

  public ProfileViewModel_Factory(Provider<Context> contextProvider,
      Provider<AuthService> authServiceProvider) {
    this.contextProvider = contextProvider;
    this.authServiceProvider = authServiceProvider;
  }

  @Override
  public ProfileViewModel get() {
    // The providers are queried here rather than in the constructor, so each get call receives
    // whatever the providers supply at that moment.
    return newInstance(contextProvider.get(), authServiceProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<Context> contextProvider,
      Provider<AuthService> authServiceProvider) {
    return new ProfileViewModel_Factory(contextProvider, authServiceProvider);
  }

  // Static, so callers that already hold both dependencies can construct the view model without
  // any providers.
  public static ProfileViewModel newInstance(Context context, AuthService authService) {
    return new ProfileViewModel(context, authService);
  }
}
