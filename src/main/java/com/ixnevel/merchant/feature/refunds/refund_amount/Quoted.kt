/*
 * Pairs a RefundsQuote with the Long value forMinor it carries.
 */
package com.ixnevel.merchant.feature.refunds.refund_amount

import com.ixnevel.merchant.core.net.gen.RefundsQuote

data class Quoted(val quote: RefundsQuote, val forMinor: Long)
