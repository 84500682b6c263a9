/*
 * Supplies an OkHttpClient to Dagger by taking a Context and a Moshi from their providers and
 * passing both to AppModule.INSTANCE.provideOkHttpClient. A caller can hold an instance made by
 * create and call get, or call the static provideOkHttpClient with values it already has.
 */
package ai.elvetro.app.di;

import android.content.Context;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<Context> contextProvider;

  private final Provider<Moshi> moshiProvider;

  public AppModule_ProvideOkHttpClientFactory(Provider<Context> contextProvider,
      Provider<Moshi> moshiProvider) {
    this.contextProvider = contextProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(contextProvider.get(), moshiProvider.get());
  }

  public static AppModule_ProvideOkHttpClientFactory create(Provider<Context> contextProvider,
      Provider<Moshi> moshiProvider) {
    return new AppModule_ProvideOkHttpClientFactory(contextProvider, moshiProvider);
  }

  public static OkHttpClient provideOkHttpClient(Context context, Moshi moshi) {
    // A null result from the module method is rejected here with a NullPointerException, so it
    // never reaches the object graph.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideOkHttpClient(context, moshi));
  }
}
