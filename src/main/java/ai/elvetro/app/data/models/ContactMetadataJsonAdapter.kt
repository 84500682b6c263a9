/*
 * Converts between JSON objects and ContactMetadata values with Moshi, reading five optional
 * fields. fromJson reads each recognised key through its field adapter and clears that key's mask
 * bit, and it skips unknown keys. The mask picks either the plain constructor or a cached
 * reflective defaults constructor. device and browser share one adapter for Any, so their values
 * keep whatever JSON shape was sent.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ContactMetadataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ContactMetadata>() {
  /**
   * The position in this list is the index selectName returns and the bit cleared in fromJson,
   * from location at bit 0 through custom_data at bit 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("location", "device", "browser",
      "utm", "custom_data")

  private val nullableLocationInfoAdapter: JsonAdapter<LocationInfo?> =
      moshi.adapter<LocationInfo?>(LocationInfo::class.java, emptySet(), "location")

  /**
   * Used for both device and browser. For Any, Moshi yields strings, maps, lists, doubles or
   * booleans, depending on the JSON value.
   */
  private val nullableAnyAdapter: JsonAdapter<Any?> =
      moshi.adapter<Any?>(Any::class.java, emptySet(), "device")

  private val nullableUtmInfoAdapter: JsonAdapter<UtmInfo?> =
      moshi.adapter<UtmInfo?>(UtmInfo::class.java, emptySet(), "utm")

  /**
   * Built from a parameterized Map of String to Any type, so custom_data is read as a map keyed by
   * strings rather than as an untyped value.
   */
  private val nullableMapOfStringNullableAnyAdapter:
      JsonAdapter<Map<String, Any>?> = moshi.adapter<Map<String, Any>?>(Types.newParameterizedType(
      Map::class.java, String::class.java, Any::class.java), emptySet(), "customData")

  /**
   * Caches the defaults constructor after the first lookup. Concurrent first calls may each
   * resolve it, and the last write is kept.
   */
  @Volatile
  private var constructorRef: Constructor<ContactMetadata>? = null

  /**
   * 37 matches the length of GeneratedJsonAdapter(ContactMetadata).
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ContactMetadata").append(')')
  }

  override fun fromJson(reader: JsonReader): ContactMetadata {
    var location: LocationInfo? = null
    var device: Any? = null
    var browser: Any? = null
    var utm: UtmInfo? = null
    var customData: Map<String, Any>? = null
    // Each key read clears its bit, even when the JSON value is null, so that field gets null
    // rather than its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          location = this.nullableLocationInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          device = this.nullableAnyAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          browser = this.nullableAnyAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          utm = this.nullableUtmInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          customData = this.nullableMapOfStringNullableAnyAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When all five keys are present, bits 0 to 4 are clear, giving 0xffffffe0. With only device
    // sent, the mask is 0xfffffffd, and the reflective constructor fills the other four fields
    // from defaults.
    return if (mask0 == 0xffffffe0.toInt()) {
      // All parameters default value mask is set.
      ContactMetadata(location, device, browser, utm, customData)
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ContactMetadata> = this.constructorRef ?:
          ContactMetadata::class.java.getDeclaredConstructor(LocationInfo::class.java,
          Any::class.java, Any::class.java, UtmInfo::class.java, Map::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // mask0 tells the constructor which arguments to replace with defaults, and the last null
      // fills the marker parameter.
      localConstructor.newInstance(
          location,
          device,
          browser,
          utm,
          customData,
          mask0,
          null
      )
    }
  }

  /**
   * Rejects a null value rather than writing JSON null. Each field, null or not, is written with
   * its name followed by its adapter's output.
   */
  override fun toJson(writer: JsonWriter, `value_`: ContactMetadata?) {
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("location")
    this.nullableLocationInfoAdapter.toJson(writer, `value_`.location)
    writer.name("device")
    this.nullableAnyAdapter.toJson(writer, `value_`.device)
    writer.name("browser")
    this.nullableAnyAdapter.toJson(writer, `value_`.browser)
    writer.name("utm")
    this.nullableUtmInfoAdapter.toJson(writer, `value_`.utm)
    writer.name("custom_data")
    this.nullableMapOfStringNullableAnyAdapter.toJson(writer, `value_`.customData)
    writer.endObject()
  }
}
