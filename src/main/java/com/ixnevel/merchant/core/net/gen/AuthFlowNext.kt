/*
 * Enumerates the steps an auth flow can ask for next, each tied to the snake_case string used on
 * the wire.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer

import kotlinx.serialization.Serializable

@Serializable(with = AuthFlowNext.Serializer::class)
enum class AuthFlowNext(val wire: String) {
    EnterMobile("enter_mobile"),
    EnterEmail("enter_email"),
    ConfirmEmail("confirm_email"),
    EnterCode("enter_code"),
    SetPasscode("set_passcode"),
    EnterPasscode("enter_passcode"),
    ContactChanged("contact_changed"),
    ChoosePayoutAccount("choose_payout_account"),
    ConfirmClosure("confirm_closure"),
    AwaitSupportReview("await_support_review"),
    Done("done"),
    /**
     * Unknown carries an empty wire string and is handed to the serializer separately from the
     * entries list.
     */
    Unknown("");
    object Serializer : WireEnumSerializer<AuthFlowNext>("AuthFlowNext", entries, { it.wire }, Unknown)
}
