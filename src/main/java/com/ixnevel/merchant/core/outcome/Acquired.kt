package com.ixnevel.merchant.core.outcome

/** Acquire's result: the pending [entry] and whether THIS caller created it. */
public data class Acquired(val entry: IntentEntry, val created: Boolean)
