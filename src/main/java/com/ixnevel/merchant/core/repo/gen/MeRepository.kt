/*
 * Declares the operations on the signed-in account's own data; each one suspends and returns its
 * decoded response wrapped in ApiResult.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.MeContactChangeFlow
import com.ixnevel.merchant.core.net.gen.MeContactChangeRequest
import com.ixnevel.merchant.core.net.gen.MeGetProfileReveal
import com.ixnevel.merchant.core.net.gen.MePreferences
import com.ixnevel.merchant.core.net.gen.MeProfile
import com.ixnevel.merchant.core.net.gen.MeResponse
import com.ixnevel.merchant.core.net.gen.MeUpdatePreferencesRequest

/** /me endpoints. */
interface MeRepository {
    suspend fun getMe(): ApiResult<MeResponse>
    /**
     * Both parameters default to null, so a caller may pass neither, either or both.
     */
    suspend fun getProfile(reveal: MeGetProfileReveal? = null, xStepUpToken: String? = null): ApiResult<MeProfile>
    suspend fun startContactChange(body: MeContactChangeRequest): ApiResult<MeContactChangeFlow>
    suspend fun updatePreferences(body: MeUpdatePreferencesRequest): ApiResult<MePreferences>
}
