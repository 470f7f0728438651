/*
 * Parcelable pair of a required user id and token.
 */
package com.belvetec.ang.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class StartServiceParams(
    var userId: Long,
    var userToken: String
): Parcelable
