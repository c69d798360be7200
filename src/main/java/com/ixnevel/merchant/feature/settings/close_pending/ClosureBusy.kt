/*
 * Names the one request the pending-closure screen may have in flight, so the screen can spin the
 * right button and lock the others.
 */
package com.ixnevel.merchant.feature.settings.close_pending

/** The request in flight on the pending-closure screen. */
enum class ClosureBusy { Sending, Verifying, Closing, Cancelling }
