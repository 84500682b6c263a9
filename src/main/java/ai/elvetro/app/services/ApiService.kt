/*
 * Declares the backend HTTP calls as Retrofit suspend functions, grouped into auth, conversations,
 * contacts, knowledge and notifications. Retrofit builds the implementation, and each call
 * suspends until the response body is deserialized into its declared model. A non-2xx response
 * throws an HttpException rather than returning. Only login and refreshToken go without an
 * Authorization header. Every other call takes the header string from its caller on each call and
 * sends it unchanged, since the interface holds no token. List endpoints page with page and
 * per_page, which have defaults.
 */
package ai.elvetro.app.services

import ai.elvetro.app.data.models.ArticleResponse
import ai.elvetro.app.data.models.ArticlesResponse
import ai.elvetro.app.data.models.AuthResponse
import ai.elvetro.app.data.models.ConversationResponse
import ai.elvetro.app.data.models.ConversationsResponse
import ai.elvetro.app.data.models.KnowledgeGapsResponse
import ai.elvetro.app.data.models.KnowledgeStatsResponse
import ai.elvetro.app.data.models.LoginRequest
import ai.elvetro.app.data.models.MessageResponse
import ai.elvetro.app.data.models.MessagesResponse
import ai.elvetro.app.data.models.QuickEntryRequest
import ai.elvetro.app.data.models.RefreshRequest
import ai.elvetro.app.data.models.RefreshResponse
import ai.elvetro.app.data.models.SendMessageRequest
import ai.elvetro.app.data.models.User

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit interface defining the API endpoints.
 *
 * Authentication endpoints do not take an Authorization header;
 * all others expect one.
 */
interface ApiService {

    // ---- Auth ----

    @POST("api/auth/login")
    suspend fun login(@Body request: LoginRequest): AuthResponse

    /**
     * Takes no Authorization header, so it can still be called once the access token is no longer
     * accepted; the credential travels in the request body.
     */
    @POST("api/auth/refresh")
    suspend fun refreshToken(@Body request: RefreshRequest): RefreshResponse

    /**
     * Unlike most calls here, this one returns the User model directly rather than a response
     * wrapper.
     */
    @GET("api/auth/me")
    suspend fun getCurrentUser(
        @Header("Authorization") auth: String
    ): User

    // ---- Conversations ----

    @GET("api/conversations")
    suspend fun getConversations(
        @Header("Authorization") auth: String,
        @Query("status") status: String? = null,
        @Query("handling_mode") handlingMode: String? = null,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20
    ): ConversationsResponse

    /**
     * Defaults to 50 messages per page, against 20 for other lists. A null before is left out of
     * the query, so page and before can be sent alone or together.
     */
    @GET("api/conversations/{id}/messages")
    suspend fun getMessages(
        @Header("Authorization") auth: String,
        @Path("id") conversationId: String,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 50,
        @Query("before") before: String? = null
    ): MessagesResponse

    /**
     * Uses the same path as getMessages; only the HTTP method (POST here, GET there) tells the
     * server which action is meant.
     */
    @POST("api/conversations/{id}/messages")
    suspend fun sendMessage(
        @Header("Authorization") auth: String,
        @Path("id") conversationId: String,
        @Body request: SendMessageRequest
    ): MessageResponse

    /**
     * Sends a PATCH with no body, so the state change rests on the path alone. The updated
     * conversation comes back as ConversationResponse.
     */
    @PATCH("api/conversations/{id}/takeover")
    suspend fun takeoverConversation(
        @Header("Authorization") auth: String,
        @Path("id") conversationId: String
    ): ConversationResponse

    /**
     * Sends a PATCH with no body, like takeover and close, and returns the conversation after the
     * server applies the change.
     */
    @PATCH("api/conversations/{id}/reopen")
    suspend fun reopenConversation(
        @Header("Authorization") auth: String,
        @Path("id") conversationId: String
    ): ConversationResponse

    /**
     * Sends a PATCH with no body and returns the conversation after the server applies the change.
     */
    @PATCH("api/conversations/{id}/close")
    suspend fun closeConversation(
        @Header("Authorization") auth: String,
        @Path("id") conversationId: String
    ): ConversationResponse

    /**
     * Fetches one conversation by id, with the same response type that the takeover, reopen and
     * close calls return.
     */
    @GET("api/conversations/{id}")
    suspend fun getConversation(
        @Header("Authorization") auth: String,
        @Path("id") conversationId: String
    ): ConversationResponse

    // ---- Contacts ----

    @POST("api/contacts/{id}/block")
    suspend fun blockContact(
        @Header("Authorization") auth: String,
        @Path("id") contactId: String
    ): GenericResponse

    /**
     * Mirrors blockContact: a bodyless POST on the contact path that returns GenericResponse.
     */
    @POST("api/contacts/{id}/unblock")
    suspend fun unblockContact(
        @Header("Authorization") auth: String,
        @Path("id") contactId: String
    ): GenericResponse

    // ---- Knowledge ----

    @POST("api/knowledge/quick-entry")
    suspend fun createQuickEntry(
        @Header("Authorization") auth: String,
        @Body request: QuickEntryRequest
    ): ArticleResponse

    /**
     * A null search or status is left out of the query string, so by default the call lists page 1
     * with 20 articles and no filter.
     */
    @GET("api/knowledge/articles")
    suspend fun getArticles(
        @Header("Authorization") auth: String,
        @Query("search") search: String? = null,
        @Query("status") status: String? = null,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20
    ): ArticlesResponse

    /**
     * The article id is placed into the URL path and URL-encoded by Retrofit.
     */
    @GET("api/knowledge/articles/{id}")
    suspend fun getArticle(
        @Header("Authorization") auth: String,
        @Path("id") articleId: String
    ): ArticleResponse

    /**
     * Returns GenericResponse rather than the deleted article.
     */
    @DELETE("api/knowledge/articles/{id}")
    suspend fun deleteArticle(
        @Header("Authorization") auth: String,
        @Path("id") articleId: String
    ): GenericResponse

    /**
     * Pages only by page and per_page, with defaults of 1 and 20; there is no filter.
     */
    @GET("api/knowledge/gaps")
    suspend fun getKnowledgeGaps(
        @Header("Authorization") auth: String,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20
    ): KnowledgeGapsResponse

    /**
     * Takes no query parameters.
     */
    @GET("api/knowledge/stats")
    suspend fun getKnowledgeStats(
        @Header("Authorization") auth: String
    ): KnowledgeStatsResponse

    // ---- Notifications ----

    @POST("api/notifications/register-device")
    suspend fun registerDevice(
        @Header("Authorization") auth: String,
        @Body request: RegisterDeviceRequest
    ): GenericResponse

    /**
     * Unlike the bodyless contact and conversation actions, this call sends its payload in the
     * request body.
     */
    @POST("api/notifications/unregister-device")
    suspend fun unregisterDevice(
        @Header("Authorization") auth: String,
        @Body request: UnregisterDeviceRequest
    ): GenericResponse
}
