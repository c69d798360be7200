/*
 * Backs the devices repository with a FakeCall, turning every method call into one call.json
 * request description. Each description carries the operation, the response serializer, the path
 * parameters, the query values as string lists, the headers and an optional lazy body encoder.
 * Only deactivation passes an idempotency key and a step-up token. The others send at most a path
 * parameter, a query or a body. Nothing is stored between calls, so results and any ordering
 * effects come entirely from the injected FakeCall.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.apiJson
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
import com.ixnevel.merchant.core.repo.gen.DevicesRepository
import com.ixnevel.merchant.fake.FakeCall

/**
 * Fake [DevicesRepository]. Delegates every call to [FakeCall] with the
 * matching operation, path parameters, query, headers and request body.
 */
class FakeDevicesRepository(private val call: FakeCall) : DevicesRepository {

    /**
     * buildMap adds two headers in insertion order, Idempotency-Key then X-Step-Up-Token; a null
     * step-up token leaves its header out. Deactivation carries no body, so body is null even
     * though an idempotency key is given.
     */
    override suspend fun deactivateDevice(deviceId: String, idempotencyKey: String, xStepUpToken: String?): ApiResult<DevicesDeactivated> =
        call.json(op = Operations.devicesDeactivateDevice, serializer = DevicesDeactivated.serializer(), idempotencyKey = idempotencyKey, path = mapOf("deviceId" to deviceId), query = emptyMap(), headers = buildMap { put("Idempotency-Key", idempotencyKey); if (xStepUpToken != null) put("X-Step-Up-Token", xStepUpToken) }, body = null)

    /**
     * This read sends nothing but the deviceId path parameter: no key, no query, no headers and no
     * body.
     */
    override suspend fun getDevice(deviceId: String): ApiResult<DevicesDetail> =
        call.json(op = Operations.devicesGetDevice, serializer = DevicesDetail.serializer(), idempotencyKey = null, path = mapOf("deviceId" to deviceId), query = emptyMap(), headers = emptyMap(), body = null)

    /**
     * Query keys are added only for non-null arguments, in the order state, shopId, cursor, limit.
     * With all four null the query map is empty. For example, passing only limit 50 yields a
     * single entry, limit to ["50"]. state is sent by its wire form.
     */
    override suspend fun listDevices(state: DevicesState?, shopId: String?, cursor: String?, limit: Int?): ApiResult<DevicesList> =
        call.json(op = Operations.devicesListDevices, serializer = DevicesList.serializer(), idempotencyKey = null, path = emptyMap(), query = buildMap { state?.let { put("state", listOf(it.wire)) }; shopId?.let { put("shopId", listOf(it)) }; cursor?.let { put("cursor", listOf(it)) }; limit?.let { put("limit", listOf(it.toString())) } }, headers = emptyMap(), body = null)

    /**
     * Unlike deactivation, this call passes no idempotency key and no headers. Only the lazily
     * encoded body carries data, and the same holds for the integrity and biometric calls below.
     */
    override suspend fun registerPushToken(body: DevicesPushTokenRequest): ApiResult<DevicesPushTokenRegistered> =
        call.json(op = Operations.devicesRegisterPushToken, serializer = DevicesPushTokenRegistered.serializer(), idempotencyKey = null, path = emptyMap(), query = emptyMap(), headers = emptyMap(), body = { apiJson.encodeToJsonElement(DevicesPushTokenRequest.serializer(), body) })

    /**
     * This is the only device call here that sends both a deviceId path parameter and a body.
     */
    override suspend fun renameDevice(deviceId: String, body: DevicesRenameRequest): ApiResult<DevicesRenamed> =
        call.json(op = Operations.devicesRenameDevice, serializer = DevicesRenamed.serializer(), idempotencyKey = null, path = mapOf("deviceId" to deviceId), query = emptyMap(), headers = emptyMap(), body = { apiJson.encodeToJsonElement(DevicesRenameRequest.serializer(), body) })

    /**
     * The request is identified by the operation and the body alone, since the path, query and
     * header maps are all empty.
     */
    override suspend fun reportIntegrityCheck(body: DevicesIntegrityRequest): ApiResult<DevicesIntegrity> =
        call.json(op = Operations.devicesReportIntegrityCheck, serializer = DevicesIntegrity.serializer(), idempotencyKey = null, path = emptyMap(), query = emptyMap(), headers = emptyMap(), body = { apiJson.encodeToJsonElement(DevicesIntegrityRequest.serializer(), body) })

    override suspend fun setBiometric(body: DevicesBiometricRequest): ApiResult<DevicesBiometric> =
        call.json(op = Operations.devicesSetBiometric, serializer = DevicesBiometric.serializer(), idempotencyKey = null, path = emptyMap(), query = emptyMap(), headers = emptyMap(), body = { apiJson.encodeToJsonElement(DevicesBiometricRequest.serializer(), body) })

    /**
     * Targets one device through its id path parameter and sends no body.
     */
    override suspend fun signOutDevice(deviceId: String): ApiResult<DevicesSignedOut> =
        call.json(op = Operations.devicesSignOutDevice, serializer = DevicesSignedOut.serializer(), idempotencyKey = null, path = mapOf("deviceId" to deviceId), query = emptyMap(), headers = emptyMap(), body = null)

    /**
     * Every map is empty and body is null, so the operation alone identifies the request to
     * FakeCall.
     */
    override suspend fun signOutOtherDevices(): ApiResult<DevicesSignedOutOthers> =
        call.json(op = Operations.devicesSignOutOtherDevices, serializer = DevicesSignedOutOthers.serializer(), idempotencyKey = null, path = emptyMap(), query = emptyMap(), headers = emptyMap(), body = null)
}
