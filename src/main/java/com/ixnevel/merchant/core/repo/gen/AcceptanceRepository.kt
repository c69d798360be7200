/*
 * Declares the suspending lookup of acceptance context, which can be narrowed to one terminal.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AcceptanceContext

interface AcceptanceRepository {
    suspend fun getContext(terminalId: String? = null): ApiResult<AcceptanceContext>
}
