/*
 * The launch checks the system screens repeat when the merchant taps "check again": the app
 * config, the device integrity report, and where to go once nothing blocks the app.
 */
package com.ixnevel.merchant.feature.system.kit

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AppConfig
import com.ixnevel.merchant.core.net.gen.AppPlatform
import com.ixnevel.merchant.core.net.gen.DevicesAttestation
import com.ixnevel.merchant.core.net.gen.DevicesAttestationSource
import com.ixnevel.merchant.core.net.gen.DevicesIntegrity
import com.ixnevel.merchant.core.net.gen.DevicesIntegrityRequest
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId

/** The version this build reports, the same one the splash and the device info send. */
const val appVersion = "0.1.0"

/** The launch config for this build, as the splash reads it. */
suspend fun AppGraph.readLaunchConfig(): ApiResult<AppConfig> =
    container.app.getConfig(AppPlatform.Android, appVersion, apiLanguage)

/** Home for a signed-in merchant, otherwise the front door. */
fun getHomeOrStart(graph: AppGraph): ScreenId =
    if (graph.session.signedIn) ScreenId.HOME else ScreenId.WELCOME

/**
 * Reports this phone's integrity for the bound [deviceId], as the splash does; null when the
 * phone has no device identity to report with.
 */
suspend fun reportIntegrity(graph: AppGraph, deviceId: String?): ApiResult<DevicesIntegrity>? {
    val device = graph.device?.authDevice() ?: return null
    return graph.container.devices.reportIntegrityCheck(
        DevicesIntegrityRequest(
            appVersion = device.appVersion,
            attestation = DevicesAttestation(DevicesAttestationSource.PlayIntegrity),
            checkedAt = graph.now().toString(),
            deviceId = deviceId,
            installId = device.installId,
            osVersion = device.os,
        ),
    )
}
