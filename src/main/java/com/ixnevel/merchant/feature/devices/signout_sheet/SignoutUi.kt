/*
 * Holds the sign-out sheet's whole state as one immutable value, replaced through copy on every
 * change.
 */
package com.ixnevel.merchant.feature.devices.signout_sheet

import com.ixnevel.merchant.core.net.gen.DevicesDevice
import com.ixnevel.merchant.feature.team.invite_manage.J10Failure
import com.ixnevel.merchant.ui.screen.Loadable

data class SignoutUi(
    val phones: Loadable<List<DevicesDevice>> = Loadable.Loading,
    val selectedId: String? = null,
    val busy: Boolean = false,
    val signedOut: DevicesDevice? = null,
    val failure: J10Failure? = null,
) {
    /**
     * Looks up selectedId in the loaded list, so the result is null while loading, after a
     * failure, or when that id is not in the list.
     */
    val selected: DevicesDevice? get() = (phones as? Loadable.Ready)
        ?.value?.firstOrNull { it.deviceId == selectedId }
}
