package com.ixnevel.merchant.feature.signup.email_sent

import com.ixnevel.merchant.core.net.gen.AuthChannel
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.signup.kit.CodeViewModel
import com.ixnevel.merchant.ui.navigation.ScreenId

/** Code view model for the email channel ([AuthChannel.Email]). */
class EmailSentViewModel(graph: AppGraph) :
    CodeViewModel(graph, AuthChannel.Email, ScreenId.EMAIL_SENT)
