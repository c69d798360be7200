/*
 * Picks the status screen the intro opens for an application that has left the wizard; a draft
 * has none, so the intro starts or resumes the wizard instead.
 */
package com.ixnevel.merchant.feature.kyc.kyc_intro

import com.ixnevel.merchant.core.net.gen.KycApplicationStatus
import com.ixnevel.merchant.feature.kyc.kyc_review.toScreen
import com.ixnevel.merchant.ui.navigation.ScreenId

/** The status screen for [status], or null while the application is a draft (none or unknown). */
fun statusScreen(status: KycApplicationStatus): ScreenId? =
    status.takeUnless { it == KycApplicationStatus.None || it == KycApplicationStatus.Unknown }?.toScreen()
