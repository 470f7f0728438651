/*
 * Holds a stored file's six metadata fields as untyped values, each null until set.
 */
package storage

/** A stored file's metadata fields, each a values.TrackedValue. */
class MetadataFields {
    @JvmField
    var contentType: Any? = null

    @JvmField
    var cacheControl: Any? = null

    @JvmField
    var contentDisposition: Any? = null

    @JvmField
    var contentEncoding: Any? = null

    @JvmField
    var contentLanguage: Any? = null

    @JvmField
    var customMetadata: Any? = null
}
