package app.util

/**
 * Its class monitor guards package info look-ups.
 */
object PackageInfoUtil
