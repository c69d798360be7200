package com.ixnevel.merchant.feature.result.pay_success

/** Whether the customer was charged. */
enum class Charged { Yes, No, Checking }
