/*
 * Describes a domain with an integer type, plus mutable ipList and stateType that start as null
 * and 1; toString leaves out ipList.
 */
package com.valviza.unblock.free.accelerator.top.repository.entities

data class ApiDomain(val domain: String, val type: Int) {
    var ipList: List<String>? = null
    var stateType = 1

    override fun toString(): String {
        return "ApiDomain(domain='$domain', type=$type, stateType=$stateType)"
    }

    /**
     * Only domain and type decide equality and hash, so changing ipList or stateType never moves
     * an instance within a HashSet or HashMap key slot.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiDomain) return false

        if (domain != other.domain) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = domain.hashCode()
        result = 31 * result + type
        return result
    }
}
