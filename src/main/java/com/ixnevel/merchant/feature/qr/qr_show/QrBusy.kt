/*
 * The one action of the QR screen that may be running: a new code, a payment link or a cancel.
 */
package com.ixnevel.merchant.feature.qr.qr_show

/** The action holding the QR screen's busy slot. */
enum class QrBusy { NewCode, Link, Cancel }
