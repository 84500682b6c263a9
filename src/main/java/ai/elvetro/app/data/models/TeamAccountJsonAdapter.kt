/*
 * Converts TeamAccount to and from a JSON object with seven keys: six strings and a nested user
 * object. The strings share one String adapter, and user goes through the adapter Moshi supplies
 * for User. Reading collects each value into a nullable local and skips unknown keys. It builds
 * the account only after the object closes. Writing emits all seven keys in a fixed order.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TeamAccountJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TeamAccount>() {
    /**
     * Indices follow this order, so selectName maps id to 0 through user to 6, and the when
     * branches below rely on that mapping.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "organization_id",
        "organization_name", "access_token", "refresh_token", "user")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "id")

    private val userAdapter: JsonAdapter<User> = moshi.adapter<User>(User::class.java,
        emptySet(), "user")

    /**
     * Capacity 33 equals the returned text's length: 21 for the prefix, 11 for the class name and
     * 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("TeamAccount").append(')')
    }

    override fun fromJson(reader: JsonReader): TeamAccount {
        var id: String? = null
        var name: String? = null
        var organizationId: String? = null
        var organizationName: String? = null
        var accessToken: String? = null
        var refreshToken: String? = null
        var user: User? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key returns -1, and both its name and value are skipped so the
                    // loop stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null fails at once with unexpectedNull, while a key that never
                // appears leaves its local null until the constructor call.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> organizationId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("organizationId",
                    "organization_id", reader)
                3 -> organizationName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("organizationName",
                    "organization_name", reader)
                4 -> accessToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accessToken",
                    "access_token", reader)
                5 -> refreshToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refreshToken",
                    "refresh_token", reader)
                6 -> user = userAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user", "user", reader)
            }
        }
        reader.endObject()
        // Each still-null local throws missingProperty in argument order, so if both id and user
        // are absent the error names id. A duplicate key keeps its last value.
        return TeamAccount(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            organizationId = organizationId ?: throw Util.missingProperty("organizationId", "organization_id", reader),
            organizationName = organizationName ?: throw Util.missingProperty("organizationName",
                "organization_name", reader),
            accessToken = accessToken ?: throw Util.missingProperty("accessToken", "access_token", reader),
            refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refresh_token", reader),
            user = user ?: throw Util.missingProperty("user", "user", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TeamAccount?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys use the same snake_case names that fromJson reads, so output reads back through
        // this adapter.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("organization_id")
        stringAdapter.toJson(writer, value_.organizationId)
        writer.name("organization_name")
        stringAdapter.toJson(writer, value_.organizationName)
        writer.name("access_token")
        stringAdapter.toJson(writer, value_.accessToken)
        writer.name("refresh_token")
        stringAdapter.toJson(writer, value_.refreshToken)
        writer.name("user")
        userAdapter.toJson(writer, value_.user)
        writer.endObject()
    }
}
