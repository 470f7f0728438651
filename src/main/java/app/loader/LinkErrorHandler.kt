/*
 * One callback that is given the link error and the current SoSource list and answers whether to
 * retry.
 */
package app.loader

import com.facebook.soloader.SoSource

/** Tries to recover from a native library that failed to link; true when loading may be retried. */
interface LinkErrorHandler {
    fun recover(e: UnsatisfiedLinkError, soSources: Array<SoSource>): Boolean
}
