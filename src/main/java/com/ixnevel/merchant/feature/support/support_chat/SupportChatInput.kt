/*
 * The two small pieces of the chat's message bar: the placeholder of the message field and the
 * send icon of its button. The icon is described for screen readers, since the button has no
 * text of its own.
 */
package com.ixnevel.merchant.feature.support.support_chat

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Icons
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** The message field's placeholder. */
@Composable
internal fun supportChatInputLabel() {
    Text(stringResource(R.string.support_support_chat_input), color = IxnevelTheme.colors.muted)
}

/** The send button's icon, tinted like the app's main actions. */
@Composable
internal fun supportChatSendIcon() {
    Icon(Rv1Icons.send, stringResource(R.string.support_support_chat_send), tint = IxnevelTheme.colors.navy)
}
