/*
 * Reads Ascii85 text, decodes it to gzip bytes, decompresses them and parses the UTF-8 JSON into a
 * list of Landmark using the short serialized field names.
 */
package vc.rux.guessplace.storage

import com.github.fzakaria.ascii85.Ascii85
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.nio.charset.Charset
import java.util.zip.GZIPInputStream
import kotlin.text.Charsets

fun loadLandmarks(stream: InputStream): List<Landmark> {
    val ascii85bytes = stream.readBytes()
    val decoded = Ascii85.decode(String(ascii85bytes, Charset.forName("UTF-8")))

    return ByteArrayInputStream(decoded)
            .let(::GZIPInputStream)
            .use {
                // The anonymous TypeToken subclass keeps the generic List<Landmark> type for Gson.
                val itemListType = object : TypeToken<List<Landmark>>(){}.type
                Gson().fromJson<List<Landmark>>(it.bufferedReader(Charsets.UTF_8), itemListType)
            }
}
