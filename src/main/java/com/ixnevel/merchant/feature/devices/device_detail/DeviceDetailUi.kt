/*
 * Holds the immutable state of the device detail screen: the loaded device, name editing and save
 * flags, passcode step-up entry, deactivation progress and result, and any failure.
 */
package com.ixnevel.merchant.feature.devices.device_detail

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.DevicesDeactivated
import com.ixnevel.merchant.core.net.gen.DevicesDetail
import com.ixnevel.merchant.core.net.gen.DevicesState
import com.ixnevel.merchant.core.outcome.StepUpState
import com.ixnevel.merchant.feature.team.invite_manage.J10Failure
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * Every field has a default, so DeviceDetailUi() is the initial state, with the device still
 * loading.
 */
data class DeviceDetailUi(
    val device: Loadable<DevicesDetail> = Loadable.Loading,
    val name: String? = null,
    val saving: Boolean = false,
    val saved: Boolean = false,
    val error: ApiResult.Problem? = null,
    val confirming: Boolean = false,
    val passcode: String = "",
    val stepUp: StepUpState = StepUpState(),
    val refused: Boolean = false,
    val deactivating: Boolean = false,
    val deactivated: DevicesDeactivated? = null,
    val feeSample: Boolean = false,
    val failure: J10Failure? = null,
) {
    /** True once the device was deactivated here or its loaded state is Deactivated or Removed. */
    val off: Boolean get() =
        deactivated != null ||
            (device as? Loadable.Ready<DevicesDetail>)?.value?.state.let {
                // When the device is Loading or not Ready, the safe cast gives null, so let
                // receives null and the check is false; off then depends only on deactivated.
                it == DevicesState.Deactivated || it == DevicesState.Removed
            }
}
