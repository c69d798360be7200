package com.ixnevel.merchant.core.demo

import com.ixnevel.merchant.core.session.Role

/** The demo role/scenario/language selection. */
data class DemoSelection(
    val role: Role?,
    val spec: String,
    val urdu: Boolean,
)
