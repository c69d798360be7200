/*
 * The host writes BUSY and WINDOW_MINUTES into HostedArgs.values and receives the ACTION ids
 * through onAction.
 */
package com.ixnevel.merchant.feature.qr.qr_expired

/**
 * Argument keys and action ids for the QR Expired hosted content.
 */
object QrExpiredKeys {

    /** "true" disables the action buttons. */
    const val BUSY = "busy"

    /** Window duration in minutes; when absent the configured QR TTL is used. */
    const val WINDOW_MINUTES = "windowMinutes"

    /**
     * The primary button sends this id and the ghost button sends ACTION_TRY_TAP.
     */
    const val ACTION_NEW_QR = "new_qr"
    const val ACTION_TRY_TAP = "try_tap"
}
