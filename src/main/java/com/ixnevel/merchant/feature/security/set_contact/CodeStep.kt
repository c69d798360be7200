package com.ixnevel.merchant.feature.security.set_contact

import com.ixnevel.merchant.core.net.gen.AuthChannel

/** The code step: which channel is being verified, which step, and where the code went. */
data class CodeStep(
    val channel: AuthChannel,
    val position: Int,
    val total: Int,
    val sentTo: String?,
)
