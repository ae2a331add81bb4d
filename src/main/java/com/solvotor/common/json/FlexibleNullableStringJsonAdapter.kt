package com.solvotor.common.json

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Reads a field that the server sends as a string, a number or a boolean (a time as text or as
 * epoch millis) into a String; null stays null.
 */
class FlexibleNullableStringJsonAdapter : TypeAdapter<String?>() {
    override fun write(out: JsonWriter, value: String?) {
        out.value(value)
    }

    override fun read(reader: JsonReader): String? = when (reader.peek()) {
        JsonToken.NULL -> { reader.nextNull(); null }
        JsonToken.BOOLEAN -> reader.nextBoolean().toString()
        // nextString gives a number's own text, so 1700000000000 is not turned into 1.7E12
        JsonToken.NUMBER, JsonToken.STRING -> reader.nextString()
        else -> { reader.skipValue(); null }
    }
}
