/*
 * Holds a version update response: an update URL and file signature, a force flag, per-key
 * descriptions, and lists of forced versions and tip ranges.
 */
package com.valviza.unblock.free.accelerator.top.repository.entities.http

class VersionUpdateInfoBean : Rsp() {
    var result: VersionInfo? = null


    class VersionInfo {
        var updateUrl: String = ""
        var updateFileSign: String = ""
        var forceUpdate: Int = 0
        var updateDescMap: Map<String, String>? = null
        var updateForce: List<Long>? = null
        var updateTip: List<TipUpdateInfo>? = null

        /**
         * Each tip entry bounds a range of version numbers.
         */
        class TipUpdateInfo {
            var versionNumberLowest: Long = 0
            var versionNumberHighest: Long = 0
        }
    }
}
