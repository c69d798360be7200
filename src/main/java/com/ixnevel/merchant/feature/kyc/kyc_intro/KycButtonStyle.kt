/*
 * Enumerates five button styles; the enum itself holds no colours or sizes.
 */
package com.ixnevel.merchant.feature.kyc.kyc_intro

enum class KycButtonStyle { Primary, Secondary, Ghost, Light, DarkGhost }
