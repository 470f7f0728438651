/*
 * WriterConfig holds four switches. ConfiguredJsonWriter turns its own four constructor flags into
 * one Gson instance and writes each value to out with it, so every value shares the same settings.
 */
package app.json

import com.google.gson.GsonBuilder
import java.io.Writer

/** The switches JSON is written with: nulls kept, HTML-safe, lenient, indented. */
class WriterConfig(
    @JvmField val optionA: Boolean,
    @JvmField val optionB: Boolean,
    @JvmField val optionC: Boolean,
    @JvmField val optionD: Boolean
)

/** Writes values as JSON to [out] with the switches of a [WriterConfig]. */
class ConfiguredJsonWriter(@JvmField val out: Writer?, serializeNulls: Boolean, htmlSafe: Boolean, lenient: Boolean, indent: Boolean) {
    private val gson = GsonBuilder().apply {
        if (serializeNulls) serializeNulls()
        if (!htmlSafe) disableHtmlEscaping()
        if (lenient) setLenient()
        if (indent) setPrettyPrinting()
    }.create()

    /**
     * When out is null, this fails with NullPointerException on the first write.
     */
    fun write(value: Any?) = gson.toJson(value, out!!)

    /** Nothing is buffered here: [write] hands all to [out]. */
    fun finish() {
    }
}
