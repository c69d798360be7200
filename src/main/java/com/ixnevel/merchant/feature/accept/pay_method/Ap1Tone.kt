package com.ixnevel.merchant.feature.accept.pay_method

/** Payer tone wash. */
enum class Ap1Tone { Ok, Warn, Bad, Info, Accent, Neutral }
