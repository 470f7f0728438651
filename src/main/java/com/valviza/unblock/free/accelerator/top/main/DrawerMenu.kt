/*
 * A plain mutable bean. Its type is 0 until set, which is neither kind, and its strings start as
 * null.
 */
package com.valviza.unblock.free.accelerator.top.main

/** A drawer menu item: built in (type 1) or from the config reply (type 2). */
class DrawerMenu {
    var type: Int = 0
    var title: String? = null
    var iconUrl: String? = null
    var action: String? = null
    var url: String? = null
}
