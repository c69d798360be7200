/*
 * Abstracts sending one OperationCall and getting its JSON result.
 */
package com.ixnevel.merchant.core.net

import kotlinx.serialization.json.JsonElement

/**
 * Anything that can perform one generated operation.
 */
interface OperationSender {
    suspend fun send(call: OperationCall): ApiResult<JsonElement>
}
