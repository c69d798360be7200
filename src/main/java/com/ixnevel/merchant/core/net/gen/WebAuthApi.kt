/*
 * Declares a Retrofit endpoint that responds to a web QR sign-in challenge.
 */
package com.ixnevel.merchant.core.net.gen

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

public interface WebAuthApi {
	/**
	 * Returns the raw Response, so callers check the status and read the body themselves.
	 */
	@POST("v1/auth/web-qr-challenges/{challengeId}/respond")
	suspend fun respondToQrSignIn(@Path(value = "challengeId") challengeId: String, @Body body: WebAuthRespondRequest): Response<ResponseBody>
}
