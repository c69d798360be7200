/*
 * Answers a web QR sign-in challenge by passing the challenge id and request to the generated
 * WebAuthApi inside call.json, which yields an ApiResult typed by the WebAuthApproved serializer.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.WebAuthApi
import com.ixnevel.merchant.core.net.gen.WebAuthApproved
import com.ixnevel.merchant.core.net.gen.WebAuthRespondRequest

/** Web sign-in approval calls, laid over the generated client. */
public class WebAuthRepositoryImpl(
    private val api: WebAuthApi,
    private val call: ApiCall,
) : WebAuthRepository {
    override suspend fun respondToQrSignIn(
        challengeId: String,
        body: WebAuthRespondRequest,
    ): ApiResult<WebAuthApproved> =
        call.json(Operations.webAuthRespondToQrSignIn, WebAuthApproved.serializer(), null) {
            api.respondToQrSignIn(challengeId, body)
        }
}
