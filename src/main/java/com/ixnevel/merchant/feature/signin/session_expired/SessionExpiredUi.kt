package com.ixnevel.merchant.feature.signin.session_expired

/**
 * @param idleMinutes minutes the app was idle.
 * @param paused the paused flow, or null if there is none.
 */
data class SessionExpiredUi(
    val idleMinutes: Int,
    val paused: PausedFlow?,
)
