/*
 * Orders map entries by their String key, largest key first.
 */
package com.ixnevel.merchant.fake

import kotlin.comparisons.compareValues

// Map entries by key, descending.
internal class EntryKeyDescending<T> : Comparator<T> {
    /**
     * Swapping a and b gives descending order; equal keys compare as 0.
     */
    override fun compare(a: T, b: T): Int =
        compareValues((b as Map.Entry<String, *>).key, (a as Map.Entry<String, *>).key)
}
