/*
 * Parcelable protocol name; success, fail and per stay out of the parcel and restart at zero.
 */
package com.belvetec.ang.dto

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class ServerDialBean(
    var protocol: String,
): Parcelable {
    @IgnoredOnParcel
    var success = 0L
    @IgnoredOnParcel
    var fail = 0L
    @IgnoredOnParcel
    var per = 0f
}
