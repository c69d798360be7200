/*
 * Holds simulated time in epoch milliseconds, which callers read, advance, or set from an ISO-8601
 * instant.
 */
package com.ixnevel.merchant.fake

import java.time.Instant

/**
 * The clock the whole world reads.
 */
class FakeClock(var nowMs: Long) {
    fun now(): Instant = Instant.ofEpochMilli(nowMs)

    fun advanceMs(ms: Long) {
        nowMs += ms
    }

    fun set(iso: String) {
        nowMs = Instant.parse(iso).toEpochMilli()
    }
}
