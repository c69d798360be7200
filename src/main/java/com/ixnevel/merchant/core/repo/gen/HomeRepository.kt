/*
 * Declares one call that fetches the home summary, optionally in a given language.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.HomeSummary
import com.ixnevel.merchant.core.net.gen.Language

interface HomeRepository {
    suspend fun getSummary(lang: Language? = null): ApiResult<HomeSummary>
}
