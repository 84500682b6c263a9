/*
 * Body that AuthService.login sends, holding the email and password as passed to login.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginRequest(val email: String, val password: String)
