/*
 * Implements DevicesRepository by handing each DevicesApi request to call.json as a lambda, so
 * ApiCall rather than this class invokes it. Each call is paired with its Operations entry and the
 * serializer of its response type, which is how every method returns a typed ApiResult. No state
 * is kept between calls beyond the two constructor dependencies.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.DevicesApi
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
import com.ixnevel.merchant.core.net.gen.Operations

// Delegates each call to DevicesApi and runs it through ApiCall.

class DevicesRepositoryImpl(
    private val api: DevicesApi,
    private val call: ApiCall,
) : DevicesRepository {
    /**
     * This is the only method that also gives idempotencyKey to call.json, and it sends the same
     * key to the API. A null xStepUpToken is passed on unchanged.
     */
    override suspend fun deactivateDevice(deviceId: String, idempotencyKey: String, xStepUpToken: String?): ApiResult<DevicesDeactivated> = call.json(Operations.devicesDeactivateDevice, DevicesDeactivated.serializer(), idempotencyKey = idempotencyKey) { api.deactivateDevice(deviceId, idempotencyKey, xStepUpToken) }

    /**
     * Leaves out the idempotencyKey argument, so call.json uses its default, as every method here
     * except deactivateDevice does.
     */
    override suspend fun getDevice(deviceId: String): ApiResult<DevicesDetail> = call.json(Operations.devicesGetDevice, DevicesDetail.serializer()) { api.getDevice(deviceId) }

    /**
     * Every filter is optional. State is sent as its wire value through state?.wire, so a null
     * state stays null instead of becoming a string. ShopId, cursor and limit pass through as
     * given.
     */
    override suspend fun listDevices(state: DevicesState?, shopId: String?, cursor: String?, limit: Int?): ApiResult<DevicesList> = call.json(Operations.devicesListDevices, DevicesList.serializer()) { api.listDevices(state?.wire, shopId, cursor, limit) }

    override suspend fun registerPushToken(body: DevicesPushTokenRequest): ApiResult<DevicesPushTokenRegistered> = call.json(Operations.devicesRegisterPushToken, DevicesPushTokenRegistered.serializer()) { api.registerPushToken(body) }

    /**
     * Passes deviceId first and then the body, matching the order of the API's parameters.
     */
    override suspend fun renameDevice(deviceId: String, body: DevicesRenameRequest): ApiResult<DevicesRenamed> = call.json(Operations.devicesRenameDevice, DevicesRenamed.serializer()) { api.renameDevice(deviceId, body) }

    /**
     * Request bodies are forwarded as they are, and this class does no checking of their contents.
     */
    override suspend fun reportIntegrityCheck(body: DevicesIntegrityRequest): ApiResult<DevicesIntegrity> = call.json(Operations.devicesReportIntegrityCheck, DevicesIntegrity.serializer()) { api.reportIntegrityCheck(body) }

    override suspend fun setBiometric(body: DevicesBiometricRequest): ApiResult<DevicesBiometric> = call.json(Operations.devicesSetBiometric, DevicesBiometric.serializer()) { api.setBiometric(body) }

    /**
     * Targets one device by its id, whereas signOutOtherDevices takes no argument at all.
     */
    override suspend fun signOutDevice(deviceId: String): ApiResult<DevicesSignedOut> = call.json(Operations.devicesSignOutDevice, DevicesSignedOut.serializer()) { api.signOutDevice(deviceId) }

    override suspend fun signOutOtherDevices(): ApiResult<DevicesSignedOutOthers> = call.json(Operations.devicesSignOutOtherDevices, DevicesSignedOutOthers.serializer()) { api.signOutOtherDevices() }
}
