/*
 * Declares the device operations available to the app: deactivate, rename, list and sign out, plus
 * registering push tokens and reporting integrity and biometric settings. Every call is suspending
 * and returns an ApiResult wrapping its response model. Only the list filters and the step-up
 * token may be null.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.DevicesBiometric
import com.ixnevel.merchant.core.net.gen.DevicesBiometricRequest
import com.ixnevel.merchant.core.net.gen.DevicesDeactivated
import com.ixnevel.merchant.core.net.gen.DevicesDetail
import com.ixnevel.merchant.core.net.gen.DevicesIntegrity
import com.ixnevel.merchant.core.net.gen.DevicesIntegrityRequest
import com.ixnevel.merchant.core.net.gen.DevicesList
import com.ixnevel.merchant.core.net.gen.DevicesPushTokenRegistered
import com.ixnevel.merchant.core.net.gen.DevicesPushTokenRequest
import com.ixnevel.merchant.core.net.gen.DevicesRenameRequest
import com.ixnevel.merchant.core.net.gen.DevicesRenamed
import com.ixnevel.merchant.core.net.gen.DevicesSignedOut
import com.ixnevel.merchant.core.net.gen.DevicesSignedOutOthers
import com.ixnevel.merchant.core.net.gen.DevicesState

interface DevicesRepository {

    /**
     * This is the only call here that takes a step-up token as well as an idempotency key.
     */
    suspend fun deactivateDevice(
        deviceId: String,
        idempotencyKey: String,
        xStepUpToken: String?,
    ): ApiResult<DevicesDeactivated>

    suspend fun getDevice(
        deviceId: String,
    ): ApiResult<DevicesDetail>

    /**
     * Every filter defaults to null, so listDevices() with no arguments sends no state, shop,
     * cursor or limit.
     */
    suspend fun listDevices(
        state: DevicesState? = null,
        shopId: String? = null,
        cursor: String? = null,
        limit: Int? = null,
    ): ApiResult<DevicesList>

    suspend fun registerPushToken(
        body: DevicesPushTokenRequest,
    ): ApiResult<DevicesPushTokenRegistered>

    suspend fun renameDevice(
        deviceId: String,
        body: DevicesRenameRequest,
    ): ApiResult<DevicesRenamed>

    suspend fun reportIntegrityCheck(
        body: DevicesIntegrityRequest,
    ): ApiResult<DevicesIntegrity>

    suspend fun setBiometric(
        body: DevicesBiometricRequest,
    ): ApiResult<DevicesBiometric>

    suspend fun signOutDevice(
        deviceId: String,
    ): ApiResult<DevicesSignedOut>

    /**
     * Takes no arguments, so which devices are signed out is not chosen by the caller.
     */
    suspend fun signOutOtherDevices(): ApiResult<DevicesSignedOutOthers>
}
