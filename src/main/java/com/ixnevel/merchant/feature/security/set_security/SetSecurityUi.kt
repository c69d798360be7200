/*
 * Keeps the screen state in one immutable value; the device and method groups are getters, so each
 * is recomputed from the current lists on every read.
 */
package com.ixnevel.merchant.feature.security.set_security

import com.ixnevel.merchant.core.net.gen.AuthSessionItem
import com.ixnevel.merchant.core.net.gen.DevicesDevice
import com.ixnevel.merchant.core.net.gen.DevicesState
import com.ixnevel.merchant.core.net.gen.SecurityLoginMethod
import com.ixnevel.merchant.core.net.gen.SecurityLoginMethodStateInline
import com.ixnevel.merchant.core.net.gen.SecurityOverview
import com.ixnevel.merchant.feature.settings.settings.StFailure

/**
 * State for the Security screen, with the device and login-method lists derived from it.
 */
data class SetSecurityUi(
    val overview: SecurityOverview,
    val phones: List<DevicesDevice>,
    val loginMethods: List<SecurityLoginMethod>,
    val webSessions: List<AuthSessionItem>,
    val owner: Boolean,
    val activityRow: Boolean,
    val bioBusy: Boolean = false,
    val signingOut: Boolean = false,
    val failure: StFailure? = null,
) {
    /**
     * Null when no device is flagged current; if several are flagged, only the first is used.
     */
    val thisPhone: DevicesDevice? get() = phones.firstOrNull { it.isCurrent }
    val otherPhones: List<DevicesDevice> get() = phones.filter { !it.isCurrent && it.state != DevicesState.Removed }
    /**
     * A current device that is Removed lands here as well as in thisPhone.
     */
    val removedPhones: List<DevicesDevice> get() = phones.filter { it.state == DevicesState.Removed }
    /**
     * False for an empty list; Pending or other non-Active devices do not count.
     */
    val othersSignedIn: Boolean get() = otherPhones.any { it.state == DevicesState.Active }

    /**
     * Every state other than NotConnected counts as connected.
     */
    val connectedMethods: List<SecurityLoginMethod> get() = loginMethods.filter { it.state != SecurityLoginMethodStateInline.NotConnected }
}
