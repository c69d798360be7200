/*
 * Declares suspending fetches of app configuration, chosen by platform and app version with an
 * optional language, and of a configuration snapshot chosen by platform alone.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AppConfig
import com.ixnevel.merchant.core.net.gen.AppPlatform
import com.ixnevel.merchant.core.net.gen.ConfigSnapshot
import com.ixnevel.merchant.core.net.gen.Language

interface AppRepository {
    suspend fun getConfig(
        platform: AppPlatform,
        appVersion: String,
        language: Language? = null,
    ): ApiResult<AppConfig>
    suspend fun getConfigSnapshot(platform: AppPlatform): ApiResult<ConfigSnapshot>
}
