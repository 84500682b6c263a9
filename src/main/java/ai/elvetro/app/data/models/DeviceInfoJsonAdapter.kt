/*
 * Converts DeviceInfo to and from a JSON object with the keys type, os, os_version, brand and
 * model, all read and written as nullable strings through one shared string adapter. fromJson
 * notes in a bit mask which keys it saw and, when all five appear, calls the plain constructor.
 * Otherwise it calls the defaults constructor, found by reflection and cached in constructorRef,
 * so absent keys take the class's own defaults. toJson writes the five names in a fixed order.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class DeviceInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DeviceInfo>() {
  /**
   * The index that selectName returns follows this order, and index i owns mask bit 1 shl i.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "os", "os_version",
      "brand", "model")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "type")

  @Volatile
  private var constructorRef: Constructor<DeviceInfo>? = null

  override fun toString(): String = "GeneratedJsonAdapter(" + "DeviceInfo" + ")"

  override fun fromJson(reader: JsonReader): DeviceInfo {
    var type: String? = null
    var os: String? = null
    var osVersion: String? = null
    var brand: String? = null
    var model: String? = null
    // All bits start set and each key read clears its own bit, so a bit still set means the key
    // was absent and its default is wanted; a JSON null still clears the bit and so overrides the
    // default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys are skipped, and a repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          type = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          os = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          osVersion = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          brand = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          model = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
      }
    }
    reader.endObject()
    // Only the low five bits are used, so all five keys present leaves exactly 0xffffffe0; with
    // only os and model present, mask0 is 0xffffffed and the else branch runs.
    if (mask0 == 0xffffffe0.toInt()) {
      return DeviceInfo(
        type = type,
        os = os,
        osVersion = osVersion,
        brand = brand,
        model = model,
      )
    } else {
      @Suppress("UNCHECKED_CAST", "INVISIBLE_MEMBER")
      val localConstructor: Constructor<DeviceInfo> = this.constructorRef ?:
          DeviceInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // The trailing mask tells the constructor which arguments to replace with defaults, and null
      // fills the marker parameter.
      return localConstructor.newInstance(
          type,
          os,
          osVersion,
          brand,
          model,
      mask0,
      null)
    }
  }

  override fun toJson(writer: JsonWriter, `value_`: DeviceInfo?) {
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    nullableStringAdapter.toJson(writer, `value_`.type)
    writer.name("os")
    nullableStringAdapter.toJson(writer, `value_`.os)
    writer.name("os_version")
    nullableStringAdapter.toJson(writer, `value_`.osVersion)
    writer.name("brand")
    nullableStringAdapter.toJson(writer, `value_`.brand)
    writer.name("model")
    nullableStringAdapter.toJson(writer, `value_`.model)
    writer.endObject()
  }
}
