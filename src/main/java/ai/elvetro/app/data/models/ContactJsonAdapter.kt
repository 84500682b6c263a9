/*
 * Converts between JSON objects and Contact values with Moshi, using snake_case keys such as
 * phone_number and is_blocked. fromJson matches each key against a fixed options table and reads
 * its value through a per-field adapter. It also clears one mask bit per key seen, and the mask
 * then picks either the plain constructor or a cached reflective defaults constructor. toJson
 * writes all eight keys in a fixed order through the same field adapters.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ContactJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Contact>() {
  /**
   * The position of each key here is the index selectName returns. The when branches in fromJson
   * rely on it, and key n clears mask bit 1 shl n.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of(
          "id",
          "name",
          "email",
          "phone_number",
          "avatar_url",
          "metadata",
          "is_blocked",
          "created_at",
      )

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "id")

  private val nullableContactMetadataAdapter: JsonAdapter<ContactMetadata?> =
      moshi.adapter<ContactMetadata?>(ContactMetadata::class.java, emptySet(), "metadata")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "isBlocked")

  /**
   * Holds the defaults constructor after the first lookup. Concurrent first calls may each look it
   * up, and whichever write lands last is kept.
   */
  @Volatile private var constructorRef: Constructor<Contact>? = null

  /**
   * Capacity 29 is the exact length of GeneratedJsonAdapter(Contact).
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Contact").append(')')
  }

  override fun fromJson(reader: JsonReader): Contact {
    var id: String? = null
    var name: String? = null
    var email: String? = null
    var phoneNumber: String? = null
    var avatarUrl: String? = null
    var metadata: ContactMetadata? = null
    // Starts as false rather than null, and a JSON null for is_blocked throws below. So when the
    // direct constructor call is reached, the non-null assertion always sees a parsed value.
    var isBlocked: Boolean? = false
    var createdAt: String? = null
    // All bits set means every parameter takes its default. A repeated key overwrites the value,
    // and its bit is already clear. An explicit JSON null still clears the bit, so null is passed
    // instead of the default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          name = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          email = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          phoneNumber = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          avatarUrl = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          metadata = this.nullableContactMetadataAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          isBlocked = this.booleanAdapter.fromJson(reader)
          if (isBlocked == null) {
            throw Util.unexpectedNull("isBlocked", "is_blocked", reader)
          }
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          createdAt = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With all eight keys present, bits 0 to 7 are clear, giving 0xffffff00. For example, JSON
    // with only id and name leaves 0xfffffffc, so the reflective path runs and the other six
    // parameters take their defaults.
    return if (mask0 == 0xffffff00.toInt()) {
      // All parameters default value mask is set.
      Contact(id, name, email, phoneNumber, avatarUrl, metadata, isBlocked!!, createdAt)
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Contact> = this.constructorRef ?:
          Contact::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, ContactMetadata::class.java,
          Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask tells the constructor which arguments to replace with defaults, and the trailing
      // null fills the marker parameter.
      localConstructor.newInstance(id, name, email, phoneNumber, avatarUrl, metadata, isBlocked,
          createdAt, mask0, null)
    }
  }

  /**
   * A null Contact fails here instead of being written as JSON null. Wrapping the adapter with
   * nullSafe() handles null before this method runs.
   */
  override fun toJson(writer: JsonWriter, `value_`: Contact?) {
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    this.nullableStringAdapter.toJson(writer, `value_`.id)
    writer.name("name")
    this.nullableStringAdapter.toJson(writer, `value_`.name)
    writer.name("email")
    this.nullableStringAdapter.toJson(writer, `value_`.email)
    writer.name("phone_number")
    this.nullableStringAdapter.toJson(writer, `value_`.phoneNumber)
    writer.name("avatar_url")
    this.nullableStringAdapter.toJson(writer, `value_`.avatarUrl)
    writer.name("metadata")
    this.nullableContactMetadataAdapter.toJson(writer, `value_`.metadata)
    writer.name("is_blocked")
    this.booleanAdapter.toJson(writer, `value_`.isBlocked)
    writer.name("created_at")
    this.nullableStringAdapter.toJson(writer, `value_`.createdAt)
    writer.endObject()
  }
}
