package com.ixnevel.merchant.core.outcome

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

/** Whether an inquiry call got an answer: any 2xx status, or a 400, 404,
 *  410 or 422 whose body `code` is not "idempotency-request-in-progress". */
fun inquiryAnswered(status: Int, body: JsonElement?): Boolean =
    status in 200..299 ||
        ((status == 400 || status == 404 || status == 410 || status == 422) &&
            (body as? JsonObject)?.get("code")?.jsonPrimitive?.contentOrNull != "idempotency-request-in-progress")
