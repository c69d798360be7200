/*
 * Serves app configuration by handing each request to call.json with an operation descriptor, a
 * serializer for the response type and a lambda that calls api. call.json produces the ApiResult.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AppApi
import com.ixnevel.merchant.core.net.gen.AppConfig
import com.ixnevel.merchant.core.net.gen.AppPlatform
import com.ixnevel.merchant.core.net.gen.ConfigSnapshot
import com.ixnevel.merchant.core.net.gen.Language
import com.ixnevel.merchant.core.net.gen.Operations

/** Implementation of [AppRepository] over [AppApi], run through [ApiCall]. */
public class AppRepositoryImpl(
    private val api: AppApi,
    private val call: ApiCall,
) : AppRepository {

    /**
     * Platform and language are sent by their wire values. A null language stays null through the
     * safe call, and appVersion is passed unchanged.
     */
    public override suspend fun getConfig(platform: AppPlatform, appVersion: String, language: Language?): ApiResult<AppConfig> =
        call.json(Operations.appGetConfig, AppConfig.serializer(), null) { api.getConfig(platform.wire, appVersion, language?.wire) }

    /**
     * Same path as getConfig, but keyed only by platform's wire value, with no version or
     * language.
     */
    public override suspend fun getConfigSnapshot(platform: AppPlatform): ApiResult<ConfigSnapshot> =
        call.json(Operations.appGetConfigSnapshot, ConfigSnapshot.serializer(), null) { api.getConfigSnapshot(platform.wire) }
}
