/*
 * Holds one DNS lookup outcome as a success flag plus text. Equality and hashing cover both
 * fields, so equal results compare and hash alike.
 */
package app.dns

class DnsResult(
    @JvmField var status: Boolean,
    @JvmField var content: String,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DnsResult) return false
        if (status != other.status) return false
        if (content != other.content) return false
        return true
    }
    override fun hashCode(): Int {
        // A true status seeds the hash with 1 and false with 0, then the content hash is mixed in
        // with the usual 31 multiplier.
        var result = if (status) 1 else 0
        result = 31 * result + content.hashCode()
        return result
    }

    override fun toString(): String {
        return "Result(status=$status, content=$content)"
    }

}
