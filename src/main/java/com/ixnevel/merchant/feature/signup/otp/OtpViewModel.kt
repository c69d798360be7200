/*
 * Binds the shared code-entry view model to the SMS channel and the OTP screen id.
 */
package com.ixnevel.merchant.feature.signup.otp

import com.ixnevel.merchant.core.net.gen.AuthChannel
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.signup.kit.CodeViewModel
import com.ixnevel.merchant.ui.navigation.ScreenId

class OtpViewModel(graph: AppGraph) : CodeViewModel(graph, AuthChannel.Sms, ScreenId.OTP)
