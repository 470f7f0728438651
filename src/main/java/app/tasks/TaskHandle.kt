package app.tasks

import com.google.android.gms.tasks.Task

/** A Play services task handed back by an API call. */
typealias TaskHandle = Task<Any?>
