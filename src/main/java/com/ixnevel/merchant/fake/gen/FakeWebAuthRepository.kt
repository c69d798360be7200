/*
 * Serves the QR sign-in web-auth response through a FakeCall instead of the network, implementing
 * WebAuthRepository by delegating to the call's json helper.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.WebAuthApproved
import com.ixnevel.merchant.core.net.gen.WebAuthRespondRequest
import com.ixnevel.merchant.core.repo.gen.WebAuthRepository
import com.ixnevel.merchant.fake.FakeCall

class FakeWebAuthRepository(private val call: FakeCall) : WebAuthRepository {
    /**
     * The challenge id goes in a map under the key "challengeId". The body is wrapped in a lambda,
     * so apiJson encodes it only if FakeCall invokes it. The ApiResult is decoded with the
     * WebAuthApproved serializer.
     */
    override suspend fun respondToQrSignIn(challengeId: String, body: WebAuthRespondRequest): ApiResult<WebAuthApproved> =
        call.json(
            Operations.webAuthRespondToQrSignIn,
            WebAuthApproved.serializer(),
            null,
            mapOf("challengeId" to challengeId),
            emptyMap(),
            emptyMap(),
            { apiJson.encodeToJsonElement(WebAuthRespondRequest.serializer(), body) },
        )
}
