package com.belvetec.ang.dto

/** An installed launchable app: its label, package, icon URI and whether it is picked. */
data class AppInfo(
    val appName: String,
    val packageName: String,
    val appIcon: String,
    var isSelect: Boolean,
    var from: Int
)
