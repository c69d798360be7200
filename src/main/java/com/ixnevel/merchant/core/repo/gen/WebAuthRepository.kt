package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.WebAuthApproved
import com.ixnevel.merchant.core.net.gen.WebAuthRespondRequest

/**
 * Typed repository for the Web Authentication API.
 * Every call returns an [ApiResult].
 */
interface WebAuthRepository {
  /** Responds to the QR sign-in challenge identified by [challengeId]. */
  suspend fun respondToQrSignIn(
    challengeId: String,
    body: WebAuthRespondRequest,
  ): ApiResult<WebAuthApproved>
}
