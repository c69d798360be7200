/*
 * Maps each listed ScreenId to its HostedContent in one fixed, read-only table. The table is built
 * once, when HostedRegistry is first accessed, and is then shared by every caller of all. A lookup
 * with a ScreenId that has no entry returns null from the map's get. Only the forty-two ids listed
 * here resolve, so callers must handle a missing entry. The entries follow the order of the
 * imports, grouped by feature package. Adding a hosted screen takes both an import and a pair in
 * the map.
 */
package com.ixnevel.merchant.ui.navigation.gen

import com.ixnevel.merchant.feature.disputes.disputes_empty.DisputesEmptyHosted
import com.ixnevel.merchant.feature.home.home_tour_2.HomeTour2Hosted
import com.ixnevel.merchant.feature.home.home_tour_3.HomeTour3Hosted
import com.ixnevel.merchant.feature.kyc.kyc_capture_error.KycCaptureErrorHosted
import com.ixnevel.merchant.feature.kyc.kyc_form_errors.KycFormErrorsHosted
import com.ixnevel.merchant.feature.kyc.kyc_owner_errors.KycOwnerErrorsHosted
import com.ixnevel.merchant.feature.kyc.kyc_restricted.KycRestrictedHosted
import com.ixnevel.merchant.feature.kyc.kyc_submit_failed.KycSubmitFailedHosted
import com.ixnevel.merchant.feature.kyc.kyc_submitting.KycSubmittingHosted
import com.ixnevel.merchant.feature.kyc.kyc_underage.KycUnderageHosted
import com.ixnevel.merchant.feature.links.link_list_empty.LinkListEmptyHosted
import com.ixnevel.merchant.feature.notifications.notif_empty.NotifEmptyHosted
import com.ixnevel.merchant.feature.payoutaccount.acct_iban_invalid.AcctIbanInvalidHosted
import com.ixnevel.merchant.feature.qr.qr_expired.QrExpiredHosted
import com.ixnevel.merchant.feature.refunds.refund_low_balance.RefundLowBalanceHosted
import com.ixnevel.merchant.feature.refunds.refund_partial.RefundPartialHosted
import com.ixnevel.merchant.feature.refunds.refund_too_much.RefundTooMuchHosted
import com.ixnevel.merchant.feature.security.contact_invalid.ContactInvalidHosted
import com.ixnevel.merchant.feature.settings.close_blocked.CloseBlockedHosted
import com.ixnevel.merchant.feature.signin.passcode_error.PasscodeErrorHosted
import com.ixnevel.merchant.feature.signup.email_code_error.EmailCodeErrorHosted
import com.ixnevel.merchant.feature.signup.email_exists.EmailExistsHosted
import com.ixnevel.merchant.feature.signup.email_expired.EmailExpiredHosted
import com.ixnevel.merchant.feature.signup.email_invalid.EmailInvalidHosted
import com.ixnevel.merchant.feature.signup.email_verifying.EmailVerifyingHosted
import com.ixnevel.merchant.feature.signup.google_error.GoogleErrorHosted
import com.ixnevel.merchant.feature.signup.mobile_exists.MobileExistsHosted
import com.ixnevel.merchant.feature.signup.mobile_invalid.MobileInvalidHosted
import com.ixnevel.merchant.feature.signup.otp_error.OtpErrorHosted
import com.ixnevel.merchant.feature.signup.otp_expired.OtpExpiredHosted
import com.ixnevel.merchant.feature.signup.otp_locked.OtpLockedHosted
import com.ixnevel.merchant.feature.signup.otp_resent.OtpResentHosted
import com.ixnevel.merchant.feature.signup.otp_verifying.OtpVerifyingHosted
import com.ixnevel.merchant.feature.system.no_internet_retry.NoInternetRetryHosted
import com.ixnevel.merchant.feature.tap.tap_multi_card.TapMultiCardHosted
import com.ixnevel.merchant.feature.tap.tap_no_card.TapNoCardHosted
import com.ixnevel.merchant.feature.tap.tap_pin_incorrect.TapPinIncorrectHosted
import com.ixnevel.merchant.feature.tap.tap_read_error.TapReadErrorHosted
import com.ixnevel.merchant.feature.tap.tap_reading.TapReadingHosted
import com.ixnevel.merchant.feature.team.team_invite_invalid.TeamInviteInvalidHosted
import com.ixnevel.merchant.feature.transactions.txn_error.TxnErrorHosted
import com.ixnevel.merchant.feature.transactions.txn_loading.TxnLoadingHosted
import com.ixnevel.merchant.ui.navigation.HostedContent
import com.ixnevel.merchant.ui.navigation.ScreenId

