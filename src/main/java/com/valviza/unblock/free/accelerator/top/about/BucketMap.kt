/*
 * Only a holder class: LinkedEntry is a doubly linked node with an int key and a list of values
 * that starts empty.
 */
package com.valviza.unblock.free.accelerator.top.about

import java.util.LinkedList

/** Holds the bucket entry of SharedHelper's release/prune role (a doubly linked list of keyed buckets). */
class BucketMap {
  class LinkedEntry<T> {
    @JvmField var prev: LinkedEntry<T>? = null
    @JvmField var key = 0
    @JvmField var value: LinkedList<T> = LinkedList()
    @JvmField var next: LinkedEntry<T>? = null
  }
}
