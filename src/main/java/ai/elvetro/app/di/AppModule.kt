/*
 * Builds the networking singletons in dependency order: Moshi, then an OkHttpClient whose
 * authenticator renews expired access tokens, then Retrofit on that client with a Moshi converter,
 * then ApiService from Retrofit. The authenticator works on the session preference keys directly
 * and uses the preferences object as its lock, so concurrent 401s lead to a single refresh.
 */
package ai.elvetro.app.di

import ai.elvetro.app.BuildConfig
import ai.elvetro.app.data.models.RefreshRequest
import ai.elvetro.app.data.models.RefreshResponse
import ai.elvetro.app.services.ApiService
import ai.elvetro.app.services.AuthService
import android.content.Context
import android.util.Log
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.Authenticator
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.Route
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Provides
    @Singleton
    fun provideMoshi(): Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    /**
     * On a 401 to a Bearer request, refreshes the tokens once and retries with the new one. The
     * tokens live in AuthService's preferences (AuthService itself depends on this client); when
     * no refresh is possible the session is cleared there and the 401 stands.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(@ApplicationContext context: Context, moshi: Moshi): OkHttpClient {
        // getSharedPreferences returns the same instance for a given name, so AuthService sees
        // these writes at once and this object can serve as a shared lock.
        val prefs = context.getSharedPreferences(AuthService.PREFS_NAME, Context.MODE_PRIVATE)
        // A plain client without the authenticator posts the refresh, so a 401 from the refresh
        // call cannot re-enter it.
        val refreshClient = OkHttpClient()
        // Trailing slashes are trimmed so the path joins with exactly one slash either way.
        val refreshUrl = BuildConfig.API_BASE_URL.trimEnd('/') + "/api/auth/refresh"
        fun withToken(response: Response, token: String): Request =
            response.request.newBuilder().header("Authorization", "Bearer $token").build()
        return OkHttpClient.Builder().authenticator(object : Authenticator {
            override fun authenticate(route: Route?, response: Response): Request? {
                val sent = response.request.header("Authorization")
                // Gives up on requests not sent with a Bearer header, and on responses that
                // already follow an earlier one (a retry or redirect), so each request is retried
                // here at most once.
                if (sent?.startsWith("Bearer ") != true || response.priorResponse != null) return null
                synchronized(prefs) {
                    // Another call may have refreshed meanwhile: retry with its token.
                    val current = prefs.getString(AuthService.KEY_ACCESS_TOKEN, null)
                    // Example: "Bearer a" was sent while "b" is stored, so the request is retried
                    // with b and no refresh call is made.
                    if (current != null && sent != "Bearer $current") return withToken(response, current)
                    val rt = prefs.getString(AuthService.KEY_REFRESH_TOKEN, null)
                    // A missing refresh token, a thrown error, a non-2xx reply or an empty body
                    // all leave answer null.
                    val answer = rt?.let {
                        runCatching {
                            val body = moshi.adapter(RefreshRequest::class.java).toJson(RefreshRequest(it))
                                .toRequestBody("application/json; charset=utf-8".toMediaType())
                            refreshClient.newCall(Request.Builder().url(refreshUrl).post(body).build()).execute().use { r ->
                                r.body?.string()?.takeIf { r.isSuccessful }?.let { json -> moshi.adapter(RefreshResponse::class.java).fromJson(json) }
                            }
                        }.onFailure { e -> Log.e("AppModule", "Token refresh failed", e) }.getOrNull()
                    }
                    // Removing the keys lets AuthService's preference listener end its in-memory
                    // session too.
                    if (answer?.accessToken == null || !answer.success) {
                        prefs.edit().remove(AuthService.KEY_ACCESS_TOKEN).remove(AuthService.KEY_REFRESH_TOKEN)
                            .remove(AuthService.KEY_USER).apply()
                        return null
                    }
                    // The old refresh token is kept when the reply brings none.
                    prefs.edit().putString(AuthService.KEY_ACCESS_TOKEN, answer.accessToken)
                        .putString(AuthService.KEY_REFRESH_TOKEN, answer.refreshToken ?: rt).apply()
                    return withToken(response, answer.accessToken)
                }
            }
        }).build()
    }

    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient, moshi: Moshi): Retrofit = Retrofit.Builder()
        .baseUrl(BuildConfig.API_BASE_URL.let { if (it.endsWith("/")) it else "$it/" })
        .client(okHttpClient)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()

    @Provides
    @Singleton
    fun provideApiService(retrofit: Retrofit): ApiService = retrofit.create(ApiService::class.java)
}
