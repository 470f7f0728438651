/*
 * Parcelable pair of nullable user id and password strings.
 */
package com.belvetec.ang.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SchemeVipAccount(
    var userid: String?,
    var pwd: String?
): Parcelable
