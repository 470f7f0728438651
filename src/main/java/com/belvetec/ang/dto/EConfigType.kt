/*
 * One constant, CUSTOM, whose value property holds the Int 2.
 */
package com.belvetec.ang.dto

/** Kinds of server config; the app stores every server as a full custom V2Ray config. */
enum class EConfigType(val value: Int) {
    CUSTOM(2)
}
