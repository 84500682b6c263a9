/*
 * Converts User to and from JSON, mapping snake_case keys to properties and handing role and
 * status to enum adapters obtained from Moshi. fromJson collects each key into a nullable local
 * and records in mask0 which of the three defaulted fields appeared. After the object closes it
 * calls the User constructor directly, or, when any of those fields was absent, the defaults
 * constructor, which it finds by reflection and caches in constructorRef. Required fields that are
 * null or absent throw, and toJson writes all eight keys in a fixed order.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<User>() {
    /**
     * Indexes 0 to 7 here match the when branches in fromJson and the constructor parameter
     * positions that mask0 bits 5 to 7 refer to.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "organization_id",
        "email", "name", "role", "status", "profile_picture_url", "organization_name")

    /**
     * Shared by all four required string fields.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "id")

    private val userRoleAdapter: JsonAdapter<UserRole> =
        moshi.adapter<UserRole>(UserRole::class.java, emptySet(), "role")

    private val nullableUserStatusAdapter: JsonAdapter<UserStatus?> =
        moshi.adapter<UserStatus?>(UserStatus::class.java, emptySet(), "status")

    /**
     * Shared by both optional string fields, so a null value passes through instead of throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "profilePictureUrl")

    @Volatile
    private var constructorRef: Constructor<User>? = null

    public override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("User").append(')')
    }

    public override fun fromJson(reader: JsonReader): User {
        var id: String? = null
        var organizationId: String? = null
        var email: String? = null
        var name: String? = null
        var role: UserRole? = null
        var status: UserStatus? = null
        var profilePictureUrl: String? = null
        var organizationName: String? = null
        // Starts with every bit set, and a set bit tells the defaults constructor to use that
        // property's default, so clearing bit 5, 6 or 7 marks status, profilePictureUrl or
        // organizationName as read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("id", "id", reader)
                1 -> organizationId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("organizationId", "organization_id", reader)
                2 -> email = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("email", "email", reader)
                3 -> name = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("name", "name", reader)
                4 -> role = userRoleAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("role", "role", reader)
                5 -> {
                    status = nullableUserStatusAdapter.fromJson(reader)
                    // 0xffffffdf clears only bit 5 (0x20); an explicit JSON null still clears it,
                    // so status is passed as the value read rather than defaulted.
                    mask0 = mask0 and 0xffffffdfu.toInt()
                }
                6 -> {
                    profilePictureUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbfu.toInt()
                }
                7 -> {
                    organizationName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7fu.toInt()
                }
            }
        }
        reader.endObject()
        // Equal only when bits 5, 6 and 7 were all cleared: -1 with 0x20, 0x40 and 0x80 removed is
        // 0xffffff1f.
        if (mask0 == 0xffffff1f.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return User(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                organizationId = organizationId ?: throw Util.missingProperty("organizationId",
                    "organization_id", reader),
                email = email ?: throw Util.missingProperty("email", "email", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                role = role ?: throw Util.missingProperty("role", "role", reader),
                status = status,
                profilePictureUrl = profilePictureUrl,
                organizationName = organizationName
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor (includes DefaultConstructorMarker)
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<User> = this.constructorRef ?:
                User::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, String::class.java, UserRole::class.java,
                    UserStatus::class.java, String::class.java, String::class.java,
                    Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Worked case: JSON with status but with neither optional string leaves mask0 at
            // 0xffffffdf, so bits 6 and 7 stay set and those two fields take their null defaults;
            // the trailing null fills the marker parameter.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                organizationId ?: throw Util.missingProperty("organizationId", "organization_id",
                    reader),
                email ?: throw Util.missingProperty("email", "email", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                role ?: throw Util.missingProperty("role", "role", reader),
                status,
                profilePictureUrl,
                organizationName,
                mask0,
                null
            )
        }
    }

    /**
     * Writes every key, nulls included, in the order of options; whether null entries show up in
     * the output is left to the writer's settings.
     */
    public override fun toJson(writer: JsonWriter, value_: User?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("organization_id")
        stringAdapter.toJson(writer, value_.organizationId)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("role")
        userRoleAdapter.toJson(writer, value_.role)
        writer.name("status")
        nullableUserStatusAdapter.toJson(writer, value_.status)
        writer.name("profile_picture_url")
        nullableStringAdapter.toJson(writer, value_.profilePictureUrl)
        writer.name("organization_name")
        nullableStringAdapter.toJson(writer, value_.organizationName)
        writer.endObject()
    }
}
