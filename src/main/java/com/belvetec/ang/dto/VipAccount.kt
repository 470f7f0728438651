/*
 * Parcelable login record: nullable user id, password, auto-login flag.
 */
package com.belvetec.ang.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class VipAccount(
    var userId: String?,
    var password: String,
    var autoLogin: Boolean
): Parcelable
