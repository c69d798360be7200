/*
 * Groups two constant string keys so callers share identical spellings.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_iban

/** Copy keys of the hosted IBAN validation messages. */
internal object IbanHostedKeys {
    const val LENGTH = "length"
    const val ERRORS = "errors"
}
