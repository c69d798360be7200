/*
 * Lists five balance states as plain constants with no attached data.
 */
package com.ixnevel.merchant.core.money

/**
 * Where a balance sits in the money lifecycle.
 */
enum class MoneyState {
    PENDING,

    AVAILABLE,

    SETTLED,

    UNKNOWN,

    HELD
}
