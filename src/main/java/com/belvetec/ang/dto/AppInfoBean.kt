/*
 * Pairs a package name with an Int from value; both default empty.
 */
package com.belvetec.ang.dto

data class AppInfoBean(val packageName: String = "", var from: Int = 0)
