package com.ixnevel.merchant.feature.transactions.refund_request

import com.ixnevel.merchant.core.net.gen.RefundsQuote

/** A quote from the server ([forMinor] is the amount it was quoted for). */
data class AskQuoted(val quote: RefundsQuote, val forMinor: Long)
