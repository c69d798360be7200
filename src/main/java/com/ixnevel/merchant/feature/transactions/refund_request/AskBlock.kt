/*
 * Gives one value per blocking reason, so a when can cover all five.
 */
package com.ixnevel.merchant.feature.transactions.refund_request

/** Why a refund request can't be made; [None] when nothing blocks it. */
enum class AskBlock {
    None,
    Disputed,
    WindowPassed,
    Unconfirmed,
    Unavailable,
}
