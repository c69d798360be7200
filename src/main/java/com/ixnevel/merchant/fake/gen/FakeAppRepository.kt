/*
 * Serves app configuration reads through the shared FakeCall. The platform and other selectors are
 * sent as query parameters, and requests never carry a body, headers or an idempotency key.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AppConfig
import com.ixnevel.merchant.core.net.gen.AppPlatform
import com.ixnevel.merchant.core.net.gen.ConfigSnapshot
import com.ixnevel.merchant.core.net.gen.Language
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.repo.gen.AppRepository
import com.ixnevel.merchant.fake.FakeCall

// Fake 'AppRepository' impl over FakeCall.
class FakeAppRepository(private val call: FakeCall) : AppRepository {
    /**
     * Enum arguments go into the query as their wire strings, not their Kotlin names. Language is
     * added only when it is non-null, so a call with a null language sends just the platform and
     * appVersion keys.
     */
    override suspend fun getConfig(platform: AppPlatform, appVersion: String, language: Language?): ApiResult<AppConfig> = call.json(
        op = Operations.appGetConfig, serializer = AppConfig.serializer(), idempotencyKey = null,
        query = buildMap { put("platform", listOf(platform.wire)); put("appVersion", listOf(appVersion)); if (language != null) put("language", listOf(language.wire)) }, headers = emptyMap(), path = emptyMap(),
        body = null,
    )

    /**
     * The snapshot lookup sends only the platform, with no app version or language.
     */
    override suspend fun getConfigSnapshot(platform: AppPlatform): ApiResult<ConfigSnapshot> = call.json(
        op = Operations.appGetConfigSnapshot, serializer = ConfigSnapshot.serializer(), idempotencyKey = null,
        query = buildMap { put("platform", listOf(platform.wire)) }, headers = emptyMap(), path = emptyMap(),
        body = null,
    )
}
