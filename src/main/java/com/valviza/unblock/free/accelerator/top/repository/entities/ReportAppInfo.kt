/*
 * Pairs an app's display name with its package name, both required.
 */
package com.valviza.unblock.free.accelerator.top.repository.entities

data class ReportAppInfo(val appName: String, val packageName: String)