/**
 * Hosted screens mapped to their content, listed explicitly.
 */
internal object HostedRegistry {
    /**
     * mapOf keeps insertion order, so iterating all yields the entries in the order written here.
     * If the same ScreenId were listed twice, the later pair would silently replace the earlier
     * one with no error, so each key must appear once. The declared type makes the compiler reject
     * any value that is not a HostedContent. For example, all[ScreenId.OTP_LOCKED] gives
     * OtpLockedHosted. all[ScreenId.LOGIN_RETURNING] gives null, because that id exists but is not
     * listed here. The map is read-only through this type, so callers cannot add or remove entries
     * through all.
     */
    val all: Map<ScreenId, HostedContent> = mapOf(
        ScreenId.DISPUTES_EMPTY to DisputesEmptyHosted,
        ScreenId.HOME_TOUR_2 to HomeTour2Hosted,
        ScreenId.HOME_TOUR_3 to HomeTour3Hosted,
        ScreenId.KYC_CAPTURE_ERROR to KycCaptureErrorHosted,
        ScreenId.KYC_FORM_ERRORS to KycFormErrorsHosted,
        ScreenId.KYC_OWNER_ERRORS to KycOwnerErrorsHosted,
        ScreenId.KYC_RESTRICTED to KycRestrictedHosted,
        ScreenId.KYC_SUBMIT_FAILED to KycSubmitFailedHosted,
        ScreenId.KYC_SUBMITTING to KycSubmittingHosted,
        ScreenId.KYC_UNDERAGE to KycUnderageHosted,
        ScreenId.LINK_LIST_EMPTY to LinkListEmptyHosted,
        ScreenId.NOTIF_EMPTY to NotifEmptyHosted,
        ScreenId.ACCT_IBAN_INVALID to AcctIbanInvalidHosted,
        ScreenId.QR_EXPIRED to QrExpiredHosted,
        ScreenId.REFUND_LOW_BALANCE to RefundLowBalanceHosted,
        ScreenId.REFUND_PARTIAL to RefundPartialHosted,
        ScreenId.REFUND_TOO_MUCH to RefundTooMuchHosted,
        ScreenId.CONTACT_INVALID to ContactInvalidHosted,
        ScreenId.CLOSE_BLOCKED to CloseBlockedHosted,
        ScreenId.PASSCODE_ERROR to PasscodeErrorHosted,
        ScreenId.EMAIL_CODE_ERROR to EmailCodeErrorHosted,
        ScreenId.EMAIL_EXISTS to EmailExistsHosted,
        ScreenId.EMAIL_EXPIRED to EmailExpiredHosted,
        ScreenId.EMAIL_INVALID to EmailInvalidHosted,
        ScreenId.EMAIL_VERIFYING to EmailVerifyingHosted,
        ScreenId.GOOGLE_ERROR to GoogleErrorHosted,
        ScreenId.MOBILE_EXISTS to MobileExistsHosted,
        ScreenId.MOBILE_INVALID to MobileInvalidHosted,
        ScreenId.OTP_ERROR to OtpErrorHosted,
        ScreenId.OTP_EXPIRED to OtpExpiredHosted,
        ScreenId.OTP_LOCKED to OtpLockedHosted,
        ScreenId.OTP_RESENT to OtpResentHosted,
        ScreenId.OTP_VERIFYING to OtpVerifyingHosted,
        ScreenId.NO_INTERNET_RETRY to NoInternetRetryHosted,
        ScreenId.TAP_MULTI_CARD to TapMultiCardHosted,
        ScreenId.TAP_NO_CARD to TapNoCardHosted,
        ScreenId.TAP_PIN_INCORRECT to TapPinIncorrectHosted,
        ScreenId.TAP_READ_ERROR to TapReadErrorHosted,
        ScreenId.TAP_READING to TapReadingHosted,
        ScreenId.TEAM_INVITE_INVALID to TeamInviteInvalidHosted,
        ScreenId.TXN_ERROR to TxnErrorHosted,
        ScreenId.TXN_LOADING to TxnLoadingHosted,
    )
}
