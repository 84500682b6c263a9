/*
 * Converts Tokens to and from a JSON object with two string fields, accessToken and refreshToken,
 * and uses one String adapter from Moshi for both. fromJson reads keys in any order into nullable
 * locals and skips unknown keys. It builds Tokens only after the object closes, and toJson writes
 * the two keys in a fixed order.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TokensJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Tokens>() {
    /**
     * The order here matters: selectName returns 0 for accessToken and 1 for refreshToken, and the
     * when branches below rely on those numbers.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("accessToken", "refreshToken")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "accessToken")

    public override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Tokens").append(')')
    }

    public override fun fromJson(reader: JsonReader): Tokens {
        var accessToken: String? = null
        var refreshToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and an explicit JSON null throws at
            // once rather than waiting for the missing-key check.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> accessToken = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("accessToken", "accessToken", reader)
                1 -> refreshToken = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("refreshToken", "refreshToken", reader)
            }
        }
        reader.endObject()
        // A key absent from the object leaves its local null, which throws here; for example
        // {"accessToken":"a"} fails on refreshToken.
        return Tokens(
            accessToken = accessToken ?: throw Util.missingProperty("accessToken", "accessToken",
                reader),
            refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refreshToken",
                reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: Tokens?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accessToken")
        stringAdapter.toJson(writer, value_.accessToken)
        writer.name("refreshToken")
        stringAdapter.toJson(writer, value_.refreshToken)
        writer.endObject()
    }
}
