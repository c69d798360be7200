/*
 * Holds a fixed answer list, a mutable cursor, and a reversal-pending flag.
 */
package com.ixnevel.merchant.fake

class Provider(val answers: List<String>, var cursor: Int, val reversalPending: Boolean = false)
