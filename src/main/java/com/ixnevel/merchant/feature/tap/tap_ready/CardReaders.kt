/*
 * Hands every caller the same CardReader until use() or useDefault() swaps it.
 */
package com.ixnevel.merchant.feature.tap.tap_ready

/**
 * Process-wide holder of the [CardReader] in use; defaults to a [PhoneCardReader].
 */
object CardReaders {
    /**
     * Volatile, so a reader set through use() on one thread is seen by the next reader() call on
     * another; useDefault builds a new PhoneCardReader each time.
     */
    @Volatile
    private var current: CardReader = PhoneCardReader()
    fun reader(): CardReader = current

    fun use(reader: CardReader) {
        current = reader
    }
    fun useDefault() {
        current = PhoneCardReader()
    }
}
