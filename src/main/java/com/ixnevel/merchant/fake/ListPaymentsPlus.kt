/*
 * A two-argument function that adds Long values.
 */
package com.ixnevel.merchant.fake

import kotlin.jvm.internal.FunctionReferenceImpl

// Unbound reference to Long.plus.
internal object ListPaymentsPlus : FunctionReferenceImpl(
        2,
        java.lang.Long.TYPE,
        "plus",
        "plus(J)J",
        0
    ),
    Function2<Long, Long, Any?> {
    /**
     * For example, invoke(3, 4) returns 7; overflow wraps as Long addition does.
     */
    override fun invoke(p0: Long, p1: Long): Long = p0 + p1
}
