/*
 * Six tone values in a plain enum, with no data or behaviour.
 */
package com.ixnevel.merchant.feature.refunds.refund_amount

enum class Rv1Tone { Ok, Warn, Bad, Info, Accent, Neutral }
