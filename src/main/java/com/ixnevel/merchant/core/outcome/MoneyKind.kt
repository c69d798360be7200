package com.ixnevel.merchant.core.outcome

/** Which money-path family the stored intent belongs to. */
enum class MoneyKind { PAYMENT, REFUND, VOID, PAYOUT }
