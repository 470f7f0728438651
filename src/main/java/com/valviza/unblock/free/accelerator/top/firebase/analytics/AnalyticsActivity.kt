/*
 * Runs AnalyticsReporter.initAnalytics with this activity right after the base onCreate, for every
 * activity that extends this class.
 */
package com.valviza.unblock.free.accelerator.top.firebase.analytics

import android.os.Bundle
import com.accelerator.chameleon.appbase.BaseActivity
import app.analytics.AnalyticsReporter

open class AnalyticsActivity: BaseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsReporter.initAnalytics(this)
    }
}
