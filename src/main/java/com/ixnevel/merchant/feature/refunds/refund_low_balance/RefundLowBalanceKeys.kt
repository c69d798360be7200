/*
 * Names the entries of HostedArgs.values that the hosted refund content looks up. A key that does
 * not match reads as absent.
 */
package com.ixnevel.merchant.feature.refunds.refund_low_balance

/**
 * Route-argument keys read by [RefundLowBalanceHosted]. Money travels as minor units, the
 * debit destination as a pre-masked display string.
 */
object RefundLowBalanceKeys {
    const val AMOUNT_MINOR = "amountMinor"
    const val FROM_NEXT_PAYOUT_MINOR = "fromNextPayoutMinor"
    const val STILL_OWED_MINOR = "stillOwedMinor"
    const val DEBIT_DESTINATION_MASK = "debitDestinationMask"
}
