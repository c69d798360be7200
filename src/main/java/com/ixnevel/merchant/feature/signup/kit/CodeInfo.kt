package com.ixnevel.merchant.feature.signup.kit

/** Who the code went to, how long it's good, and when it can be sent again. */
data class CodeInfo(val sentTo: String?, val validUntil: String?, val resendAt: String?)
