package com.ixnevel.merchant.fake

import kotlinx.serialization.json.JsonObject

// One line of the payment list: the payment and, if present, a refund record.
internal class ListPaymentsLine(
    val p: Payment,
    val refund: JsonObject?,
)
