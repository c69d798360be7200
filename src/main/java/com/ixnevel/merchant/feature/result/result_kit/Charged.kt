/*
 * Three-way answer to whether money was taken, shared by the result screens.
 */
package com.ixnevel.merchant.feature.result.result_kit

/**
 * Whether the customer's money was taken for a payment.
 */
enum class Charged {
    NO,
    YES,
    /** The money may have moved and we cannot prove otherwise. */
    CHECKING,
}
