/*
 * Each MerchantRepository method becomes one FakeCall.json call. The call names its operation from
 * Operations, gives the serializer that decodes the reply, and passes path, query and header maps.
 * The method returns whatever ApiResult call.json gives back. Request bodies are built inside a
 * lambda, so apiJson encodes them only when call.json invokes it.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.MerchantBusinessProfile
import com.ixnevel.merchant.core.net.gen.MerchantBusinessProfileUpdated
import com.ixnevel.merchant.core.net.gen.MerchantConnectFbrRequest
import com.ixnevel.merchant.core.net.gen.MerchantFbrConnected
import com.ixnevel.merchant.core.net.gen.MerchantUpdateBusinessProfileRequest
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.repo.gen.MerchantRepository
import com.ixnevel.merchant.fake.FakeCall

/** Business profile repository backed by [FakeCall]. */
class FakeMerchantRepository(private val call: FakeCall) : MerchantRepository {
    /**
     * This call sends no path, query or extra headers; only the encoded request body goes with it,
     * and the reply is decoded as MerchantFbrConnected.
     */
    override suspend fun connectFbrIntegration(body: MerchantConnectFbrRequest): ApiResult<MerchantFbrConnected> = call.json(
        op = Operations.merchantConnectFbrIntegration,
        serializer = MerchantFbrConnected.serializer(),
        path = emptyMap(),
        query = emptyMap(),
        headers = emptyMap(),
        body = { apiJson.encodeToJsonElement(MerchantConnectFbrRequest.serializer(), body) },
    )
    override suspend fun getBusinessProfile(shopId: String?): ApiResult<MerchantBusinessProfile> = call.json(
        op = Operations.merchantGetBusinessProfile,
        serializer = MerchantBusinessProfile.serializer(),
        path = emptyMap(),
        query = buildMap {
          // A null shopId leaves the query empty rather than sending a blank value; otherwise it
          // becomes a one-element list, e.g. "s1" gives ["s1"].
          if (shopId != null) put("shopId", listOf(shopId))
      },
        headers = emptyMap(),
    )
    override suspend fun updateBusinessProfile(idempotencyKey: String, ifMatch: String, body: MerchantUpdateBusinessProfileRequest): ApiResult<MerchantBusinessProfileUpdated> = call.json(
        op = Operations.merchantUpdateBusinessProfile,
        serializer = MerchantBusinessProfileUpdated.serializer(),
        path = emptyMap(),
        query = emptyMap(),
        headers = buildMap {
          put("Idempotency-Key", idempotencyKey)
          // If-Match is the standard HTTP conditional header and carries ifMatch as given; the
          // idempotency key goes both into this header map and into the idempotencyKey argument
          // below.
          put("If-Match", ifMatch)
      },
        body = { apiJson.encodeToJsonElement(MerchantUpdateBusinessProfileRequest.serializer(), body) },
        idempotencyKey = idempotencyKey,
    )
}
