/*
 * Lists the four tones that banners and notes are drawn with.
 */
package com.ixnevel.merchant.feature.signup.mobile_invalid

enum class CaseTone { Bad, Ok, Info, Warn }
