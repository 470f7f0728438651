/*
 * Holds the ad configuration response: an interval time and two lists of ad entries. Each entry
 * has an image, a link, an in-app flag and package names. Every list and string is nullable, and
 * list entries may be null too.
 */
package com.valviza.unblock.free.accelerator.top.repository.entities.http

class AdConfigBean : Rsp() {
    var result: Result? = null

    class Result {
        var intervalTime: Long = 0
        var ad: List<AdBean?>? = null
        var interstitialAdBean: List<AdBean?>? = null

        class AdBean {
            var image: String? = null
            var url: String? = null
            var inApp: Boolean = false
            var pkgList: List<String>? = null
        }
    }
}
