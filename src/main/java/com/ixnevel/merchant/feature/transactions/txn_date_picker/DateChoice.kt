/*
 * Maps each date-range option to its payments-list wire preset.
 */
package com.ixnevel.merchant.feature.transactions.txn_date_picker

import com.ixnevel.merchant.core.net.gen.PaymentsListPaymentsDatePreset

/** A date-range choice. [preset] is the wire preset; null for a custom range. */
enum class DateChoice(val preset: PaymentsListPaymentsDatePreset?) {
    /**
     * entries lists these in declaration order, and ordinal follows the same order.
     */
    LAST_7(PaymentsListPaymentsDatePreset.Last7),
    LAST_30(PaymentsListPaymentsDatePreset.Last30),
    LAST_90(PaymentsListPaymentsDatePreset.Last90),
    CUSTOM(null),
}
