/*
 * Implements MeRepository by handing each MeApi request to ApiCall.json together with its
 * Operations entry and response serializer. Every method is only that pairing, so all shared
 * request handling stays in ApiCall.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.gen.MeApi
import com.ixnevel.merchant.core.net.gen.MeContactChangeFlow
import com.ixnevel.merchant.core.net.gen.MeContactChangeRequest
import com.ixnevel.merchant.core.net.gen.MeGetProfileReveal
import com.ixnevel.merchant.core.net.gen.MePreferences
import com.ixnevel.merchant.core.net.gen.MeProfile
import com.ixnevel.merchant.core.net.gen.MeResponse
import com.ixnevel.merchant.core.net.gen.MeUpdatePreferencesRequest
import com.ixnevel.merchant.core.net.gen.Operations

/**
 * /me. Thin `ApiCall` wrapper around [MeApi]; each call is run
 * through [ApiCall.json] with its operation and response serializer.
 */
class MeRepositoryImpl(
    private val api: MeApi,
    private val call: ApiCall,
) : MeRepository {

    override suspend fun getMe() =
        call.json(Operations.meGetMe, MeResponse.serializer()) { api.getMe() }

    /**
     * Overrides inherit the null defaults declared in MeRepository. reveal is sent as its wire
     * value, or as null when absent, and xStepUpToken is passed through unchanged.
     */
    override suspend fun getProfile(reveal: MeGetProfileReveal?, xStepUpToken: String?) =
        call.json(Operations.meGetProfile, MeProfile.serializer()) {
            api.getProfile(reveal?.wire, xStepUpToken)
        }

    /**
     * Unlike the limit-request writes, no idempotency key is passed to call.json here, and the
     * body is forwarded as given.
     */
    override suspend fun startContactChange(body: MeContactChangeRequest) =
        call.json(Operations.meStartContactChange, MeContactChangeFlow.serializer()) {
            api.startContactChange(body)
        }

    /**
     * The body is forwarded unchanged, and the result is decoded as MePreferences.
     */
    override suspend fun updatePreferences(body: MeUpdatePreferencesRequest) =
        call.json(Operations.meUpdatePreferences, MePreferences.serializer()) {
            api.updatePreferences(body)
        }
}
